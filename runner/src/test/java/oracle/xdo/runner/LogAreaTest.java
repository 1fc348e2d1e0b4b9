/*
 * Connects the logger to a JTextArea through a pipe. XDOLogImpl writes into a PipedOutputStream,
 * and UpdateTextAreaThread reads the connected PipedInputStream into the area. With the level set
 * to 3, the level-1 statement is filtered out. Closing the pipe ends the reader, which then
 * appends the end-of-process message. A message logged after the close must not show up.
 */
package oracle.xdo.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import javax.swing.JTextArea;

import oracle.xdo.common.log.Logger;
import oracle.xdo.common.log.XDOLogImpl;

import org.junit.Test;

public class LogAreaTest
{
  @Test
  public void logLinesAtOrAboveLevelReachTheTextArea() throws Exception
  {
    PipedInputStream in = new PipedInputStream();
    PipedOutputStream out = new PipedOutputStream(in);
    JTextArea area = new JTextArea();
    UpdateTextAreaThread reader = new UpdateTextAreaThread(in, area);
    reader.start();

    XDOLogImpl log = new XDOLogImpl();
    log.setDestination(out);
    Logger.setLog(log);
    Logger.setLevel(3);
    Logger.log("hidden statement", 1);
    Logger.log("first event \u00e9", 3);
    Logger.log(this, "second", 4);
    Logger.log(new IllegalStateException("broken"), 4);
    // Closing the write end gives the reader end of stream, which is what lets it finish and
    // append UpdateTextAreaThread.EndProcess.
    out.close();
    Logger.log("after close", 5);
    // The area is read only after the reader ends or ten seconds pass. The asserts need every line
    // already appended.
    reader.join(10000);

    String text = area.getText();
    assertFalse(text.contains("hidden statement"));
    assertTrue(text.contains("first event \u00e9\n"));
    assertTrue(text.contains("LogAreaTest: second\n"));
    assertTrue(text.contains("java.lang.IllegalStateException: broken"));
    assertTrue(text.indexOf("first event") < text.indexOf("second"));
    assertTrue(text.endsWith(Messages.getString("UpdateTextAreaThread.EndProcess")));
    assertEquals(-1, text.indexOf("after close"));
  }
}
