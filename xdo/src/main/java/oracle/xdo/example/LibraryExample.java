package oracle.xdo.example;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import oracle.xdo.delivery.AbstractDeliveryRequest;
import oracle.xdo.delivery.DeliveryRequest;
import oracle.xdo.delivery.cns.CNSDeliveryRequestHandler;
import oracle.xdo.delivery.cns.CNSPropertyDefinitions;
import oracle.xdo.delivery.ftp.FTPDeliveryRequest;
import oracle.xdo.delivery.ftp.FTPDeliveryRequestHandler;
import oracle.xdo.delivery.ftp.FTPPropertyDefinitions;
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
      case "ftp":
      {
        FTPDeliveryRequest request = new FTPDeliveryRequest();
        request.addProperty(FTPPropertyDefinitions.FTP_HOST, rest[0]);
        request.addProperty(FTPPropertyDefinitions.FTP_PORT, rest[1]);
        request.addProperty(FTPPropertyDefinitions.FTP_USERNAME, rest[2]);
        request.addProperty(FTPPropertyDefinitions.FTP_PASSWORD, rest[3]);
        request.addProperty(FTPPropertyDefinitions.FTP_REMOTE_DIRECTORY, rest[4]);
        request.addProperty(FTPPropertyDefinitions.FTP_REMOTE_FILENAME, new File(rest[5]).getName());
        request.addProperty(FTPPropertyDefinitions.FTP_CONTENT, new FileInputStream(rest[5]));
        new FTPDeliveryRequestHandler().submitRequest(request);
        System.out.println("status " + request.getStatus() + ": " + request.getStatusMessage());
        break;
      }
      case "cns":
      {
        DeliveryRequest request = new AbstractDeliveryRequest() { };
        request.addProperty(CNSPropertyDefinitions.CNS_URI, rest[0]);
        request.addProperty(CNSPropertyDefinitions.CNS_TOKEN, rest[1]);
        request.addProperty(CNSPropertyDefinitions.CNS_CONTENT, new FileInputStream(rest[2]));
        new CNSDeliveryRequestHandler().submitRequest(request);
        System.out.println("status " + request.getStatus() + ": " + request.getStatusMessage());
        break;
      }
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
