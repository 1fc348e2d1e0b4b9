// Plain stand-in of the online layout engine's data service constants (see README "Stand-ins and
// stubs").
package oracle.xdo.template.online.dms.common;

/**
 * Output formats of a report and the property naming the exact format.
 */
public interface IData
{
  /** Property holding the format name the user chose, e.g. "PDF/A", "JPG" or "PNG". */
  String FORMAT_KEY = "FORMAT_KEY";

  /**
   * Output formats, each with its rendering format code.
   */
  enum FORMAT
  {
    PDF(1), RTF(2), HTML(3), EXCEL(4), DOCX(21), PPTMHT(25), PPTX(26), MHTML(35), XLSX(36),
    PDFZ(38);

    private final byte mCode;

    FORMAT(int code)
    {
      mCode = (byte) code;
    }

    /**
     * Returns the rendering format code.
     * @return the code
     */
    public byte getCode()
    {
      return mCode;
    }
  }
}
