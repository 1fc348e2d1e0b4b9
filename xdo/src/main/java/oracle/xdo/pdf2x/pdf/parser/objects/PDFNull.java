/*
 * Stands for the PDF null object and writes it as the keyword null.
 */
package oracle.xdo.pdf2x.pdf.parser.objects;

import java.util.function.UnaryOperator;

/**
 * The PDF null object.
 */
public class PDFNull extends PDFObject
{
    @Override
    public void append(StringBuilder sb, UnaryOperator<byte[]> crypt)
    {
        sb.append("null");
    }
}
