package oracle.xdo.pdf2x.pdf.parser.objects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.UnaryOperator;

import oracle.xdo.pdf2x.pdf.parser.PDFFile;

/**
 * A PDF array.
 */
public class PDFArray extends PDFObject
{
    private final ArrayList<PDFObject> mElements = new ArrayList<PDFObject>();

    /**
     * An empty array.
     */
    public PDFArray()
    {
    }

    /**
     * An empty array; references in it resolve through their own file.
     * @param file the file the array comes from, or null
     */
    public PDFArray(PDFFile file)
    {
    }

    /**
     * @param obj the element to append
     */
    public void addObject(PDFObject obj)
    {
        mElements.add(obj);
    }

    /**
     * @param index where the element goes
     * @param obj the element to insert
     */
    public void addObject(int index, PDFObject obj)
    {
        mElements.add(index, obj);
    }

    /**
     * @return the number of elements
     */
    public int size()
    {
        return mElements.size();
    }

    /**
     * @param index the element's index
     * @param resolve whether a reference is replaced by the object it points to
     * @return the element
     * @throws IOException when a reference cannot be read
     */
    public PDFObject elementAt(int index, boolean resolve)
        throws IOException
    {
        PDFObject value = mElements.get(index);
        if (resolve && value instanceof PDFRef)
            return ((PDFRef) value).getObject();
        return value;
    }

    @Override
    public void append(StringBuilder sb, UnaryOperator<byte[]> crypt)
    {
        sb.append('[');
        for (int i = 0; i < mElements.size(); i++)
        {
            if (i > 0)
                sb.append(' ');
            mElements.get(i).append(sb, crypt);
        }
        sb.append(']');
    }
}
