package oracle.xdo.common.pdf;

/**
 * PDF string helpers.
 */
public class PDFString
{
  /**
   * Escapes a text for a PDF literal string: backslash and parentheses get a backslash, line
   * breaks become \r and \n.
   * @param s the text
   * @return the escaped text, to stand between "(" and ")"
   */
  public static String escape(String s)
  {
    if (s == null)
      return "";
    StringBuilder sb = new StringBuilder(s.length() + 8);
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '\\': case '(': case ')': sb.append('\\').append(c); break;
        case '\r': sb.append("\\r"); break;
        case '\n': sb.append("\\n"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
