/*
 * Provides a desktop window in which the user picks a directory, sees its data files and templates
 * in two lists, and turns a data/template pair into a chosen output format. Clicks on either list
 * work out the selected file types and enable only the buttons and Tools items that fit that pair.
 * A Run or Export click reads the same selection again, turns an RTF template into a temporary XSL
 * when needed, checks the format against verifyInputsWithOutput, and hands the work to a run
 * thread shown in a progress dialog, whose log arrives through a pipe. The Tools items write FO,
 * XSL or merged FO files directly on the event thread, sending the global Logger into a byte
 * buffer that is then shown in the log area. The Settings tab loads a configuration file, merges
 * it over the defaults and shows it in the property table that every run and tool reads through
 * getCurrentProperties.
 */
package oracle.xdo.runner;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import oracle.xdo.XDOException;
import oracle.xdo.common.config.ConfigReader;
import oracle.xdo.common.lang.LocaleUtil;
import oracle.xdo.common.log.Logger;
import oracle.xdo.common.log.XDOLogImpl;
import oracle.xdo.common.util.MemoryMonitor;
import oracle.xdo.common.xml.XSLTProfiler;
import oracle.xdo.template.EFTProcessor;
import oracle.xdo.template.RTFProcessor;
import oracle.xdo.template.excel.Excel2XSLParser;
import oracle.xdo.template.fo.util.FOUtility;
import oracle.xdo.template.fo.xml2xsd.OptimizeXSL;

public class MainWindow extends JFrame
{
  private final static long serialVersionUID = -3676112967320580499L;
  /**
   * Marker returned by getXliffFileName and getStyleTemplateFileName for a path that is not an
   * existing regular file; callers test it with ==, so a getter must return this very constant and
   * not an equal string.
   */
  private final static String INVALID_FILE = "Invalid File";
  
  private JMenuItem menuHelpAbout = new JMenuItem();
  private JMenu mMenuHelp = new JMenu();
  private JMenuItem menuFileExit = new JMenuItem();
  private JMenu mMenuFile = new JMenu();
  private JMenuBar menuBar = new JMenuBar();
  private JPanel mFileSelector = new JPanel();
  private JPanel mLogPanel = new JPanel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private JComboBox mDirCombo = new JComboBox();
  private JButton mBrowseButton = new JButton();

/////  
  private JSplitPane contentPane = new JSplitPane();
  private JTabbedPane fileAndSettingPane = new JTabbedPane();
  private JPanel mStartPanel = new JPanel();
  private JPanel files = new JPanel();
  private JPanel jPanel3 = new JPanel();
  private GridLayout gridLayout1 = new GridLayout();
  private GridBagLayout gridBagLayout3 = new GridBagLayout();
  private JPanel mFiltersPanel = new JPanel();
  private JRadioButton mFilterAllFormatsRadio = new JRadioButton();
  private JRadioButton mFilterPDFFormRadio = new JRadioButton();
  private JRadioButton mFilterRTFTemplateRadio = new JRadioButton();
  private JRadioButton mFilterExcelTemplateRadio = new JRadioButton();
  private JRadioButton mFilterFORadio = new JRadioButton();
  private JRadioButton mFilterXPTRadio = new JRadioButton();
  private FlowLayout flowLayout1 = new FlowLayout(); 
  private JPanel fileListsPanel = new JPanel();
  private GridBagLayout gridBagLayout4 = new GridBagLayout();
  private JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private JList mDataList = new JList();
  private JList mTemplateList = new JList();

  private JPanel mSettingTabItem = new JPanel();
  private GridBagLayout gridBagLayout5 = new GridBagLayout();
  
  private JButton mRunButton = new JButton();
  private JButton mExportButton = new JButton();
  private JComboBox mFormatCombo = new JComboBox();
  private JTextField mLocaleStr = new JTextField();

  /**
   * Directory whose files are listed; run paths are built as this value plus mDirSeparator plus
   * the selected list name, e.g. "/work" + "/" + "a.xml".
   */
  private String mCurDir = System.getProperty("user.dir");
  /**
   * Sorted listing from the last searchDirectory call; the filter radio handlers re-filter this
   * cached array without reading the disk again, and it is an empty array when the path is not a
   * directory.
   */
  private File[] mCurrentFiles = null;

  /**
   * One of the FILTER_ codes; setFilesList uses it to decide which names go to the data list and
   * which to the template list.
   */
  private byte mCurrentTarget = FILTER_NONE;
  /**
   * Extension proposed by openExportDialog; the anonymous FileFilter reads this field each time it
   * is asked, so it must be set before the dialog is shown.
   */
  private String mFileExtension;
  
  private JLabel jLabel3 = new JLabel();
  private JLabel jLabel4 = new JLabel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JScrollPane loggingPane = new JScrollPane();
  private JTextArea mLogMessage = new JTextArea();
  
  /**
   * Logger level handed to run threads and set on Logger before each tool action; the combo
   * listener added in jbInit runs when that combo gets its items and selected index 1, so after
   * construction it holds PROCEDURE.
   */
  private int mCurrentLogLevel = Logger.UNEXPECTED;
  private JCheckBox mMemUsageCheckBox = new JCheckBox();
  
  private JPanel mXliffPane = new JPanel();
  private JLabel mXliffLabel = new JLabel();
  private JTextField mXliffFileName = new JTextField();
  private JButton mXliffBrowseBtn = new JButton();

  private JPanel mStyleTmplPane = new JPanel();
  private JLabel mStyleTmplLabel = new JLabel();
  private JTextField mStyleTmplFileName = new JTextField();
  private JButton mStyleTmplBrowseBtn = new JButton();

  ///////////////////////
  private final static byte ELSE     = -1,
                      NONE     = 0,
                      XML      = 1,
                      XSL      = 2,
                      FO       = 3,
                      PDF      = 4,
                      RTF      = 5,
                      MULTI    = 6,
                      TXT      = 7, 
                      EXCEL    = 8,
                      XPT      = 9;
                      
  /**
   * Codes for the filter radio buttons; each one picks a branch of the switch in setFilesList.
   */
  private final static byte FILTER_NONE  = 0,
                      FILTER_PDF   = 1,
                      FILTER_RTF   = 2,
                      FILTER_FO    = 3,
                      FILTER_EXCEL = 4,
                      FILTER_XPT   = 5;

  /**
   * Platform separator used to join a directory and a list name into a path.
   */
  private String mDirSeparator = System.getProperty("file.separator");
  
  /**
   * Read from user.dir when the object is created, before searchDirectory overwrites that
   * property, so it keeps the startup directory; runs get it as their root.
   */
  private String mWorkingDirectory  = System.getProperty("user.dir");  
  
  /**
   * Null when the no-argument constructor is used; File.createTempFile then falls back to the
   * default temporary directory.
   */
  private File mTmpFolder = null;
  
  // PROPERTY

  private JPanel configFilePane = new JPanel();
  private JComboBox cfgFilePathCombo = new JComboBox();
  private GridBagLayout gridBagLayout6 = new GridBagLayout();
  private JButton defaultButton = new JButton();
  private JButton reloadButton = new JButton();
  private JButton mConfigBrowse = new JButton();
  private JPanel configTablePane = new JPanel();
  private JScrollPane jScrollPane3 = new JScrollPane();
  private JPanel logLevelPane = new JPanel();
  private JLabel logLevelLabel = new JLabel();

  private JTable mPropertyTable = new javax.swing.JTable();
  private GridBagLayout gridBagLayout7 = new GridBagLayout();
  private GridBagLayout gridBagLayout8 = new GridBagLayout();
  private JComboBox logLevelCombo = new JComboBox();
  private GridBagLayout settingBagLayout = new GridBagLayout();
  /**
   * Model of mPropertyTable; getCurrentProperties reads it back through the table, and the
   * default, reload and browse handlers replace its content.
   */
  private PropertyTableModel propModel = new PropertyTableModel();
  private JMenu mMenuTools = new JMenu();
  private JMenuItem generateFO = new JMenuItem();

  private JMenuItem mergeFOs = new JMenuItem();
  private JMenuItem menuFileRefresh = new JMenuItem();
  private JMenu generateXSL = new JMenu();
  private JCheckBoxMenuItem profileXSL = new JCheckBoxMenuItem();
  private JMenuItem generateNormalXSL = new JMenuItem();
  private JMenuItem generateXPTXSL = new JMenuItem();
  private JMenuItem generateNormalXSLXliff = new JMenuItem();
  private JMenuItem generateEFTXSL = new JMenuItem();
  private JMenuItem generateExcelXSL = new JMenuItem();
  private JLabel mLabelDir = new JLabel();
  private JLabel mLabelCfgFile = new JLabel();


  // boolean for XSL profiler
  private boolean mProfileXSL = false;
  
