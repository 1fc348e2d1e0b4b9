package oracle.xdo.pdf2x.pdf.reader;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Enumeration;
import java.util.HashSet;

import oracle.xdo.pdf2x.pdf.parser.PDFFile;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFArray;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFDictionary;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFNull;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFObject;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFRef;

/**
 * Walks a document: gives the handler the catalog first, then every indirect object reachable
 * from it exactly once, nearest first, so an object always comes after the one that refers to it
 * first.
 */
public class PDFReader
{
    private final PDFFile mFile;
    private PDFObjectHandler mHandler;

    /**
     * @param file the document to read
     */
    public PDFReader(PDFFile file)
    {
        mFile = file;
    }

    /**
     * @param handler the handler that receives the objects
     */
    public void setDocumentHandler(PDFObjectHandler handler)
    {
        mHandler = handler;
    }

    /**
     * Reads the document and hands its objects over.
     * @throws IOException when the document cannot be read or the handler fails
     */
    public void process()
        throws IOException
    {
        HashSet<PDFRef> seen = new HashSet<PDFRef>();
        ArrayDeque<Object[]> queue = new ArrayDeque<Object[]>();
        PDFObject root = mFile.getRoot();
        seen.add(root.createReference());
        mHandler.object(root, null, null);
        collect(root, root, null, seen, queue);
        while (!queue.isEmpty())
        {
            Object[] entry = queue.poll();
            PDFObject obj = ((PDFRef) entry[0]).getObject();
            if (obj == null || obj instanceof PDFNull)
                continue;
            mHandler.object(obj, (PDFObject) entry[1], (String) entry[2]);
            collect(obj, obj, null, seen, queue);
        }
    }

    /** Queues the references not seen yet inside an object and its direct parts. */
    private void collect(PDFObject obj, PDFObject parent, String key, HashSet<PDFRef> seen,
                         ArrayDeque<Object[]> queue)
        throws IOException
    {
        if (obj instanceof PDFRef)
        {
            if (seen.add((PDFRef) obj))
                queue.add(new Object[] {obj, parent, key});
        }
        else if (obj instanceof PDFDictionary)
        {
            PDFDictionary dict = (PDFDictionary) obj;
            for (Enumeration<String> keys = dict.keys(); keys.hasMoreElements(); )
            {
                String name = keys.nextElement();
                collect(dict.get(name, false), parent, name, seen, queue);
            }
        }
        else if (obj instanceof PDFArray)
        {
            PDFArray array = (PDFArray) obj;
            for (int i = 0; i < array.size(); i++)
                collect(array.elementAt(i, false), parent, null, seen, queue);
        }
    }
}
