package oracle.xdo.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public class IOUtil
{
  /**
   * Copies a stream into another and closes both.
   * @param in the source
   * @param out the destination
   * @throws IOException when reading or writing fails
   */
  public static void readWrite(InputStream in, OutputStream out) throws IOException
  {
    readWrite(in, out, true, true);
  }

  /**
   * Copies a stream into another.
   * @param in the source
   * @param out the destination
   * @param closeIn whether the source is closed afterwards
   * @param closeOut whether the destination is closed afterwards
   * @return the number of bytes copied
   * @throws IOException when reading or writing fails
   */
  public static long readWrite(InputStream in, OutputStream out, boolean closeIn, boolean closeOut)
    throws IOException
  {
    try
    {
      long n = in.transferTo(out);
      out.flush();
      return n;
    }
    finally
    {
      if (closeIn)
        in.close();
      if (closeOut)
        out.close();
    }
  }
}
