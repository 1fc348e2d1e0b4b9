package oracle.xdo.common.security;

/**
 * Builds the permission bits (/P) of the PDF standard security handler. Bit numbers below count
 * from 1 as in the PDF specification.
 */
public class PDFPermissions
{
    private static int bit(int n)
    {
        return 1 << (n - 1);
    }

    /**
     * Permissions for 40-bit encryption (revision 2).
     * @param noPrinting forbids printing (bit 3)
     * @param noChange forbids changing the document (bit 4)
     * @param noCCEDA forbids copying content and extracting it (bit 5)
     * @param noACCFF forbids adding comments and filling in form fields (bit 6)
     * @return the /P value
     */
    public static int get40BitPermissions(boolean noPrinting, boolean noChange, boolean noCCEDA, boolean noACCFF)
    {
        int p = 0xFFFFFFC0;
        if (!noPrinting)
            p |= bit(3);
        if (!noChange)
            p |= bit(4);
        if (!noCCEDA)
            p |= bit(5);
        if (!noACCFF)
            p |= bit(6);
        return p;
    }

    /**
     * Permissions for 128-bit encryption (revision 3 and 4).
     * @param printingAllowed 0 none, 1 low resolution, 2 high resolution
     * @param changesAllowed 0 none, 1 inserting, deleting and rotating pages, 2 filling in form
     *        fields and signing, 3 commenting as well, 4 any change except extracting pages
     * @param enableCopying allows copying text, images and other content
     * @param screenReader allows text access for screen readers
     * @return the /P value
     */
    public static int get128BitPermissions(int printingAllowed, int changesAllowed, boolean enableCopying,
                                           boolean screenReader)
    {
        // bits 7, 8 and 13 to 32 are set, bits 1 and 2 are clear
        int p = 0xFFFFF0C0;
        if (printingAllowed >= 1)
            p |= bit(3);
        if (printingAllowed >= 2)
            p |= bit(12);
        switch (changesAllowed)
        {
            case 1: p |= bit(11); break;
            case 2: p |= bit(9); break;
            case 3: p |= bit(6) | bit(9); break;
            case 4: p |= bit(4) | bit(6) | bit(9) | bit(11); break;
            default: break;
        }
        if (enableCopying)
            p |= bit(5) | bit(10);
        if (screenReader)
            p |= bit(10);
        return p;
    }
}
