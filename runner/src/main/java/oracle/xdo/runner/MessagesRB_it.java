/*
 * Supplies Italian text for the runner's user interface as a ListResourceBundle, pairing each
 * lookup key with a translated string. The standard ResourceBundle loader finds this class by its
 * "_it" suffix when the MessagesRB bundle of this package is requested for an Italian locale. The
 * loader then calls getContents to build its key map. Keys in this table are answered here, and
 * any other key is looked up in the parent bundle the loader links in. Callers reach entries only
 * by key, so every key must match their strings exactly, including case.
 */
package oracle.xdo.runner;

import java.util.ListResourceBundle;

/**
 * Must stay public with a public no-argument constructor, which the implicit one provides, because
 * ResourceBundle creates the instance by reflection from the class name.
 */
public class MessagesRB_it extends ListResourceBundle
{
  /**
   * Returns the shared static table itself, not a copy. ListResourceBundle reads it on the first
   * lookup and caches the pairs in its own map, so later changes to the array are not seen by a
   * bundle that has already loaded.
   */
  public Object[][] getContents()
  {
    return contents;
  }
 
  /**
   * Each row is a two-element array with the key first and the value second. While loading,
   * ListResourceBundle throws NullPointerException for a null key or value, and a key that is not
   * a String fails its cast. A repeated key keeps only the later row's value. A trailing space,
   * colon or "\n" is part of the returned text, so keep it when editing a translation. A {0} marks
   * an argument slot: "Tempo: {0} sec.\n" formatted with java.text.MessageFormat and the argument
   * 3 gives "Tempo: 3 sec." and a line break. The interruption message is written as two literals
   * joined by +, which the compiler folds into one constant string. The comma after the last row
   * is legal in a Java array initializer.
   */
  static final Object[][] contents = {
      {"MainWindow.MsgFailedToConvertRTFFile", "Impossibile convertire il modello RTF."},
      {"MainWindow_AboutBoxPanel1.5", "Java VM (JavaHome)"},
      {"MainWindow_AboutBoxPanel1.BICHART", "Grafico BI Beans"},
      {"MainWindow_AboutBoxPanel1.XDOCORE", "BI Publisher Core"},
      {"MainWindow_AboutBoxPanel1.XDK", "Oracle XML Developers Kit"},
      {"MainWindow_AboutBoxPanel1.XDOPARSER", "Parser XML XDO"},
      {"MainWindow_AboutBoxPanel1.INSTALLDIR", "Directory installata"},
      {"MainWindow.LocaleLabel", "Impostazioni nazionali:"},
      {"ErrorDialog.ButtonClose", "Chiudi"},
      {"MainWindow.MsgTotalTimeFormat", "Tempo: {0} sec.\n"},
      {"MainWindow.MsgWinMsgMergeOK", "Unione dei file XSL-FO completata."},
      {"PropertyTableModel.Value", "Valore"},
      {"MainWindow.FilterXSLFO", "Modelli XSL (FO)"},
      {"MainWindow.FilterXPT", "Modello XPT"},
      {"MainWindow.LogLevelEXCEPTION", "EXCEPTION"},
      {"MainWindow.MenuHelpAbout", "Informazioni su..."},
      {"MainWindow.MsgWinMsgFailedGenXSL", "Generazione del foglio di stile XSL non riuscita. Per ulteriori dettagli controllare l'area di log."},
      {"ProgressDialog.WindowInterruptedMessage", "Elaborazione interrotta.\n\nRiavviare l'applicazione " +
       "BI Publisher Template Viewer."},
      {"MainWindow.TemplateListLabel", "Modello"},
      {"MainWindow.MsgFailedToCreateOutputFile", "Creazione del file di output non riuscita "},
      {"MainWindow.MsgWinErrorTitle", "Errore"},
      {"MainWindow.MenuTools", "Strumenti"},
      {"MainWindow.MsgWinMsgCreatedFO", "Creazione del file XSL-FO completata."},
      {"PropertyTableModel.Key", "Chiave"},
      {"MainWindow.MenuFile", "File"},
      {"MainWindow.LogLevelLabel", "Livello log (debug)"},
      {"MainWindow.MsgFormattingFailed", "Formattazione FO non riuscita."},
      {"MainWindow.MsgWinMsgFailedToReadConfig", "Lettura del file di configurazione non riuscita."},
      {"MainWindow.AboutWindowTitle", "Informazioni"},
      {"MainWindow.FilterAllFormats", "Tutti i formati"},
      {"MainWindow.MenuToolsGenFO", "Genera XSL-FO..."},
      {"MainWindow.LogLevelERROR", "ERROR (valore minimo di log)"},
      {"MainWindow.MsgWinSuccessTitle", "Operazione completata"},
      {"MainWindow.MenuTooslGenXSLEFT", "Modello di testo elettronico"},
      {"MainWindow.LogLevelSTATEMENT", "STATEMENT (valore massimo di log)"},
      {"MainWindow.MsgWinMsgMergeError", "Errore durante l'unione.\n"},
      {"MainWindow.TabSettingFormat", "Impostazione ({0})"},
      {"MainWindow.FilterPDFForms", "Moduli PDF"},
      {"MainWindow.MsgNeedWin2kXP", "La funzione di apertura del file dei risultati richiede Windows 2000, XP.\n"},
      {"MainWindow.TabSettingDefault", "Predefinito"},
      {"MainWindow.LabelCfgFile", "File di configurazione: "},
      {"MainWindow.MenuHelp", "?"},
      {"MainWindow.MsgGeneratedSuccessfully", "Generazione di {0} completata"},
      {"MainWindow.MenuFileExit", "Esci"},
      {"MainWindow_AboutBoxPanel1.ComponentVersion", "Versione componente:"},
      {"ProgressDialog.ProgressMessage", "Elaborazione input..."},
      {"MainWindow_AboutBoxPanel1.TableLabelVersion", "Versione"},
      {"MainWindow.LogLevelPROCEDURE", "PROCEDURE"},
      {"MainWindow_AboutBoxPanel1.MessageUnknown", "Sconosciuto"},
      {"ProgressDialog.ProgressWindowTitle", "Elaborazione in corso"},
      {"MainWindow.ButtonBrowse", "Sfoglia..."},
      {"MainWindow.MsgWinMsgCreatedXSL", "Creazione del foglio di stile XSL completata."},
      {"MainWindow_AboutBoxPanel1.Copyright", "Copyright (C) 2003-2012, Oracle e/o relative consociate. Tutti i diritti riservati."},
      {"MainWindow_AboutBoxPanel1.MessageUnavailable", "Non disponibile"},
      {"MainWindow.TabFiles", "File"},
      {"MainWindow.MsgFailedToCreateTempFile", "Creazione del file temporaneo non riuscita."},
      {"MainWindow.WindowTitle", "BI Publisher Template Viewer"},
      {"MainWindow.DataListLabel", "  Dati  "},
      {"MainWindow.MenuToolsGenXSL", "Genera file XSL da..."},
      {"MainWindow.LabelWorkingDirectory", "Directory di lavoro: "},
      {"ProgressDialog.WindowTitleInterrupted", "Interrotto"},
      {"MainWindow.MsgSpawningViewer", "Generazione del visualizzatore...\n"},
      {"MainWindow.ButtonDefault", "Predefinito"},
      {"MainWindow.ButtonStartProcessing", "Avvia elaborazione"},
      {"MainWindow.ButtonExport", "Esporta"},
      {"MainWindow.MsgWinMsgNotXDOConfig", "Questo file non è il file di configurazione di BI Publisher oppure non contiene la voce di configurazione."},
      {"MainWindow.MsgWinTitleError", "Errore"},
      {"MainWindow.MenuToolsProfileXSL", "Inserisci profiling in XSL"},
      {"MainWindow.MenuToolsGenXSLRTF", "Modello RTF"},
      {"MainWindow.MenuToolsGenXSLExcel", "Modello Excel"},
      {"MainWindow.MenuToolsGenXSLXPT", "Modello XPT"},
      { "MainWindow_AboutBoxPanel1.ApplicationName", "Oracle BI Publisher Template Viewer"},
      {"MainWindow.MenuToolsMergeFOs", "Unisci più file XSL-FO..."},
      {"ProgressDialog.ButtonCancel", "Annulla"},
      {"MainWindow.FileDialogFilterXDOConfLabel", "File di configurazione di BI Publisher"},
      {"MainWindow.OutputFormatLabel", "Formato output:"},
      {"MainWindow.ButtonReload", "Ricarica"},
      {"MainWindow_AboutBoxPanel1.TableLabelComponent", "Componente"},
      {"UpdateTextAreaThread.EndProcess", "Fine del processo.\n"},
      {"MainWindow.MenuFileRefresh", "Aggiorna"},
      {"MainWindow.FilterRTFTmpl",  "Modelli RTF/testo elettronico"},
      {"MainWindow.FilterExcelTmpl", "Modelli Excel"},
      {"MainWindow.XLiffFileName", "File XLIFF:"},
      {"MainWindow.MenuToolsGenXSLRTFXLIFF", "Genera file XSL e XLIFF da modello RTF..."},
      {"MainWindow.FileDialogFilterXLiffFileLabel", "File XLIFF"},
      {"MainWindow.FileDialogFilterOutputLabel", "File di output"},
      {"MainWindow.StyleTmplFileName", "File modello di stile:"},
      {"MainWindow.FileDialogFilterStyleTmplFileLabel", "File modello di stile"},
      {"MainWindow.MonitorMemoryUsage", "Monitora uso memoria"},
      {"MainWindow.MsgInvalidXliffFile", "File XLIFF non valido: "},
      {"MainWindow.MsgInvalidStyleTmplFile", "File modello di stile non valido: "},
      {"MainWindow.OutputFormatUnSupportedList", "Questo formato di output non è supportato: "},
      {"MainWindow.OutputFormatSupportedList", "La lista di formati di output supportati: "},
  };

}
