/*
 * Supplies Japanese text for the runner's user interface as a ListResourceBundle. The
 * ResourceBundle loader finds this class by its "_ja" suffix when the MessagesRB bundle of this
 * package is requested for a Japanese locale. It carries the same keys as the Italian table in
 * this package. A key present in only one table makes the other locale fall back to the parent
 * bundle for that key.
 */
package oracle.xdo.runner;

import java.util.ListResourceBundle;

/**
 * Public with an implicit public no-argument constructor, which ResourceBundle needs in order to
 * instantiate the class reflectively.
 */
public class MessagesRB_ja extends ListResourceBundle
{
  /**
   * Hands back the static array directly. ListResourceBundle calls this on the first lookup, and
   * from then on its cached map answers every request.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Rows follow the same rules as any ListResourceBundle table: key then value, with no nulls. A
   * repeated key lets the later row win. The Japanese text sits directly in string literals, so
   * javac must read this file in the encoding it was saved in, for example with -encoding UTF-8,
   * or the strings come out garbled at run time. The trailing "\n" and spaces belong to the
   * values. With MessageFormat, "時間: {0} 秒。\n" and the argument 5 become "時間: 5 秒。" followed by a
   * newline. The blank line and trailing comma before the closing brace do not change the array.
   */
  static final Object[][] contents = {
      {"MainWindow.MsgFailedToConvertRTFFile", "RTFテンプレートの変換に失敗しました。"},
      {"MainWindow_AboutBoxPanel1.5", "Java VM (JavaHome)"},
      {"MainWindow_AboutBoxPanel1.BICHART", "BI Beansグラフ"},
      {"MainWindow_AboutBoxPanel1.XDOCORE", "BI Publisherコア"},
      {"MainWindow_AboutBoxPanel1.XDK", "Oracle XML Developers Kit"},
      {"MainWindow_AboutBoxPanel1.XDOPARSER", "XDO XMLパーサー"},
      {"MainWindow_AboutBoxPanel1.INSTALLDIR", "インストール済ディレクトリ"},
      {"MainWindow.LocaleLabel", "ロケール:"},
      {"ErrorDialog.ButtonClose", "閉じる"},
      {"MainWindow.MsgTotalTimeFormat", "時間: {0} 秒。\n"},
      {"MainWindow.MsgWinMsgMergeOK", "正常にXSL-FOファイルをマージしました。"},
      {"PropertyTableModel.Value", "値"},
      {"MainWindow.FilterXSLFO", "XSLテンプレート (FO)"},
      {"MainWindow.FilterXPT", "XPTテンプレート"},
      {"MainWindow.LogLevelEXCEPTION", "EXCEPTION"},
      {"MainWindow.MenuHelpAbout", "バージョン情報..."},
      {"MainWindow.MsgWinMsgFailedGenXSL", "XSLスタイルシートの生成に失敗しました。詳細はログ・エリアを調べてください。"},
      {"ProgressDialog.WindowInterruptedMessage", "処理が割り込まれました。\n\nBI Publisherテンプレート・ビューア・アプリケーションを再起動してください。"},
      {"MainWindow.TemplateListLabel", "テンプレート"},
      {"MainWindow.MsgFailedToCreateOutputFile", "出力ファイルの作成に失敗しました "},
      {"MainWindow.MsgWinErrorTitle","エラー"},
      {"MainWindow.MenuTools","ツール"},
      {"MainWindow.MsgWinMsgCreatedFO","XSL-FOファイルの作成に成功しました。"},
      {"PropertyTableModel.Key","キー"},
      {"MainWindow.MenuFile","ファイル"},
      {"MainWindow.LogLevelLabel","ログ(デバッグ)レベル"},
      {"MainWindow.MsgFormattingFailed","FO形式化に失敗しました。"},
      {"MainWindow.MsgWinMsgFailedToReadConfig","構成ファイルの読込みに失敗しました。"},
      {"MainWindow.AboutWindowTitle","バージョン情報"},
      {"MainWindow.FilterAllFormats","すべてのフォーマット"},
      {"MainWindow.MenuToolsGenFO","XSL-FOの生成..."},
      {"MainWindow.LogLevelERROR","ERROR (最小ログ)"},
      {"MainWindow.MsgWinSuccessTitle","成功"},
      {"MainWindow.MenuTooslGenXSLEFT","eTextテンプレート"},
      {"MainWindow.LogLevelSTATEMENT","STATEMENT (最大ログ)"},
      {"MainWindow.MsgWinMsgMergeError","マージ中にエラーが発生しました。\n"},
      {"MainWindow.TabSettingFormat","設定({0})"},
      {"MainWindow.FilterPDFForms","PDFフォーム"},
      {"MainWindow.MsgNeedWin2kXP","残念ながら、オープンの結果ファイル機能にはWindows 2000、XPが必要です。\n"},
      {"MainWindow.TabSettingDefault","デフォルト"},
      {"MainWindow.LabelCfgFile","構成ファイル: "},
      {"MainWindow.MenuHelp","ヘルプ"},
      {"MainWindow.MsgGeneratedSuccessfully","次が正常に生成されました {0}"},
      {"MainWindow.MenuFileExit","終了"},
      {"MainWindow_AboutBoxPanel1.ComponentVersion","コンポーネントのバージョン:"},
      {"ProgressDialog.ProgressMessage","入力の処理..."},
      {"MainWindow_AboutBoxPanel1.TableLabelVersion","バージョン"},
      {"MainWindow.LogLevelPROCEDURE","PROCEDURE"},
      {"MainWindow_AboutBoxPanel1.MessageUnknown","不明"},
      {"ProgressDialog.ProgressWindowTitle","進行中"},
      {"MainWindow.ButtonBrowse","参照..."},
      {"MainWindow.MsgWinMsgCreatedXSL","XSLスタイルシートが正常に作成されました。"},
      {"MainWindow_AboutBoxPanel1.Copyright","Copyright (C) 2003, 2012, Oracle. All rights reserved."},
      {"MainWindow_AboutBoxPanel1.MessageUnavailable","使用不可"},
      {"MainWindow.TabFiles","ファイル"},
      {"MainWindow.MsgFailedToCreateTempFile","テンポラリ・ファイルの作成に失敗しました。"},
      {"MainWindow.WindowTitle","BI Publisherテンプレート・ビューア"},
      {"MainWindow.DataListLabel","  データ  "},
      {"MainWindow.MenuToolsGenXSL","XSLファイルの生成元..."},
      {"MainWindow.LabelWorkingDirectory","作業ディレクトリ: "},
      {"ProgressDialog.WindowTitleInterrupted","割込み"},
      {"MainWindow.MsgSpawningViewer","ビューアを起動中...\n"},
      {"MainWindow.ButtonDefault","デフォルト"},
      {"MainWindow.ButtonStartProcessing","処理開始"},
      {"MainWindow.ButtonExport","エクスポート"},
      {"MainWindow.MsgWinMsgNotXDOConfig","このファイルはBI Publisher定義ファイルでないか、エントリの構成がありません。"},
      {"MainWindow.MsgWinTitleError","エラー"},
      {"MainWindow.MenuToolsProfileXSL","XSLへのプロファイリングの挿入"},
      {"MainWindow.MenuToolsGenXSLRTF","RTFテンプレート"},
      {"MainWindow.MenuToolsGenXSLExcel","Excelテンプレート"},
      {"MainWindow.MenuToolsGenXSLXPT","XPTテンプレート"},
      {"MainWindow_AboutBoxPanel1.ApplicationName","Oracle BI Publisherテンプレート・ビューア"},
      {"MainWindow.MenuToolsMergeFOs","複数のXSL-FOファイルのマージ..."},
      {"ProgressDialog.ButtonCancel","取消"},
      {"MainWindow.FileDialogFilterXDOConfLabel","BI Publisher構成ファイル"},
      {"MainWindow.OutputFormatLabel","出力フォーマット:"},
      {"MainWindow.ButtonReload","リロード"},
      {"MainWindow_AboutBoxPanel1.TableLabelComponent","コンポーネント"},
      {"UpdateTextAreaThread.EndProcess","プロセスの終了。\n"},
      {"MainWindow.MenuFileRefresh","リフレッシュ"},
      {"MainWindow.FilterRTFTmpl","RTF/eTextテンプレート"},
      {"MainWindow.FilterExcelTmpl", "Excelテンプレート"},
      {"MainWindow.XLiffFileName", "XLIFFファイル:"},
      {"MainWindow.MenuToolsGenXSLRTFXLIFF", "XSL+XLIFFファイルをRTFテンプレートから生成..."},
      {"MainWindow.FileDialogFilterXLiffFileLabel", "XLIFFファイル"},
      {"MainWindow.FileDialogFilterOutputLabel", "出力ファイル"},
      {"MainWindow.StyleTmplFileName", "スタイル・テンプレート・ファイル:"},
      {"MainWindow.FileDialogFilterStyleTmplFileLabel", "スタイル・テンプレート・ファイル"},
      {"MainWindow.MonitorMemoryUsage", "メモリー使用率のモニター"},
      {"MainWindow.MsgInvalidXliffFile", "無効なXLIFFファイル: "},
      {"MainWindow.MsgInvalidStyleTmplFile", "無効なスタイル・テンプレート・ファイル: "},
      {"MainWindow.OutputFormatUnSupportedList", "この出力フォーマットはサポートされていません: "},
      {"MainWindow.OutputFormatSupportedList", "サポートされる出力フォーマットのリスト: "},

  };

}
