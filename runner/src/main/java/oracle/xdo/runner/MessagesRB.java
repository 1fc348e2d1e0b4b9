/*
 * Supplies the base-locale text for the tool's windows, dialogs, table headers and about box as a
 * ListResourceBundle. getContents hands the static contents table of key/value pairs to the
 * library, which builds a lookup map from it the first time a key is requested. Keys carry a
 * prefix naming the screen element that uses them, and the German bundle in the same package uses
 * the same keys. A lookup for a locale with no bundle of its own, or for a key a locale bundle
 * lacks, falls back to the value here through the ResourceBundle parent chain.
 */
package oracle.xdo.runner;

import java.util.ListResourceBundle;

/**
 *  MessagesRB is Default Resource Bundle class for BI Publisher Development Tool
 *
 */
public class MessagesRB extends ListResourceBundle
{
  /**
   * get this Resouce Bundle's message(s)
   */
  public Object[][] getContents()
  {
    // Returns the shared static table itself, not a copy. ListResourceBundle reads it once, throws
    // a NullPointerException for a null key or value, and lets a later duplicate key replace an
    // earlier one. Values with {n} placeholders, such as MainWindow.MsgTotalTimeFormat, are
    // patterns: with 2.5 as argument 0 it yields "Time: 2.5 sec." plus a newline. If such patterns
    // go through java.text.MessageFormat, a single quote starts quoted text, so a literal
    // apostrophe must be written twice. Trailing spaces and newlines in values are part of the
    // text and come back unchanged from a lookup.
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
      {"MainWindow.ButtonDefault", "Default"},
      {"MainWindow.ButtonBrowse", "Browse..."},
      {"MainWindow.ButtonExport", "Export"},
      {"MainWindow.ButtonStartProcessing", "Start Processing"},
      {"MainWindow.ButtonReload", "Reload"},
      {"MainWindow.MsgTotalTimeFormat", "Time: {0} sec.\n"},
      {"MainWindow.FilterAllFormats", "All Formats"},
      {"MainWindow.FilterXPT", "XPT Template"},
      {"MainWindow.FilterRTFTmpl", "RTF/eText Templates"},
      {"MainWindow.FilterExcelTmpl", "Excel Templates"},
      {"MainWindow.FilterXSLFO", "XSL Templates (FO)"},
      {"MainWindow.FilterPDFForms", "PDF Forms"},
      {"MainWindow.TemplateListLabel", "Template"},
      {"MainWindow.DataListLabel", "  Data  "},
      {"MainWindow.AboutWindowTitle", "About"},
      {"MainWindow.MsgFailedToCreateTempFile", "Failed to create temporary file."},
      {"MainWindow.MsgGeneratedSuccessfully", "Successfully generated {0}"},
      {"MainWindow.MsgFailedToCreateOutputFile", "Failed to create output file "},
      {"MainWindow.MsgFormattingFailed", "FO Formatting failed."},
      {"MainWindow.MsgFailedToConvertRTFFile", "Failed to convert RTF template."},
      {"MainWindow.MsgWinErrorTitle", "Error"},
      {"MainWindow.MsgWinMsgFailedToReadConfig", "Failed to read configuration file."},
      {"MainWindow.MsgWinMsgNotXDOConfig", "This file is not BI Publisher configuration file or does not have configuration entry."},
      {"MainWindow.MsgWinTitleError", "Error"},
      {"MainWindow.TabSettingDefault", "Default"},
      {"MainWindow.TabSettingFormat", "Setting ({0})"},
      {"MainWindow.TabFiles", "Files"},
      {"MainWindow.WindowTitle", "BI Publisher Template Viewer"},
      {"MainWindow.MenuFile", "File"},
      {"MainWindow.MenuFileRefresh", "Refresh"},
      {"MainWindow.MenuFileExit", "Exit"},
      {"MainWindow.MenuTools", "Tools"},
      {"MainWindow.MenuToolsGenFO", "Generate XSL-FO..."},
      {"MainWindow.MenuToolsMergeFOs", "Merge multiple XSL-FO files..."},
      {"MainWindow.MenuToolsProfileXSL", "Inject Profiling into XSL"},
      {"MainWindow.MenuToolsGenXSL", "Generate XSL file from ..."},
      {"MainWindow.MenuToolsGenXSLRTF", "RTF Template"},
      {"MainWindow.MenuToolsGenXSLExcel", "Excel Template"},
      {"MainWindow.MenuToolsGenXSLXPT", "XPT Template"},
      {"MainWindow.MenuTooslGenXSLEFT", "eText Template"},
      {"MainWindow.MenuToolsGenXSLRTFXLIFF", "Generate XSL+XLIFF files from RTF Template ..."},
      {"MainWindow.MenuHelp", "Help"},
      {"MainWindow.MenuHelpAbout", "About..."},
      {"MainWindow.XLiffFileName", "XLIFF File:"},
      {"MainWindow.StyleTmplFileName", "Style Template File:"},
      {"MainWindow.FileDialogFilterOutputLabel", "Output File"},
      {"MainWindow.FileDialogFilterStyleTmplFileLabel", "Style Template File"},
      {"MainWindow.FileDialogFilterXLiffFileLabel", "XLIFF File"},
      {"MainWindow.LabelWorkingDirectory", "Working Directory: "},
      {"MainWindow.LabelCfgFile", "Config File: "},
      {"MainWindow.OutputFormatLabel", "Output Format:"},
      {"MainWindow.LocaleLabel", "Locale:"},
      {"MainWindow.LogLevelLabel", "Log (debug) Level"},
      {"MainWindow.LogLevelEXCEPTION", "EXCEPTION"},
      {"MainWindow.LogLevelERROR", "ERROR (Minimum Log)"},
      {"MainWindow.LogLevelPROCEDURE", "PROCEDURE"},
      {"MainWindow.LogLevelSTATEMENT", "STATEMENT (Maximum Log)"},
      {"MainWindow.MonitorMemoryUsage", "Monitor Memory Usage"},
      {"MainWindow.MsgWinMsgCreatedFO", "XSL-FO file created successfully."},
      {"MainWindow.MsgWinMsgCreatedXSL", "XSL Stylesheet created successfully."},
      {"MainWindow.MsgWinMsgFailedGenXSL", "Failed to generate XSL stylesheet. Check log area for more detail."},
      {"MainWindow.MsgWinSuccessTitle", "Success"},
      {"MainWindow.MsgWinMsgMergeOK", "Merged XSL-FO files successfully."},
      {"MainWindow.MsgWinMsgMergeError", "Error occurred during merging.\n"},
      {"MainWindow.FileDialogFilterXDOConfLabel", "BI Publisher Configuration File"},
      {"MainWindow.MsgNeedWin2kXP", "Sorry, Open result file feature requires Windows 2000, XP.\n"},
      {"MainWindow.MsgSpawningViewer", "Spawning viewer...\n"},
      {"MainWindow.MsgInvalidXliffFile", "Invalid XLIFF File: "},
      {"MainWindow.MsgInvalidStyleTmplFile", "Invalid Style Template File: "},
      {"MainWindow.OutputFormatUnSupportedList", "This output format is not supported: "},
      {"MainWindow.OutputFormatSupportedList", "The list of supported output format: "},
      
      // ErrorDialog
      {"ErrorDialog.ButtonClose", "Close"},

      // ProgressDialog
      {"ProgressDialog.ButtonCancel", "Cancel"},
      {"ProgressDialog.WindowTitleInterrupted", "Interrupted"},
      {"ProgressDialog.WindowInterruptedMessage",
       "Processing Interrupted.\n\n" +
       "Please restart BI Publisher Template Viewer application."},
      {"ProgressDialog.ProgressWindowTitle", "Working Progress"},
      {"ProgressDialog.ProgressMessage", "Processing Input..."},

      // PropertyTableModel
      {"PropertyTableModel.Key", "Key"},
      {"PropertyTableModel.Value", "Value"},

      // UpdateTextAreaThread
      {"UpdateTextAreaThread.EndProcess", "End of Process.\n"},
       

      // AboutBoxPanel1
      {"MainWindow_AboutBoxPanel1.ComponentVersion", "Component Version:"},
      {"MainWindow_AboutBoxPanel1.ApplicationName","Oracle BI Publisher Template Viewer"},
      {"MainWindow_AboutBoxPanel1.Copyright","Copyright (C) 2003, 2012, Oracle. All rights reserved."},
      {"MainWindow_AboutBoxPanel1.TableLabelComponent","Component"},
      {"MainWindow_AboutBoxPanel1.TableLabelVersion","Version"},
      {"MainWindow_AboutBoxPanel1.XDOCORE","BI Publisher Core"},
      {"MainWindow_AboutBoxPanel1.XDK","Oracle XML Developers Kit"},
      {"MainWindow_AboutBoxPanel1.XDOPARSER","XDO XML Parser"},
      {"MainWindow_AboutBoxPanel1.BICHART","BI Beans Graph"},
      {"MainWindow_AboutBoxPanel1.5","Java VM (JavaHome)"},
      {"MainWindow_AboutBoxPanel1.INSTALLDIR","Installed Directory"},
      {"MainWindow_AboutBoxPanel1.MessageUnknown","Unknown"},
      {"MainWindow_AboutBoxPanel1.MessageUnavailable","Unavailable"}
  };

}
