/*
 * Merges several PDF documents into one output by feeding every object of each input through a
 * PDFReader into a single shared PDFWriter, shifting each document's object numbers by a running
 * offset so that numbers from different inputs never collide. The first document's catalog and
 * page tree root become the output's root and page tree; later page tree roots are hung beneath
 * that root, form fields with equal names are joined under one parent field, and destinations can
 * optionally be combined. On each page, watermarks and a page number can be added as extra
 * resources and content streams. The writer, its security handler and the page-number font are
 * fixed when the first document is processed, so every setter must be called before the first
 * addDocument. close() then writes the merged form, destinations, embedded fonts, page tree root
 * and catalog.
 */
package oracle.xdo.pdf2x.pdf2pdf;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.xdo.common.io.IOUtil;
import oracle.xdo.common.lang.LocaleUtil;
import oracle.xdo.common.log.Logger;
import oracle.xdo.common.security.PDFPermissions;
import oracle.xdo.common.security.PDFStandardSecurity;
import oracle.xdo.generator.pdf.PropsUtil;
import oracle.xdo.pdf2x.pdf.parser.PDFFile;
import oracle.xdo.pdf2x.pdf.parser.PDFParser;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFArray;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFCatalog;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFDictionary;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFName;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFNull;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFNumber;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFObject;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFRef;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFStream;
import oracle.xdo.pdf2x.pdf.parser.objects.PDFString;
import oracle.xdo.pdf2x.pdf.reader.PDFObjectHandler;
import oracle.xdo.pdf2x.pdf.reader.PDFReader;
import oracle.xdo.pdf2x.pdf.writer.PDFWriter;
import oracle.xdo.pdf2x.pdf.writer.PDFWriterProps;
import oracle.xdo.pdf2x.pdf2pdf.util.PDF2PDFUtils;
import oracle.xdo.pdf2x.pdf2pdf.util.PDFPageContent;
import oracle.xdo.template.pdf.font.FontController;
import oracle.xdo.template.pdf.util.FPUtil;

/**
 * Merges multiple documents into one.
 *
 * <b>Example</b>
 * <pre>
 * java.io.File doc1 = new java.io.File("Doc1.pdf");
 * java.io.File doc2 = new java.io.File("Doc2.pdf");
 * java.io.File outputFile = new java.io.File("Doc3.pdf");
 * PDFProcessor processor = new PDFProcessor();
 * processor.setOutput(outputFile);
 * processor.addDocument(doc1);
 * processor.addDocument(doc2);
 * processor.close();
 * </pre>
 */
public class PDFProcessor
{
    /**
     * Buffered output that every merged document is written to; while it is null, processDocument
     * closes each input and skips it, and close returns at once.
     */
    private OutputStream mOut = null;
    /**
     * Canonical path set only by setOutput(File); close closes mOut only when this is non-null, so
     * a stream handed in by the caller is left for the caller to close.
     */
    private String mOutputFile = null;
    /**
     * Created on the first processed document and reused for every later one, so writer properties
     * and security must be configured before the first addDocument call.
     */
    private PDFWriter mWriter = null;
    private int mPagesObjNo   = -1;
    /**
     * Running base for object numbers: each document's object n is written as n plus this value.
     * After a document it becomes the handler's last allocated number, so the next document starts
     * above every number used so far; the page-number font, the q/Q streams and the final AcroForm
     * also take numbers from it.
     */
    private int mObjNoOffset  = 0;
    /**
     * Starts at -1 and is pre-incremented when a document begins, so the first document is number
     * 0; only that one supplies the output's Info dictionary.
     */
    private int mDocNo        = -1;
    /**
     * Directory for temporary copies of input streams and of the background document; setConfig
     * may replace it with a writable directory.
     */
    private String mTmpDir    = System.getProperty("java.io.tmpdir");
    /**
     * Catalog copy of the first document, which becomes the output root in close; catalogs of
     * later documents are read only for their pages, form fields and destinations.
     */
    private PDFDictionary mRoot;
    /**
     * Page tree root of the first document; later documents' page tree roots are appended to its
     * /Kids and their /Count added to its /Count, and it is written last in close.
     */
    private PDFDictionary mPages;
    /**
     * Merged /Dests dictionary, filled only when pdf_merge_dests is true, and written with the
     * root in close.
     */
    private PDFDictionary mDests;
    private PDFDictionary mAcroForm;
    /**
     * Zero-based index of the current page across all merged documents, advanced after each page;
     * compared with the page-number start index and passed to the watermark helper.
     */
    private int mPageIdx = 0;
    /**
     * Font resource names gathered from every page processed so far, handed to the font-mapping
     * and watermark helpers of PDF2PDFUtils.
     */
    private HashSet<String> mAllFontNames          = null;
    private HashSet<String> mAllImageNames         = null;
    /**
     * Top-level form fields keyed by the string form of /T; fields with equal names from different
     * documents end up as kids of one entry, and close writes every value and lists it in /Fields.
     */
    private HashMap<String, PDFDictionary> mFields = null;
    /**
     * Font substitution settings, first taken from the font controller and then extended by
     * setConfig keys that begin with font-substitute.
     */
    private Properties mFontSubProps               = null;
    /**
     * Encryption settings collected by setConfig; while null, the writer gets no file ID setting
     * and no security handler.
     */
    private Properties mSecurityTable              = null;
    /**
     * When false, the first catalog loses /AcroForm and no fields are merged.
     */
    private boolean mAreFields                     = true;
    private boolean mMergeCatalogDests             = false;
    private boolean mRemoveExistingOutlines        = false;
    private boolean mHideBIPVersionNumber          = false;
    /**
     * Single watermark assembled by the setter methods; used only when mWatermarkTables is null
     * and this table has at least one entry.
     */
    private Hashtable mWatermarkTable              = null;
    /**
     * Multiple watermarks from setWatermarks; when non-null it takes precedence over
     * mWatermarkTable, and null elements are skipped.
     */
    private Hashtable[] mWatermarkTables           = null;
    /**
     * Page-number settings; numbers are drawn only when this is non-null and posX is not the
     * string "0" at the moment the first document is processed.
     */
    private FontStruct mFontStruct                 = null;
    /**
     * Built together with mRef_q and mRef_Q when page numbers are enabled; a non-null value is
     * what makes addPageNumber draw anything.
     */
    private Hashtable<String, Object> mPageNumberTable = null;
    /**
     * Next page number to draw, taken from the initial value and incremented only on pages that
     * receive a number.
     */
    private int mPageNumber                        = 0;
    /**
     * Maps the page-number font name to its object reference so that the font can be added to each
     * numbered page's resources.
     */
    private HashMap<String, PDFRef> mUsedFontStorage    = null;
    /**
     * Shared content streams holding the q and Q operators, placed before and after each numbered
     * page's own content so that the number is drawn with the graphics state the page started
     * with.
     */
    private PDFRef mRef_q = null;
    private PDFRef mRef_Q = null;
    /**
     * Font controller used for the locale, Type 1 font checks, font mapping and subset embedding;
     * cleaned up in close.
     */
    private FontController        mFontFactory  = null;

    //Watermark properties name constants
    public static final String WATERMARK_TEXT_DEFAULT = "bg.text.default.value";
    /**
     * These keys are looked up in the watermark tables; convertTypes turns string values under the
     * position, color, page and font size keys into the typed values the watermark helper reads.
     */
    public static final String WATERMARK_TEXT         = "bg.text.value";
    public static final String WATERMARK_POSITION     = "bg.text.start.pos";
    public static final String WATERMARK_ANGLE        = "bg.text.angle";
    public static final String WATERMARK_COLOR        = "bg.text.color";
    /**
     * Holds an Integer zero-based page index after setWatermarkTo or convertTypes, derived from a
     * one-based value.
     */
    public static final String WATERMARK_TO           = "bg.where";
    public static final String WATERMARK_FONT         ="BaseFontName";
    public static final String WATERMARK_FONT_SIZE    ="FontSize";

    /**
     * Page number position, font and numbering settings.
     */
    private class FontStruct
    {
        /**
         * Kept as a string; the default "0" is the sentinel that leaves page numbering off in
         * processDocument.
         */
        public String posX = "0";

        public String posY = "0";

        /**
         * setPageNumberFontInfo falls back to Helvetica, and setBackground to Courier, when the
         * requested name is not an Adobe Type 1 font.
         */
        public String adobeType1FontName = "Helvetica";

        public float fontSize = 8;

        /**
         * Parsed into mPageNumber when the first document is processed; a value that is not an
         * integer makes numbering start at 1.
         */
        public String initialValue = "1";

        /**
         * Zero-based page index as a string, compared with mPageIdx through Integer.parseInt on
         * every page; setPageNumberValue stores its one-based argument minus one.
         */
        public String startPageIdx = "0";
    }

