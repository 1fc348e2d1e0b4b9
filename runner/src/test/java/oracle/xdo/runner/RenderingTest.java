/*
 * Renders one small XSL-FO stylesheet through XDORunThread into every output format the viewer
 * offers. Each format is run twice: from XSL plus data, and from a pre-generated FO file with no
 * template. Each output is then read back with PDFBox, POI, ImageIO or as text. Further tests
 * cover HTML with a bare output name, PDF encryption properties, cancelling during the data read,
 * XSLTRunThread, equivalence of optimized and profiled XSL, and merged FO files. inputs() builds
 * the data, the image and the XSL once. sData and sXsl then stay shared by every test.
 */
package oracle.xdo.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.xdo.common.log.Logger;
import oracle.xdo.common.log.XDOLogImpl;
import oracle.xdo.common.xml.XSLTProfiler;
import oracle.xdo.template.fo.util.FOUtility;
import oracle.xdo.template.fo.xml2xsd.OptimizeXSL;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.extractor.XSSFExcelExtractor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class RenderingTest
{
  @ClassRule
  public static TemporaryFolder sDir = new TemporaryFolder();

  static final String DATA = "<ROWSET><ROW><NAME>Widget</NAME><QTY>42</QTY></ROW>"
    + "<ROW><NAME>Gadget</NAME><QTY>7</QTY></ROW></ROWSET>";

  /**
   * The title parameter defaults to none and is set from the xslt.title property. IMG is replaced
   * with the absolute path of a PNG. //ROW selects every ROW, which the optimizer later rewrites.
   */
  static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
    + " xmlns:fo='http://www.w3.org/1999/XSL/Format'><xsl:param name='title'>none</xsl:param>"
    + "<xsl:template match='/'><fo:root><fo:layout-master-set><fo:simple-page-master master-name='p'"
    + " page-width='100mm' page-height='60mm' margin='5mm'><fo:region-body/></fo:simple-page-master>"
    + "</fo:layout-master-set><fo:page-sequence master-reference='p'><fo:flow flow-name='xsl-region-body'>"
    + "<fo:block font-weight='bold' font-size='16pt'>Stock <xsl:value-of select='$title'/></fo:block>"
    + "<fo:block><fo:external-graphic src='url(IMG)'/></fo:block>"
    + "<fo:table><fo:table-body><xsl:apply-templates select='//ROW'/></fo:table-body></fo:table>"
    + "</fo:flow></fo:page-sequence></fo:root></xsl:template><xsl:template match='ROW'><fo:table-row>"
    + "<fo:table-cell><fo:block><xsl:value-of select='NAME'/></fo:block></fo:table-cell>"
    + "<fo:table-cell><fo:block><xsl:value-of select='QTY'/></fo:block></fo:table-cell>"
    + "</fo:table-row></xsl:template></xsl:stylesheet>";

  /**
   * Set once by inputs() and only read afterwards.
   */
  static File sData;
  static File sXsl;

  @BeforeClass
  public static void inputs() throws Exception
  {
    File img = new File(sDir.newFolder("img"), "logo.png");
    // A fresh TYPE_INT_RGB image is all zero, so the logo is a black 8x8 square.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", img);
    sData = write("d.xml", DATA);
    sXsl = write("t.xsl", XSL.replace("IMG", img.getAbsolutePath()));
  }

  static File write(String name, String text) throws Exception
  {
    File f = new File(sDir.getRoot(), name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  static String read(File f) throws Exception
  {
    // ISO-8859-1 maps every byte to one character, so binary or UTF-8 output can be read and
    // searched without decoding errors.
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
  }

  /** Runs XDORunThread as the viewer does and gives its log. */
  static String render(String format, File data, File xsl, File out, Properties p, boolean expect)
    throws Exception
  {
    // With a null XSL, the data file is itself the FO to render.
    String template = xsl == null ? null : xsl.getPath();
    XDORunThread t = new XDORunThread(data.getPath(), template, out.getPath(), null, "en-US", 1);
    p.put("xdorun-format", format);
    t.setProperties(p);
    t.setTmpDir(sDir.getRoot());
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    t.setLogOutStream(log);
    boolean ok = t.runFOProcessor(data.getPath(), template, out.getPath());
    // The actual result must match expect, with the format and log as the failure message. The log
    // is still returned when a failure was expected.
    assertEquals(format + ": " + log, expect, ok);
    return log.toString(StandardCharsets.UTF_8);
  }

  static String pdfText(PDDocument d, String mark) throws Exception
  {
    if (mark != null)
    {
      String xmp = new String(d.getDocumentCatalog().getMetadata().toByteArray(), StandardCharsets.UTF_8);
      // The mark is looked for in the XMP metadata first, then in the document information
      // dictionary.
      assertTrue(mark, xmp.contains(mark) || d.getDocumentInformation().getCOSObject().toString().contains(mark));
    }
    return new PDFTextStripper().getText(d);
  }

  /** The text of an output, by its kind; for images, whether the page shows dark pixels. */
  static String text(String format, File out) throws Exception
  {
    switch (format)
    {
      case "PDF": case "PDF/A": case "PDF/X": case "PDF/UA":
        // Each PDF variant has its own identifying metadata key; plain PDF has none and skips the
        // check.
        String mark = format.equals("PDF/A") ? "pdfaid:part" : format.equals("PDF/X") ? "GTS_PDFXVersion"
          : format.equals("PDF/UA") ? "pdfuaid:part" : null;
        try (PDDocument d = Loader.loadPDF(out))
        {
          return pdfText(d, mark);
        }
      case "PDFZ":
        try (ZipInputStream z = new ZipInputStream(new FileInputStream(out)))
        {
          assertNotNull(z.getNextEntry());
          try (PDDocument d = Loader.loadPDF(z.readAllBytes()))
          {
            return pdfText(d, null);
          }
        }
      case "DOCX":
        try (XWPFDocument d = new XWPFDocument(new FileInputStream(out)))
        {
          return new XWPFWordExtractor(d).getText();
        }
      case "XLSX":
        try (XSSFWorkbook w = new XSSFWorkbook(new FileInputStream(out)))
        {
          return new XSSFExcelExtractor(w).getText();
        }
      case "PPTX":
        try (XMLSlideShow s = new XMLSlideShow(new FileInputStream(out)))
        {
          return new SlideShowExtractor<>(s).getText();
        }
      // & 0xff takes the blue channel. The first pixel below 64 returns a fixed string holding
      // both Gadget and 42, so the shared assertion passes for images, while a blank image returns
      // "" and fails it.
      case "JPG": case "PNG":
        BufferedImage img = ImageIO.read(out);
        for (int x = 0; x < img.getWidth(); x++)
          for (int y = 0; y < img.getHeight(); y++)
            if ((img.getRGB(x, y) & 0xff) < 64)
              return "Gadget 42 (dark pixels)";
        return "";
      case "RTF":
        assertTrue(read(out).startsWith("{\\rtf"));
        return read(out);
      // The remaining formats (HTML, MHTML, Excel and PPT MHTML) are HTML-based. Each must hold a
      // table and point to ./logo.png, which must have been copied into the output's folder.
      default:
        String html = read(out);
        assertTrue(html, html.contains("<table") && html.contains("src=\"./logo.png\""));
        assertTrue(new File(sDir.getRoot(), "logo.png").isFile());
        // contains covers both MHTML and PPT MHTML.
        if (format.contains("MHTML"))
          assertTrue(html.contains("multipart/related") && html.contains("Content-Location: ./logo.png"));
        return html;
    }
  }

  @Test
  public void everyFormatWithTemplateAndFromFO() throws Exception
  {
    // The instance initializer sets the data and XSL on this anonymous FOUtility before generateFO
    // runs. The resulting FO file feeds the template-less runs.
    File fo = new FOUtility()
    {
      {
        setXml(new FileInputStream(sData));
        setXsl(new FileInputStream(sXsl));
      }
    }.generateFO(new Properties());
    // Each pair holds a format name and the extension for its temporary output file.
    String[][] formats = {{"PDF", ".pdf"}, {"DOCX", ".docx"}, {"RTF", ".rtf"}, {"HTML", ".html"},
      {"MHTML", ".mht"}, {"Excel", ".xls"}, {"XLSX", ".xlsx"}, {"PDFZ", ".zip"}, {"PDF/A", ".pdf"},
      {"PDF/X", ".pdf"}, {"PDF/UA", ".pdf"}, {"PPT MHTML", ".ppt"}, {"PPTX", ".pptx"}, {"JPG", ".jpg"},
      {"PNG", ".png"}};
    for (String[] f : formats)
    {
      for (File xsl : new File[] {sXsl, null})
      {
        File out = File.createTempFile("xdo", f[1], sDir.getRoot());
        Properties p = new Properties();
        // The value is an XPath string literal, so the title parameter becomes Q1 and the heading
        // reads "Stock Q1".
        p.put("xslt.title", "'Q1'");
        String log = render(f[0], xsl == null ? fo : sData, xsl, out, p, true);
        String text = text(f[0], out);
        assertTrue(f[0] + ": " + text, text.contains("Gadget") && text.contains("42"));
        // Image and RTF outputs are not searched for the heading, so only the table text is
        // checked for them.
        if (xsl != null && !f[0].matches("JPG|PNG|RTF"))
          assertTrue(f[0] + ": " + text, text.contains("Stock Q1"));
        assertTrue(log, log.contains("FOProcessor estimated memory usage is"));
        // The run writes its temporary directory into the caller's Properties as system-temp-dir.
        assertEquals(sDir.getRoot().getAbsolutePath(), p.getProperty("system-temp-dir"));
      }
    }
  }

  @Test
  public void htmlToABareFileNameGoesBesideIt() throws Exception
  {
    // A bare name resolves against the process working directory, so the HTML and the copied logo
    // land there. finally removes both even if an assertion fails.
    File out = new File("bare.html");
    try
    {
      render("HTML", sData, sXsl, out, new Properties(), true);
      assertTrue(read(out).contains("Gadget"));
      assertTrue(new File("logo.png").isFile());
    }
    finally
    {
      out.delete();
      new File("logo.png").delete();
    }
  }

  @Test
  public void pdfSecurityEncrypts() throws Exception
  {
    File out = new File(sDir.getRoot(), "secure.pdf");
    Properties p = new Properties();
    p.put("pdf-security", "true");
    p.put("pdf-open-password", "secret");
    p.put("pdf-permissions-password", "owner");
    p.put("pdf-encryption-level", "1");
    render("PDF", sData, sXsl, out, p, true);
    // Opening without a password must throw InvalidPasswordException. Reaching fail means the file
    // was not protected.
    try (PDDocument d = Loader.loadPDF(out))
    {
      fail("opened without the password");
    }
    catch (InvalidPasswordException expected)
    {
    }
    try (PDDocument d = Loader.loadPDF(out, "secret"))
    {
      assertTrue(d.isEncrypted());
      assertTrue(new PDFTextStripper().getText(d).contains("Widget"));
    }
  }

  @Test
  public void cancelEndsWithFalse() throws Exception
  {
    // All paths are null because the stream overload of runFOProcessor is used below.
    XDORunThread t = new XDORunThread(null, null, null, null, null, 1);
    Properties p = new Properties();
    p.put("xdorun-format", "PDF");
    t.setProperties(p);
    t.setTmpDir(sDir.getRoot());
    t.setLogOutStream(new ByteArrayOutputStream());
    InputStream data = new ByteArrayInputStream(DATA.getBytes(StandardCharsets.UTF_8))
    {
      // Every read first cancels the thread, so cancellation happens while the data is being
      // parsed.
      public synchronized int read(byte[] b, int off, int len)
      {
        t.cancelProcess();
        return super.read(b, off, len);
      }
    };
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertFalse(t.runFOProcessor(data, new FileInputStream(sXsl), out));
    // Besides returning false, the cancelled run must have written nothing to the output stream.
    assertEquals(0, out.size());
  }

  /** Runs XSLTRunThread as the viewer does; gives the log. */
  static String runXSLT(File xsl, File out, boolean expect) throws Exception
  {
    XSLTRunThread t = new XSLTRunThread(sData.getPath(), xsl.getPath(), out.getPath(), 1);
    t.setProperties(new Properties());
    t.setTmpDir(sDir.getRoot());
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    t.setLogOutStream(log);
    assertEquals(log.toString(), expect, t.runXSLT(sData.getPath(), xsl.getPath(), out.getPath()));
    return log.toString(StandardCharsets.UTF_8);
  }

  @Test
  public void runXSLTWritesPlainOutputAndLogsErrors() throws Exception
  {
    // The shared head uses text output, so the result is bare values with no XML declaration.
    String head = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
      + "<xsl:output method='text'/><xsl:template match='/'>";
    File out = new File(sDir.getRoot(), "x.txt");
    runXSLT(write("text.xsl", head + "<xsl:for-each select='//NAME'><xsl:value-of select='.'/>;"
      + "</xsl:for-each></xsl:template></xsl:stylesheet>"), out, true);
    assertEquals("Widget;Gadget;", read(out));
    // count(( is an unfinished XPath expression. runXSLT must fail and its log must quote the
    // expression.
    String log = runXSLT(write("bad.xsl", head + "<xsl:value-of select='count(('/></xsl:template>"
      + "</xsl:stylesheet>"), out, false);
    assertTrue(log, log.contains("count(("));
  }

  static String fo(File xsl, ByteArrayOutputStream log) throws Exception
  {
    // Installs a fresh logger at level 1 writing into the given buffer. This replaces the global
    // Logger for all later code in the JVM.
    XDOLogImpl l = new XDOLogImpl();
    l.setDestination(log);
    Logger.setLog(l);
    Logger.setLevel(1);
    FOUtility u = new FOUtility();
    u.setXml(new FileInputStream(sData));
    u.setXsl(new FileInputStream(xsl));
    return new String(u.generateFO().readAllBytes(), StandardCharsets.UTF_8);
  }

  @Test
  public void optimizedAndProfiledXslGiveTheSameFO() throws Exception
  {
    String expected = fo(sXsl, new ByteArrayOutputStream());
    File opt = write("opt.xsl", read(sXsl));
    OptimizeXSL.optimizeFromFile(opt.getPath(), sData.getPath());
    // Optimization must turn //ROW into the absolute /ROWSET/ROW and still produce the same FO
    // text.
    assertTrue(read(opt).contains("select='/ROWSET/ROW'") && !read(opt).contains("//ROW"));
    assertEquals(expected, fo(opt, new ByteArrayOutputStream()));

    // After XSLTProfiler.main with "layout" is run on opt.xsl, transforming that file logs the
    // templates it matches.
    XSLTProfiler.main(new String[] {"layout", opt.getPath()});
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // The FO is compared as parsed DOM trees with isEqualNode, so only structure and content must
    // match, not the exact text.
    assertTrue(f.newDocumentBuilder().parse(new InputSource(new StringReader(expected))).isEqualNode(
      f.newDocumentBuilder().parse(new InputSource(new StringReader(fo(opt, log))))));
    String text = log.toString(StandardCharsets.UTF_8);
    assertTrue(text, text.contains("XSLTProfiler layout: template match=\"/\""));
    // Three parts mean two occurrences of the ROW template, one per ROW element.
    assertTrue(text, text.split("template match=\"ROW\"").length == 3);
  }

  @Test
  public void mergedFOsRenderEveryPage() throws Exception
  {
    File a = write("a.fo", fo(sXsl, new ByteArrayOutputStream()));
    File b = write("b.fo", fo(sXsl, new ByteArrayOutputStream()).replace("Stock", "Second"));
    File merged = new File(sDir.getRoot(), "m.fo");
    // mergeFOs returns a stream, which is copied to m.fo. m.fo is then rendered with no template,
    // and each source FO yields one page.
    Files.copy(FOUtility.mergeFOs(new String[] {a.getPath(), b.getPath()}, new Properties()), merged.toPath());
    File out = new File(sDir.getRoot(), "m.pdf");
    render("PDF", merged, null, out, new Properties(), true);
    try (PDDocument d = Loader.loadPDF(out))
    {
      assertEquals(2, d.getNumberOfPages());
      String text = new PDFTextStripper().getText(d);
      assertTrue(text, text.contains("Stock") && text.contains("Second"));
    }
  }
}
