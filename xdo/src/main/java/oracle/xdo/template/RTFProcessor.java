// Plain stand-in of the RTF template engine: it converts an RTF template into an XSL stylesheet
// that produces XSL-FO (paragraphs, tables, page size; <?PATH?>, for-each and if tags typed in
// the text), and writes the template's static texts as XLIFF.
package oracle.xdo.template;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import oracle.xdo.XDOException;
import oracle.xdo.common.lang.LocaleUtil;
import oracle.xdo.common.log.Logger;
import oracle.xdo.template.rtf.RTFReader;
import oracle.xdo.template.rtf.RTFReader.Para;
import oracle.xdo.template.rtf.RTFReader.Row;
import oracle.xdo.template.rtf.RTFReader.Run;
import oracle.xdo.template.rtf.XLIFFTranslator;

/**
 * Converts an RTF template into an XSL stylesheet that produces XSL-FO.
 */
public class RTFProcessor
{
  private static final int TEXT = 0, VALUE = 1, FOREACH = 2, IF = 3, END = 4;
  private static final int INLINE = 0, BLOCK = 1, ROW = 2;

  /** A piece of a paragraph: static text or a tag. */
  private static class Seg
  {
    int kind, level;
    String text;
    Run fmt;
    List<Para> cell;
    Row row;
    Para para;
    Seg begin;
  }

  private String mRtfPath;
  private String mLocale;
  private Properties mConfig;
  private String mOutput;
  private boolean mExtractXLIFF;
  private String mXLIFFOutput;
  private String mStyleTemplate;

  private final Map<Para, List<Seg>> mSegs = new IdentityHashMap<Para, List<Seg>>();
  private final Map<String, String> mUnits = new LinkedHashMap<String, String>();
  private StringBuilder mXsl;
  private int mDepth;

  /**
   * Creates the processor for a template.
   * @param rtfPath path of the RTF template
   */
  public RTFProcessor(String rtfPath)
  {
    mRtfPath = rtfPath;
  }

  /**
   * Sets the locale of the output, written as the FO's language and country.
   * @param locale locale string such as "en-US"
   */
  public void setLocale(String locale)
  {
    mLocale = locale;
  }

  /**
   * Sets the configuration properties.
   * @param config the properties
   */
  public void setConfig(Properties config)
  {
    mConfig = config;
  }

  /**
   * Sets the path the XSL stylesheet is written to.
   * @param xslPath output path
   */
  public void setOutput(String xslPath)
  {
    mOutput = xslPath;
  }

  /**
   * With true, each static text in the XSL carries its XLIFF trans-unit id, so that a run with
   * an XLIFF file renders the translations.
   * @param extract whether to mark the texts
   */
  public void setExtractXLIFF(boolean extract)
  {
    mExtractXLIFF = extract;
  }

  /**
   * Also writes the template's static texts as an XLIFF 1.2 file (target = source).
   * @param xliffPath path of the XLIFF file
   */
  public void setXLIFFOutput(String xliffPath)
  {
    mXLIFFOutput = xliffPath;
  }

  /**
   * Sets a style template: a paragraph whose style exists by name in it takes that style's font,
   * size, bold, italic and colour.
   * @param rtfPath path of the style template, null for none
   */
  public void setStyleTemplate(String rtfPath)
  {
    mStyleTemplate = rtfPath;
  }