    /**
     * Copies the objects of one document into the merged output.
     */
    private class DocMergeObjectHandler
        implements PDFObjectHandler
    {
        /**
         * Same writer as the outer field, so every copied object goes to the one shared output.
         */
        private PDFWriter mWriter = null;

        /**
         * Amount added to every object number and every reference target of this document.
         */
        private int mObjNoOffset = 0;

        /**
         * Counts delivered objects; the first one is taken as the document catalog, so this
         * handler depends on the reader delivering the catalog first.
         */
        private int mObjCount = 0;

        private PDFDictionary mDocRoot = null;

        /**
         * Taken from the renumbered catalog copy, so it already carries the shifted number and can
         * be compared directly with renumbered object references.
         */
        private PDFRef mDocPagesRef = null;

        private PDFDictionary mDocPages = null;

        /**
         * This document's /Dests, either inline in the catalog or captured later from the
         * referenced object when destinations are merged; read through getDests after processing.
         */
        private PDFDictionary mDocDests = null;

        /**
         * Set when the catalog's /Dests is indirect, and cleared once that object has been
         * captured.
         */
        private PDFRef mDocDestsRef = null;

        /**
         * Renumbered references of every leaf page in page-tree order, used to recognise page
         * objects as the reader delivers them.
         */
        private LinkedHashSet<PDFRef> mDocPageList = null;
        /**
         * Allocator for objects this handler creates (length objects, per-page resources, field
         * parents, page-number streams); numbers are taken by pre-increment, so they start just
         * above the range reserved for this document's own objects.
         */
        private int mNewObjNoOffset                = 0;
        /**
         * References of objects that were already written or folded into another object, so the
         * generic copy at the end of object() skips them.
         */
        private HashSet<PDFRef> mProcessedObjs     = null;

        public DocMergeObjectHandler (PDFWriter writer, int numObjects, int objNoOffset)
        {
            mWriter = writer;
            mObjNoOffset = objNoOffset;
            mDocPageList = new LinkedHashSet<PDFRef>();
            // Example: with an offset of 100 and a file numbering its 40 objects 1 to 40,
            // originals map to 101 to 140 and the first extra object gets 141.
            mNewObjNoOffset = objNoOffset + numObjects;
            mProcessedObjs = new HashSet<PDFRef>();
        }

        /**
         * Writes each object of the current document to the output with its
         * object number and references shifted by the document offset.
         * The first object is taken as the document catalog. Its page tree is
         * attached to the merged page tree, its form fields are merged, and
         * watermarks and page numbers are added to every page object.
         */
        public void object(PDFObject obj, PDFObject parentObj, String parentKey)
            throws IOException
        {
            // replaceReference builds a deep copy with this document's offset applied to the
            // object's own number and to every reference inside it; the original obj is kept for
            // resolving references against the source file.
            PDFObject modObj  = replaceReference(obj);
            Logger.log(obj.getObjectNo() + " " +
                       obj.getGenerationNo() + " --> " +
                       modObj.getObjectNo() + " " +
                       modObj.getGenerationNo(),
                       Logger.STATEMENT);
            PDFRef modObjRef = modObj.createReference();
            // Catalog
            if (mObjCount++ == 0)
            {
                // The catalog copy is never handed to the writer from here: the first one is kept
                // as the output root, and later ones are dropped once their page tree, fields and
                // destinations have been noted.
                mDocRoot = (PDFDictionary) modObj;
                // Read without resolving, so the value is the renumbered reference that the page
                // tree root is later matched against.
                mDocPagesRef = (PDFRef) mDocRoot.get("/Pages", false);

                // Only the first document's catalog becomes mRoot, so other catalog entries of
                // later documents are not carried into the output root.
                if (mRoot == null)
                {
                    mRoot = mDocRoot;
                    // drop the AcroForm dictionary when fields are disabled
                    if(!mAreFields)
                      mRoot.remove("/AcroForm");
                }

                if(mAreFields)
                {
                    // Read from the original catalog so that resolving the reference goes through
                    // the source file; mergeFormFields then works on the original form dictionary.
                    PDFObject acroform = obj.get("/AcroForm", false);
                    if (acroform != null)
                    {
                        if (acroform instanceof PDFRef)
                        {
                            // An indirect form dictionary is resolved, its fields merged, and a
                            // renumbered copy placed inline in the catalog; its number is marked
                            // processed so the original object is not also written when the reader
                            // reaches it.
                            acroform = obj.get("/AcroForm", true);
                            mergeFormFields((PDFDictionary) acroform);
                            acroform = replaceReference(acroform);
                            mProcessedObjs.add(acroform.createReference());
                            mDocRoot.put("/AcroForm", acroform);
                        }
                        else
                        {
                            // An inline form dictionary only needs its fields merged and a
                            // renumbered copy for the root.
                            mergeFormFields((PDFDictionary) acroform);
                            acroform = replaceReference(acroform);
                        }
                        // The output keeps the first form dictionary it sees; close replaces its
                        // /Fields with every merged field and writes it as a new object.
                        if (mRoot.get("/AcroForm", false) == null)
                        {
                            mRoot.put("/AcroForm", acroform);
                        }
                    }
                }

                // Read from the copy, so an indirect /Dests is already the renumbered reference
                // that later objects are matched against.
                PDFObject modDests = modObj.get("/Dests", false);
                if (modDests != null)
                {
                    if (modDests instanceof PDFRef)
                    {
                        mDocDestsRef = (PDFRef) modDests;
                    }
                    else if (modDests instanceof PDFDictionary)
                    {
                        mDocDests = (PDFDictionary) modDests;
                    }
                }

                return;
            }

            // The page tree root of this document is recognised by its renumbered reference, and
            // only once.
            if (mDocPages == null &&
                modObjRef.equals(mDocPagesRef))
            {
                mDocPages = (PDFDictionary) modObj;
                // Walks the original /Kids so that every leaf page of this document is known
                // before the page objects themselves arrive.
                getPageList((PDFArray) obj.get("/Kids", true));
                // The first document's page tree root becomes the merged root; it is not written
                // now because later documents still change its /Kids and /Count, and close writes
                // it.
                if (mPages == null)
                {
                    mPages = mDocPages;

                    return;
                }
                // A later document's page tree root becomes a child of the merged root and is then
                // written by the generic copy below. Example: a merged /Count of 3 and a document
                // /Count of 2 give a new merged /Count of 5.
                mDocPages.put("/Parent", mPages.createReference());
                PDFArray kids = (PDFArray) mPages.get("/Kids", true);
                kids.addObject(mDocPages.createReference());
                mPages.put("/Kids", kids);
                PDFNumber count = (PDFNumber) mPages.get("/Count", true);
                PDFNumber count2 = (PDFNumber) mDocPages.get("/Count", true);
                mPages.put("/Count",
                           String.valueOf(count.getIntValue() + count2.getIntValue()));
            }

            else if (mMergeCatalogDests && mDocDestsRef != null &&
                     mDocDestsRef.equals(modObjRef))
            {
                // When destinations are merged, the dictionary is kept for mergeCatalogDests and is
                // not written here. Otherwise it is written as it is.
                mDocDests = (PDFDictionary) modObj;
                // Clearing the reference stops any later object from matching this branch again.
                mDocDestsRef = null;

                return;
            }

            else if (modObj.isDictionary() &&
                     mDocPageList.contains(modObjRef))
            {
                Logger.log("Page object: " + modObj.getObjectNo() +
                           " " + modObj.getGenerationNo(),
                           Logger.STATEMENT);

                // makeContentArray turns an indirect /Contents into an array that addPageNumber
                // can insert streams into; /Annots is inlined as well.
                PDFDictionary modPage = (PDFDictionary) modObj;
                makeContentArray((PDFDictionary) obj, modPage);
                makeDirectObject((PDFDictionary) obj, modPage, "/Annots");

                PDFObject resources = modPage.get("/Resources", false);
                // Indirect resources: a renumbered copy of the resource dictionary is written from
                // here, not by the generic copy. If another page of this document already used the
                // same resource object, the copy gets a new number and the page is pointed at it,
                // so each page's watermark and page-number additions stay on its own dictionary.
                if (resources instanceof PDFRef)
                {
                    PDFDictionary origResDict = (PDFDictionary) obj.get("/Resources", true);
                    PDFDictionary modResDict = (PDFDictionary) replaceReference(origResDict);
                    if (mProcessedObjs.contains(resources))
                    {
                        PDFRef newResObjRef = new PDFRef(++mNewObjNoOffset, 0);
                        modResDict.setObjectNo(newResObjRef.getRefObjectNo());
                        modResDict.setGenerationNo(0);
                        modPage.put("/Resources", newResObjRef);
                    }
                    else
                    {
                        // Marking the first use lets the generic copy skip the original resource
                        // object when the reader reaches it.
                        mProcessedObjs.add((PDFRef) resources);
                    }
                    // Font, XObject and ExtGState dictionaries are inlined so that the helpers
                    // below can add entries without touching objects shared with other pages.
                    makeDirectObject(origResDict, modResDict, "/Font");
                    makeDirectObject(origResDict, modResDict, "/XObject");
                    makeDirectObject(origResDict, modResDict, "/ExtGState");
                    addWatermark(modPage, modResDict);
                    addPageNumber(modPage, modResDict);
                    // The resource dictionary is written only after the watermark and page-number
                    // helpers have added their fonts and objects to it.
                    mWriter.addObject(modResDict);
                }
                else
                {
                    // Inline resources are changed in place inside the page copy, which the
                    // generic copy below writes.
                    PDFDictionary origResDict = (PDFDictionary) obj.get("/Resources", true);
                    makeDirectObject(origResDict, (PDFDictionary) resources, "/Font");
                    makeDirectObject(origResDict, (PDFDictionary) resources, "/XObject");
                    makeDirectObject(origResDict, (PDFDictionary) resources, "/ExtGState");
                    addWatermark(modPage, (PDFDictionary) resources);
                    addPageNumber(modPage, (PDFDictionary) resources);
                }

                // increase page index.
                ++mPageIdx;
            }

            else if (mProcessedObjs.contains(modObjRef))
            {
               // Objects already written or folded in elsewhere (form fields, form dictionaries,
               // content arrays, inlined dictionaries, resource objects) are skipped so that no
               // object number is written twice.
               return;
            }
            // Copy stream data and give it an indirect length object
            if (obj instanceof PDFStream)
            {
                // The stream's bytes are copied into a new stream object carrying the renumbered
                // dictionary, whose /Length now points at a separate new object numbered from the
                // allocator.
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                IOUtil.readWrite(((PDFStream) obj).getInputStream(), bout);

                PDFNumber lenObj = new PDFNumber("0");
                PDFRef lenObjRef = new PDFRef(++mNewObjNoOffset, 0);

                lenObj.setObjectNo(lenObjRef.getRefObjectNo());
                lenObj.setGenerationNo(0);

                // Update dictionary with new length ref
                ((PDFDictionary) modObj).addObject(new PDFName("/Length"), lenObjRef);

                // copy stream data
                PDFStream stream = new PDFStream(
                    (PDFDictionary) modObj,
                    bout.toByteArray());
                mWriter.addObject(stream);
                mWriter.addObject(lenObj);
            }
            else
            {
                // Every object not handled above, including page objects and later page tree
                // roots, is written as its renumbered copy.
                mWriter.addObject(modObj);
            }
            obj     = null;
            modObj  = null;
            modObjRef  = null;
        }

        private void makeContentArray(PDFDictionary page, PDFDictionary modPage)
            throws IOException
        {
            // Only an indirect /Contents is rewritten; a missing or inline value is left as it is.
            PDFObject obj = page.get("/Contents", false);
            if (obj == null ||
                !(obj instanceof PDFRef))
            {
                return;
            }

            // The reference is resolved against the source file to see whether it names a single
            // stream or an array of streams.
            PDFObject content = ((PDFRef) obj).getObject();
            if (content instanceof PDFStream)
            {
                // A single stream stays a separate object; the page's renumbered reference to it
                // is wrapped in a new inline array.
                PDFArray contArray = new PDFArray();
                contArray.addObject(modPage.get("/Contents", false));
                modPage.put("/Contents", contArray);
            }
            else if (content instanceof PDFArray)
            {
                // An indirect array is inlined as a renumbered copy, and its number is marked
                // processed so the original array object is not written as well.
                PDFArray contArray = (PDFArray) replaceReference(content);
                modPage.put("/Contents", contArray);
                mProcessedObjs.add(contArray.createReference());
            }
        }

        private void makeDirectObject(PDFDictionary origDict, PDFDictionary modDict, String key)
            throws IOException
        {
            // Replaces an indirect entry of modDict with an inline renumbered copy of the resolved
            // object and marks that object's number processed, so the generic copy skips it if it
            // arrives later; inline or missing entries are not changed.
            PDFObject ref = origDict.get(key, false);
            if (ref == null ||
                !(ref instanceof PDFRef))
            {
                return;
            }

            PDFObject mod = replaceReference(origDict.get(key, true));
            modDict.put(key, mod);
            mProcessedObjs.add(mod.createReference());
        }

        /**
         * The last number this handler allocated; processDocument uses it as the next document's
         * offset, and because allocation pre-increments, the next document's first object lands
         * one above it.
         */
        public int getNextObjectNoOffset()
        {
            return mNewObjNoOffset;
        }

        private void mergeFormFields(PDFDictionary acroform)
            throws IOException
        {
            // Each entry of the original /Fields array is resolved and copied with this document's
            // offset; the copy's number is marked processed so the generic copy never writes it.
            PDFArray fields = (PDFArray) acroform.get("/Fields", true);
            for (int i = 0; i < fields.size(); i++)
            {
                PDFDictionary field = (PDFDictionary) fields.elementAt(i, true);
                PDFDictionary modField = (PDFDictionary) replaceReference(field);
                mProcessedObjs.add(modField.createReference());

                // The string form of /T is the merge key: equal names across documents, or within
                // one document, are joined into one field.
                String t = modField.get("/T", false).toString();
                PDFDictionary parentField = mFields.get(t);

                // A field of this name already exists, so the copy becomes one more kid widget of
                // it; removing /FT, /T, /TU, /Ff and /V makes it inherit those from the parent, so
                // all copies share one value.
                if (parentField != null)
                {
                    PDFArray kids = (PDFArray) parentField.get("/Kids", false);
                    kids.addObject(modField.createReference());

                    modField.remove("/FT");
                    modField.remove("/T");
                    modField.remove("/TU");
                    modField.remove("/Ff");
                    modField.remove("/V");

                    modField.put("/Parent", parentField.createReference());

                    mProcessedObjs.add(modField.createReference());

                    // Written at once, because its number is in the processed set and nothing else
                    // will write it.
                    mWriter.addObject(modField);
                }
                else
                {
                    PDFObject kids = null;
                    if ((kids = field.get("/Kids", false)) == null)
                    {

                        // First field of this name and without kids: a new parent with a fresh
                        // number takes /T, /FT, /DA, /TU, /Ff and /V, and the renumbered copy
                        // stays as its only kid widget with those entries removed. Example: a
                        // field named total in two documents ends as one parent with two kid
                        // widgets.
                        PDFDictionary newField = new PDFDictionary();

                        newField.setObjectNo(++mNewObjNoOffset);
                        newField.setGenerationNo(0);

                        newField.put("/T", t);
                        newField.put("/FT", modField.get("/FT", false));
                        newField.put("/DA", modField.get("/DA", false));
                        newField.put("/TU", modField.get("/TU", false));
                        newField.put("/Ff", modField.get("/Ff", false));
                        newField.put("/V", modField.get("/V", false));

                        PDFArray newKids = new PDFArray();
                        newKids.addObject(modField.createReference());

                        newField.put("/Kids", newKids);
                        // The parent is registered but written only in close, after every document
                        // has had the chance to add kids.
                        mFields.put(t, newField);

                        modField.remove("/T");
                        modField.remove("/FT");
                        modField.remove("/TU");
                        modField.remove("/Ff");
                        modField.remove("/V");

                        modField.put("/Parent", newField.createReference());

                        mWriter.addObject(modField);
                        mProcessedObjs.add(modField.createReference());
                    }
                    else
                    {
                        // A field that already has kids is itself the parent; an indirect /Kids
                        // array is inlined and its number marked processed. The kid widgets are
                        // left to the generic copy, and their renumbered /Parent already points at
                        // this field.
                        if (kids instanceof PDFRef)
                        {
                            PDFObject modKids = replaceReference(kids);
                            mProcessedObjs.add((PDFRef) modKids);
                            kids = field.get("/Kids", true);
                            modField.put("/Kids", replaceReference(kids));
                        }

                        // Registered as the parent; because its number is in the processed set it
                        // is written only from close.
                        mFields.put(t, modField);
                    }
                }
            }
        }

        private void addPageNumber(PDFDictionary  page,
                                   PDFDictionary  resources)
            throws IOException
        {
                // Does nothing unless page numbers were set up when the first document was
                // processed.
                if (mPageNumberTable != null)
                {
                          String[] startPos = (String[])mPageNumberTable.get("pageNumberStartPos");
                          String baseFontName = (String)mPageNumberTable.get("BaseFontName");
                          float[] pageNumberTM = (float[])mPageNumberTable.get("pageNumberMatrix");
                          float fontSize = 0;
                          // processDocument stores the size as a Float; an Integer value is
                          // accepted as well.
                          Object fontSizeV = mPageNumberTable.get("FontSize");
                          if (fontSizeV instanceof Float)
                              fontSize = ((Float)fontSizeV).floatValue();
                          else
                              fontSize = ((Integer)fontSizeV).intValue();

                          Float pageWidth = (Float)mPageNumberTable.get("FieldPageWidth");
                          Float pageHeight = (Float)mPageNumberTable.get("FieldPageHeight");
                          Integer rotate = (Integer)mPageNumberTable.get("FieldPageRotate");

                          String fontName = (String)mPageNumberTable.get("FontName");
                          Integer fontKey = (Integer)mPageNumberTable.get("FontKey");
                          String fontCmd = PDF2PDFUtils.getFontRef(mPageNumberTable);

                          // Registers the page-number font reference so that
                          // addFontInfoToResources can put it into this page's resources.
                          mUsedFontStorage.put(fontName, new PDFRef(fontKey.intValue(), 0));

                          // Pages before the start index get no number and do not advance the
                          // counter. Example: setPageNumberValue(1, 3) stores start index "2", so
                          // the first two merged pages stay bare and the third shows 1.
                          if (mPageIdx >= Integer.parseInt(mFontStruct.startPageIdx))
                          {
                                  PDF2PDFUtils.addFontInfoToResources(mUsedFontStorage, page, resources);
                                  PDFPageContent newContents = new PDFPageContent();
                                  // With a transformation matrix the text also gets its own save
                                  // and restore around it.
                                  if (pageNumberTM != null)
                                  {
                                            newContents.addContent("q");
                                  }
                                  newContents.beginText();
                                  newContents.addContent(fontCmd);
                                  // Without a start position no number stream is added for this
                                  // page.
                                  if (startPos == null)
                                      return;
                                  if (pageNumberTM != null)
                                  {
                                            // The number is written as a PDF literal string, and
                                            // the counter advances only here.
                                            newContents.drawTransformedText(pageNumberTM,
                                                 "(" + Integer.toString(mPageNumber++) + ")");
                                  }
                                  else
                                        newContents.drawText(startPos[0], startPos[1],
                                                 "(" + Integer.toString(mPageNumber++) + ")");
                                  newContents.endText();

                                  if (pageNumberTM != null)
                                  {
                                            newContents.addContent("Q");
                                  }

                                  // The new stream takes a number from this document's allocator
                                  // and is written at once.
                                  PDFStream newContentStream = newContents.getStream();

                                  newContentStream.setObjectNo(++mNewObjNoOffset);
                                  newContentStream.setGenerationNo(0);

                                  mWriter.addObject(newContentStream);

                                  PDFObject contentsObj = page.get("/Contents", false);

                                  // The shared q stream goes first and the Q stream after the
                                  // page's own content, then the number stream, so any
                                  // transformation left by the page content is undone before the
                                  // number is drawn.
                                  if (contentsObj instanceof PDFArray)
                                  {
                                          ((PDFArray)contentsObj).addObject(0, mRef_q);
                                          ((PDFArray)contentsObj).addObject(mRef_Q);
                                          ((PDFArray)contentsObj).addObject(newContentStream.createReference());
                                  }
                                  else
                                  {
                                          // When /Contents is not an array, a new array is built
                                          // around the existing entry in the same order and
                                          // replaces it.
                                          PDFArray contentArray = new PDFArray();
                                          contentArray.addObject(mRef_q);
                                          contentArray.addObject(contentsObj);
                                          contentArray.addObject(mRef_Q);
                                          contentArray.addObject(newContentStream.createReference());
                                          page.put("/Contents", contentArray);
                                  }
                                  page = null;
                                  newContents = null;
                          }
                }
         }

        private void addWatermark(PDFDictionary  page,
                                  PDFDictionary resources)
            throws IOException
        {
            // The page's font resource names are added first, so the helpers see every name in use
            // so far.
            PDFDictionary font = (PDFDictionary) resources.get("/Font", false);
            if (font != null)
            {
                mAllFontNames.addAll(Collections.list(font.keys()));
            }
            // The helper may create font objects; it returns the updated allocator, which must be
            // stored back so later objects do not reuse its numbers.
            mNewObjNoOffset = PDF2PDFUtils.mapFontFromConfig(mFontFactory, mFontSubProps, mNewObjNoOffset,
                                                             mAllFontNames);

            // Multiple watermark tables take precedence; each non-null table is drawn in array
            // order, with the allocator threaded through every call.
            if (mWatermarkTables != null)
            {
                int size = mWatermarkTables.length;

                for (int j = 0; j < size; j++)
                {
                    if (mWatermarkTables[j] != null)
                    {
                        mNewObjNoOffset = PDF2PDFUtils.setWaterMark(mWatermarkTables[j], page, mPageIdx, resources,
                                                                    mAllFontNames, mFontFactory, mAllImageNames,
                                                                    mUsedFontStorage, mWriter, mNewObjNoOffset);
                    }
                }
            }
            else if (mWatermarkTable.size() > 0)
            {
                // The single watermark from the setter methods is drawn only when no multiple
                // watermarks were given and at least one setting exists.
                mNewObjNoOffset = PDF2PDFUtils.setWaterMark(mWatermarkTable, page, mPageIdx, resources, mAllFontNames,
                                                            mFontFactory, mAllImageNames, mUsedFontStorage, mWriter, mNewObjNoOffset);
            }

        }

        private void getPageList(PDFArray pages)
            throws IOException
        {
            // Recurses through intermediate nodes of type /Pages and treats every other kid as a
            // leaf page; each page reference is built from the original number plus this
            // document's offset, so it equals the renumbered reference seen in object().
            for (int i = 0; i < pages.size(); i++)
            {
                PDFDictionary dict = (PDFDictionary) pages.elementAt(i, true);
                if ("/Pages".equals(dict.get("/Type", true).toString()))
                {
                    getPageList((PDFArray) dict.get("/Kids", true));
                }
                else
                {
                    mDocPageList.add(new PDFRef(
                                     null,
                                     dict.getObjectNo() + mObjNoOffset,
                                     dict.getGenerationNo()));
                }
            }
        }

        public PDFDictionary getDests()
        {
            return mDocDests;
        }

        private PDFObject replaceReference(PDFObject obj)
            throws IOException
        {
            // Indirect objects (number above 0) are shifted by the offset and inline objects get
            // -1. Example: with offset 120, object 7 becomes 127 and a reference 5 0 R inside it
            // becomes 125 0 R.
            int newObjNo = -1;
            int objNo = obj.getObjectNo();

            if (objNo > 0)
            {
                newObjNo = objNo + mObjNoOffset;
            }

            if (obj instanceof PDFDictionary)
            {
                // Dictionaries and arrays are rebuilt entry by entry without resolving references,
                // so nested indirect objects stay references and are copied when the reader
                // delivers them as objects of their own.
                PDFDictionary newDict = new PDFDictionary(null);
                newDict.setObjectNo(newObjNo);
                newDict.setGenerationNo(obj.getGenerationNo());
                PDFDictionary dict = (PDFDictionary) obj;
                for (Enumeration<String> keys = dict.keys(); keys.hasMoreElements(); )
                {
                    String name = keys.nextElement();
                    PDFObject val = dict.get(name, false);

                    newDict.put(name, replaceReference(val));
                }

                return newDict;
            }

            else if (obj instanceof PDFArray)
            {
                PDFArray newArray = new PDFArray(null);
                newArray.setObjectNo(newObjNo);
                newArray.setGenerationNo(obj.getGenerationNo());
                PDFArray array = (PDFArray) obj;
                for (int i = 0; i < array.size(); i++)
                {
                    PDFObject elem = array.elementAt(i, false);
                    newArray.addObject(replaceReference(elem));
                }

                return newArray;
            }

            else if (obj instanceof PDFRef)
            {
                // The target number is shifted; the reference's own number follows the same rule
                // as any other object.
                PDFRef ref = (PDFRef) obj;
                PDFRef newRef = new PDFRef(ref.getRefObjectNo() + mObjNoOffset,
                        ref.getRefGenerationNo());
                newRef.setObjectNo(newObjNo);
                newRef.setGenerationNo(ref.getGenerationNo());
                return newRef;
            }

            else
            {
                // Numbers, names, strings and other leaf values are cloned and given the same
                // numbering.
                PDFObject newObj = obj.clone();
                newObj.setObjectNo(newObjNo);
                newObj.setGenerationNo(obj.getGenerationNo());
                return newObj;
            }
        }
    }

