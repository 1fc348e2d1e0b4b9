package oracle.xdo.runner;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The viewer's texts, from the MessagesRB bundle family for the default locale.
 */
public class Messages
{
  private static final String BUNDLE_NAME = "oracle.xdo.runner.MessagesRB";

  /**
   * Gives the text of a key.
   * @param key the message key
   * @return the text, or the key between "!" when the bundle lacks it
   */
  public static String getString(String key)
  {
    try
    {
      return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
    }
    catch (MissingResourceException e)
    {
      return '!' + key + '!';
    }
  }
}
