package oracle.xdo.common.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The process-wide log. A message is written when its level is at or above the set level.
 */
public class Logger
{
  /** Detailed statements */
  public static final int STATEMENT = 1;
  /** Procedure entries and exits */
  public static final int PROCEDURE = 2;
  /** Events */
  public static final int EVENT = 3;
  /** Handled exceptions */
  public static final int EXCEPTION = 4;
  /** Unexpected errors */
  public static final int UNEXPECTED = 5;

  private static final String[] LEVEL_NAMES =
    {"", "STATEMENT", "PROCEDURE", "EVENT", "EXCEPTION", "UNEXPECTED"};

  private static XDOLogImpl sLog = null;
  private static int sLevel = UNEXPECTED;

  /**
   * Makes sure a log exists: without one set, messages go to standard error.
   */
  public static synchronized void init()
  {
    if (sLog == null)
    {
      XDOLogImpl log = new XDOLogImpl();
      log.setDestination(System.err);
      sLog = log;
    }
  }

  /**
   * Sets the log that messages are written to.
   * @param log the destination
   */
  public static synchronized void setLog(XDOLogImpl log)
  {
    sLog = log;
  }

  /**
   * Sets the lowest level that is written.
   * @param level 1 (STATEMENT) to 5 (UNEXPECTED)
   */
  public static synchronized void setLevel(int level)
  {
    sLevel = level;
  }

  /**
   * Tells whether a message of this level would be written.
   * @param level the message level
   * @return true when written
   */
  public static boolean isEnabled(int level)
  {
    return level >= sLevel;
  }

  /**
   * Logs a message.
   * @param message the text
   * @param level the message level
   */
  public static void log(String message, int level)
  {
    write(null, message, level);
  }

  /**
   * Logs a message from an object, named by its class.
   * @param source the object logging
   * @param message the text
   * @param level the message level
   */
  public static void log(Object source, String message, int level)
  {
    write(source, message, level);
  }

  /**
   * Logs an exception with its stack trace at level UNEXPECTED.
   * @param t the exception
   */
  public static void log(Throwable t)
  {
    log(null, t, UNEXPECTED);
  }

  /**
   * Logs an exception with its stack trace.
   * @param t the exception
   * @param level the message level
   */
  public static void log(Throwable t, int level)
  {
    log(null, t, level);
  }

  /**
   * Logs an exception from an object at level UNEXPECTED.
   * @param source the object logging
   * @param t the exception
   */
  public static void log(Object source, Throwable t)
  {
    log(source, t, UNEXPECTED);
  }

  /**
   * Logs an exception from an object with its stack trace.
   * @param source the object logging
   * @param t the exception
   * @param level the message level
   */
  public static void log(Object source, Throwable t, int level)
  {
    if (!isEnabled(level))
      return;
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    write(source, sw.toString().trim(), level);
  }

  private static void write(Object source, String message, int level)
  {
    XDOLogImpl log = sLog;
    if (log == null || !isEnabled(level))
      return;
    String name = level >= 1 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : String.valueOf(level);
    String from = source == null ? ""
      : (source instanceof Class ? ((Class<?>) source).getName() : source.getClass().getName()) + ": ";
    log.write("[" + name + "] " + from + message);
  }
}