  /**
   * Builds every component through jbInit; if that throws, the trace is printed and a partly built
   * window is still returned.
   */
  public MainWindow()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }  
  /**
   * The no-argument constructor runs first, so jbInit runs while mTmpFolder is still null; nothing
   * in jbInit uses it.
   */
  public MainWindow(File tmpF)
  {
    this();
    mTmpFolder = tmpF;
  }

  /**
   * Starts the viewer with a new temporary folder for the runs' files; closing the window ends
   * the program.
   */
  public static void main(String[] args) throws IOException
  {
    // The folder is registered for deletion before any temporary file inside it; deleteOnExit
    // removes entries in reverse order of registration, so the files created during runs are
    // removed first and the then empty folder last.
    File tmp = java.nio.file.Files.createTempDirectory("xdo").toFile();
    tmp.deleteOnExit();
    MainWindow frame = new MainWindow(tmp);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setVisible(true);
  }
  //Component initialization
  private void jbInit() throws Exception
  {  
    // Content pane rows: the directory selector at y=0, the split pane at y=1 and the run controls
    // at y=2, added further down.
    this.setJMenuBar(menuBar);
    this.getContentPane().setLayout(gridBagLayout1);
    this.setSize(new Dimension(680, 640));
    
    this.setTitle(Messages.getString("MainWindow.WindowTitle")); //$NON-NLS-1$
    
    mMenuFile.setName("mMenuFile"); //$NON-NLS-1$
    mMenuFile.setText(Messages.getString("MainWindow.MenuFile"));  //$NON-NLS-1$
    mLogPanel.setLayout(new GridBagLayout());
    mLogPanel.setBorder(BorderFactory.createEtchedBorder());
    mFileSelector.setLayout(gridBagLayout2);
    mFileSelector.setMinimumSize(new Dimension(400, 60));
    mFileSelector.setPreferredSize(new Dimension(400, 60));
    mBrowseButton.setName("mBrowseButton"); //$NON-NLS-1$
    mBrowseButton.setText(Messages.getString("MainWindow.ButtonBrowse")); //$NON-NLS-1$
    mBrowseButton.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e)
      {
        mBrowseButton_actionPerformed(e);
      }
    });
    // The split has the tab pane on top and the log panel below, with the divider 330 pixels from
    // the top.
    contentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    contentPane.setDividerLocation(330);
    contentPane.setDividerSize(3);
    contentPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    mStartPanel.setLayout(gridBagLayout5);
    files.setLayout(gridLayout1);
    jPanel3.setLayout(gridBagLayout3);
    gridLayout1.setColumns(2);
    gridLayout1.setHgap(5);
    mFiltersPanel.setLayout(flowLayout1);
    mFilterAllFormatsRadio.setText(Messages.getString("MainWindow.FilterAllFormats")); //$NON-NLS-1$
    // Selected at start to agree with mCurrentTarget starting as FILTER_NONE.
    mFilterAllFormatsRadio.setSelected(true);

    mFilterAllFormatsRadio.addActionListener(new java.awt.event.ActionListener()  
    {
      public void actionPerformed(ActionEvent e)
      {
        mFilterAllFormatsRadio_actionPerformed(e);
      }
    });

    mFilterPDFFormRadio.setText(Messages.getString("MainWindow.FilterPDFForms")); //$NON-NLS-1$
    mFilterPDFFormRadio.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e)
      {
        mFilterPDFFormRadio_actionPerformed(e);
      }
    });

    mFilterRTFTemplateRadio.setText(Messages.getString("MainWindow.FilterRTFTmpl")); //$NON-NLS-1$
    mFilterRTFTemplateRadio.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e)
      {
        mFilterRTFTemplateRadio_actionPerformed(e);
      }
    });

    mFilterExcelTemplateRadio.setText(Messages.getString("MainWindow.FilterExcelTmpl")); //$NON-NLS-1$
    mFilterExcelTemplateRadio.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e)
      {
        mFilterExcelTemplateRadio_actionPerformed(e);
      }
    });

    mFilterFORadio.setText(Messages.getString("MainWindow.FilterXSLFO")); //$NON-NLS-1$
    mFilterFORadio.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e)
      {
        mFilterFORadio_actionPerformed(e);
      }
    });
    
    mFilterXPTRadio.setText(Messages.getString("MainWindow.FilterXPT")); //$NON-NLS-1$
    mFilterXPTRadio.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e)
      {
        mFilterXPTRadio_actionPerformed(e);
      }
    });

    // The combo starts with the startup directory; it is editable, and Enter in its editor makes
    // the typed text the selected item, which mDirCombo_actionPerformed then reads.
    mDirCombo.addItem(mCurDir);
    mDirCombo.setEditable(true);

    mDirCombo.addActionListener(new java.awt.event.ActionListener()  
    {
      public void actionPerformed(ActionEvent e)
      {
        mDirCombo_actionPerformed(e);
      }
    });

    jLabel3.setText(Messages.getString("MainWindow.LocaleLabel")); //$NON-NLS-1$
    jLabel4.setText(Messages.getString("MainWindow.OutputFormatLabel")); //$NON-NLS-1$
    
    fileListsPanel.setLayout(gridBagLayout4);
    jLabel1.setText(Messages.getString("MainWindow.DataListLabel")); //$NON-NLS-1$
    jLabel2.setText(Messages.getString("MainWindow.TemplateListLabel")); //$NON-NLS-1$

    mRunButton.setText(Messages.getString("MainWindow.ButtonStartProcessing")); //$NON-NLS-1$
    mExportButton.setText(Messages.getString("MainWindow.ButtonExport")); //$NON-NLS-1$
    // Both stay disabled until a list click finds a pair that can be run.
    mRunButton.setEnabled(false);
    mExportButton.setEnabled(false);

    menuFileExit.setText(Messages.getString("MainWindow.MenuFileExit")); //$NON-NLS-1$
    menuFileExit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        fileExit_ActionPerformed(ae);
      }
    });
    mMenuHelp.setName("mMenuHelp"); //$NON-NLS-1$
    mMenuHelp.setText(Messages.getString("MainWindow.MenuHelp")); //$NON-NLS-1$
    menuHelpAbout.setText(Messages.getString("MainWindow.MenuHelpAbout")); //$NON-NLS-1$
    menuHelpAbout.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        helpAbout_ActionPerformed(ae);
      }
    });

    // Refresh sits in the File menu with the F5 accelerator set below; the Tools menu holds FO
    // generation, the XSL submenu, XLIFF generation and FO merging.
    mMenuFile.add(menuFileRefresh);
    mMenuFile.addSeparator();
    mMenuFile.add(menuFileExit);
    menuBar.add(mMenuFile);
    mMenuTools.setName("mMenuTools");
    mMenuTools.add(generateFO);
    generateXSL.add(profileXSL);
    generateXSL.add(generateNormalXSL);
    generateXSL.add(generateEFTXSL);
    generateXSL.add(generateExcelXSL);
    generateXSL.add(generateXPTXSL);
    mMenuTools.add(generateXSL);
    mMenuTools.add(generateNormalXSLXliff);
    mMenuTools.add(mergeFOs);
    menuBar.add(mMenuTools);
    mMenuHelp.add(menuHelpAbout);
    menuBar.add(mMenuHelp);

    mFileSelector.add(mDirCombo, new GridBagConstraints(1,0,1,1,  1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,5), 0, 0));
    mFileSelector.add(mBrowseButton, new GridBagConstraints(2,0,1,1, 0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
    mFileSelector.add(mLabelDir, new GridBagConstraints(0,0,1,1, 0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 3,0));
    // A weighty of 0.05 against the split pane's 1.0 gives almost all extra height to the split
    // pane.
    this.getContentPane().add(mFileSelector, new GridBagConstraints(1,0,1,1, 1.0,0.05,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,5,0,5), 0, -30));
    mFiltersPanel.add(mFilterAllFormatsRadio, null);
    mFiltersPanel.add(mFilterPDFFormRadio, null);
    mFiltersPanel.add(mFilterRTFTemplateRadio, null);
    mFiltersPanel.add(mFilterExcelTemplateRadio, null);
    mFiltersPanel.add(mFilterFORadio, null);
    mFiltersPanel.add(mFilterXPTRadio, null);

    fileListsPanel.add(jLabel1, new GridBagConstraints(0,0,1,1, 0.5,0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
    fileListsPanel.add(jLabel2, new GridBagConstraints(1,0,1,1, 0.5,0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));    
    jScrollPane1.getViewport().add(mDataList, new GridBagConstraints(0,0,0,0, 0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
    fileListsPanel.add(jScrollPane1, new GridBagConstraints(0,1,1,1, 0.5,1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,3,0,3), 0, 0));
    jScrollPane2.getViewport().add(mTemplateList, null);
    fileListsPanel.add(jScrollPane2, new GridBagConstraints(1,1,1,1, 0.5,1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,3,0,3), 0, 0));

    jPanel3.add(mFiltersPanel, new GridBagConstraints(0,0,1,1, 1.0,0.1,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));
    jPanel3.add(fileListsPanel, new GridBagConstraints(0,1,1,1, 1.0,5.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 0));
    files.add(jPanel3, null);

    fileAndSettingPane.addTab(Messages.getString("MainWindow.TabFiles"), files); //$NON-NLS-1$

    mSettingTabItem.setLayout(settingBagLayout);
    configFilePane.setLayout(gridBagLayout6);
    configFilePane.add(cfgFilePathCombo, new GridBagConstraints(1,0,1,1, 1.0,0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
      new Insets(0,0,0,5), 250,0));
    configFilePane.add(defaultButton, new GridBagConstraints(2,0,1,1, 0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0,0,0,5), 0,0));
    configFilePane.add(reloadButton, new GridBagConstraints(3,0,1,1, 0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0,0,0,5), 0,0));
    configFilePane.add(mConfigBrowse, new GridBagConstraints(4,0,1,1,  0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0,0,0,5), 0,0));
    configFilePane.add(mLabelCfgFile, new GridBagConstraints(0,0,1,1, 0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0,5,0,2), 0, 0));
    mSettingTabItem.add(configFilePane, new GridBagConstraints(0,0,1,1, 1.0,1.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
      new Insets(0,0,0,0), 0,0));
    jScrollPane3.getViewport().add(mPropertyTable, null);
    configTablePane.setLayout(gridBagLayout7);
    configTablePane.add(jScrollPane3, new GridBagConstraints(0,1,1,1, 1.0,1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(0,10,0,0), 0,0));
    mSettingTabItem.add(configTablePane, new GridBagConstraints(0,1,1,1, 1.0,1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(0,5,5,5), 0,150));
    // The settings tab must stay at index 1, since the default, reload and browse handlers rename
    // the tab at that index.
    fileAndSettingPane.addTab(MessageFormat.format(Messages.getString("MainWindow.TabSettingFormat"), new Object[] { 
                              Messages.getString("MainWindow.TabSettingDefault")}), mSettingTabItem); //$NON-NLS-1$

    contentPane.add(fileAndSettingPane, JSplitPane.TOP);

    mMemUsageCheckBox.setText(Messages.getString("MainWindow.MonitorMemoryUsage")); //$NON-NLS-1$
    
    logLevelPane.setLayout(gridBagLayout8);
    logLevelPane.add(logLevelLabel,   
              new GridBagConstraints(0,0,1,1, 0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                     new Insets(5,5,5,5), 0,0));
    logLevelPane.add(logLevelCombo,   
              new GridBagConstraints(1,0,1,1, 1.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                     new Insets(5,0,0,5), 0,0));
    logLevelPane.add(mMemUsageCheckBox,   
              new GridBagConstraints(2,0,1,1, 1.0,0.0,GridBagConstraints.EAST, GridBagConstraints.NONE,
                                     new Insets(5,0,0,5), 0,0));
    mLogPanel.add(logLevelPane,  new GridBagConstraints(0, 0,1,1, 1.0, 0.0,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                  new Insets(0,0,0,0), 0,0));

    mXliffLabel.setText(Messages.getString("MainWindow.XLiffFileName")); //$NON-NLS-1$
    mXliffPane.setLayout(new GridBagLayout());
    mXliffPane.add(mXliffLabel,   
                   new GridBagConstraints(0,0,1,1, 0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                   new Insets(5,5,5,5), 0,0));
    mXliffPane.add(mXliffFileName,   
                   new GridBagConstraints(1,0,1,1, 1.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                   new Insets(5,5,5,5), 0,0));
    mXliffBrowseBtn.setText(Messages.getString("MainWindow.ButtonBrowse")); //$NON-NLS-1$
    mXliffPane.add(mXliffBrowseBtn,   
                   new GridBagConstraints(2,0,1,1, 0.0,0.0,GridBagConstraints.EAST, GridBagConstraints.NONE,
                   new Insets(5,5,5,5), 0,0));

    mLogPanel.add(mXliffPane,  new GridBagConstraints(0, 1,1,1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  new Insets(0,0,0,0), 250,0));

    mStyleTmplLabel.setText(Messages.getString("MainWindow.StyleTmplFileName")); //$NON-NLS-1$
    mStyleTmplPane.setLayout(new GridBagLayout());
    mStyleTmplPane.add(mStyleTmplLabel,   
                       new GridBagConstraints(0,0,1,1, 0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                       new Insets(0,5,5,5), 0,0));
    mStyleTmplPane.add(mStyleTmplFileName,   
                       new GridBagConstraints(1,0,1,1, 1.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                       new Insets(0,5,5,5), 0,0));
    mStyleTmplBrowseBtn.setText(Messages.getString("MainWindow.ButtonBrowse")); //$NON-NLS-1$
    mStyleTmplPane.add(mStyleTmplBrowseBtn,   
                       new GridBagConstraints(2,0,1,1, 0.0,0.0,GridBagConstraints.EAST, GridBagConstraints.NONE,
                       new Insets(0,5,5,5), 0,0));

    mLogPanel.add(mStyleTmplPane,  new GridBagConstraints(0, 2,1,1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  new Insets(0,0,0,0), 250,0));

    loggingPane.getViewport().add(mLogMessage, null);
    mLogPanel.add(loggingPane,  new GridBagConstraints(0, 3,1,1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                               new Insets(0,5,5,5), 0,0));
    contentPane.add(mLogPanel, JSplitPane.BOTTOM);
    getContentPane().add(contentPane, new GridBagConstraints(1,1,1,1, 0.0,1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,5,0,5),0,0));
    getContentPane().add(mStartPanel, new GridBagConstraints(1,2,1,1, 0.0,0.05, GridBagConstraints.EAST, GridBagConstraints.NONE,
                         new Insets(0,5,0,5), 0,0));

    mStartPanel.add(mExportButton, new GridBagConstraints(5,0,1,1, 1.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,3,0,0), 0, 0));
    mStartPanel.add(mRunButton, new GridBagConstraints(4,0,1,1, 1.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,3,0,0),0,0));
    mStartPanel.add(mFormatCombo, new GridBagConstraints(1,0,1,1, 1.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,3,0,3), 5,0));
    mStartPanel.add(mLocaleStr, new GridBagConstraints(3,0,1,1, 1.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,3,0,6), 8,0));
    mStartPanel.add(jLabel3, new GridBagConstraints(2,0,1,1, 1.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,6,0,0), 0,0));
    mStartPanel.add(jLabel4, new GridBagConstraints(0,0,1,1, 1.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

    // The filter radios join this group further down, so only one filter can be selected at a
    // time.
    ButtonGroup group = new ButtonGroup();

    mLogMessage.setFont(new Font("SansSerif", Font.PLAIN, 11));

    mLabelCfgFile.setText(Messages.getString("MainWindow.LabelCfgFile"));
    mLabelDir.setText(Messages.getString("MainWindow.LabelWorkingDirectory"));
    mergeFOs.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        mergeFOs_actionPerformed(e);
      }
    });
    generateEFTXSL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        generateEFTXSL_actionPerformed(e);
      }
    });
    generateNormalXSL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        generateNormalXSL_actionPerformed(e);
      }
    });
    generateExcelXSL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        generateExcelXSL_actionPerformed(e);
      }
    });
    // Shares the plain XSL handler; generateNormalXSL_actionPerformed tells the two apart by the
    // event source and writes XLIFF only for this item.
    generateNormalXSLXliff.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        generateNormalXSL_actionPerformed(e);
      }
    });
    generateXPTXSL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        generateXPTXSL_actionPerformed(e);
      }
    });
    profileXSL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        profileXSL_actionPerformed(e);
      }
    });
    generateEFTXSL.setText(Messages.getString("MainWindow.MenuTooslGenXSLEFT"));
    profileXSL.setText(Messages.getString("MainWindow.MenuToolsProfileXSL"));
    generateNormalXSL.setText(Messages.getString("MainWindow.MenuToolsGenXSLRTF"));
    generateExcelXSL.setText(Messages.getString("MainWindow.MenuToolsGenXSLExcel"));
    // These stay disabled until a template click enables them for a suitable selection.
    generateNormalXSLXliff.setEnabled(false);
    generateNormalXSLXliff.setText(Messages.getString("MainWindow.MenuToolsGenXSLRTFXLIFF"));
    generateXPTXSL.setText(Messages.getString("MainWindow.MenuToolsGenXSLXPT"));
    generateXSL.setEnabled(false);
    generateXSL.setText(Messages.getString("MainWindow.MenuToolsGenXSL"));
    logLevelCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        logLevelCombo_actionPerformed(e);
      }
    });
    menuFileRefresh.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        menuFileRefresh_actionPerformed(e);
      }
    });
    // F5 triggers the same handler as the Refresh menu item.
    menuFileRefresh.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0, false));
    menuFileRefresh.setActionCommand("Refresh");
    menuFileRefresh.setText(Messages.getString("MainWindow.MenuFileRefresh"));
    mTemplateList.setFixedCellWidth(200);
    mDataList.setFixedCellWidth(200);
    mergeFOs.setEnabled(false);
    generateFO.setEnabled(false);
    generateFO.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        generateFO_actionPerformed(e);
      }
    });
    mergeFOs.setText(Messages.getString("MainWindow.MenuToolsMergeFOs"));
    generateFO.setText(Messages.getString("MainWindow.MenuToolsGenFO"));
    mMenuTools.setText(Messages.getString("MainWindow.MenuTools"));
    mConfigBrowse.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        browseButton_actionPerformed(e);
      }
    });
    reloadButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        reloadButton_actionPerformed(e);
      }
    });
    logLevelLabel.setText(Messages.getString("MainWindow.LogLevelLabel"));
    mConfigBrowse.setText(Messages.getString("MainWindow.ButtonBrowse"));
    reloadButton.setText(Messages.getString("MainWindow.ButtonReload"));
    defaultButton.setText(Messages.getString("MainWindow.ButtonDefault"));
    mXliffBrowseBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        xliffBrowseButton_actionPerformed(e);
      }
    });

    mStyleTmplBrowseBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        styleTmplBrowseButton_actionPerformed(e);
      }
    });

    this.addWindowListener(new java.awt.event.WindowAdapter() 
    {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
    });
    contentPane.setMinimumSize(new Dimension(400, 400));

    // One listener serves Run and Export; mRunButton_actionPerformed treats the event as an export
    // only when its source is mExportButton.
    ActionListener runExportListener = new ActionListener() 
    {
      public void actionPerformed(ActionEvent e)
      {
        mRunButton_actionPerformed(e);
      }
    };
    mRunButton.addActionListener(runExportListener);
    mExportButton.addActionListener(runExportListener);
    
    mLogMessage.setEditable(false);
    mLocaleStr.setMinimumSize(new Dimension(40, 19));
    mTemplateList.addMouseListener(new java.awt.event.MouseAdapter() 
    {
      public void mouseClicked(MouseEvent e)
      {
        mTemplateList_mouseClicked(e);
      }
    });
    mDataList.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        mDataList_mouseClicked(e);
      }
    });
   
    // Grouping makes the radios exclusive; each radio's own listener sets mCurrentTarget and
    // re-filters the lists.
    group.add(mFilterAllFormatsRadio);
    group.add(mFilterPDFFormRadio);
    group.add(mFilterRTFTemplateRadio);
    group.add(mFilterExcelTemplateRadio);
    group.add(mFilterFORadio);
    group.add(mFilterXPTRadio);

    fileAndSettingPane.setSelectedIndex(0);
    defaultButton.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e)
      {
        defaultButton_actionPerformed(e);
      }
    });
    mPropertyTable.setName("mPropertyTable");
    mPropertyTable.setModel(propModel);

    // These labels are compared literally in mRunButton_actionPerformed and in the allowed lists
    // of verifyInputsWithOutput, so renaming one here means changing it there too.
    mFormatCombo.addItem("PDF");
    mFormatCombo.addItem("DOCX");
    mFormatCombo.addItem("RTF");
    mFormatCombo.addItem("HTML");
    mFormatCombo.addItem("MHTML");
    mFormatCombo.addItem("Excel");
    mFormatCombo.addItem("XLSX");
    mFormatCombo.addItem("eText");
    mFormatCombo.addItem("PDFZ");
    mFormatCombo.addItem("PDF/A");
    mFormatCombo.addItem("PDF/X");
    mFormatCombo.addItem("PDF/UA");
    mFormatCombo.addItem("eTextInboundXML");
    mFormatCombo.addItem("PPT MHTML");
    mFormatCombo.addItem("PPTX");
    mFormatCombo.addItem("JPG");
    mFormatCombo.addItem("PNG");
    mFormatCombo.addItem("Run XSLT");
    
    // PDF is preselected, so a run always has a format string.
    mFormatCombo.setSelectedIndex(0);
    
    // The order of these entries must match the indices 0 to 3 that setLogLevel maps to Logger
    // levels.
    logLevelCombo.addItem(Messages.getString("MainWindow.LogLevelSTATEMENT"));
    logLevelCombo.addItem(Messages.getString("MainWindow.LogLevelPROCEDURE"));
    logLevelCombo.addItem(Messages.getString("MainWindow.LogLevelEXCEPTION"));
    logLevelCombo.addItem(Messages.getString("MainWindow.LogLevelERROR"));
    logLevelCombo.setSelectedIndex(1);
    
    // Drops on either list or on the selector row go to a DirDropTargetListener that is given the
    // directory combo.
    new DropTarget(mDataList, new DirDropTargetListener(mDirCombo));
    new DropTarget(mTemplateList, new DirDropTargetListener(mDirCombo));
    new DropTarget(mFileSelector, new DirDropTargetListener(mDirCombo));

    // The locale field starts with the default locale string and is passed to conversions and run
    // threads.
    mLocaleStr.setText(LocaleUtil.getDefaultLocaleString());
    // Fills the lists for the startup directory; this also sets user.dir to that directory.
    searchAndSetFilesList(mCurDir);
  }

  //File | Exit action performed
  void fileExit_ActionPerformed(ActionEvent e)
  {
    // Ends the process at once, without the window closing events.
    System.exit(0);
  }

  //Help | About action performed
  void helpAbout_ActionPerformed(ActionEvent e)
  {
    // Shows the about panel in a modal plain message dialog.
    JOptionPane.showMessageDialog(this, new MainWindow_AboutBoxPanel1(), Messages.getString("MainWindow.AboutWindowTitle"), JOptionPane.PLAIN_MESSAGE); //$NON-NLS-1$
  }

