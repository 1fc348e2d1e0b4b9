package oracle.xdo.pdf2x.pdf2pdf.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

import oracle.xdo.common.log.Logger;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFArray;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFDictionary;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFObject;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFRef;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFStream;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFString;
import oracle.xdo.pdf2x.pdf.writer.PDFWriter;
import oracle.xdo.template.pdf.font.FontController;
import oracle.xdo.template.pdf.font.FontController.PDFFont;

import org.apache.fontbox.ttf.TTFSubsetter;
import org.apache.fontbox.ttf.TrueTypeFont;

/**
 * Page additions of the PDF merge: watermarks, page-number fonts and the fonts they use.
 * Each helper that creates objects takes the last object number handed out and returns the new one.
 */
public class PDF2PDFUtils
{
    private static final String PREFIX = "font-substitute.";

    /**
     * @param fc the font controller
     * @return its font substitution properties
     */
    public static Properties getFontSubstituteProperties(FontController fc)
    {
        return fc.getSubstituteProperties();
    }

    /**
     * Hands every "font-substitute.&lt;font&gt;" entry to the font controller.
     * @param fc the font controller
     * @param props the properties
     * @param objNo the last object number handed out
     * @param allFontNames the resource names in use
     * @return the last object number handed out
     */
    public static int mapFontFromConfig(FontController fc, Properties props, int objNo, HashSet<String> allFontNames)
    {
        for (String name : props.stringPropertyNames())
        {
            if (name.startsWith(PREFIX))
                fc.setFontSubstitute(name.substring(PREFIX.length()), props.getProperty(name));
        }
        return objNo;
    }

    /**
     * Takes a font for page numbers.
     * @param fc the font controller
     * @param allFontNames the resource names in use
     * @param fontBaseName the font name
     * @param writer the output
     * @param objNo the last object number handed out
     * @param fontTable receives "FontName" (the resource name) and "FontKey" (the object number)
     * @return the last object number handed out
     * @throws IOException when writing fails
     */
    public static int getFontTable(FontController fc, HashSet<String> allFontNames, String fontBaseName,
                                   PDFWriter writer, int objNo, HashMap<String, Object> fontTable)
        throws IOException
    {
        PDFFont font = fc.getFont(fontBaseName);
        objNo = takeFont(font, allFontNames, writer, objNo);
        fontTable.put("FontName", font.mResName);
        fontTable.put("FontKey", Integer.valueOf(font.mRef.getRefObjectNo()));
        return objNo;
    }

    /**
     * @param table "FontName" and "FontSize"
     * @return the font operator, such as "/XdoF1 8 Tf"
     */
    public static String getFontRef(Hashtable<String, Object> table)
    {
        return table.get("FontName") + " " + format(((Number) table.get("FontSize")).floatValue()) + " Tf";
    }

    /**
     * Adds the fonts to a page's resources.
     * @param fonts resource name to font reference
     * @param page the page
     * @param resources the page's resources
     * @throws IOException when the resources cannot be read
     */
    public static void addFontInfoToResources(HashMap<String, PDFRef> fonts, PDFDictionary page,
                                              PDFDictionary resources)
        throws IOException
    {
        PDFObject fontDict = resources.get("/Font", false);
        if (!(fontDict instanceof PDFDictionary))
        {
            fontDict = new PDFDictionary();
            resources.put("/Font", fontDict);
        }
        for (Map.Entry<String, PDFRef> e : fonts.entrySet())
            ((PDFDictionary) fontDict).put(e.getKey(), e.getValue());
    }

