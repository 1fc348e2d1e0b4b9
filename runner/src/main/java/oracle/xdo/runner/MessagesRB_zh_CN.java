/*
 * Supplies Simplified Chinese display text for the template viewer's windows, menus, dialogs and
 * messages as a Java ListResourceBundle. ResourceBundle.getBundle selects this class for the zh_CN
 * locale by the _zh_CN suffix on its base name. It creates the class through the public
 * no-argument constructor and calls getContents to build a key-to-string lookup table. Callers
 * then fetch text with getString using the keys in the table below, and a key not found here is
 * looked up in the parent bundles the library chains behind this one.
 */
package oracle.xdo.runner;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese Edition Errors and messages for XDOProcessor Template Java Application.
 */
public class MessagesRB_zh_CN extends ListResourceBundle {
  /**
   * ResourceBundle.getBundle creates bundle classes by reflection, so this constructor must stay
   * public and take no arguments; it does no work because all the data lives in the static table.
   */
  public MessagesRB_zh_CN() {

  }

  /**
   * ListResourceBundle calls this when it first needs a key and turns the returned pairs into its
   * internal lookup map, so the table is read once rather than on every getString call.
   */
  public Object[][] getContents() {
    // Returns the shared static array itself rather than a copy, so every instance of this bundle
    // hands out the same table.
    return contents;
  }

