/*
 * Plain stand-in for the Excel template engine's XSL generator: it reads the names of an .xls
 * template through POI and writes an XSL 1.0 stylesheet that maps XML data onto those names.
 */
package oracle.xdo.template.excel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.xdo.XDOException;
import oracle.xdo.common.log.Logger;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;

/**
 * Writes the XSL of an Excel template. A cell named <code>XDO_?NAME?</code> takes the value of the
 * element NAME, relative to the enclosing group; a row range named <code>XDO_GROUP_?NAME?</code> is
 * repeated once per element NAME. The XSL turns the data into
 * <code>&lt;workbook&gt;&lt;sheet index&gt;</code> holding <code>&lt;cell row col&gt;</code> values and
 * <code>&lt;group first last&gt;</code> row ranges with one <code>&lt;item&gt;</code> per element,
 * which is what ExcelProcessor fills the template with.
 */
public class Excel2XSLParser
{
  private static final Pattern XDO_NAME = Pattern.compile("XDO_(GROUP_)?\\?([^?]+)\\?");

  private String mTemplate = null;
  private String mXSLOutput = null;

  /**
   * A named range of a sheet: a group (with the cells and groups directly inside it) or a cell.
   */
  private static class Block
  {
    String mElement;
    int mSheet;
    int mFirst;
    int mLast;
    int mCol;
    List<Block> mCells = new ArrayList<>();
    List<Block> mGroups = new ArrayList<>();

    /** The innermost group holding the rows first..last. */
    Block find(int first, int last)
    {
      for (Block g : mGroups)
        if (g.mFirst <= first && last <= g.mLast)
          return g.find(first, last);
      return this;
    }
  }

  /**
   * Sets the Excel template.
   * @param path path of the .xls file
   */
  public void setTemplate(String path)
  {
    mTemplate = path;
  }

  /**
   * Sets where the XSL is written.
   * @param path path of the XSL file
   */
  public void setXSLOutput(String path)
  {
    mXSLOutput = path;
  }

  /**
   * Reads the template and writes its XSL.
   * @throws XDOException when the template is not an .xls workbook or the XSL can't be written
   */
  public void process() throws XDOException
  {
    try (InputStream in = new FileInputStream(mTemplate))
    {
      HSSFWorkbook template = new HSSFWorkbook(in);
      try (OutputStream out = new FileOutputStream(mXSLOutput))
      {
        writeXSL(template, out);
      }
      Logger.log(this, "XSL written to " + mXSLOutput, Logger.EVENT);
    }
    catch (IOException | IllegalArgumentException e)
    {
      throw new XDOException("Cannot make XSL from the template " + mTemplate, e);
    }
  }

  /**
   * Writes the XSL of a template.
   * @param template the .xls template
   * @param out where the XSL goes; left open
   * @throws IOException when writing fails
   */
  public static void writeXSL(HSSFWorkbook template, OutputStream out) throws IOException
  {
    List<Block> sheets = new ArrayList<>();
    List<Block> groups = new ArrayList<>();
    List<Block> cells = new ArrayList<>();
    for (int i = 0; i < template.getNumberOfSheets(); i++)
    {
      Block sheet = new Block();
      sheet.mLast = Integer.MAX_VALUE;
      sheets.add(sheet);
    }
    for (Name name : template.getAllNames())
    {
      Matcher m = XDO_NAME.matcher(name.getNameName());
      if (m.matches())
        (m.group(1) != null ? groups : cells).add(range(template, name, m.group(2)));
    }
    // outer ranges first, so that each group lands inside the groups holding it
    groups.sort(Comparator.<Block>comparingInt(g -> g.mFirst).thenComparingInt(g -> -g.mLast));
    for (Block g : groups)
      sheets.get(g.mSheet).find(g.mFirst, g.mLast).mGroups.add(g);
    for (Block c : cells)
      sheets.get(c.mSheet).find(c.mFirst, c.mFirst).mCells.add(c);

    StringBuilder sb = new StringBuilder();
    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
      .append("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n")
      .append("<xsl:output method=\"xml\" encoding=\"UTF-8\"/>\n")
      .append("<xsl:template match=\"/\">\n<workbook>\n");
    for (int i = 0; i < sheets.size(); i++)
    {
      Block sheet = sheets.get(i);
      if (sheet.mGroups.isEmpty() && sheet.mCells.isEmpty())
        continue;
      sb.append("<sheet index=\"").append(i).append("\">\n");
      writeBlock(sb, sheet);
      sb.append("</sheet>\n");
    }
    sb.append("</workbook>\n</xsl:template>\n</xsl:stylesheet>\n");
    out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    out.flush();
  }

  private static void writeBlock(StringBuilder sb, Block block)
  {
    for (Block c : block.mCells)
      sb.append("<cell row=\"").append(c.mFirst).append("\" col=\"").append(c.mCol)
        .append("\"><xsl:value-of select=\".//").append(c.mElement).append("\"/></cell>\n");
    for (Block g : block.mGroups)
    {
      sb.append("<group first=\"").append(g.mFirst).append("\" last=\"").append(g.mLast)
        .append("\">\n<xsl:for-each select=\".//").append(g.mElement).append("\">\n<item>\n");
      writeBlock(sb, g);
      sb.append("</item>\n</xsl:for-each>\n</group>\n");
    }
  }

  /** The range a name refers to, for the data element given. */
  private static Block range(HSSFWorkbook template, Name name, String element)
  {
    AreaReference area = new AreaReference(name.getRefersToFormula(), SpreadsheetVersion.EXCEL97);
    CellReference first = area.getFirstCell();
    Block b = new Block();
    b.mElement = element;
    b.mSheet = template.getSheetIndex(first.getSheetName());
    b.mFirst = first.getRow();
    b.mLast = area.getLastCell().getRow();
    b.mCol = first.getCol();
    return b;
  }
}
