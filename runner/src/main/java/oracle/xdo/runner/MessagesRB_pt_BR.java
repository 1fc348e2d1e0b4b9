/*
 * Provides the Brazilian Portuguese strings for the runner, using the same keys in the same order
 * as the Korean bundle, so either one answers the same lookups. getBundle selects this class only
 * when the locale carries both language pt and country BR. A plain pt request looks for a pt class
 * and then falls back toward the base bundle, so it never reaches this one. Accented letters such
 * as ç, ã and í are written as Unicode escapes, which keeps the text intact under any source
 * encoding.
 */
package oracle.xdo.runner;

import java.util.ListResourceBundle;

/**
 * getBundle builds the class name from the base name plus both the language and the country
 * suffix, so the name must be exactly MessagesRB_pt_BR in this package or the class will not be
 * found.
 */
public class MessagesRB_pt_BR extends ListResourceBundle
{
    /**
     * Callers normally reach this indirectly: getString and getObject go through handleGetObject,
     * which reads the map that ListResourceBundle builds from this array.
     */
    @Override
    public Object[][] getContents()
    {
        // The same static array is handed back on every call. Because the base class copies the
        // pairs into its lookup map on first use, changes to the rows after that first lookup do
        // not affect what getString returns.
        return contents;
    }

    /**
     * Keys with a {0} are patterns. For example, MessageFormat.format on the MsgTotalTimeFormat
     * value with the String argument 2.5 yields Tempo: 2.5 seg. followed by a newline, and the
     * MsgGeneratedSuccessfully value with out.pdf yields Gerado com sucesso out.pdf. None of these
     * values contains an apostrophe, and one would need doubling under MessageFormat. Trailing
     * spaces, such as the one in MsgFailedToCreateOutputFile, are kept as part of the string.
     */
    static final Object[][] contents = {

/**
 *  MainWindow.java
 **/
      { "MainWindow.WindowTitle", "BI Publisher Template Viewer"},
      { "MainWindow.MenuFile", "Arquivo"},
      { "MainWindow.MenuFileExit", "Sair"},
        { "MainWindow.MenuFileRefresh", "Atualizar"},
      { "MainWindow.MenuTools", "Ferramentas"},
      { "MainWindow.MenuToolsGenXSL","Gerar arquivo XSL de ..."},
      { "MainWindow.MenuToolsGenXSLRTF","Modelo RTF"},
      { "MainWindow.MenuTooslGenXSLEFT","Modelo eText"},
      { "MainWindow.MenuToolsGenXSLExcel","Modelo Excel"},
      { "MainWindow.MenuToolsGenXSLXPT","Modelo de XPT"},
      { "MainWindow.MenuToolsGenFO","Gerar XSL-FO..."},
      { "MainWindow.MenuToolsGenXSLRTFXLIFF","Gerar arquivos XSL+XLIFF a partir do Modelo RTF ..."},
      { "MainWindow.MenuToolsProfileXSL","Injetar Cria\u00e7\u00e3o de Perfis no XSL"},
      { "MainWindow.MenuToolsMergeFOs","Intercalar v\u00e1rios arquivos XSL-FO..."},
      { "MainWindow.MenuHelp","Ajuda"},
      { "MainWindow.MenuHelpAbout","Sobre..."},
      { "MainWindow.TemplateListLabel","Modelo"},
      { "MainWindow.DataListLabel","  Dados  "},
      { "MainWindow.LabelCfgFile","Arquivo de Configura\u00e7\u00e3o: "},
      { "MainWindow.LabelWorkingDirectory","Diret\u00f3rio de Trabalho: "},
      { "MainWindow.ButtonBrowse","Procurar..."},
      { "MainWindow.ButtonDefault","Padr\u00e3o"},
      { "MainWindow.ButtonReload","Recarregar"},
      { "MainWindow.ButtonExport","Exportar"},
      { "MainWindow.LocaleLabel","Configura\u00e7\u00e3o Regional:"},
      { "MainWindow.OutputFormatLabel","Formato de Sa\u00edda:"},
      { "MainWindow.LogLevelLabel","N\u00edvel de Log (depura\u00e7\u00e3o)"},
      { "MainWindow.TabFiles","Arquivos"},
      // next element is a format pattern
      { "MainWindow.TabSettingFormat","Defini\u00e7\u00e3o ({0})"},
      { "MainWindow.TabSettingDefault","Padr\u00e3o"},
      { "MainWindow.ButtonStartProcessing","Iniciar Processamento"},
      { "MainWindow.FilterXSLFO","Modelos XSL (FO)"},
      { "MainWindow.FilterXPT","Modelo de XPT"},
      { "MainWindow.FilterPDFForms","Forms PDF"},
      { "MainWindow.FilterAllFormats","Todos os Formatos"},
      { "MainWindow.FilterRTFTmpl","Modelos RTF/eText"},
      { "MainWindow.FilterExcelTmpl","Modelos do Excel"},
      { "MainWindow.MsgSpawningViewer","Gerando visualizador...\n"},
      { "MainWindow.MsgWinMsgMergeOK","Arquivos XSL-FO intercalados com sucesso."},
      { "MainWindow.MsgWinMsgCreatedFO","O arquivo XSL-FO foi criado com sucesso."},
      { "MainWindow.MsgWinMsgFailedToReadConfig","Falha ao ler o arquivo de configura\u00e7\u00e3o."},
      { "MainWindow.MsgFailedToCreateOutputFile","Falha ao criar o arquivo de sa\u00edda "},
      { "MainWindow.MsgFailedToCreateTempFile","Falha ao criar arquivo tempor\u00e1rio."},
      { "MainWindow.MsgFailedToConvertRTFFile","Falha ao converter o modelo RTF."},
      { "MainWindow.MsgFormattingFailed","Falha na formata\u00e7\u00e3o FO."},
      { "MainWindow.MsgWinMsgFailedGenXSL","Falha ao gerar a folha de estilo XSL. Verifique a \u00e1rea do log para obter mais detalhes."},
      { "MainWindow.MsgWinMsgCreatedXSL","Folha de Estilo XSL criada com sucesso."},
      { "MainWindow.MsgGeneratedSuccessfully","Gerado com sucesso {0}"},
      { "MainWindow.MsgNeedWin2kXP","Infelizmente, o recurso Abrir arquivo de resultados requer o Windows 2000, XP.\n"},
      { "MainWindow.MsgTotalTimeFormat","Tempo: {0} seg.\n"},
      { "MainWindow.MsgWinErrorTitle","Erro"},
        { "MainWindow.MsgWinMsgMergeError","Ocorreu um erro durante a intercala\u00e7\u00e3o.\n"},
      { "MainWindow.MsgWinSuccessTitle","Bem-sucedido"},
        { "MainWindow.MsgWinMsgNotXDOConfig","Este arquivo n\u00e3o \u00e9 um arquivo de configura\u00e7\u00e3o do BI Publisher ou n\u00e3o tem uma entrada de configura\u00e7\u00e3o."},
      { "MainWindow.MsgWinTitleError","Erro"},
        { "MainWindow.AboutWindowTitle","Sobre"},

/**
 * AboutBoxPanel1.java
 **/
      { "MainWindow_AboutBoxPanel1.ApplicationName","Oracle BI Publisher Template Viewer"},
      { "MainWindow_AboutBoxPanel1.Copyright","Copyright (C) 2003, 2012, Oracle. Todos os direitos reservados."},
      { "MainWindow_AboutBoxPanel1.ComponentVersion","Vers\u00e3o do Componente:"},
        { "MainWindow_AboutBoxPanel1.TableLabelComponent","Componente"},
        { "MainWindow_AboutBoxPanel1.TableLabelVersion","Vers\u00e3o"},
        { "MainWindow_AboutBoxPanel1.MessageUnknown","Desconhecido"},
        { "MainWindow_AboutBoxPanel1.MessageUnavailable","N\u00e3o dispon\u00edvel"},
        { "MainWindow_AboutBoxPanel1.XDOPARSER","XDO - Parser XML"},
        { "MainWindow_AboutBoxPanel1.XDK","Oracle XML Developers Kit"},
        { "MainWindow_AboutBoxPanel1.INSTALLDIR","Diret\u00f3rio de Instala\u00e7\u00e3o"},
        { "MainWindow_AboutBoxPanel1.5","Java VM (JavaHome)"},
        { "MainWindow_AboutBoxPanel1.XDOCORE","BI Publisher Core"},
        { "MainWindow_AboutBoxPanel1.BICHART","BI Beans Graph"},


/**
 *  ProgressDialog.java
 **/
      { "ProgressDialog.ProgressMessage","Processando Entrada..."},
      { "ProgressDialog.ProgressWindowTitle","Andamento do Trabalho"},
      { "ProgressDialog.WindowTitleInterrupted","Interrompido"},
        { "ProgressDialog.WindowInterruptedMessage","Processamento Interrompido.\n\nReinicie o aplicativo BI Publisher Template Viewer."},
        { "ProgressDialog.ButtonCancel","Cancelar"},

/**
 *  ErrorDialog
 **/
      { "ErrorDialog.ButtonClose","Fechar"},

/**
 *  PropertyTableModel.java
 **/
      { "PropertyTableModel.Key","Chave"},
        { "PropertyTableModel.Value","Valor"},

/**
 *  UpdateTextAreaThread
 **/
      { "UpdateTextAreaThread.EndProcess","Fim do Processo.\n"},

/**
 *  File dialog filter and log levels
 **/
        { "MainWindow.FileDialogFilterXDOConfLabel","BI Publisher - Arquivo de Configura\u00e7\u00e3o"},
  { "MainWindow.LogLevelERROR","ERROR (Log M\u00ednimo)"},
  { "MainWindow.LogLevelSTATEMENT","INSTRU\u00c7\u00c3O (Log M\u00e1ximo)"},
  { "MainWindow.LogLevelEXCEPTION","EXCEPTION"},
  { "MainWindow.LogLevelPROCEDURE","PROCEDURE"},

/**
  * XLIFF and Style Template support
  */
  {"MainWindow.XLiffFileName","Arquivo XLIFF:"},
  {"MainWindow.StyleTmplFileName","Arquivo de Modelo de Estilo:"},
  {"MainWindow.MonitorMemoryUsage","Monitorar Uso de Mem\u00f3ria"},
  {"MainWindow.FileDialogFilterXLiffFileLabel","Arquivo XLIFF"},
  {"MainWindow.FileDialogFilterStyleTmplFileLabel","Arquivo de Modelo de Estilo"},
  {"MainWindow.FileDialogFilterOutputLabel","Arquivo de Sa\u00edda"},
  {"MainWindow.MsgInvalidXliffFile","Arquivo XLIFF inv\u00e1lido: "},
  {"MainWindow.MsgInvalidStyleTmplFile","Arquivo de Modelo de Estilo inv\u00e1lido: "},
  {"MainWindow.OutputFormatUnSupportedList","Este formato de sa\u00edda n\u00e3o \u00e9 suportado: "},
  {"MainWindow.OutputFormatSupportedList","A lista de formatos de sa\u00edda suportados: "},
};
}
