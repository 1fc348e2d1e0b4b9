/*
 * Supplies German text for the same keys as the default bundle. ResourceBundle.getBundle picks
 * this class by the _de suffix it appends to the base name when the requested locale's language is
 * German. The default bundle becomes this bundle's parent, so a key absent here is still found
 * there, while a key present here wins for German lookups. Non-ASCII letters are written as Java
 * unicode escapes, so the source stays ASCII and umlauts and the sharp s survive whatever encoding
 * the compiler reads the file with. Log-level names and the application's window title are left in
 * English.
 */
package oracle.xdo.runner;

import java.util.ListResourceBundle;

/**
 *  MessagesRB_de is German Resource Bundle class for BI Publisher Development Tool
 *
 */
public class MessagesRB_de extends ListResourceBundle
{

  /**
   * get this Resouce Bundle's message(s)
   */
  public Object[][] getContents()
  {
    // Returns the static German table as-is. As with the default bundle, the library builds its
    // lookup map from it on first use and throws NullPointerException for a null key or value.
    // Keys must match the default bundle character for character, or the German value is never
    // found and the English one shows instead. Placeholders keep their number when moved within a
    // sentence. MainWindow.MsgGeneratedSuccessfully puts {0} first, so with argument out.pdf it
    // reads "out.pdf wurde erfolgreich generiert". Values ending in a colon or newline keep that
    // ending, because callers append to them or print them as they stand.
    return contents;
  }

