package oracle.xdo.template;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.xdo.common.log.Logger;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Fills the form fields of a PDF template with XML data: a field takes the text of the first data
 * element of the same name; fields without data keep their values.
 */
public class FormProcessor
{
  /** Output format: the filled PDF inside a zip. */
  private static final byte FORMAT_PDFZ = 38;

  private byte mOutputFormat = 0;
  private InputStream mData = null;
  private InputStream mTemplate = null;
  private OutputStream mOutput = null;
  private String mLocale = null;
  private Properties mConfig = null;

  /**
   * Sets the output format: 38 gives a zip holding the PDF, any other value the PDF itself.
   * @param format the format code
   */
  public void setOutputFormat(byte format)
  {
    mOutputFormat = format;
  }

  /**
   * Sets the XML data.
   * @param data the data stream
   */
  public void setData(InputStream data)
  {
    mData = data;
  }

  /**
   * Sets the PDF form.
   * @param template the template stream
   */
  public void setTemplate(InputStream template)
  {
    mTemplate = template;
  }

  /**
   * Sets where the filled form is written.
   * @param output the output stream; left open
   */
  public void setOutput(OutputStream output)
  {
    mOutput = output;
  }

  /**
   * Sets the locale of the run. Field values are copied as text, so it does not change them.
   * @param locale the locale name
   */
  public void setLocale(String locale)
  {
    mLocale = locale;
  }

  /**
   * Sets the configuration properties. None of them changes the filled form.
   * @param config the properties
   */
  public void setConfig(Properties config)
  {
    mConfig = config;
  }

  /**
   * Fills the form and writes it.
   * @return true when the filled form was written, false (logged) when not
   */
  public boolean process()
  {
    PDDocument doc;
    try
    {
      doc = Loader.loadPDF(mTemplate.readAllBytes());
    }
    catch (Exception e)
    {
      Logger.log(this, "The template cannot be read as a PDF: " + e, Logger.UNEXPECTED);
      return false;
    }
    try (doc)
    {
      Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(mData);
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
      if (form != null)
      {
        for (PDField field : form.getFieldTree())
        {
          NodeList values = data.getElementsByTagName(field.getPartialName());
          if (field instanceof PDTerminalField && values.getLength() > 0)
            field.setValue(values.item(0).getTextContent());
        }
      }
      ByteArrayOutputStream pdf = new ByteArrayOutputStream();
      doc.save(pdf);
      if (mOutputFormat == FORMAT_PDFZ)
      {
        ZipOutputStream zip = new ZipOutputStream(mOutput);
        zip.putNextEntry(new ZipEntry("output.pdf"));
        pdf.writeTo(zip);
        zip.closeEntry();
        zip.finish();
      }
      else
      {
        pdf.writeTo(mOutput);
      }
      mOutput.flush();
      return true;
    }
    catch (Exception e)
    {
      // a job that fails is logged at the highest level, so its reason shows at every log level
      Logger.log(this, e, Logger.UNEXPECTED);
      return false;
    }
  }
}
