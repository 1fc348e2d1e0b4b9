/*
 * Renders a report through FOProcessor. run() passes the inherited data, template and output paths
 * to the path overload, which opens the files, points the global Logger at the inherited log
 * stream, and calls the stream overload to configure and run the processor. After rendering, the
 * path overload logs an estimate of the processor's memory use. It then closes the log stream,
 * waits for the log thread and closes the files it opened. The running processor is held in a
 * field so cancelProcess can reach it from another thread.
 */
package oracle.xdo.runner;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

import oracle.xdo.common.log.Logger;
import oracle.xdo.common.log.XDOLogImpl;
import oracle.xdo.template.FOProcessor;
import oracle.xdo.template.fo.util.FOPMemRequirement;

/** 
 * Manages the renderer execution thread.
 */
public class XDORunThread extends RunThread
{
  /**
   * Passed to the processor only when non-null; null leaves setLocale uncalled.
   */
  private String  mLocale            = null;
  /**
   * Must be set before run, since both overloads read it. The stream overload adds keys to this
   * same set before handing it to the processor.
   */
  private Properties mProperties = null;
  private int mLogLevel         = Logger.STATEMENT;
  private String mXliffFile;

  /**
   * Assigned at the start of the stream overload and cleared once process() returns.
   */
  private FOProcessor mFoProcessor;
    
  public XDORunThread(String data, String template, String out)
  {
    super(data, template, out);
  }

  public XDORunThread(String data, String template, String out, String xliffFile, String locale, int logLevel)
  {
    super(data, template, out);
    mLocale       = locale;
    mLogLevel     = logLevel;
    mXliffFile= xliffFile;      
  }
  
  public void setProperties(Properties p)
  {
    mProperties = p;
  }                  
      
  /**
   * Stores the outcome in the inherited result field and hides the progress dialog once rendering
   * returns, whether it succeeded or not.
   */
  public void run()
  {
    mStarted = true;
    result = runFOProcessor(xmlPath, templatePath, outPath); 
    dialog.hide();
  }