    /**
     * Draws a watermark on a page: text at a position with angle, colour, font and size, the
     * default text centred along the page diagonal, or an image in a rectangle; only on the page
     * "bg.where" names when it holds a page index.
     * @param table the watermark settings
     * @param page the page
     * @param pageIdx the page's index in the output, from 0
     * @param resources the page's resources
     * @param allFontNames the font resource names in use
     * @param fc the font controller
     * @param allImageNames the image resource names in use
     * @param usedFonts resource name to font reference of the fonts added to pages
     * @param writer the output
     * @param objNo the last object number handed out
     * @return the last object number handed out
     * @throws IOException when the image cannot be read or writing fails
     */
    public static int setWaterMark(Hashtable table, PDFDictionary page, int pageIdx, PDFDictionary resources,
                                   HashSet<String> allFontNames, FontController fc, HashSet<String> allImageNames,
                                   HashMap<String, PDFRef> usedFonts, PDFWriter writer, int objNo)
        throws IOException
    {
        Object where = table.get("bg.where");
        if (where instanceof Integer && (Integer) where >= 0 && (Integer) where != pageIdx)
            return objNo;

        float[] box = getBox(page);
        PDFPageContent content = new PDFPageContent();
        // closes the q that goes before the page's own content
        content.addContent("Q q");
        String text = (String) table.get("bg.text.value");
        String defText = (String) table.get("bg.text.default.value");
        if (text != null || defText != null)
        {
            Object fontName = table.get("BaseFontName");
            PDFFont font = fc.getFont(fontName instanceof String ? (String) fontName : "Helvetica");
            objNo = takeFont(font, allFontNames, writer, objNo);
            usedFonts.put(font.mResName, font.mRef);
            addFontInfoToResources(usedFonts, page, resources);

            Object sizeValue = table.get("FontSize");
            float size = sizeValue instanceof Number ? ((Number) sizeValue).floatValue() : 0;
            Object colorValue = table.get("bg.text.color");
            float[] color = colorValue instanceof float[] ? (float[]) colorValue : new float[] {0.75f, 0.75f, 0.75f};
            String shown = text != null ? text : defText;
            float[] tm;
            if (text != null)
            {
                Object posValue = table.get("bg.text.start.pos");
                float[] pos = posValue instanceof float[] ? (float[]) posValue : new float[2];
                Object angleValue = table.get("bg.text.angle");
                double angle = angleValue == null ? 0 : Math.toRadians(Double.parseDouble(angleValue.toString()));
                tm = matrix(angle, pos[0], pos[1]);
                size = size > 0 ? size : 36;
            }
            else
            {
                float w = box[2] - box[0];
                float h = box[3] - box[1];
                double angle = Math.atan2(h, w);
                float width = Math.max(font.getWidth(shown), 1);
                size = size > 0 ? size : (float) (0.8 * Math.hypot(w, h) * 1000 / width);
                double half = width * size / 2000;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                tm = matrix(angle, (float) (box[0] + w / 2 - cos * half + sin * 0.35 * size),
                            (float) (box[1] + h / 2 - sin * half - cos * 0.35 * size));
            }
            content.addContent(format(color[0]) + " " + format(color[1]) + " " + format(color[2]) + " rg");
            content.beginText();
            content.addContent(font.mResName + " " + format(size) + " Tf");
            content.drawTransformedText(tm, encode(font, shown));
            content.endText();
        }
        Object image = table.get("bg.Image.Value");
        float[] rect = (float[]) table.get("bg.image.coords");
        if (image != null && rect != null)
        {
            if (table.get("bg.image.ref") == null)
            {
                PDFStream xobj = createImage(image instanceof InputStream ? (InputStream) image : null);
                if (xobj == null)
                    return objNo;
                PDFStream mask = (PDFStream) xobj.get("/SMask", false);
                if (mask != null)
                {
                    mask.setObjectNo(++objNo);
                    mask.setGenerationNo(0);
                    writer.addObject(mask);
                    xobj.put("/SMask", mask.createReference());
                }
                xobj.setObjectNo(++objNo);
                xobj.setGenerationNo(0);
                writer.addObject(xobj);
                table.put("bg.image.ref", xobj.createReference());
                addNames(resources.get("/XObject", false), allImageNames);
                table.put("bg.image.name", uniqueName("/XdoIm", allImageNames));
            }
            PDFObject xobjects = resources.get("/XObject", false);
            if (!(xobjects instanceof PDFDictionary))
            {
                xobjects = new PDFDictionary();
                resources.put("/XObject", xobjects);
            }
            String name = (String) table.get("bg.image.name");
            ((PDFDictionary) xobjects).put(name, (PDFRef) table.get("bg.image.ref"));
            content.addContent("q " + format(rect[2] - rect[0]) + " 0 0 " + format(rect[3] - rect[1]) + " "
                               + format(rect[0]) + " " + format(rect[1]) + " cm " + name + " Do Q");
        }
        content.addContent("Q");

        // a shared stream with "q" goes before the page's content, so that whatever state that
        // content leaves behind is undone before the watermark
        PDFRef qRef = (PDFRef) table.get("bg.q.ref");
        if (qRef == null)
        {
            PDFPageContent q = new PDFPageContent();
            q.addContent("q");
            PDFStream qStream = q.getStream();
            qStream.setObjectNo(++objNo);
            qStream.setGenerationNo(0);
            writer.addObject(qStream);
            qRef = qStream.createReference();
            table.put("bg.q.ref", qRef);
        }
        PDFStream stream = content.getStream();
        stream.setObjectNo(++objNo);
        stream.setGenerationNo(0);
        writer.addObject(stream);
        PDFObject contents = page.get("/Contents", false);
        PDFArray array;
        if (contents instanceof PDFArray)
            array = (PDFArray) contents;
        else
        {
            array = new PDFArray();
            if (contents != null)
                array.addObject(contents);
            page.put("/Contents", array);
        }
        array.addObject(0, qRef);
        array.addObject(stream.createReference());
        return objNo;
    }

