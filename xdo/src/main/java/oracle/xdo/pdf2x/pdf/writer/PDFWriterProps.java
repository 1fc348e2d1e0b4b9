package oracle.xdo.pdf2x.pdf.writer;

import java.util.Properties;

/**
 * Settings of a PDFWriter.
 */
public class PDFWriterProps
{
    /** The file ID in hexadecimal digits, from "pdf-fileid"; null lets the writer make one. */
    public String mFileID = null;

    private final Properties mProps = new Properties();

    /**
     * Sets a property; a null value is ignored.
     * @param name the name, such as "pdf-fileid"
     * @param value the value
     */
    public void setProperty(String name, String value)
    {
        if (value == null)
            return;
        mProps.setProperty(name, value);
        if ("pdf-fileid".equals(name))
            mFileID = value;
    }
}