    public PDFProcessor()
    {
        // Sets up the logger, the default single watermark table and the font controller, whose
        // substitution settings seed mFontSubProps; page numbers, watermarks and security stay off
        // until configured.
        Logger.init();
        mWatermarkTable = new Hashtable(10);
        mAllFontNames = new HashSet<String>();
        mFontFactory = new   FontController();

        mFontSubProps = PDF2PDFUtils.getFontSubstituteProperties(mFontFactory);
        mAllImageNames = new HashSet<String>();

        mFields = new HashMap<String, PDFDictionary>();
        mUsedFontStorage = new HashMap<String, PDFRef>(1);
    }

    /**
     * Sets the configuration for this PDFProcessor.
     *
     * @param properties  <code>java.util.Hashtable</code> containing configuration properties.
     */
    public void setConfig(Hashtable properties)
    {
        setConfig(properties, false);
    }

    /**
     * Sets the configuration for this PDFProcessor.
     *
     * @param properties  configuration properties; null is ignored.
     */
    public void setConfig(Hashtable properties, boolean systemDefault)
    {
        if (properties == null)
            return;

        String propertyName;

        for (Enumeration propertyNames = properties.keys(); propertyNames.hasMoreElements();)
        {
            // Keys and values are cast to String, so a table holding other types stops with a
            // ClassCastException at that entry, leaving the entries already applied in effect.
            propertyName = (String)propertyNames.nextElement();

            setConfig(propertyName, (String)properties.get(propertyName), systemDefault);
        }
    }