    /**
     * Writes the TrueType fonts in use, each as a subset of the characters drawn with it.
     * @param fc the font controller
     * @param writer the output
     * @throws IOException when a font cannot be read or writing fails
     */
    public static void embedSubsetTTF(FontController fc, PDFWriter writer)
        throws IOException
    {
        for (PDFFont font : fc.getFonts())
        {
            if (font.mTrueType == null || font.mRef == null)
                continue;
            TrueTypeFont ttf = font.mTrueType;
            StringBuilder tag = new StringBuilder();
            int hash = Math.abs(font.mUsed.hashCode() + font.mRef.getRefObjectNo());
            for (int i = 0; i < 6; i++, hash /= 26)
                tag.append((char) ('A' + hash % 26));
            TTFSubsetter subsetter = new TTFSubsetter(ttf);
            subsetter.addAll(font.mUsed);
            subsetter.setPrefix(tag.toString());
            ByteArrayOutputStream subset = new ByteArrayOutputStream();
            subsetter.writeToStream(subset);
            PDFDictionary fileDict = new PDFDictionary();
            fileDict.put("/Length1", Integer.toString(subset.size()));
            fileDict.put("/Filter", "/FlateDecode");
            PDFStream file = new PDFStream(fileDict, deflate(subset.toByteArray()));
            file.setObjectNo(writer.getHighestObjectNo() + 1);
            file.setGenerationNo(0);
            writer.addObject(file);

            String baseFont = "/" + tag + "+" + ttf.getName().replaceAll("[^A-Za-z0-9+\\-_.]", "");
            float scale = 1000f / ttf.getUnitsPerEm();
            PDFDictionary desc = new PDFDictionary();
            desc.put("/Type", "/FontDescriptor");
            desc.put("/FontName", baseFont);
            desc.put("/Flags", "32");
            desc.put("/FontBBox", "[" + format(ttf.getHeader().getXMin() * scale) + " "
                     + format(ttf.getHeader().getYMin() * scale) + " " + format(ttf.getHeader().getXMax() * scale)
                     + " " + format(ttf.getHeader().getYMax() * scale) + "]");
            desc.put("/ItalicAngle", "0");
            desc.put("/Ascent", format(ttf.getHorizontalHeader().getAscender() * scale));
            desc.put("/Descent", format(ttf.getHorizontalHeader().getDescender() * scale));
            desc.put("/CapHeight", format(ttf.getHorizontalHeader().getAscender() * scale));
            desc.put("/StemV", "80");
            desc.put("/FontFile2", file.createReference());
            desc.setObjectNo(writer.getHighestObjectNo() + 1);
            desc.setGenerationNo(0);
            writer.addObject(desc);

            StringBuilder widths = new StringBuilder("[");
            for (int code = 32; code < 256; code++)
            {
                char c = new String(new byte[] {(byte) code}, FontController.WIN_ANSI).charAt(0);
                widths.append(format(font.getCharWidth(c))).append(' ');
            }
            PDFDictionary dict = new PDFDictionary();
            dict.put("/Type", "/Font");
            dict.put("/Subtype", "/TrueType");
            dict.put("/BaseFont", baseFont);
            dict.put("/FirstChar", "32");
            dict.put("/LastChar", "255");
            dict.put("/Widths", widths.append(']').toString());
            dict.put("/Encoding", "/WinAnsiEncoding");
            dict.put("/FontDescriptor", desc.createReference());
            dict.setObjectNo(font.mRef.getRefObjectNo());
            dict.setGenerationNo(0);
            writer.addObject(dict);
        }
    }

