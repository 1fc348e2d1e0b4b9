package oracle.xdo.runner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import oracle.dss.graph.Graph;
import oracle.xml.parser.v2.XMLParser;

public class MainWindow_AboutBoxPanel1 extends JPanel
{
  private GridBagLayout layoutMain = new GridBagLayout();
  private JPanel jPanel1 = new JPanel();
  private JSeparator jSeparator1 = new JSeparator();
  private JPanel jPanel2 = new JPanel();
  private JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private JLabel jLabel3 = new JLabel();
  /**
   * Holds two columns, component and version, set up in initversionTable; jTable1 displays this
   * model.
   */
  private DefaultTableModel versionTable = new DefaultTableModel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable();

  /**
   * Any exception from filling the table or from layout is printed, and the panel shows whatever
   * was built so far.
   */
  public MainWindow_AboutBoxPanel1()
  {
    try
    {
      initversionTable();
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception
  {
    this.setLayout(layoutMain);
    this.setSize(new Dimension(381, 220));
    this.setPreferredSize(new Dimension(380, 225));
    jPanel1.setLayout(gridBagLayout1);
    jPanel2.setLayout(gridBagLayout2);
    jLabel1.setText(Messages.getString("MainWindow_AboutBoxPanel1.ApplicationName"));
    jLabel2.setText("Copyright (C) 2003, 2013 Example Vendor. All rights reserved.");
    jLabel3.setText(Messages.getString("MainWindow_AboutBoxPanel1.ComponentVersion"));

    jScrollPane1.setPreferredSize(new Dimension(454, 150));
    jScrollPane1.setSize(new Dimension(394, 150));
    jScrollPane1.setBounds(new Rectangle(0, 20, 394, 200));
    jTable1.setModel(versionTable);

    jPanel1.add(jLabel1,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                       , GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    jPanel1.add(jLabel2,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(jPanel1,
             new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                    , GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(3, 3, 3, 3), 0, 0));
    this.add(jSeparator1,
             new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                    , GridBagConstraints.WEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(jLabel3,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                       , GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(3, 0, 3, 0), 0, 0));
    jScrollPane1.getViewport().add(jTable1, null);

    jPanel2.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(jPanel2,
             new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                                    , GridBagConstraints.SOUTHWEST,
                                    GridBagConstraints.BOTH,
                                    new Insets(3, 3, 3, 3), 0, 0));
  }

  /**
   * Row order is fixed: core version, the optional parser row, graph, XML parser library, Java VM,
   * installation directory. setNumRows(8) then pads with empty rows: with all six rows present two
   * blank rows follow; if the parser row was dropped, three.
   */
  private void initversionTable()
  {
    versionTable.setColumnIdentifiers(new String[]
        {Messages.getString("MainWindow_AboutBoxPanel1.TableLabelComponent"),
        Messages.getString("MainWindow_AboutBoxPanel1.TableLabelVersion")});

    versionTable.addRow(getXDOVersion());

    String[] versionStr = getXDOParserVersion();

    if (versionStr != null)
    {
      versionTable.addRow(versionStr);
    }

    versionTable.addRow(getBIBeansGraphVersion());
    versionTable.addRow(getXDKVersion());
    versionTable.addRow(getJavaVMVersion());
    versionTable.addRow(getInstallationDirectory());
    versionTable.setNumRows(8);
  }

  private String[] getJavaVMVersion()
  {
    return new String[]
        {Messages.getString("MainWindow_AboutBoxPanel1.5"),
        System.getProperty("java.vm.version") + " (" +
        System.getProperty("java.home") + ")"};
  }

  private String[] getBIBeansGraphVersion()
  {
    Graph graph = new Graph();
    String v = graph.getVersion();
    return new String[]
        {
        Messages.getString("MainWindow_AboutBoxPanel1.BICHART"), v};
  }

  /**
   * Reads the static VERSION_SHORT field by reflection, so the panel still builds when that class
   * or field is missing; those cases keep the "unavailable" message.
   */
  private String[] getXDOVersion()
  {
    String versionVal = Messages.getString("MainWindow_AboutBoxPanel1.MessageUnavailable");
    try
    {
      Class metainfo = Class.forName("oracle.xdo.common.MetaInfo");
      Field versionField = metainfo.getDeclaredField("VERSION_SHORT");
      versionVal = (String)versionField.get(null);
    }
    catch (ClassNotFoundException e)
    {
    }
    catch (NoSuchFieldException e)
    {
    }
    catch (IllegalAccessException e)
    {
    }
    return new String[]
        {
        Messages.getString("MainWindow_AboutBoxPanel1.XDOCORE"), versionVal};
  }

  /**
   * Unlike the parser lookup below, this calls XMLParser directly and always yields a row, passing
   * its release string through getXDKVersionString.
   */
  private String[] getXDKVersion()
  {
    String versionStr;
    String[] data = new String[2];

    versionStr = XMLParser.getReleaseVersion();
    data[0] = Messages.getString("MainWindow_AboutBoxPanel1.XDK");
    data[1] = getXDKVersionString(versionStr);
    return data;
  }

  /**
   * Looks up a static getReleaseVersion method by reflection and invokes it with no arguments; any
   * exception, including a missing class, returns null, and initversionTable then omits the row.
   */
  private String[] getXDOParserVersion()
  {
    String[] data = null;
    try
    {
      Class xdoxmlparser = Class.forName("oracle.xdo.parser.v2.XMLParser");
      Method getReleaseVersion = xdoxmlparser.getMethod("getReleaseVersion",
          new Class[0]);
      String ver = (String)getReleaseVersion.invoke(xdoxmlparser, null);
      data = new String[2];
      data[0] = Messages.getString("MainWindow_AboutBoxPanel1.XDOPARSER");
      data[1] = getXDKVersionString(ver);
    }
    catch (Exception e)
    {
    }
    return data;
  }

  /**
   * Drops everything before the first decimal digit and trims the rest: for "XML Parser 10.1.3 "
   * the scan stops at index 11 and the result is "10.1.3". With no digit at all, including an
   * empty string, the "unknown" message is returned.
   */
  private String getXDKVersionString(String versionStr)
  {
    int len = versionStr.length();
    String result;
    int index = -1;
    result = Messages.getString("MainWindow_AboutBoxPanel1.MessageUnknown");
    for (int i = 0; i < len; i++)
    {
      char ch = versionStr.charAt(i);
      if ('0' <= ch && ch <= '9')
      {
        index = i;
        break;
      }
    }
    if (index != -1)
    {
      result = versionStr.substring(index).trim();
    }
    return result;
  }

  /**
   * Reports the JVM's working directory, which is the installation folder only when the
   * application is launched from there.
   */
  private String[] getInstallationDirectory()
  {
    String curDir = System.getProperty("user.dir");
    return new String[]
        {
        Messages.getString("MainWindow_AboutBoxPanel1.INSTALLDIR"), curDir};
  }
}