    /**
     * Set the config values.
     *
     * @param propName  Name of the config property
     * @param propValue   The config value for the property
     */
    public void setConfig(String propName, String propValue)
    {
        setConfig(propName, propValue, false);
    }

    public void setConfig(String propName, String propValue, boolean systemDefault)
    {
        if (Logger.isEnabled(Logger.STATEMENT))
        {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append("<=============> PDFDocMerger Properties list <=============>");
            logBuffer.append("PropKey : ");logBuffer.append(propName);logBuffer.append(" ------ ");
            // password values are not written to the log
            boolean isPassword = propName != null && propName.toLowerCase(Locale.ENGLISH).contains("password");
            logBuffer.append("PropValue : ");logBuffer.append(isPassword ? "********" : propValue);
            Logger.log(logBuffer.toString(), Logger.STATEMENT);
        }

        // A null name or value leaves every setting unchanged.
        if (propName == null || propValue == null)
        {
            return;
        }
        //system-temp-dir
        if ("system-temp-dir".equalsIgnoreCase(propName))
        {
            // the temp dir is only taken when systemDefault is false
            if (!systemDefault)
            {
                // Only an existing writable directory replaces mTmpDir; otherwise the previous
                // directory stays and a message is logged.
                File tempdir = new File(propValue);

                if (tempdir.isDirectory() && tempdir.canWrite())
                {
                    mTmpDir = propValue;
                }
                else
                {
                    Logger.log(propValue + " is not a directory or not writable.  Using system default temporary directory.", Logger.UNEXPECTED);
                }
            }
        }
        //pdf-document-no-field
        //remove-pdf-fields
        else if ("pdf-document-no-field".equalsIgnoreCase(propName) || "remove-pdf-fields".equalsIgnoreCase(propName))
        {
            // Any value other than true, in any case, turns field merging back on.
            if ("true".equalsIgnoreCase(propValue))
            {
                mAreFields = false;
            }
            else
            {
                mAreFields = true;
            }
        }
        else if (isSecurityProperty(propName))
        {
            // Every encryption property is collected here; they take effect only when the first
            // document creates the writer.
            if (mSecurityTable == null)
                mSecurityTable = new Properties();
            mSecurityTable.put(propName, propValue);
        }
        else if (propName.startsWith("font-substitute"))
        {
            // Unlike the other keys, this prefix match is case-sensitive.
            mFontSubProps.put(propName, propValue);
        }
        else if ("pdf_merge_dests".equalsIgnoreCase(propName))
        {
            // These options are true only for the text true in any case; any other value, such as
            // yes, sets them false.
            mMergeCatalogDests = "true".equalsIgnoreCase(propValue);
        }
        else if ("remove-existing-outlines".equalsIgnoreCase(propName))
        {
            mRemoveExistingOutlines = "true".equalsIgnoreCase(propValue);
        }
        else if ("hide-bip-version-number".equalsIgnoreCase(propName))
        {
            mHideBIPVersionNumber = "true".equalsIgnoreCase(propValue);
        }
    }