  /**
   * Message table.
   *
   * <p>A sample use case message (variables insert by {})
   * <pre>
   *  {"MSG_KEY", "{0}: {1} happend at {2}."}
   * </pre>
   */
  final static Object[][] contents =
  {
      // MainWindow
      {"MainWindow.ButtonDefault", "Standard"},
      {"MainWindow.ButtonBrowse", "Durchsuchen..."},
      {"MainWindow.ButtonExport", "Export"},
      {"MainWindow.ButtonStartProcessing", "Verarbeitung starten"},
      {"MainWindow.ButtonReload", "Erneut laden"},
      {"MainWindow.MsgTotalTimeFormat", "Zeit: {0} Sek.\n"},
      {"MainWindow.FilterAllFormats", "Alle Formate"},
      {"MainWindow.FilterXPT", "XPT-Vorlage"},
      {"MainWindow.FilterRTFTmpl", "RTF-/eText-Vorlagen"},
      {"MainWindow.FilterExcelTmpl", "Excel-Vorlagen"},
      {"MainWindow.FilterXSLFO", "XSL-Vorlagen (FO)"},
      {"MainWindow.FilterPDFForms", "PDF-Formulare"},
      {"MainWindow.TemplateListLabel", "Vorlage"},
      {"MainWindow.DataListLabel", "Daten"},
      {"MainWindow.AboutWindowTitle", "Info"},
      {"MainWindow.MsgFailedToCreateTempFile", "Tempor\u00E4re Datei konnte nicht erstellt werden."},
      {"MainWindow.MsgGeneratedSuccessfully", "{0} wurde erfolgreich generiert"},
      {"MainWindow.MsgFailedToCreateOutputFile", "Erstellen von Ausgabedatei nicht erfolgreich "},
      {"MainWindow.MsgFormattingFailed", "FO-Formatierung nicht erfolgreich."},
      {"MainWindow.MsgFailedToConvertRTFFile", "RTF-Vorlage konnte nicht konvertiert werden."},
      {"MainWindow.MsgWinErrorTitle", "Fehler"},
      {"MainWindow.MsgWinMsgFailedToReadConfig", "Konfigurationsdatei konnte nicht gelesen werden."},
      {"MainWindow.MsgWinMsgNotXDOConfig", "Diese Datei ist keine BI Publisher-Konfigurationsdatei oder hat keinen Konfigurationseintrag."},
      {"MainWindow.MsgWinTitleError", "Fehler"},
      {"MainWindow.TabSettingDefault", "Standard"},
      {"MainWindow.TabSettingFormat", "Einstellung ({0})"},
      {"MainWindow.TabFiles", "Dateien"},
      {"MainWindow.WindowTitle", "BI Publisher Template Viewer"},
      {"MainWindow.MenuFile", "Datei"},
      {"MainWindow.MenuFileRefresh", "Aktualisieren"},
      {"MainWindow.MenuFileExit", "Beenden"},
      {"MainWindow.MenuTools", "Tools"},
      {"MainWindow.MenuToolsGenFO", "XSL-FO generieren..."},
      {"MainWindow.MenuToolsMergeFOs", "Mehrere XSL-FO-Dateien konsolidieren..."},
      {"MainWindow.MenuToolsProfileXSL", "Profilerstellung in XSL einf\u00fcgen"},
      {"MainWindow.MenuToolsGenXSL", "XSL-Datei generieren aus..."},
      {"MainWindow.MenuToolsGenXSLRTF", "RTF-Vorlage"},
      {"MainWindow.MenuToolsGenXSLExcel", "Excel-Vorlage"},
      {"MainWindow.MenuToolsGenXSLXPT", "XPT-Vorlage"},
      {"MainWindow.MenuTooslGenXSLEFT", "eText-Vorlage"},
      {"MainWindow.MenuToolsGenXSLRTFXLIFF", "XSL+XLIFF-Dateien aus RTF-Vorlage generieren..."},
      {"MainWindow.MenuHelp", "Hilfe"},
      {"MainWindow.MenuHelpAbout", "Info..."},
      {"MainWindow.XLiffFileName", "XLIFF-Datei:"},
      {"MainWindow.StyleTmplFileName", "Stilvorlagendatei:"},
      {"MainWindow.FileDialogFilterOutputLabel", "Ausgabedatei"},
      {"MainWindow.FileDialogFilterStyleTmplFileLabel", "Stilvorlagendatei"},
      {"MainWindow.FileDialogFilterXLiffFileLabel", "XLIFF-Datei"},
      {"MainWindow.LabelWorkingDirectory", "Arbeitsverzeichnis: "},
      {"MainWindow.LabelCfgFile", "Konfigurationsdatei;"},
      {"MainWindow.OutputFormatLabel", "Ausgabeformat:"},
      {"MainWindow.LocaleLabel", "Gebietsschema:"},
      {"MainWindow.LogLevelLabel", "Log-(Debug-)Ebene"},
      {"MainWindow.LogLevelEXCEPTION", "EXCEPTION"},
      {"MainWindow.LogLevelERROR", "ERROR (Minimum Log)"},
      {"MainWindow.LogLevelPROCEDURE", "PROCEDURE"},
      {"MainWindow.LogLevelSTATEMENT", "STATEMENT (Maximum Log)"},
      {"MainWindow.MonitorMemoryUsage", "Speicherauslastung \u00fcberwachen"},
      {"MainWindow.MsgWinMsgCreatedFO", "XSL-FO-Datei wurde erfolgreich erstellt."},
      {"MainWindow.MsgWinMsgCreatedXSL", "XSL-Stylesheet wurde erfolgreich erstellt."},
      {"MainWindow.MsgWinMsgFailedGenXSL", "XSL-Stylesheet konnte nicht generiert werden. Weitere Einzelheiten finden Sie im Log-Bereich."},
      {"MainWindow.MsgWinSuccessTitle", "Erfolgreich"},
      {"MainWindow.MsgWinMsgMergeOK", "XSL-FO-Dateien wurden erfolgreich konsolidiert."},
      {"MainWindow.MsgWinMsgMergeError", "Beim Konsolidieren ist ein Fehler aufgetreten.\n"},
      {"MainWindow.FileDialogFilterXDOConfLabel", "BI Publisher-Konfigurationsdatei"},
      {"MainWindow.MsgNeedWin2kXP", "\u00D6ffnen der Ergebnisdateifunktion erfordert Windows 2000, XP.\n"},
      {"MainWindow.MsgSpawningViewer", "Viewer wird gestartet...\n"},
      {"MainWindow.MsgInvalidXliffFile", "Ung\u00FCltige XLIFF-Datei:"},
      {"MainWindow.MsgInvalidStyleTmplFile", "Ung\u00FCltige Stilvorlagendatei:"},
      {"MainWindow.OutputFormatUnSupportedList", "Dieses Ausgabeformat wird nicht unterst\u00FCtzt:"},
      {"MainWindow.OutputFormatSupportedList", "Eine Liste der unterst\u00FCtzten Ausgabeformate:"},

      // ErrorDialog
      {"ErrorDialog.ButtonClose", "Schlie\u00DFen"},

      // ProgressDialog
      {"ProgressDialog.ButtonCancel", "Abbrechen"},
      {"ProgressDialog.WindowTitleInterrupted", "Unterbrochen"},
      {"ProgressDialog.WindowInterruptedMessage",
       "Verarbeitung wurde unterbrochen.\n\n" +
       "Starten Sie die BI Publisher Template Viewer-Anwendung neu."},
      {"ProgressDialog.ProgressWindowTitle", "Arbeitsfortschritt"},
      {"ProgressDialog.ProgressMessage", "Eingabe wird verarbeitet..."},

      // PropertyTableModel
      {"PropertyTableModel.Key", "Schl\u00FCssel"},
      {"PropertyTableModel.Value", "Wert"},

      // UpdateTextAreaThread
      {"UpdateTextAreaThread.EndProcess", "Ende des Prozesses.\n"},
       

      // AboutBoxPanel1
      {"MainWindow_AboutBoxPanel1.ComponentVersion", "Komponentenversion:"},
      {"MainWindow_AboutBoxPanel1.ApplicationName","Oracle BI Publisher Template Viewer"},
      {"MainWindow_AboutBoxPanel1.Copyright","Copyright (C) 2003, 2012, Oracle und/oder verbundene Unternehmen. All rights reserved. Alle Rechte vorbehalten."},
      {"MainWindow_AboutBoxPanel1.TableLabelComponent","Komponente"},
      {"MainWindow_AboutBoxPanel1.TableLabelVersion","Version"},
      {"MainWindow_AboutBoxPanel1.XDOCORE","BI Publisher Core"},
      {"MainWindow_AboutBoxPanel1.XDK","Oracle XML Developers Kit"},
      {"MainWindow_AboutBoxPanel1.XDOPARSER","XDO XML-Parser"},
      {"MainWindow_AboutBoxPanel1.BICHART","BI Beans-Diagramm"},
      {"MainWindow_AboutBoxPanel1.5","Java VM (JavaHome)"},
      {"MainWindow_AboutBoxPanel1.INSTALLDIR","Installationsverzeichnis"},
      {"MainWindow_AboutBoxPanel1.MessageUnknown","Unbekannt"},
      {"MainWindow_AboutBoxPanel1.MessageUnavailable","Nicht verf\u00FCgbar"}
  };

}
