package oracle.xdo.example;

import java.util.Arrays;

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
      // merge: added by the PDF merge work
      default:
        System.err.println("usage: ftp|cns|merge ... (see the class comment)");
    }
  }
}