    private boolean isSecurityProperty(String propName)
    {
        return FPUtil.isEncryptionProperty(propName);
    }

    /**
     * Sets the locale used by the font controller.
     *
     * @param locale
     */
    public void setLocale(Locale locale)
    {
       // The Locale is turned into its string form by LocaleUtil and handled by the string
       // overload, which passes it to the font controller.
       setLocale(LocaleUtil.getLocaleString(locale));
    }
    
    /**
     * Sets the locale used by the font controller.
     *
     * @param locale String representation of the locale.
     */
    public void setLocale(String locale)
    {
        mFontFactory.setLocale(locale);
    }

    public String getTempDir()
    {
      return(mTmpDir);
    }

    public String getLocale()
    {
      return(mFontFactory.getLocale());
    }

    /**
     * Sets the outputstream to which the PDF should be written.
     *
     * @param os <code>java.io.OutputStream</code> to which the PDF should be written.
     */
    public void setOutput(OutputStream os)
    {
        // A stream that is already buffered is used as is and any other stream is wrapped; close
        // leaves it open for the caller unless a file output was also set.
        if (os instanceof BufferedOutputStream)
        {
            mOut = os;
        }
        else
        {
            mOut = new BufferedOutputStream(os);
        }
    }

    /**
     * Sets the destination file where PDF should be stored.
     *
     * @param outputFile <code>java.io.File</code> to which the PDF should be written.
     */
    public void setOutput(File outputFile)
      throws IOException
    {
        // The file is opened, and created or truncated, right away, even if no document is added
        // later.
        mOutputFile = outputFile.getCanonicalPath();
        mOut = new BufferedOutputStream(new FileOutputStream(mOutputFile));
    }

    /**
     *
     * @param posX The coordinates which indicate the position on the page where
     * the page number will be displayed. X-coordinate value of the position
     * @param posY The coordinates which indicate the position on the page where
     * the page number will be displayed. Y-coordinate value of the position
     */
    public void setPageNumberCoordinates(float posX, float posY)
    {
        // Coordinates are stored as strings, and calling this turns numbering on even at x 0,
        // because Float.toString(0) gives "0.0", which differs from the default "0" that
        // processDocument treats as off.
        if (mFontStruct == null)
            mFontStruct = new FontStruct();

        mFontStruct.posX = Float.toString(posX);
        mFontStruct.posY = Float.toString(posY);
    }

    /**
     * Sets the font information.
     *
     * @param adobeType1FontName Name of the Adobe type 1 font; other fonts fall back to Helvetica.
     * @param fontSize Size of the font.
     */
    public void setPageNumberFontInfo(String adobeType1FontName,
                                      float  fontSize)
    {
        // Font settings alone do not enable numbering, because posX keeps its default "0" until
        // coordinates or a background field set it.
        if (mFontStruct == null)
            mFontStruct = new FontStruct();

        if (mFontFactory.isAdobeType1Font(adobeType1FontName))
        {
            mFontStruct.adobeType1FontName = adobeType1FontName;
        }
        else
        {
            mFontStruct.adobeType1FontName = "Helvetica";
        }

        mFontStruct.fontSize = fontSize;
    }

    /**
     * The argument is initial pagenumber value.
     *
     * @param initialValue The argument is initial pagenumber value.
     *
     * @throws <code>IllegalArgumentException</code>.
     */
    public void setPageNumberValue(int initialValue)
        throws IllegalArgumentException
    {
        // A start index of 1 means numbering begins on the first merged page.
        setPageNumberValue(initialValue, 1);
    }

    /**
     * The argument is initial pagenumber value.
     *
     * @param initialValue The argument is initial pagenumber value.
     * @param startPageIndex
     *
     * @throws <code>IllegalArgumentException</code>.
     */
    public void setPageNumberValue(int initialValue, int startPageIndex)
        throws IllegalArgumentException
    {
        if (mFontStruct == null)
            mFontStruct = new FontStruct();
        try
        {
            // The initial value is stored before the index check, so it stays changed even when
            // the call then fails; any failure surfaces as an IllegalArgumentException with a
            // generic message.
            mFontStruct.initialValue = Integer.toString(initialValue);
            if (startPageIndex <= 0)
                throw new IllegalArgumentException("The startPageIndex argument can't be less or equal to 0");
            // Example: startPageIndex 3 is stored as "2", matching the mPageIdx of the third
            // merged page.
            mFontStruct.startPageIdx = Integer.toString(startPageIndex-1);
        }
        catch (Exception exc)
        {
            throw new IllegalArgumentException("The arguments are invalid");
        }
    }

    /**
     * Sets background PDF file on which pagenumber should be drawn
     *
     * @param inStream <code>java.io.InputStream</code> which contains background PDF document.
     */
    public void setBackground(InputStream inStream)
    {
        File tmpFile = null;
        PDFFile pdfFile = null;

        try
        {
            if (inStream == null)
                throw new NullPointerException("The background InputStream is null");
            // The stream is copied to a temporary file in mTmpDir so it can be opened as a
            // PDFFile; the finally block closes the PDF and deletes the file whatever happens.
            tmpFile = File.createTempFile("xdo", ".pdf", new File(mTmpDir));
            IOUtil.readWrite(inStream, new FileOutputStream(tmpFile), false, true);
            pdfFile = new PDFFile(tmpFile.getCanonicalPath(), null);
            PDFCatalog catalog = pdfFile.getRoot();

            // Without a form, a field list or a field named @pagenum@, only a message is logged
            // and the current page-number settings remain.
            PDFDictionary acroform = (PDFDictionary)catalog.get("/AcroForm", true);

            if (acroform == null)
            {
                Logger.log("The background document does not have form.", Logger.UNEXPECTED);
                return;
            }

            PDFArray fields = (PDFArray)acroform.get("/Fields", true);
            if (fields == null)
            {
                Logger.log("The background document does not have any form field.", Logger.UNEXPECTED);
                return;
            }

            PDFDictionary pnumField = null;

            for (int i = 0; i < fields.size(); i++)
            {
                PDFDictionary field = (PDFDictionary)fields.elementAt(i, true);
                // The field is matched by the value of its /T string.
                if ("@pagenum@".equals(((PDFString)field.get("/T", true)).getValue()))
                {
                    pnumField = field;
                    break;
                }
            }

            if (pnumField == null)
            {
                Logger.log("The background ocument does not have form field with name @pagenum@.", Logger.UNEXPECTED);
                return;
            }

            // Once the field is found, every earlier page-number setting is replaced by fresh
            // defaults, which the field then fills in.
            mFontStruct = new FontStruct();

            PDFArray kids = (PDFArray)pnumField.get("/Kids", true);
            if (kids != null)
            {
               // Entries of the first kid widget are copied onto the field, so /Rect, /DA and /V
               // can be read from the field even when they live on the widget.
               PDFDictionary pnumWidget = (PDFDictionary)kids.elementAt(0, true);
               for (Enumeration e = pnumWidget.keys(); e.hasMoreElements();)
               {
                        String name = (String)e.nextElement();
                        pnumField.put(name, pnumWidget.get(name, true));
               }
               pnumField.remove("Kids");
            }

            PDFDictionary drObj = (PDFDictionary)acroform.get("/DR", true);

            PDFDictionary formFont = null;
            if (drObj != null)
            {
                formFont = (PDFDictionary)drObj.get("/Font", true);
            }

            // The lower-left corner of /Rect gives the start position of the number.
            PDFArray rect = (PDFArray)pnumField.get("/Rect", true);
            if (rect != null)
            {
                mFontStruct.posX = rect.elementAt(0, true).toString();
                mFontStruct.posY = rect.elementAt(1, true).toString();
            }
            PDFString da = (PDFString)pnumField.get("/DA", true);
            PDFParser parser = null;
            PDFObject fontKey = null;
            PDFObject fontSize = null;
            if (da != null)
            {
                // The /DA string is parsed and its first two tokens are taken as the font resource
                // name and the font size, the usual order in a default appearance string such as
                // /Helv 12 Tf.
                parser = new PDFParser(da.getBinaryString(), pdfFile);
                fontKey = parser.nextObject();
                fontSize = parser.nextObject();
            }
            PDFDictionary fontObj = null;
            if (formFont != null && fontKey != null)
            {
                // The font resource name is looked up in the form's /DR font dictionary to get
                // /BaseFont, with the leading slash removed.
                fontObj = (PDFDictionary)formFont.get(fontKey.toString(), true);
            }
            String fontBaseName = null;
            if (fontObj != null)
            {
                fontBaseName = fontObj.get("/BaseFont", true).toString();
                if (fontBaseName.indexOf("/") == 0)
                    fontBaseName = fontBaseName.substring(1);
            }

            // Courier is used unless the base font is an Adobe Type 1 font.
            mFontStruct.adobeType1FontName = "Courier";
            if (fontBaseName != null && mFontFactory.isAdobeType1Font(fontBaseName))
            {
               mFontStruct.adobeType1FontName = fontBaseName;
            }

            // The size is read as an integer; a missing, non-numeric or zero size keeps 10.
            mFontStruct.fontSize = 10;
            if (fontSize != null && fontSize instanceof PDFNumber)
            {
               int val = ((PDFNumber)fontSize).getIntValue();

               if (val != 0)
                  mFontStruct.fontSize = val;
            }

            // /V becomes the initial page number, still a string, parsed when the first document
            // is processed.
            PDFObject initialValue = pnumField.get("/V", true);
            if (initialValue != null)
            {
                mFontStruct.initialValue = ((PDFString)initialValue).getValue();
            }
        }
        catch (NullPointerException npe)
        {
            // A NullPointerException, including the one for a null stream, reaches the caller;
            // every other exception is only logged, leaving whatever settings were made before it.
            throw npe;
        }
        catch (Exception exc)
        {
            Logger.log(exc);
        }
        finally
        {
            if (pdfFile != null)
            {
               try
               {
                  pdfFile.close();
               }
               catch (Exception e)
               {
                  Logger.log(e);
               }
               finally
               {
                  pdfFile = null;
               }
            }
            if (tmpFile != null)
                tmpFile.delete();
        }
    }

