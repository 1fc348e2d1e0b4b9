package oracle.xdo.template.fo.util;

import java.io.File;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Estimates the memory that rendering a data file through a template needs, from the size and
 * element count of both files.
 */
public class FOPMemRequirement
{
  /** What the XSLT and FOP engines take before any input. */
  private static final long BASE = 24L * 1024 * 1024;

  /**
   * Estimates the memory of one run.
   * @param dataPath the XML data (or XSL-FO) file
   * @param templatePath the XSL template, null when the data is XSL-FO
   * @param props the run's properties (not used by the estimate)
   * @param format the output format name, such as "PDF" or "PNG"
   * @param errors gets a message for each input that cannot be read
   * @return the estimate in bytes, 0 when an input could not be read
   */
  public static long calculate(String dataPath, String templatePath, Properties props,
                               String format, List<String> errors)
  {
    long data = measure(dataPath, 8, 200, errors);
    long template = templatePath == null ? 0 : measure(templatePath, 4, 400, errors);
    if (data < 0 || template < 0)
      return 0;
    // a page bitmap for the image formats
    long image = "PNG".equals(format) || "JPG".equals(format) ? 4L * 1024 * 1024 : 0;
    return BASE + data + template + image;
  }

  /** Bytes times perByte plus elements times perElement, -1 when the file is unreadable. */
  private static long measure(String path, long perByte, long perElement, List<String> errors)
  {
    final long[] elements = {0};
    try
    {
      SAXParserFactory f = SAXParserFactory.newInstance();
      f.setNamespaceAware(true);
      f.newSAXParser().parse(new File(path), new DefaultHandler()
      {
        public void startElement(String uri, String local, String qName, Attributes atts)
        {
          elements[0]++;
        }
      });
      return new File(path).length() * perByte + elements[0] * perElement;
    }
    catch (Exception e)
    {
      errors.add("cannot read " + path + ": " + e.getMessage());
      return -1;
    }
  }
}
