/*
 * Runs small XPT designs over XML data through XPTRunThread and checks the output. runXPT sets up
 * a thread object with a temporary directory, a buffered log and a single output format property,
 * then calls its processor method directly instead of starting a thread. One test writes every
 * format and checks each file's leading bytes. A second converts the design to XSL, renders it
 * through XDORunThread and compares the PDF text with the direct XPT run. A third checks that a
 * design that is not XML makes the run return false.
 */
package oracle.xdo.runner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XPT templates as the viewer runs them: XML data and an XPT design through XPTRunThread.
 */
public class XPTRunThreadTest
{
  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  /**
   * The text is written as UTF-8, and the file is placed in the temporary folder, which is removed
   * after each test.
   */
  private File write(String name, String text) throws Exception
  {
    File f = mTmp.newFile(name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  private File design() throws Exception
  {
    return write("design.xpt", "<report><title>Staff Report</title>"
                 + "<section><label>Employees</label></section></report>");
  }

  private File data() throws Exception
  {
    return write("data.xml", "<ROWSET><DEPT><NAME>Sales</NAME>"
                 + "<EMP><ENAME>Alice</ENAME><SAL>1200</SAL></EMP>"
                 + "<EMP><ENAME>Bob</ENAME><SAL>950</SAL></EMP></DEPT></ROWSET>");
  }

  /**
   * The format is the only property set, so each run differs from the others by format alone.
   */
  private Properties props(String format)
  {
    Properties p = new Properties();
    p.put("xdorun-format", format);
    return p;
  }

  private boolean runXPT(File data, File design, File out, String format)
  {
    XPTRunThread t = new XPTRunThread(data.getPath(), design.getPath(), out.getPath(), "en-US", 5);
    t.setTmpDir(mTmp.getRoot());
    // The run log goes to a buffer that the tests never read, which keeps it off the console.
    t.setLogOutStream(new ByteArrayOutputStream());
    t.setProperties(props(format));
    return t.runXPTProcessor(data.getPath(), design.getPath(), out.getPath());
  }

  private static String pdfText(File pdf) throws Exception
  {
    // try-with-resources closes the loaded document even when text extraction throws.
    try (PDDocument doc = Loader.loadPDF(pdf))
    {
      return new PDFTextStripper().getText(doc);
    }
  }

  /** Every format the viewer allows for XPT; each output starts as its kind does. */
  @Test
  public void runsIntoEachFormat() throws Exception
  {
    File data = data(), design = design();
    String[][] formats = {{"PDF", "%PDF"}, {"PDF/A", "%PDF"}, {"PDF/X", "%PDF"},
      {"PDF/UA", "%PDF"}, {"PNG", "\u0089PNG"}, {"JPG", "\u00ff\u00d8"}, {"PDFZ", "PK"},
      {"DOCX", "PK"}, {"XLSX", "PK"}, {"PPTX", "PK"}, {"RTF", "{\\rtf"}, {"HTML", ""},
      {"MHTML", ""}, {"Excel", ""}, {"PPT MHTML", ""}};
    for (String[] f : formats)
    {
      File out = mTmp.newFile();
      assertTrue(f[0], runXPT(data, design, out, f[0]));
      byte[] bytes = Files.readAllBytes(out.toPath());
      byte[] magic = f[1].getBytes(StandardCharsets.ISO_8859_1);
      // The length must exceed the prefix, so an empty file fails even for the formats with an
      // empty prefix.
      assertTrue(f[0], bytes.length > magic.length);
      assertArrayEquals(f[0], magic, Arrays.copyOf(bytes, magic.length));
      // For the text formats, a data value must appear in the output.
      if (f[1].isEmpty())
        assertTrue(f[0], new String(bytes, StandardCharsets.UTF_8).contains("Alice"));
      // Only plain PDF has its text checked: the title, the label, the ENAME column name and both
      // salaries must all be present.
      if (f[0].equals("PDF"))
      {
        String text = pdfText(out);
        for (String s : new String[] {"Staff Report", "Employees", "ENAME", "Alice", "1200", "950"})
          assertTrue(s, text.contains(s));
      }
    }
  }

  /** The XSL written from the design renders the same PDF text through XDORunThread. */
  @Test
  public void convertedXSLRendersTheSame() throws Exception
  {
    File data = data(), design = design(), xsl = mTmp.newFile("design.xsl");
    XPTRunThread.convertXPT2XSL(design.getPath(), xsl.getPath());
    File viaXSL = mTmp.newFile("viaXSL.pdf"), viaXPT = mTmp.newFile("viaXPT.pdf");
    // The XSL path goes where runXPT passes the design, so both runs share the same data, locale
    // and format.
    XDORunThread t = new XDORunThread(data.getPath(), xsl.getPath(), viaXSL.getPath(), null,
                                      "en-US", 5);
    t.setTmpDir(mTmp.getRoot());
    t.setLogOutStream(new ByteArrayOutputStream());
    t.setProperties(props("PDF"));
    assertTrue(t.runFOProcessor(data.getPath(), xsl.getPath(), viaXSL.getPath()));
    assertTrue(runXPT(data, design, viaXPT, "PDF"));
    assertTrue(pdfText(viaXSL).contains("Alice"));
    // The text must be equal overall, so extra or missing text in either run fails the test, not
    // only a missing value.
    assertEquals(pdfText(viaXPT), pdfText(viaXSL));
  }

  /** A design that is not XML gives false. */
  @Test
  public void nonXMLDesignFails() throws Exception
  {
    File out = mTmp.newFile();
    assertFalse(runXPT(data(), write("bad.xpt", "not a design"), out, "PDF"));
  }
}
