package oracle.xdo.pdf2x.pdf.parser.objects;

import oracle.xdo.pdf2x.pdf.parser.PDFFile;

/**
 * A document's catalog, the dictionary that the trailer's /Root points to.
 */
public class PDFCatalog extends PDFDictionary
{
    /**
     * @param file the file the catalog belongs to
     */
    public PDFCatalog(PDFFile file)
    {
        super(file);
    }
}
