/*
 * Reduces an XSL-FO file to one flat list of items per page-sequence, then writes those lists as a
 * Word document, an Excel workbook or a PowerPoint deck through Apache POI. walk, collect and
 * flush descend the block tree of each flow. They turn running text into Para items and each
 * fo:table into a list of rows of cell strings. The format byte chooses docx, xlsx or pptx, and
 * each of these reads the same items in order, telling the two kinds apart with instanceof.
 */
package oracle.xdo.template;

import java.awt.Rectangle;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTable;
import org.apache.poi.xslf.usermodel.XSLFTableRow;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Plain stand-in for the native DOCX, XLSX and PPTX generators: writes the XSL-FO's blocks as
 * paragraphs (with bold, italic and size) and its tables as tables through POI, a document part,
 * sheet or slide per page sequence. Page layout, images and other formatting are not carried over.
 */
class FOOfficeWriter
{
  /**
   * Only elements in this namespace are followed, so text inside elements of other namespaces is
   * dropped.
   */
  private static final String FO = "http://www.w3.org/1999/XSL/Format";
  /**
   * These elements start a new paragraph; any other FO element counts as inline, and its text
   * joins the enclosing paragraph.
   */
  private static final List<String> BLOCKS = Arrays.asList("block", "block-container", "list-block",
    "list-item", "list-item-label", "list-item-body");

  /** A paragraph of one block. */
  private static class Para
  {
    String text;
    boolean bold;
    boolean italic;
    /**
     * Font size in points; 0 when font-size is missing or not given in pt.
     */
    double size;
  }

