package oracle.xdo.common.lang;

import java.util.Calendar;
import java.util.Date;

/**
 * String helpers.
 */
public class StringUtil
{
  /**
   * Replaces the date tokens of a name with the parts of a date: %y year, %m month, %d day,
   * %H hour, %M minute, %S second; other text is kept.
   * @param pattern the name with tokens
   * @param date the date
   * @return the name with the tokens replaced
   */
  public static String format(String pattern, Date date)
  {
    if (pattern == null)
      return null;
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++)
    {
      char c = pattern.charAt(i);
      if (c != '%' || i + 1 >= pattern.length())
      {
        sb.append(c);
        continue;
      }
      char t = pattern.charAt(i + 1);
      switch (t)
      {
        case 'y': sb.append(String.format("%04d", cal.get(Calendar.YEAR))); break;
        case 'm': sb.append(String.format("%02d", cal.get(Calendar.MONTH) + 1)); break;
        case 'd': sb.append(String.format("%02d", cal.get(Calendar.DAY_OF_MONTH))); break;
        case 'H': sb.append(String.format("%02d", cal.get(Calendar.HOUR_OF_DAY))); break;
        case 'M': sb.append(String.format("%02d", cal.get(Calendar.MINUTE))); break;
        case 'S': sb.append(String.format("%02d", cal.get(Calendar.SECOND))); break;
        default: sb.append(c).append(t);
      }
      i++;
    }
    return sb.toString();
  }
}