    /**
     * Adds image watermark.
     *
     * @param imageStream <code>java.io.InputStream</code> containing image watermark.
     * @param rectangleCoords <code>float []</code> array of length 4 which contains rectangle coordinates of the position of watermark.
     * Order of values :
     * <ul>
     * <li>lowerLeft_X,</li>
     * <li>lowerLeft_Y,</li>
     * <li>upperRight_X,</li>
     * <li>upperRight_Y</li>
     * </ul>
     */
    public void setImageWatermark(InputStream imageStream,
                                  float[]     rectangleCoords)
    {
        // The stream and coordinates are stored in the single watermark table for the watermark
        // helper; nothing is read from the stream here.
        mWatermarkTable.put("bg.Image.Value", imageStream);
        mWatermarkTable.put("bg.image.coords", rectangleCoords);
    }

    /**
     * Adds default text watermark.
     *
     * @param watermarkText <code>java.lang.String</code> containing text watermark.
     */
    public void setTextDefaultWatermark(String watermarkText)
    {
        mWatermarkTable.put(WATERMARK_TEXT_DEFAULT, watermarkText);
    }

    /**
     * Adds text watermark. The position is specified by two arguments given.
     * @param watermarkText <code>java.lang.String</code> containing text watermark.
     * @param startX <code>float</code>, x coordinate value of watermark text starting point.
     * @param startY <code>float</code>, y coordinate value of watermark text starting point.
     */
    public void setTextWatermark(String watermarkText,
                                 float startX, float startY)
    {
        mWatermarkTable.put(WATERMARK_TEXT, watermarkText);
        // Unlike setWatermarks, which takes an "x,y" string, the position is stored directly as a
        // float array.
        float[] startPos = {startX, startY};
        mWatermarkTable.put(WATERMARK_POSITION, startPos);
    }

    /**
     * Sets watermark text angle.
     * @param angDeg the angle of watermark text in degrees.
     */
    public void setTextWatermarkAngle(int angDeg)
    {
        // Stored as a string.
        mWatermarkTable.put(WATERMARK_ANGLE, Integer.toString(angDeg));
    }

    /**
     * Sets watermark text color. The color components red, green and blue values are expected in the range from 0 to 1.
     * @param red <code>float></code> red component of the RGB color value.
     * @param green <code>float></code> green color component of the RGB color value.
     * @param blue <code>float></code> blue color component of the RGB color value.
     */
    public void setTextWatermarkColor(float red, float green, float blue)
    {
       float[] textColor = new float[3];
       textColor[0] = red;
       textColor[1] = green;
       textColor[2] = blue;
       // Stored as a three-element float array, the same form convertTypes produces from an
       // "r,g,b" string.
       mWatermarkTable.put(WATERMARK_COLOR, textColor);
    }

    /**
     * Sets font information of watermark text
     * @param fontName <code>java.lang.String</code> watermark text font name.
     * @param fontSize <code>int</code> watermark text font size.
     */
    public void setTextWatermarkFont(String fontName,
                                     int    fontSize)
    {
        mWatermarkTable.put(WATERMARK_FONT, fontName);
        // Stored as an Integer, the same type convertTypes produces from a size string.
        mWatermarkTable.put(WATERMARK_FONT_SIZE, new Integer(fontSize));
    }

    /**
     * Sets multiple text watermarks.
     * @param watermarks array containing properties of multiple text watermarks.
     */
    public void setWatermarks(Hashtable[] watermarks)
    {
        // Replaces any earlier array; convertTypes changes the given tables in place.
        mWatermarkTables = convertTypes(watermarks);
    }

    /**
     * Sets the page on which watermark should be displayed.
     *
     * @param pageIndex <code>int</code> index of the page number on which watermark will be displayed.
     * @throws <code>IllegalArgumentException</code>.
     */
    public void setWatermarkTo(int pageIndex)
        throws IllegalArgumentException
    {
        try
        {
            // The one-based index becomes zero-based: 1 is stored as 0 and 0 as -1, while negative
            // arguments are rejected.
            if (--pageIndex < -1)
                throw new IllegalArgumentException("The pageIndex argument can't be less or equal to 0");
            mWatermarkTable.put(WATERMARK_TO, new Integer(pageIndex));
        }
        catch (Exception exc)
        {
            throw new IllegalArgumentException("The arguments are invalid");
        }
    }

    /**
     * Reads the whole InputStream into a temporary file. Then merges the data
     * from that file with data maintained in previous calls to this method.
     *
     * @param is  <code>java.io.InputStream</code> to read.
     */
    public void addDocument(InputStream is, String password)
        throws IOException, GeneralSecurityException
    {
        // The whole stream is copied to a temporary file first, which is deleted after the merge
        // even if the merge fails.
        File file = getTempFile(is);
        try
        {
            processDocument(getPDFFile(file, password));
        }
        finally
        {
            file.delete();
        }
    }

    public void addDocument(InputStream is)
        throws IOException, GeneralSecurityException
    {
        addDocument(is, null);
    }

    public void addDocument(File file, String password)
        throws IOException, GeneralSecurityException
    {
        // A file is read in place without a temporary copy.
        processDocument(getPDFFile(file, password));
    }

    public void addDocument(File file)
        throws IOException, GeneralSecurityException
    {
        addDocument(file, null);
    }

    public void addDocument(Object obj, String password)
        throws IOException, GeneralSecurityException
    {
        // Files, URLs and input streams are accepted; any other object is silently ignored.
        if (obj instanceof File)
        {
            addDocument((File)obj, password);
        }
        else if (obj instanceof URL)
        {
            // A URL's stream is opened and closed here and merged through the temporary-file path.
            InputStream is = null;
            try
            {
                is = ((URL)obj).openStream();
                addDocument(is, password);
            }
            finally
            {
                if (is != null)
                    is.close();
            }
        }
        else if (obj instanceof InputStream)
        {
            addDocument((InputStream)obj, password);
        }
    }

    public void addDocument(Object obj)
        throws IOException, GeneralSecurityException
    {
        addDocument(obj, null);
    }

    private PDFFile getPDFFile(File f, String userPassword)
        throws IOException, GeneralSecurityException
    {
        Properties docProps = new Properties();

        // Only a non-empty password is passed on, under pdf-open-password; with null or empty, no
        // password is given to the file.
        if (userPassword != null && userPassword.length() > 0)
        {
            PropsUtil.putString(docProps, "pdf-open-password", userPassword);
        }

        return new PDFFile(f.getCanonicalPath(), docProps);
    }

