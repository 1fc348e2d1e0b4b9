/*
 * Covers RTF templates. RTF imitates word-processor output, with a font table, styles, a run split
 * by formatting, tables and <?...?> tags. toXsl converts it with RTFProcessor as before a run. pdf
 * renders that XSL through XDORunThread.runFOProcessor and returns the PDF text with whitespace
 * collapsed, and can hand the document to a PDDocumentCheck first. Tests cover rendering, an
 * optimized generated XSL, XLIFF extraction and translation, a style template, the raw FO from
 * XSLTRunThread, and malformed templates. write reuses fixed names in the class folder, so each
 * call overwrites the last one.
 */
package oracle.xdo.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import oracle.xdo.XDOException;
import oracle.xdo.template.RTFProcessor;
import oracle.xdo.template.fo.xml2xsd.OptimizeXSL;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RTFTemplateTest
{
  @ClassRule
  public static TemporaryFolder sDir = new TemporaryFolder();

  static final String DATA = "<INVOICE><CUSTOMER>ACME</CUSTOMER><TOTAL>150</TOTAL>"
    + "<ITEM><NAME>Apple</NAME><PRICE>10</PRICE></ITEM><ITEM><NAME>Pear</NAME><PRICE>20</PRICE></ITEM>"
    + "</INVOICE>";

  /** A template as a word processor writes it: tables, styles, runs split by formatting. */
  static final String RTF = "{\\rtf1\\ansi\\ansicpg1252\\deff0{\\fonttbl{\\f0\\froman Times New Roman;}"
    + "{\\f1\\fswiss Arial;}}{\\colortbl;\\red0\\green0\\blue128;}"
    + "{\\stylesheet{\\s0 Normal;}{\\s1\\f1\\fs32\\b Heading 1;}}{\\info{\\title x}}\n"
    + "\\pard\\s1\\qc\\f1\\fs32\\b\\cf1 Invoice for <?CUST\\b0 OMER?>\\par\n"
    + "\\pard\\plain\\f0\\fs24 <?for-each:ITEM?>\\par\\pard Item \\i <?NAME?>\\i0  caf\\'e9\\par"
    + "\\pard <?end for-each?>\\par\n"
    + "\\trowd\\clbrdrt\\brdrs\\cellx3000\\cellx6000\\pard\\intbl Name\\cell Price\\cell\\row\n"
    + "\\trowd\\cellx3000\\cellx6000\\pard\\intbl <?for-each:ITEM?><?NAME?>\\cell"
    + "\\pard\\intbl P\\u8364\\'80 <?PRICE?><?end for-each?>\\cell\\row\n"
    + "\\pard <?if:TOTAL>100?>Big order<?end if?><?if:TOTAL<100?>Small order<?end if?>\\par}";

  static File write(String name, String text) throws Exception
  {
    File f = new File(sDir.getRoot(), name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  /** Converts the RTF to a temporary XSL as MainWindow does before a run. */
  static String toXsl(File rtf, String xliff, String style) throws Exception
  {
    // createTempFile gives each conversion its own XSL file, unlike write's fixed names.
    File xsl = File.createTempFile("xdo", ".xsl", sDir.getRoot());
    RTFProcessor rtfProc = new RTFProcessor(rtf.getPath());
    rtfProc.setLocale("en-US");
    rtfProc.setConfig(new Properties());
    rtfProc.setOutput(xsl.getAbsolutePath());
    // Extraction is only switched on when a translation file is given. The XLIFF path itself goes
    // to XDORunThread in pdf.
    rtfProc.setExtractXLIFF(xliff != null);
    rtfProc.setStyleTemplate(style);
    rtfProc.process();
    return xsl.getAbsolutePath();
  }

  /** Runs XDORunThread on the XSL as the viewer does; returns the PDF's text. */
  static String pdf(String xsl, String xliff, PDDocumentCheck check) throws Exception
  {
    File data = write("d.xml", DATA), out = new File(sDir.getRoot(), "o.pdf");
    XDORunThread t = new XDORunThread(data.getPath(), xsl, out.getPath(), xliff, "en-US", 1);
    Properties p = new Properties();
    p.put("xdorun-format", "PDF");
    t.setProperties(p);
    t.setTmpDir(sDir.getRoot());
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    t.setLogOutStream(log);
    // The run's log becomes the failure message, so a failing render shows why.
    assertTrue(log.toString(), t.runFOProcessor(data.getPath(), xsl, out.getPath()));
    try (PDDocument d = Loader.loadPDF(out))
    {
      if (check != null)
        check.check(d);
      // Line breaks and runs of spaces become single spaces, so contains checks don't depend on
      // how the text was laid out.
      return new PDFTextStripper().getText(d).replaceAll("\\s+", " ");
    }
  }

  interface PDDocumentCheck
  {
    void check(PDDocument d) throws Exception;
  }

  /**
   * Collects the base font names used on the first page, separated by spaces.
   */
  static String fonts(PDDocument d) throws Exception
  {
    StringBuilder sb = new StringBuilder();
    for (COSName n : d.getPage(0).getResources().getFontNames())
      sb.append(d.getPage(0).getResources().getFont(n).getName()).append(' ');
    return sb.toString();
  }

  @Test
  public void fieldsGroupsAndConditionRenderToPdf() throws Exception
  {
    String text = pdf(toXsl(write("t.rtf", RTF), null, null), null,
      d -> assertTrue(fonts(d), fonts(d).matches("(?=.*Bold)(?=.*(Italic|Oblique)).*")));
    assertTrue(text, text.contains("Invoice for ACME Item Apple café Item Pear café Name Price "
      + "Apple P€ 10 Pear P€ 20 Big order"));
    // TOTAL is 150, so only the >100 branch may render.
    assertTrue(text, !text.contains("Small"));
  }

  /** MainWindow's "generate XSL" tool: RTFProcessor to a file, then OptimizeXSL on the data. */
  static File generate(File xliff) throws Exception
  {
    File xsl = new File(sDir.getRoot(), "g.xsl");
    RTFProcessor rtfProc = new RTFProcessor(write("t.rtf", RTF).getPath());
    rtfProc.setLocale("en-US");
    rtfProc.setConfig(new Properties());
    rtfProc.setOutput(xsl.getPath());
    if (xliff != null)
      rtfProc.setXLIFFOutput(xliff.getPath());
    rtfProc.process();
    // The XSL is rewritten in place using the data's structure. The next test checks that the loop
    // select becomes the absolute path /INVOICE/ITEM.
    OptimizeXSL.optimizeFromFile(xsl.getPath(), write("d.xml", DATA).getPath());
    return xsl;
  }

  @Test
  public void generatedXslRendersTheSame() throws Exception
  {
    File xsl = generate(null);
    String text = new String(Files.readAllBytes(xsl.toPath()), StandardCharsets.UTF_8);
    assertTrue(text, text.contains("select=\"/INVOICE/ITEM\""));
    // The optimized file must render the same text as a fresh conversion of the same RTF.
    assertEquals(pdf(toXsl(write("t.rtf", RTF), null, null), null, null), pdf(xsl.getPath(), null, null));
  }

  @Test
  public void xliffIsWrittenAndItsTranslationRendered() throws Exception
  {
    File xliff = new File(sDir.getRoot(), "g.xliff");
    generate(xliff);
    String units = new String(Files.readAllBytes(xliff.toPath()), StandardCharsets.UTF_8);
    // Extracted units start with the target equal to the source. Replacing two targets makes a
    // French file, which is passed both to the conversion and to the run.
    assertTrue(units, units.contains("<source>Big order</source><target>Big order</target>"));
    assertTrue(units, units.contains("<source>Invoice for </source>"));
    write("fr.xliff", units.replace("<target>Big order", "<target>Grosse commande")
      .replace("<target>Invoice for ", "<target>Facture pour "));
    String fr = new File(sDir.getRoot(), "fr.xliff").getPath();
    String text = pdf(toXsl(write("t.rtf", RTF), fr, null), fr, null);
    assertTrue(text, text.contains("Facture pour ACME") && text.contains("Grosse commande"));
  }

  @Test
  public void styleTemplateGivesItsFonts() throws Exception
  {
    // The style template defines Heading 1 as italic Courier New at 10 points (fs20 is in
    // half-points). The check below expects an italic or oblique monospace font and no bold font
    // on the page.
    File style = write("s.rtf", "{\\rtf1{\\fonttbl{\\f0\\fmodern Courier New;}}{\\stylesheet"
      + "{\\s3\\f0\\fs20\\i Heading 1;}}\\pard Styles\\par}");
    String text = pdf(toXsl(write("t.rtf", RTF), null, style.getPath()), null,
      d -> assertTrue(fonts(d), fonts(d).matches("(?=.*(Courier|Mono)-?(Oblique|Italic))(?!.*Bold).*")));
    assertTrue(text, text.contains("Invoice for ACME"));
  }

  @Test
  public void runXsltWritesTheFo() throws Exception
  {
    File data = write("d.xml", DATA), out = new File(sDir.getRoot(), "o.fo");
    // XSLTRunThread only applies the XSL, so the output is the XSL-FO itself and not a rendered
    // document.
    XSLTRunThread t = new XSLTRunThread(data.getPath(), toXsl(write("t.rtf", RTF), null, null),
      out.getPath(), 1);
    t.setProperties(new Properties());
    t.setTmpDir(sDir.getRoot());
    t.setLogOutStream(new ByteArrayOutputStream());
    assertTrue(t.runXSLT(data.getPath(), t.templatePath, out.getPath()));
    String fo = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    assertTrue(fo, fo.contains("<fo:root") && fo.contains(">Pear</fo:inline>"));
  }

  @Test
  public void unreadableTemplatesAreRefused() throws Exception
  {
    // Three inputs: text that is not RTF, an end if with no if, and an if with no end. Each must
    // make toXsl throw XDOException.
    for (String bad : new String[] {"plain text", "{\\rtf1 <?end if?>\\par}", "{\\rtf1 <?if:A?>\\par}"})
    {
      try
      {
        toXsl(write("bad.rtf", bad), null, null);
        fail(bad);
      }
      catch (XDOException e)
      {
        assertEquals(-1, e.getMessage().indexOf("converted"));
      }
    }
  }
}
