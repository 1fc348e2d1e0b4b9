package oracle.xdo.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RenderingTest
{
  @ClassRule
  public static TemporaryFolder sDir = new TemporaryFolder();

  static final String DATA = "<ROWSET><ROW><NAME>Widget</NAME><QTY>42</QTY></ROW>"
    + "<ROW><NAME>Gadget</NAME><QTY>7</QTY></ROW></ROWSET>";

  static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
    + " xmlns:fo='http://www.w3.org/1999/XSL/Format'><xsl:param name='title'>none</xsl:param>"
    + "<xsl:template match='/'><fo:root><fo:layout-master-set><fo:simple-page-master master-name='p'"
    + " page-width='210mm' page-height='297mm' margin='20mm'><fo:region-body/></fo:simple-page-master>"
    + "</fo:layout-master-set><fo:page-sequence master-reference='p'><fo:flow flow-name='xsl-region-body'>"
    + "<fo:block font-weight='bold' font-size='16pt'>Stock <xsl:value-of select='$title'/></fo:block>"
    + "<fo:table><fo:table-body><xsl:apply-templates select='//ROW'/></fo:table-body></fo:table>"
    + "</fo:flow></fo:page-sequence></fo:root></xsl:template><xsl:template match='ROW'><fo:table-row>"
    + "<fo:table-cell><fo:block><xsl:value-of select='NAME'/></fo:block></fo:table-cell>"
    + "<fo:table-cell><fo:block><xsl:value-of select='QTY'/></fo:block></fo:table-cell>"
    + "</fo:table-row></xsl:template></xsl:stylesheet>";

  static File write(String name, String text) throws Exception
  {
    File f = new File(sDir.getRoot(), name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  /** Runs XDORunThread as the viewer does; returns the log, the output is out. */
  static String render(String format, File data, File xsl, File out, Properties p, boolean expect)
    throws Exception
  {
    XDORunThread t = new XDORunThread(data.getPath(), xsl == null ? null : xsl.getPath(),
      out.getPath(), null, "en-US", 1);
    p.put("xdorun-format", format);
    t.setProperties(p);
    t.setTmpDir(sDir.getRoot());
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    t.setLogOutStream(log);
    assertEquals(log.toString(), expect, t.runFOProcessor(data.getPath(), xsl == null ? null : xsl.getPath(),
      out.getPath()));
    return log.toString(StandardCharsets.UTF_8);
  }

  @Test
  public void pdf() throws Exception
  {
    File out = new File(sDir.getRoot(), "o.pdf");
    Properties p = new Properties();
    p.put("xslt.title", "'Q1'");
    String log = render("PDF", write("d.xml", DATA), write("t.xsl", XSL), out, p, true);
    try (PDDocument d = Loader.loadPDF(out))
    {
      String text = new PDFTextStripper().getText(d);
      assertTrue(text, text.contains("Gadget") && text.contains("Stock Q1"));
    }
    assertTrue(log, log.contains("estimated memory usage"));
  }
}
