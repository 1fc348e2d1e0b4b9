/*
 * Checks the eText path end to end. RTF templates are built in memory as a setup table plus
 * record-definition tables and run through ETextRunThread.runEText over one invoice data file. The
 * written bytes are then compared with the expected fixed-width or delimited text. Another test
 * has EFTProcessor keep the XSL it generates from the same template, runs that XSL through
 * XSLTRunThread, and requires byte-identical output. All helpers write into one class-wide
 * temporary folder under fixed names, so each call overwrites the d.xml, t.rtf and o.txt left by
 * the previous one.
 */
package oracle.xdo.runner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import oracle.xdo.template.EFTProcessor;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ETextTest
{
  @ClassRule
  public static TemporaryFolder sDir = new TemporaryFolder();

  static final String DATA = "<R><INVOICE><CUSTOMER>Caf\u00e9</CUSTOMER><TOTAL>150</TOTAL>"
    + "<DATE>2024-01-02</DATE><ITEM><NAME>Apple</NAME><PRICE>10</PRICE></ITEM>"
    + "<ITEM><NAME>Pear</NAME><PRICE>2.5</PRICE></ITEM></INVOICE></R>";

  /**
   * Builds one RTF table row. Cell i gets its right edge at i*1500 twips, so three cells end at
   * 1500, 3000 and 4500. Each cell text is closed by \cell, and the row is closed by \row and a
   * newline.
   */
  static String row(String... cells)
  {
    StringBuilder sb = new StringBuilder("\\trowd");
    for (int i = 1; i <= cells.length; i++)
      sb.append("\\cellx").append(i * 1500);
    sb.append("\\pard\\intbl ");
    for (String c : cells)
      sb.append(c).append("\\cell ");
    return sb.append("\\row\n").toString();
  }

  /**
   * The setup table declares a fixed-position template, iso-8859-1 output and line-feed record
   * ends. The INVOICE level writes one HDR record: the literal INV in positions 1-3, CUSTOMER
   * right-padded with spaces to 8, TOTAL left-padded with zeros to 6, and DATE. Inside it, the
   * ITEM level writes one ITM record per item, with PRICE as 0.00 left-padded with spaces to 5.
   * For example, TOTAL 150 becomes 000150.
   */
  static final String FIXED = "{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\\pard Setup\\par\n"
    + row("TEMPLATE TYPE", "FIXED_POSITION_BASED") + row("OUTPUT CHARACTER SET", "iso-8859-1")
    + row("NEW RECORD CHARACTER", "Line Feed") + "\\pard\\par\n" + row("<LEVEL>", "INVOICE")
    + row("<POSITION>", "<LENGTH>", "<FORMAT>", "<PAD>", "<DATA>", "<COMMENTS>")
    + row("<NEW RECORD>", "HDR") + row("1", "3", "Alpha", "R, ' '", "\\lquote INV\\rquote ", "type")
    + row("4", "8", "Alpha", "R, ' '", "CUSTOMER", "") + row("12", "6", "Number", "L, '0'", "TOTAL", "")
    + row("18", "8", "Date, YYYYMMDD", "", "DATE", "") + row("<LEVEL>", "ITEM")
    + row("<NEW RECORD>", "ITM") + row("1", "3", "Alpha", "", "'ITM'", "")
    + row("4", "6", "Alpha", "", "NAME", "") + row("12", "5", "Number, 0.00", "L, ' '", "PRICE", "")
    + row("<END LEVEL>", "ITEM") + row("<END LEVEL>", "INVOICE") + "}";

  static File write(String name, String text) throws Exception
  {
    File f = new File(sDir.getRoot(), name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  /** Runs ETextRunThread as the viewer does; returns the output bytes, null when it failed. */
  static byte[] run(String template) throws Exception
  {
    File data = write("d.xml", DATA), out = new File(sDir.getRoot(), "o.txt");
    File tmpl = write("t.rtf", template);
    ETextRunThread t = new ETextRunThread(data.getPath(), tmpl.getPath(), out.getPath(), "en-US", 1);
    t.setProperties(new Properties());
    t.setTmpDir(sDir.getRoot());
    t.setLogOutStream(new ByteArrayOutputStream());
    // A false result from runEText turns into null. Because the log went to a discarded buffer,
    // callers only learn success or failure.
    return t.runEText(data.getPath(), tmpl.getPath(), out.getPath()) ? Files.readAllBytes(out.toPath())
      : null;
  }

  @Test
  public void fixedPositionRecords() throws Exception
  {
    // The output is decoded as ISO-8859-1 because FIXED sets that character set, so é is one byte
    // and "Café" padded to 8 keeps the later columns aligned. For the item "Apple", NAME fills
    // positions 4-9 as "Apple " and positions 10-11 are left as spaces. PRICE fills 12-16: 10
    // becomes "10.00" and 2.5 becomes " 2.50".
    assertEquals("INVCaf\u00e9    00015020240102\nITMApple   10.00\nITMPear     2.50\n",
      new String(run(FIXED), "ISO-8859-1"));
  }

  @Test
  public void delimitedRecords() throws Exception
  {
    // A delimiter-based template has no positions. The maximum length 3 cuts "Apple" to "App", the
    // <DELIMITER> row inserts ';' between the two fields, and each record ends with CR LF.
    String t = "{\\rtf1\\ansi " + row("TEMPLATE TYPE", "DELIMITER_BASED")
      + row("NEW RECORD CHARACTER", "Carriage Return Line Feed") + row("<LEVEL>", "ITEM")
      + row("<MAXIMUM LENGTH>", "<FORMAT>", "<DATA>", "<COMMENTS>") + row("<NEW RECORD>", "ITM")
      + row("3", "Alpha", "NAME", "") + row("<DELIMITER>", "", "';'", "")
      + row("10", "Number, 0.00", "PRICE", "") + row("<END LEVEL>", "ITEM") + "}";
    assertEquals("App;10.00\r\nPea;2.50\r\n", new String(run(t), StandardCharsets.UTF_8));
  }

  @Test
  public void generatedXslGivesTheSameText() throws Exception
  {
    // The names g.xsl and g.txt differ from run's o.txt, so the two outputs being compared never
    // share a file.
    File xsl = new File(sDir.getRoot(), "g.xsl"), txt = new File(sDir.getRoot(), "g.txt");
    File data = write("d.xml", DATA);
    // MainWindow's tool: the eText output goes to a temporary file, the XSL is kept
    try (FileInputStream fi = new FileInputStream(write("t.rtf", FIXED));
         FileInputStream xml = new FileInputStream(data); FileOutputStream out = new FileOutputStream(txt))
    {
      EFTProcessor eftProc = new EFTProcessor();
      eftProc.setTemplate(fi);
      eftProc.setXSL(xsl.getPath());
      eftProc.setOutput(out);
      eftProc.setData(xml);
      eftProc.setConfig(new Properties());
      eftProc.process();
    }
    // the XSL run over the data with Run XSLT
    File again = new File(sDir.getRoot(), "x.txt");
    // The XSL that EFTProcessor wrote is run directly as an XSLT stylesheet over the same data,
    // with no eText step.
    XSLTRunThread t = new XSLTRunThread(data.getPath(), xsl.getPath(), again.getPath(), 1);
    t.setProperties(new Properties());
    t.setTmpDir(sDir.getRoot());
    t.setLogOutStream(new ByteArrayOutputStream());
    assertTrue(t.runXSLT(data.getPath(), xsl.getPath(), again.getPath()));
    assertArrayEquals(Files.readAllBytes(txt.toPath()), Files.readAllBytes(again.toPath()));
    // This guards against the byte comparison passing only because both outputs are empty.
    assertTrue(txt.length() > 50);
  }

  @Test
  public void aTemplateThatIsNotETextFails() throws Exception
  {
    // A regular RTF template has no eText setup table, so runEText returns false and run gives
    // null.
    assertNull(run(RTFTemplateTest.RTF));
  }
}
