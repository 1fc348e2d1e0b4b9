package oracle.xdo.template.fo.util;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.xdo.XDOException;
import oracle.xdo.common.log.Logger;

/**
 * A cancellable XSLT run: the data goes through the stylesheet into a stream. Cancelling (or
 * interrupting the owner thread) makes the next read or write of the run fail.
 */
public class FOUtilCancellable
{
  private final Thread mOwner;
  private volatile boolean mCancelled = false;

  /**
   * Creates the runner.
   * @param owner the thread whose interruption also cancels the run; may be null
   */
  public FOUtilCancellable(Thread owner)
  {
    mOwner = owner;
  }

  /**
   * Runs the stylesheet over the data into the output.
   * @param xml the data
   * @param xsl the stylesheet; null copies the data
   * @param out the output, written as the stylesheet's xsl:output says
   * @param props the settings; xslt.NAME entries become stylesheet parameters
   * @throws XDOException when the stylesheet fails or the run is cancelled
   */
  public void process(InputStream xml, InputStream xsl, OutputStream out, Properties props)
    throws XDOException
  {
    transform(new StreamSource(guard(xml)), xsl, new StreamResult(guard(out)), props);
  }

  /**
   * Runs the stylesheet over a source into a result; errors and xsl:message go to the Logger.
   * @param data the data
   * @param xsl the stylesheet; null copies the data
   * @param result where the output goes
   * @param props the settings; xslt.NAME entries become stylesheet parameters
   * @throws XDOException when the stylesheet fails or the run is cancelled
   */
  public void transform(Source data, InputStream xsl, Result result, Properties props)
    throws XDOException
  {
    checkCancelled();
    ErrorListener listener = new LogListener();
    try
    {
      TransformerFactory tf = TransformerFactory.newDefaultInstance();
      tf.setErrorListener(listener);
      Transformer t = xsl == null ? tf.newTransformer() : tf.newTransformer(new StreamSource(guard(xsl)));
      t.setErrorListener(listener);
      if (props != null)
      {
        for (Map.Entry<Object, Object> e : props.entrySet())
        {
          String key = e.getKey().toString();
          if (key.startsWith("xslt.") && e.getValue() != null)
            t.setParameter(key.substring(5), unquote(e.getValue().toString()));
        }
      }
      t.transform(data, result);
    }
    catch (TransformerException e)
    {
      checkCancelled();
      Logger.log(this, "XSLT failed: " + e.getMessageAndLocation(), Logger.EXCEPTION);
      throw new XDOException(e.getMessageAndLocation(), e);
    }
    checkCancelled();
  }

  /**
   * Cancels the run: its next read or write fails.
   */
  public void cancelProcess()
  {
    mCancelled = true;
  }

  /**
   * Throws when the run has been cancelled.
   * @throws XDOException when cancelled
   */
  public void checkCancelled() throws XDOException
  {
    if (mCancelled || (mOwner != null && mOwner.isInterrupted()))
    {
      mCancelled = true;
      Logger.log(this, "process cancelled", Logger.EVENT);
      throw new XDOException("process cancelled");
    }
  }

  /**
   * Wraps an input so that reading fails once the run is cancelled.
   * @param in the input
   * @return the guarded input
   */
  public InputStream guard(InputStream in)
  {
    return new FilterInputStream(in)
    {
      public int read() throws IOException
      {
        check();
        return super.read();
      }

      public int read(byte[] b, int off, int len) throws IOException
      {
        check();
        return super.read(b, off, len);
      }
    };
  }

  /**
   * Wraps an output so that writing fails once the run is cancelled.
   * @param out the output
   * @return the guarded output
   */
  public OutputStream guard(OutputStream out)
  {
    return new FilterOutputStream(out)
    {
      public void write(int b) throws IOException
      {
        check();
        out.write(b);
      }

      public void write(byte[] b, int off, int len) throws IOException
      {
        check();
        out.write(b, off, len);
      }
    };
  }

  private void check() throws IOException
  {
    if (mCancelled || (mOwner != null && mOwner.isInterrupted()))
      throw new IOException("process cancelled");
  }

  /** A parameter value 'text' (as the settings write string constants) gives text. */
  private static String unquote(String v)
  {
    if (v.length() >= 2 && v.charAt(0) == '\'' && v.charAt(v.length() - 1) == '\'')
      return v.substring(1, v.length() - 1);
    return v;
  }

  /** Sends the transformer's warnings (xsl:message among them) and errors to the Logger. */
  private class LogListener implements ErrorListener
  {
    public void warning(TransformerException e)
    {
      Logger.log(FOUtilCancellable.this, e.getMessageAndLocation(), Logger.EVENT);
    }

    public void error(TransformerException e)
    {
      Logger.log(FOUtilCancellable.this, e.getMessageAndLocation(), Logger.EXCEPTION);
    }

    public void fatalError(TransformerException e) throws TransformerException
    {
      throw e;
    }
  }
}
