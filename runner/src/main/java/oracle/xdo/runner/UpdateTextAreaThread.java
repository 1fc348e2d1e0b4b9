/*
 * Reads a character stream, decoded as UTF-8 or else the platform default charset, and shows it in
 * a Swing text area. Text is passed to the event thread one line at a time. When reading ends or
 * fails, a closing message is appended.
 */
package oracle.xdo.runner;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class UpdateTextAreaThread extends Thread
{
  InputStreamReader mIs;
  JTextArea         mTextArea;

  public UpdateTextAreaThread(InputStream is, JTextArea textArea) {
    try {
       mIs = new InputStreamReader(is, "UTF-8");
    } catch (UnsupportedEncodingException ex) {
       mIs = new InputStreamReader(is);
    }
    mTextArea = textArea;
  }

  public void run() {
    int c = 0;
    try {
      StringBuffer sbuf = new StringBuffer();
      // read() blocks until a character arrives and returns -1 only at end of stream, so the loop
      // follows the stream as it is written.
      while((c = mIs.read())!=-1) {
        // A non-negative read() result is a single UTF-16 unit, so the cast to char loses nothing.
        sbuf.append((char)c);
        if ( c =='\n') {
          // invokeAndWait keeps lines in order and holds reading until each is appended.
          SwingUtilities.invokeAndWait(new AppendText(sbuf.toString()));
          sbuf = new StringBuffer();
        }
      }
      // text after the last newline
      if (sbuf.length() > 0)
        SwingUtilities.invokeAndWait(new AppendText(sbuf.toString()));
    }catch(IOException e) {
      e.printStackTrace();
    }catch(InterruptedException e2) {
      e2.printStackTrace();
    }catch(InvocationTargetException e3) {
      e3.printStackTrace();
    } finally {
      try { 
        if(isAlive())
          SwingUtilities.invokeAndWait(new AppendText(Messages.getString("UpdateTextAreaThread.EndProcess")));
      } catch( Exception e) {}
    }
  }
  /**
   * Run through invokeAndWait so the text area is only changed on the event thread.
   */
  public class AppendText implements Runnable {
    String appendText;

    public AppendText(String s) {
      appendText = s;
    }

    public void run() {
      mTextArea.append(appendText);
    }
  }
}
