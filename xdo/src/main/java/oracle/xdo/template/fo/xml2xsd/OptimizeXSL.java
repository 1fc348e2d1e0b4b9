package oracle.xdo.template.fo.xml2xsd;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import oracle.xdo.common.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Rewrites the descendant paths of a stylesheet into absolute ones: //NAME becomes the one path
 * at which NAME stands in the sample data, when it stands at exactly one path.
 */
public class OptimizeXSL
{
  /** select, test and match attribute values. */
  private static final Pattern ATTR =
    Pattern.compile("\\b(select|test|match)(\\s*=\\s*)(\"[^\"]*\"|'[^']*')");
  /** //NAME at the start of a path (not after a step, a prefix or a URL scheme). */
  private static final Pattern DESCENDANT =
    Pattern.compile("(?<![\\w.)\\]:*/@-])//([A-Za-z_][\\w.-]*)(?![\\w.:(-])");

  /**
   * Rewrites the stylesheet file in place.
   * @param xslPath the stylesheet
   * @param xmlPath the sample data
   * @throws Exception when a file cannot be read or written
   */
  public static void optimizeFromFile(String xslPath, String xmlPath) throws Exception
  {
    final Map<String, Set<String>> paths = new HashMap<String, Set<String>>();
    SAXParserFactory.newInstance().newSAXParser().parse(new File(xmlPath), new DefaultHandler()
    {
      private final List<String> mStack = new ArrayList<String>();

      public void startElement(String uri, String local, String qName, Attributes atts)
      {
        String path = (mStack.isEmpty() ? "" : mStack.get(mStack.size() - 1)) + "/" + qName;
        mStack.add(path);
        paths.computeIfAbsent(qName, k -> new LinkedHashSet<String>()).add(path);
      }

      public void endElement(String uri, String local, String qName)
      {
        mStack.remove(mStack.size() - 1);
      }
    });
    String xsl = new String(Files.readAllBytes(new File(xslPath).toPath()), StandardCharsets.UTF_8);
    StringBuffer out = new StringBuffer();
    int count = 0;
    Matcher attr = ATTR.matcher(xsl);
    while (attr.find())
    {
      Matcher m = DESCENDANT.matcher(attr.group(3));
      StringBuffer value = new StringBuffer();
      while (m.find())
      {
        Set<String> at = paths.get(m.group(1));
        String replacement = m.group();
        if (at != null && at.size() == 1)
        {
          replacement = at.iterator().next();
          count++;
        }
        m.appendReplacement(value, Matcher.quoteReplacement(replacement));
      }
      m.appendTail(value);
      attr.appendReplacement(out, Matcher.quoteReplacement(attr.group(1) + attr.group(2) + value));
    }
    attr.appendTail(out);
    Files.write(new File(xslPath).toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    Logger.log(OptimizeXSL.class, count + " descendant paths made absolute in " + xslPath, Logger.EVENT);
  }
}
