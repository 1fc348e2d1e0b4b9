package oracle.xdo.runner;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * The property table model is used to provide a means of conveying the table of properties between the GUI
 * front end and the run thread.
 */
public class PropertyTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 8019137213072965468L;

private String[] columnNames  = {
  Messages.getString("PropertyTableModel.Key"),
  Messages.getString("PropertyTableModel.Value")
  };

  /** The actual properties hashmap */
  private Properties prop       = null;

  /** Whether or not the table creation is finished.  This prevents recalculations upon initialization */
  private boolean tableInit = false;

  /** Default constructor initializes default property values */
  public PropertyTableModel()  {
    // Add the column headers
    columnIdentifiers.addElement(columnNames[0]);
    columnIdentifiers.addElement(columnNames[1]);
    this.prop = getDefaultProperties();
    this.setPropertyTable();
  }

  /** Constructs the table from the given properties */
  public PropertyTableModel(Properties p) {
    // Add the column headers
    columnIdentifiers.addElement(columnNames[0]);
    columnIdentifiers.addElement(columnNames[1]);
    this.setPropertyTable(p);
  }

  /** Initializes the default set of properties */
  public Properties getDefaultProperties() {
    // Each init call puts into the same Properties, so a later call would overwrite a key set by
    // an earlier one. Insertion order has no other effect because the table is sorted.
    Properties p = new Properties();
    initSystemProperties(p);
    initFOProperties(p);
    initRTFProperties(p);
    initPDFProperties(p);
    initHTMLProperties(p);
    initXLSXProperties(p);
    initRTFOutProperties(p);
    initOutProperties(p);

    // XSLT Transform properties
    initXSLTProperties(p);

    // E-Text output properties
    initETextOutProperties(p);
    return p;
  }

  /** Constructs a properties hash for the current values in the table */
  public Properties getCurrentProperties() {
    // Rebuilds the same Properties object the table was set from, so an instance passed to
    // setPropertyTable(p) changes too. Rows with an empty key or empty value are dropped. That
    // includes the trailing blank entry row and every default whose value is "". Every cell must
    // hold a String or the cast fails.
    this.prop.clear();
    int size = this.dataVector.size();
    for(int i = 0; i < size; ++i)    {
      Vector row = this.dataVector.elementAt(i);
      String key = (String)row.elementAt(0);
      String val = (String)row.elementAt(1);
      if ((key.length() != 0) && (val.length() != 0))      {
        this.prop.put(key, val);
      }
    }
    return this.prop;
  }

  /** Initialize general system properties */
  private void initSystemProperties(Properties prop) {
    // System properties
     prop.put("system-temp-dir", new File(System.getProperty("java.io.tmpdir")).getAbsolutePath());
     prop.put("system-cache-page-size","50");
     prop.put("system-compressed-tmp-file", "false");
     prop.put("fo-multi-threads", "false");
     prop.put("xml-ignore-doctype", "false");
     prop.put("etext-bigdecimal-mode", "false");
  }

  /** Initialize FO properties */
  private void initFOProperties(Properties prop) {
    prop.put("fo-prevent-variable-header", "false");
    prop.put("fo-chunk-size", "10000000");
    prop.put("fo-fixed-lineheight", "false");
    prop.put("fo-merge-conflict-resolution", "false");
    prop.put("digit-substitution", "");
    //XSLT VM
    prop.put("xslt-xdoparser","true");
    prop.put("xslt-scalable","true");
    prop.put("xslt-runtime-optimization","true");
    prop.put("xslt-xpath-optimization","true");
    prop.put("xslt-forward-read","false");
    prop.put("xdk-secure-io-mode","true");
    prop.put("xdk-ignore-invalid-char","true");
    prop.put("fo-preserve-whitespace","false");
    prop.put("fo-trim-leading-whitespaces","false");
    prop.put("fo-soften-page-break","false");
  }

  /** Initialize XSLT preference properties */
  private void initXSLTProperties(Properties prop) {
    //XSLT Definitions
    prop.put("xslt._XDOCALENDAR","'GREGORIAN'");
    prop.put("xslt._XDOTIMEZONE","'GMT'");
    prop.put("xslt._XDODFOVERRIDE","';'");
    prop.put("xslt._XDOCURMASKS","';'");
    prop.put("xslt._XDONFSEPARATORS","''");
  }

  /** Initialize RTF properties */
  private void initRTFProperties(Properties prop) {
       prop.put("rtf-extract-attribute-sets", "false");
       prop.put("rtf-rewrite-xpath", "true");
       prop.put("rtf-adj-table-border-overlap", "false");
  }

  /** Initialize PDF properties */
  private void initPDFProperties(Properties prop) {
    prop.put("pdf-compression", "true");
    prop.put("pdf-hide-toolbar", "false");
    prop.put("pdf-hide-menubar", "false");
    prop.put("pdf-security", "false");
    prop.put("pdf-open-password", "");
    prop.put("pdf-permissions", "0");
    prop.put("pdf-permissions-password", "");
    prop.put("pdf-encryption-level", "0");
    // Permisssions
    prop.put("pdf-no-printing", "false");
    prop.put("pdf-no-changing-the-document", "false");
    prop.put("pdf-no-cceda", "false");
    prop.put("pdf-no-accff", "false");
    prop.put("pdf-enable-accessibility", "true");
    prop.put("pdf-enable-copying", "false");
    prop.put("pdf-printing-allowed", "0");
    prop.put("pdf-replace-smartquotes", "true");
    prop.put("pdf-dvt-no-opacity-no-gradient-shading", "false");
  }

  /** Initialize HTML properties */
  private void initHTMLProperties(Properties prop) {
      prop.put("html-image-base-uri", "");
      prop.put("html-image-dir", "");
      prop.put("html-css-base-uri", "");
      prop.put("html-css-dir", "");
      prop.put("make-accessible", "false");
      prop.put("html-output-charset", "UTF-8");
      prop.put("html-outputtype", "");
      prop.put("html-replace-smartquotes", "true");
      prop.put("html-show-footer", "true");
      prop.put("html-show-header", "true");
  }

  /** Initialize XLSX Properties */
  private void initXLSXProperties(Properties prop) {
    prop.put("xlsx-show-gridlines", "false");
    prop.put("xlsx-page-break-as-new-sheet", "true");
    prop.put("xlsx-min-column-width", "");
    prop.put("xlsx-min-row-height", "");
    prop.put("xlsx-keep-values-in-same-column", "false");
  }

  /** Initialize RTF output properties */
  private void initRTFOutProperties(Properties prop) {
    prop.put("rtf-output-default-font", "");
  }

  /** Initialize some other output properties */
 private void initOutProperties(Properties prop) {
    prop.put("pptx-native-chart", "false");
 }

  /** Initialize the E-Text output properties */
  private void initETextOutProperties(Properties prop) {
    prop.put("etext-utf8-bom", "false");
  }

  /** Sets the property hash for the table back to the system defaults */
  public void setDefaultPropertyTable() {
    this.prop = getDefaultProperties();
    this.setPropertyTable();
  }

  /**
   * The actual function that sets the properties into the table.  This handles sorting through the
   * passed properties object
   */
  public void setPropertyTable(Properties prop)  {
    this.prop = prop;
    setPropertyTable();
  }

  /** Common code for setting up the table */
  private void setPropertyTable() {
    // Cleared so the row removals and additions below do not make fireTableChanged append blank
    // rows.
    tableInit = false;
    int size = this.getRowCount();
    // Always removing index 0 empties the table; removing by i would skip rows as indexes shift.
    for(int i = 0; i < size; ++i) this.removeRow(0);
    Object[] keys = new Object[prop.size()];
    int idx = 0;
    Enumeration em = prop.keys();
    while (em.hasMoreElements())
    {
      keys[idx] = em.nextElement();
      ++idx;
    }
    keys = this.sortObjects(keys);
    size = keys.length;
    for(int i = 0; i < size; ++i)    {
      String key = (String)keys[i];
      String[] data = { key, this.prop.getProperty(key, "") };
      this.addRow(data);
    }
    // One empty row is always left at the end for typing a new property.
    this.addRow(new String[] { "", "" });
    tableInit = true;
  }

  /** Common code for sorting data */
  private Object[] sortObjects(Object[] src) {
    // Property keys arrive as Object[], so this branch applies only when a File[] is passed.
    if ((src instanceof File[])) return sortFiles((File[])src);
    Object[] result = new Object[src.length];
    for(int i = 0; i < src.length-1; ++i)    {
      String min = src[i].toString();
      for(int j = i + 1; j < src.length; ++j)      {
        if (min.compareToIgnoreCase(src[j].toString()) <= 0) continue;
        Object t = src[i];
        src[i] = src[j];
        src[j] = t;
        min = src[i].toString();
      }
      result[i] = src[i];
    }
    if (src.length >= 1) result[(src.length - 1)] = src[(src.length - 1)];
    return result;
  }

  /** Sorting for the Files array */
  private File[] sortFiles(File[] src) {
    File[] result = new File[src.length];
    for(int i = 0; i < src.length - 1; ++i)    {
      String min = src[i].getName();
      for(int j = i + 1; j < src.length; ++j)      {
        if (min.compareToIgnoreCase(src[j].getName()) <= 0) continue;
        File t = src[i];
        src[i] = src[j];
        src[j] = t;
        min = src[i].getName();
      }
      result[i] = src[i];
    }
    if (src.length >= 1) result[(src.length - 1)] = src[(src.length - 1)];
    return result;
  }

  /**
   * Add a new row to the properties table if the current table row is completely filled.
   * @param e the table event
   */
  public void fireTableChanged(TableModelEvent e)  {
    super.fireTableChanged(e);
    // Runs only after setPropertyTable has finished. Once the last row has both key and value, a
    // new blank row is appended. That addRow fires this method again, but the new last row is
    // empty, so it stops there.
    if ((this.tableInit) && (this.dataVector.size() > 0))
    {
      Vector value = this.dataVector.lastElement();
      String key = (String)value.elementAt(0);
      String val = (String)value.elementAt(1);
      if ((key.length() != 0) && (val.length() != 0))
      {
        String[] data = { "", "" };
        this.addRow(data);
      }
    }
  }
}