  /**
   * Converts the template into the XSL (and the XLIFF when asked for).
   * @throws XDOException when the template can't be read or its tags don't pair up
   */
  public void process() throws XDOException
  {
    RTFReader doc = readRTF(mRtfPath);
    RTFReader styles = mStyleTemplate == null ? null : readRTF(mStyleTemplate);
    List<Seg> tags = new ArrayList<Seg>();
    for (Object o : doc.mBlocks)
    {
      if (o instanceof Para)
        split((Para)o, null, null, doc, styles, tags);
      else
        for (List<Para> cell : ((Row)o).cells)
          for (Para p : cell)
            split(p, cell, (Row)o, doc, styles, tags);
    }
    pair(tags);

    mXsl = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xsl:stylesheet"
      + " version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\""
      + " xmlns:fo=\"http://www.w3.org/1999/XSL/Format\" xmlns:xliff=\"" + XLIFFTranslator.NS
      + "\" exclude-result-prefixes=\"xliff\">\n<xsl:template match=\"/\">"
      + "<xsl:for-each select=\"*\">\n<fo:root");
    if (mLocale != null && mLocale.length() > 0)
    {
      Locale loc = LocaleUtil.getLocale(mLocale);
      mXsl.append(" language=\"").append(esc(loc.getLanguage())).append('"');
      if (loc.getCountry().length() > 0)
        mXsl.append(" country=\"").append(esc(loc.getCountry())).append('"');
    }
    mXsl.append("><fo:layout-master-set><fo:simple-page-master master-name=\"page\"")
      .append(" page-width=\"").append(pt(doc.mPaperW)).append("\" page-height=\"")
      .append(pt(doc.mPaperH)).append("\" margin-left=\"").append(pt(doc.mMargL))
      .append("\" margin-right=\"").append(pt(doc.mMargR)).append("\" margin-top=\"")
      .append(pt(doc.mMargT)).append("\" margin-bottom=\"").append(pt(doc.mMargB))
      .append("\"><fo:region-body/></fo:simple-page-master></fo:layout-master-set>\n")
      .append("<fo:page-sequence master-reference=\"page\"><fo:flow flow-name=\"xsl-region-body\">\n");
    List<Object> blocks = doc.mBlocks;
    for (int i = 0; i < blocks.size(); i++)
    {
      if (blocks.get(i) instanceof Para)
      {
        para((Para)blocks.get(i));
        continue;
      }
      List<Row> rows = new ArrayList<Row>();
      while (i < blocks.size() && blocks.get(i) instanceof Row)
        rows.add((Row)blocks.get(i++));
      i--;
      table(rows);
    }
    mXsl.append("<fo:block/></fo:flow></fo:page-sequence></fo:root>\n</xsl:for-each></xsl:template>\n</xsl:stylesheet>\n");

