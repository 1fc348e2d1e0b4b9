package oracle.xdo.template;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import oracle.xdo.XDOException;
import oracle.xdo.common.log.Logger;
import oracle.xdo.template.fo.util.FOUtilCancellable;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopConfParser;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.events.Event;
import org.apache.fop.events.EventFormatter;
import org.apache.fop.events.EventListener;
import org.apache.fop.events.model.EventSeverity;
import org.apache.fop.pdf.PDFEncryptionParams;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Renders XML data through an XSL-FO stylesheet (or XSL-FO data without a stylesheet) into an
 * output format: the stylesheet runs first (JDK XSLT), its XSL-FO is written to a temporary file,
 * then Apache FOP, the HTML writer or the Office writer makes the output.
 */
public class FOProcessor
{
  private static FopFactory sFopFactory = null;

  private InputStream mData = null;
  private InputStream mTemplate = null;
  private OutputStream mOutput = null;
  private byte mFormat = 1;
  private String mLocale = null;
  private Properties mConfig = new Properties();
  private String mXliffPath = null;
  private final FOUtilCancellable mRun = new FOUtilCancellable(null);

  /**
   * Sets the XML data; without a template the data is the XSL-FO.
   * @param data the data stream
   */
  public void setData(InputStream data)
  {
    mData = data;
  }

  /**
   * Sets the XSL stylesheet that turns the data into XSL-FO.
   * @param template the stylesheet stream; null when the data is XSL-FO
   */
  public void setTemplate(InputStream template)
  {
    mTemplate = template;
  }

  /**
   * Sets where the output goes; the stream is flushed, not closed.
   * @param out the output stream
   */
  public void setOutput(OutputStream out)
  {
    mOutput = out;
  }

  /**
   * Sets the output format: 1 PDF, 2 RTF, 3 HTML, 4 Excel, 11 PDF/A, 13 PDF/UA, 15 PDF/X, 21 DOCX,
   * 25 PPT MHTML, 26 PPTX, 35 MHTML, 36 XLSX, 38 PDFZ, 40 PNG, 41 JPG.
   * @param format the format code
   */
  public void setOutputFormat(byte format)
  {
    mFormat = format;
  }

  /**
   * Sets the locale, handed to the stylesheet as its parameter _XDOLOCALE.
   * @param locale the locale string such as "en-US"
   */
  public void setLocale(String locale)
  {
    mLocale = locale;
  }

  /**
   * Sets the configuration properties (system-temp-dir, html-*, xslt.*, pdf-security...).
   * @param config the properties
   */
  public void setConfig(Properties config)
  {
    mConfig = config;
  }

  /**
   * Sets the XLIFF file whose translations the output takes.
   * @param path the XLIFF file path; null for none
   */
  public void setXLIFF(String path)
  {
    mXliffPath = path;
  }

  /**
   * Cancels a running process, which then returns false.
   */
  public void cancelProcess()
  {
    mRun.cancelProcess();
  }

  /**
   * Runs the stylesheet and renders the output.
   * @return true on success; false when it failed (the reason is logged) or was cancelled
   */
  public boolean process()
  {
    File fo = null;
    try
    {
      Properties props = new Properties();
      if (mConfig != null)
        props.putAll(mConfig);
      if (mLocale != null)
        props.put("xslt._XDOLOCALE", mLocale);
      fo = File.createTempFile("xdo", ".fo", tempDir(props));
      try (OutputStream os = new FileOutputStream(fo))
      {
        // XLIFF: the stylesheet's marked static texts take the file's translations
        InputStream template = mXliffPath == null || mTemplate == null ? mTemplate
          : oracle.xdo.template.rtf.XLIFFTranslator.translate(mTemplate, mXliffPath);
        mRun.process(mData, template, os, props);
      }
      OutputStream out = mRun.guard(mOutput);
      render(fo, props, out);
      out.flush();
      mRun.checkCancelled();
      return true;
    }
    catch (Exception e)
    {
      Logger.log(this, e, Logger.EXCEPTION);
      return false;
    }
    finally
    {
      if (fo != null)
        fo.delete();
    }
  }

  /** The directory of system-temp-dir, else the JVM's. */
  static File tempDir(Properties props)
  {
    String dir = props.getProperty("system-temp-dir");
    if (dir != null && dir.length() > 0 && new File(dir).isDirectory())
      return new File(dir);
    return new File(System.getProperty("java.io.tmpdir"));
  }

