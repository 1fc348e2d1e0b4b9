package oracle.xdo.runner;

import java.io.File;
import java.io.OutputStream;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 *    This class holds paths to a data, template, and output file used to create the actual
 * output file.  It is run as a thread so that the progress dialog will not need to "hang" while everything is processing.
 * Subclasses do the actual processing.
 */
public class RunThread extends Thread
{

  /**
   * Fields are package-private; ProgressDialog closes logOutStream directly.
   */
  String xmlPath;
  String templatePath;
  String outPath;
  OutputStream logOutStream;
  boolean result;

  /** root directory path */
  String rootDir;
  String outDir;
  /** temp directory */
  File tmpDir;

  boolean mStarted = false;
  Thread mLogThread = null;

  /** The progress bar, used in control of the main progress window */
  JProgressBar progress;
  JDialog dialog;

  /** Default Constructor */
  public RunThread()
  {
    result = false;
    this.setData(null);
    this.setTemplate(null);
    this.setOutput(null);
    this.setLogOutStream(null);
  }

  /** Constructor */
  public RunThread(String data, String template, String out)
  {
    result = false;
    this.setData(data);
    this.setTemplate(template);
    this.setOutput(out);
    this.setLogOutStream(null);
  }

  /**
     * Communicates the result of the transform.
     */
  public boolean getResult()
  {
    return this.result;
  }

  /**
     * Set the temp directory.
     */
  public void setTmpDir(File tmp)
  {
      this.tmpDir = tmp;
  }

  /**
     * Set the name of the root directory.
     */
  public void setRoot(String root)
  {
    this.rootDir = root;
  }

  /**
   * Set the name of the data file so that it can be used as an argument.
   */
  public void setData(String xmlPath)
  {
    this.xmlPath = xmlPath;
  }

  /**
   * Set the name of the template file so that it can be used as an argument.
   */
  public void setTemplate(String xslPath)
  {
    this.templatePath = xslPath;
  }

  /**
   * Set the name of the PDF output file so that it can be used as an argument.
   */
  public void setOutput(String pfPath)
  {
    this.outPath = pfPath;
    // outDir is the folder of the output path: "out/report.pdf" gives the absolute path of "out",
    // a bare "report.pdf" the current directory, and null gives null.
    if (pfPath != null) {
      File outFile = new File(pfPath);
      this.outDir = outFile.getAbsoluteFile().getParent();
    } else {
      this.outDir = null;
    }
  }

  /**
   * Set the log output stream.
   */
  public void setLogOutStream(OutputStream logStream)
  {
    this.logOutStream = logStream;
  }

  /**
   * Set the dialog for this run thread.
   */
  public void setDialog(JDialog d)
  {
    dialog = d;
  }

  public boolean isStarted() {
    return mStarted;
  }

     /**
      * The base class does nothing, so result stays false.
      */
     public void run()
     {
         // Overriden in subclasses.
         return;
     }
  public void setProgressBar(JProgressBar p) {
    progress = p;
  }
  /**
   * Without a progress bar this does nothing. The update is posted to the event dispatch thread
   * and not waited for.
   */
  public void updateProgressBar(int val) {
    if ( progress != null ) {
      SwingUtilities.invokeLater(new UpdateThread(val));
    }
  }
  /**
   * Only used as a Runnable for invokeLater; never started as a thread.
   */
  class UpdateThread extends Thread
  {
    int val;

    public UpdateThread(int val) {
      this.val = val;
    }

    public void run() {
      progress.setValue(val);
    }
  }

  public void setLogThread(Thread logThread) {
    mLogThread = logThread;
  }

  /**
   * Only sets the interrupt flag. Processing stops only where the running code checks it or blocks
   * interruptibly.
   */
  public void cancelProcess() {
    interrupt();
  }
}