    /**
     * @param f a number
     * @return the number in PDF syntax, at most four decimals
     */
    public static String format(float f)
    {
        return new BigDecimal(f).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Gives a font its object and resource name on first use; a standard font is written at once,
     * a TrueType font when the output closes.
     */
    private static int takeFont(PDFFont font, HashSet<String> allFontNames, PDFWriter writer, int objNo)
        throws IOException
    {
        if (font.mRef != null)
            return objNo;
        font.mRef = new PDFRef(++objNo, 0);
        font.mResName = uniqueName("/XdoF", allFontNames);
        if (font.mBaseFont != null)
        {
            PDFDictionary dict = new PDFDictionary();
            dict.put("/Type", "/Font");
            dict.put("/Subtype", "/Type1");
            dict.put("/BaseFont", "/" + font.mBaseFont);
            // the symbolic fonts keep their own encoding
            if (!"Symbol".equals(font.mBaseFont) && !"ZapfDingbats".equals(font.mBaseFont))
                dict.put("/Encoding", "/WinAnsiEncoding");
            dict.setObjectNo(objNo);
            dict.setGenerationNo(0);
            writer.addObject(dict);
        }
        return objNo;
    }

    private static String uniqueName(String prefix, HashSet<String> names)
    {
        int i = 1;
        while (names.contains(prefix + i))
            i++;
        names.add(prefix + i);
        return prefix + i;
    }

    private static void addNames(PDFObject dict, HashSet<String> names)
    {
        if (dict instanceof PDFDictionary)
            names.addAll(Collections.list(((PDFDictionary) dict).keys()));
    }

    /** The text as a PDF string in WinAnsiEncoding; a TrueType font notes its characters. */
    private static String encode(PDFFont font, String text)
    {
        String bytes = new String(text.getBytes(FontController.WIN_ANSI), StandardCharsets.ISO_8859_1);
        if (font.mTrueType != null)
            new String(text.getBytes(FontController.WIN_ANSI), FontController.WIN_ANSI).chars().forEach(font.mUsed::add);
        return new PDFString(bytes).toString();
    }

    private static float[] matrix(double angle, float x, float y)
    {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        return new float[] {cos, sin, -sin, cos, x, y};
    }

    /** The page's crop box, else its media box, else US Letter. */
    private static float[] getBox(PDFDictionary page)
        throws IOException
    {
        PDFObject box = page.get("/CropBox", false);
        if (!(box instanceof PDFArray))
            box = page.get("/MediaBox", false);
        float[] b = {0, 0, 612, 792};
        if (box instanceof PDFArray && ((PDFArray) box).size() == 4)
        {
            for (int i = 0; i < 4; i++)
                b[i] = Float.parseFloat(((PDFArray) box).elementAt(i, false).toString());
        }
        return b;
    }

    /** An image XObject (RGB, Flate) with a soft mask for an image with alpha; null when unreadable. */
    private static PDFStream createImage(InputStream in)
        throws IOException
    {
        BufferedImage img = in == null ? null : ImageIO.read(in);
        if (img == null)
        {
            Logger.log("The watermark image cannot be read.", Logger.EXCEPTION);
            return null;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        byte[] rgb = new byte[w * h * 3];
        byte[] alpha = new byte[w * h];
        for (int y = 0, i = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++, i++)
            {
                int p = img.getRGB(x, y);
                rgb[3 * i] = (byte) (p >> 16);
                rgb[3 * i + 1] = (byte) (p >> 8);
                rgb[3 * i + 2] = (byte) p;
                alpha[i] = (byte) (p >> 24);
            }
        }
        PDFStream xobj = imageStream(w, h, "/DeviceRGB", rgb);
        if (img.getColorModel().hasAlpha())
            xobj.put("/SMask", imageStream(w, h, "/DeviceGray", alpha));
        return xobj;
    }

    private static PDFStream imageStream(int w, int h, String colorSpace, byte[] data)
        throws IOException
    {
        PDFDictionary dict = new PDFDictionary();
        dict.put("/Type", "/XObject");
        dict.put("/Subtype", "/Image");
        dict.put("/Width", Integer.toString(w));
        dict.put("/Height", Integer.toString(h));
        dict.put("/ColorSpace", colorSpace);
        dict.put("/BitsPerComponent", "8");
        dict.put("/Filter", "/FlateDecode");
        return new PDFStream(dict, deflate(data));
    }

    private static byte[] deflate(byte[] data)
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(out))
        {
            z.write(data);
        }
        return out.toByteArray();
    }
}
