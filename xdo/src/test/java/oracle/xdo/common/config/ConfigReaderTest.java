/*
 * Checks how ConfigReader reads an XML configuration file and how update merges its result into
 * defaults. The first test expects a properties block whose locale matches to win over the general
 * block, and values read from the file to override defaults while keys found only in the defaults
 * stay. The second test expects non-XML input to raise XDOException, and well-formed XML without
 * property entries to give empty Properties.
 */
package oracle.xdo.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import oracle.xdo.XDOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigReaderTest
{
  @Rule
  public TemporaryFolder mDir = new TemporaryFolder();

  /**
   * Writes the text into a new file in the per-test temporary folder and returns its path, which
   * is what ConfigReader.read takes.
   */
  private String file(String name, String text) throws Exception
  {
    File f = mDir.newFile(name);
    Files.writeString(f.toPath(), text);
    return f.getPath();
  }

  @Test
  public void localeBlockOverridesGeneralAndFileOverridesDefaults() throws Exception
  {
    String cfg = file("xdo.cfg", "<config xmlns=\"urn:x\"><properties>"
      + "<property name=\"pdf-compression\">false</property><property name=\"a\">1</property>"
      + "</properties><properties locale=\"en-US\"><property name=\"a\">2</property></properties>"
      + "<properties locale=\"de-DE\"><property name=\"a\">3</property></properties></config>");
    // The general block sets a to 1, en-US sets it to 2 and de-DE to 3, so "2" shows that only the
    // matching locale block is applied on top of the general one.
    Properties p = ConfigReader.read(cfg, "en-US");
    assertEquals("2", p.getProperty("a"));
    Properties defaults = new Properties();
    defaults.setProperty("pdf-compression", "true");
    defaults.setProperty("fo-chunk-size", "10");
    // pdf-compression is false in the file and true in the defaults, and the file value wins;
    // fo-chunk-size exists only in the defaults and keeps its 10.
    Properties merged = ConfigReader.update(defaults, p);
    assertEquals("false", merged.getProperty("pdf-compression"));
    assertEquals("10", merged.getProperty("fo-chunk-size"));
  }

  @Test
  public void notXmlFailsAndXmlWithoutEntriesIsEmpty() throws Exception
  {
    try
    {
      ConfigReader.read(file("plain.cfg", "pdf-compression=true\n"), "en-US");
      fail("not XML was read");
    }
    catch (XDOException e)
    {
      // the "Failed to read" case of Reload
    }
    assertTrue(ConfigReader.read(file("other.xml", "<data><row>1</row></data>"), "en-US").isEmpty());
  }
}
