package oracle.xdo.template.rtf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small RTF reader: groups, control words, text, unicode (u) and hex ('hh) escapes, the font, colour and
 * style tables, paragraphs, table rows and cells. It keeps what the template engines use: the
 * body as a list of paragraphs ({@link Para}) and table rows ({@link Row}), each paragraph a
 * list of runs of text with their character formatting.
 */
public class RTFReader
{
  /** A piece of text with one character formatting. */
  public static class Run
  {
    /** The text */
    public StringBuilder text = new StringBuilder();
    /** Font name, null when none is set */
    public String font;
    /** Generic family of the font (serif, sans-serif, monospace), or null */
    public String family;
    /** Font size in half points */
    public int halfPoints = 24;
    /** Bold, italic, underlined */
    public boolean bold, italic, underline;
    /** Colour as #rrggbb, null for automatic */
    public String color;

    /** @return a run of the same formatting with no text */
    public Run copyFormat()
    {
      Run r = new Run();
      r.font = font; r.family = family; r.halfPoints = halfPoints;
      r.bold = bold; r.italic = italic; r.underline = underline; r.color = color;
      return r;
    }

    boolean sameFormat(Run o)
    {
      return eq(font, o.font) && eq(family, o.family) && halfPoints == o.halfPoints
        && bold == o.bold && italic == o.italic && underline == o.underline && eq(color, o.color);
    }
  }

  /** A paragraph. */
  public static class Para
  {
    /** Its runs */
    public List<Run> runs = new ArrayList<Run>();
    /** "start", "center", "end" or "justify" */
    public String align = "start";
    /** Style number (\s) */
    public int style;
    /** Space before and after, left indent, in twips */
    public int spaceBefore, spaceAfter, indent;
    /** Starts a new page */
    public boolean pageBreak;

    /** @return the paragraph's text */
    public String getText()
    {
      StringBuilder sb = new StringBuilder();
      for (Run r : runs)
        sb.append(r.text);
      return sb.toString();
    }
  }

  /** A table row: its cells (each a list of paragraphs) and the cells' right edges in twips. */
  public static class Row
  {
    /** The cells */
    public List<List<Para>> cells = new ArrayList<List<Para>>();
    /** The right edge of each cell, twips from the left margin */
    public List<Integer> cellx = new ArrayList<Integer>();
    /** The cells have borders */
    public boolean borders;
  }

  /** A named style of the style sheet with its character formatting. */
  public static class Style
  {
    /** The style name */
    public String name;
    /** The formatting (no text) */
    public Run format;
  }

  /** The body: {@link Para} and {@link Row} objects in document order */
  public List<Object> mBlocks = new ArrayList<Object>();
  /** The style sheet by style number */
  public Map<Integer, Style> mStyles = new HashMap<Integer, Style>();
  /** Page width and height, margins left, right, top, bottom, in twips */
  public int mPaperW = 12240, mPaperH = 15840, mMargL = 1800, mMargR = 1800, mMargT = 1440,
    mMargB = 1440;

  private static final int BODY = 0, SKIP = 1, FONTS = 2, COLORS = 3, STYLES = 4;

  /** The group state: destination, character and paragraph formatting. */
  private static class State implements Cloneable
  {
    int dest = BODY, font = -1, fs = 24, cf, uc = 1, style, sb, sa, li;
    boolean b, i, ul, intbl;
    String align = "start";

    State copy()
    {
      try { return (State)clone(); } catch (CloneNotSupportedException e) { throw new Error(e); }
    }
  }

  private final Map<Integer, String> mFonts = new HashMap<Integer, String>();
  private final Map<Integer, String> mFamilies = new HashMap<Integer, String>();
  private final List<String> mColors = new ArrayList<String>();
  private int mDefFont = -1;
  private Charset mCharset = Charset.forName("windows-1252");

  private State mState = new State();
  private final ArrayDeque<State> mStack = new ArrayDeque<State>();
  private final StringBuilder mTableText = new StringBuilder();
  private int mRed, mGreen, mBlue;
  private Para mPara = new Para();
  private List<Para> mCell = new ArrayList<Para>();
  private Row mRow = new Row();
  private List<Integer> mCellx = new ArrayList<Integer>();
  private boolean mBorders, mPageBreak;
  private int mSkipChars;
  private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

  /**
   * Reads an RTF document.
   * @param in the document
   * @return the reader holding the document
   * @throws IOException when the input can't be read or is not RTF
   */
  public static RTFReader read(InputStream in) throws IOException
  {
    RTFReader r = new RTFReader();
    r.parse(in.readAllBytes());
    return r;
  }

  /**
   * Looks up a style by its name.
   * @param name the style name
   * @return the style, null when there is none of that name
   */
  public Style getStyle(String name)
  {
    for (Style s : mStyles.values())
      if (s.name.equalsIgnoreCase(name))
        return s;
    return null;
  }

  /**
   * The text of every table row, cell by cell (paragraphs of a cell joined by a space, trimmed).
   * @return one list of cell texts per row, in document order
   */
  public List<List<String>> getTableRows()
  {
    List<List<String>> rows = new ArrayList<List<String>>();
    for (Object o : mBlocks)
    {
      if (!(o instanceof Row))
        continue;
      List<String> cells = new ArrayList<String>();
      for (List<Para> cell : ((Row)o).cells)
      {
        StringBuilder sb = new StringBuilder();
        for (Para p : cell)
          sb.append(p.getText()).append(' ');
        cells.add(sb.toString().replace('\u00a0', ' ').trim());
      }
      rows.add(cells);
    }
    return rows;
  }

  private void parse(byte[] b) throws IOException
  {
    int n = b.length, i = 0;
    while (i < n && Character.isWhitespace(b[i]))
      i++;
    if (n - i < 5 || !new String(b, i, 5, "US-ASCII").equals("{\\rtf"))
      throw new IOException("Not an RTF document");
    boolean starred = false;
    while (i < n)
    {
      int c = b[i++] & 0xff;
      if (c == '{')
      {
        flushBytes();
        mStack.push(mState);
        mState = mState.copy();
      }
      else if (c == '}')
      {
        flushBytes();
        if (mStack.isEmpty())
          break;
        mState = mStack.pop();
      }
      else if (c == '\\' && i < n)
      {
        int d = b[i] & 0xff;
        if (Character.isLetter(d))
        {
          int s = i;
          while (i < n && Character.isLetter(b[i]))
            i++;
          String word = new String(b, s, i - s, "US-ASCII");
          int p = s = i;
          if (i < n && (b[i] == '-' || Character.isDigit(b[i])))
          {
            i++;
            while (i < n && Character.isDigit(b[i]))
              i++;
          }
          boolean hasParam = i > p;
          int param = hasParam ? Integer.parseInt(new String(b, p, i - p, "US-ASCII")) : 1;
          if (i < n && b[i] == ' ')
            i++;
          flushBytes();
          if (starred)
          {
            starred = false;
            mState.dest = SKIP;
            continue;
          }
          control(word, param, hasParam);
        }
        else
        {
          i++;
          if (d != '\'')
            flushBytes();
          if (d == '\'' && i + 2 <= n)
          {
            int v = Integer.parseInt(new String(b, i, 2, "US-ASCII"), 16);
            i += 2;
            if (mSkipChars > 0)
              mSkipChars--;
            else
              mBytes.write(v);
          }
          else if (d == '*')
            starred = true;
          else if (d == '\n' || d == '\r')
            control("par", 1, false);
          else if (d == '~')
            text('\u00a0');
          else if (d == '_')
            text('\u2011');
          else if (d != '-')
            text((char)d);
        }
      }
      else if (c != '\n' && c != '\r')
      {
        if (mSkipChars > 0)
          mSkipChars--;
        else if (c < 128)
        {
          flushBytes();
          text((char)c);
        }
        else
          mBytes.write(c);
      }
    }
    flushBytes();
    if (!mPara.runs.isEmpty())
      endPara();
  }

  private void flushBytes()
  {
    if (mBytes.size() == 0)
      return;
    String s = new String(mBytes.toByteArray(), mCharset);
    mBytes.reset();
    for (int k = 0; k < s.length(); k++)
      text(s.charAt(k));
  }

  private void control(String w, int p, boolean hasParam)
  {
    State st = mState;
    if (st.dest == SKIP)
      return;
    switch (w)
    {
      case "fonttbl": st.dest = FONTS; return;
      case "colortbl": st.dest = COLORS; return;
      case "stylesheet": st.dest = STYLES; return;
      case "info": case "pict": case "object": case "header": case "headerl": case "headerr":
      case "headerf": case "footer": case "footerl": case "footerr": case "footerf":
      case "footnote": case "fldinst": case "listtable": case "listoverridetable":
      case "themedata": case "colorschememapping": case "latentstyles": case "datastore":
        st.dest = SKIP; return;
      case "ansicpg":
        try { mCharset = Charset.forName("windows-" + p); } catch (Exception e) { }
        return;
      case "deff": mDefFont = p; st.font = p; return;
      case "f": st.font = p; return;
      case "froman": mFamilies.put(st.font, "serif"); return;
      case "fswiss": mFamilies.put(st.font, "sans-serif"); return;
      case "fmodern": mFamilies.put(st.font, "monospace"); return;
      case "red": mRed = p; return;
      case "green": mGreen = p; return;
      case "blue": mBlue = p; return;
      case "fs": st.fs = p; return;
      case "b": st.b = p != 0; return;
      case "i": st.i = p != 0; return;
      case "ul": st.ul = p != 0; return;
      case "ulnone": st.ul = false; return;
      case "cf": st.cf = p; return;
      case "plain": st.font = mDefFont; st.fs = 24; st.b = st.i = st.ul = false; st.cf = 0; return;
      case "uc": st.uc = p; return;
      case "u": text((char)(p < 0 ? p + 65536 : p)); mSkipChars = st.uc; return;
      case "s": st.style = p; return;
      case "ql": st.align = "start"; return;
      case "qc": st.align = "center"; return;
      case "qr": st.align = "end"; return;
      case "qj": st.align = "justify"; return;
      case "sb": st.sb = p; return;
      case "sa": st.sa = p; return;
      case "li": st.li = p; return;
      case "intbl": st.intbl = true; return;
      case "pard":
        st.style = st.sb = st.sa = st.li = 0; st.intbl = false; st.align = "start"; return;
      case "paperw": mPaperW = p; return;
      case "paperh": mPaperH = p; return;
      case "margl": mMargL = p; return;
      case "margr": mMargR = p; return;
      case "margt": mMargT = p; return;
      case "margb": mMargB = p; return;
      case "tab": text(' '); return;
      case "line": text('\u2028'); return;
      case "emdash": text('\u2014'); return;
      case "endash": text('\u2013'); return;
      case "bullet": text('\u2022'); return;
      case "lquote": text('\u2018'); return;
      case "rquote": text('\u2019'); return;
      case "ldblquote": text('\u201c'); return;
      case "rdblquote": text('\u201d'); return;
      case "page": mPageBreak = true; return;
      case "par":
        if (st.dest == BODY)
          endPara();
        return;
      case "trowd": mCellx = new ArrayList<Integer>(); mBorders = false; return;
      case "cellx": mCellx.add(p); return;
      case "brdrs": case "brdrth": case "brdrdb": mBorders = true; return;
      case "cell":
        if (!mPara.runs.isEmpty() || mCell.isEmpty())
          endPara();
        mRow.cells.add(mCell);
        mCell = new ArrayList<Para>();
        return;
      case "row":
        mRow.cellx = mCellx;
        mRow.borders = mBorders;
        mBlocks.add(mRow);
        mRow = new Row();
        return;
      default:
    }
  }

  private void text(char c)
  {
    State st = mState;
    if (st.dest == BODY)
    {
      Run r = format(st);
      List<Run> runs = mPara.runs;
      Run last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
      if (last == null || !last.sameFormat(r))
        runs.add(last = r);
      last.text.append(c);
      paraFormat(st);
    }
    else if (st.dest == FONTS || st.dest == COLORS || st.dest == STYLES)
    {
      if (c != ';')
      {
        mTableText.append(c);
        return;
      }
      String name = mTableText.toString().trim();
      mTableText.setLength(0);
      if (st.dest == FONTS)
        mFonts.put(st.font, name);
      else if (st.dest == COLORS)
      {
        mColors.add(String.format("#%02x%02x%02x", mRed, mGreen, mBlue));
        mRed = mGreen = mBlue = 0;
      }
      else
      {
        Style s = new Style();
        s.name = name;
        s.format = format(st);
        mStyles.put(st.style, s);
      }
    }
  }

  private Run format(State st)
  {
    Run r = new Run();
    int f = st.font < 0 ? mDefFont : st.font;
    r.font = mFonts.get(f);
    r.family = mFamilies.get(f);
    r.halfPoints = st.fs;
    r.bold = st.b;
    r.italic = st.i;
    r.underline = st.ul;
    // colour 0 of the table is usually the "auto" entry, left empty in the file
    r.color = st.cf > 0 && st.cf < mColors.size() ? mColors.get(st.cf) : null;
    return r;
  }

  private void paraFormat(State st)
  {
    mPara.align = st.align;
    mPara.style = st.style;
    mPara.spaceBefore = st.sb;
    mPara.spaceAfter = st.sa;
    mPara.indent = st.li;
  }

  private void endPara()
  {
    if (mPara.runs.isEmpty())
      paraFormat(mState);
    mPara.pageBreak = mPageBreak;
    mPageBreak = false;
    if (mState.intbl)
      mCell.add(mPara);
    else
      mBlocks.add(mPara);
    mPara = new Para();
  }

  private static boolean eq(Object a, Object b)
  {
    return a == null ? b == null : a.equals(b);
  }
}
