package oracle.xdo.runner;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.xdo.common.log.Logger;
import oracle.xdo.common.log.XDOLogImpl;
import oracle.xdo.template.FormProcessor;

/**
 * Thread to run a PDFFormProcessor.
 */
public class PDFFormRunThread extends RunThread
{
  private String mLocale  = null;
  private Properties mProp = null;
  private int mLogLevel = Logger.UNEXPECTED;

  /**
   * Construct the object
   * @param data    Path to the XML file to use.
   * @param template  Path to the PDF template to use.
   * @param out     Path for the PDF output
   */
  public PDFFormRunThread(String data, String template, String out)
  {
    super(data, template, out);
  }

  /**
   * Construct the object
   * @param data    Path to the XML file to use.
   * @param template  Path to the PDF template to use.
   * @param out     Path for the PDF output
   * @param locale  Name of the locale to use
   */
  public PDFFormRunThread(String data, String template, String out, String locale)
  {
    super(data, template, out);
    mLocale = locale;

  }

  /**
   * Construct the object
   * @param data    Path to the XML file to use.
   * @param template  Path to the PDF template to use.
   * @param out     Path for the PDF output
   * @param locale  Name of the locale to use
   * @param logLevel  Log level to use
   */
  public PDFFormRunThread(String data, String template, String out, String locale, int logLevel)
  {
    super(data, template, out);
    mLocale = locale;
    mLogLevel = logLevel;

  }

  /**
      * An overriden method for running the thread.  This method will create an input stream using
      * the data, template, and output fields in the object and run the process method.  If all goes
      * well, it is successful and will signal the ProgressDialog through the result field
      */
     public void run()
     {
       // The outcome is kept in result for getResult(). The dialog is hidden whether processing
       // succeeded or failed, which releases a modal show().
       result = runFormProcessor(xmlPath, templatePath, outPath);
       dialog.hide();
     }

     public void setProperties(Properties p) {
       mProp = p;
     }
     /**
      * Opens the file streams and hands them on. A null template path passes a null template
      * stream on. Any IOException, such as a missing input file, yields false.
      */
     public boolean runFormProcessor(String xmlPath,  String pdfPath, String pdfPathOut)
     {

       InputStream xmlIs = null;
       InputStream pdfIs = null;
       OutputStream pdfOS = null;

       try {
           xmlIs =  new FileInputStream(xmlPath);
           pdfIs = null;
           if(pdfPath != null ) {
            pdfIs = new FileInputStream(pdfPath);
           }
           pdfOS =  new FileOutputStream(pdfPathOut);
           return runFormProcessor(xmlIs, pdfIs, pdfOS);

       } catch(IOException io) {

         return false;

       } finally {

         // The empty catches also absorb the NullPointerException raised when a stream was never
         // opened because an earlier open failed.
         try{ xmlIs.close(); } catch(Exception e){ }
         if (pdfIs != null) try{ pdfIs.close(); }  catch(Exception e){ }
         try{ pdfOS.close(); } catch(Exception e){ }
       }
     }

     /**
      * Progress reaches 2 before processing and 3, the dialog's maximum, after it.
      */
     public boolean runFormProcessor(InputStream xmlIs,  InputStream pdfIs, OutputStream pdfOS) {

         FormProcessor fp = new FormProcessor();
         XDOLogImpl fileLog = new XDOLogImpl();
         fileLog.setDestination(logOutStream);
         Logger.setLog(fileLog);
         Logger.setLevel(mLogLevel);
         // Only the exact value "PDFZ" changes the output format. Any other or missing value keeps
         // the processor's default.
         String format = mProp != null ? mProp.getProperty("xdorun-format") : null;
         if ( "PDFZ".equals(format) ) {
           fp.setOutputFormat((byte)38);
         }
         fp.setData(xmlIs);
         fp.setTemplate(pdfIs);
         fp.setOutput(pdfOS);
         updateProgressBar(2);
         if ( mLocale != null ) fp.setLocale(mLocale);
         if ( mProp != null ) fp.setConfig(mProp);

         boolean process = fp.process();
         // join waits for the log thread to end, so progress 3 is posted only after that. A
         // failure here is ignored and the process() result is still returned.
         try {
           logOutStream.close();
           if(mLogThread != null) mLogThread.join();
         } catch(Exception e) {}
         updateProgressBar(3);
         return process;
     }
}
