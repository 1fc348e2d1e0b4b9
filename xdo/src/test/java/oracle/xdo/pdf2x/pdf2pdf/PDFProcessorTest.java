/*
 * Builds small PDFs with PDFBox, merges them through PDFProcessor into a temporary file, and reads
 * the result back with PDFBox to check it. The pdf helper creates one page per text and can apply
 * a Change hook, such as a form field or named destinations, before saving. The merge helper adds
 * inputs in order and calls close, which writes the output. The tests cover inputs given as a
 * file, a stream or a URL, form fields, destinations, document info, page numbers, text and image
 * watermarks, font substitution, encryption and resources shared between pages.
 */
package oracle.xdo.pdf2x.pdf2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Merges PDFs made here with PDFBox through PDFProcessor and reads the results back with PDFBox.
 */
public class PDFProcessorTest
{
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private static final PDType1Font HELVETICA = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    /**
     * Hook run on a document after its pages and title exist and before it is saved, so tests can
     * add forms, destinations or encryption.
     */
    private interface Change
    {
        void apply(PDDocument doc) throws IOException;
    }

    /** A PDF with one page per text, each text at (50, 700). */
    private File pdf(String name, Change change, String... pages) throws IOException
    {
        File f = mTmp.newFile(name);
        try (PDDocument doc = new PDDocument())
        {
            for (String text : pages)
            {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page))
                {
                    cs.beginText();
                    cs.setFont(HELVETICA, 12);
                    cs.newLineAtOffset(50, 700);
                    cs.showText(text);
                    cs.endText();
                }
            }
            // Using the file name as the title lets tests see which input's document info the
            // merged output keeps.
            doc.getDocumentInformation().setTitle(name);
            if (change != null)
                change.apply(doc);
            doc.save(f);
        }
        return f;
    }

    /** Adds a text field with a value on the first page. */
    private static Change field(String name, String value, String da, String fontKey, String baseFont)
    {
        return doc ->
        {
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDResources dr = new PDResources();
            // The font is registered under fontKey so that the /Helv or /TiRo name in the DA
            // string resolves; getMappedFontName turns the base font name into a standard 14 font.
            dr.put(COSName.getPDFName(fontKey), new PDType1Font(Standard14Fonts.getMappedFontName(baseFont)));
            form.setDefaultResources(dr);
            form.setDefaultAppearance(da);
            PDTextField field = new PDTextField(form);
            field.setPartialName(name);
            field.setDefaultAppearance(da);
            form.getFields().add(field);
            PDAnnotationWidget widget = field.getWidgets().get(0);
            // The widget box starts at x=100, y=50 and is 100 wide and 20 high on the first page.
            widget.setRectangle(new PDRectangle(100, 50, 100, 20));
            PDPage page = doc.getPage(0);
            widget.setPage(page);
            page.getAnnotations().add(widget);
            // The value is set last because PDFBox builds the widget appearance from the DA string
            // and the default resources already set.
            field.setValue(value);
        };
    }

    /**
     * Inputs are added in the order given, which sets the page order of the output; close writes
     * the result to the file.
     */
    private File merge(PDFProcessor p, Object... docs) throws Exception
    {
        File out = mTmp.newFile();
        p.setOutput(out);
        for (Object doc : docs)
            p.addDocument(doc);
        p.close();
        return out;
    }

    /**
     * Page numbers are 1-based; trimming removes the line breaks the stripper adds around page
     * text.
     */
    private static String text(PDDocument doc, int page) throws IOException
    {
        PDFTextStripper s = new PDFTextStripper();
        s.setStartPage(page);
        s.setEndPage(page);
        return s.getText(doc).trim();
    }

    /** Whether a page shows a text, turned text included (its pieces may come apart). */
    private static boolean has(PDDocument doc, int page, String s) throws IOException
    {
        return text(doc, page).replaceAll("\\s", "").contains(s);
    }

    /**
     * Collects the base font names of a page's resources, so tests can see which font a watermark
     * or page number added.
     */
    private static HashSet<String> fonts(PDPage page) throws IOException
    {
        HashSet<String> names = new HashSet<>();
        for (COSName n : page.getResources().getFontNames())
            names.add(page.getResources().getFont(n).getName());
        return names;
    }

    @Test
    public void mergesFileStreamAndUrlWithOpenPassword() throws Exception
    {
        File a = pdf("a.pdf", null, "A one", "A two");
        File b = pdf("b.pdf", null, "B one");
        // c.pdf is encrypted with owner password "own" and open password "secret", which is passed
        // with its URL below.
        File c = pdf("c.pdf", d -> d.protect(new StandardProtectionPolicy("own", "secret", new AccessPermission())),
                     "C one");
        File out = mTmp.newFile();
        PDFProcessor p = new PDFProcessor();
        p.setOutput(out);
        p.addDocument(a);
        p.addDocument(new FileInputStream(b));
        p.addDocument(c.toURI().toURL(), "secret");
        p.close();
        // Four pages in the order A one, A two, B one, C one show that file, stream and URL inputs
        // are all read, in the order they were added.
        try (PDDocument doc = Loader.loadPDF(out))
        {
            assertEquals(4, doc.getNumberOfPages());
            String[] expected = {"A one", "A two", "B one", "C one"};
            for (int i = 0; i < 4; i++)
                assertEquals(expected[i], text(doc, i + 1));
        }
    }

    @Test
    public void failureToFinishTheOutputReachesTheCaller() throws Exception
    {
        PDFProcessor p = new PDFProcessor();
        // flush is overridden to throw, so the test checks that an error while finishing the
        // output leaves close by an exception.
        p.setOutput(new ByteArrayOutputStream()
        {
            public void flush() throws IOException
            {
                throw new IOException("disk full");
            }
        });
        p.addDocument(pdf("full.pdf", null, "one"));
        try
        {
            p.close();
            fail("close() returned normally");
        }
        catch (IOException expected)
        {
        }
    }

    @Test
    public void sameNamedFieldsShareOneValueOrAreRemoved() throws Exception
    {
        Change f1 = field("name", "first", "/Helv 12 Tf 0 g", "Helv", "Helvetica");
        Change f2 = field("name", "second", "/Helv 12 Tf 0 g", "Helv", "Helvetica");
        // Both inputs hold a field named "name", with values "first" and "second".
        File out = merge(new PDFProcessor(), pdf("f1.pdf", f1, "one"), pdf("f2.pdf", f2, "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            // The two fields become one field holding the first value, with two widgets, one on
            // each page.
            assertEquals(1, form.getFields().size());
            PDField field = form.getField("name");
            assertEquals("first", field.getValueAsString());
            assertEquals(2, field.getWidgets().size());
        }

        PDFProcessor p = new PDFProcessor();
        // With remove-pdf-fields the output has no AcroForm, while the page content is still
        // merged.
        p.setConfig("remove-pdf-fields", "true");
        out = merge(p, pdf("g1.pdf", f1, "one"), pdf("g2.pdf", f2, "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            assertNull(doc.getDocumentCatalog().getAcroForm());
            assertEquals("two", text(doc, 2));
        }

        // the first form, inline in its catalog, comes from a later document: its resources keep
        // their objects
        Change late = doc ->
        {
            field("late", "value", "/TiRo 14 Tf 0 g", "TiRo", "Times-Roman").apply(doc);
            doc.getDocumentCatalog().getAcroForm().getCOSObject().setDirect(true);
        };
        out = merge(new PDFProcessor(), pdf("h1.pdf", null, "zero"), pdf("h2.pdf", late, "one"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            assertEquals("value", form.getField("late").getValueAsString());
            // The TiRo entry must still resolve to Times-Roman, so the default resources of a form
            // taken from a later document were copied with their font.
            assertEquals("Times-Roman", form.getDefaultResources().getFont(COSName.getPDFName("TiRo")).getName());
        }
    }

    @Test
    public void mergesNamedDestinations() throws Exception
    {
        PDFProcessor p = new PDFProcessor();
        // With pdf_merge_dests the names from both inputs end up in one Dests dictionary.
        p.setConfig("pdf_merge_dests", "true");
        File out = merge(p, pdf("d1.pdf", dests("first"), "one"), pdf("d2.pdf", dests("second"), "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            COSDictionary d = doc.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.DESTS);
            COSArray first = (COSArray) d.getDictionaryObject("first");
            COSArray second = (COSArray) d.getDictionaryObject("second");
            // Each destination must point to its page in the merged output: "first" to page 0 and
            // "second" to page 1.
            assertEquals(doc.getPage(0).getCOSObject(), first.getObject(0));
            assertEquals(doc.getPage(1).getCOSObject(), second.getObject(0));
        }

        // not merging: the first document's destinations object is still written
        Change indirect = doc ->
        {
            dests("first").apply(doc);
            doc.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.DESTS).setDirect(false);
        };
        out = merge(new PDFProcessor(), pdf("d3.pdf", indirect, "one"), pdf("d4.pdf", dests("second"), "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            COSDictionary d = doc.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.DESTS);
            assertEquals(doc.getPage(0).getCOSObject(), ((COSArray) d.getDictionaryObject("first")).getObject(0));
            // When destinations are not merged, the names of the second document are dropped.
            assertNull(d.getDictionaryObject("second"));
        }
    }

    /**
     * Adds a Dests dictionary to the catalog with one explicit destination, [first page /Fit],
     * under the given name.
     */
    private static Change dests(String name)
    {
        return doc ->
        {
            COSArray dest = new COSArray();
            dest.add(doc.getPage(0));
            dest.add(COSName.getPDFName("Fit"));
            COSDictionary dests = new COSDictionary();
            dests.setItem(name, dest);
            doc.getDocumentCatalog().getCOSObject().setItem(COSName.DESTS, dests);
        };
    }

    @Test
    public void docInfoComesFromFirstDocumentAndMayBeMissing() throws Exception
    {
        File out = merge(new PDFProcessor(), pdf("i1.pdf", null, "one"), pdf("i2.pdf", null, "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            // The title of i1.pdf shows that document info comes from the first input, while
            // producer and modification date are filled in for the output.
            assertEquals("i1.pdf", doc.getDocumentInformation().getTitle());
            assertTrue(doc.getDocumentInformation().getProducer().length() > 0);
            assertNotNull(doc.getDocumentInformation().getModificationDate());
        }

        // Removing Info from the trailer leaves both inputs without document info; the merge must
        // still succeed and set a producer.
        Change noInfo = d -> d.getDocument().getTrailer().removeItem(COSName.INFO);
        out = merge(new PDFProcessor(), pdf("n1.pdf", noInfo, "one"), pdf("n2.pdf", noInfo, "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            assertEquals(2, doc.getNumberOfPages());
            assertEquals("two", text(doc, 2));
            assertNull(doc.getDocumentInformation().getTitle());
            assertTrue(doc.getDocumentInformation().getProducer().length() > 0);
        }
    }

    @Test
    public void pageNumbersFromSettersAndFromBackgroundField() throws Exception
    {
        PDFProcessor p = new PDFProcessor();
        p.setPageNumberCoordinates(300, 20);
        p.setPageNumberFontInfo("Courier", 9);
        // Expected results: page 1 has no number, page 2 shows 5 and page 3 shows 6, so numbering
        // starts on page 2 with 5 and counts on across input documents.
        p.setPageNumberValue(5, 2);
        File out = merge(p, pdf("p1.pdf", null, "one", "two"), pdf("p2.pdf", null, "three"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            assertEquals("one", text(doc, 1));
            assertEquals("two\n5", text(doc, 2));
            assertEquals("three\n6", text(doc, 3));
            // Courier appears among the page fonts because the page number was drawn in the font
            // set above.
            assertTrue(fonts(doc.getPage(2)).contains("Courier"));
        }

        p = new PDFProcessor();
        // The background is a one-page PDF with an empty text and a field named @pagenum@ holding
        // 7 in Times-Roman 14.
        p.setBackground(new FileInputStream(
            pdf("bg.pdf", field("@pagenum@", "7", "/TiRo 14 Tf 0 g", "TiRo", "Times-Roman"), "")));
        out = merge(p, pdf("q1.pdf", null, "one", "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            // The field value and font are applied to the pages: page 1 shows 7, page 2 shows 8,
            // and Times-Roman is used.
            assertEquals("one\n7", text(doc, 1));
            assertEquals("two\n8", text(doc, 2));
            assertTrue(fonts(doc.getPage(0)).contains("Times-Roman"));
        }
    }

    @Test
    public void textWatermarksDefaultAndOnOnePage() throws Exception
    {
        PDFProcessor p = new PDFProcessor();
        p.setTextWatermark("MARK", 100, 300);
        p.setTextWatermarkAngle(45);
        p.setTextWatermarkColor(1, 0, 0);
        p.setTextWatermarkFont("Courier", 20);
        // setWatermarkTo(2) limits the watermark to page 2, so page 1 still holds only "one".
        p.setWatermarkTo(2);
        File out = merge(p, pdf("w1.pdf", null, "one", "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            assertEquals("one", text(doc, 1));
            // has removes whitespace because the 45-degree text may be extracted in pieces.
            assertTrue(has(doc, 2, "MARK"));
            assertTrue(fonts(doc.getPage(1)).contains("Courier"));
        }

        p = new PDFProcessor();
        // A default watermark set only by its text is drawn on every page.
        p.setTextDefaultWatermark("DRAFT");
        out = merge(p, pdf("w2.pdf", null, "one", "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            assertTrue(has(doc, 1, "DRAFT"));
            assertTrue(has(doc, 2, "DRAFT"));
        }
    }

    @Test
    public void imageWatermarkInRectangle() throws Exception
    {
        // A 4 by 2 image whose first pixel is red; reading that pixel back shows the image data
        // survived unchanged.
        BufferedImage img = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 0xff0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        PDFProcessor p = new PDFProcessor();
        p.setImageWatermark(new ByteArrayInputStream(png.toByteArray()), new float[] {100, 100, 300, 200});
        File out = merge(p, pdf("m1.pdf", null, "one", "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            for (PDPage page : doc.getPages())
            {
                COSName name = page.getResources().getXObjectNames().iterator().next();
                BufferedImage back = ((org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject)
                                      page.getResources().getXObject(name)).getImage();
                assertEquals(4, back.getWidth());
                // The mask drops the alpha byte, which getRGB returns in the top 8 bits.
                assertEquals(0xff0000, back.getRGB(0, 0) & 0xffffff);
            }
            assertEquals("two", text(doc, 2));
        }
    }

    @Test
    public void severalWatermarksFromStringTables() throws Exception
    {
        // The first table sets text, position, blue colour and font size, and applies to every
        // page because it has no WATERMARK_TO.
        Hashtable<String, String> first = new Hashtable<>();
        first.put(PDFProcessor.WATERMARK_TEXT, "FIRST");
        first.put(PDFProcessor.WATERMARK_POSITION, "100,300");
        first.put(PDFProcessor.WATERMARK_COLOR, "0,0,1");
        first.put(PDFProcessor.WATERMARK_FONT_SIZE, "30");
        Hashtable<String, String> second = new Hashtable<>();
        // The second table gives only default text and is limited to page 2, so "SECOND" must be
        // missing from page 1.
        second.put(PDFProcessor.WATERMARK_TEXT_DEFAULT, "SECOND");
        second.put(PDFProcessor.WATERMARK_TO, "2");
        PDFProcessor p = new PDFProcessor();
        // The third, empty table gives no watermark and must not break the merge.
        p.setWatermarks(new Hashtable[] {first, second, new Hashtable<String, String>()});
        File out = merge(p, pdf("s1.pdf", null, "one", "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            assertTrue(has(doc, 1, "FIRST"));
            assertFalse(has(doc, 1, "SECOND"));
            assertTrue(has(doc, 2, "FIRST"));
            assertTrue(has(doc, 2, "SECOND"));
        }
    }

    @Test
    public void watermarkFontSubstitutes() throws Exception
    {
        PDFProcessor p = new PDFProcessor();
        // The substitution for Helvetica shows up as Times-Bold in the page fonts, so the default
        // watermark is expected to use Helvetica.
        p.setConfig("font-substitute.Helvetica", "Times-Bold");
        p.setTextDefaultWatermark("SUBST");
        File out = merge(p, pdf("t1.pdf", null, "one"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            assertTrue(fonts(doc.getPage(0)).contains("Times-Bold"));
            assertTrue(has(doc, 1, "SUBST"));
        }

        String ttf = null;
        Path dir = Paths.get("/usr/share/fonts");
        if (Files.isDirectory(dir))
        {
            try (Stream<Path> files = Files.walk(dir))
            {
                ttf = files.map(Path::toString).filter(s -> s.toLowerCase().endsWith(".ttf")).findFirst().orElse(null);
            }
        }
        // When no .ttf file is found the rest of the test is skipped and not failed.
        Assume.assumeNotNull(ttf);
        p = new PDFProcessor();
        p.setConfig("font-substitute.Helvetica", ttf);
        p.setTextDefaultWatermark("SUBST");
        out = merge(p, pdf("t2.pdf", null, "one"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            String embedded = fonts(doc.getPage(0)).stream().filter(n -> n.contains("+")).findFirst().orElse("");
            // An embedded subset font name starts with six capital letters and a plus sign, so the
            // match shows the TrueType file was embedded.
            assertTrue(embedded, embedded.matches("[A-Z]{6}\\+.+"));
            assertTrue(has(doc, 1, "SUBST"));
        }
    }

    @Test
    public void securityAesByDefaultRc4AtLevelOneAndPermissions() throws Exception
    {
        Hashtable<String, String> config = new Hashtable<>();
        config.put("pdf-security", "true");
        config.put("pdf-open-password", "open");
        config.put("pdf-permissions-password", "owner");
        // Printing level 1 is expected to allow printing but not faithful printing; copying false
        // forbids content extraction but keeps extraction for accessibility.
        config.put("pdf-printing-allowed", "1");
        config.put("pdf-enable-copying", "false");
        PDFProcessor p = new PDFProcessor();
        p.setConfig(config);
        File out = merge(p, pdf("e1.pdf", null, "one"), pdf("e2.pdf", null, "two"));
        try (PDDocument doc = Loader.loadPDF(out))
        {
            fail("opened without the password");
        }
        catch (InvalidPasswordException expected)
        {
        }
        try (PDDocument doc = Loader.loadPDF(out, "open"))
        {
            // Without an encryption level the output uses version 4 with the AESV2 crypt filter.
            assertEquals(4, doc.getEncryption().getVersion());
            assertEquals(COSName.AESV2, doc.getEncryption().getStdCryptFilterDictionary().getCryptFilterMethod());
            assertEquals("two", text(doc, 2));
            // Document info is encrypted with the rest of the file and must still read back as the
            // first input's title.
            assertEquals("e1.pdf", doc.getDocumentInformation().getTitle());
            AccessPermission ap = doc.getCurrentAccessPermission();
            assertTrue(ap.canPrint());
            assertFalse(ap.canPrintFaithful());
            assertFalse(ap.canModify());
            assertFalse(ap.canExtractContent());
            assertTrue(ap.canExtractForAccessibility());
        }
        try (PDDocument doc = Loader.loadPDF(out, "owner"))
        {
            // The permissions password opens the file with owner rights.
            assertTrue(doc.getCurrentAccessPermission().isOwnerPermission());
        }

        p = new PDFProcessor();
        p.setConfig(config);
        // Encryption level 1 is expected to give version 2, revision 3 and a 128-bit key.
        p.setConfig("pdf-encryption-level", "1");
        p.setPageNumberCoordinates(300, 20);
        out = merge(p, pdf("r1.pdf", null, "one"));
        try (PDDocument doc = Loader.loadPDF(out, "open"))
        {
            assertEquals(2, doc.getEncryption().getVersion());
            assertEquals(3, doc.getEncryption().getRevision());
            assertEquals(128, doc.getEncryption().getLength());
            // Page numbers are also drawn on encrypted output; with no start value the first page
            // shows 1.
            assertEquals("one\n1", text(doc, 1));
        }
    }

    @Test
    public void sharedResourcesObjectServesEveryPage() throws Exception
    {
        // Page 2 is given the same resources dictionary as page 1, made indirect so that both
        // pages refer to one object in the saved file.
        Change share = doc ->
        {
            COSDictionary res = doc.getPage(0).getResources().getCOSObject();
            res.setDirect(false);
            doc.getPage(1).getCOSObject().setItem(COSName.RESOURCES, res);
        };
        File in = pdf("r.pdf", share, "one", "two");
        try (PDDocument doc = Loader.loadPDF(in))
        {
            COSObject r1 = (COSObject) doc.getPage(0).getCOSObject().getItem(COSName.RESOURCES);
            COSObject r2 = (COSObject) doc.getPage(1).getCOSObject().getItem(COSName.RESOURCES);
            // Confirms that the input really shares one resources object before it is merged.
            assertEquals(r1.getObjectNumber(), r2.getObjectNumber());
        }
        PDFProcessor p = new PDFProcessor();
        p.setPageNumberCoordinates(300, 20);
        File out = merge(p, pdf("x.pdf", null, "zero"), in);
        try (PDDocument doc = Loader.loadPDF(out))
        {
            // After one page from x.pdf, the shared-resource pages are pages 2 and 3 and carry the
            // numbers 2 and 3.
            assertEquals("one\n2", text(doc, 2));
            assertEquals("two\n3", text(doc, 3));
            COSObject r1 = (COSObject) doc.getPage(1).getCOSObject().getItem(COSName.RESOURCES);
            COSObject r2 = (COSObject) doc.getPage(2).getCOSObject().getItem(COSName.RESOURCES);
            // The merged pages are expected to have separate resources objects, so a page number
            // added to one page does not land in the other.
            assertNotEquals(r1.getObjectNumber(), r2.getObjectNumber());
            COSString title = (COSString) doc.getDocumentInformation().getCOSObject().getItem(COSName.TITLE);
            assertEquals("x.pdf", title.getString());
        }
    }
}