  private void render(File fo, Properties props, OutputStream out) throws Exception
  {
    switch (mFormat)
    {
      case 2:
        fop(fo, MimeConstants.MIME_RTF, props, out);
        break;
      case 40:
        fop(fo, MimeConstants.MIME_PNG, props, out);
        break;
      case 41:
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        fop(fo, MimeConstants.MIME_PNG, props, png);
        BufferedImage page = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
        BufferedImage rgb = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(page, 0, 0, Color.WHITE, null);
        g.dispose();
        ImageIO.write(rgb, "jpg", out);
        break;
      case 3:
      case 4:
        new FOHtmlWriter(props).write(fo, out, false);
        break;
      case 25:
      case 35:
        new FOHtmlWriter(props).write(fo, out, true);
        break;
      case 21:
      case 26:
      case 36:
        new FOOfficeWriter().write(fo, mFormat, out);
        break;
      case 38:
        // finished, not closed: the caller closes the output
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("output.pdf"));
        fop(fo, MimeConstants.MIME_PDF, props, zip);
        zip.closeEntry();
        zip.finish();
        break;
      default:
        fop(fo, MimeConstants.MIME_PDF, props, out);
    }
  }

  /** Renders the XSL-FO file with FOP into the MIME type asked. */
  private void fop(File fo, String mime, Properties props, OutputStream out) throws Exception
  {
    FOUserAgent ua = fopFactory().newFOUserAgent();
    ua.getEventBroadcaster().addEventListener(new EventListener()
    {
      public void processEvent(Event event)
      {
        EventSeverity s = event.getSeverity();
        int level = s == EventSeverity.FATAL ? Logger.UNEXPECTED : s == EventSeverity.ERROR
          ? Logger.EXCEPTION : s == EventSeverity.WARN ? Logger.EVENT : Logger.PROCEDURE;
        Logger.log(FOProcessor.this, EventFormatter.format(event), level);
      }
    });
    if (mFormat == 11)
      ua.getRendererOptions().put("pdf-a-mode", "PDF/A-1b");
    else if (mFormat == 15)
    {
      ua.getRendererOptions().put("pdf-x-mode", "PDF/X-3:2003");
      ua.getRendererOptions().put("output-profile", outputProfile(props).toURI().toString());
    }
    else if (mFormat == 13)
    {
      ua.setAccessibility(true);
      ua.getRendererOptions().put("pdf-ua-mode", "PDF/UA-1");
    }
    // PDF/X and PDF/UA need a title; the FO's own metadata, when it has one, takes precedence
    ua.setTitle("Report");
    if (mFormat != 15 && "true".equalsIgnoreCase(props.getProperty("pdf-security")))
      ua.getRendererOptions().put("encryption-params", encryption(props));
    Fop fop = fopFactory().newFop(mime, ua, out);
    try (InputStream in = mRun.guard(new FileInputStream(fo)))
    {
      TransformerFactory.newDefaultInstance().newTransformer()
        .transform(new StreamSource(in), new SAXResult(fop.getDefaultHandler()));
    }
    mRun.checkCancelled();
  }

  /**
   * The output intent profile of PDF/X, which FOP wants to be of the output device class. No
   * served package has a CMYK printer profile, so the CMYK characterization that PDFBox ships is
   * written to the temporary directory with its device class set to output ('prtr').
   */
  private static synchronized File outputProfile(Properties props) throws Exception
  {
    File f = new File(tempDir(props), "xdo-pdfx-cmyk.icc");
    if (!f.isFile())
    {
      byte[] icc;
      try (InputStream in = PDDocument.class
             .getResourceAsStream("/org/apache/pdfbox/resources/icc/CGATS001Compat-v2-micro.icc"))
      {
        icc = in.readAllBytes();
      }
      System.arraycopy("prtr".getBytes(StandardCharsets.US_ASCII), 0, icc, 12, 4);
      Files.write(f.toPath(), icc);
      f.deleteOnExit();
    }
    return f;
  }

  /** The PDF encryption of the pdf-security settings. */
  private static PDFEncryptionParams encryption(Properties props)
  {
    PDFEncryptionParams p = new PDFEncryptionParams(props.getProperty("pdf-open-password", ""),
      props.getProperty("pdf-permissions-password", ""),
      !"true".equalsIgnoreCase(props.getProperty("pdf-no-printing")),
      !"true".equalsIgnoreCase(props.getProperty("pdf-no-cceda")),
      !"true".equalsIgnoreCase(props.getProperty("pdf-no-changing-the-document")),
      !"true".equalsIgnoreCase(props.getProperty("pdf-no-accff")), true);
    p.setEncryptionLengthInBits("0".equals(props.getProperty("pdf-encryption-level", "0")) ? 40 : 128);
    return p;
  }

  /** The FOP factory, made once from the fop.xconf resource. */
  private static synchronized FopFactory fopFactory() throws XDOException
  {
    if (sFopFactory == null)
    {
      try (InputStream conf = FOProcessor.class.getResourceAsStream("fop.xconf"))
      {
        sFopFactory = new FopConfParser(conf, new File(".").getAbsoluteFile().toURI())
          .getFopFactoryBuilder().build();
      }
      catch (Exception e)
      {
        throw new XDOException("FOP configuration failed", e);
      }
    }
    return sFopFactory;
  }
}
