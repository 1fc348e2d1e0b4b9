// Stub: stands in for the parsed XML document class of the XML parser library the product ships
// with (not served by any package registry). It wraps a JDK DOM Document.
package oracle.xdo11g.parser.v2;

import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * A parsed XML document.
 */
public class XMLDocument
{
  private final Document mDocument;

  /**
   * Wraps a parsed document.
   * @param document the DOM document
   */
  public XMLDocument(Document document)
  {
    mDocument = document;
  }

  /**
   * Writes the document as UTF-8 XML text; the stream is left open.
   * @param out the destination
   * @throws Exception when the document cannot be written
   */
  public void print(OutputStream out) throws Exception
  {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    t.transform(new DOMSource(mDocument), new StreamResult(out));
    out.flush();
  }
}
