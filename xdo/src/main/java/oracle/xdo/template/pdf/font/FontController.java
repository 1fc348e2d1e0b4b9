package oracle.xdo.template.pdf.font;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import oracle.xdo.common.lang.LocaleUtil;
import oracle.xdo.common.log.Logger;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFRef;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * The fonts of one output document: the 14 standard Type 1 fonts, font substitutes (a standard
 * font or a TrueType file in place of a font name) and the fonts used so far, each with its
 * object and resource name. Text is encoded in WinAnsiEncoding.
 */
public class FontController
{
    /** The encoding of text drawn with these fonts. */
    public static final Charset WIN_ANSI = Charset.forName("windows-1252");

    private String mLocale = LocaleUtil.getDefaultLocaleString();
    private final Properties mSubstituteProps = new Properties();
    private final HashMap<String, String> mSubstitutes = new HashMap<String, String>();
    private final LinkedHashMap<String, PDFFont> mFonts = new LinkedHashMap<String, PDFFont>();

    /**
     * A font in use: a standard font (mBaseFont set) or a TrueType file (mTrueType set).
     */
    public static class PDFFont
    {
        /** The font dictionary's reference, null until the font is first used */
        public PDFRef mRef;
        /** The resource name, such as "/XdoF1" */
        public String mResName;
        /** The standard font's name, or null */
        public String mBaseFont;
        /** The TrueType font, or null */
        public TrueTypeFont mTrueType;
        /** The characters drawn with a TrueType font, for its subset */
        public final TreeSet<Integer> mUsed = new TreeSet<Integer>();

        /**
         * @param text the text
         * @return its width at size 1000
         * @throws IOException when the font cannot be read
         */
        public float getWidth(String text)
            throws IOException
        {
            String encodable = new String(text.getBytes(WIN_ANSI), WIN_ANSI);
            if (mTrueType == null)
                return new PDType1Font(Standard14Fonts.getMappedFontName(mBaseFont)).getStringWidth(encodable);
            float width = 0;
            for (int i = 0; i < encodable.length(); i++)
                width += getCharWidth(encodable.charAt(i));
            return width;
        }

        /**
         * @param c a character
         * @return its TrueType width at size 1000
         * @throws IOException when the font cannot be read
         */
        public float getCharWidth(char c)
            throws IOException
        {
            int gid = mTrueType.getUnicodeCmapLookup().getGlyphId(c);
            return mTrueType.getAdvanceWidth(gid) * 1000f / mTrueType.getUnitsPerEm();
        }
    }

    /**
     * @param name a font name
     * @return whether it is one of the 14 standard Type 1 fonts
     */
    public boolean isAdobeType1Font(String name)
    {
        for (Standard14Fonts.FontName f : Standard14Fonts.FontName.values())
        {
            if (f.getName().equals(name))
                return true;
        }
        return false;
    }

    /**
     * @param locale the locale string, such as "en-US"
     */
    public void setLocale(String locale)
    {
        mLocale = locale;
    }

    /**
     * @return the locale string
     */
    public String getLocale()
    {
        return mLocale;
    }

    /**
     * @return the "font-substitute.&lt;font&gt;" properties of this controller; they take effect
     *         through setFontSubstitute
     */
    public Properties getSubstituteProperties()
    {
        return mSubstituteProps;
    }

    /**
     * Replaces a font by a standard font or a TrueType file, for fonts taken after this call.
     * @param fontName the font name
     * @param substitute a standard font name or the path of a TrueType file
     */
    public void setFontSubstitute(String fontName, String substitute)
    {
        mSubstitutes.put(fontName, substitute);
    }

    /**
     * Gives the font that draws a font name: its substitute when one is set, the standard font of
     * that name, otherwise Helvetica. The same font is given each time.
     * @param fontName the font name
     * @return the font, its mRef null when it is new
     * @throws IOException when a TrueType file cannot be read
     */
    public PDFFont getFont(String fontName)
        throws IOException
    {
        String target = mSubstitutes.getOrDefault(fontName, fontName);
        boolean trueType = !isAdobeType1Font(target) && new File(target).isFile();
        if (!trueType && !isAdobeType1Font(target))
        {
            Logger.log("Font " + target + " is not available, Helvetica is used.", Logger.EXCEPTION);
            target = "Helvetica";
        }
        PDFFont font = mFonts.get(target);
        if (font == null)
        {
            font = new PDFFont();
            if (trueType)
                font.mTrueType = new TTFParser().parse(new RandomAccessReadBufferedFile(target));
            else
                font.mBaseFont = target;
            mFonts.put(target, font);
        }
        return font;
    }

    /**
     * @return the fonts taken so far
     */
    public List<PDFFont> getFonts()
    {
        return new ArrayList<PDFFont>(mFonts.values());
    }

    /**
     * Closes the TrueType files and forgets the fonts.
     */
    public void cleanup()
    {
        for (PDFFont font : mFonts.values())
        {
            try
            {
                if (font.mTrueType != null)
                    font.mTrueType.close();
            }
            catch (IOException e)
            {
                Logger.log(e);
            }
        }
        mFonts.clear();
    }
}
