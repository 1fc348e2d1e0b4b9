package oracle.xdo.common.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oracle.xdo.pdf2x.pdf.parser.objects.PDFDictionary;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFNumber;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFString;

/**
 * The PDF standard security handler for writing: computes /O, /U and the file key from the
 * passwords (algorithms 2, 3 and 5 of the PDF specification, revision 3 and 4), and encrypts
 * strings and streams with RC4 or AES-128 (AESV2) under a key per object.
 */
public class PDFStandardSecurity
{
    /** RC4 encryption */
    public static final int ALGORITHM_RC4 = 1;
    /** AES encryption, CBC with a random initialisation vector before the data */
    public static final int ALGORITHM_AES = 2;

    private static final byte[] PAD = {
        (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
        (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
        (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
        (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A};

    private final SecureRandom mRandom = new SecureRandom();
    private final int mRevision;
    private final int mPermissions;
    private final int mKeyLength;
    private final boolean mEncryptMetadata;
    private final int mAlgorithm;
    private final byte[] mO;
    private final byte[] mU;
    private final byte[] mKey;

    /**
     * @param userPassword the open password, "" for none
     * @param ownerPassword the permissions password; null or empty gives a random one
     * @param fileId the first element of the file's /ID
     * @param revision the handler revision, 3 or 4
     * @param permissions the /P value
     * @param keyLength the key length in bits
     * @param encryptMetadata whether metadata streams are encrypted
     * @param algorithm ALGORITHM_RC4 or ALGORITHM_AES
     * @throws GeneralSecurityException when a cipher is not available
     */
    public PDFStandardSecurity(String userPassword, String ownerPassword, byte[] fileId, int revision,
                               int permissions, int keyLength, boolean encryptMetadata, int algorithm)
        throws GeneralSecurityException
    {
        mRevision = revision;
        mPermissions = permissions;
        mKeyLength = keyLength / 8;
        mEncryptMetadata = encryptMetadata;
        mAlgorithm = algorithm;
        if (ownerPassword == null || ownerPassword.isEmpty())
        {
            byte[] random = new byte[16];
            mRandom.nextBytes(random);
            ownerPassword = new String(random, StandardCharsets.ISO_8859_1);
        }
        byte[] user = pad(userPassword);

        // algorithm 3: /O
        byte[] h = md5(pad(ownerPassword));
        for (int i = 0; i < 50; i++)
            h = md5(Arrays.copyOf(h, mKeyLength));
        mO = rc4Rounds(Arrays.copyOf(h, mKeyLength), user);

        // algorithm 2: the file key
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(user);
        md.update(mO);
        md.update(new byte[] {(byte) permissions, (byte) (permissions >> 8), (byte) (permissions >> 16),
                              (byte) (permissions >> 24)});
        md.update(fileId);
        if (revision >= 4 && !encryptMetadata)
            md.update(new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});
        h = md.digest();
        for (int i = 0; i < 50; i++)
            h = md5(Arrays.copyOf(h, mKeyLength));
        mKey = Arrays.copyOf(h, mKeyLength);

        // algorithm 5: /U
        md.reset();
        md.update(PAD);
        md.update(fileId);
        mU = Arrays.copyOf(rc4Rounds(mKey, md.digest()), 32);
    }

    /**
     * @return the encryption dictionary for the trailer's /Encrypt
     */
    public PDFDictionary getEncryptDictionary()
    {
        PDFDictionary dict = new PDFDictionary();
        dict.put("/Filter", "/Standard");
        dict.put("/V", mRevision >= 4 ? "4" : "2");
        dict.put("/R", Integer.toString(mRevision));
        dict.put("/Length", Integer.toString(mKeyLength * 8));
        if (mRevision >= 4)
        {
            String cfm = mAlgorithm == ALGORITHM_AES ? "/AESV2" : "/V2";
            dict.put("/CF", "<</StdCF <</Type /CryptFilter /CFM " + cfm + " /AuthEvent /DocOpen /Length "
                     + mKeyLength + ">>>>");
            dict.put("/StmF", "/StdCF");
            dict.put("/StrF", "/StdCF");
            if (!mEncryptMetadata)
                dict.put("/EncryptMetadata", "false");
        }
        dict.put("/O", new PDFString(new String(mO, StandardCharsets.ISO_8859_1)));
        dict.put("/U", new PDFString(new String(mU, StandardCharsets.ISO_8859_1)));
        dict.put("/P", new PDFNumber(Integer.toString(mPermissions)));
        return dict;
    }

    /**
     * Encrypts a string's or a stream's bytes (algorithm 1).
     * @param data the bytes
     * @param objectNo the number of the indirect object they belong to
     * @param generationNo its generation number
     * @return the encrypted bytes
     */
    public byte[] encrypt(byte[] data, int objectNo, int generationNo)
    {
        try
        {
            boolean aes = mAlgorithm == ALGORITHM_AES;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(mKey);
            md.update(new byte[] {(byte) objectNo, (byte) (objectNo >> 8), (byte) (objectNo >> 16),
                                  (byte) generationNo, (byte) (generationNo >> 8)});
            if (aes)
                md.update(new byte[] {0x73, 0x41, 0x6C, 0x54});
            byte[] key = Arrays.copyOf(md.digest(), Math.min(mKeyLength + 5, 16));
            if (!aes)
                return rc4(key, data);
            byte[] iv = new byte[16];
            mRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, 16 + enc.length);
            System.arraycopy(enc, 0, out, 16, enc.length);
            return out;
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] pad(String password)
    {
        byte[] pw = password == null ? new byte[0] : password.getBytes(StandardCharsets.ISO_8859_1);
        byte[] out = new byte[32];
        int n = Math.min(pw.length, 32);
        System.arraycopy(pw, 0, out, 0, n);
        System.arraycopy(PAD, 0, out, n, 32 - n);
        return out;
    }

    private static byte[] md5(byte[] data)
        throws GeneralSecurityException
    {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    /** RC4 with the key, then 19 more times with the key's bytes XORed with 1 to 19. */
    private static byte[] rc4Rounds(byte[] key, byte[] data)
        throws GeneralSecurityException
    {
        byte[] out = rc4(key, data);
        for (int i = 1; i <= 19; i++)
        {
            byte[] k = new byte[key.length];
            for (int j = 0; j < key.length; j++)
                k[j] = (byte) (key[j] ^ i);
            out = rc4(k, out);
        }
        return out;
    }

    private static byte[] rc4(byte[] key, byte[] data)
        throws GeneralSecurityException
    {
        Cipher cipher = Cipher.getInstance("ARCFOUR");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        return cipher.doFinal(data);
    }
}
