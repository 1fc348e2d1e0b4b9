package oracle.xdo.pdf2x.pdf.writer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.UnaryOperator;

import oracle.xdo.common.security.PDFStandardSecurity;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFDictionary;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFNumber;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFObject;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFRef;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFStream;
import oracle.xdo.template.pdf.util.FPUtil;

/**
 * Writes a PDF file: indirect objects as they are given, then on close the cross-reference table
 * and the trailer with /Root, /Info, /ID and, with a security handler, /Encrypt. With a security
 * handler, strings and stream data are encrypted with their object's key.
 */
public class PDFWriter
{
    private final OutputStream mOut;
    private final String mFileID;
    private long mPos = 0;
    private final TreeMap<Integer, long[]> mXref = new TreeMap<Integer, long[]>();
    private final HashMap<Integer, Integer> mLengths = new HashMap<Integer, Integer>();
    private PDFStandardSecurity mSecurity = null;
    private PDFRef mRootRef = null;
    private PDFRef mInfoRef = null;

    /**
     * Starts a file and writes its header.
     * @param out the destination; it is flushed on close, not closed
     * @param props the settings
     * @throws IOException when writing fails
     */
    public PDFWriter(OutputStream out, PDFWriterProps props)
        throws IOException
    {
        mOut = out;
        mFileID = props.mFileID != null ? props.mFileID : FPUtil.createFileID(null)[0];
        write("%PDF-1.7\n%\u00e2\u00e3\u00cf\u00d3\n");
    }

    /**
     * @param security the handler that encrypts the file, or null for none
     */
    public void setSecurity(PDFStandardSecurity security)
    {
        mSecurity = security;
    }

    /**
     * Writes an indirect object. A stream's direct /Length is set to the bytes written; for a
     * /Length that refers to a number object written later, that object gets the length.
     * When a number is written twice, the later object counts.
     * @param obj the object, with its object number set
     * @throws IOException when writing fails
     */
    public void addObject(PDFObject obj)
        throws IOException
    {
        int no = obj.getObjectNo();
        int gen = Math.max(obj.getGenerationNo(), 0);
        UnaryOperator<byte[]> crypt = mSecurity == null ? null : b -> mSecurity.encrypt(b, no, gen);
        mXref.put(no, new long[] {mPos, gen});
        StringBuilder sb = new StringBuilder();
        sb.append(no).append(' ').append(gen).append(" obj\n");
        if (obj instanceof PDFStream)
        {
            PDFStream stream = (PDFStream) obj;
            byte[] data = crypt == null ? stream.getData() : crypt.apply(stream.getData());
            PDFObject length = stream.get("/Length", false);
            if (length instanceof PDFRef)
                mLengths.put(((PDFRef) length).getRefObjectNo(), data.length);
            else
                stream.put("/Length", new PDFNumber(Integer.toString(data.length)));
            stream.append(sb, crypt);
            sb.append("\nstream\n");
            write(sb.toString());
            mOut.write(data);
            mPos += data.length;
            write("\nendstream\nendobj\n");
            return;
        }
        if (obj instanceof PDFNumber && mLengths.containsKey(no))
            sb.append(mLengths.get(no));
        else
            obj.append(sb, crypt);
        sb.append("\nendobj\n");
        write(sb.toString());
    }

    /**
     * @return the highest object number written so far
     */
    public int getHighestObjectNo()
    {
        return mXref.isEmpty() ? 0 : mXref.lastKey();
    }

    /**
     * Writes the catalog and names it in the trailer.
     * @param root the catalog, with its object number set
     * @throws IOException when writing fails
     */
    public void setRoot(PDFDictionary root)
        throws IOException
    {
        addObject(root);
        mRootRef = root.createReference();
    }

    /**
     * Writes the document information and names it in the trailer; an object that is not a
     * numbered dictionary is left out.
     * @param info the document information
     * @throws IOException when writing fails
     */
    public void setInfo(PDFObject info)
        throws IOException
    {
        if (info instanceof PDFDictionary && info.getObjectNo() > 0)
        {
            addObject(info);
            mInfoRef = info.createReference();
        }
    }

    /**
     * Writes the encryption dictionary, the cross-reference table and the trailer, and flushes.
     * @throws IOException when writing fails
     */
    public void close()
        throws IOException
    {
        PDFRef encryptRef = null;
        if (mSecurity != null)
        {
            PDFDictionary encrypt = mSecurity.getEncryptDictionary();
            encrypt.setObjectNo(getHighestObjectNo() + 1);
            encrypt.setGenerationNo(0);
            PDFStandardSecurity security = mSecurity;
            mSecurity = null;
            addObject(encrypt);
            mSecurity = security;
            encryptRef = encrypt.createReference();
        }
        long xrefPos = mPos;
        int size = getHighestObjectNo() + 1;
        StringBuilder sb = new StringBuilder("xref\n0 " + size + "\n");
        // free entries form a list from entry 0 to the next free number and back to 0
        int[] next = new int[size];
        int last = 0;
        for (int i = 1; i < size; i++)
        {
            if (!mXref.containsKey(i))
            {
                next[last] = i;
                last = i;
            }
        }
        for (int i = 0; i < size; i++)
        {
            long[] entry = mXref.get(i);
            if (entry == null)
                sb.append(String.format("%010d %05d f\r\n", next[i], i == 0 ? 65535 : 1));
            else
                sb.append(String.format("%010d %05d n\r\n", entry[0], entry[1]));
        }
        sb.append("trailer\n<</Size ").append(size);
        if (mRootRef != null)
            sb.append(" /Root ").append(mRootRef);
        if (mInfoRef != null)
            sb.append(" /Info ").append(mInfoRef);
        if (encryptRef != null)
            sb.append(" /Encrypt ").append(encryptRef);
        sb.append(" /ID [<").append(mFileID).append("><").append(mFileID).append(">]>>\n");
        sb.append("startxref\n").append(xrefPos).append("\n%%EOF\n");
        write(sb.toString());
        mOut.flush();
    }

    private void write(String s)
        throws IOException
    {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        mOut.write(b);
        mPos += b.length;
    }
}
