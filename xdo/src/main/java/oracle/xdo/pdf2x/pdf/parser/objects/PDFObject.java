package oracle.xdo.pdf2x.pdf.parser.objects;

import java.io.IOException;
import java.util.function.UnaryOperator;

/**
 * A PDF object. An indirect object knows its object and generation number; a direct one has -1
 * for both. toString() gives the object in PDF syntax.
 */
public abstract class PDFObject implements Cloneable
{
    protected int mObjectNo = -1;
    protected int mGenerationNo = -1;

    /**
     * @return the object number, -1 for a direct object
     */
    public int getObjectNo()
    {
        return mObjectNo;
    }

    /**
     * @return the generation number, -1 for a direct object
     */
    public int getGenerationNo()
    {
        return mGenerationNo;
    }

    /**
     * @param objectNo the object number
     */
    public void setObjectNo(int objectNo)
    {
        mObjectNo = objectNo;
    }

    /**
     * @param generationNo the generation number
     */
    public void setGenerationNo(int generationNo)
    {
        mGenerationNo = generationNo;
    }

    /**
     * @return a reference to this object's numbers
     */
    public PDFRef createReference()
    {
        return new PDFRef(mObjectNo, mGenerationNo);
    }

    /**
     * Gives a dictionary entry; objects that are not dictionaries have none.
     * @param key the key, such as "/Type"
     * @param resolve whether a reference is replaced by the object it points to
     * @return the value, or null
     * @throws IOException when a reference cannot be read
     */
    public PDFObject get(String key, boolean resolve)
        throws IOException
    {
        return null;
    }

    /**
     * @return whether this object is a dictionary
     */
    public boolean isDictionary()
    {
        return false;
    }

    /**
     * @return a copy of this object
     */
    @Override
    public PDFObject clone()
    {
        try
        {
            return (PDFObject) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends this object's PDF syntax.
     * @param sb the text to append to; bytes are held as chars 0 to 255
     * @param crypt encrypts the bytes of a string, or null to write strings as they are
     */
    public abstract void append(StringBuilder sb, UnaryOperator<byte[]> crypt);

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        append(sb, null);
        return sb.toString();
    }
}
