package oracle.xdo.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import oracle.xdo.common.log.Logger;

/**
 * While started, samples the JVM's memory use into a CSV file: a header, then one row per sample
 * with the time, the current section name and the used, total and maximum heap in bytes.
 */
public class MemoryMonitor
{
  /** Milliseconds between samples. */
  private static final long INTERVAL = 100;

  private static String mSection = "*";
  private static PrintWriter mOut = null;
  private static Thread mSampler = null;
  private static long mStart;

  /**
   * Names the section that the following samples belong to.
   * @param section the section name
   */
  public static synchronized void setSection(String section)
  {
    mSection = section;
  }

  /**
   * Starts sampling into a new CSV file; a monitor already running is stopped first.
   * @param csvPath the file to write
   */
  public static void start(String csvPath)
  {
    stop();
    synchronized (MemoryMonitor.class)
    {
      begin(csvPath);
    }
  }

  private static void begin(String csvPath)
  {
    try
    {
      mOut = new PrintWriter(new OutputStreamWriter(new FileOutputStream(csvPath),
                                                    StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      Logger.log("MemoryMonitor: cannot write " + csvPath + ": " + e.getMessage(), Logger.EXCEPTION);
      return;
    }
    mStart = System.currentTimeMillis();
    mOut.println("time_ms,section,used_bytes,total_bytes,max_bytes");
    sample();
    mSampler = new Thread("MemoryMonitor")
    {
      public void run()
      {
        try
        {
          while (!isInterrupted())
          {
            Thread.sleep(INTERVAL);
            sample();
          }
        }
        catch (InterruptedException e)
        {
          // stopped
        }
      }
    };
    mSampler.setDaemon(true);
    mSampler.start();
  }

  /**
   * Takes a last sample, stops sampling and closes the file. Does nothing when not started.
   */
  public static void stop()
  {
    Thread sampler;
    synchronized (MemoryMonitor.class)
    {
      sampler = mSampler;
      mSampler = null;
    }
    if (sampler != null)
    {
      sampler.interrupt();
      try
      {
        sampler.join();
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
    }
    synchronized (MemoryMonitor.class)
    {
      if (mOut != null)
      {
        sample();
        mOut.close();
        mOut = null;
      }
    }
  }

  private static synchronized void sample()
  {
    if (mOut == null)
      return;
    Runtime rt = Runtime.getRuntime();
    long total = rt.totalMemory();
    mOut.println((System.currentTimeMillis() - mStart) + "," + mSection + ","
                 + (total - rt.freeMemory()) + "," + total + "," + rt.maxMemory());
    mOut.flush();
  }
}
