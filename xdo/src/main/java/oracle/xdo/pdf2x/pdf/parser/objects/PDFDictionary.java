package oracle.xdo.pdf2x.pdf.parser.objects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import oracle.xdo.pdf2x.pdf.parser.PDFFile;
import oracle.xdo.pdf2x.pdf.parser.PDFParser;

/**
 * A PDF dictionary. Keys are names in syntax, such as "/Type"; entries keep their order.
 */
public class PDFDictionary extends PDFObject
{
    protected final PDFFile mFile;
    protected LinkedHashMap<String, PDFObject> mEntries = new LinkedHashMap<String, PDFObject>();

    /**
     * An empty dictionary not tied to a file.
     */
    public PDFDictionary()
    {
        this(null);
    }

    /**
     * @param file the file that references in this dictionary resolve through, or null
     */
    public PDFDictionary(PDFFile file)
    {
        mFile = file;
    }

    @Override
    public PDFObject get(String key, boolean resolve)
        throws IOException
    {
        PDFObject value = mEntries.get(key);
        if (resolve && value instanceof PDFRef)
            return ((PDFRef) value).getObject();
        return value;
    }

    /**
     * Sets an entry; a null value removes it.
     * @param key the key, such as "/Type"
     * @param value the value
     */
    public void put(String key, PDFObject value)
    {
        if (value == null)
            mEntries.remove(key);
        else
            mEntries.put(key, value);
    }

    /**
     * Sets an entry from its PDF syntax, such as "12", "(text)" or "5 0 R".
     * @param key the key
     * @param value the value in PDF syntax
     */
    public void put(String key, String value)
    {
        put(key, new PDFParser(value, mFile).nextObject());
    }

    /**
     * Sets an entry.
     * @param key the key
     * @param value the value
     */
    public void addObject(PDFName key, PDFObject value)
    {
        put(key.toString(), value);
    }

    /**
     * @param key the key of the entry to remove
     */
    public void remove(String key)
    {
        mEntries.remove(key);
    }

    /**
     * @return the keys, a snapshot
     */
    public Enumeration<String> keys()
    {
        return Collections.enumeration(new ArrayList<String>(mEntries.keySet()));
    }

    /**
     * Adds every entry of another dictionary.
     * @param dict the other dictionary
     * @param replace whether an entry already here is replaced
     */
    public void putAll(PDFDictionary dict, boolean replace)
    {
        for (Map.Entry<String, PDFObject> e : dict.mEntries.entrySet())
        {
            if (replace || !mEntries.containsKey(e.getKey()))
                mEntries.put(e.getKey(), e.getValue());
        }
    }

    @Override
    public boolean isDictionary()
    {
        return true;
    }

    @Override
    public void append(StringBuilder sb, UnaryOperator<byte[]> crypt)
    {
        sb.append("<<");
        for (Map.Entry<String, PDFObject> e : mEntries.entrySet())
        {
            sb.append(e.getKey()).append(' ');
            e.getValue().append(sb, crypt);
            sb.append('\n');
        }
        sb.append(">>");
    }
}
