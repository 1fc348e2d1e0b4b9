package oracle.xdo.common.log;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A log destination: each message is written as UTF-8 text, ending with a line break, and
 * flushed at once. A destination that fails (closed, for instance) is dropped silently.
 */
public class XDOLogImpl
{
  private OutputStream mOut = null;

  /**
   * Sets the stream the messages are written to.
   * @param out the destination; null writes nothing
   */
  public void setDestination(OutputStream out)
  {
    mOut = out;
  }

  /**
   * Writes one message.
   * @param message the text, without line break
   */
  public synchronized void write(String message)
  {
    if (mOut == null)
      return;
    try
    {
      mOut.write((message + "\n").getBytes(StandardCharsets.UTF_8));
      mOut.flush();
    }
    catch (Exception e)
    {
      // the reader has gone away: nothing more is written
      mOut = null;
    }
  }
}
