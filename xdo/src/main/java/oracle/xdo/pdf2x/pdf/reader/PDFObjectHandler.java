package oracle.xdo.pdf2x.pdf.reader;

import java.io.IOException;

import oracle.xdo.pdf2x.pdf.parser.objects.PDFObject;

/**
 * Receives the indirect objects of a document from a PDFReader.
 */
public interface PDFObjectHandler
{
    /**
     * Handles one indirect object.
     * @param obj the object
     * @param parentObj the object whose reference led to it, null for the catalog
     * @param parentKey the key of that reference in its parent, null in an array or for the catalog
     * @throws IOException when handling fails
     */
    void object(PDFObject obj, PDFObject parentObj, String parentKey)
        throws IOException;
}
