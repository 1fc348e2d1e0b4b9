package oracle.xdo;

/**
 * The checked exception that the xdo processors throw when a job cannot be done.
 */
public class XDOException extends Exception
{
  /**
   * Creates the exception with a message.
   * @param message what went wrong
   */
  public XDOException(String message)
  {
    super(message);
  }

  /**
   * Creates the exception with a message and its cause.
   * @param message what went wrong
   * @param cause the exception that caused it
   */
  public XDOException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * Wraps another exception.
   * @param cause the exception that caused it
   */
  public XDOException(Throwable cause)
  {
    super(cause);
  }
}
