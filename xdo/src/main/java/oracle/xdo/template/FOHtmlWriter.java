/*
 * Turns an XSL-FO file into HTML by running the bundled fo2html.xsl stylesheet into a DOM, editing
 * that DOM, and then serializing it. The images and styles steps both rewrite attributes in the
 * DOM before serialization. Each also records, in one shared map, every file it references under
 * the URI the page now uses. Only the MHTML path reads that map: each entry becomes a related MIME
 * part whose Content-Location equals that URI.
 */
package oracle.xdo.template;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes XSL-FO as HTML through the plain fo2html.xsl stylesheet, or as MHTML (the HTML and its
 * images in one MIME multipart/related message). Images are copied to html-image-dir and linked by
 * html-image-base-uri; with html-css-dir the styles go to a CSS file there.
 */
class FOHtmlWriter
{
  /**
   * Configuration read by images and styles: html-image-dir, html-image-base-uri, html-css-dir and
   * html-css-base-uri.
   */
  private final Properties mProps;

  FOHtmlWriter(Properties props)
  {
    mProps = props;
  }

  /**
   * Writes the FO file as HTML, or as MHTML when mhtml is set.
   */
  void write(File fo, OutputStream out, boolean mhtml) throws Exception
  {
    TransformerFactory tf = TransformerFactory.newDefaultInstance();
    Transformer t;
    // The stylesheet stream can be closed once newTransformer has compiled it.
    try (InputStream xsl = FOHtmlWriter.class.getResourceAsStream("fo2html.xsl"))
    {
      t = tf.newTransformer(new StreamSource(xsl));
    }
    // A DOMResult without a node makes the transformer create a new Document, which the cast below
    // relies on.
    DOMResult dom = new DOMResult();
    t.transform(new StreamSource(fo), dom);
    Document html = (Document) dom.getNode();
    // Content-Location -> file, for the MHTML parts
    Map<String, File> parts = new LinkedHashMap<String, File>();
    // Images are recorded before the CSS file, and the LinkedHashMap keeps that order for the MIME
    // parts.
    images(html, fo, parts);
    styles(html, parts);

    // An identity transformer with the html method serializes the edited DOM, buffered so MHTML
    // can wrap it as text.
    Transformer ser = tf.newTransformer();
    ser.setOutputProperty(OutputKeys.METHOD, "html");
    ser.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    ByteArrayOutputStream page = new ByteArrayOutputStream();
    ser.transform(new DOMSource(html), new StreamResult(page));
    if (!mhtml)
    {
      // Plain HTML writes only the page; the images and CSS stay as separate files on disk.
      page.writeTo(out);
      return;
    }
    MimeMultipart related = new MimeMultipart("related");
    MimeBodyPart main = new MimeBodyPart();
    main.setText(page.toString(StandardCharsets.UTF_8), "UTF-8", "html");
    main.setHeader("Content-Location", "index.html");
    related.addBodyPart(main);
    for (Map.Entry<String, File> e : parts.entrySet())
    {
      MimeBodyPart part = new MimeBodyPart();
      part.setDataHandler(new DataHandler(new FileDataSource(e.getValue())));
      part.setHeader("Content-Location", e.getKey());
      // Base64 keeps the binary image bytes intact inside the text message.
      part.setHeader("Content-Transfer-Encoding", "base64");
      related.addBodyPart(part);
    }
    // A session with empty properties is needed only to build the message; saveChanges then fills
    // the MIME headers, including the multipart boundary, before writing.
    MimeMessage msg = new MimeMessage(Session.getInstance(new Properties()));
    msg.setContent(related);
    msg.saveChanges();
    msg.writeTo(out);
  }

  /** Copies each img file to html-image-dir and links it by html-image-base-uri. */
  private void images(Document html, File fo, Map<String, File> parts) throws Exception
  {
    // An empty dir means images are neither copied nor relinked, and keep their original src.
    String dir = mProps.getProperty("html-image-dir", "");
    String base = mProps.getProperty("html-image-base-uri", "");
    NodeList imgs = html.getElementsByTagName("img");
    for (int i = 0; i < imgs.getLength(); i++)
    {
      Element img = (Element) imgs.item(i);
      String src = img.getAttribute("src");
      // A file: src is converted through URI, which decodes escapes such as %20; any other src is
      // taken as a path.
      File file = src.startsWith("file:") ? new File(URI.create(src)) : new File(src);
      // A src that is not a local file, such as an http URL or a missing path, is neither copied
      // nor added as a part.
      if (!file.isFile())
        continue;
      if (dir.length() > 0)
      {
        File copy = new File(dir, file.getName());
        // Comparing canonical paths keeps an image that already sits in dir from being copied onto
        // itself.
        if (!copy.getCanonicalFile().equals(file.getCanonicalFile()))
          Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Only the file name is kept, and base is prepended verbatim: base "img/" and
        // /tmp/a/logo.png give "img/logo.png".
        src = base + file.getName();
        img.setAttribute("src", src);
      }
      // The key is the final src, so repeated images collapse into one part; the part reads the
      // original file.
      parts.put(src, file);
    }
  }

  /** With html-css-dir, moves the style attributes into classes of a CSS file there. */
  private void styles(Document html, Map<String, File> parts) throws Exception
  {
    String dir = mProps.getProperty("html-css-dir", "");
    if (dir.length() == 0)
      return;
    // Maps each exact style text to its class, so identical styles share a class, while
    // "color:red" and "color: red" get two.
    Map<String, String> classes = new LinkedHashMap<String, String>();
    NodeList all = html.getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++)
    {
      Element e = (Element) all.item(i);
      if (!e.hasAttribute("style"))
        continue;
      String style = e.getAttribute("style");
      String name = classes.get(style);
      if (name == null)
      {
        // Names run c0, c1, ... in order of first appearance, because size is read before put.
        name = "c" + classes.size();
        classes.put(style, name);
      }
      e.removeAttribute("style");
      e.setAttribute("class", name);
    }
    StringBuilder css = new StringBuilder();
    for (Map.Entry<String, String> c : classes.entrySet())
      css.append('.').append(c.getValue()).append(" {").append(c.getKey()).append("}\n");
    // createTempFile gives each run a unique file name, such as style123.css; dir must already
    // exist.
    File file = File.createTempFile("style", ".css", new File(dir));
    Files.write(file.toPath(), css.toString().getBytes(StandardCharsets.UTF_8));
    String href = mProps.getProperty("html-css-base-uri", "") + file.getName();
    Element link = html.createElement("link");
    link.setAttribute("rel", "stylesheet");
    link.setAttribute("type", "text/css");
    link.setAttribute("href", href);
    // Relies on the stylesheet output having a head element.
    html.getElementsByTagName("head").item(0).appendChild(link);
    parts.put(href, file);
  }
}