  /**
   * Writes the FO file in the format 21 (DOCX), 36 (XLSX) or 26 (PPTX).
   */
  void write(File fo, byte format, OutputStream out) throws Exception
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Needed because isFO compares getNamespaceURI and getLocalName, which stay null without
    // namespace awareness.
    f.setNamespaceAware(true);
    Element root = f.newDocumentBuilder().parse(fo).getDocumentElement();
    List<List<Object>> sequences = new ArrayList<List<Object>>();
    // Only direct page-sequence children of the root are read, each giving one list even when
    // empty.
    for (Node s = root.getFirstChild(); s != null; s = s.getNextSibling())
    {
      if (!isFO(s, "page-sequence"))
        continue;
      List<Object> items = new ArrayList<Object>();
      for (Node c = s.getFirstChild(); c != null; c = c.getNextSibling())
        if (isFO(c, "flow"))
          walk((Element) c, items);
      sequences.add(items);
    }
    // Any format other than 21 or 36 produces PPTX.
    if (format == 21)
      docx(sequences, out);
    else if (format == 36)
      xlsx(sequences, out);
    else
      pptx(sequences, out);
  }

  private static boolean isFO(Node n, String name)
  {
    // A null name matches any FO element.
    return n.getNodeType() == Node.ELEMENT_NODE && FO.equals(n.getNamespaceURI())
      && (name == null || name.equals(n.getLocalName()));
  }

  /** Adds the paragraphs and tables of a block-level element to items. */
  private void walk(Element block, List<Object> items)
  {
    StringBuilder text = new StringBuilder();
    // Text collects until a nested block or table interrupts it and is flushed, so
    // A<block>B</block>C yields the paragraphs A, B and C in order.
    collect(block, block, text, items);
    flush(block, text, items);
  }

  private void collect(Element block, Node n, StringBuilder text, List<Object> items)
  {
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
        text.append(c.getNodeValue());
      else if (isFO(c, "table"))
      {
        flush(block, text, items);
        items.add(table((Element) c));
      }
      else if (isFO(c, null) && BLOCKS.contains(c.getLocalName()))
      {
        flush(block, text, items);
        walk((Element) c, items);
      }
      else if (isFO(c, null))
        collect(block, c, text, items);
    }
  }

  private void flush(Element block, StringBuilder text, List<Object> items)
  {
    // Collapses whitespace runs: "  Total\n  12 " becomes "Total 12".
    String s = text.toString().replaceAll("\\s+", " ").trim();
    // Cleared even when empty, so the next run of text starts fresh.
    text.setLength(0);
    if (s.length() == 0)
      return;
    Para p = new Para();
    p.text = s;
    String weight = inherited(block, "font-weight");
    // inherited returns "" rather than null; "bold", "bolder" and the weights 600 through 900
    // count as bold.
    p.bold = "bold".equals(weight) || "bolder".equals(weight) || weight.matches("[6-9]00");
    p.italic = "italic".equals(inherited(block, "font-style"));
    String size = inherited(block, "font-size");
    // Only pt sizes are read: "10.5pt" gives 10.5, while "1em" or "120%" leave 0.
    if (size.endsWith("pt"))
      p.size = Double.parseDouble(size.substring(0, size.length() - 2));
    items.add(p);
  }

  private static String inherited(Element e, String attr)
  {
    // Climbs from the block through its ancestors, and the nearest one with the attribute wins;
    // the loop stops at the Document node, which is not an Element.
    for (Node n = e; n instanceof Element; n = n.getParentNode())
      if (((Element) n).hasAttribute(attr))
        return ((Element) n).getAttribute(attr);
    return "";
  }

  /** The cell texts of a table, a row each. */
  private List<List<String>> table(Element table)
  {
    List<List<String>> rows = new ArrayList<List<String>>();
    // Rows come from every FO child in order (header, body, footer); table-column has no rows and
    // adds none.
    for (Node part = table.getFirstChild(); part != null; part = part.getNextSibling())
    {
      if (!isFO(part, null))
        continue;
      for (Node row = part.getFirstChild(); row != null; row = row.getNextSibling())
      {
        if (!isFO(row, "table-row"))
          continue;
        List<String> cells = new ArrayList<String>();
        for (Node cell = row.getFirstChild(); cell != null; cell = cell.getNextSibling())
        {
          if (!isFO(cell, "table-cell"))
            continue;
          // A cell is walked like a block, but only its paragraphs are kept, joined by newlines:
          // blocks "Qty" and "12" give "Qty\n12".
          List<Object> content = new ArrayList<Object>();
          walk((Element) cell, content);
          StringBuilder sb = new StringBuilder();
          for (Object o : content)
            if (o instanceof Para)
              sb.append(sb.length() > 0 ? "\n" : "").append(((Para) o).text);
          cells.add(sb.toString());
        }
        // Rows can differ in length, and spanned cells are not expanded.
        rows.add(cells);
      }
    }
    return rows;
  }

  @SuppressWarnings("unchecked")
  private void docx(List<List<Object>> sequences, OutputStream out) throws Exception
  {
    try (XWPFDocument doc = new XWPFDocument())
    {
      for (int s = 0; s < sequences.size(); s++)
      {
        // A page break separates sequences; none comes before the first.
        if (s > 0)
          doc.createParagraph().createRun().addBreak(BreakType.PAGE);
        for (Object item : sequences.get(s))
        {
          if (item instanceof Para)
          {
            Para p = (Para) item;
            XWPFRun run = doc.createParagraph().createRun();
            run.setText(p.text);
            run.setBold(p.bold);
            run.setItalic(p.italic);
            // A size of 0 keeps Word's default font size.
            if (p.size > 0)
              run.setFontSize(p.size);
            continue;
          }
          List<List<String>> rows = (List<List<String>>) item;
          if (rows.isEmpty())
            continue;
          // The grid is as wide as the widest row: rows of 2 and 3 cells give 3 columns, and the
          // short row's last cell stays empty.
          XWPFTable t = doc.createTable(rows.size(), columns(rows));
          for (int r = 0; r < rows.size(); r++)
            for (int c = 0; c < rows.get(r).size(); c++)
              t.getRow(r).getCell(c).setText(rows.get(r).get(c));
        }
      }
      doc.write(out);
    }
  }

  @SuppressWarnings("unchecked")
  private void xlsx(List<List<Object>> sequences, OutputStream out) throws Exception
  {
    try (XSSFWorkbook wb = new XSSFWorkbook())
    {
      // One bold style is made once and reused for every bold paragraph instead of one per cell;
      // italic and size are not carried into sheets.
      CellStyle bold = wb.createCellStyle();
      Font font = wb.createFont();
      font.setBold(true);
      bold.setFont(font);
      for (List<Object> items : sequences)
      {
        XSSFSheet sheet = wb.createSheet();
        // One row counter serves paragraphs and table rows alike, so each item follows the
        // previous one without gaps.
        int r = 0;
        for (Object item : items)
        {
          if (item instanceof Para)
          {
            Para p = (Para) item;
            org.apache.poi.ss.usermodel.Cell cell = sheet.createRow(r++).createCell(0);
            cell.setCellValue(p.text);
            if (p.bold)
              cell.setCellStyle(bold);
            continue;
          }
          for (List<String> cells : (List<List<String>>) item)
          {
            XSSFRow row = sheet.createRow(r++);
            for (int c = 0; c < cells.size(); c++)
              row.createCell(c).setCellValue(cells.get(c));
          }
        }
      }
      wb.write(out);
    }
  }

  @SuppressWarnings("unchecked")
  private void pptx(List<List<Object>> sequences, OutputStream out) throws Exception
  {
    try (XMLSlideShow show = new XMLSlideShow())
    {
      // Leaves 40 points of margin on each side, and stops content 40 points above the bottom
      // edge.
      int width = show.getPageSize().width - 80;
      int height = show.getPageSize().height - 40;
      for (List<Object> items : sequences)
      {
        XSLFSlide slide = show.createSlide();
        int y = 20;
        for (Object item : items)
        {
          int h;
          if (item instanceof Para)
          {
            Para p = (Para) item;
            double size = p.size > 0 ? p.size : 12;
            // Estimated box height: 1.6 × size + 8, so the default 12 pt gives 27.
            h = (int) (size * 1.6) + 8;
            if (y + h > height)
            {
              slide = show.createSlide();
              y = 20;
            }
            XSLFTextBox box = slide.createTextBox();
            box.setAnchor(new Rectangle(40, y, width, h));
            XSLFTextRun run = box.addNewTextParagraph().addNewTextRun();
            run.setText(p.text);
            run.setBold(p.bold);
            run.setItalic(p.italic);
            run.setFontSize(size);
          }
          else
          {
            List<List<String>> rows = (List<List<String>>) item;
            if (rows.isEmpty())
              continue;
            // Tables are estimated at 24 points per row.
            h = rows.size() * 24;
            // The y > 20 check keeps a table taller than the slide on a fresh slide instead of
            // opening another empty one.
            if (y + h > height && y > 20)
            {
              slide = show.createSlide();
              y = 20;
            }
            XSLFTable t = slide.createTable();
            int cols = columns(rows);
            for (List<String> cells : rows)
            {
              XSLFTableRow row = t.addRow();
              for (int c = 0; c < cols; c++)
                row.addCell().setText(c < cells.size() ? cells.get(c) : "");
            }
            for (int c = 0; c < cols; c++)
              t.setColumnWidth(c, (double) width / cols);
            t.setAnchor(new Rectangle(40, y, width, h));
          }
          // y advances by the estimate, not by the rendered height.
          y += h;
        }
      }
      show.write(out);
    }
  }

  private static int columns(List<List<String>> rows)
  {
    // Starts at 1, so a table whose rows are all empty still gets one column.
    int n = 1;
    for (List<String> r : rows)
      n = Math.max(n, r.size());
    return n;
  }
}