  /**
   * Each row is a key followed by its localized value, and the library requires both to be
   * non-null and the key to be a String. A bad row fails with an exception when the table is first
   * loaded, not at compile time. Lookup is by exact string match, so keys such as
   * MenuTooslGenXSLEFT must keep their spelling. Values holding {0} are MessageFormat patterns:
   * formatting TabSettingFormat with the argument PDF gives 设置 (PDF). Trailing spaces and \n are
   * part of the value and reach the displayed text.
   */
  static final Object[][] contents = {

    {"MainWindow.MsgFailedToConvertRTFFile", "未能转换 RTF 模板。"},
    {"MainWindow_AboutBoxPanel1.5", "Java VM (JavaHome)"},
    {"MainWindow_AboutBoxPanel1.BICHART", "BI Bean 图形"},
    {"MainWindow_AboutBoxPanel1.XDOCORE", "BI Publisher Core"},
    {"MainWindow_AboutBoxPanel1.XDK", "Oracle XML Developers Kit"},
    {"MainWindow_AboutBoxPanel1.XDOPARSER", "XDO XML 分析程序"},
    {"MainWindow_AboutBoxPanel1.INSTALLDIR", "安装目录"},
    {"MainWindow.LocaleLabel", "区域设置:"},
    {"ErrorDialog.ButtonClose", "关闭"},
    {"MainWindow.MsgTotalTimeFormat", "时间: {0} 秒。\n"},
    {"MainWindow.MsgWinMsgMergeOK", "已成功合并 XSL-FO 文件。"},
    {"PropertyTableModel.Value", "值"},
    {"MainWindow.FilterXSLFO", "XSL 模板 (FO)"},
    {"MainWindow.FilterXPT", "XPT 模板"},
    {"MainWindow.LogLevelEXCEPTION", "EXCEPTION"},
    {"MainWindow.MenuHelpAbout", "关于..."},
    {"MainWindow.MsgWinMsgFailedGenXSL", "未能生成 XSL 样式表。有关详细信息, 请查看日志区域。"},
    {"ProgressDialog.WindowInterruptedMessage", "处理中断。\n\n请重新启动 BI Publisher Template Viewer 应用程序。"},
    {"MainWindow.TemplateListLabel", "模板"},
    {"MainWindow.MsgFailedToCreateOutputFile", "无法创建输出文件 "},
    {"MainWindow.MsgWinErrorTitle", "错误"},
    {"MainWindow.MenuTools", "工具"},
    {"MainWindow.MsgWinMsgCreatedFO", "已成功创建 XSL-FO 文件。"},
    {"PropertyTableModel.Key", "关键字"},
    {"MainWindow.MenuFile", "文件"},
    {"MainWindow.LogLevelLabel", "日志 (调试) 级别"},
    {"MainWindow.MsgFormattingFailed", "FO 格式设置失败。"},
    {"MainWindow.MsgWinMsgFailedToReadConfig", "未能读取配置文件。"},
    {"MainWindow.AboutWindowTitle", "关于"},
    {"MainWindow.FilterAllFormats", "所有格式"},
    {"MainWindow.MenuToolsGenFO", "生成 XSL-FO..."},
    {"MainWindow.LogLevelERROR", "ERROR (最小日志)"},
    {"MainWindow.MsgWinSuccessTitle", "成功"},
    {"MainWindow.MenuTooslGenXSLEFT", "eText 模板"},
    {"MainWindow.LogLevelSTATEMENT", "STATEMENT (最大日志)"},
    {"MainWindow.MsgWinMsgMergeError", "合并期间出错。\n"},
    {"MainWindow.TabSettingFormat", "设置 ({0})"},
    {"MainWindow.FilterPDFForms", "PDF 表单"},
    {"MainWindow.MsgNeedWin2kXP", "对不起, “打开结果文件”功能需要运行 Windows 2000 或 XP。\n"},
    {"MainWindow.TabSettingDefault", "默认"},
    {"MainWindow.LabelCfgFile", "配置文件:"},
    {"MainWindow.MenuHelp", "帮助"},
    {"MainWindow.MsgGeneratedSuccessfully", "已成功生成 {0}"},
    {"MainWindow.MenuFileExit", "退出"},
    {"MainWindow_AboutBoxPanel1.ComponentVersion", "组件版本:"},
    {"ProgressDialog.ProgressMessage", "正在处理输入..."},
    {"MainWindow_AboutBoxPanel1.TableLabelVersion", "版本"},
    {"MainWindow.LogLevelPROCEDURE", "PROCEDURE"},
    {"MainWindow_AboutBoxPanel1.MessageUnknown", "未知"},
    {"ProgressDialog.ProgressWindowTitle", "处理进度"},
    {"MainWindow.ButtonBrowse", "浏览..."},
    {"MainWindow.MsgWinMsgCreatedXSL", "已成功创建 XSL 样式表。"},
    {"MainWindow_AboutBoxPanel1.Copyright", "版权所有 (c) 2003, 2012, Oracle。保留所有权利。"},
    {"MainWindow_AboutBoxPanel1.MessageUnavailable", "不可用"},
    {"MainWindow.TabFiles", "文件"},
    {"MainWindow.MsgFailedToCreateTempFile", "未能创建临时文件。"},
    {"MainWindow.WindowTitle", "BI Publisher Template Viewer"},
    {"MainWindow.DataListLabel", "  数据  "},
    {"MainWindow.MenuToolsGenXSL", "XSL 文件生成来源..."},
    {"MainWindow.LabelWorkingDirectory", "工作目录:"},
    {"ProgressDialog.WindowTitleInterrupted", "已中断"},
    {"MainWindow.MsgSpawningViewer", "正在生成浏览器...\n"},
    {"MainWindow.ButtonDefault", "默认"},
    {"MainWindow.ButtonStartProcessing", "开始处理"},
    {"MainWindow.ButtonExport", "导出"},
    {"MainWindow.MsgWinMsgNotXDOConfig", "此文件不是 BI Publisher 配置文件, 或者没有配置项。"},
    {"MainWindow.MsgWinTitleError", "错误"},
    {"MainWindow.MenuToolsProfileXSL", "将概要分析注入 XSL"},
    {"MainWindow.MenuToolsGenXSLRTF", "RTF 模板"},
    {"MainWindow.MenuToolsGenXSLExcel", "Excel 模板"},
    {"MainWindow.MenuToolsGenXSLXPT", "XPT 模板"},
    {"MainWindow_AboutBoxPanel1.ApplicationName", "Oracle BI Publisher Template Viewer"},
    {"MainWindow.MenuToolsMergeFOs", "合并多个 XSL-FO 文件..."},
    {"ProgressDialog.ButtonCancel", "取消"},
    {"MainWindow.FileDialogFilterXDOConfLabel", "BI Publisher 配置文件"},
    {"MainWindow.OutputFormatLabel", "输出格式:"},
    {"MainWindow.ButtonReload", "重新加载"},
    {"MainWindow_AboutBoxPanel1.TableLabelComponent", "组件"},
    {"UpdateTextAreaThread.EndProcess", "结束处理。\n"},
    {"MainWindow.MenuFileRefresh", "刷新"},
    {"MainWindow.FilterRTFTmpl", "RTF/eText 模板"},
    {"MainWindow.FilterExcelTmpl", "Excel 模板"},
    {"MainWindow.XLiffFileName", "XLIFF 文件:"},
    {"MainWindow.MenuToolsGenXSLRTFXLIFF", "从 RTF 模板生成 XSL+XLIFF 文件..."},
    {"MainWindow.FileDialogFilterXLiffFileLabel", "XLIFF 文件"},
    {"MainWindow.FileDialogFilterOutputLabel", "输出文件"},
    {"MainWindow.StyleTmplFileName", "样式模板文件:"},
    {"MainWindow.FileDialogFilterStyleTmplFileLabel", "样式模板文件"},
    {"MainWindow.MonitorMemoryUsage", "监视内存使用情况"},
    {"MainWindow.MsgInvalidXliffFile", "无效的 XLIFF 文件: "},
    {"MainWindow.MsgInvalidStyleTmplFile", "无效的样式模板文件: "},
    {"MainWindow.OutputFormatUnSupportedList", "不支持此输出格式: "},
    {"MainWindow.OutputFormatSupportedList", "支持的输出格式的列表: "}
  };
}
