package oracle.xdo.common.lang;

import java.util.Locale;

/**
 * Converts between locales and their strings such as "en-US".
 */
public class LocaleUtil
{
  /**
   * Gives the locale of a string: "en-US", "en_US" or "en".
   * @param localeString the string; null or empty gives the default locale
   * @return the locale
   */
  public static Locale getLocale(String localeString)
  {
    if (localeString == null || localeString.trim().length() == 0)
      return Locale.getDefault();
    String[] parts = localeString.trim().split("[-_]");
    if (parts.length == 1)
      return new Locale(parts[0]);
    return new Locale(parts[0], parts[1]);
  }

  /**
   * Gives the string of a locale, language and country joined by "-".
   * @param locale the locale
   * @return "en-US", or "en" without a country
   */
  public static String getLocaleString(Locale locale)
  {
    if (locale == null)
      locale = Locale.getDefault();
    String country = locale.getCountry();
    return country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "-" + country;
  }

  /**
   * Gives the string of the default locale.
   * @return the default locale as "en-US"
   */
  public static String getDefaultLocaleString()
  {
    return getLocaleString(Locale.getDefault());
  }
}
