/*
 * Renders a report from a design template through a reporting service. run() passes the inherited
 * paths to the path overload, which opens the template and output files and calls the stream
 * overload with the data file name. The stream overload points the global Logger at the log
 * stream, adds temp and output directory entries to mProperties, and maps the format name to a
 * service format. It then has the service load the data and generate the report. A static helper
 * separately converts a design file to an XSL-FO file.
 */
package oracle.xdo.runner;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

import oracle.xdo.common.lang.LocaleUtil;
import oracle.xdo.common.log.Logger;
import oracle.xdo.common.log.XDOLogImpl;
import oracle.xdo.template.OnlineReportProcessor;
import oracle.xdo.template.online.dms.api.IReportingService;
import oracle.xdo.template.online.dms.common.IData;
import oracle.xdo.template.online.dms.mediation.ServiceMediator;
import oracle.xdo.template.online.engine.api.XDOReportEngine;
import oracle.xdo.template.online.model.api.XDOReportContext;
import oracle.xdo11g.parser.v2.XMLDocument;

/** 
 * Manages the renderer execution thread.
 */
public class XPTRunThread extends RunThread
{
  private String  mLocale            = null;
  private Properties mProperties = null;
  private int mLogLevel         = Logger.STATEMENT;
    
  public XPTRunThread(String data, String template, String out)
  {
    super(data, template, out);
  }

  public XPTRunThread(String data, String template, String out, String locale, int logLevel)
  {
    super(data, template, out);
    mLocale       = locale;
    mLogLevel     = logLevel;
  }
  
  public void setProperties(Properties p)
  {
    mProperties = p;
  }                  
      
  public void run()
  {
    mStarted = true;
    result = runXPTProcessor(xmlPath, templatePath, outPath); 
    dialog.setVisible(false);
  }

  /**
   * Returns the stream overload's result; exceptions while opening files are printed and give
   * false. The stream overload already closes both streams, so the closes here repeat them with
   * any failure ignored.
   */
  public boolean runXPTProcessor(String dataPath, String templatePath, String outPath)
  {
    FileInputStream templateIn = null;
    OutputStream out = null;
    FileOutputStream outFile = null;
    boolean result = false;
    
    try
    {     
      templateIn = null;
      if (templatePath != null)
        templateIn = new FileInputStream(templatePath);
      
      outFile = new FileOutputStream(outPath);
      
      out = new BufferedOutputStream(outFile, 32768);
      // Closing out later also closes the file, so outFile is cleared and closed on its own only
      // if wrapping never happened.
      outFile = null;

      updateProgressBar(1);
      result = runXPTProcessor(dataPath, templateIn, out);
    } catch (Exception e)
    {
      e.printStackTrace();
    } 
    finally
    {  
      if (templateIn != null)
      {
        try
        {
          templateIn.close();
        } catch(Exception e) {}
      }
      try
      {
        out.close();
      } catch(Exception e) {}
      
      if (outFile != null)
      {
        try
        {
          outFile.close();
        } catch(Exception e) {}
      }
    }

    return result;
  }

