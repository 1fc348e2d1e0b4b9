/*
 * Turns text in PDF syntax into objects of this package's model, one per nextObject call, through
 * a single cursor mPos that every reader method advances. nextObject chooses the kind from the
 * first character, recursing for dictionary entries and array elements, and reads a bare word for
 * numbers, booleans, null and references. Any other word, such as an operator, is consumed and
 * gives null, so repeated calls still move through the text.
 */
package oracle.xdo.pdf2x.pdf.parser;

import oracle.xdo.pdf2x.pdf.parser.objects.PDFArray;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFBoolean;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFDictionary;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFName;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFNull;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFNumber;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFObject;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFRef;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFString;

/**
 * Reads PDF objects one after another from text in PDF syntax, such as a field's /DA
 * "/Helv 12 Tf 0 g" or a value "5 0 R".
 */
public class PDFParser
{
    private final String mText;
    private final PDFFile mFile;
    /**
     * Index of the next unread char; it moves back only when a reference lookahead is undone.
     */
    private int mPos = 0;

    /**
     * @param text the text, one char per byte
     * @param file the file that references resolve through, or null
     */
    public PDFParser(String text, PDFFile file)
    {
        mText = text;
        mFile = file;
    }

    /**
     * Reads the next object.
     * @return the object, or null at the end of the text or at an operator such as "Tf"
     */
    public PDFObject nextObject()
    {
        skipSpace();
        if (mPos >= mText.length())
            return null;
        char c = mText.charAt(mPos);
        if (c == '/')
        {
            // The name keeps its leading slash and any #xx sequences as written, so "/Helv" stays
            // "/Helv".
            int start = mPos++;
            while (mPos < mText.length() && !isDelimiter(mText.charAt(mPos)))
                mPos++;
            return new PDFName(mText.substring(start, mPos));
        }
        if (c == '(')
            return new PDFString(readLiteral());
        if (c == '<' && mText.startsWith("<<", mPos))
        {
            mPos += 2;
            PDFDictionary dict = new PDFDictionary(mFile);
            // If the text ends before ">>", nextObject returns null as a key, which is rejected
            // below.
            while (true)
            {
                skipSpace();
                if (mText.startsWith(">>", mPos))
                {
                    mPos += 2;
                    return dict;
                }
                PDFObject key = nextObject();
                if (!(key instanceof PDFName))
                    throw new IllegalArgumentException("Bad dictionary: " + mText);
                dict.put(key.toString(), nextObject());
            }
        }
        if (c == '<')
        {
            // Whitespace between the digits is dropped and an odd digit count gets a trailing 0,
            // so "<7>" gives one char 0x70.
            int end = mText.indexOf('>', mPos);
            String hex = mText.substring(mPos + 1, end).replaceAll("\\s", "");
            mPos = end + 1;
            if (hex.length() % 2 == 1)
                hex += "0";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hex.length(); i += 2)
                sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
            return new PDFString(sb.toString());
        }
        if (c == '[')
        {
            mPos++;
            PDFArray array = new PDFArray(mFile);
            while (true)
            {
                skipSpace();
                if (mPos >= mText.length())
                    throw new IllegalArgumentException("Unclosed array: " + mText);
                if (mText.charAt(mPos) == ']')
                {
                    mPos++;
                    return array;
                }
                array.addObject(nextObject());
            }
        }
        String word = readWord();
        if (word.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)"))
        {
            // "n g R" is a reference
            int save = mPos;
            // Looks two words ahead: "5 0 R" becomes a reference to object 5 generation 0, while
            // "12 Tf" reads "Tf" as the generation, fails, and rewinds so only 12 is taken.
            String gen = readWordAfterSpace();
            String r = readWordAfterSpace();
            if (word.matches("\\d+") && gen.matches("\\d+") && "R".equals(r))
                return new PDFRef(mFile, Integer.parseInt(word), Integer.parseInt(gen));
            mPos = save;
            return new PDFNumber(word);
        }
        if ("true".equals(word) || "false".equals(word))
            return new PDFBoolean(Boolean.parseBoolean(word));
        if ("null".equals(word))
            return new PDFNull();
        return null;
    }

    /**
     * Reads from the opening parenthesis; depth counts unescaped inner parentheses, and the first
     * ")" at depth zero ends the string without being appended. Text that ends first returns what
     * was read.
     */
    private String readLiteral()
    {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        mPos++;
        while (mPos < mText.length())
        {
            char c = mText.charAt(mPos++);
            if (c == '\\' && mPos < mText.length())
            {
                char e = mText.charAt(mPos++);
                // The escapes \n \r \t \b \f become control chars; any other escaped char, such as
                // \( or \\, stands for itself.
                int idx = "nrtbf".indexOf(e);
                if (idx >= 0)
                    sb.append("\n\r\t\b\f".charAt(idx));
                else if (e >= '0' && e <= '7')
                {
                    // Takes up to three octal digits, starting at the one just read, cut to a
                    // byte: "\101" gives 0x41 and "\777" gives 0xff.
                    int end = mPos - 1;
                    while (end < mText.length() && end < mPos + 2 && mText.charAt(end) >= '0' && mText.charAt(end) <= '7')
                        end++;
                    sb.append((char) (Integer.parseInt(mText.substring(mPos - 1, end), 8) & 0xff));
                    mPos = end;
                }
                else if (e == '\r' || e == '\n')
                {
                    // A backslash before a line end adds nothing; CR LF counts as one line end.
                    if (e == '\r' && mPos < mText.length() && mText.charAt(mPos) == '\n')
                        mPos++;
                }
                else
                    sb.append(e);
                continue;
            }
            if (c == '(')
                depth++;
            else if (c == ')' && depth-- == 0)
                break;
            sb.append(c);
        }
        return sb.toString();
    }

    private String readWordAfterSpace()
    {
        skipSpace();
        return readWord();
    }

    private String readWord()
    {
        int start = mPos;
        while (mPos < mText.length() && !isDelimiter(mText.charAt(mPos)))
            mPos++;
        // At a delimiter no word char exists, so one char is consumed anyway; otherwise a stray
        // ")" would leave mPos in place and callers looping on nextObject would never advance.
        if (mPos == start && mPos < mText.length())
            mPos++;
        return mText.substring(start, mPos);
    }

    private void skipSpace()
    {
        while (mPos < mText.length())
        {
            char c = mText.charAt(mPos);
            // A % comment runs up to the CR or LF, which the whitespace branch then skips.
            if (c == '%')
            {
                while (mPos < mText.length() && mText.charAt(mPos) != '\n' && mText.charAt(mPos) != '\r')
                    mPos++;
            }
            else if (Character.isWhitespace(c) || c == 0)
                mPos++;
            else
                break;
        }
    }

    private static boolean isDelimiter(char c)
    {
        return Character.isWhitespace(c) || c == 0 || "()<>[]{}/%".indexOf(c) >= 0;
    }
}
