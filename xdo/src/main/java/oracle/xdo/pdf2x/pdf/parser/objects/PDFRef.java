package oracle.xdo.pdf2x.pdf.parser.objects;

import java.io.IOException;
import java.util.function.UnaryOperator;

import oracle.xdo.pdf2x.pdf.parser.PDFFile;

/**
 * A reference to an indirect object, "n g R". It resolves through the file it came from, and
 * equals another reference to the same object and generation number.
 */
public class PDFRef extends PDFObject
{
    private final PDFFile mFile;
    private final int mRefObjectNo;
    private final int mRefGenerationNo;

    /**
     * A reference that does not resolve.
     * @param objectNo the target object number
     * @param generationNo the target generation number
     */
    public PDFRef(int objectNo, int generationNo)
    {
        this(null, objectNo, generationNo);
    }

    /**
     * @param file the file the target is read from, or null
     * @param objectNo the target object number
     * @param generationNo the target generation number
     */
    public PDFRef(PDFFile file, int objectNo, int generationNo)
    {
        mFile = file;
        mRefObjectNo = objectNo;
        mRefGenerationNo = generationNo;
    }

    /**
     * @return the target object number
     */
    public int getRefObjectNo()
    {
        return mRefObjectNo;
    }

    /**
     * @return the target generation number
     */
    public int getRefGenerationNo()
    {
        return mRefGenerationNo;
    }

    /**
     * @return the target object, or null when this reference has no file
     * @throws IOException when the file cannot be read
     */
    public PDFObject getObject()
        throws IOException
    {
        return mFile == null ? null : mFile.getObject(mRefObjectNo, mRefGenerationNo);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof PDFRef && ((PDFRef) o).mRefObjectNo == mRefObjectNo
               && ((PDFRef) o).mRefGenerationNo == mRefGenerationNo;
    }

    @Override
    public int hashCode()
    {
        return mRefObjectNo * 31 + mRefGenerationNo;
    }

    @Override
    public void append(StringBuilder sb, UnaryOperator<byte[]> crypt)
    {
        sb.append(mRefObjectNo).append(' ').append(mRefGenerationNo).append(" R");
    }
}
