/*
 * Runs an XSLT transformation. run() passes the inherited paths to the path overload, which opens
 * the files and calls the stream overload. That overload points the global Logger at the log
 * stream, adds the temp directory to mProperties, and runs a cancellable transformation helper.
 * cancelProcess can reach the helper from another thread while it is held in a volatile field.
 */
package oracle.xdo.runner;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.xdo.XDOException;
import oracle.xdo.common.log.Logger;
import oracle.xdo.common.log.XDOLogImpl;
import oracle.xdo.template.fo.util.FOUtilCancellable;

/** 
 * Manages the XSLT processor execution thread.
 */
public class XSLTRunThread extends RunThread
{
  private Properties mProperties = null;
  private int mLogLevel         = Logger.STATEMENT;

  /**
   * Volatile so a cancelling thread sees the helper as the running thread sets and clears it;
   * non-null only while processing.
   */
  private volatile FOUtilCancellable mFOUtil = null;
  
  public XSLTRunThread(String data, String template, String out) {
    super(data, template, out);
  }

  public XSLTRunThread(String data, String template, String out, int logLevel) {
    super(data, template, out);
    mLogLevel     = logLevel;
  }
  
  public void setProperties(Properties p) {
    mProperties = p;
  }                  
      
  public void run() {
    mStarted = true;
    result = runXSLT(xmlPath, templatePath, outPath); 
    dialog.setVisible(false);
  }

  /**
   * Returns true only when the transformation completes. Exceptions, including an XDOException
   * rethrown by the stream overload, are printed and give false.
   */
  public boolean runXSLT(String dataPath, 
                         String templatePath, 
                         String outPath) {
    FileInputStream dataIn = null;
    FileInputStream templateIn = null;
    OutputStream out = null;
    FileOutputStream outFile = null;
    boolean result = false;
    
    try {     
      dataIn = new FileInputStream(dataPath);
      
      templateIn = null;
      if (templatePath != null)
        templateIn = new FileInputStream(templatePath);
      
      outFile = new FileOutputStream(outPath);
      
      out = new BufferedOutputStream(outFile, 32768);
      // Closing out also closes the file, so outFile is cleared and closed separately only if
      // wrapping never happened.
      outFile = null;

      updateProgressBar(1);
      result = runXSLT(dataIn, templateIn, out);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {  
      try
      {
        dataIn.close();
      }
      catch(Exception e) {}

      if (templateIn != null) {
        try {
          templateIn.close();
        } catch(Exception e) {}
      }
      try {
        out.close();
      } catch(Exception e) {}
      
      if (outFile != null) {
        try {
          outFile.close();
        } catch(Exception e) {}
      }
    }

    return result;
  }

  /**
   * Here result is the inherited field, not a local. It is set true only after process completes;
   * otherwise its current value is returned.
   */
  public boolean runXSLT(InputStream xmlInputStream, 
                         InputStream xslInputStream, 
                         OutputStream oStream) throws XDOException {

    XDOLogImpl fileLog = new XDOLogImpl();
    fileLog.setDestination(logOutStream);
    Logger.setLog(fileLog);
    Logger.setLevel(mLogLevel);
      
    mProperties.put("system-temp-dir", tmpDir.getAbsolutePath());    
    
    updateProgressBar(2);

    mFOUtil = new FOUtilCancellable(this);

    try {        
        mFOUtil.process(xmlInputStream, xslInputStream, 
                        oStream, mProperties);
        result = true;
        logOutStream.close();

        if (mLogThread != null) {
            mLogThread.join();
        }
    } catch (XDOException xdoe) {
        // Rethrown to the path overload, which prints it and returns false. Other exceptions are
        // logged.
        throw xdoe;
    } catch (Exception ioe) {
        Logger.log(ioe, Logger.EXCEPTION);
        // Restores the interrupt flag that join clears when it throws InterruptedException, so
        // callers can still see the interrupt.
        if (ioe instanceof InterruptedException)
            Thread.currentThread().interrupt();
    } finally {
        // Cleared even on failure so a later cancel does not reach a finished helper.
        mFOUtil = null;
    }

    updateProgressBar(3);    
    return result;
  }

  @Override
  public void cancelProcess() {
      // A single read of the volatile field, so the check and the call use the same helper.
      FOUtilCancellable foUtil = mFOUtil;
      if (foUtil != null) {
          foUtil.cancelProcess();
      }

      super.cancelProcess();
  }
}
