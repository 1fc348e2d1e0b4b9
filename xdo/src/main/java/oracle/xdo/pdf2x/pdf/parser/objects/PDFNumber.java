package oracle.xdo.pdf2x.pdf.parser.objects;

import java.util.function.UnaryOperator;

/**
 * A PDF number, integer or real, held as written.
 */
public class PDFNumber extends PDFObject
{
    private final String mValue;

    /**
     * @param value the number as written, such as "12" or "0.5"
     */
    public PDFNumber(String value)
    {
        mValue = value;
    }

    /**
     * @return the value, a real number cut to an integer
     */
    public int getIntValue()
    {
        return (int) Double.parseDouble(mValue);
    }

    @Override
    public void append(StringBuilder sb, UnaryOperator<byte[]> crypt)
    {
        sb.append(mValue);
    }
}
