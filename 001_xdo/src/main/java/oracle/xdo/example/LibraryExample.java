package oracle.xdo.example;

import java.io.File;
import java.util.Arrays;

import oracle.xdo.pdf2x.pdf2pdf.PDFProcessor;

/**
 * The library's short example, one use per first argument:
 * <pre>
 *   ftp HOST PORT USER PASSWORD REMOTE_DIR LOCAL_FILE   deliver a file to an FTP server
 *   cns URI TOKEN LOCAL_FILE                            deliver a file to a notification endpoint
 *   merge OUT_PDF IN_PDF...                              merge PDFs into one, with page numbers
 * </pre>
 */
public class LibraryExample
{
  /**
   * Runs the use named by the first argument.
   * @param args the use, then its arguments
   * @throws Exception when the use fails
   */
  public static void main(String[] args) throws Exception
  {
    String use = args.length > 0 ? args[0] : "";
    String[] rest = args.length > 0 ? Arrays.copyOfRange(args, 1, args.length) : args;
    switch (use)
    {
      // ftp: added by the FTP delivery work
      // cns: added by the CNS delivery work
      case "merge":
        merge(rest);
        break;
      default:
        System.err.println("usage: ftp|cns|merge ... (see the class comment)");
    }
  }

  /**
   * Merges PDFs into one and numbers its pages at the foot.
   * @param args the output PDF, then the PDFs to merge
   * @throws Exception when reading or writing fails
   */
  private static void merge(String[] args) throws Exception
  {
    PDFProcessor processor = new PDFProcessor();
    processor.setOutput(new File(args[0]));
    processor.setPageNumberCoordinates(300, 20);
    processor.setPageNumberFontInfo("Helvetica", 10);
    processor.setPageNumberValue(1);
    for (int i = 1; i < args.length; i++)
      processor.addDocument(new File(args[i]));
    processor.close();
  }
}