    private void processDocument(PDFFile pdfFile)
        throws IOException
    {
        // Without an output the input is closed and skipped, so documents added before setOutput
        // never reach the output.
        if (mOut == null)
        {
            Logger.log("OutputStream is not set", Logger.UNEXPECTED);
            pdfFile.close();
            return;
        }

        // The writer, its security handler and the page-number setup are created once, on the
        // first document, from the settings in effect at that moment.
        if (mWriter == null)
        {
            PDFWriterProps writerProps = getPDFWriterProps();
            mWriter = new PDFWriter(mOut, writerProps);
            setSecurity(mWriter, writerProps.mFileID);
            // Page numbers are set up only when posX differs from its default "0"; the font helper
            // receives the writer and returns the updated mObjNoOffset, so its objects take
            // numbers below the first document's range.
            if (mFontStruct != null && !("0".equals(mFontStruct.posX)))
            {
                String fontBaseName = mFontStruct.adobeType1FontName;
                HashMap<String, Object> fontTable = new HashMap<String, Object>(5);
                mObjNoOffset = PDF2PDFUtils.getFontTable(mFontFactory, mAllFontNames, fontBaseName,
                                                         mWriter, mObjNoOffset, fontTable);
                mPageNumberTable = new Hashtable<String, Object>();
                mPageNumberTable.put(WATERMARK_FONT, fontBaseName);
                mPageNumberTable.put("FontName", fontTable.get("FontName"));
                mPageNumberTable.put(WATERMARK_FONT_SIZE, new Float(mFontStruct.fontSize));
                mPageNumberTable.put("FieldValue", mFontStruct.initialValue);
                mPageNumberTable.put("pageNumberStartIdx", mFontStruct.startPageIdx);
                mPageNumberTable.put("FontKey", fontTable.get("FontKey"));

                String[] pageNumberStCoord = {"0", "0"};
                pageNumberStCoord[0] = mFontStruct.posX;
                pageNumberStCoord[1] = mFontStruct.posY;

                mPageNumberTable.put("pageNumberStartPos", pageNumberStCoord);

                try
                {
                   // A non-numeric initial value starts numbering at 1.
                   mPageNumber = Integer.parseInt((String)mPageNumberTable.get("FieldValue"));
                }
                catch (NumberFormatException nfe)
                {
                   mPageNumber = 1;
                }
                // Two small streams holding " q " and " Q " are written once and shared by every
                // numbered page; they share one dictionary whose /Length of 3 matches the three
                // bytes of each. Example: if mObjNoOffset is 4 here, they become objects 5 and 6
                // and the first document is shifted by 6.
                PDFDictionary dict = new PDFDictionary();
                dict.put("/Length", "3");
                PDFStream ref_q = new PDFStream(dict, " q ".getBytes("iso8859-1"));
                ref_q.setObjectNo(++mObjNoOffset);
                ref_q.setGenerationNo(0);
                mWriter.addObject(ref_q);
                mRef_q = ref_q.createReference();
                PDFStream ref_Q = new PDFStream(dict, " Q ".getBytes("iso8859-1"));
                ref_Q.setObjectNo(++mObjNoOffset);
                ref_Q.setGenerationNo(0);
                mWriter.addObject(ref_Q);
                mRef_Q = ref_Q.createReference();
            }
        }

        // mDocNo is incremented inside this log call, so removing or moving the call would break
        // the first-document check below.
        Logger.log("Start document[" + (++mDocNo) + "]: offset=" + mObjNoOffset, Logger.STATEMENT);
        try
        {
            PDFReader reader = new PDFReader(pdfFile);
            // The handler gets the current offset and the document's object count, and the reader
            // feeds it every object.
            DocMergeObjectHandler mergeHandler =
                       new DocMergeObjectHandler(mWriter, pdfFile.getNumberOfObjects(), mObjNoOffset);
            reader.setDocumentHandler(mergeHandler);
            reader.process();
            // Destinations are merged after the whole document is read, since the handler captures
            // them while reading.
            if (mMergeCatalogDests)
                mergeCatalogDests(mergeHandler.getDests());
            // Only the first document's Info dictionary is kept, renumbered like its other
            // objects, with /Producer and /ModDate overwritten; with hide-bip-version-number true
            // the producer text has no version number.
            if (mDocNo == 0)
            {
                PDFDictionary infoObj = pdfFile.getInfo();
                if (infoObj != null)
                    infoObj.setObjectNo(infoObj.getObjectNo() + mObjNoOffset);
                mWriter.setInfo(modifyDocSummary(infoObj, 
                    (mHideBIPVersionNumber ? "Oracle BI Publisher" : "Oracle BI Publisher 12.2.1.4.0")));
            }
            // The next document starts above every number this one used, including the objects the
            // handler created.
            mObjNoOffset = mergeHandler.getNextObjectNoOffset();

            Logger.log("End document[" + mDocNo + "]", Logger.STATEMENT);
        }
        finally
        {
            // The PDF file is closed even when reading fails.
            pdfFile.close();
        }
    }

    /**
     * This method should be called after finishing creation of
     * the document.
     */
    public void close()
        throws IOException, InterruptedException
    {
        // Without an output, never set or already closed, nothing is written, so a second call
        // returns at once.
        if (mOut == null)
        {
            return;
        }

        try
        {
            if (mRoot != null)
            {
                // When the output has a form, every registered top-level field is written and
                // listed in a new /Fields array, and the form dictionary itself is written as a
                // new object that the root refers to.
                if (mRoot.get("/AcroForm", false) != null)
                {
                    PDFArray fieldsArray = new PDFArray();
                    for (PDFObject field : mFields.values())
                    {
                        mWriter.addObject(field);
                        fieldsArray.addObject(field.createReference());
                    }

                    PDFDictionary acroform = (PDFDictionary) mRoot.get("/AcroForm", false);
                    acroform.put("/Fields", fieldsArray);

                    // The form dictionary takes the next number after everything allocated so far.
                    acroform.setObjectNo(++mObjNoOffset);
                    acroform.setGenerationNo(0);

                    mRoot.put("/AcroForm", new PDFRef(mObjNoOffset, 0));
                    mWriter.addObject(acroform);
                }

                if (mDests != null)
                {
                    // A /Dests dictionary still numbered -1 with generation -1, as an inline copy
                    // can be, gets a number above the highest one the writer has seen.
                    if (mDests.getObjectNo() == -1 && mDests.getGenerationNo() == -1)
                    {
                        mDests.setObjectNo(mWriter.getHighestObjectNo() + 1);
                        mDests.setGenerationNo(0);
                    }

                    mWriter.addObject(mDests);
                    mRoot.put("/Dests", mDests.createReference());
                }

                // Subset fonts are embedded before the page tree root and catalog are written.
                PDF2PDFUtils.embedSubsetTTF(mFontFactory, mWriter);

                // The page tree root is written only now because every document could change its
                // /Kids and /Count.
                mWriter.addObject(mPages);
                mWriter.setRoot(mRoot);
            }
        }
        finally
        {
            // The writer is closed and the font controller cleaned up in every case; a failure
            // while closing the writer is remembered and rethrown after cleanup.
            Exception closeError = null;
            try
            {
                if (mWriter != null)
                {
                    mWriter.close();
                }
            }
            catch (Exception e)
            {
                Logger.log(e);
                closeError = e;
            }
            if (mFontFactory != null)
            {
                mFontFactory.cleanup();
            }
            try
            {
                // The underlying stream is closed only when this class opened it from a file.
                if (mOut != null && mOutputFile != null)
                {
                    mOut.close();
                }
            }
            catch (Exception e)
            {
                Logger.log(e);
            }
            // Clearing the output makes later calls to close and processDocument do nothing.
            mOut = null;
            // An output that could not be finished is incomplete, so the caller is told.
            if (closeError != null)
                throw new IOException(closeError);
        }
    }

    private PDFWriterProps getPDFWriterProps()
    {
        PDFWriterProps writerProps = new PDFWriterProps();
        // With encryption settings, a file ID is built from pdf-fileid and the encryption level is
        // passed on; setSecurity later uses the same file ID.
        if (mSecurityTable != null)
        {
            writerProps.setProperty("pdf-fileid", FPUtil.createFileID((String)mSecurityTable.get("pdf-fileid"))[0]);
            writerProps.setProperty("pdf-encryption-level", (String)mSecurityTable.get("pdf-encryption-level"));
        }

        return writerProps;
    }

