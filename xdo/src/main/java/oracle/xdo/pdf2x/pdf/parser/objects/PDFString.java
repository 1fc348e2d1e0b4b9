package oracle.xdo.pdf2x.pdf.parser.objects;

import java.nio.charset.StandardCharsets;
import java.util.function.UnaryOperator;

/**
 * A PDF string. Its bytes are held as a "binary string", one char from 0 to 255 per byte.
 */
public class PDFString extends PDFObject
{
    private final String mBytes;

    /**
     * @param binaryString the string's bytes, one char per byte
     */
    public PDFString(String binaryString)
    {
        mBytes = binaryString;
    }

    /**
     * @return the string's bytes, one char per byte
     */
    public String getBinaryString()
    {
        return mBytes;
    }

    /**
     * @return the text: UTF-16 after a byte order mark, otherwise one char per byte
     */
    public String getValue()
    {
        byte[] b = mBytes.getBytes(StandardCharsets.ISO_8859_1);
        if (b.length >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff)
            return new String(b, 2, b.length - 2, StandardCharsets.UTF_16BE);
        return mBytes;
    }

    @Override
    public void append(StringBuilder sb, UnaryOperator<byte[]> crypt)
    {
        if (crypt == null)
        {
            sb.append('(').append(oracle.xdo.common.pdf.PDFString.escape(mBytes)).append(')');
            return;
        }
        sb.append('<');
        for (byte b : crypt.apply(mBytes.getBytes(StandardCharsets.ISO_8859_1)))
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        sb.append('>');
    }
}
