/*
 * Checks PDF form filling. form() builds a one-page AcroForm with PDFBox. data() supplies two NAME
 * elements and a ZIP element for which no field exists. runFormProcessor fills fields named like
 * data elements. assertFilled expects the first NAME value, CITY left as it was, and no ZIP field
 * added. The PDFZ format must give a zip holding exactly one filled PDF, and a template that is
 * not a PDF must fail with its reason in the log.
 */
package oracle.xdo.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDFFormRunThreadTest
{
  @Rule
  public TemporaryFolder mDir = new TemporaryFolder();

  /** A one-page form with an empty field NAME and a field CITY holding "Paris". */
  private String form() throws Exception
  {
    File f = mDir.newFile("form.pdf");
    try (PDDocument doc = new PDDocument())
    {
      PDPage page = new PDPage();
      doc.addPage(page);
      PDAcroForm form = new PDAcroForm(doc);
      doc.getDocumentCatalog().setAcroForm(form);
      PDResources resources = new PDResources();
      // setValue builds the field's appearance from the form's default appearance string. That
      // string names /Helv, so a font must be registered under that name in the default resources.
      resources.put(COSName.HELV, new PDType1Font(Standard14Fonts.FontName.HELVETICA));
      form.setDefaultResources(resources);
      form.setDefaultAppearance("/Helv 12 Tf 0 g");
      field(form, page, "NAME", 700).setValue("");
      field(form, page, "CITY", 650).setValue("Paris");
      doc.save(f);
    }
    return f.getPath();
  }

  private static PDTextField field(PDAcroForm form, PDPage page, String name, float y) throws Exception
  {
    // A new text field comes with one widget. The widget needs a rectangle, a page and a place in
    // the page's annotations, and the field must be in the form's field list, or it won't be drawn
    // or found.
    PDTextField field = new PDTextField(form);
    field.setPartialName(name);
    PDAnnotationWidget widget = field.getWidgets().get(0);
    widget.setRectangle(new PDRectangle(50, y, 200, 20));
    widget.setPage(page);
    page.getAnnotations().add(widget);
    form.getFields().add(field);
    return field;
  }

  private String data() throws Exception
  {
    File f = mDir.newFile("data.xml");
    Files.writeString(f.toPath(), "<DATA><NAME>Ann</NAME><NAME>Bob</NAME><ZIP>1</ZIP></DATA>");
    return f.getPath();
  }

  private boolean run(String template, String out, String format, ByteArrayOutputStream log)
    throws Exception
  {
    PDFFormRunThread thread = new PDFFormRunThread(data(), template, out, "en-US", 5);
    Properties p = new Properties();
    // xdorun-format selects the output kind; the tests use PDF and PDFZ.
    p.put("xdorun-format", format);
    thread.setProperties(p);
    thread.setRoot(mDir.getRoot().getPath());
    thread.setTmpDir(mDir.getRoot());
    thread.setLogOutStream(log);
    return thread.runFormProcessor(thread.xmlPath, thread.templatePath, thread.outPath);
  }

  private static void assertFilled(PDDocument doc)
  {
    assertEquals(1, doc.getNumberOfPages());
    PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
    // The data holds two NAME elements; only the first value ends up in the single NAME field.
    assertEquals("Ann", form.getField("NAME").getValueAsString());
    assertEquals("Paris", form.getField("CITY").getValueAsString());
    // ZIP exists in the data but not in the form. A null lookup shows that filling does not create
    // fields.
    assertNull(form.getField("ZIP"));
  }

  @Test
  public void fillsFieldsNamedLikeDataElements() throws Exception
  {
    File out = new File(mDir.getRoot(), "out.pdf");
    assertTrue(run(form(), out.getPath(), "PDF", new ByteArrayOutputStream()));
    try (PDDocument doc = Loader.loadPDF(out))
    {
      assertFilled(doc);
    }
  }

  @Test
  public void pdfzGivesZipHoldingTheFilledForm() throws Exception
  {
    File out = new File(mDir.getRoot(), "out.zip");
    assertTrue(run(form(), out.getPath(), "PDFZ", new ByteArrayOutputStream()));
    try (ZipInputStream zip = new ZipInputStream(new FileInputStream(out)))
    {
      // The zip's first entry must be a .pdf holding the filled form, and the null from
      // getNextEntry at the end proves there is no second entry.
      assertTrue(zip.getNextEntry().getName().endsWith(".pdf"));
      try (PDDocument doc = Loader.loadPDF(zip.readAllBytes()))
      {
        assertFilled(doc);
      }
      assertNull(zip.getNextEntry());
    }
  }

  @Test
  public void templateThatIsNoPDFFailsWithReasonInLog() throws Exception
  {
    File template = mDir.newFile("form.pdf");
    Files.writeString(template.toPath(), "just text");
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    assertFalse(run(template.getPath(), new File(mDir.getRoot(), "out.pdf").getPath(), "PDF", log));
    // The run must return false and put the reason into the log stream passed to the thread.
    assertTrue(log.toString("UTF-8").contains("The template cannot be read as a PDF"));
  }
}