  /**
   * Returns true only if the processor reports success. Any exception while opening files,
   * rendering or estimating memory is printed and gives false. A null template path leaves the
   * template stream null.
   */
  public boolean runFOProcessor(String dataPath, String templatePath, String outPath)
  {
    FileInputStream dataIn = null;
    FileInputStream templateIn = null;
    OutputStream out = null;
    FileOutputStream outFile = null;
    boolean result = false;
    long t1, t2, memUsage;
    double dTotalMem, dMem = 1024*1024;
    String msg; 
    
    try
    {     
      dataIn = new FileInputStream(dataPath);
      
      templateIn = null;
      if (templatePath != null)
        templateIn = new FileInputStream(templatePath);
      
      outFile = new FileOutputStream(outPath);
      
      out = new BufferedOutputStream(outFile, 32768);
      // Closing out also closes the file it wraps, so outFile is cleared here and is closed
      // separately only if wrapping never happened.
      outFile = null;

      updateProgressBar(1);

      // Logger is set globally, so every later Logger call in this run, including the memory
      // estimate messages, goes to the inherited log stream at the chosen level.
      XDOLogImpl fileLog = new XDOLogImpl();
      fileLog.setDestination(logOutStream);
      Logger.setLog(fileLog);
      Logger.setLevel(mLogLevel);
      
      result = runFOProcessor(dataIn, templateIn, out);

      // log estimated memory usage
      ArrayList<String> errors = new ArrayList<String>();
      // The estimate runs after rendering, so it sees mProperties with the temp-dir and output-dir
      // entries the stream overload added.
      String oFormat = mProperties.getProperty("xdorun-format");
      t1 = System.currentTimeMillis();
      memUsage = FOPMemRequirement.calculate(dataPath, templatePath,
                                      mProperties, oFormat, errors);
      t2 = System.currentTimeMillis();
      // Each estimate error is logged as an exception, and no estimate is logged in that case.
      if (errors.size() > 0) {
          for (String err : errors) {
            msg = getClass().getSimpleName() + 
                ": " + err;
            Logger.log(msg, Logger.EXCEPTION);
          }
      } else {
          // Converts the estimate using 1024*1024 per megabyte: 52428800 gives 50.00MB. A t2-t1 of
          // 1500 ms prints as 1.50sec.
          dTotalMem = memUsage/dMem;
          msg = String.format(getClass().getSimpleName() + 
                              ": FOProcessor estimated memory usage is %5.2fMB, " +
                              "time spent to calculate: %5.2fsec.",
                              dTotalMem, ((t2-t1)/1000.0));
          Logger.log(msg, Logger.EVENT);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    } 
    finally
    {  
      try
      {
        // The log stream is closed before mLogThread is joined, and both steps run even when
        // rendering failed.
        logOutStream.close();
      }
      catch(Exception e) {}

      if (mLogThread != null)
      {
        try {
          mLogThread.join();
        } catch (Exception e) {}
      }
    
      try
      {
        dataIn.close();
      } catch(Exception e) {}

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
   * Builds a new processor from mProperties and runs it, returning process()'s result. The streams
   * are not closed here; the path overload closes them.
   */
  public boolean runFOProcessor(InputStream xmlInputStream, 
                                InputStream xslInputStream, 
                                OutputStream pdfOutputStream)
  {
    mFoProcessor = new FOProcessor();
    // Written into the shared property set, so the entry stays in mProperties after this call.
    mProperties.put("system-temp-dir", tmpDir.getAbsolutePath());

    updateProgressBar(2);

    // set xliff file
    mFoProcessor.setXLIFF(mXliffFile);

    // set input
    mFoProcessor.setData(xmlInputStream);
    mFoProcessor.setTemplate(xslInputStream);

    // set output
    mFoProcessor.setOutput(pdfOutputStream);

    // accessible output additional settings
    if ("true".equalsIgnoreCase
        (mProperties.getProperty("make-accessible","false"))) {
        mProperties.put("html-css-dir", outDir);
        mProperties.put("html-css-base-uri", "./");
    }

    // Each recognised name selects a byte output-format code. Matching is exact and
    // case-sensitive, so any other name, such as "pdf", falls to the last branch. The HTML, Excel
    // and PowerPoint branches also send images to the output directory with base URI "./".
    String format = mProperties.getProperty("xdorun-format");
    
    if(format.equals("RTF"))
    {
      mFoProcessor.setOutputFormat((byte) 2);
    }    
    else if(format.equals("DOCX"))
    {
      mFoProcessor.setOutputFormat((byte) 21);
    }    
    else if(format.equals("HTML"))
    {
      mFoProcessor.setOutputFormat((byte) 3);
      mProperties.put("html-image-dir", outDir);
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("MHTML"))
    {
      mFoProcessor.setOutputFormat((byte) 35);
      mProperties.put("html-image-dir", outDir);
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("Excel"))
    {
      mFoProcessor.setOutputFormat((byte) 4);
      mProperties.put("html-image-dir", outDir);
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("XLSX"))
    {
      // XLSX alone puts images in the temp directory rather than the output directory.
      mFoProcessor.setOutputFormat((byte) 36);
      mProperties.put("html-image-dir",
                      tmpDir.getAbsolutePath());
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("PPT MHTML"))
    {
      mFoProcessor.setOutputFormat((byte) 25);
      mProperties.put("html-image-dir", outDir);
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("PPTX"))
    {
      mFoProcessor.setOutputFormat((byte) 26);
      mProperties.put("html-image-dir", outDir);
      mProperties.put("html-image-base-uri", "./");
    }
    else if(format.equals("PDFZ"))
    {
      mFoProcessor.setOutputFormat((byte) 38);
    }
    else if(format.equals("PDF/A"))
    {
      mFoProcessor.setOutputFormat((byte) 11);
    } 
    else if(format.equals("PDF/X"))
    {
      mFoProcessor.setOutputFormat((byte) 15);
    }
    else if(format.equals("PDF/UA"))
    {
      mFoProcessor.setOutputFormat((byte) 13);
    }
    else if (format.equals("JPG")) 
    {
        mFoProcessor.setOutputFormat((byte) 41);
    }
    else if (format.equals("PNG")) 
    {
        mFoProcessor.setOutputFormat((byte) 40);
    }
    else
    {
      mFoProcessor.setOutputFormat((byte) 1);
    }

    if(mLocale != null)
    {
      mFoProcessor.setLocale(mLocale);
    }
    
    if(mProperties != null)
    {
      // Every property addition above is made before setConfig receives the set.
      mFoProcessor.setConfig(mProperties);
    }
    
    boolean result = mFoProcessor.process();
    // Cleared so that cancelProcess no longer reaches a finished processor.
    mFoProcessor = null;

    updateProgressBar(3);     
    return result;
  }

  @Override
  public void cancelProcess() {
    // Reads the field once so the null check and the call use the same processor, even if the run
    // clears the field in between.
    FOProcessor fop = mFoProcessor;
    if (fop != null) {
        fop.cancelProcess();
    }

    super.cancelProcess();
  }
}
