/*
 * Exercises the .xls template path. template() builds a workbook with POI and binds cells to data
 * elements through defined names: XDO_?ELEMENT? ties one cell to one element, and XDO_GROUP_?ITEM?
 * marks a range to repeat once per ITEM. One test runs ExcelRunThread.runExcel and reads the
 * filled workbook back. Another runs Excel2XSLParser alone and checks the intermediate XML that
 * its XSL makes from the data. A third passes a file that is not a workbook. The @Rule gives each
 * test a fresh folder, so newFile never clashes between tests.
 */
package oracle.xdo.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Properties;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.xdo.template.excel.Excel2XSLParser;

import org.apache.poi.hssf.usermodel.HSSFName;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelRunThreadTest
{
  @Rule
  public TemporaryFolder mDir = new TemporaryFolder();

  private static final String DATA = "<DATA><TITLE>Sales</TITLE>"
    + "<ITEM><NAME>Pen</NAME><AMOUNT>3.5</AMOUNT></ITEM>"
    + "<ITEM><NAME>Ink</NAME><AMOUNT>12</AMOUNT></ITEM></DATA>";

  /** A title cell, a one-row group of two cells, and a row below the group. */
  private String template() throws Exception
  {
    // Zero-based layout: row 0 has a label and the title placeholder, row 1 a header, row 2 the
    // group row with a text placeholder and a numeric 0, and row 3 a trailer that must move down
    // when the group grows.
    HSSFWorkbook wb = new HSSFWorkbook();
    HSSFSheet sheet = wb.createSheet("Report");
    sheet.createRow(0).createCell(0).setCellValue("Title");
    sheet.getRow(0).createCell(1).setCellValue("title");
    sheet.createRow(1).createCell(0).setCellValue("Name");
    sheet.createRow(2).createCell(0).setCellValue("name");
    sheet.getRow(2).createCell(1).setCellValue(0);
    sheet.createRow(3).createCell(0).setCellValue("End");
    name(wb, "XDO_?TITLE?", "Report!$B$1");
    name(wb, "XDO_?NAME?", "Report!$A$3");
    name(wb, "XDO_?AMOUNT?", "Report!$B$3");
    // The group spans A3:B3, which is zero-based row 2 alone, so the whole row is repeated per
    // ITEM.
    name(wb, "XDO_GROUP_?ITEM?", "Report!$A$3:$B$3");
    File f = mDir.newFile("template.xls");
    try (FileOutputStream out = new FileOutputStream(f))
    {
      wb.write(out);
    }
    return f.getPath();
  }

  private static void name(HSSFWorkbook wb, String name, String ref)
  {
    // The name is created with a placeholder text that the setter accepts. Since createName
    // appends, getNumberOfNames()-1 then indexes the record just made.
    HSSFName n = wb.createName();
    n.setNameName("TMP");
    n.setRefersToFormula(ref);
    // POI's setter refuses the '?' that Excel allows in names; the name record takes it
    wb.getInternalWorkbook().getNameRecord(wb.getNumberOfNames() - 1).setNameText(name);
  }

  private String data() throws Exception
  {
    File f = mDir.newFile("data.xml");
    Files.writeString(f.toPath(), DATA);
    return f.getPath();
  }

  private ExcelRunThread thread(String data, String template, String out, ByteArrayOutputStream log)
  {
    ExcelRunThread thread = new ExcelRunThread(data, template, out, "en-US", 1);
    thread.setProperties(new Properties());
    // Root and temporary directory both point at the test folder.
    thread.setRoot(mDir.getRoot().getPath());
    thread.setTmpDir(mDir.getRoot());
    thread.setLogOutStream(log);
    return thread;
  }

  @Test
  public void fillsCellsAndRepeatsGroupRows() throws Exception
  {
    String out = new File(mDir.getRoot(), "out.xls").getPath();
    ExcelRunThread thread = thread(data(), template(), out, new ByteArrayOutputStream());
    // runExcel takes the paths that the constructor stored in the thread's fields.
    assertTrue(thread.runExcel(thread.xmlPath, thread.templatePath, thread.outPath));

    HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(out)).getSheetAt(0);
    // Two ITEM elements turn group row 2 into rows 2 and 3, pushing "End" from row 3 to row 4. The
    // AMOUNT cells stay numeric, holding 3.5 and 12.
    assertEquals("Title", sheet.getRow(0).getCell(0).getStringCellValue());
    assertEquals("Sales", sheet.getRow(0).getCell(1).getStringCellValue());
    assertEquals("Name", sheet.getRow(1).getCell(0).getStringCellValue());
    assertEquals("Pen", sheet.getRow(2).getCell(0).getStringCellValue());
    assertEquals(CellType.NUMERIC, sheet.getRow(2).getCell(1).getCellType());
    assertEquals(3.5, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
    assertEquals("Ink", sheet.getRow(3).getCell(0).getStringCellValue());
    assertEquals(12, sheet.getRow(3).getCell(1).getNumericCellValue(), 0);
    assertEquals("End", sheet.getRow(4).getCell(0).getStringCellValue());
    assertEquals(4, sheet.getLastRowNum());
  }

  @Test
  public void generatedXSLMapsTheDataOntoTheNames() throws Exception
  {
    String xsl = new File(mDir.getRoot(), "template.xsl").getPath();
    Excel2XSLParser parser = new Excel2XSLParser();
    parser.setTemplate(template());
    parser.setXSLOutput(xsl);
    parser.process();

    StringWriter mapped = new StringWriter();
    // The JDK's built-in transformer runs the generated XSL, so this checks the XSL on its own,
    // without ExcelRunThread.
    TransformerFactory.newDefaultInstance().newTransformer(new StreamSource(new File(xsl)))
      .transform(new StreamSource(new File(data())), new StreamResult(mapped));
    String text = mapped.toString();
    assertTrue(text.contains("<cell row=\"0\" col=\"1\">Sales</cell>"));
    // first and last are the group's zero-based row numbers, both 2 for the one-row range A3:B3.
    assertTrue(text.contains("<group first=\"2\" last=\"2\">"));
    assertTrue(text.indexOf("Pen</cell>") < text.indexOf("Ink</cell>"));
    // Splitting on "<item>" gives one more part than there are occurrences: 3 parts mean one item
    // per ITEM element.
    assertEquals(2, text.split("<item>").length - 1);
  }

  @Test
  public void templateThatIsNoWorkbookFailsWithReasonInLog() throws Exception
  {
    File template = mDir.newFile("template.xls");
    // The file has the .xls name but plain text content. runExcel must return false and write the
    // reason into the log stream given through setLogOutStream.
    Files.writeString(template.toPath(), "just text");
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    String out = new File(mDir.getRoot(), "out.xls").getPath();
    ExcelRunThread thread = thread(data(), template.getPath(), out, log);
    assertFalse(thread.runExcel(thread.xmlPath, thread.templatePath, thread.outPath));
    assertTrue(log.toString("UTF-8").contains("The template is not an .xls workbook"));
  }
}
