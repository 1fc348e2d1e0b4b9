package oracle.xdo.pdf2x.pdf.parser.objects;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A PDF stream: its dictionary and its data as stored, still encoded by its filters.
 */
public class PDFStream extends PDFDictionary
{
    private final byte[] mData;

    /**
     * @param dict the stream dictionary; its entries and numbers are copied
     * @param data the stored data
     */
    public PDFStream(PDFDictionary dict, byte[] data)
    {
        super(dict.mFile);
        mEntries.putAll(dict.mEntries);
        mObjectNo = dict.mObjectNo;
        mGenerationNo = dict.mGenerationNo;
        mData = data;
    }

    /**
     * @return the stored data
     */
    public InputStream getInputStream()
    {
        return new ByteArrayInputStream(mData);
    }

    /**
     * @return the stored data
     */
    public byte[] getData()
    {
        return mData;
    }
}
