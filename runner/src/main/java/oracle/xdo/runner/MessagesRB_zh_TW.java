/*
 * Supplies Traditional Chinese display text for the template viewer as a ListResourceBundle.
 * ResourceBundle.getBundle selects it for the zh_TW locale through the _zh_TW suffix on the shared
 * base name. The library instantiates the class, calls getContents once to fill its lookup map,
 * and then answers getString calls from that map. A key missing here is searched for in the parent
 * bundles the library chains behind this one.
 */
package oracle.xdo.runner;

import java.util.ListResourceBundle;

/**
 * Holds no state of its own beyond the inherited lookup map. ResourceBundle tells locale bundles
 * apart only by class name, so the suffix must stay exactly _zh_TW for this locale to resolve to
 * this class.
 */
public class MessagesRB_zh_TW  extends ListResourceBundle {
  /**
   * Kept public and without parameters because ResourceBundle.getBundle creates the bundle
   * reflectively through this constructor; all text comes from the static table, so nothing needs
   * initializing here.
   */
  public MessagesRB_zh_TW() {
  }

  /**
   * Called by ListResourceBundle when its lookup map is first needed, not on each lookup; the
   * pairs returned here are put into that map.
   */
  public Object[][] getContents() {
    // Hands back the static array without copying, so all instances share one table.
    return contents;
  }

