package oracle.xdo.pdf2x.pdf.parser.objects;

import java.util.function.UnaryOperator;

/**
 * A PDF name, held in its syntax with the leading slash, such as "/Type".
 */
public class PDFName extends PDFObject
{
    private final String mName;

    /**
     * @param name the name in PDF syntax, with the leading slash
     */
    public PDFName(String name)
    {
        mName = name;
    }

    @Override
    public void append(StringBuilder sb, UnaryOperator<byte[]> crypt)
    {
        sb.append(mName);
    }
}
