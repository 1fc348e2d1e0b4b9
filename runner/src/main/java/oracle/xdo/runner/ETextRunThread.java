package oracle.xdo.runner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.xdo.XDOException;
import oracle.xdo.common.log.Logger;
import oracle.xdo.common.log.XDOLogImpl;
import oracle.xdo.template.EFTProcessor;
import oracle.xdo.template.fo.util.FOUtility;

/**
 * ETextRunThread contains all the necessary method to generate
 * E-Text output from XML data file and RTF template.
 */
public class ETextRunThread extends RunThread
{
  private String mLocale = null;
  private java.util.Properties mProp = null;
  private int mLogLevel = Logger.STATEMENT;

  public ETextRunThread(String data, String template, String out)
  {
    super(data, template, out);
  }

  public ETextRunThread(String data, String template, String out, String locale)
  {
    super(data, template, out);
    mLocale = locale;
  }

  public ETextRunThread(String data, String template, String out, String locale, int logLevel)
  {
    super(data, template, out);
    mLocale = locale;
    mLogLevel = logLevel;
  }

  /**
   * The run method of the thread
   */
  public void run()
  {
    // The dialog is hidden whatever the outcome. Success or failure travels in result, because
    // runEText returns false on I/O and XDO errors instead of throwing.
    result = runEText(xmlPath, templatePath, outPath);
    dialog.hide();
  }

  public void setProperties(Properties p)
  {
    mProp = p;
  }

  /**
  * Runs E-Text conversion. This method pipes in its own log handler
  * that writes to the log output stream.
  *
  * @param xmlPath      path for the XML data file
  * @param templatePath path to the E-Text template file
  * @param outPath      Out file full path, string representation
  */
  public boolean runEText(String xmlPath,
                          String templatePath, String outPath)
  {

    // Logging goes to logOutStream at mLogLevel through the static Logger before any file is
    // opened, so messages from this run's processor land in this run's log.
    XDOLogImpl fileLog = new XDOLogImpl();
    fileLog.setDestination(logOutStream);
    Logger.setLog(fileLog);
    Logger.setLevel(mLogLevel);
    FileInputStream fi = null;
    FileInputStream xml = null;
    FileOutputStream fo = null;
    File xsl = null;
    try {
      // The processor gets this temporary file's path for its XSL. The file lives in tmpDir and is
      // removed when the run ends.
      xsl = File.createTempFile("xdo",".xsl",tmpDir);
      xsl.deleteOnExit();
      fi = new FileInputStream(templatePath);
      xml = new FileInputStream(xmlPath);
      fo = new FileOutputStream(outPath);
      //E-Text Setup
      EFTProcessor eftProc = new EFTProcessor();
      eftProc.setTemplate(fi);
      eftProc.setData(xml);
      eftProc.setXSL(xsl.getAbsolutePath());
      eftProc.setConfig(mProp);
      eftProc.setOutput(fo);
      updateProgressBar(2);
      eftProc.process();
    }catch(IOException ex) {
      // Failures are logged, return false and skip the final progress step.
      Logger.log(ex, Logger.EXCEPTION);
      return false;
    }catch(XDOException ex) {
      Logger.log(ex, Logger.EXCEPTION);
      return false;
    }finally {
      if (xsl != null)
        xsl.delete();
      // Each close has its own try, so one failure cannot skip the others. A stream left null
      // because an earlier open failed throws NullPointerException, which is swallowed here.
      try { fi.close(); }catch(Exception e) {}
      try { fo.close(); }catch(Exception e) {}
      try { xml.close(); }catch(Exception e) {}
    }

    updateProgressBar(3);
    return true;
  }

  /**
  * Generates XSL-FO using oracle.xdo.template.fo.util.FOUtility class
  *
  * @param dataPath  XML data file path string
  * @param templatePath XSL template file path string
  *
  */
  public boolean runFOUtil(String dataPath,
                           String templatePath, String outPath )
  {
    FileInputStream dataIn = null;
    FileInputStream templateIn = null;
    FileOutputStream out  = null;

    try {
      dataIn = new FileInputStream(dataPath);
      templateIn = null;
      // With no template path, templateIn stays null and null is passed on as the XSL input.
      if(templatePath != null) {
        templateIn = new FileInputStream(templatePath);
      }
      out = new FileOutputStream(outPath);
      // The finally block still closes all three streams after this call returns, including out,
      // which the stream overload already closed on success.
      return runFOUtil(dataIn, templateIn, out);
    }catch(IOException ex) {
      return false;
    }finally {
      try { dataIn.close(); }catch(Exception e){}
      if(templateIn != null) {
        try { templateIn.close(); }catch(Exception e){}
      }
      try { out.close(); }catch(Exception e){}
    }
  }

  public boolean runFOUtil(InputStream xmlInputStream,
                           InputStream xslInputStream,
                           OutputStream eTextOutputStream)
  {
    FOUtility fou = new FOUtility();
    XDOLogImpl  fileLog = new XDOLogImpl();
    fileLog.setDestination(logOutStream);
    Logger.setLog(fileLog);
    Logger.setLevel(mLogLevel);
    fou.setXml(xmlInputStream);
    fou.setXsl(xslInputStream);
    updateProgressBar(2);
    if (mProp != null)
    {
      fou.setProperties(mProp);
    }
    try {
      InputStream in = fou.generateFO();
      while(in.available() > 0) {
        eTextOutputStream.write(in.read());
      }
      in.close();
      eTextOutputStream.close();
      logOutStream.close();
      if (mLogThread != null)
      {
        mLogThread.join();
      }
      result = true;
    }catch(Exception ex) {
      Logger.log(ex, Logger.EXCEPTION);
      result = false;
    }
    updateProgressBar(3);
    return this.result;
  }
}
