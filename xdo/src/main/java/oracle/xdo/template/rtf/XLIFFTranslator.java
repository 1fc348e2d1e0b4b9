package oracle.xdo.template.rtf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Puts the translations of an XLIFF file into a stylesheet whose static texts carry their
 * trans-unit ids (attribute {@link #NS}:id, written by the RTF converter).
 */
public class XLIFFTranslator
{
  /** Namespace of the trans-unit id attribute in the stylesheet */
  public static final String NS = "urn:xdo:xliff";

  /**
   * Replaces each marked text of the stylesheet by the target of its trans-unit.
   * @param xsl the stylesheet
   * @param xliffPath the XLIFF file
   * @return the translated stylesheet
   * @throws Exception when either file can't be read
   */
  public static InputStream translate(InputStream xsl, String xliffPath) throws Exception
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Map<String, String> targets = new HashMap<String, String>();
    NodeList units = f.newDocumentBuilder().parse(new File(xliffPath))
      .getElementsByTagNameNS("*", "trans-unit");
    for (int i = 0; i < units.getLength(); i++)
    {
      Element u = (Element)units.item(i);
      NodeList t = u.getElementsByTagNameNS("*", "target");
      if (t.getLength() > 0)
        targets.put(u.getAttribute("id"), t.item(0).getTextContent());
    }
    Document doc = f.newDocumentBuilder().parse(xsl);
    NodeList all = doc.getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++)
    {
      Element e = (Element)all.item(i);
      String target = targets.get(e.getAttributeNS(NS, "id"));
      if (e.hasAttributeNS(NS, "id") && target != null)
        e.setTextContent(target);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TransformerFactory.newDefaultInstance().newTransformer()
      .transform(new DOMSource(doc), new StreamResult(out));
    return new ByteArrayInputStream(out.toByteArray());
  }
}
