/*
 * Runs one Excel-template conversion on a worker thread: run calls runExcel with the paths held by
 * RunThread, stores the outcome in result and then hides the progress dialog. runExcel routes the
 * shared Logger to this run's log stream and wires the template, data, properties and output into
 * an ExcelProcessor. It steps the progress bar to 2 before processing and to 3 only on success.
 */
package oracle.xdo.runner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import oracle.xdo.XDOException;
import oracle.xdo.common.log.Logger;
import oracle.xdo.common.log.XDOLogImpl;
import oracle.xdo.template.ExcelProcessor;

public class ExcelRunThread extends RunThread
{
    private String mLocale = null;
    private java.util.Properties mProp = null;
    private int mLogLevel = Logger.STATEMENT;

  public ExcelRunThread(String data, String template, String out)
  {
    super(data, template, out);
  }

  public ExcelRunThread(String data, String template, String out, String locale)
  {
    super(data, template, out);
    mLocale = locale;
  }

  public ExcelRunThread(String data, String template, String out, String locale, int logLevel)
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
    result = runExcel(xmlPath, templatePath, outPath);
    dialog.setVisible(false);
  }

  /**
   * Call before the thread starts; the properties become the processor's configuration, and null
   * is passed if this was never called.
   */
  public void setProperties(Properties p)
  {
    mProp = p;
  }


    public boolean runExcel(String xmlPath,
                            String templatePath, String outPath)
    {

        // Logger is configured statically, so this replaces the log destination and level for
        // Logger calls until they are set again.
        XDOLogImpl fileLog = new XDOLogImpl();
        fileLog.setDestination(logOutStream);
        Logger.setLog(fileLog);
        Logger.setLevel(mLogLevel);

        FileInputStream fi = null;
        FileInputStream xml = null;
        FileOutputStream fo = null;

        try {
            File xsl = File.createTempFile("xdo",".xsl",tmpDir);
            xsl.deleteOnExit();
            fi = new FileInputStream(templatePath);
            xml = new FileInputStream(xmlPath);
            fo = new FileOutputStream(outPath);

            ExcelProcessor excelProc = new ExcelProcessor();

            excelProc.setTemplate(fi);
            excelProc.setData(xml);
            excelProc.setConfig(mProp);
            excelProc.setOutput(fo);
            updateProgressBar(2);

            // run
            excelProc.process();
        }catch(IOException ex) {
          Logger.log(this, ex, Logger.EXCEPTION);
          return false;
        }
        catch(XDOException ex) {
          Logger.log(this, ex, Logger.EXCEPTION);
          return false;
        }
        catch(Exception ex) {
            Logger.log(this, ex, Logger.EXCEPTION);
            return false;
        } finally {
            // A stream left null because an earlier open failed throws here, and that exception is
            // swallowed.
            try { fi.close(); } catch(Exception e) {}
            try { fo.close(); } catch(Exception e) {}
            try { xml.close(); } catch(Exception e) {}
        }

        updateProgressBar(3);
        return true;
    }


}
