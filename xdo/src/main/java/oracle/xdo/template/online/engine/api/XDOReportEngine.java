// Plain stand-in of the online layout engine (see README "Stand-ins and stubs"): a design becomes
// an XSL-FO stylesheet showing the design's texts as headings, then the data's repeating elements
// as a table.
package oracle.xdo.template.online.engine.api;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import oracle.xdo.common.log.Logger;
import oracle.xdo.template.online.model.api.XDOReportContext;
import oracle.xdo11g.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns layout designs into XSL-FO stylesheets.
 */
public class XDOReportEngine
{
  private static final String FO_NS = "http://www.w3.org/1999/XSL/Format";

  private final XDOReportContext mContext;

  /**
   * Makes an engine.
   * @param ctx the context it works in
   */
  public XDOReportEngine(XDOReportContext ctx)
  {
    mContext = ctx;
  }

  /**
   * Converts a design into an XSL-FO stylesheet: each text of the design becomes a heading, and
   * the data's repeating elements a table with a column per child element.
   * @param design the design (XML)
   * @return the stylesheet
   * @throws Exception when the design is not XML
   */
  public XMLDocument convertXmlDesignToXslfo(InputStream design) throws Exception
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document designDoc = dbf.newDocumentBuilder().parse(design);
    Document xsl;
    try (InputStream in = XDOReportEngine.class.getResourceAsStream("design.xsl"))
    {
      xsl = dbf.newDocumentBuilder().parse(in);
    }

    NodeList texts = (NodeList) XPathFactory.newInstance().newXPath()
      .evaluate("//text()[normalize-space()]", designDoc, XPathConstants.NODESET);
    Node headings = xsl.getElementsByTagNameNS(FO_NS, "block").item(0);
    for (int i = 0; i < texts.getLength(); i++)
    {
      Element block = xsl.createElementNS(FO_NS, "fo:block");
      block.setAttribute("font-size", i == 0 ? "16pt" : "12pt");
      block.setAttribute("font-weight", "bold");
      block.setAttribute("space-after", "6pt");
      block.setTextContent(texts.item(i).getNodeValue().trim());
      headings.appendChild(block);
    }
    Logger.log("XDOReportEngine(" + mContext.getName() + "): " + texts.getLength()
               + " design texts made into headings", Logger.STATEMENT);
    return new XMLDocument(xsl);
  }
}
