/*
 * Plain stand-in for the Excel template engine: it applies the XSL that Excel2XSLParser makes of an
 * .xls template with the JDK's XSLT and fills a copy of the template through POI.
 */
package oracle.xdo.template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import oracle.xdo.XDOException;
import oracle.xdo.template.excel.Excel2XSLParser;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Fills an .xls template over XML data: named cells take their element's value, group rows are
 * repeated once per element with the rows below moved down, and the result is written as .xls.
 */
public class ExcelProcessor
{
  private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?");

  private InputStream mTemplate = null;
  private InputStream mData = null;
  private OutputStream mOutput = null;
  private Properties mConfig = null;

  private HSSFSheet mLayoutSheet = null;
  private HSSFSheet mOutSheet = null;
  private int mNextRow = 0;
  private Map<Integer, List<Integer>> mCopies = null;

  /**
   * Sets the .xls template.
   * @param template the template stream
   */
  public void setTemplate(InputStream template)
  {
    mTemplate = template;
  }

  /**
   * Sets the XML data.
   * @param data the data stream
   */
  public void setData(InputStream data)
  {
    mData = data;
  }

  /**
   * Sets the configuration properties. None of them changes this stand-in's output.
   * @param config the properties, or null
   */
  public void setConfig(Properties config)
  {
    mConfig = config;
  }

  /**
   * Sets where the filled workbook is written.
   * @param output the output stream; left open
   */
  public void setOutput(OutputStream output)
  {
    mOutput = output;
  }

  /**
   * Fills the template with the data and writes the workbook.
   * @throws XDOException when the template is not an .xls workbook or the data can't be applied
   */
  public void process() throws XDOException
  {
    HSSFWorkbook layout;
    HSSFWorkbook out;
    try
    {
      byte[] template = mTemplate.readAllBytes();
      layout = new HSSFWorkbook(new ByteArrayInputStream(template));
      out = new HSSFWorkbook(new ByteArrayInputStream(template));
    }
    catch (IOException | IllegalArgumentException e)
    {
      throw new XDOException("The template is not an .xls workbook", e);
    }
    try
    {
      ByteArrayOutputStream xsl = new ByteArrayOutputStream();
      Excel2XSLParser.writeXSL(layout, xsl);
      DOMResult result = new DOMResult();
      TransformerFactory.newDefaultInstance()
        .newTransformer(new StreamSource(new ByteArrayInputStream(xsl.toByteArray())))
        .transform(new StreamSource(mData), result);
      for (Element sheet : children(((Document) result.getNode()).getDocumentElement(), "sheet"))
      {
        int index = number(sheet, "index");
        fillSheet(layout.getSheetAt(index), out.getSheetAt(index), sheet);
      }
      out.write(mOutput);
    }
    catch (Exception e)
    {
      throw new XDOException("The Excel template could not be filled", e);
    }
  }

  /** Rebuilds a sheet of the output from the template rows and the data of one sheet element. */
  private void fillSheet(HSSFSheet layout, HSSFSheet out, Element sheet)
  {
    for (int i = out.getLastRowNum(); i >= 0; i--)
    {
      Row row = out.getRow(i);
      if (row != null)
        out.removeRow(row);
    }
    while (out.getNumMergedRegions() > 0)
      out.removeMergedRegion(0);
    mLayoutSheet = layout;
    mOutSheet = out;
    mNextRow = 0;
    mCopies = new HashMap<>();
    emit(sheet, 0, layout.getLastRowNum());
    // a merged region follows each copy of its first row
    for (CellRangeAddress region : layout.getMergedRegions())
      for (int row : mCopies.getOrDefault(region.getFirstRow(), List.of()))
        out.addMergedRegion(new CellRangeAddress(row, row + region.getLastRow() - region.getFirstRow(),
                                                 region.getFirstColumn(), region.getLastColumn()));
  }

  /** Writes the template rows first..last, each group once per item, with the context's values. */
  private void emit(Element context, int first, int last)
  {
    int row = first;
    for (Element group : children(context, "group"))
    {
      for (; row < number(group, "first"); row++)
        copyRow(row, context);
      for (Element item : children(group, "item"))
        emit(item, number(group, "first"), number(group, "last"));
      row = number(group, "last") + 1;
    }
    for (; row <= last; row++)
      copyRow(row, context);
  }

  private void copyRow(int row, Element context)
  {
    HSSFWorkbook wb = mOutSheet.getWorkbook();
    Row src = mLayoutSheet.getRow(row);
    Row dst = mOutSheet.createRow(mNextRow);
    mCopies.computeIfAbsent(row, k -> new ArrayList<>()).add(mNextRow++);
    if (src != null)
    {
      dst.setHeight(src.getHeight());
      if (src.getRowStyle() != null)
        dst.setRowStyle(wb.getCellStyleAt(src.getRowStyle().getIndex()));
      for (Cell cell : src)
      {
        Cell copy = dst.createCell(cell.getColumnIndex());
        copy.setCellStyle(wb.getCellStyleAt(cell.getCellStyle().getIndex()));
        switch (cell.getCellType())
        {
          case NUMERIC: copy.setCellValue(cell.getNumericCellValue()); break;
          case STRING: copy.setCellValue(cell.getStringCellValue()); break;
          case BOOLEAN: copy.setCellValue(cell.getBooleanCellValue()); break;
          case FORMULA: copy.setCellFormula(cell.getCellFormula()); break;
          case ERROR: copy.setCellErrorValue(cell.getErrorCellValue()); break;
          default: break;
        }
      }
    }
    for (Element value : children(context, "cell"))
    {
      if (number(value, "row") != row)
        continue;
      int col = number(value, "col");
      Cell cell = dst.getCell(col) != null ? dst.getCell(col) : dst.createCell(col);
      String text = value.getTextContent();
      if (text.isEmpty())
        cell.setBlank();
      else if (NUMBER.matcher(text).matches())
        cell.setCellValue(Double.parseDouble(text));
      else
        cell.setCellValue(text);
    }
  }

  private static List<Element> children(Element parent, String name)
  {
    List<Element> list = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && n.getNodeName().equals(name))
        list.add((Element) n);
    return list;
  }

  private static int number(Element e, String attribute)
  {
    return Integer.parseInt(e.getAttribute(attribute));
  }
}
