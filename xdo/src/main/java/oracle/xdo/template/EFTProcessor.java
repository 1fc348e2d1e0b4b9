// Plain stand-in of the eText engine: it reads an eText template (RTF tables: a setup table and
// data tables of levels, records and fields), generates an XSL (text output) from it and runs
// that XSL over the data with the JDK's XSLT.
package oracle.xdo.template;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import oracle.xdo.XDOException;
import oracle.xdo.common.log.Logger;
import oracle.xdo.template.fo.util.FOUtilCancellable;
import oracle.xdo.template.rtf.RTFReader;

/**
 * Generates fixed-position or delimited text from XML data with an eText template.
 */
public class EFTProcessor
{
  /**
   * Parses a PAD cell such as "L, '0'": group 1 is the side (L or R, any case) and group 2 is the
   * single pad character between quotes.
   */
  private static final Pattern PAD = Pattern.compile("([LR])\\s*,\\s*'(.)'", Pattern.CASE_INSENSITIVE);

  private InputStream mTemplate;
  private InputStream mData;
  private String mXslPath;
  private Properties mConfig;
  private OutputStream mOutput;

  /**
   * Sets the eText template (an RTF document).
   * @param template the template
   */
  public void setTemplate(InputStream template)
  {
    mTemplate = template;
  }

  /**
   * Sets the XML data.
   * @param data the data
   */
  public void setData(InputStream data)
  {
    mData = data;
  }

  /**
   * Sets the path the generated XSL is written to.
   * @param xslPath the path
   */
  public void setXSL(String xslPath)
  {
    mXslPath = xslPath;
  }

  /**
   * Sets the configuration; "xslt.NAME" properties become stylesheet parameters.
   * @param config the properties, may be null
   */
  public void setConfig(Properties config)
  {
    mConfig = config;
  }

  /**
   * Sets where the text goes.
   * @param out the output
   */
  public void setOutput(OutputStream out)
  {
    mOutput = out;
  }

  /**
   * Generates the XSL from the template, writes it to the XSL path and runs it over the data.
   * @throws XDOException when the template is not an eText template or the run fails
   */
  public void process() throws XDOException
  {
    List<List<String>> rows;
    try
    {
      // Each table row comes back as a list of cell texts, and every table in the template is read
      // as one flat list of rows.
      rows = RTFReader.read(mTemplate).getTableRows();
    }
    catch (IOException e)
    {
      throw new XDOException("Can't read the eText template: " + e.getMessage(), e);
    }
    String xsl = generate(rows);
    // The XSL has to be on disk before the run, because the run reads it back from the same path.
    try (Writer w = new OutputStreamWriter(new FileOutputStream(mXslPath), StandardCharsets.UTF_8))
    {
      w.write(xsl);
    }
    catch (IOException e)
    {
      throw new XDOException("Can't write " + mXslPath, e);
    }
    try (InputStream xslIn = new FileInputStream(mXslPath))
    {
      new FOUtilCancellable(null).process(mData, xslIn, mOutput, mConfig);
      // Only flushed, so the caller still owns the output stream.
      mOutput.flush();
    }
    catch (Exception e)
    {
      throw new XDOException("eText run failed: " + e.getMessage(), e);
    }
    Logger.log("EFTProcessor: text generated with " + mXslPath, Logger.EVENT);
  }

  private static String key(String cell)
  {
    // Strips one leading "<" and one trailing ">", then trims and uppercases, so "<Template Type>"
    // becomes "TEMPLATE TYPE". The brackets are removed before trimming, so a cell with a space in
    // front of "<" keeps its bracket.
    return cell.replaceAll("^<|>$", "").trim().toUpperCase();
  }