    private void setSecurity(PDFWriter writer, String fileIdStr)
        throws IOException
    {
        int pdfPermissions = 0;
        if (mSecurityTable == null)
        {
            Logger.log(this, "No security Property is specified.", Logger.STATEMENT);
            return;
        }

        String pdfSecurity = (String)mSecurityTable.get("pdf-security");
        // Security is off when pdf-security is missing, empty or false; any other value turns it
        // on.
        if (pdfSecurity == null || "".equals(pdfSecurity) || "false".equals(pdfSecurity))
        {
            Logger.log(this, "PDF security is disabled.", Logger.STATEMENT);
            return;
        }

        String pdfEncLevelString = (String)mSecurityTable.get("pdf-encryption-level");
        // Defaults are 128-bit AES with revision 4; only level 1 switches to 128-bit RC4 with
        // revision 3, and any other level string keeps the default.
        int pdfEncryptionLevel = 2;// 0-40 bits  1-128 bits RC4  2(default)-128 bits AES

        int revision = 4;  // security handler revision
        int keyLength = 128;  // key length in bits
        int algorithm = PDFStandardSecurity.ALGORITHM_AES;  // AES unless level 1 is requested

        if (pdfEncLevelString != null)
        {
            if(pdfEncLevelString.equals("1"))
            {
                pdfEncryptionLevel = 1;
                revision = 3;
                keyLength = 128;
                algorithm = PDFStandardSecurity.ALGORITHM_RC4;
            }
        }

        // A missing open password is passed as an empty string, while the permissions password is
        // passed as it is, possibly null.
        String pdfOpenPW = (String)mSecurityTable.get("pdf-open-password");
        if (pdfOpenPW == null)
            pdfOpenPW = "";
        String pdfOwnerPW = (String)mSecurityTable.get("pdf-permissions-password");

        switch (pdfEncryptionLevel)
        {
            case 0:
            {
                String pdfNoPrinting = (String)mSecurityTable.get("pdf-no-printing");
                boolean noPrinting = ((pdfNoPrinting != null) && (!"false".equals(pdfNoPrinting)));

                String pdfNoChange = (String)mSecurityTable.get("pdf-no-changing-the-document");
                boolean noChange = ((pdfNoChange != null) && (!"false".equals(pdfNoChange)));

                String pdfNoCCEDA = (String)mSecurityTable.get("pdf-no-cceda");
                boolean noCCEDA = ((pdfNoCCEDA != null) && (!"false".equals(pdfNoCCEDA)));

                String pdfNoACCFF = (String)mSecurityTable.get("pdf-no-accff");
                boolean noACCFF = ((pdfNoACCFF != null) && (!"false".equals(pdfNoACCFF)));
                pdfPermissions = PDFPermissions.get40BitPermissions(noPrinting, noChange, noCCEDA, noACCFF);

                break;
            } // 40 bits

            case 1:
            case 2:
            {

                // Printing and change levels are integers; a missing or non-numeric value gives 0.
                String pdfPrintingAllowed = (String)mSecurityTable.get("pdf-printing-allowed");
                int printingAllowed = 0;
                if (pdfPrintingAllowed != null)
                {
                    try
                    {
                        printingAllowed = Integer.parseInt(pdfPrintingAllowed);
                    }
                    catch (Exception exc)
                    {
                        // Do nothing
                    }
                }

                String pdfChangesAllowed = (String)mSecurityTable.get("pdf-changes-allowed");
                int changesAllowed = 0;
                if (pdfChangesAllowed != null)
                {
                    try
                    {
                        changesAllowed = Integer.parseInt(pdfChangesAllowed);
                    }
                    catch (Exception exc)
                    {
                        // Do nothing
                    }
                }

                // Copying is allowed when the setting is present and not false.
                String pdfEnableCopying = (String)mSecurityTable.get("pdf-enable-copying");
                boolean enableCopying = ((pdfEnableCopying != null) && (!"false".equals(pdfEnableCopying)));
                String pdfScreenReader = (String)mSecurityTable.get("pdf-enable-accessibility");
                // setting screen reder is enabled by default
                boolean screenReader  = ((pdfScreenReader == null) || "true".equals(pdfScreenReader));
                // Screen-reader access stays on when the setting is absent, but any value other
                // than true, such as yes, turns it off.
                pdfPermissions = PDFPermissions.get128BitPermissions(printingAllowed, changesAllowed,
                    enableCopying, screenReader);

                break;
            } // 128 bits
        } // switch

        PDFStandardSecurity security = null;
        try
        {
            // The file ID string is turned back into bytes for the security handler.
            security = new PDFStandardSecurity(pdfOpenPW, pdfOwnerPW, FPUtil.convertToByteArrayFromFileID(fileIdStr),
                    revision, pdfPermissions, keyLength, true, algorithm);
        }
        catch (Exception exc)
        {
            // Encryption was asked for, so the output is not written without it.
            Logger.log(exc);
            throw new IOException(exc);
        }

        // The handler is set right after the writer is created and before any object is added.
        writer.setSecurity(security);
    }

    private File getTempFile(InputStream is)
        throws IOException
    {
        // The file goes into the canonical form of mTmpDir; the caller deletes it.
        File tmpFile = File.createTempFile(
                           "xdo", ".pdf",
                           new File(new File(mTmpDir).getCanonicalPath()));
        IOUtil.readWrite(is, new FileOutputStream(tmpFile));

        return tmpFile;
    }

    private Hashtable[] convertTypes(Hashtable[] watermarks)
    {
       // Tables are changed in place; settings arrive as strings and are turned into the types the
       // watermark helper reads.
       if (watermarks == null || watermarks.length == 0)
           return watermarks;

       int size = watermarks.length;

       for (int i = 0; i < size; i++)
       {
           try
           {
               // A table with neither text nor default text is replaced by null, so addWatermark
               // skips it.
               if (watermarks[i].get(WATERMARK_TEXT) == null &&
                   watermarks[i].get(WATERMARK_TEXT_DEFAULT) == null)
               {
                   watermarks[i] = null;
               }
               else
               {

                   try
                   {
                       // Example: "100, 200" becomes {100.0, 200.0}, and a value with a different
                       // number of parts becomes {0, 0}; a parse error or a non-String value
                       // leaves the setting unchanged and is logged.
                       String startPos = (String)watermarks[i].get(WATERMARK_POSITION);
                       if (startPos != null && !"".equals(startPos))
                       {
                           StringTokenizer tokenizer = new StringTokenizer(startPos, ",");
                           int tokenNum = tokenizer.countTokens();
                           float[] pos = new float[2];
                           if (tokenNum == 2)
                           {
                               pos[0] = Float.parseFloat(tokenizer.nextToken().trim());
                               pos[1] = Float.parseFloat(tokenizer.nextToken().trim());
                           }
                           else
                           {
                               pos[0] = 0;
                               pos[1] = 0;
                           }

                           watermarks[i].put(WATERMARK_POSITION, pos);
                       }
                   }
                   catch (Exception exc)
                   {
                       Logger.log(this, "watermark position is specified incorrectly.", Logger.STATEMENT);
                       Logger.log(this, exc, Logger.STATEMENT);
                   }

                   try
                   {
                       String watermarkColor = (String)watermarks[i].get(WATERMARK_COLOR);
                       if (watermarkColor != null)
                       {
                           StringTokenizer tokenizer = new StringTokenizer(watermarkColor, ",");

                           int tokenNum = tokenizer.countTokens();
                           // Only exactly three parts are converted; any other value stays as the
                           // original string.
                           if (tokenNum == 3)
                           {
                               float[] color = new float[3];
                               color[0] = Float.parseFloat(tokenizer.nextToken().trim());
                               color[1] = Float.parseFloat(tokenizer.nextToken().trim());
                               color[2] = Float.parseFloat(tokenizer.nextToken().trim());
                               watermarks[i].put(WATERMARK_COLOR, color);
                           }
                       }
                   }
                   catch (Exception exc)
                   {
                       Logger.log(this, "watermark color is specified incorrectly.", Logger.STATEMENT);
                       Logger.log(this, exc, Logger.STATEMENT);
                   }

                   try
                   {
                       String watermarkTo = (String)watermarks[i].get(WATERMARK_TO);
                       if (watermarkTo != null)
                       {
                           // One-based to zero-based: "2" becomes 1, while a negative number stays
                           // as the original string.
                           int value = Integer.parseInt(watermarkTo);
                           if (value >= 0)
                               watermarks[i].put(WATERMARK_TO, new Integer(--value));
                       }
                   }
                   catch (Exception exc)
                   {
                       Logger.log(this, "watermark_to is specified incorrectly.", Logger.STATEMENT);
                       Logger.log(this, exc, Logger.STATEMENT);
                   }

                   try
                   {
                       String watermarkFontSize = (String)watermarks[i].get(WATERMARK_FONT_SIZE);
                       if (watermarkFontSize != null)
                       {
                           // The size string becomes an Integer; a non-numeric size is logged and
                           // left as a string.
                           watermarks[i].put(WATERMARK_FONT_SIZE, new Integer(watermarkFontSize));
                       }
                   }
                   catch (Exception exc)
                   {
                       Logger.log(this, "watermark font size is specified incorrectly.", Logger.STATEMENT);
                       Logger.log(this, exc, Logger.STATEMENT);
                   }
               }
           }
           catch (Exception exc)
           {
                // Each conversion has its own try block, so one bad setting leaves the others
                // converted; this outer handler catches failures of the text check itself.
                Logger.log("Watermark value setting is incorrect, thus, it's not drawn", Logger.EXCEPTION);
                Logger.log(this, exc);
           }
       }
       return watermarks;
    }

    private void mergeCatalogDests(PDFDictionary docDests)
    {
        if (docDests != null)
        {
            // The first captured dictionary becomes the merged one, and later ones are added into
            // it with putAll.
            if (mDests == null)
                mDests = docDests;
            else
                mDests.putAll(docDests, false);
        }
    }

    private PDFObject modifyDocSummary(PDFDictionary info, String producer)
    {
        // Without an Info dictionary the writer gets a PDF null.
        if (info == null) return new PDFNull();

        // set producer to PDF summary
        info.put("/Producer", "("+oracle.xdo.common.pdf.PDFString.escape(producer)+")");

        // set default ModDate to document summary
        String modDateStr =  System.getProperty("qa_mod_date");
        String modDate = null;
        // A non-empty qa_mod_date system property is used verbatim as the modification date.
        if ((modDateStr != null) && (!"".equals(modDateStr)))
        {
            Logger.log("Document ModDate is specified by custom value.", Logger.EXCEPTION);
            modDate = modDateStr;
        }
        else
        {
            // Otherwise the date is built as D: followed by year, month and day, month and day
            // padded to two digits; Calendar.MONTH is zero-based, so index 2 becomes "03".
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            modDate = "D:" + Integer.toString(cal.get(Calendar.YEAR));

            String month = Integer.toString(cal.get(Calendar.MONTH) + 1);
            month = ((month.length() == 1)? ("0" + month) : month);
            String date = Integer.toString(cal.get(Calendar.DATE));
            date = ((date.length() == 1)? ("0" + date) : date);

            modDate += month + date;
        }
        // Escaped and wrapped in parentheses as a PDF literal string.
        info.put("/ModDate", "("+oracle.xdo.common.pdf.PDFString.escape(modDate)+")");

        return info;
    }
}