////  

  private void mBrowseButton_actionPerformed(ActionEvent e)
  {
    // The chooser opens at the combo's current entry, falling back to mCurDir when nothing is
    // selected.
    String path = mCurDir;
    if (mDirCombo.getSelectedItem() != null)
      path = (String) mDirCombo.getSelectedItem();

    JFileChooser chooser = new JFileChooser(path);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int returnVal = chooser.showOpenDialog(this);
    
    if (returnVal != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    // A cancelled dialog has already returned above, so a selected directory is present here.
    path = chooser.getSelectedFile().getAbsolutePath();
    
    // new directory selected
    mCurDir = path;    
    // check if already in combo box
    int count = mDirCombo.getItemCount();
    // A linear search keeps the combo free of duplicate paths; a known path is only selected.
    for(int i=0; i<count ; i++)
    {
      String p = (String)mDirCombo.getItemAt(i);
      if (path.equals(p))
      {
        mDirCombo.setSelectedItem(path);
        searchAndSetFilesList(path);
        return;
      }
    }
    
    // not found, add it in
    mDirCombo.addItem(path);
    // setSelectedItem can fire mDirCombo_actionPerformed; mCurDir already equals path, so that
    // handler sees no change, disables the tool items and lists the same directory as well.
    mDirCombo.setSelectedItem(path);
    searchAndSetFilesList(path);
  }

  private void mDirCombo_actionPerformed(ActionEvent e)
  {
    // Starts from the current directory, so the handler lists mCurDir again when no new path was
    // chosen.
    String newDir = mCurDir;
    String path = (String)mDirCombo.getEditor().getItem();
    if (path.length() > 0 && !mCurDir.equals(newDir))
    {
      // user entered new string
      newDir = path;
    }
    // The selected item decides; for an editable combo it is also where a typed path ends up after
    // Enter.
    path = (String)mDirCombo.getSelectedItem();
    
    if (!mCurDir.equals(path))
    {
      // user selected new directory
      newDir = path;
    }
    // Only a real change resets the run buttons, updates mCurDir and adds the path to the combo if
    // it is new.
    if (!mCurDir.equals(newDir))
    {
      mRunButton.setEnabled(false);
      mExportButton.setEnabled(false);
      
      mCurDir = newDir;
      // check if already in combo box
      int count = mDirCombo.getItemCount();
      // A path already in the combo is listed and the method returns here, before the tool items
      // below are disabled.
      for(int i=0; i<count ; i++)
      {
        String p = (String)mDirCombo.getItemAt(i);
        if (newDir.equals(p))
        {
          searchAndSetFilesList(newDir);
          return;
        }
      } // for
      
      // not found, add it in
      mDirCombo.addItem(newDir);
      mDirCombo.setSelectedItem(path);
    } // if

    // Reached for an unchanged directory, as with Refresh, or after a new path was added; the old
    // selection no longer applies.
    generateFO.setEnabled(false);
    generateXSL.setEnabled(false);
    profileXSL.setEnabled(false);
    generateNormalXSLXliff.setEnabled(false);
    generateEFTXSL.setEnabled(false);
      generateXPTXSL.setEnabled(false);
    
    mergeFOs.setEnabled(false);
    mRunButton.setEnabled(false);
    mExportButton.setEnabled(false);
    
    // Lists the new or unchanged directory and rebuilds both lists.
    searchAndSetFilesList(newDir);
  } //mDirCombo_actionPerformed

  /**
    Sets the file list to display according to the
    given directory.
  */
  private void searchAndSetFilesList(String dir)
  {
    // searchDirectory returns an empty array, not null, for a path that is not a directory, so
    // setFilesList then empties both lists.
    File[] files = searchDirectory(dir);
    if (files == null) return;
    
    setFilesList(files);
  }

  /**
   * Returns no files when the path is not a directory (it does not exist (any more), or it is a
   * file), so the lists show nothing of another directory.
   */
  private File[] searchDirectory(String dir)
  {
    // A missing path and a path to a plain file both fail isDirectory and take the empty branch.
    File curDir = new File(dir); 
    if (!curDir.isDirectory()) 
    {
      // directory does not exist (any more), or the path is a file
      mCurrentFiles = new File[0];
      return mCurrentFiles;
    }
    // Records the listed directory in the process-wide user.dir property, seen by all code in the
    // JVM that reads it.
    System.setProperty("user.dir", dir);
    // These remove child components only; the list contents are replaced by setListData in
    // setFilesList.
    mDataList.removeAll();
    mTemplateList.removeAll();

    // listFiles returns the directory's entries in no guaranteed order, so they are sorted by name
    // before being cached.
    mCurrentFiles = sortFiles(curDir.listFiles());
    return mCurrentFiles;
  }

  private File[] sortFiles(File[] src)
  {
    // Selection sort, case-insensitive by name, swapping inside src itself so the caller's array
    // is reordered too; e.g. b.xml, A.rtf, c.fo: pass 0 swaps A.rtf to the front, pass 1 keeps
    // b.xml, and c.fo is copied last.
    File[] result = new File[src.length];
    for (int i = 0; i < src.length - 1; i++)
    {
      String min = src[i].getName();
      for (int j = i + 1; j < src.length; j++)
      {
        if (min.compareToIgnoreCase(src[j].getName()) > 0)
        {
          File t = src[i];
          src[i] = src[j];
          src[j] = t;
          min = src[i].getName();
        }
      }
      result[i] = src[i];
    }
    // The outer loop stops before the last slot, which then holds the largest name; the guard
    // avoids index -1 for an empty directory.
    if (src.length >= 1)
    {
      result[src.length - 1] = src[src.length - 1];
    }
    return result;
  }
  
  private byte getFileType(String fname)
  {
    // Looks at the last four characters, case-insensitively, so "Report.XML" gives XML; a name
    // shorter than four characters gives NONE.
    int extIndex = fname.length() - 4;
    if (extIndex < 0)
      return NONE;
    String ext = fname.substring(extIndex);
    if (ext.equalsIgnoreCase(".xml"))
      return XML;
    if (ext.equalsIgnoreCase(".xsl"))
      return XSL;
    if (ext.equalsIgnoreCase(".pdf"))
      return PDF;
    if (ext.equalsIgnoreCase(".rtf"))
      return RTF;
    if (ext.equalsIgnoreCase(".xls"))
      return EXCEL;
    if (ext.equalsIgnoreCase(".txt"))
      return TXT;
    if (ext.equalsIgnoreCase(".xpt"))
      return XPT;
    // Only reached when the name has at least four characters, so the three-character cut is in
    // range; "a.fo" gives FO, while "x.xlsx" or "x.docx" gives ELSE.
    ext = fname.substring(fname.length() - 3);
    if (ext.equalsIgnoreCase(".fo"))
      return FO;

    return ELSE;
  }

  private void setFilesList(File[] files)
  {
    if (files == null)
      return;

    mDataList.removeAll();
    mTemplateList.removeAll();

    // Names are collected first and pushed into the lists at the end, so the lists change once per
    // call.
    Vector dataVector = new Vector();
    Vector templateVector = new Vector();

    int len = files.length;
    for (int i = 0; i < len; i++)
    {
      File f = files[i];
      String name = f.getName();
      byte type = getFileType(name);

      // Files of type ELSE or NONE match no branch and never appear; in FILTER_FO mode FO files
      // are listed as data with XSL stylesheets as templates.
      switch (mCurrentTarget)
      {
      // With no filter the data side takes XML, FO and TXT, and the template side takes every
      // template type.
      case FILTER_NONE:
        if (type == XML || type == FO || type == TXT)
          dataVector.addElement(name);
        else if (type == XSL || type == RTF || type == PDF || type == EXCEL ||
                 type == XPT)
          templateVector.addElement(name);
        break;
      case FILTER_PDF:
        if (type == XML)
          dataVector.addElement(name);
        else if (type == PDF)
          templateVector.addElement(name);
        break;
      case FILTER_RTF:
        if (type == XML)
          dataVector.addElement(name);
        else if (type == RTF)
          templateVector.addElement(name);
        break;
      case FILTER_FO:
        if (type == XML || type == FO)
          dataVector.addElement(name);
        else if (type == XSL)
          templateVector.addElement(name);
        break;
      case FILTER_EXCEL:
        if (type == XML)
          dataVector.addElement(name);
        else if (type == EXCEL)
          templateVector.addElement(name);
        break;
      case FILTER_XPT:
        if (type == XML)
          dataVector.addElement(name);
        else if (type == XPT)
          templateVector.addElement(name);
        break;
      }
    }

    // setListData installs a new model, which clears any selection in the list.
    mDataList.setListData(dataVector);
    mTemplateList.setListData(templateVector);
  }

  private void mFilterAllFormatsRadio_actionPerformed(ActionEvent e)
  {
    // Each filter handler sets the mode and re-filters the cached mCurrentFiles, so a filter
    // change does not read the directory again.
    mCurrentTarget = FILTER_NONE;
    setFilesList(mCurrentFiles);
  }
  private void mFilterPDFFormRadio_actionPerformed(ActionEvent e)
  {
    mCurrentTarget = FILTER_PDF;
    setFilesList(mCurrentFiles);
  }
  private void mFilterRTFTemplateRadio_actionPerformed(ActionEvent e)
  {
    mCurrentTarget = FILTER_RTF;
    setFilesList(mCurrentFiles);
  }
  private void mFilterExcelTemplateRadio_actionPerformed(ActionEvent e)
  {
    mCurrentTarget = FILTER_EXCEL;
    setFilesList(mCurrentFiles);
  }
  private void mFilterFORadio_actionPerformed(ActionEvent e)
  {
    mCurrentTarget = FILTER_FO;
    setFilesList(mCurrentFiles);
  }
  private void mFilterXPTRadio_actionPerformed(ActionEvent e)
  {
    mCurrentTarget = FILTER_XPT;
    setFilesList(mCurrentFiles);
  }
  
  
  private void mDataList_mouseClicked(MouseEvent e)
  {
    // A double click opens the clicked file with the system viewer; a single click recomputes
    // which actions are enabled.
    if (e.getClickCount() == 2)
    {
      // case for double-click

      String file = (String)mDataList.getSelectedValue();
      if (file == null)
        return;
      // The path comes from the combo's selected item, not from mCurDir.
      String dir = (String)mDirCombo.getSelectedItem();

      // open the selected file
      openFile((new File(dir, file)).getAbsolutePath());
    }
    // end of double-click
    else if (e.getClickCount() == 1)
    {
      // case of single click

      generateFO.setEnabled(false);
      // Everything is disabled first and only the actions that fit the current pair are enabled
      // again, so the state depends only on the two selections.
      generateXSL.setEnabled(false);
      profileXSL.setEnabled(false);
      generateNormalXSL.setEnabled(false);
      generateNormalXSLXliff.setEnabled(false);
      generateEFTXSL.setEnabled(false);
      generateXPTXSL.setEnabled(false);
      generateExcelXSL.setEnabled(false);
      mergeFOs.setEnabled(false);
      mRunButton.setEnabled(false);
      mExportButton.setEnabled(false);

      // Each type is NONE for no selection, MULTI for several items, or the extension type of the
      // single selected name.
      byte dataType = getDataSelectionType(), tmplType = getTemplateSelectionType();
      if (tmplType != NONE)
      {
        // FO data runs without a template, so the template selection is dropped and Run and Export
        // are enabled.
        if (dataType == FO)
        {
          mTemplateList.clearSelection();
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }
        else if (dataType==XML && tmplType==XSL)
        {
          generateFO.setEnabled(true);
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }
        else if (dataType==XML && tmplType==XPT)
        {
          generateXSL.setEnabled(true);
          generateXPTXSL.setEnabled(true);
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }
        else if (dataType==XML && tmplType==RTF)
        {
          profileXSL.setEnabled(true);
          generateXSL.setEnabled(true);
          generateNormalXSLXliff.setEnabled(true);
          generateNormalXSL.setEnabled(true);
          generateEFTXSL.setEnabled(true);
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }
        else if (dataType==XML && tmplType==EXCEL)
        {
          // An Excel template enables Run and XSL generation but leaves Export disabled.
          generateXSL.setEnabled(true);
          generateExcelXSL.setEnabled(true);
          mRunButton.setEnabled(true);
        }
        else if (dataType == MULTI)
        {
          // Several data files together with a template cannot be run, so the template selection
          // is cleared and nothing is enabled.
          mTemplateList.clearSelection();
        }
        else if (dataType==XML && tmplType==PDF) // for PDF FORM
        {
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }
        else if (dataType==TXT && tmplType==RTF) // for ETextInbound
        {
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }
        else
        {
          mRunButton.setEnabled(false);
          mExportButton.setEnabled(false);
        }
      }
      else
      {
        // With no template, several selected data files can only be merged, and only when every
        // one of them is FO.
        if (dataType == MULTI) // multiple fo
        {
          // all members must be FO
          Object[] files = mDataList.getSelectedValues();
          for (int i = 0; i < files.length; i++)
          {
            String file = (String) files[i];
            // getFileType gives NONE below four characters, so every name in the data list has at
            // least four and cutting the last three is in range.
            String ext = file.substring(file.length() - 3);
            if (!ext.equalsIgnoreCase(".fo"))
            {
              // getSelectedIndex gives the lowest selected index, so the selection shrinks to that
              // one item; selecting a.fo and b.xml leaves only a.fo, with merge disabled.
              int d = mDataList.getSelectedIndex();
              mDataList.setSelectedIndex(d); // remove selection (no other way)
              return;
            }
          }
          mergeFOs.setEnabled(true);
        }
        else if (dataType == FO)
        {
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }
      }			
    }
  }

  private byte getDataSelectionType()
  {
    return getListSelectionType(mDataList);
  }
  
  private byte getTemplateSelectionType()
  {
    return getListSelectionType(mTemplateList);
  }
  
  /*
    Returns one of the type static definitions 
  */
  private byte getListSelectionType(JList list)
  {
    // Values come in index order; one value is typed by its extension, several give MULTI, none
    // gives NONE.
    Object[] selection = list.getSelectedValues();
    if (selection.length==1)
    {
      return getFileType((String)selection[0]);
    }
    else if (selection.length > 0) return MULTI;
    else return NONE;
  }

  private Properties getCurrentProperties()
  {
    // The table's model is propModel, set in jbInit; the properties returned here go to every
    // conversion and run.
    return ((PropertyTableModel)mPropertyTable.getModel()).getCurrentProperties();
  }
  
  private void mTemplateList_mouseClicked(MouseEvent e)
  {
    // Works like the data list handler, but here an FO or multiple data selection is cleared
    // instead of the template selection.
    if (e.getClickCount() == 2)
    {
      // case for double-click

      String file = (String)mTemplateList.getSelectedValue();
      if (file == null)
        return;

      String dir = (String)mDirCombo.getSelectedItem();

      // open the selected file
      openFile((new File(dir, file)).getAbsolutePath());
    }
    // end of double-click
    else if (e.getClickCount() == 1)
    {
      // case of single click

      generateFO.setEnabled(false);
      profileXSL.setEnabled(false);
      generateXSL.setEnabled(false);
      generateNormalXSLXliff.setEnabled(false);
      generateNormalXSL.setEnabled(false);
      generateEFTXSL.setEnabled(false);
      generateExcelXSL.setEnabled(false);
      generateXPTXSL.setEnabled(false);
      mergeFOs.setEnabled(false);
      mRunButton.setEnabled(false);
      mExportButton.setEnabled(false);

      byte dataType = getDataSelectionType(), tmplType = getTemplateSelectionType();
      
      // A data selection is present, so the pair decides; the branches mirror those in
      // mDataList_mouseClicked.
      if (dataType != NONE)
      {
        if (dataType == XML && tmplType == XSL)
        {
          generateFO.setEnabled(true);
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }
        else if (dataType == XML && tmplType==RTF)
        {
          generateXSL.setEnabled(true);
          profileXSL.setEnabled(true);
          generateNormalXSLXliff.setEnabled(true);
          generateNormalXSL.setEnabled(true);
          generateEFTXSL.setEnabled(true);
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }
        else if (dataType == FO || dataType == MULTI) 
        {
          // With an RTF template the XSL items stay available; they need only the template.
          mDataList.clearSelection(); // FO and XSL can't be run
          if (tmplType == RTF) // RTF can generate XSL
          {
            generateXSL.setEnabled(true);
            profileXSL.setEnabled(true);
            generateNormalXSLXliff.setEnabled(true);
            generateNormalXSL.setEnabled(true);
          }
        }
        else if (dataType==XML && tmplType==PDF) // for PDF
          // FORM
        {
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }
        else if (dataType==XML && tmplType==XPT)
        {
          generateXSL.setEnabled(true);
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
          generateXPTXSL.setEnabled(true);
        }
        else if (dataType==XML && tmplType==EXCEL)
        {
          generateXSL.setEnabled(true);
          generateExcelXSL.setEnabled(true);
          mRunButton.setEnabled(true);
        }
        else if (dataType==TXT && tmplType==RTF)
        {
          mRunButton.setEnabled(true);
          mExportButton.setEnabled(true);
        }        
        else
        {
          mRunButton.setEnabled(false);
          mExportButton.setEnabled(false);
        }
      }
      else // only template selected
      {
        // With only a template selected, the XSL generators that read only the template are
        // enabled; EFT XSL is left out because generateEFTXSL_actionPerformed also reads the data
        // selection.
        if (tmplType == RTF) // can generate xsl
        {
          generateXSL.setEnabled(true);
          profileXSL.setEnabled(true);
          generateNormalXSLXliff.setEnabled(true);
          generateNormalXSL.setEnabled(true);
        }
        if (tmplType == EXCEL) // can generate xsl
        {
          generateXSL.setEnabled(true);
          generateExcelXSL.setEnabled(true);
        }
        if (tmplType == XPT) // can generate xsl
        {
          generateXSL.setEnabled(true);
          generateXPTXSL.setEnabled(true);
        }
      }
    }
  }

  private String getXliffFileName()
  {
    // Returns null for an empty or blank field, INVALID_FILE after logging when the trimmed path
    // is not an existing regular file, and otherwise the trimmed path.
    String xliffFile = mXliffFileName.getText();
    if (xliffFile != null) {
      xliffFile = xliffFile.trim();
      if (xliffFile.length() > 0) {
        File f = new File (xliffFile);
        if (!f.exists() || !f.isFile()) {
          mLogMessage.append(Messages.getString("MainWindow.MsgInvalidXliffFile"));
          mLogMessage.append(xliffFile);
          mLogMessage.append("\n");
          return INVALID_FILE;
        }
      } else {
        // no input from xliff file name
        xliffFile = null;
      }
    }
    return xliffFile;
  }

  private String getStyleTemplateFileName()
  {
    // Same contract as getXliffFileName: null for blank, INVALID_FILE with a log line for a bad
    // path, otherwise the trimmed path.
    String styleTmplFile = mStyleTmplFileName.getText();
    if (styleTmplFile != null) {
      styleTmplFile = styleTmplFile.trim();
      if (styleTmplFile.length() > 0) {
        File f = new File (styleTmplFile);
        if (!f.exists() || !f.isFile()) {
          mLogMessage.append(Messages.getString("MainWindow.MsgInvalidStyleTmplFile"));
          mLogMessage.append(styleTmplFile);
          mLogMessage.append("\n");
          return INVALID_FILE;
        }
      } else {
        // no input from style template file name
        styleTmplFile = null;
      }
    }
    return styleTmplFile;
  }

  private void mRunButton_actionPerformed(ActionEvent e)
  {
    // Run writes to a temporary file; Export asks the user for the output file.
    boolean isExport = (e.getSource() == mExportButton);
    String format = (String)mFormatCombo.getSelectedItem();

    String dataPath = null, templatePath = null;

    // Types are worked out again from the current selections and do not rely on the state left by
    // the click handlers.
    byte dataType = getDataSelectionType(), tmplType = getTemplateSelectionType();
    
    long start = System.currentTimeMillis();
    boolean isMemMonitor = mMemUsageCheckBox.isSelected();
    File memMonFile = null;
    // Each run starts with an empty log area.
    mLogMessage.setText("");

    // XML with an XSL stylesheet uses both files as they are.
    if (dataType == XML && tmplType == XSL)
    {
      dataPath = mCurDir + mDirSeparator + mDataList.getSelectedValue();
      templatePath = mCurDir + mDirSeparator + mTemplateList.getSelectedValue();
    }
    else if (dataType == TXT && tmplType == RTF)
    // ETextInbound support
    {
      // For TXT data with an RTF template, paths are set only for eTextInboundXML; other formats
      // leave them null and verifyInputsWithOutput rejects them further down.
      if(format.equalsIgnoreCase("eTextInboundXML")) {
        dataPath = mCurDir + mDirSeparator + mDataList.getSelectedValue();
        templatePath = mCurDir + mDirSeparator + mTemplateList.getSelectedValue();
        Logger.log("data=" + dataPath + " template=" + templatePath, Logger.STATEMENT);
      }
    }
    else if (dataType == XML && tmplType == RTF)
    {
      // eText passes the RTF template to ETextRunThread unchanged; every other format first
      // converts the RTF into a temporary XSL.
      if (format.equalsIgnoreCase("eText")) {
        dataPath = mCurDir + mDirSeparator + mDataList.getSelectedValue();
        templatePath = mCurDir + mDirSeparator + mTemplateList.getSelectedValue();
      } else {
        String styleTmplFile = getStyleTemplateFileName();
        String xliffFile = getXliffFileName();
        // Either bad path stops the run before any conversion; the getter has already written the
        // reason to the log.
        if (INVALID_FILE == xliffFile || styleTmplFile == INVALID_FILE) {
          // if invalid xliff file has been input, no further process
          return;
        }

        dataPath = mCurDir + mDirSeparator + mDataList.getSelectedValue();
        String rtfPath = mCurDir + mDirSeparator + mTemplateList.getSelectedValue();

        // convert RTF to XSL
        File xsl = null;
        try
        {
          // The converted XSL goes into mTmpFolder, or the default temporary directory when that
          // is null, and is deleted at exit.
          xsl = File.createTempFile("xdo", ".xsl", mTmpFolder);
          xsl.deleteOnExit();
          RTFProcessor rtfProc = new RTFProcessor(rtfPath);
          rtfProc.setLocale(mLocaleStr.getText());
          rtfProc.setConfig(getCurrentProperties());
          rtfProc.setOutput(xsl.getAbsolutePath());
          // Extraction is switched on whenever an XLIFF file is given; the XLIFF path itself
          // reaches XDORunThread further down.
          rtfProc.setExtractXLIFF(xliffFile != null);
          rtfProc.setStyleTemplate(styleTmplFile);
          rtfProc.process();
      
          // From here the converted XSL serves as the template, though tmplType still reads RTF
          // for the choices below.
          templatePath = xsl.getAbsolutePath();
        }
        catch (IOException ex)
        {
          // A failed conversion logs a message and returns, so no run thread starts.
          mLogMessage.append(Messages.getString("MainWindow.MsgFailedToCreateTempFile"));
          return;
        }
        catch (XDOException ex)
        {
          mLogMessage.append(Messages.getString("MainWindow.MsgFailedToConvertRTFFile"));
          return;
        }
      } // (format.equalsIgnoreCase("eText"))
    }
    else if (dataType == XML && (tmplType == PDF || tmplType == EXCEL || tmplType == XPT))
    {
      // PDF forms, Excel and XPT templates go to their own run threads as they are.
      dataPath = mCurDir + mDirSeparator + mDataList.getSelectedValue();
      templatePath = mCurDir + mDirSeparator + mTemplateList.getSelectedValue();
    }
    else if (dataType == FO)
    {
      // FO data is formatted without a template.
      dataPath = mCurDir + mDirSeparator + mDataList.getSelectedValue();
      templatePath = null;
    }
    
    // .pdf is also the extension for PDF/A, PDF/X and PDF/UA, which have no branch below.
    String extension = ".pdf"; // default
    if (format.equals("RTF"))
    {
      extension = ".rtf";
    }
    
    if (format.equals("DOCX"))
    {
      extension = ".docx";
    } else if (format.equals("HTML")) {
      extension = ".html";
    } else if (format.equals("PDFZ")) {
      extension = ".zip";
    } else if (format.equals("MHTML")) {
      extension = ".mht";
    } else if (format.equals("Excel")) {
      extension = ".xls";
    } else if (format.equals("XLSX")) {
      extension = ".xlsx";
    } else if (format.equals("eText")) {
      extension = ".txt";
    } else if (format.equals("PPT MHTML")) {
      extension = ".ppt";
    } else if (format.equals("PPTX")) {
      extension = ".pptx";
    } else if (format.equals("XPT")) {
      extension = ".xpt";
    } else if (format.equals("eTextInboundXML")) {
      extension = ".xml";
    } else if (format.equals("JPG")) {
      extension = ".jpg";
    } else if (format.equals("PNG")) {
      extension = ".png";
    } else if (format.equals("Run XSLT")) {
      // For Run XSLT the extension follows the template: .fo for an RTF template, .txt for an XSL
      // or any other.
      switch(tmplType)
      {
        case RTF:
        extension = ".fo";
        break;

        case XSL:
        default:
        extension = ".txt";
      }
    }
    // A false result has already logged the rejected format and the supported list, so the method
    // simply returns.
    if (verifyInputsWithOutput(dataType, tmplType, format) == false) {
      // not supported input combination
      return;
    }

    File outfile = null;
    boolean result = false;
    try
    {
      // A cancelled export dialog returns null and the method ends quietly; a run uses a temporary
      // file deleted at exit.
      if (isExport)
      {
        outfile = openExportDialog(extension);
        if (outfile == null) return;
      }
      else
      {
        outfile = File.createTempFile("xdo", extension, mTmpFolder);
        outfile.deleteOnExit();
      }

      ///////////////////////// T H R E A D /////////////////////////////
      RunThread thread = null;
      // The thread class is chosen by template type first, so XML with a PDF template goes to the
      // PDF form thread whatever format was picked.
      if (tmplType == PDF) // PDFFORM
      {
        thread = new PDFFormRunThread(dataPath, templatePath, outfile.getAbsolutePath(), 
                                      mLocaleStr.getText(), mCurrentLogLevel);
        Properties p = getCurrentProperties();
        // The chosen format travels to the thread in the properties under the key "xdorun-format".
        p.put("xdorun-format", format);
        ((PDFFormRunThread)thread).setProperties(p);
      }
      else if (tmplType == EXCEL)
      {
        thread = new ExcelRunThread(dataPath, templatePath, outfile.getAbsolutePath(), 
                                    mLocaleStr.getText(), mCurrentLogLevel);
        Properties p = getCurrentProperties();
        ((ExcelRunThread)thread).setProperties(p);
      }
      else if (tmplType == XPT) // XPT
      {
        thread = new XPTRunThread(dataPath, templatePath, outfile.getAbsolutePath(), 
                                  mLocaleStr.getText(), mCurrentLogLevel);
        Properties p = getCurrentProperties();
        p.put("xdorun-format", format);
        ((XPTRunThread)thread).setProperties(p);
      }
      else if (format.equals("eText"))
      {
        // Reached only for XML with an RTF template and the eText format, with the RTF still
        // unconverted.
        thread = new ETextRunThread(dataPath, templatePath, outfile.getAbsolutePath(), 
                                    mLocaleStr.getText(), mCurrentLogLevel);
        Properties p = getCurrentProperties();
        ((ETextRunThread)thread).setProperties(p);
      }
      else if (format.equals("eTextInboundXML"))
      {
        // no run thread for this format: the run ends with that message
        mLogMessage.append(Messages.getString("MainWindow.OutputFormatUnSupportedList") + format + ".\n");
        return;
      }
      else if (format.equals("Run XSLT"))
      {
        // This thread gets no locale.
        thread = new XSLTRunThread(dataPath, templatePath, outfile.getAbsolutePath(), mCurrentLogLevel);
        Properties p = getCurrentProperties();
        ((XSLTRunThread)thread).setProperties(p);
      }
      else
      {
        // For XSL and FO runs this is the first XLIFF check; XML with RTF was checked before the
        // conversion.
        String xliffFile = getXliffFileName();
        if (INVALID_FILE == xliffFile) {
          // if invalid xliff file has been input, no further process
          return;
        }
        thread = new XDORunThread(dataPath, templatePath,
                        outfile.getAbsolutePath(), xliffFile, 
                        mLocaleStr.getText(), mCurrentLogLevel);
        Properties p = getCurrentProperties();
        p.put("xdorun-format", format);
        ((XDORunThread)thread).setProperties(p);
      }
      // The thread's root is the startup directory, not the listed one.
      thread.setRoot(mWorkingDirectory);
      thread.setTmpDir(mTmpFolder);
      // The run thread writes its log into pos, and UpdateTextAreaThread reads pis and appends the
      // text to the log area.
      final PipedInputStream pis = new PipedInputStream();
      final PipedOutputStream pos = new PipedOutputStream(pis);
      thread.setLogOutStream(pos);
      if (isMemMonitor) {
        // The CSV goes into the listed directory, not the temporary folder, so it stays after the
        // run and is opened at the end.
        memMonFile = File.createTempFile("MemMonLog", ".csv", new File(mCurDir));
        MemoryMonitor.setSection("*");
        MemoryMonitor.start(memMonFile.getAbsolutePath());
      }
      // Started before the run thread so the reader is already waiting when log text arrives.
      final Thread updateText = new UpdateTextAreaThread(pis, mLogMessage);
      updateText.start();
      thread.setLogThread(updateText);
      // Lowest priority so the user interface keeps getting time while the run works.
      thread.setPriority(Thread.MIN_PRIORITY);		
      ProgressDialog dialog = new ProgressDialog();

      Rectangle dialogRect = getBounds();
      // Centers the dialog on the window: with the window at x=100 and 680 wide and a 300-wide
      // dialog, x becomes 100 + (680 - 300) / 2 = 290.
      dialogRect.x += (dialogRect.width - dialog.getWidth())/2;
      dialogRect.y += (dialogRect.height - dialog.getHeight())/2;
      dialogRect.width = dialog.getWidth();
      dialogRect.height = dialog.getHeight();
      dialog.setBounds(dialogRect);

      dialog.setRunThread(thread);
      dialog.setVisible(true);

      ///////////////////////////////////// T H R E A D    E N D   /////////////////////

      long end = System.currentTimeMillis();
      // Elapsed time is measured from before the path work to when setVisible returns.
      mLogMessage.append(getElapsedTimeMessage(start, end));

      // closeStreams
      pis.close();
      pos.close();

      // result stays false when either catch below runs, which leads to the failure message.
      result = thread.getResult();
    }
    catch(IOException ioe)
    {
      // Covers a failed temporary or export file, the pipe and the memory monitor file; the
      // message adds the output path when one was chosen.
      ioe.printStackTrace();
      mLogMessage.append(Messages.getString("MainWindow.MsgFailedToCreateOutputFile") + (outfile == null ? "" : outfile.getAbsolutePath()) + "\n"); //$NON-NLS-1$
    }
    catch(Exception ex)
    {
      // Any other exception has its stack trace written into the log area.
      ByteArrayOutputStream bao = new ByteArrayOutputStream();
      ex.printStackTrace(new PrintStream(bao));
      try 
      {
        bao.close();
      } catch (IOException eo) { }
      mLogMessage.append(bao.toString());
    }
    finally
    {
      // Runs on every exit from the try, including its early returns.
      if (isMemMonitor) {
        MemoryMonitor.stop();
      }
    }
    
    // On success the output is opened with the system viewer; otherwise a failure line is added.
    if (result)
    {
      mLogMessage.append(MessageFormat.format(Messages.getString("MainWindow.MsgGeneratedSuccessfully"), new Object[] {outfile.getName()})); //$NON-NLS-1$
      mLogMessage.append("\n");
      mLogMessage.append(Messages.getString("MainWindow.MsgSpawningViewer"));
      openFile(outfile.getAbsolutePath());    //Spawn output file.
    }
    else
    {
      mLogMessage.append(Messages.getString("MainWindow.MsgFormattingFailed"));  //$NON-NLS-1$
      mLogMessage.append("\n");
    }

    // Set only when monitoring started, so the CSV is opened and its path logged.
    if (memMonFile != null) {
      openFile(memMonFile.getAbsolutePath());
      mLogMessage.append("Memory Monitor file is \'" + (memMonFile.getAbsolutePath()) + "\'\n");
    }
  }

  private void openFile(String abspath)
  {
    try
    {
      // Check if MAC platform
      String lcOSName = System.getProperty("os.name").toLowerCase();
      // On macOS the "open" command is used; everywhere else the desktop API opens the file with
      // the application registered for its type.
      final boolean MAC_OS_X = lcOSName.startsWith("mac os x");
      if (MAC_OS_X)
      {
        // pass the path as its own argument so that spaces in it are kept
        Runtime.getRuntime().exec(new String[] { "open", abspath });
        return;
      }
      else
      {
        // open the file with the application registered for its type
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
        {
          // Desktop.open returns without waiting for the viewer to close.
          Desktop.getDesktop().open(new File(abspath));
        }
        else
        {
          mLogMessage.append(Messages.getString("MainWindow.MsgNeedWin2kXP")); //$NON-NLS-1$
        }
      }
    }
    catch (IOException ex)
    {
      // An IOException from either way of opening adds the same message to the log.
      mLogMessage.append(Messages.getString("MainWindow.MsgNeedWin2kXP")); //$NON-NLS-1$
    }
  }

  private File openExportDialog(String fileExt)
  {
    try
    {
      // Stored before the filter is built, because the filter reads the field and not a parameter.
      mFileExtension = fileExt;
        
      JFileChooser saveDialog = new JFileChooser(mCurDir);
      // createTempFile picks a name not yet used in mCurDir, such as output123.pdf; deleting the
      // file right away keeps only that name as the dialog's suggestion.
      File outfile = File.createTempFile("output", fileExt, new File(mCurDir)); 
      outfile.delete();
      
      saveDialog.setFileFilter(new FileFilter()
      {
        public boolean accept(File f)
        {
          // Only files ending in the expected extension are shown; the match is case-sensitive.
          return f.getName().endsWith(mFileExtension);
        }
        public String getDescription()
        {
          return Messages.getString("MainWindow.FileDialogFilterOutputLabel") + " (*" + mFileExtension + ")";
        }
      });
      
      saveDialog.setSelectedFile(outfile);
      int result = saveDialog.showSaveDialog(this);
      if (result != JFileChooser.APPROVE_OPTION)
      {
        return null;
      }
      // The chosen file is returned as typed, with no extension appended.
      return saveDialog.getSelectedFile();
    }
    catch (Exception ex)
    {
      // Any failure, including createTempFile failing in the listed directory, logs a message and
      // returns null, which the caller treats as a cancel.
      mLogMessage.append(Messages.getString("MainWindow.MsgNeedWin2kXP")); //$NON-NLS-1$
      return null; 
    }
  }

  /**
   * Does nothing; closing is handled by the default close operation set by the caller.
   */
  private void this_windowClosing(WindowEvent e)
  {
  }

  private void defaultButton_actionPerformed(ActionEvent e)
  {
    // if not in the item, add
    int count = cfgFilePathCombo.getItemCount();
    // An empty entry stands for the default configuration and is added only once.
    boolean emptyCfgPath = false; 
    for(int i=0; i<count ; i++)
    {
      String p = (String)cfgFilePathCombo.getItemAt(i);
      if (p.equals(""))
      {
        emptyCfgPath = true;
      }
    }
    if (emptyCfgPath == false)
    {
      cfgFilePathCombo.addItem("");
    }
    // Selecting the empty entry lets reloadButton_actionPerformed load defaults as well.
    cfgFilePathCombo.setSelectedItem("");
    // Resets the table to the built-in defaults and renames the settings tab to its default title.
    propModel.setDefaultPropertyTable();
    // set title to default
    fileAndSettingPane.setTitleAt(1, MessageFormat.format(Messages.getString("MainWindow.TabSettingFormat"), //$NON-NLS-1$
                                                    new Object[] { Messages.getString("MainWindow.TabSettingDefault")})); //$NON-NLS-1$
  }

  private void reloadButton_actionPerformed(ActionEvent e)
  {
    // An empty or missing selection means defaults; otherwise the file is read again with the
    // current locale text.
    String cfgFile = (String)cfgFilePathCombo.getSelectedItem();
    if (cfgFile == null || cfgFile.length() == 0)
    {
      propModel.setDefaultPropertyTable();
    }
    else
    {
      // read file properties
      Properties fileProp = null;
      try {
        String locale = mLocaleStr.getText();
        // The locale field's text at this moment is passed to the reader.
        fileProp = ConfigReader.read(cfgFile, locale);
      }
      catch (Exception ex)
      {
        showErrorMessage(Messages.getString("MainWindow.MsgWinErrorTitle"), //$NON-NLS-1$
                    Messages.getString("MainWindow.MsgWinMsgFailedToReadConfig")); //$NON-NLS-1$
        return;
      }
      // A read error or an empty result shows an error dialog and leaves the table unchanged;
      // otherwise the file's values are merged over the defaults and the tab is renamed after the
      // file.
      if (fileProp == null || fileProp.isEmpty())
      {
        showErrorMessage(Messages.getString("MainWindow.MsgWinErrorTitle"), //$NON-NLS-1$
                    Messages.getString("MainWindow.MsgWinMsgNotXDOConfig")); //$NON-NLS-1$
        return;
      }

      // update default property with file property.
      fileProp = ConfigReader.update(propModel.getDefaultProperties(), fileProp);
      // update table
      propModel.setPropertyTable(fileProp);

      // set title to new config file
      fileAndSettingPane.setTitleAt(1, MessageFormat.format(Messages.getString("MainWindow.TabSettingFormat"), //$NON-NLS-1$
                new Object[] { new File(cfgFile).getName()}));   
    }
  }

  private void browseButton_actionPerformed(ActionEvent e)
  {
    // The chooser starts in the listed directory, or in mCurDir when the combo has no entry.
    String path = (String)mDirCombo.getSelectedItem();
    if (path == null || path.length() == 0) 
    {
      path = mCurDir; // go to current path
    }
    JFileChooser chooser = new JFileChooser(path);
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Shows folders and files ending in .xml or .cfg, matched case-sensitively.
    chooser.setFileFilter(new FileFilter()
    {
      public boolean accept(File file)
      {
        return (file.isDirectory() || 
                file.getName().endsWith(".xml") ||
                file.getName().endsWith(".cfg"));
      }
      public String getDescription()
      {
        return Messages.getString("MainWindow.FileDialogFilterXDOConfLabel") + " (*.xml, *.cfg)";
      }
    });
    int returnVal = chooser.showOpenDialog(this);
    if (returnVal != JFileChooser.APPROVE_OPTION)
    {
      // not approved
      return;
    }
    // Read and check work as in reloadButton_actionPerformed, with the same error dialogs.
    String cfgFile = chooser.getSelectedFile().getAbsolutePath();

    // read file properties
    Properties fileProp = null;
    try {
      String locale = mLocaleStr.getText();
      fileProp = ConfigReader.read(cfgFile, locale);
    }
    catch (Exception ex)
    {
      showErrorMessage(Messages.getString("MainWindow.MsgWinErrorTitle"), //$NON-NLS-1$
                  Messages.getString("MainWindow.MsgWinMsgFailedToReadConfig")); //$NON-NLS-1$
      return;
    }
    if (fileProp == null || fileProp.isEmpty())
    {
      showErrorMessage(Messages.getString("MainWindow.MsgWinErrorTitle"), //$NON-NLS-1$
                  Messages.getString("MainWindow.MsgWinMsgNotXDOConfig")); //$NON-NLS-1$
      return;
    }

    // update default property with file property.
    fileProp = ConfigReader.update(propModel.getDefaultProperties(), fileProp);
    // update table
    propModel.setPropertyTable(fileProp);

    // path should update only when found!
    cfgFilePathCombo.addItem(cfgFile);
    // The path is added only after a successful read, so the combo holds only paths that loaded.
    cfgFilePathCombo.setSelectedItem(cfgFile);

    // When the title no longer contains "(Default" the formatted title is used; otherwise a plain
    // "Setting (name)" title is set.
    if (fileAndSettingPane.getTitleAt(1).indexOf("(Default") == -1) // no default case
      fileAndSettingPane.setTitleAt(1, MessageFormat.format(Messages.getString("MainWindow.TabSettingFormat"), //$NON-NLS-1$
               new Object[] { new File(cfgFile).getName()}));   
    else
      fileAndSettingPane.setTitleAt(1, "Setting ("+(new File(cfgFile)).getName()+")");
  }

  private void xliffBrowseButton_actionPerformed(ActionEvent e)
  {
    // Only fills the text field; getXliffFileName checks the path when a run starts.
    JFileChooser chooser = new JFileChooser(mCurDir);
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setFileFilter(new FileFilter()
    {
      public boolean accept(File file)
      {
        return (file.isDirectory() || 
                file.getName().endsWith(".xliff") ||
                file.getName().endsWith(".xlif") ||
                file.getName().endsWith(".xlf"));
      }
      public String getDescription()
      {
        return Messages.getString("MainWindow.FileDialogFilterXLiffFileLabel") + " (*.xliff, *.xlif, *.xlf)";
      }
    });
    int returnVal = chooser.showOpenDialog(this);
    if (returnVal != JFileChooser.APPROVE_OPTION)
    {
      // not approved
      return;
    }
    String xliffFile = chooser.getSelectedFile().getAbsolutePath();

    // Only the absolute path is stored; nothing is read here.
    mXliffFileName.setText(xliffFile);
  }

  private void styleTmplBrowseButton_actionPerformed(ActionEvent e)
  {
    // Works like the XLIFF chooser but for RTF style templates, checked later by
    // getStyleTemplateFileName.
    JFileChooser chooser = new JFileChooser(mCurDir);
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setFileFilter(new FileFilter()
    {
      public boolean accept(File file)
      {
        return (file.isDirectory() || 
                file.getName().endsWith(".rtf"));
      }
      public String getDescription()
      {
        return Messages.getString("MainWindow.FileDialogFilterStyleTmplFileLabel") + " (*.rtf)";
      }
    });
    int returnVal = chooser.showOpenDialog(this);
    if (returnVal != JFileChooser.APPROVE_OPTION)
    {
      // not approved
      return;
    }
    String styleTmplFile = chooser.getSelectedFile().getAbsolutePath();

    // Only the absolute path is stored; nothing is read here.
    mStyleTmplFileName.setText(styleTmplFile);
  }

  private void showErrorMessage(String title, String message)
  {
    // Used for success notes as well as errors; only the title tells them apart.
    ErrorDialog error = new ErrorDialog(this, title, true);
    error.setMessage(message);

    Rectangle dialogRect = getBounds();
    dialogRect.x += (dialogRect.width - error.getWidth())/2;
    dialogRect.y += (dialogRect.height - error.getHeight())/2;
    // add height for border
    dialogRect.width = error.getWidth();
    // The dialog is centered as in mRunButton_actionPerformed, with 10 pixels more height for the
    // border.
    dialogRect.height = error.getHeight() + 10;
    error.setBounds(dialogRect);

    error.show();
  }
  
  ////////////////////
  // TOOL RELATED
  ///////////////////
  private void generateFO_actionPerformed(ActionEvent e)
  {
    // The save dialog opens in mCurDir, but the input paths below come from the combo's selected
    // item.
    JFileChooser saveDialog = new JFileChooser(mCurDir);
    saveDialog.setFileFilter(new FileFilter()
    {
      public boolean accept(File f)
      {
        return f.isDirectory() || f.getName().endsWith(".fo") || f.getName().endsWith(".xml");
      }
      public String getDescription()
      {
        return "XSL-FO (*.fo, *.xml)";
      }
    });
    int result = saveDialog.showSaveDialog(this);
    if (result != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    String saveFile = saveDialog.getSelectedFile().getAbsolutePath();
    if (saveFile == null) return;
    // Adds .fo unless the name already ends in it, so out.xml becomes out.xml.fo.
    if (!saveFile.endsWith(".fo")) 
    {
      saveFile = saveFile + ".fo";
    }

    // Uses the single selected data and template names, which the click handlers had paired as XML
    // and XSL.
    String xml = mDirCombo.getSelectedItem() + mDirSeparator + mDataList.getSelectedValue();
    String xsl = mDirCombo.getSelectedItem() + mDirSeparator + mTemplateList.getSelectedValue();
    
    mLogMessage.setText("");
    mLogMessage.repaint();
    
    // Prepare the logging
    XDOLogImpl fileLog = new XDOLogImpl();
    ByteArrayOutputStream bao = new ByteArrayOutputStream();
    fileLog.setDestination(bao);
    // Replaces the global log destination for all later Logger calls; it stays on this buffer
    // until another action replaces it.
    Logger.setLog(fileLog);
    Logger.setLevel(mCurrentLogLevel);
    //

    FOUtility fou = new FOUtility();
    FileOutputStream out = null;
    
    long start = System.currentTimeMillis();
    FileInputStream xmlStream = null;
    FileInputStream xslStream = null;
    FileInputStream in = null;
    try
    {
      xmlStream = new FileInputStream(xml);
      xslStream = new FileInputStream(xsl);
      fou.setXml(xmlStream);
      fou.setXsl(xslStream);
      // FOUtility writes the FO to a file of its own, which is then copied to the chosen path in 8
      // KB chunks.
      File file = fou.generateFO(getCurrentProperties());
      in = new FileInputStream(file);
      byte[] buff = new byte[8192];
      out = new FileOutputStream(saveFile);
      while (true)
      {
        int count = in.read(buff);
        if (count < 0) break;
        out.write(buff, 0, count);
      }
      bao.close();
    }
    catch(Exception ex)
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(baos);
      ex.printStackTrace(ps);
      ps.close();
      try 
      {
        baos.close();
      } catch (IOException exc) { }
      mLogMessage.append(baos.toString());
      return;
    }
    finally
    {
      // A stream that never opened is still null; the NullPointerException from close is absorbed
      // by the empty catch.
      try { xmlStream.close(); } catch (Exception ex) {}; 
      try { xslStream.close(); } catch (Exception ex) {}; 
      try { in.close(); } catch (Exception ex) {};
      try { out.close(); } catch (Exception ex) {};
      try { bao.close(); } catch (Exception ex) {};
      // Captured log text is appended on both the success and the failure path.
      try { mLogMessage.append(bao.toString()); } catch (Exception ex) {};
    }
    long end = System.currentTimeMillis();
    mLogMessage.append(getElapsedTimeMessage(start, end));
    // Success is reported through the same dialog as errors, with a success title.
    showErrorMessage(Messages.getString("MainWindow.MsgWinSuccessTitle"), 
                     Messages.getString("MainWindow.MsgWinMsgCreatedFO"));
    
    // update file list
    String path = (String)mDirCombo.getSelectedItem();
    // Lists the directory again so a file saved there shows up.
    searchAndSetFilesList(path);    
  }

  private void menuFileRefresh_actionPerformed(ActionEvent e)
  {
    // With the combo unchanged this re-lists the current directory and disables the tool items.
    mDirCombo_actionPerformed(e);
  }

  private void logLevelCombo_actionPerformed(ActionEvent e)
  {
    JComboBox logCombo = (JComboBox)e.getSource();
    // The index follows the entry order set in jbInit.
    int index = logCombo.getSelectedIndex();
    setLogLevel(index);
  }

  private void setLogLevel(int selectedValue)
  {
    switch(selectedValue)
    {
      case 0:
        mCurrentLogLevel = Logger.STATEMENT; 
        break;
      case 1:
        mCurrentLogLevel = Logger.PROCEDURE;
        break;
      case 2:
        mCurrentLogLevel = Logger.EXCEPTION;
        break;
      case 3:
        // Index 3 gives UNEXPECTED; any other index, such as -1 when nothing is selected, leaves
        // the level unchanged.
        mCurrentLogLevel = Logger.UNEXPECTED;
        break;
    }
  }
  
  private void profileXSL_actionPerformed(ActionEvent e)
  {
    // The check box item has already toggled itself when clicked; the flag is flipped and written
    // back so both stay in step and the XSL generators read the flag.
    mProfileXSL = !mProfileXSL;
    profileXSL.setState(mProfileXSL);
  }

  private void generateNormalXSL_actionPerformed(ActionEvent e)
  {
    Properties props = getCurrentProperties();
    // True only for the XLIFF menu item, which shares this handler.
    boolean genXliff = (e.getSource() == generateNormalXSLXliff);
    JFileChooser saveDialog = new JFileChooser(mCurDir);
    saveDialog.setFileFilter(new FileFilter()
    {
      public boolean accept(File f)
      {
        return f.isDirectory() || f.getName().endsWith(".xsl");
      }
      public String getDescription()
      {
        return "XSL Stylesheet (*.xsl)";
      }
    });
    int result = saveDialog.showSaveDialog(this);
    if (result != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    String saveFile = saveDialog.getSelectedFile().getAbsolutePath();
    String xliffFile = null;
    if (saveFile == null) return;
    // The names are derived from the chosen name: "out" gives out.xsl and out.xliff.
    if (!saveFile.endsWith(".xsl")) 
    {
      xliffFile = saveFile + ".xliff";
      saveFile = saveFile + ".xsl";
    } else {
      // Cutting off the last three characters keeps the dot, so out.xsl gives out.xliff.
      xliffFile = saveFile.substring(0, saveFile.length()-3) + "xliff";
    }
    String rtf = mDirCombo.getSelectedItem() + mDirSeparator + mTemplateList.getSelectedValue();
    
    mLogMessage.setText("");
    mLogMessage.repaint();
    
//// Prepare the logging
    XDOLogImpl fileLog = new XDOLogImpl();
    ByteArrayOutputStream bao = new ByteArrayOutputStream();
    fileLog.setDestination(bao);
    Logger.setLog(fileLog);
    Logger.setLevel(mCurrentLogLevel);
//// Prepare the logging
    
    long start = System.currentTimeMillis();
    try
    {
      RTFProcessor rtfProc = new RTFProcessor(rtf);
      rtfProc.setLocale(mLocaleStr.getText());
      rtfProc.setConfig(props);
      rtfProc.setOutput(saveFile);
      // XLIFF is written only for the XLIFF menu item; the plain item leaves the XLIFF output
      // unset.
      if (genXliff) 
        rtfProc.setXLIFFOutput(xliffFile);
      rtfProc.process();

      // PROFILING
      if (mProfileXSL) {
        // Profiles the written stylesheet in "layout" mode when profiling is switched on in the
        // menu.
        XSLTProfiler.main(new String[] { "layout", saveFile });
      }

      // Optimization
      String xmlFileName = (String)mDataList.getSelectedValue();
      // Optimization is on unless the property is set to something other than "true" (any case),
      // and runs only when a data file is selected.
      String xsltOpt = props.getProperty("xslt-xpath-optimization", "true");
      if ("true".equalsIgnoreCase(xsltOpt) && xmlFileName != null)
      {
        xmlFileName = mDirCombo.getSelectedItem() + mDirSeparator + xmlFileName;
        // Passes the saved XSL path and the full path of the selected data file.
        OptimizeXSL.optimizeFromFile(saveFile, xmlFileName);
      }
    }
    catch(Exception ex)
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(baos);
      ex.printStackTrace(ps);
      ps.close();
      try 
      {
        baos.close();
      } catch (IOException exc) { 
            Logger.log(exc, Logger.EXCEPTION);
        }
      mLogMessage.append(baos.toString());
      return;
    }
    finally
    {
      try 
      { 
        // The captured log is appended after success and after failure.
        bao.close();
        mLogMessage.append(bao.toString());
      } catch (Exception ex) { 
        Logger.log(ex);
      }
    }
    long end = System.currentTimeMillis();
    mLogMessage.append(getElapsedTimeMessage(start, end));
    showErrorMessage(Messages.getString("MainWindow.MsgWinSuccessTitle"), 
                     Messages.getString("MainWindow.MsgWinMsgCreatedXSL"));
    
    // update file list
    String path = (String)mDirCombo.getSelectedItem();
    searchAndSetFilesList(path);    
  }

  private void generateEFTXSL_actionPerformed(ActionEvent e)
  {
    JFileChooser saveDialog = new JFileChooser(mCurDir);
    saveDialog.setFileFilter(new FileFilter()
    {
      public boolean accept(File f)
      {
        return f.isDirectory() || f.getName().endsWith(".xsl");
      }
      public String getDescription()
      {
        return "XSL Stylesheet (*.xsl)";
      }
    });
    int result = saveDialog.showSaveDialog(this);
    if (result != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    String saveFile = saveDialog.getSelectedFile().getAbsolutePath();
    if (saveFile == null) return;
    if (!saveFile.endsWith(".xsl")) 
    {
      saveFile = saveFile + ".xsl";
    }
    String rtf = mDirCombo.getSelectedItem() + mDirSeparator + mTemplateList.getSelectedValue();
    // The EFT path needs a data file as well, which is why template-only clicks never enable this
    // item.
    String xmlPath = mDirCombo.getSelectedItem() + mDirSeparator + mDataList.getSelectedValue();
    
    mLogMessage.setText("");
    mLogMessage.repaint();

    // 1. convert RTF to TXT
    // 2. setXSL
    // 3. process
    // 4. create XSL    
    
//// Prepare the logging
    XDOLogImpl fileLog = new XDOLogImpl();
    ByteArrayOutputStream bao = new ByteArrayOutputStream();
    fileLog.setDestination(bao);
    Logger.setLog(fileLog);
    Logger.setLevel(mCurrentLogLevel);
//// Prepare the logging
    
    long start = System.currentTimeMillis();

    FileInputStream fi   = null;
    FileInputStream xml  = null;
    FileOutputStream out = null;
    try
    {
      // The formatted text output goes to a temporary file deleted at exit; the stylesheet is
      // written to saveFile through setXSL.
      File txt = File.createTempFile("xdo", ".txt", mTmpFolder);
      txt.deleteOnExit();
      xml = new FileInputStream(xmlPath);
      fi  = new FileInputStream(rtf);
      out = new FileOutputStream(txt);
      // Template, target XSL, output, data and configuration are all set before process runs.
      EFTProcessor eftProc = new EFTProcessor();
      eftProc.setTemplate(fi);
      eftProc.setXSL(saveFile);
      eftProc.setOutput(out);
      eftProc.setData(xml);
      eftProc.setConfig(getCurrentProperties());
      eftProc.process();

      // PROFILING
      if (mProfileXSL) {
        // Profiles the stylesheet in "etext" mode when profiling is on.
        XSLTProfiler.main(new String[] { "etext", saveFile });
      }
    }
    catch(Exception ex)
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(baos);
      ex.printStackTrace(ps);
      ps.close();
      try 
      {
        baos.close();
      } catch (IOException exc) { 
            Logger.log(exc, Logger.EXCEPTION);
        }
      mLogMessage.append(baos.toString());
      return;
    }
    finally
    {
      // Streams that never opened are null, and the NullPointerException from close is absorbed.
      try { fi.close(); } catch (Exception ex) {};
      try { xml.close(); } catch (Exception ex) {};
      try { out.close(); } catch (Exception ex) {};
      try { bao.close(); } catch (Exception ex) {};
      
      try 
      { 
        mLogMessage.append(bao.toString());
      } catch (Exception ex) { 
        Logger.log(ex);
      }
    }
    long end = System.currentTimeMillis();
    mLogMessage.append(getElapsedTimeMessage(start, end));
    showErrorMessage(Messages.getString("MainWindow.MsgWinSuccessTitle"), 
                     Messages.getString("MainWindow.MsgWinMsgCreatedXSL"));
    
    // update file list
    String path = (String)mDirCombo.getSelectedItem();
    searchAndSetFilesList(path);    
  }

  private void generateExcelXSL_actionPerformed(ActionEvent e)
  {
    // Reads only the selected Excel template; no data file is used.
    JFileChooser saveDialog = new JFileChooser(mCurDir);
    saveDialog.setFileFilter(new FileFilter()
    {
      public boolean accept(File f)
      {
        return f.isDirectory() || f.getName().endsWith(".xsl");
      }
      public String getDescription()
      {
        return "XSL Stylesheet (*.xsl)";
      }
    });
    int result = saveDialog.showSaveDialog(this);
    if (result != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    String saveFile = saveDialog.getSelectedFile().getAbsolutePath();
    if (saveFile == null) return;
    if (!saveFile.endsWith(".xsl")) 
    {
      saveFile = saveFile + ".xsl";
    }
    // The template path is built from the combo's selected item and the single selected template
    // name.
    String excelTemplFile = mDirCombo.getSelectedItem() + mDirSeparator + mTemplateList.getSelectedValue();
    
    mLogMessage.setText("");
    mLogMessage.repaint();
    
// Prepare the logging
    XDOLogImpl fileLog = new XDOLogImpl();
    ByteArrayOutputStream bao = new ByteArrayOutputStream();
    fileLog.setDestination(bao);
    Logger.setLog(fileLog);
    Logger.setLevel(mCurrentLogLevel);

    long start = System.currentTimeMillis();
    try
    {
      // The parser reads the template and writes the stylesheet straight to the chosen path.
      Excel2XSLParser parser = new Excel2XSLParser();
      parser.setTemplate(excelTemplFile);
      parser.setXSLOutput(saveFile);
      parser.process();

    }
    catch(Exception ex)
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(baos);
      ex.printStackTrace(ps);
      ps.close();
      try 
      {
        baos.close();
      } catch (IOException exc) { 
            Logger.log(exc, Logger.EXCEPTION);
        }
      mLogMessage.append(baos.toString());
      return;
    }
    finally
    {
      try 
      { 
        // The buffer is flushed and closed before its text is appended, on both the success and
        // the failure path.
        bao.flush();
        bao.close();
        mLogMessage.append(bao.toString());
      } catch (Exception ex) { 
        Logger.log(ex);
      }
    }
    long end = System.currentTimeMillis();
    mLogMessage.append(getElapsedTimeMessage(start, end));

    showErrorMessage(Messages.getString("MainWindow.MsgWinSuccessTitle"), 
                     Messages.getString("MainWindow.MsgWinMsgCreatedXSL"));
    
    // update file list
    String path = (String)mDirCombo.getSelectedItem();
    searchAndSetFilesList(path);    
  }

  private void generateXPTXSL_actionPerformed(ActionEvent e)
  {
    getCurrentProperties();
    JFileChooser saveDialog = new JFileChooser(mCurDir);
    saveDialog.setFileFilter(new FileFilter()
    {
      public boolean accept(File f)
      {
        return f.isDirectory() || f.getName().endsWith(".xsl");
      }
      public String getDescription()
      {
        return "XSL Stylesheet (*.xsl)";
      }
    });
    int result = saveDialog.showSaveDialog(this);
    if (result != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    // Adds .xsl unless the chosen name already ends in it.
    String saveFile = saveDialog.getSelectedFile().getAbsolutePath();
    if (saveFile == null) return;
    if (!saveFile.endsWith(".xsl")) 
    {
      saveFile = saveFile + ".xsl";
    }
    // Only the selected XPT template is read; no data file is used.
    String xpt = mDirCombo.getSelectedItem() + mDirSeparator + mTemplateList.getSelectedValue();
    
    mLogMessage.setText("");
    mLogMessage.repaint();
    
// Prepare the logging
    XDOLogImpl fileLog = new XDOLogImpl();
    ByteArrayOutputStream bao = new ByteArrayOutputStream();
    fileLog.setDestination(bao);
    Logger.setLog(fileLog);
    Logger.setLevel(mCurrentLogLevel);

    long start = System.currentTimeMillis();
    try
    {
      // The static converter on XPTRunThread reads the template path and writes the stylesheet.
      XPTRunThread.convertXPT2XSL(xpt, saveFile);
    }
    catch(Exception ex)
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(baos);
      ex.printStackTrace(ps);
      ps.close();
      try 
      {
        baos.close();
      } catch (IOException exc) { 
            Logger.log(exc, Logger.EXCEPTION);
        }
      mLogMessage.append(baos.toString());
      return;
    }
    finally
    {
      try 
      { 
        bao.close();
        mLogMessage.append(bao.toString());
      } catch (Exception ex) { 
        Logger.log(ex);
      }
    }
    long end = System.currentTimeMillis();
    mLogMessage.append(getElapsedTimeMessage(start, end));

    showErrorMessage(Messages.getString("MainWindow.MsgWinSuccessTitle"), 
                     Messages.getString("MainWindow.MsgWinMsgCreatedXSL"));
    
    // update file list
    String path = (String)mDirCombo.getSelectedItem();
    searchAndSetFilesList(path);    
  }

  private String getElapsedTimeMessage(long t1, long t2)
  {
    // Milliseconds become seconds as a double, e.g. 1234 ms gives 1.234 in the formatted message.
    return MessageFormat.format(Messages.getString("MainWindow.MsgTotalTimeFormat"), new Object[] {new Double((t2-t1)/1000.0)}); //$NON-NLS-1$
  }
  
  private void mergeFOs_actionPerformed(ActionEvent e)
  {
    JFileChooser saveDialog = new JFileChooser(mCurDir);
    saveDialog.setFileFilter(new FileFilter()
    {
      public boolean accept(File f)
      {
        return f.isDirectory() || f.getName().endsWith(".fo") || f.getName().endsWith(".xml");
      }
      public String getDescription()
      {
        return "XSL-FO (*.fo, *.xml)";
      }
    });
    int result = saveDialog.showSaveDialog(this);
    if (result != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    String saveFile = saveDialog.getSelectedFile().getAbsolutePath();
    if (saveFile == null) return;
    // Names ending in .fo or .xml are kept; any other name gets .fo added.
    if (!saveFile.endsWith(".fo") && !saveFile.endsWith(".xml")) 
    {
      saveFile = saveFile + ".fo";
    }

    mLogMessage.setText("");

    // Prepare the logging
    XDOLogImpl fileLog = new XDOLogImpl();
    ByteArrayOutputStream bao = new ByteArrayOutputStream();
    fileLog.setDestination(bao);
    Logger.setLog(fileLog);
    Logger.setLevel(mCurrentLogLevel);
    //

    Object[] items = mDataList.getSelectedValues();
    // Every selected data name becomes a full path in selection order; the click handler enables
    // merging only when all are FO.
    String[] files = new String[items.length];
    for (int i=0; i<items.length; i++) 
    {
      files[i] = mDirCombo.getSelectedItem() + mDirSeparator + items[i];
    }

    // merge FO to saveFile
    FileOutputStream fo = null;
    InputStream is = null;
    // The merged result arrives as a stream and is copied to the file one byte at a time.
    try
    {
      is = oracle.xdo.template.fo.util.FOUtility.mergeFOs(files, getCurrentProperties());
      fo = new FileOutputStream(saveFile);
      int dat;
      while((dat = is.read()) != -1 )
      {
        fo.write(dat);
      }
    }
    catch(Exception ex)
    {
      showErrorMessage(Messages.getString("MainWindow.MsgWinErrorTitle"), 
                     Messages.getString("MainWindow.MsgWinMsgMergeError"));
      // The trace goes into the log buffer, which the finally block shows after the error dialog.
      ex.printStackTrace(new PrintStream(bao));
      return;
    }
    finally
    {
      try { is.close(); } catch (Exception ex) {};
      try { fo.close(); } catch (Exception ex) {};
      try
      {
        bao.close();
        // setText replaces the whole log area with the captured text rather than appending to it.
        mLogMessage.setText(bao.toString());
      } catch (Exception ex) {}
    }
    showErrorMessage(Messages.getString("MainWindow.MsgWinSuccessTitle"), 
                     Messages.getString("MainWindow.MsgWinMsgMergeOK"));
    
    // update file list
    String path = (String)mDirCombo.getSelectedItem();
    searchAndSetFilesList(path);    
  }

  private boolean verifyInputsWithOutput(byte dataType, byte tmplType, String format) {
    // The allowed list starts empty, so any combination not named below allows no format and is
    // rejected.
    boolean result = false;
    String[] allowedList = new String[0];
    // The data type is checked first; FO data ignores the template type, and MULTI data falls to
    // the default case and allows nothing.
    switch (dataType) {
      case XML:
      switch (tmplType)
      {
        case FO:
        break;

        case MULTI:
        break;

        case RTF:
        // XML with RTF is the only pair that allows eText as well as Run XSLT.
        allowedList = new String[] {"PDF", "DOCX", "RTF", "HTML", "MHTML", "Excel", "XLSX", "eText", "PDFZ", "PDF/A", "PDF/X", "PDF/UA", "PPT MHTML", "PPTX", "JPG", "PNG", "Run XSLT"};
        break;

        case PDF:
        allowedList = new String[] {"PDF"};
        break;

        case EXCEL:
        allowedList = new String[] {"Excel"};
        break;

        case TXT:
        break;

        case XPT:
        // An XPT template allows neither eText nor Run XSLT.
        allowedList = new String[] {"PDF", "DOCX", "RTF", "HTML", "MHTML", "Excel", "XLSX", "PDFZ", "PDF/A", "PDF/X", "PDF/UA", "PPT MHTML", "PPTX", "JPG", "PNG"};
        break;

        case XSL:
        // XSL allows Run XSLT but not eText.
        allowedList = new String[] {"PDF", "DOCX", "RTF", "HTML", "MHTML", "Excel", "XLSX", "PDFZ", "PDF/A", "PDF/X", "PDF/UA", "PPT MHTML", "PPTX", "JPG", "PNG", "Run XSLT"};
        break;

        default:
      }
      break;

      case XSL:
      break;

      case FO:
      // FO data allows the document formats but neither eText nor Run XSLT.
      allowedList = new String[] {"PDF", "DOCX", "RTF", "HTML", "MHTML", "Excel", "XLSX", "PDFZ", "PDF/A", "PDF/X", "PDF/UA", "PPT MHTML", "PPTX", "JPG", "PNG"};
      break;

      case TXT:
      switch (tmplType)
      {
        // TXT data with an RTF template allows only eTextInboundXML.
        case RTF:
        // only eTextInboundXML allowed
        allowedList = new String[] {"eTextInboundXML"};
        break;

        default:
      }
      break;
      
      default:
    }

    // An exact, case-sensitive match against the combo's labels.
    for (String s : allowedList)
    {
      if (s.equals(format)) {
        result = true;
        break;
      }
    }

    // A rejection logs the format, then the allowed ones joined by commas; XML with a PDF template
    // and DOCX logs "DOCX." followed by "PDF.".
    if (result == false) {
      // show error message with supported list
      mLogMessage.append(Messages.getString("MainWindow.OutputFormatUnSupportedList"));
      mLogMessage.append(format + ".\n");
      mLogMessage.append(Messages.getString("MainWindow.OutputFormatSupportedList"));
      for (int i = 0; i < allowedList.length; i++) {
        if (i>0) {
          mLogMessage.append(", ");
        }
        mLogMessage.append(allowedList[i]);
      }
      mLogMessage.append(".\n");
    }
    return result;
  }
}