  /**
   * Takes the data as a file name because the service is given a File. Closes both streams before
   * returning, and advances the progress bar to 3 whether or not generation succeeded.
   */
  public boolean runXPTProcessor(String xmlFileName, 
                                 InputStream xptInputStream, 
                                 OutputStream pdfOutputStream)
  {
    boolean result = false;
    // PDF is the default, so a name not matched below, such as "PDF/A" or "JPG", keeps it.
    IData.FORMAT outPutFormat = IData.FORMAT.PDF;

    XDOLogImpl fileLog = new XDOLogImpl();
    fileLog.setDestination(logOutStream);
    Logger.setLog(fileLog);
    Logger.setLevel(mLogLevel);
      
    mProperties.put("system-temp-dir", tmpDir.getAbsolutePath());

    updateProgressBar(2);

    // accessible output additional settings
    if ("true".equalsIgnoreCase
        (mProperties.getProperty("make-accessible","false"))) {
        mProperties.put("html-css-dir", outDir);
        mProperties.put("html-css-base-uri", "./");
    }

    String format = mProperties.getProperty("xdorun-format");
    
    if(format.equals("RTF"))
    {
      outPutFormat =  IData.FORMAT.RTF;
    }    
    else if(format.equals("DOCX"))
    {
      outPutFormat =  IData.FORMAT.DOCX;
    }    
    else if(format.equals("HTML"))
    {      
      outPutFormat =  IData.FORMAT.HTML;
      mProperties.put("html-image-dir", outDir);
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("MHTML"))
    {
      outPutFormat =  IData.FORMAT.MHTML;
      mProperties.put("html-image-dir", outDir);
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("Excel"))
    {      
      outPutFormat =  IData.FORMAT.EXCEL;
      mProperties.put("html-image-dir", outDir);
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("XLSX"))
    {
      outPutFormat =  IData.FORMAT.XLSX;
      // XLSX images go to the temp directory, while the other image-producing formats use the
      // output directory.
      mProperties.put("html-image-dir", tmpDir.getAbsolutePath());
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("PPT MHTML"))
    {
      outPutFormat =  IData.FORMAT.PPTMHT;
      mProperties.put("html-image-dir", outDir);
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("PPTX"))
    {
      outPutFormat =  IData.FORMAT.PPTX;
      mProperties.put("html-image-dir", outDir);
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("PDFZ"))
    {
      outPutFormat =  IData.FORMAT.PDFZ;
    }

    // The default is written into the field, so later runs on this object also use "en-US".
    if(mLocale == null)
    {
      mLocale = "en-US";
    }

    ServiceMediator sm = ServiceMediator.instance();
    
    File inputDataFile = new File(xmlFileName);
    Locale locale = LocaleUtil.getLocale(mLocale);
    // The service receives this fixed time zone ID on every run.
    String timeZoneID = "America/Los_Angeles";
    IReportingService rs = null;
    
    try
    {
      // The raw format name goes to the service under FORMAT_KEY, alongside the mapped format
      // value.
      mProperties.setProperty("FORMAT_KEY", format);
      rs = sm.createReportingService(xptInputStream, inputDataFile, locale, timeZoneID, mProperties);
      // Data is loaded before generation, and result becomes true only if both complete.
      rs.loadData();
      rs.generateReport(pdfOutputStream, outPutFormat);
      result = true;
      // The log stream is closed and mLogThread joined only on this success path; an exception
      // skips both.
      logOutStream.close();

      if (mLogThread != null)
      {
        mLogThread.join();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      result = false;
    } 
    finally {
      try { pdfOutputStream.close(); }
      catch (Exception ignored) { }

      try { xptInputStream.close(); }
      catch (Exception ignored) { }
    }

    updateProgressBar(3);    
    return result;
  }

  /**
   * Converts a design file into an XSL-FO file. Errors are printed, not returned, so callers
   * cannot tell from this method whether the output was written.
   */
  public static void convertXPT2XSL(String xptFileName, String outFileName)
  {  
    OnlineReportProcessor f = OnlineReportProcessor.instance();

    InputStream inXPT = null;
    OutputStream outXSL = null;


    try
    {
      XDOReportContext ctx = f.createReportContext("ctxName");
      XDOReportEngine engine = f.createReportEngine(ctx);    
      inXPT = new FileInputStream(xptFileName);
      outXSL = new FileOutputStream(outFileName);
      XMLDocument xslDocNode = engine.convertXmlDesignToXslfo(inXPT);
      xslDocNode.print(outXSL);
      // Closed and cleared here so the finally block does not close it again; on failure, finally
      // closes whatever was opened.
      outXSL.close();
      outXSL = null;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (inXPT != null)
      {
        try
        {
          inXPT.close();
        } catch (Exception e) {}
      }

      if (outXSL != null)
      {
        try
        {
          outXSL.close();
        } catch (Exception e) {}
      }
    }    
  }
}
