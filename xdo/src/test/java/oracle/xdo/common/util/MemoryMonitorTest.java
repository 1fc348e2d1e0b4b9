/*
 * Runs MemoryMonitor against a CSV file while the section name changes, and checks the header,
 * that at least three data rows are written, and that each row holds a time, the section current
 * at that moment and three numbers.
 */
package oracle.xdo.common.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MemoryMonitorTest
{
  @Rule
  public TemporaryFolder mDir = new TemporaryFolder();

  @Test
  public void writesARowPerSampleWithTheSection() throws Exception
  {
    File csv = mDir.newFile("MemMonLog.csv");
    MemoryMonitor.setSection("*");
    MemoryMonitor.start(csv.getPath());
    // The sleeps give the sampler time to write rows under each section, so the test checks only a
    // minimum row count and not an exact one.
    Thread.sleep(350);
    MemoryMonitor.setSection("render");
    Thread.sleep(250);
    MemoryMonitor.stop();
    List<String> rows = Files.readAllLines(csv.toPath());
    assertTrue(rows.get(0).startsWith("time_ms,section,"));
    assertTrue(rows.size() >= 4);
    assertTrue(rows.get(1).matches("\\d+,\\*,\\d+,\\d+,\\d+"));
    assertTrue(rows.get(rows.size() - 1).matches("\\d+,render,\\d+,\\d+,\\d+"));
  }
}