  /**
   * Rows are key then value, both non-null, with String keys, and the library rejects a bad row
   * with an exception on first load. Lookup is by exact key, so keys such as MenuTooslGenXSLEFT
   * must be kept exactly as spelled. Formatting MsgTotalTimeFormat with MessageFormat and the
   * argument 2.5 gives 時間: 2.5 秒 followed by a newline. The comma after the last row is legal in a
   * Java array initializer and adds no element.
   */
  static final Object[][] contents = {
    { "MainWindow.MsgFailedToConvertRTFFile", "無法轉換 RTF 範本." },
    { "MainWindow_AboutBoxPanel1.5", "Java VM (JavaHome)" },
    { "MainWindow_AboutBoxPanel1.BICHART", "BI Beans 圖表" },
    { "MainWindow_AboutBoxPanel1.XDOCORE", "BI Publisher 核心" },
    { "MainWindow_AboutBoxPanel1.XDK", "Oracle XML Developers Kit" },
    { "MainWindow_AboutBoxPanel1.XDOPARSER", "XDO XML 剖析程式" },
    { "MainWindow_AboutBoxPanel1.INSTALLDIR", "安裝目錄" },
    { "MainWindow.LocaleLabel", "地區設定:" },
    { "ErrorDialog.ButtonClose", "關閉" },
    { "MainWindow.MsgTotalTimeFormat", "時間: {0} 秒\n" },
    { "MainWindow.MsgWinMsgMergeOK", "已順利合併 XSL-FO 檔案." },
    { "PropertyTableModel.Value", "值" },
    { "MainWindow.FilterXSLFO", "XSL 範本 (FO)" },
    { "MainWindow.FilterXPT", "XPT 範本" },
    { "MainWindow.LogLevelEXCEPTION", "EXCEPTION" },
    { "MainWindow.MenuHelpAbout", "關於..." },
    { "MainWindow.MsgWinMsgFailedGenXSL", "無法產生 XSL 樣式表. 請檢查日誌區域以取得詳細資訊." },
    { "ProgressDialog.WindowInterruptedMessage", "處理已中斷.\n\n請重新啟動 BI Publisher Template Viewer 應用程式." },
    { "MainWindow.TemplateListLabel", "範本" },
    { "MainWindow.MsgFailedToCreateOutputFile", "無法建立輸出檔 " },
    { "MainWindow.MsgWinErrorTitle", "錯誤" },
    { "MainWindow.MenuTools", "工具" },
    { "MainWindow.MsgWinMsgCreatedFO", "已順利建立 XSL-FO 檔案." },
    { "PropertyTableModel.Key", "索引" },
    { "MainWindow.MenuFile", "檔案" },
    { "MainWindow.LogLevelLabel", "日誌 (除錯) 層級" },
    { "MainWindow.MsgFormattingFailed", "FO 格式化失敗." },
    { "MainWindow.MsgWinMsgFailedToReadConfig", "無法讀取組態設定檔." },
    { "MainWindow.AboutWindowTitle", "關於" },
    { "MainWindow.FilterAllFormats", "所有格式" },
    { "MainWindow.MenuToolsGenFO", "產生 XSL-FO..." },
    { "MainWindow.LogLevelERROR", "ERROR (日誌下限)" },
    { "MainWindow.MsgWinSuccessTitle", "成功" },
    { "MainWindow.MenuTooslGenXSLEFT", "eText 範本" },
    { "MainWindow.LogLevelSTATEMENT", "STATEMENT (日誌上限)" },
    { "MainWindow.MsgWinMsgMergeError", "合併時發生錯誤.\n" },
    { "MainWindow.TabSettingFormat", "設定 ({0})" },
    { "MainWindow.FilterPDFForms", "PDF 表單" },
    { "MainWindow.MsgNeedWin2kXP", "抱歉, 需要 Windows 2000, XP 才可開啟結果檔案.\n" },
    { "MainWindow.TabSettingDefault", "預設" },
    { "MainWindow.LabelCfgFile", "組態設定檔: " },
    { "MainWindow.MenuHelp", "說明" },
    { "MainWindow.MsgGeneratedSuccessfully", "已順利產生 {0}" },
    { "MainWindow.MenuFileExit", "結束" },
    { "MainWindow_AboutBoxPanel1.ComponentVersion", "元件版本:" },
    { "ProgressDialog.ProgressMessage", "正在處理輸入..." },
    { "MainWindow_AboutBoxPanel1.TableLabelVersion", "版本" },
    { "MainWindow.LogLevelPROCEDURE", "PROCEDURE" },
    { "MainWindow_AboutBoxPanel1.MessageUnknown", "不明" },
    { "ProgressDialog.ProgressWindowTitle", "工作進度" },
    { "MainWindow.ButtonBrowse", "瀏覽..." },
    { "MainWindow.MsgWinMsgCreatedXSL", "已順利建立 XSL 樣式表." },
    { "MainWindow_AboutBoxPanel1.Copyright", "版權所有 (C) 2003, 2012, Oracle. 保留一切權利." },
    { "MainWindow_AboutBoxPanel1.MessageUnavailable", "無法使用" },
    { "MainWindow.TabFiles", "檔案" },
    { "MainWindow.MsgFailedToCreateTempFile", "無法建立暫存檔." },
    { "MainWindow.WindowTitle", "BI Publisher Template Viewer" },
    { "MainWindow.DataListLabel", "  資料  " },
    { "MainWindow.MenuToolsGenXSL", "產生 XSL 檔案的範本..." },
    { "MainWindow.LabelWorkingDirectory", "工作目錄: " },
    { "ProgressDialog.WindowTitleInterrupted", "已中斷" },
    { "MainWindow.MsgSpawningViewer", "衍生檢視表...\n" },
    { "MainWindow.ButtonDefault", "預設" },
    { "MainWindow.ButtonStartProcessing", "開始處理" },
    { "MainWindow.ButtonExport", "匯出" },
    { "MainWindow.MsgWinMsgNotXDOConfig", "此檔案不是 BI Publisher 的組態設定檔, 或不具有組態設定項目." },
    { "MainWindow.MsgWinTitleError", "錯誤" },
    { "MainWindow.MenuToolsProfileXSL", "將分析引入 XSL" },
    { "MainWindow.MenuToolsGenXSLRTF", "RTF 範本" },
    { "MainWindow.MenuToolsGenXSLExcel", "Excel 範本" },
    { "MainWindow.MenuToolsGenXSLXPT", "XPT 範本" },
    { "MainWindow_AboutBoxPanel1.ApplicationName", "Oracle BI Publisher Template Viewer" },
    { "MainWindow.MenuToolsMergeFOs", "合併多個 XSL-FO 檔案..." },
    { "ProgressDialog.ButtonCancel", "取消" },
    { "MainWindow.FileDialogFilterXDOConfLabel", "BI Publisher 組態設定檔" },
    { "MainWindow.OutputFormatLabel", "輸出格式:" },
    { "MainWindow.ButtonReload", "重新載入" },
    { "MainWindow_AboutBoxPanel1.TableLabelComponent", "元件" },
    { "UpdateTextAreaThread.EndProcess", "處理結束.\n" },
    { "MainWindow.MenuFileRefresh", "重新整理" },
    { "MainWindow.FilterRTFTmpl", "RTF/eText 範本" },
    { "MainWindow.FilterExcelTmpl", "Excel 範本" },
    { "MainWindow.XLiffFileName", "XLIFF 檔案:" },
    { "MainWindow.MenuToolsGenXSLRTFXLIFF", "從 RTF 範本產生 XSL+XLIFF 檔案 ..." },
    { "MainWindow.FileDialogFilterXLiffFileLabel", "XLIFF 檔案" },
    { "MainWindow.FileDialogFilterOutputLabel", "輸出檔案" },
    { "MainWindow.StyleTmplFileName", "樣式範本檔案:" },
    { "MainWindow.FileDialogFilterStyleTmplFileLabel", "樣式範本檔案" },
    { "MainWindow.MonitorMemoryUsage", "監督記憶體使用狀況" },
    { "MainWindow.MsgInvalidXliffFile", "無效的 XLIFF 檔案: " },
    { "MainWindow.MsgInvalidStyleTmplFile", "無效的樣式範本檔案: " },
    { "MainWindow.OutputFormatUnSupportedList", "不支援此輸出格式: " },
    { "MainWindow.OutputFormatSupportedList", "支援的輸出格式清單: " },
  };
}
