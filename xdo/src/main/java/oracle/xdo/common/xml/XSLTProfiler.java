package oracle.xdo.common.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Makes a stylesheet report its templates: each xsl:template, when entered, writes an
 * xsl:message naming the profiling mode and the template.
 */
public class XSLTProfiler
{
  private static final String XSL = "http://www.w3.org/1999/XSL/Transform";

  /**
   * Rewrites the stylesheet in place.
   * @param args the mode (such as "layout" or "etext") and the stylesheet path
   * @throws Exception when the stylesheet cannot be read or written
   */
  public static void main(String[] args) throws Exception
  {
    String mode = args[0];
    File file = new File(args[1]);
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(file);
    NodeList templates = doc.getElementsByTagNameNS(XSL, "template");
    for (int i = 0; i < templates.getLength(); i++)
    {
      Element t = (Element) templates.item(i);
      StringBuilder text = new StringBuilder("XSLTProfiler " + mode + ": template");
      for (String a : new String[] {"name", "match", "mode"})
        if (t.hasAttribute(a))
          text.append(' ').append(a).append("=\"").append(t.getAttribute(a)).append('"');
      Element msg = doc.createElementNS(XSL, t.getPrefix() == null ? "message" : t.getPrefix() + ":message");
      msg.setTextContent(text.toString());
      // the message goes after the template's parameters, which must come first
      Node at = t.getFirstChild();
      while (at != null && (at.getNodeType() != Node.ELEMENT_NODE
             || (XSL.equals(at.getNamespaceURI()) && "param".equals(at.getLocalName()))))
        at = at.getNextSibling();
      t.insertBefore(msg, at);
    }
    TransformerFactory.newDefaultInstance().newTransformer()
      .transform(new DOMSource(doc), new StreamResult(file));
  }
}
