package oracle.xdo.pdf2x.pdf.parser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.xdo.pdf2x.pdf.parser.objects.PDFArray;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFBoolean;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFCatalog;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFDictionary;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFName;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFNull;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFNumber;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFObject;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFRef;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFStream;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFString;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSDocument;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * An input document, opened through PDFBox and handed over object by object in this package's
 * object model. A page object also carries the attributes it inherits from its page tree
 * (/Resources, /MediaBox, /CropBox, /Rotate), so that it stands on its own.
 */
public class PDFFile
{
    private static final COSName[] INHERITED = {COSName.RESOURCES, COSName.MEDIA_BOX, COSName.CROP_BOX, COSName.ROTATE};

    private final PDDocument mDoc;
    private final COSDocument mCos;
    private final HashMap<Long, PDFObject> mObjects = new HashMap<Long, PDFObject>();
    private int mMaxObjectNo = 0;
    private int mInfoNo;
    private int mInfoGen = 0;
    private int mRootNo;
    private int mRootGen;

    /**
     * Opens a document.
     * @param path the file's path
     * @param props "pdf-open-password" when the document needs one; may be null
     * @throws IOException when the file cannot be read or the password is wrong
     */
    public PDFFile(String path, Properties props)
        throws IOException
    {
        String password = props == null ? null : props.getProperty("pdf-open-password");
        mDoc = Loader.loadPDF(new File(path), password == null ? "" : password);
        mCos = mDoc.getDocument();
        for (COSObjectKey key : mCos.getXrefTable().keySet())
            mMaxObjectNo = (int) Math.max(mMaxObjectNo, key.getNumber());
        COSDictionary trailer = mCos.getTrailer();
        COSBase root = trailer.getItem(COSName.ROOT);
        if (!(root instanceof COSObject))
            throw new IOException("The document has no catalog: " + path);
        mRootNo = (int) ((COSObject) root).getObjectNumber();
        mRootGen = ((COSObject) root).getGenerationNumber();
        COSBase info = trailer.getItem(COSName.INFO);
        if (info instanceof COSObject)
        {
            mInfoNo = (int) ((COSObject) info).getObjectNumber();
            mInfoGen = ((COSObject) info).getGenerationNumber();
        }
        else
        {
            // a number of its own for an info dictionary the document lacks or holds directly
            mInfoNo = ++mMaxObjectNo;
        }
    }

    /**
     * @return the catalog
     * @throws IOException when it cannot be read
     */
    public PDFCatalog getRoot()
        throws IOException
    {
        return (PDFCatalog) getObject(mRootNo, mRootGen);
    }

    /**
     * Gives the document information with its values made direct. A document without one gets an
     * empty dictionary under a number that no other object of the document uses.
     * @return the document information
     * @throws IOException when it cannot be read
     */
    public PDFDictionary getInfo()
        throws IOException
    {
        PDFDictionary info = new PDFDictionary(this);
        COSDictionary cosInfo = mCos.getTrailer().getCOSDictionary(COSName.INFO);
        if (cosInfo != null)
        {
            for (COSName key : cosInfo.keySet())
                info.put(toName(key), convert(cosInfo.getDictionaryObject(key), -1, -1));
        }
        info.setObjectNo(mInfoNo);
        info.setGenerationNo(mInfoGen);
        return info;
    }

    /**
     * @return the highest object number the document uses, its info dictionary's included
     */
    public int getNumberOfObjects()
    {
        return mMaxObjectNo;
    }

    /**
     * Gives an indirect object.
     * @param objectNo the object number
     * @param generationNo the generation number
     * @return the object; PDFNull for a missing one
     * @throws IOException when it cannot be read
     */
    public PDFObject getObject(int objectNo, int generationNo)
        throws IOException
    {
        Long key = ((long) objectNo << 16) | generationNo;
        PDFObject obj = mObjects.get(key);
        if (obj == null)
        {
            COSObject cosObj = mCos.getObjectFromPool(new COSObjectKey(objectNo, generationNo));
            obj = convert(cosObj.getObject(), objectNo, generationNo);
            mObjects.put(key, obj);
        }
        return obj;
    }

    /**
     * Closes the document.
     * @throws IOException when closing fails
     */
    public void close()
        throws IOException
    {
        mDoc.close();
    }

    private PDFObject convert(COSBase base, int objectNo, int generationNo)
        throws IOException
    {
        PDFObject obj;
        if (base instanceof COSObject)
        {
            COSObject ref = (COSObject) base;
            return new PDFRef(this, (int) ref.getObjectNumber(), ref.getGenerationNumber());
        }
        else if (base instanceof COSDictionary)
        {
            COSDictionary cosDict = (COSDictionary) base;
            PDFDictionary dict = objectNo == mRootNo && generationNo == mRootGen
                                 ? new PDFCatalog(this) : new PDFDictionary(this);
            for (Map.Entry<COSName, COSBase> e : cosDict.entrySet())
                dict.put(toName(e.getKey()), convert(e.getValue(), -1, -1));
            if (COSName.PAGE.equals(cosDict.getCOSName(COSName.TYPE)))
            {
                for (COSName key : INHERITED)
                {
                    COSBase value = inherited(cosDict, key);
                    if (value != null && !cosDict.containsKey(key))
                        dict.put(toName(key), convert(value, -1, -1));
                }
                if (dict.get("/Resources", false) == null)
                    dict.put("/Resources", new PDFDictionary(this));
            }
            obj = dict;
            if (base instanceof COSStream)
            {
                try (InputStream in = ((COSStream) base).createRawInputStream())
                {
                    obj = new PDFStream(dict, in.readAllBytes());
                }
            }
        }
        else if (base instanceof COSArray)
        {
            COSArray cosArray = (COSArray) base;
            PDFArray array = new PDFArray(this);
            for (int i = 0; i < cosArray.size(); i++)
                array.addObject(convert(cosArray.get(i), -1, -1));
            obj = array;
        }
        else if (base instanceof COSString)
            obj = new PDFString(new String(((COSString) base).getBytes(), StandardCharsets.ISO_8859_1));
        else if (base instanceof COSName)
            obj = new PDFName(toName((COSName) base));
        else if (base instanceof COSInteger)
            obj = new PDFNumber(Long.toString(((COSInteger) base).longValue()));
        else if (base instanceof COSFloat)
            obj = new PDFNumber(new BigDecimal(Float.toString(((COSFloat) base).floatValue())).toPlainString());
        else if (base instanceof COSBoolean)
            obj = new PDFBoolean(((COSBoolean) base).getValue());
        else
            obj = new PDFNull();
        obj.setObjectNo(objectNo);
        obj.setGenerationNo(generationNo);
        return obj;
    }

    /** The value a page takes from the nearest page tree node above it, unresolved. */
    private static COSBase inherited(COSDictionary node, COSName key)
    {
        for (int depth = 0; node != null && depth < 64; depth++)
        {
            COSBase value = node.getItem(key);
            if (value != null)
                return value;
            node = node.getCOSDictionary(COSName.PARENT);
        }
        return null;
    }

    /** A name in PDF syntax: "/" and the name's UTF-8 bytes, "#xx" for the ones not allowed. */
    private static String toName(COSName name)
    {
        StringBuilder sb = new StringBuilder("/");
        for (byte b : name.getName().getBytes(StandardCharsets.UTF_8))
        {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "#()<>[]{}/%".indexOf(c) >= 0)
                sb.append('#').append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 15, 16));
            else
                sb.append((char) c);
        }
        return sb.toString();
    }
}