  /** Writes the XSL for the template's table rows. */
  private String generate(List<List<String>> rows) throws XDOException
  {
    Map<String, String> setup = new HashMap<String, String>();
    // Every row with at least two cells, in any table, adds a key; putIfAbsent lets the first row
    // with a given key win.
    for (List<String> r : rows)
      if (r.size() > 1)
        setup.putIfAbsent(key(r.get(0)), r.get(1));
    String type = setup.getOrDefault("TEMPLATE TYPE", "").toUpperCase();
    boolean fixed = type.equals("FIXED_POSITION_BASED");
    if (!fixed && !type.equals("DELIMITER_BASED"))
      throw new XDOException("Not an eText template: no TEMPLATE TYPE FIXED_POSITION_BASED or DELIMITER_BASED");
    String charset = setup.getOrDefault("OUTPUT CHARACTER SET", "UTF-8");
    String nl = setup.getOrDefault("NEW RECORD CHARACTER", "Carriage Return Line Feed")
      .toLowerCase();
    // "carriage return" maps to CR and "line feed" to LF. Anything containing "carriage", or
    // "crlf", maps to CRLF, so the default "Carriage Return Line Feed" gives CRLF. Any other text
    // is written escaped, as it stands.
    nl = nl.equals("carriage return") ? "&#13;" : nl.equals("line feed") ? "&#10;"
      : nl.contains("carriage") || nl.equals("crlf") ? "&#13;&#10;" : RTFProcessor.esc(nl);

    StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
      + "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n"
      + "<xsl:output method=\"text\" encoding=\"").append(RTFProcessor.esc(charset))
      .append("\"/>\n<xsl:template match=\"/\"><xsl:for-each select=\"*\">\n");
    // Maps each header cell's key to its column index and is rebuilt at every header row; it stays
    // null until the first header row is seen.
    Map<String, Integer> cols = null;
    // depth counts the LEVEL loops that are still open, and col is the 1-based output column where
    // the next fixed-position field starts.
    int depth = 0, col = 1;
    boolean record = false;
    for (List<String> r : rows)
    {
      String k = key(r.get(0));
      String second = r.size() > 1 ? r.get(1) : "";
      // LEVEL, END LEVEL and NEW RECORD rows each close any open record by writing the record
      // separator first.
      if (k.equals("LEVEL") || k.equals("END LEVEL") || k.equals("NEW RECORD"))
      {
        if (record)
          x.append("<xsl:text>").append(nl).append("</xsl:text>\n");
        record = false;
        if (k.equals("LEVEL"))
          x.append("<xsl:for-each select=\"")
            .append(RTFProcessor.esc(RTFProcessor.path(second, depth++, true))).append("\">\n");
        else if (k.equals("END LEVEL"))
        {
          x.append("</xsl:for-each>\n");
          depth--;
        }
        else
        {
          record = true;
          col = 1;
          // The doubled hyphen is split because an XML comment may not contain "--".
          x.append("<!-- record ").append(RTFProcessor.esc(second).replace("--", "- -")).append(" -->\n");
        }
      }
      else if (k.equals("POSITION") || k.equals("MAXIMUM LENGTH"))
      {
        cols = new HashMap<String, Integer>();
        for (int i = 0; i < r.size(); i++)
          cols.put(key(r.get(i)), i);
      }
      else if (record && k.equals("DELIMITER"))
      {
        // Takes the delimiter from the DATA column when a header maps one inside this row, else
        // from cell 1; a one-cell row gives an empty delimiter. Surrounding single quotes are then
        // dropped, so "','" becomes ",".
        String d = r.size() > 1 ? r.get(cols != null && cols.containsKey("DATA")
          && cols.get("DATA") < r.size() ? cols.get("DATA") : 1) : "";
        if (d.length() > 1 && d.charAt(0) == '\'' && d.endsWith("'"))
          d = d.substring(1, d.length() - 1);
        x.append("<xsl:text>").append(RTFProcessor.esc(d)).append("</xsl:text>\n");
      }
      else if (record && cols != null && cols.containsKey("DATA") && k.matches("\\d+"))
        col = field(x, r, cols, fixed, col);
    }
    if (record)
      x.append("<xsl:text>").append(nl).append("</xsl:text>\n");
    // The check runs after all rows, so a stray END LEVEL gives a negative depth and fails the
    // same way.
    if (depth != 0)
      throw new XDOException("eText template: <LEVEL> and <END LEVEL> don't pair up");
    // The "fld" template pads to the pad string's length. With left true it keeps the last n
    // characters of pad+value: pad "0000" and v "12" give "0012". Otherwise it keeps the first n
    // characters of value+pad. With n = 0 both branches yield an empty string.
    return x.append("</xsl:for-each></xsl:template>\n<xsl:template name=\"fld\">")
      .append("<xsl:param name=\"v\"/><xsl:param name=\"pad\"/><xsl:param name=\"left\"/>\n")
      .append("<xsl:choose><xsl:when test=\"$left\"><xsl:value-of select=\"substring(concat($pad, $v),")
      .append(" string-length($v) + 1)\"/></xsl:when>\n<xsl:otherwise><xsl:value-of")
      .append(" select=\"substring(concat($v, $pad), 1, string-length($pad))\"/></xsl:otherwise>")
      .append("</xsl:choose>\n</xsl:template>\n</xsl:stylesheet>\n").toString();
  }

  /** Writes one field; returns the column after it. */
  private int field(StringBuilder x, List<String> r, Map<String, Integer> cols, boolean fixed,
                    int col)
  {
    String data = RTFProcessor.plainQuotes(get(r, cols, "DATA"));
    // An empty DATA cell becomes the XPath literal for an empty string.
    String v = data.length() == 0 ? "''" : data;
    // Splits at the first comma only: "Number, #0.00" gives the type "Number" and the mask
    // "#0.00", which is placed inside single quotes.
    String[] f = get(r, cols, "FORMAT").split(",", 2);
    String mask = f.length > 1 ? f[1].trim() : "";
    if (f[0].trim().equalsIgnoreCase("Number") && mask.length() > 0)
      v = "format-number(" + v + ", '" + mask + "')";
    else if (f[0].trim().equalsIgnoreCase("Date") && mask.length() > 0)
    {
      // the data holds ISO dates (YYYY-MM-DD...)
      StringBuilder d = new StringBuilder("concat(''");
      // Reads the mask as tokens YYYY, YY, MM, DD or any single character. Each token becomes a
      // substring of the ISO value: YY takes characters 3 to 4 and MM takes 6 to 7. Any other
      // character is copied as a literal, so "DD.MM" turns into four concat arguments plus a dot.
      Matcher m = Pattern.compile("YYYY|YY|MM|DD|.", Pattern.CASE_INSENSITIVE).matcher(mask);
      while (m.find())
      {
        String t = m.group().toUpperCase();
        d.append(", ").append(t.equals("YYYY") ? "substring(" + v + ", 1, 4)"
          : t.equals("YY") ? "substring(" + v + ", 3, 2)" : t.equals("MM") ? "substring(" + v + ", 6, 2)"
          : t.equals("DD") ? "substring(" + v + ", 9, 2)" : "'" + m.group() + "'");
      }
      v = d.append(')').toString();
    }
    // Delimited fields are only cut to MAXIMUM LENGTH when it is numeric. They get no padding and
    // leave col unchanged.
    if (!fixed)
    {
      String max = get(r, cols, "MAXIMUM LENGTH");
      if (max.matches("\\d+"))
        v = "substring(" + v + ", 1, " + max + ")";
      x.append("<xsl:value-of select=\"").append(RTFProcessor.esc(v)).append("\"/>\n");
      return col;
    }
    // POSITION must hold an integer here, or parseInt throws.
    int pos = Integer.parseInt(get(r, cols, "POSITION"));
    String len = get(r, cols, "LENGTH");
    int n = len.matches("\\d+") ? Integer.parseInt(len) : 0;
    // Fills the gap up to POSITION with spaces: col 1 and pos 5 write four spaces. When pos is at
    // or before col, nothing is written.
    if (pos > col)
      x.append("<xsl:text>").append(" ".repeat(pos - col)).append("</xsl:text>");
    Matcher p = PAD.matcher(get(r, cols, "PAD"));
    boolean left = p.find() && p.group(1).equalsIgnoreCase("L");
    // find(0) restarts the search from the start, so the pad character is read from the same match
    // even after the find above. It defaults to a space when the PAD cell does not match.
    String padChar = p.find(0) ? p.group(2) : " ";
    x.append("<xsl:call-template name=\"fld\"><xsl:with-param name=\"v\" select=\"")
      .append(RTFProcessor.esc(v)).append("\"/><xsl:with-param name=\"pad\" select=\"'")
      .append(RTFProcessor.esc(padChar.repeat(n))).append("'\"/><xsl:with-param name=\"left\" select=\"")
      .append(left).append("()\"/></xsl:call-template>\n");
    // Next column is the field's start plus its length: pos 5 with LENGTH 3 returns 8.
    return Math.max(col, pos) + n;
  }

  private static String get(List<String> r, Map<String, Integer> cols, String name)
  {
    Integer i = cols.get(name);
    // Missing columns and short rows yield an empty string rather than an exception.
    return i != null && i < r.size() ? r.get(i).trim() : "";
  }
}
