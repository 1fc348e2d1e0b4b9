package oracle.xdo.common.config;

import java.io.File;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.xdo.XDOException;
import oracle.xdo.common.lang.LocaleUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the properties of a configuration file:
 * {@code <config><properties><property name="k">v</property>...</properties></config>}.
 * A {@code locale} attribute on {@code properties} limits that block to the locale.
 */
public class ConfigReader
{
  /**
   * Reads the properties that apply to a locale. Blocks without a locale come first; a block for
   * the locale overrides them.
   * @param path the configuration file
   * @param locale the locale string, such as "en-US"
   * @return the properties, empty when the file holds none
   * @throws XDOException when the file can't be read or is not XML
   */
  public static Properties read(String path, String locale) throws XDOException
  {
    NodeList blocks;
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      blocks = dbf.newDocumentBuilder().parse(new File(path))
        .getElementsByTagNameNS("*", "properties");
    }
    catch (Exception e)
    {
      throw new XDOException("Failed to read configuration file " + path, e);
    }
    Properties result = new Properties();
    for (int pass = 0; pass < 2; pass++)
    {
      for (int i = 0; i < blocks.getLength(); i++)
      {
        Element block = (Element) blocks.item(i);
        String blockLocale = block.getAttribute("locale");
        boolean general = blockLocale.length() == 0;
        if (pass == 0 ? !general
            : general || !LocaleUtil.getLocale(blockLocale).equals(LocaleUtil.getLocale(locale)))
          continue;
        NodeList props = block.getElementsByTagNameNS("*", "property");
        for (int j = 0; j < props.getLength(); j++)
        {
          Element p = (Element) props.item(j);
          String name = p.getAttribute("name");
          if (name.length() > 0)
            result.setProperty(name, p.getTextContent().trim());
        }
      }
    }
    return result;
  }

  /**
   * Gives the defaults overridden by the file's properties.
   * @param defaults the default properties, left unchanged
   * @param fileProps the properties read from a file
   * @return a new set holding both, the file's values winning
   */
  public static Properties update(Properties defaults, Properties fileProps)
  {
    Properties result = new Properties();
    result.putAll(defaults);
    result.putAll(fileProps);
    return result;
  }
}