    write(mOutput, mXsl.toString());
    if (mXLIFFOutput != null)
      write(mXLIFFOutput, xliff());
    Logger.log("RTFProcessor: " + mRtfPath + " converted to " + mOutput
               + (mConfig == null ? "" : " with " + mConfig.size() + " properties"), Logger.EVENT);
  }

  /**
   * Turns a tag's expression into an XPath: a plain element name is searched anywhere in the
   * data at the top level, below the current element inside a group when it names a group (the
   * "//" and descendant axes), and taken as a child inside a group when it names a value.
   * @param expr the expression typed in the template
   * @param depth number of enclosing groups
   * @param group whether the expression names a group
   * @return the XPath expression
   */
  static String path(String expr, int depth, boolean group)
  {
    if (!expr.matches("[A-Za-z_][\\w.\\-]*"))
      return expr;
    return depth == 0 ? "//" + expr : group ? "descendant::" + expr : expr;
  }

  /**
   * Escapes text for XML content and attribute values.
   * @param s the text
   * @return the escaped text
   */
  static String esc(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
      .replace("\"", "&quot;");
  }

  /**
   * Replaces the typographic quotes that word processors type with plain ones.
   * @param s the text
   * @return the text with plain quotes
   */
  static String plainQuotes(String s)
  {
    return s.replace('\u2018', '\'').replace('\u2019', '\'').replace('\u201c', '"')
      .replace('\u201d', '"');
  }

  private RTFReader readRTF(String path) throws XDOException
  {
    try (InputStream in = new FileInputStream(path))
    {
      return RTFReader.read(in);
    }
    catch (IOException e)
    {
      throw new XDOException("Can't read the RTF template " + path + ": " + e.getMessage(), e);
    }
  }

  private static void write(String path, String text) throws XDOException
  {
    try (Writer w = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8))
    {
      w.write(text);
    }
    catch (IOException e)
    {
      throw new XDOException("Can't write " + path, e);
    }
  }

  /** Splits a paragraph into static texts and tags; the control tags go to tags. */
  private void split(Para p, List<Para> cell, Row row, RTFReader doc, RTFReader styles,
                     List<Seg> tags)
  {
    Run style = null;
    if (styles != null && doc.mStyles.containsKey(p.style))
    {
      RTFReader.Style s = styles.getStyle(doc.mStyles.get(p.style).name);
      if (s != null)
        style = s.format;
    }
    String text = p.getText();
    List<Seg> segs = new ArrayList<Seg>();
    int pos = 0;
    while (pos <= text.length())
    {
      int s = text.indexOf("<?", pos);
      int e = s < 0 ? -1 : text.indexOf("?>", s + 2);
      int stop = e < 0 ? text.length() : s;
      int off = 0;
      for (Run r : p.runs)
      {
        int a = Math.max(pos, off), b = Math.min(stop, off + r.text.length());
        if (a < b)
          segs.add(seg(TEXT, text.substring(a, b), style != null ? style : r));
        off += r.text.length();
      }
      if (e < 0)
        break;
      off = 0;
      Run fmt = null;
      for (Run r : p.runs)
        if (fmt == null && (off += r.text.length()) > s)
          fmt = r;
      String t = plainQuotes(text.substring(s + 2, e).trim());
      String lc = t.toLowerCase().replaceAll("[\\s-]+", " ");
      Seg g = lc.startsWith("for each:") ? seg(FOREACH, t.substring(9).trim(), fmt)
        : lc.startsWith("if:") ? seg(IF, t.substring(3).trim(), fmt)
        : lc.equals("end for each") || lc.equals("end if") ? seg(END, lc, fmt)
        : seg(VALUE, t, fmt);
      if (style != null)
        g.fmt = style;
      if (g.kind >= FOREACH)
      {
        g.cell = cell;
        g.row = row;
        g.para = p;
        tags.add(g);
      }
      segs.add(g);
      pos = e + 2;
    }
    mSegs.put(p, segs);
  }

  private static Seg seg(int kind, String text, Run fmt)
  {
    Seg s = new Seg();
    s.kind = kind;
    s.text = text;
    s.fmt = fmt;
    return s;
  }

  /** Pairs begin and end tags and decides where each pair opens and closes. */
  private void pair(List<Seg> tags) throws XDOException
  {
    ArrayList<Seg> stack = new ArrayList<Seg>();
    for (Seg t : tags)
    {
      if (t.kind != END)
      {
        stack.add(t);
        continue;
      }
      if (stack.isEmpty())
        throw new XDOException("<?" + t.text + "?> without a group or condition to end");
      Seg b = stack.remove(stack.size() - 1);
      if (t.text.endsWith("if") != (b.kind == IF))
        throw new XDOException("<?" + t.text + "?> ends the wrong tag");
      t.begin = b;
      if (b.para == t.para && hasContent(b.para))
        b.level = t.level = INLINE;
      else if (b.cell != null && t.cell != null && b.cell != t.cell)
        b.level = t.level = ROW;
      else
        b.level = t.level = BLOCK;
    }
    if (!stack.isEmpty())
      throw new XDOException("<?" + stack.get(0).text + "?> is never ended");
  }

  private boolean hasContent(Para p)
  {
    for (Seg s : mSegs.get(p))
      if (s.kind == VALUE || s.kind == TEXT && s.text.trim().length() > 0)
        return true;
    return false;
  }

  private void para(Para p)
  {
    List<Seg> segs = mSegs.get(p);
    boolean content = hasContent(p), tags = false;
    for (Seg s : segs)
    {
      tags |= s.kind >= FOREACH;
      if (s.kind >= FOREACH && s.level == BLOCK && (!content || s.kind != END))
        control(s);
    }
    if (!content && tags)
      return;
    Run first = p.runs.isEmpty() ? null : segs.isEmpty() ? p.runs.get(0) : segs.get(0).fmt;
    mXsl.append("<fo:block text-align=\"").append(p.align).append('"');
    if (first != null)
      format(first);
    if (p.spaceBefore > 0)
      mXsl.append(" space-before=\"").append(pt(p.spaceBefore)).append('"');
    if (p.spaceAfter > 0)
      mXsl.append(" space-after=\"").append(pt(p.spaceAfter)).append('"');
    if (p.indent > 0)
      mXsl.append(" start-indent=\"").append(pt(p.indent)).append('"');
    if (p.pageBreak)
      mXsl.append(" break-before=\"page\"");
    mXsl.append('>');
    if (!content)
      mXsl.append("&#160;");
    for (Seg s : content ? segs : new ArrayList<Seg>())
    {
      if (s.kind >= FOREACH)
      {
        if (s.level == INLINE)
          control(s);
        continue;
      }
      mXsl.append("<fo:inline");
      format(s.fmt);
      mXsl.append('>');
      if (s.kind == VALUE)
        mXsl.append("<xsl:value-of select=\"").append(esc(path(s.text, mDepth, false))).append("\"/>");
      else if (s.text.trim().length() > 0 && (mExtractXLIFF || mXLIFFOutput != null))
      {
        String id = "t" + Integer.toHexString(s.text.hashCode());
        mUnits.put(id, s.text);
        mXsl.append("<xsl:text xliff:id=\"").append(id).append("\">").append(esc(s.text)).append("</xsl:text>");
      }
      else
        mXsl.append("<xsl:text>").append(esc(s.text)).append("</xsl:text>");
      mXsl.append("</fo:inline>");
    }
    mXsl.append("</fo:block>\n");
    if (content)
      for (Seg s : segs)
        if (s.kind == END && s.level == BLOCK)
          control(s);
  }

  private void table(List<Row> rows)
  {
    List<Integer> cellx = rows.get(0).cellx;
    mXsl.append("<fo:table table-layout=\"fixed\" width=\"")
      .append(cellx.isEmpty() ? "100%" : pt(cellx.get(cellx.size() - 1))).append("\">");
    int left = 0;
    for (int x : cellx)
    {
      mXsl.append("<fo:table-column column-width=\"").append(pt(x - left)).append("\"/>");
      left = x;
    }
    mXsl.append("<fo:table-body>\n");
    for (Row row : rows)
    {
      List<Seg> rowTags = new ArrayList<Seg>();
      for (List<Para> cell : row.cells)
        for (Para p : cell)
          for (Seg s : mSegs.get(p))
            if (s.kind >= FOREACH && s.level == ROW)
              rowTags.add(s);
      for (Seg s : rowTags)
        if (s.kind != END)
          control(s);
      mXsl.append("<fo:table-row>");
      for (List<Para> cell : row.cells)
      {
        mXsl.append("<fo:table-cell padding=\"2pt\"");
        if (row.borders)
          mXsl.append(" border=\"0.5pt solid black\"");
        mXsl.append('>');
        for (Para p : cell)
          para(p);
        mXsl.append("<fo:block/></fo:table-cell>");
      }
      mXsl.append("</fo:table-row>\n");
      for (Seg s : rowTags)
        if (s.kind == END)
          control(s);
    }
    // an empty last row keeps the body valid when every group row repeats zero times
    mXsl.append("<fo:table-row><fo:table-cell><fo:block/></fo:table-cell></fo:table-row>")
      .append("</fo:table-body></fo:table>\n");
  }

  private void control(Seg s)
  {
    if (s.kind == FOREACH)
      mXsl.append("<xsl:for-each select=\"").append(esc(path(s.text, mDepth++, true))).append("\">");
    else if (s.kind == IF)
      mXsl.append("<xsl:if test=\"").append(esc(s.text)).append("\">");
    else if (s.begin.kind == IF)
      mXsl.append("</xsl:if>");
    else
    {
      mXsl.append("</xsl:for-each>");
      mDepth--;
    }
  }

  private void format(Run r)
  {
    if (r.font != null)
      mXsl.append(" font-family=\"").append(esc(r.font))
        .append(r.family != null ? ", " + r.family : "").append('"');
    mXsl.append(" font-size=\"").append(r.halfPoints / 2.0).append("pt\"");
    if (r.bold)
      mXsl.append(" font-weight=\"bold\"");
    if (r.italic)
      mXsl.append(" font-style=\"italic\"");
    if (r.underline)
      mXsl.append(" text-decoration=\"underline\"");
    if (r.color != null)
      mXsl.append(" color=\"").append(r.color).append('"');
  }

  private String xliff()
  {
    String lang = mLocale == null || mLocale.length() == 0 ? "en-US" : mLocale;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
      + "<xliff version=\"1.2\" xmlns=\"urn:oasis:names:tc:xliff:document:1.2\">\n<file original=\"");
    sb.append(esc(new java.io.File(mRtfPath).getName())).append("\" source-language=\"")
      .append(esc(lang)).append("\" target-language=\"").append(esc(lang))
      .append("\" datatype=\"xml\">\n<body>\n");
    for (Map.Entry<String, String> u : mUnits.entrySet())
      sb.append("<trans-unit id=\"").append(u.getKey()).append("\" xml:space=\"preserve\"><source>")
        .append(esc(u.getValue())).append("</source><target>").append(esc(u.getValue()))
        .append("</target></trans-unit>\n");
    return sb.append("</body>\n</file>\n</xliff>\n").toString();
  }

  private static String pt(int twips)
  {
    return twips / 20.0 + "pt";
  }
}
