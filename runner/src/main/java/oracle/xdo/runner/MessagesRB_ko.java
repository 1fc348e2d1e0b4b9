/*
 * Supplies the Korean-locale strings for the runner's main window, About box, progress and error
 * dialogs, property table and log-level choices as a ListResourceBundle. ResourceBundle.getBundle
 * picks this class for a Korean locale by appending _ko to the MessagesRB base name, and any key
 * not found here falls through to the parent bundle in the lookup chain. ListResourceBundle calls
 * getContents lazily on the first lookup and caches the key/value pairs in its own map, so the
 * static table below is the only source of every value. All values are Strings, and a few are
 * patterns holding a {0} placeholder.
 */
package oracle.xdo.runner;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be written here; key lookup, getKeys
 * and parent fallback come from the base class. The class name must stay MessagesRB_ko in this
 * package, because getBundle finds the bundle by building that exact name from the base name and
 * the locale, and a renamed class would be skipped in favour of a more general bundle.
 */
public class MessagesRB_ko extends ListResourceBundle
{
    /**
     * The override widens ListResourceBundle's protected abstract getContents to public, which
     * Java permits. The annotation makes the compiler reject a signature that does not match.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the static table itself instead of building an array per call.
        // ListResourceBundle reads each row as a String key followed by an Object value. It throws
        // NullPointerException for a null key or value, ClassCastException for a non-String key,
        // and an index error for a row with fewer than two elements, so every row has to keep that
        // two-element shape.
        return contents;
    }

    /**
     * Each row pairs a ClassName.Item key with its Korean text written as Unicode escapes, so the
     * source stays ASCII whatever encoding the compiler assumes. Keys match exactly and
     * case-sensitively, so a key one character off from the caller's string falls back to the
     * parent bundle, or to MissingResourceException if no bundle has it. Whitespace inside values
     * is significant: the padding around the data-list label, trailing spaces and colon-spaces,
     * and embedded newline escapes. If a value with {0} goes through MessageFormat, a literal
     * apostrophe in it must be doubled.
     */
    static final Object[][] contents = {

/**
 *  MainWindow.java
 **/
	    { "MainWindow.WindowTitle" , "BI Publisher \ud15c\ud50c\ub9ac\ud2b8 \ubdf0\uc5b4"},
      { "MainWindow.MenuFile", "\ud30c\uc77c"},
      { "MainWindow.MenuFileExit", "\uc885\ub8cc"},
        { "MainWindow.MenuFileRefresh", "\uc0c8\ub85c\uace0\uce68"},
      { "MainWindow.MenuTools", "\ud234"},
      { "MainWindow.MenuToolsGenXSL","\ub2e4\uc74c\uc5d0\uc11c XSL \ud30c\uc77c \uc0dd\uc131..."},
      { "MainWindow.MenuToolsGenXSLRTF","RTF \ud15c\ud50c\ub9ac\ud2b8"},
      { "MainWindow.MenuTooslGenXSLEFT","eText \ud15c\ud50c\ub9ac\ud2b8"},
      { "MainWindow.MenuToolsGenXSLExcel","Excel \ud15c\ud50c\ub9ac\ud2b8"},
      { "MainWindow.MenuToolsGenXSLXPT","XPT \ud15c\ud50c\ub9ac\ud2b8"},
      { "MainWindow.MenuToolsGenFO","XSL-FO \uc0dd\uc131..."},
      { "MainWindow.MenuToolsGenXSLRTFXLIFF","RTF \ud15c\ud50c\ub9ac\ud2b8\uc5d0\uc11c XSL+XLIFF \ud30c\uc77c \uc0dd\uc131..."},
      { "MainWindow.MenuToolsProfileXSL","XSL\uc5d0 \ud504\ub85c\ud30c\uc77c\ub9c1 \uc0bd\uc785"},
      { "MainWindow.MenuToolsMergeFOs","\ub2e4\uc911 XSL-FO \ud30c\uc77c \ubcd1\ud569..."},
      { "MainWindow.MenuHelp","\ub3c4\uc6c0\ub9d0"},
      { "MainWindow.MenuHelpAbout","\uc815\ubcf4..."},
      { "MainWindow.TemplateListLabel","\ud15c\ud50c\ub9ac\ud2b8"},
      { "MainWindow.DataListLabel","  \ub370\uc774\ud130  "},
      { "MainWindow.LabelCfgFile","\uad6c\uc131 \ud30c\uc77c: "},
      { "MainWindow.LabelWorkingDirectory","\uc791\uc5c5 \ub514\ub809\ud1a0\ub9ac: "},
      { "MainWindow.ButtonBrowse","\ucc3e\uc544\ubcf4\uae30..."},
      { "MainWindow.ButtonDefault","\uae30\ubcf8\uac12"},
      { "MainWindow.ButtonReload","\uc7ac\ub85c\ub4dc"},
      { "MainWindow.ButtonExport","\uc775\uc2a4\ud3ec\ud2b8"},
      { "MainWindow.LocaleLabel","\ub85c\ucf00\uc77c:"},
      { "MainWindow.OutputFormatLabel","\ucd9c\ub825 \ud615\uc2dd:"},
      { "MainWindow.LogLevelLabel","\ub85c\uadf8(\ub514\ubc84\uadf8) \ub808\ubca8"},
      { "MainWindow.TabFiles","\ud30c\uc77c"},
      // next element is a format pattern
      { "MainWindow.TabSettingFormat","\uc124\uc815 \uc911({0})"},
      { "MainWindow.TabSettingDefault","\uae30\ubcf8\uac12"},
      { "MainWindow.ButtonStartProcessing","\ucc98\ub9ac \uc2dc\uc791"},
      { "MainWindow.FilterXSLFO","XSL \ud15c\ud50c\ub9ac\ud2b8(FO)"},
      { "MainWindow.FilterXPT","XPT \ud15c\ud50c\ub9ac\ud2b8"},
      { "MainWindow.FilterPDFForms","PDF \ud3fc"},
      { "MainWindow.FilterAllFormats","\ubaa8\ub4e0 \ud615\uc2dd"},
      { "MainWindow.FilterRTFTmpl","RTF/eText \ud15c\ud50c\ub9ac\ud2b8"},
      { "MainWindow.FilterExcelTmpl","Excel \ud15c\ud50c\ub9ac\ud2b8"},
      { "MainWindow.MsgSpawningViewer","\ubdf0\uc5b4 \uc0dd\uc131 \uc911...\n"},
      { "MainWindow.MsgWinMsgMergeOK","XSL-FO \ud30c\uc77c\uc744 \uc131\uacf5\uc801\uc73c\ub85c \ubcd1\ud569\ud588\uc2b5\ub2c8\ub2e4."},
      { "MainWindow.MsgWinMsgCreatedFO","XSL-FO \ud30c\uc77c\uc774 \uc131\uacf5\uc801\uc73c\ub85c \uc0dd\uc131\ub418\uc5c8\uc2b5\ub2c8\ub2e4."},
      { "MainWindow.MsgWinMsgFailedToReadConfig","\uad6c\uc131 \ud30c\uc77c \uc77d\uae30\ub97c \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4."},
      { "MainWindow.MsgFailedToCreateOutputFile","\ucd9c\ub825 \ud30c\uc77c \uc0dd\uc131\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. "},
      { "MainWindow.MsgFailedToCreateTempFile","\uc784\uc2dc \ud30c\uc77c \uc0dd\uc131\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4."},
      { "MainWindow.MsgFailedToConvertRTFFile","RTF \ud15c\ud50c\ub9ac\ud2b8 \ubcc0\ud658\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4."},
      { "MainWindow.MsgFormattingFailed","FO \ud615\uc2dd \uc9c0\uc815\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4."},
      { "MainWindow.MsgWinMsgFailedGenXSL","XSL \uc2a4\ud0c0\uc77c\uc2dc\ud2b8 \uc0dd\uc131\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \uc790\uc138\ud55c \ub0b4\uc6a9\uc740 \ub85c\uadf8 \uc601\uc5ed\uc744 \ud655\uc778\ud558\uc2ed\uc2dc\uc624."},
      { "MainWindow.MsgWinMsgCreatedXSL","XSL \uc2a4\ud0c0\uc77c\uc2dc\ud2b8\uac00 \uc131\uacf5\uc801\uc73c\ub85c \uc0dd\uc131\ub418\uc5c8\uc2b5\ub2c8\ub2e4."},
      { "MainWindow.MsgGeneratedSuccessfully","{0}\uc744(\ub97c) \uc131\uacf5\uc801\uc73c\ub85c \uc0dd\uc131\ud588\uc2b5\ub2c8\ub2e4."},
      { "MainWindow.MsgNeedWin2kXP","\uc8c4\uc1a1\ud569\ub2c8\ub2e4. \uacb0\uacfc \ud30c\uc77c \uc5f4\uae30 \uae30\ub2a5\uc740 Windows 2000 \ubc0f XP\uc5d0\uc11c\ub9cc \uc791\ub3d9\ud569\ub2c8\ub2e4.\n"},
      { "MainWindow.MsgTotalTimeFormat","\uc2dc\uac04: {0}\ucd08\n"},
      { "MainWindow.MsgWinErrorTitle","\uc624\ub958"},
        { "MainWindow.MsgWinMsgMergeError","\ubcd1\ud569 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.\n"},
      { "MainWindow.MsgWinSuccessTitle","\uc131\uacf5"},
        { "MainWindow.MsgWinMsgNotXDOConfig","\uc774 \ud30c\uc77c\uc740 BI Publisher \uad6c\uc131 \ud30c\uc77c\uc774 \uc544\ub2c8\uac70\ub098 \uad6c\uc131 \ud56d\ubaa9\uc744 \ud3ec\ud568\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."},
      { "MainWindow.MsgWinTitleError","\uc624\ub958"},
        { "MainWindow.AboutWindowTitle","\uc815\ubcf4"},

/**
 * AboutBoxPanel1.java
 **/
      { "MainWindow_AboutBoxPanel1.ApplicationName","Oracle BI Publisher \ud15c\ud50c\ub9ac\ud2b8 \ubdf0\uc5b4"},
      { "MainWindow_AboutBoxPanel1.Copyright","Copyright (c) 2003, 2012, Oracle and/or its affiliates. All rights reserved."},
      { "MainWindow_AboutBoxPanel1.ComponentVersion","\uad6c\uc131\uc694\uc18c \ubc84\uc804:"},
        { "MainWindow_AboutBoxPanel1.TableLabelComponent","\uad6c\uc131\uc694\uc18c"},
        { "MainWindow_AboutBoxPanel1.TableLabelVersion","\ubc84\uc804"},
        { "MainWindow_AboutBoxPanel1.MessageUnknown","\uc54c \uc218 \uc5c6\uc74c"},
        { "MainWindow_AboutBoxPanel1.MessageUnavailable","\uc0ac\uc6a9\ud560 \uc218 \uc5c6\uc74c"},
        { "MainWindow_AboutBoxPanel1.XDOPARSER","XDO XML \uad6c\ubb38 \ubd84\uc11d\uae30"},
        { "MainWindow_AboutBoxPanel1.XDK","Oracle XML Developers Kit"},
        { "MainWindow_AboutBoxPanel1.INSTALLDIR","\uc124\uce58\ub41c \ub514\ub809\ud1a0\ub9ac"},
        { "MainWindow_AboutBoxPanel1.5","Java VM(JavaHome)"},
        { "MainWindow_AboutBoxPanel1.XDOCORE","BI Publisher \ucf54\uc5b4"},
        { "MainWindow_AboutBoxPanel1.BICHART","BI Beans \uadf8\ub798\ud504"},

/**
 *  ProgressDialog.java
 **/
      { "ProgressDialog.ProgressMessage","\uc785\ub825 \ucc98\ub9ac \uc911..."},
      { "ProgressDialog.ProgressWindowTitle","\uc791\uc5c5 \uc9c4\ud589\ub960"},
      { "ProgressDialog.WindowTitleInterrupted","\uc911\ub2e8\ub428"},
        { "ProgressDialog.WindowInterruptedMessage","\ucc98\ub9ac\uac00 \uc911\ub2e8\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\nBI Publisher \ud15c\ud50c\ub9ac\ud2b8 \ubdf0\uc5b4 \uc560\ud50c\ub9ac\ucf00\uc774\uc158\uc744 \uc7ac\uc2dc\uc791\ud558\uc2ed\uc2dc\uc624."},
        { "ProgressDialog.ButtonCancel","\ucde8\uc18c"},

/**
 *  ErrorDialog
 **/
      { "ErrorDialog.ButtonClose","\ub2eb\uae30"},

/**
 *  PropertyTableModel.java
 **/
      { "PropertyTableModel.Key","\ud0a4"},
        { "PropertyTableModel.Value","\uac12"},

/**
 *  UpdateTextAreaThread
 **/
      { "UpdateTextAreaThread.EndProcess","\ud504\ub85c\uc138\uc2a4\uc758 \ub05d\uc785\ub2c8\ub2e4.\n"},

/**
 *  File dialog filter and log levels
 **/
        { "MainWindow.FileDialogFilterXDOConfLabel","BI Publisher \uad6c\uc131 \ud30c\uc77c"},
  { "MainWindow.LogLevelERROR","\uc624\ub958(\ucd5c\uc18c \ub85c\uadf8)"},
  { "MainWindow.LogLevelSTATEMENT","\uba85\ub839\ubb38(\ucd5c\ub300 \ub85c\uadf8)"},
  { "MainWindow.LogLevelEXCEPTION","EXCEPTION"},
  { "MainWindow.LogLevelPROCEDURE","PROCEDURE"},

/**
  * XLIFF and Style Template support
  */
  {"MainWindow.XLiffFileName","XLIFF \ud30c\uc77c:"},
  {"MainWindow.StyleTmplFileName","\uc2a4\ud0c0\uc77c \ud15c\ud50c\ub9ac\ud2b8 \ud30c\uc77c:"},
  {"MainWindow.MonitorMemoryUsage","\uba54\ubaa8\ub9ac \uc0ac\uc6a9\ub7c9 \ubaa8\ub2c8\ud130"},
  {"MainWindow.FileDialogFilterXLiffFileLabel","XLIFF \ud30c\uc77c"},
  {"MainWindow.FileDialogFilterStyleTmplFileLabel","\uc2a4\ud0c0\uc77c \ud15c\ud50c\ub9ac\ud2b8 \ud30c\uc77c"},
  {"MainWindow.FileDialogFilterOutputLabel","\ucd9c\ub825 \ud30c\uc77c"},
  {"MainWindow.MsgInvalidXliffFile","\ubd80\uc801\ud569\ud55c XLIFF \ud30c\uc77c: "},
  {"MainWindow.MsgInvalidStyleTmplFile","\ubd80\uc801\ud569\ud55c \uc2a4\ud0c0\uc77c \ud15c\ud50c\ub9ac\ud2b8 \ud30c\uc77c: "},
  {"MainWindow.OutputFormatUnSupportedList","\uc774 \ucd9c\ub825 \ud615\uc2dd\uc740 \uc9c0\uc6d0\ub418\uc9c0 \uc54a\uc74c: "},
  {"MainWindow.OutputFormatSupportedList","\uc9c0\uc6d0\ub418\ub294 \ucd9c\ub825 \ud615\uc2dd \ubaa9\ub85d: "},
};
}
