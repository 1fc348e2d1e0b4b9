/*
 * Holds one PDF boolean value and writes it back in PDF syntax.
 */
package oracle.xdo.pdf2x.pdf.parser.objects;

import java.util.function.UnaryOperator;

/**
 * A PDF boolean.
 */
public class PDFBoolean extends PDFObject
{
    private final boolean mValue;

    /**
     * @param value the value
     */
    public PDFBoolean(boolean value)
    {
        mValue = value;
    }

    @Override
    public void append(StringBuilder sb, UnaryOperator<byte[]> crypt)
    {
        // StringBuilder gives the text true or false, which are already the PDF keywords.
        sb.append(mValue);
    }
}
