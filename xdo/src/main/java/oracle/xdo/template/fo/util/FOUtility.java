package oracle.xdo.template.fo.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.xdo.XDOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XSL-FO tools: the FO that a stylesheet makes of the data, and the merge of several FO files.
 */
public class FOUtility
{
  private static final String FO = "http://www.w3.org/1999/XSL/Format";
  /** Attributes whose names must stay unique in a merged document, and their references. */
  private static final List<String> NAMES = Arrays.asList("master-name", "master-reference", "id",
    "ref-id", "internal-destination");

  private InputStream mXml = null;
  private InputStream mXsl = null;
  private Properties mProps = new Properties();

  /**
   * Sets the XML data.
   * @param xml the data stream
   */
  public void setXml(InputStream xml)
  {
    mXml = xml;
  }

  /**
   * Sets the XSL-FO stylesheet.
   * @param xsl the stylesheet stream
   */
  public void setXsl(InputStream xsl)
  {
    mXsl = xsl;
  }

  /**
   * Sets the properties (xslt.NAME parameters).
   * @param props the properties
   */
  public void setProperties(Properties props)
  {
    mProps = props;
  }

  /**
   * Runs the stylesheet over the data.
   * @return the XSL-FO
   * @throws XDOException when the stylesheet fails
   */
  public InputStream generateFO() throws XDOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new FOUtilCancellable(null).process(mXml, mXsl, out, mProps);
    return new ByteArrayInputStream(out.toByteArray());
  }

  /**
   * Runs the stylesheet over the data into a temporary file in system-temp-dir.
   * @param props the properties (system-temp-dir, xslt.NAME parameters)
   * @return the XSL-FO file
   * @throws XDOException when the stylesheet fails
   * @throws IOException when the file cannot be written
   */
  public File generateFO(Properties props) throws XDOException, IOException
  {
    String dir = props.getProperty("system-temp-dir");
    File file = File.createTempFile("xdo", ".fo", dir == null || dir.length() == 0 ? null : new File(dir));
    file.deleteOnExit();
    try (OutputStream out = new FileOutputStream(file))
    {
      new FOUtilCancellable(null).process(mXml, mXsl, out, props);
    }
    return file;
  }

  /**
   * Merges XSL-FO files into one fo:root that holds the page sequences of every file in order,
   * with the page masters of all; names and ids of the second file on are prefixed to stay unique.
   * @param paths the FO files
   * @param props the properties
   * @return the merged XSL-FO
   * @throws XDOException when a file cannot be read or is not XSL-FO
   */
  public static InputStream mergeFOs(String[] paths, Properties props) throws XDOException
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      Document merged = null;
      Element masters = null;
      for (int i = 0; i < paths.length; i++)
      {
        Document doc = f.newDocumentBuilder().parse(new File(paths[i]));
        Element root = doc.getDocumentElement();
        if (!FO.equals(root.getNamespaceURI()) || !"root".equals(root.getLocalName()))
          throw new XDOException(paths[i] + " is not XSL-FO");
        if (merged == null)
        {
          merged = doc;
          masters = (Element) root.getElementsByTagNameNS(FO, "layout-master-set").item(0);
          continue;
        }
        NodeList all = doc.getElementsByTagNameNS(FO, "*");
        for (int j = 0; j < all.getLength(); j++)
        {
          Element e = (Element) all.item(j);
          for (String name : NAMES)
            if (e.hasAttribute(name))
              e.setAttribute(name, "f" + i + "_" + e.getAttribute(name));
        }
        for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling())
        {
          if (c.getNodeType() != Node.ELEMENT_NODE)
            continue;
          if ("layout-master-set".equals(c.getLocalName()))
          {
            for (Node m = c.getFirstChild(); m != null; m = m.getNextSibling())
              if (m.getNodeType() == Node.ELEMENT_NODE)
                masters.appendChild(merged.importNode(m, true));
          }
          else if (c.getLocalName().startsWith("page-sequence"))
            merged.getDocumentElement().appendChild(merged.importNode(c, true));
        }
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      TransformerFactory.newDefaultInstance().newTransformer()
        .transform(new DOMSource(merged), new StreamResult(out));
      return new ByteArrayInputStream(out.toByteArray());
    }
    catch (XDOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new XDOException("merging the FO files failed", e);
    }
  }
}
