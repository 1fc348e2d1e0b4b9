package oracle.xdo.pdf2x.pdf2pdf.util;

import java.nio.charset.StandardCharsets;

import oracle.xdo.pdf2x.pdf.parser.objects.PDFDictionary;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFStream;

/**
 * Builds a page content stream operator by operator.
 */
public class PDFPageContent
{
    private final StringBuilder mContent = new StringBuilder();

    /**
     * @param content operators to append, such as "q"
     */
    public void addContent(String content)
    {
        mContent.append(content).append('\n');
    }

    /**
     * Begins a text object.
     */
    public void beginText()
    {
        addContent("BT");
    }

    /**
     * Ends a text object.
     */
    public void endText()
    {
        addContent("ET");
    }

    /**
     * Shows text at a place.
     * @param x the x coordinate
     * @param y the y coordinate
     * @param text the text as a PDF string, such as "(12)"
     */
    public void drawText(String x, String y, String text)
    {
        addContent(x + " " + y + " Td " + text + " Tj");
    }

    /**
     * Shows text under a text matrix.
     * @param tm the matrix a b c d e f
     * @param text the text as a PDF string
     */
    public void drawTransformedText(float[] tm, String text)
    {
        StringBuilder sb = new StringBuilder();
        for (float f : tm)
            sb.append(PDF2PDFUtils.format(f)).append(' ');
        addContent(sb + "Tm " + text + " Tj");
    }

    /**
     * @return a stream of the content, without an object number
     */
    public PDFStream getStream()
    {
        byte[] data = mContent.toString().getBytes(StandardCharsets.ISO_8859_1);
        PDFDictionary dict = new PDFDictionary();
        dict.put("/Length", Integer.toString(data.length));
        return new PDFStream(dict, data);
    }
}
