// Stand-in for the vendor-modified MuPDF Document (com.artifex.mupdf.fitz): opens, edits and saves PDF
// files with pdfbox-android. signSignature (the vendor's CA signing format) is a plain stand-in that
// writes no signature; everything else does the work. Page space is MuPDF's (points, y downwards).
package com.artifex.mupdf.fitz;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.android.AndroidImage;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSObject;
import com.tom_roush.pdfbox.cos.COSString;
import com.tom_roush.pdfbox.cos.COSUpdateInfo;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;
import com.tom_roush.pdfbox.pdfparser.PDFStreamParser;
import com.tom_roush.pdfbox.pdfwriter.ContentStreamWriter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.PDEncryption;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardSecurityHandler;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDChoice;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDComboBox;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDRadioButton;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTerminalField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Document {
    /** Marked-content tag around the watermarks this class draws, so clearWaterMark finds them. */
    private static final COSName WATERMARK = COSName.getPDFName("HQWatermark");

    PDDocument pd;
    /** The file's bytes as opened; null for a new document. */
    byte[] source;
    /** True when the file opens only with a password (stays true once one is given, as in MuPDF). */
    boolean locked;
    /** The passwords that opened the file, so asking again does not read it again. */
    private final Set<String> passwords = new java.util.HashSet<>();

    Document() {
        ready();
    }

    /** pdfbox-android reads its fonts and tables through the application's context. */
    static void ready() {
        if (PDFBoxResourceLoader.isReady()) {
            return;
        }
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null) {
                PDFBoxResourceLoader.init((android.content.Context) application);
            }
        } catch (ReflectiveOperationException ignored) {
            // Without a context pdfbox-android falls back to its class path resources.
        }
    }

    public static Document openDocument(String filename) {
        return new PDFDocument(read(filename));
    }

    static byte[] read(String filename) {
        try (InputStream in = new FileInputStream(filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("cannot open document: " + filename, e);
        }
    }

    /** The document opened with password, or null when the password does not open it. */
    static PDDocument load(byte[] bytes, String password) {
        try {
            return PDDocument.load(bytes, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            return null;
        } catch (IOException e) {
            throw new RuntimeException("cannot read document", e);
        }
    }

    static void close(PDDocument document) {
        try {
            document.close();
        } catch (IOException ignored) {
            // nothing is left to release
        }
    }

    PDDocument doc() {
        if (pd == null) {
            throw new IllegalStateException("document needs a password");
        }
        return pd;
    }

    public boolean needsPassword() {
        return locked;
    }

    /** True when password opens the document (always for a document without a password). */
    public boolean authenticatePassword(String password) {
        if (source == null || (pd != null && !pd.isEncrypted())) {
            return true;
        }
        if (pd != null && passwords.contains(password)) {
            return true;
        }
        PDDocument opened = load(source, password);
        if (opened == null) {
            return false;
        }
        keep(opened, password);
        return true;
    }

    private void keep(PDDocument opened, String password) {
        passwords.add(password);
        if (pd == null) {
            pd = opened;
        } else {
            close(opened);
        }
    }

    /**
     * MuPDF's password result: 0 wrong, 1 no password needed, otherwise bit 2 for the open (user)
     * password and bit 4 for the edit (owner) password. A right password also opens the document.
     */
    public int HQauthenticatePassword(String password) {
        if (source == null || (pd != null && !pd.isEncrypted())) {
            return 1;
        }
        PDDocument opened = load(source, password);
        if (opened == null) {
            return 0;
        }
        int result = passwordKind(opened, password == null ? "" : password);
        keep(opened, password);
        return result;
    }

    /** 2 when password is the open (user) password, plus 4 when it is the edit (owner) password. */
    private static int passwordKind(PDDocument opened, String password) {
        PDEncryption encryption = opened.getEncryption();
        if (!StandardSecurityHandler.FILTER.equals(encryption.getFilter())) {
            return 2;
        }
        COSArray ids = opened.getDocument().getDocumentID();
        byte[] id = ids != null && ids.size() > 0 && ids.getObject(0) instanceof COSString
                ? ((COSString) ids.getObject(0)).getBytes() : new byte[0];
        StandardSecurityHandler handler = new StandardSecurityHandler();
        try {
            byte[] user = encryption.getUserKey(), owner = encryption.getOwnerKey();
            int permissions = encryption.getPermissions(), revision = encryption.getRevision();
            int length = encryption.getLength() / 8;
            boolean metadata = encryption.isEncryptMetaData();
            return (handler.isUserPassword(password, user, owner, permissions, id, revision, length, metadata) ? 2 : 0)
                    | (handler.isOwnerPassword(password, user, owner, permissions, id, revision, length, metadata) ? 4 : 0);
        } catch (IOException e) {
            return 0;
        }
    }

    /** Non-zero when the document has an edit (owner) password that is not empty. */
    public int HQhaveEditPWD() {
        if (source == null || (pd != null && !pd.isEncrypted())) {
            return 0;
        }
        PDDocument plain = load(source, "");
        if (plain == null) {
            return 1;
        }
        int kind = passwordKind(plain, "");
        close(plain);
        return (kind & 4) != 0 ? 0 : 1;
    }

    /** 1 when the file's permissions let its form be filled in, else 0. */
    public static int checkCanEditForm(String filename, String password) {
        Document document = openDocument(filename);
        try {
            if (document.needsPassword() && !document.authenticatePassword(password)) {
                return 0;
            }
            return document.doc().getCurrentAccessPermission().canFillInForm() ? 1 : 0;
        } finally {
            document.destroy();
        }
    }

    public int countPages() {
        return doc().getNumberOfPages();
    }

    public Page loadPage(int number) {
        return new PDFPage(this, doc().getPage(number));
    }

    public void destroy() {
        if (pd != null) {
            close(pd);
        }
        pd = null;
        source = null;
    }

    /** The Info dictionary's text entries. */
    public Map<String, String> getMetadata() {
        Map<String, String> metadata = new LinkedHashMap<>();
        COSDictionary info = doc().getDocumentInformation().getCOSObject();
        for (Map.Entry<COSName, COSBase> entry : info.entrySet()) {
            COSBase value = entry.getValue() instanceof COSObject
                    ? ((COSObject) entry.getValue()).getObject() : entry.getValue();
            if (value instanceof COSString) {
                metadata.put(entry.getKey().getName(), ((COSString) value).getString());
            }
        }
        return metadata;
    }

    public void editMetadata(String key, String value) {
        doc().getDocumentInformation().setCustomMetadataValue(key, value);
    }

    /**
     * Writes the document to path. Options (comma separated): encrypt=none|keep|aes-256|aes-128|rc4-128|rc4-40,
     * permissions=word,word... (print, modify, annotate, form, assemble, copy, accessibility, print-hq),
     * owner-password=, user-password=, incremental. The compress options are always in effect. A file
     * that keeps its encryption, or (with incremental) its signatures, is written as the original file
     * plus an update holding every object: pdfbox re-encrypts only with passwords it was given, and
     * signatures stay valid only over unchanged bytes. Any other file is written whole.
     */
    public void save(String path, String options) {
        Map<String, List<String>> option = options(options);
        PDDocument document = doc();
        String encrypt = first(option, "encrypt");
        try {
            if ("none".equals(encrypt)) {
                document.setAllSecurityToBeRemoved(true);
            } else if (encrypt != null && !"keep".equals(encrypt)) {
                protect(document, encrypt, option);
            }
            boolean keepEncryption = document.isEncrypted() && !document.isAllSecurityToBeRemoved()
                    && !document.getEncryption().getSecurityHandler().hasProtectionPolicy();
            File target = new File(path);
            File temporary = new File(target.getPath() + ".saving");
            boolean keepSignatures = option.containsKey("incremental") && !document.getSignatureDictionaries().isEmpty();
            if (source != null && (keepEncryption || keepSignatures)) {
                markAll(document.getDocument().getTrailer(), Collections.newSetFromMap(new IdentityHashMap<>()));
                try (OutputStream out = new FileOutputStream(temporary)) {
                    document.saveIncremental(out);
                }
            } else {
                document.save(temporary);
            }
            if (!temporary.renameTo(target)) {
                throw new IOException("cannot write " + path);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, List<String>> options(String options) {
        Map<String, List<String>> option = new LinkedHashMap<>();
        List<String> last = null;
        for (String token : options == null ? new String[0] : options.split(",")) {
            token = token.trim();
            int equals = token.indexOf('=');
            if (equals >= 0) {
                last = new ArrayList<>();
                last.add(token.substring(equals + 1));
                option.put(token.substring(0, equals), last);
            } else if (!token.isEmpty() && last != null && option.containsKey("permissions")
                    && last == option.get("permissions")) {
                last.add(token);
            } else if (!token.isEmpty()) {
                option.put(token, new ArrayList<String>());
                last = null;
            }
        }
        return option;
    }

    private static String first(Map<String, List<String>> option, String key) {
        List<String> values = option.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static void protect(PDDocument document, String method, Map<String, List<String>> option)
            throws IOException {
        AccessPermission permission = new AccessPermission(0);
        List<String> words = option.get("permissions");
        if (words != null) {
            permission.setCanPrint(words.contains("print"));
            permission.setCanModify(words.contains("modify"));
            permission.setCanModifyAnnotations(words.contains("annotate"));
            permission.setCanFillInForm(words.contains("form"));
            permission.setCanAssembleDocument(words.contains("assemble"));
            permission.setCanExtractContent(words.contains("copy"));
            permission.setCanExtractForAccessibility(words.contains("accessibility"));
            permission.setCanPrintDegraded(words.contains("print-hq"));
        }
        String owner = first(option, "owner-password");
        String user = first(option, "user-password");
        StandardProtectionPolicy policy = new StandardProtectionPolicy(owner == null ? "" : owner,
                user == null ? "" : user, permission);
        policy.setEncryptionKeyLength(method.endsWith("256") ? 256 : method.endsWith("40") ? 40 : 128);
        policy.setPreferAES(method.startsWith("aes"));
        document.setAllSecurityToBeRemoved(false);
        document.protect(policy);
    }

    /** Flags every object reachable from base as changed, so an incremental save writes them all. */
    private static void markAll(COSBase base, Set<COSBase> seen) {
        if (base == null || !seen.add(base)) {
            return;
        }
        if (base instanceof COSUpdateInfo) {
            ((COSUpdateInfo) base).setNeedToBeUpdated(true);
        }
        if (base instanceof COSObject) {
            markAll(((COSObject) base).getObject(), seen);
        } else if (base instanceof COSDictionary) {
            for (COSBase value : ((COSDictionary) base).getValues()) {
                markAll(value, seen);
            }
        } else if (base instanceof COSArray) {
            for (COSBase value : (COSArray) base) {
                markAll(value, seen);
            }
        }
    }

    /**
     * Rewrites the file at path without its older revisions: -1 when it cannot be opened with
     * password, 1 when it was rewritten (open it again), 0 when there is nothing to drop (one
     * revision) or dropping would spoil signatures or encryption.
     */
    public int garbageCollect(String path, String password) {
        if (pd == null && !authenticatePassword(password)) {
            return -1;
        }
        try {
            if (source == null || revisions(source) < 2 || pd.isEncrypted()
                    || !pd.getSignatureDictionaries().isEmpty()) {
                return 0;
            }
            save(path, "");
            return 1;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private static int revisions(byte[] bytes) {
        int count = 0;
        for (int i = 0; i + 5 <= bytes.length; i++) {
            if (bytes[i] == '%' && bytes[i + 1] == '%' && bytes[i + 2] == 'E' && bytes[i + 3] == 'O'
                    && bytes[i + 4] == 'F') {
                count++;
            }
        }
        return count;
    }

    /** Inserts count empty pages of size mediabox (rotated by rotate degrees) before page at. */
    public void createPage(Rect mediabox, int rotate, int at, int count) {
        PDDocument document = doc();
        for (int i = 0; i < count; i++) {
            PDPage page = new PDPage(new PDRectangle(mediabox.x1 - mediabox.x0, mediabox.y1 - mediabox.y0));
            page.setRotation(rotate);
            if (at + i >= document.getNumberOfPages()) {
                document.addPage(page);
            } else {
                document.getPages().insertBefore(page, document.getPage(at + i));
            }
        }
    }

    /** Places the image file at rect of the page, turned by angle degrees (clockwise) about its centre. */
    public void addImage(Rect rect, int pageIndex, int reserved, float angle, String imagePath, int alpha) {
        try {
            drawImage(rect, pageIndex, angle, PDImageXObject.createFromFile(imagePath, doc()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Places the Bitmap at rect of the page, turned by angle degrees (clockwise) about its centre. */
    public void addImageRaw(Rect rect, int pageIndex, int reserved, float angle, AndroidImage image, int alpha) {
        try {
            drawImage(rect, pageIndex, angle, LosslessFactory.createFromImage(doc(), image.bitmap));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void drawImage(Rect rect, int pageIndex, float angle, PDImageXObject image) throws IOException {
        Page page = loadPage(pageIndex);
        try (PDPageContentStream stream = open(page, PDPageContentStream.AppendMode.APPEND)) {
            rotate(stream, angle, (rect.x0 + rect.x1) / 2, (rect.y0 + rect.y1) / 2);
            stream.drawImage(image, new com.tom_roush.pdfbox.util.Matrix(rect.x1 - rect.x0, 0, 0,
                    rect.y0 - rect.y1, rect.x0, rect.y1));
        }
    }

    /** A content stream on the page whose coordinates are page space. */
    private PDPageContentStream open(Page page, PDPageContentStream.AppendMode mode) throws IOException {
        PDPageContentStream stream = new PDPageContentStream(pd, page.page, mode, true,
                mode == PDPageContentStream.AppendMode.APPEND);
        stream.transform(page.toPdf());
        return stream;
    }

    private static void rotate(PDPageContentStream stream, float degrees, float x, float y) throws IOException {
        if (degrees != 0) {
            stream.transform(com.tom_roush.pdfbox.util.Matrix.getRotateInstance(Math.toRadians(degrees), x, y));
        }
    }

    private void color(PDPageContentStream stream, int color, float alpha) throws IOException {
        stream.setNonStrokingColor((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
        float opacity = alpha * ((color >>> 24) / 255f);
        if (opacity < 1) {
            PDExtendedGraphicsState state = new PDExtendedGraphicsState();
            state.setNonStrokingAlphaConstant(opacity);
            stream.setGraphicsStateParameters(state);
        }
    }

    /** Fills the path (page space) on the page with color (ARGB). */
    public void addPath(Path path, int pageIndex, int color, int reserved) {
        if (path.isEmpty()) {
            return;
        }
        try (PDPageContentStream stream = open(loadPage(pageIndex), PDPageContentStream.AppendMode.APPEND)) {
            color(stream, color, 1);
            path.writeTo(stream);
            stream.fill();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes count lines of text: line i starts on its baseline at points[i]; all of them are turned
     * by degree (clockwise) about center (page space, as the text's record keeps them).
     */
    public void addText(Point[] points, int pageIndex, String[] texts, int count, Point center, int color,
                        float size, String fontPath, int reserved, float degree, int alpha) {
        Page page = loadPage(pageIndex);
        try (PDPageContentStream stream = open(page, PDPageContentStream.AppendMode.APPEND)) {
            PDFont font = font(fontPath);
            color(stream, color, 1);
            rotate(stream, degree, center.x, center.y);
            for (int i = 0; i < count; i++) {
                text(stream, font, size, texts[i], points[i].x, points[i].y, 0);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Writes text with its baseline starting at (x, y) of page space, turned by degrees about that point. */
    private static void text(PDPageContentStream stream, PDFont font, float size, String text, float x, float y,
                             float degrees) throws IOException {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        stream.beginText();
        stream.setTextMatrix(new com.tom_roush.pdfbox.util.Matrix(cos, sin, sin, -cos, x, y));
        for (Map.Entry<PDFont, String> run : runs(font, text)) {
            stream.setFont(run.getKey(), size);
            stream.showText(run.getValue());
        }
        stream.endText();
    }

    /**
     * The text cut into runs, each character in the first of font and Helvetica that holds it (a CJK font may hold
     * no Latin glyphs), '?' where neither does.
     */
    private static List<Map.Entry<PDFont, String>> runs(PDFont font, String text) {
        List<Map.Entry<PDFont, String>> runs = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            String one = new String(Character.toChars(codePoint));
            PDFont holder = encodes(font, one) ? font : encodes(PDType1Font.HELVETICA, one) ? PDType1Font.HELVETICA : null;
            if (holder == null) {
                holder = encodes(font, "?") ? font : PDType1Font.HELVETICA;
                one = "?";
            }
            Map.Entry<PDFont, String> last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
            if (last != null && last.getKey() == holder) {
                last.setValue(last.getValue() + one);
            } else {
                runs.add(new AbstractMap.SimpleEntry<>(holder, one));
            }
            i += Character.charCount(codePoint);
        }
        return runs;
    }

    private static boolean encodes(PDFont font, String one) {
        try {
            font.encode(one);
            return true;
        } catch (IllegalArgumentException | IOException e) {
            return false;
        }
    }

    private static float width(PDFont font, float size, String text) throws IOException {
        float width = 0;
        for (Map.Entry<PDFont, String> run : runs(font, text)) {
            width += run.getKey().getStringWidth(run.getValue()) / 1000 * size;
        }
        return width;
    }

    /** The fonts this document has loaded, by path (null: no font file given), so each is embedded once. */
    private final Map<String, PDFont> fonts = new HashMap<>();

    private PDFont font(String path) {
        return fonts.computeIfAbsent(path, this::loadFont);
    }

    /** The TrueType font at path, else a system font with CJK glyphs, else the app's CJK font (assets), else Helvetica. */
    private PDFont loadFont(String path) {
        String[] candidates = {path, "/system/fonts/NotoSansSC-Regular.ttf", "/system/fonts/DroidSansFallbackFull.ttf",
                "/system/fonts/DroidSansFallback.ttf"};
        for (String candidate : candidates) {
            if (candidate != null && new File(candidate).isFile()) {
                try {
                    return PDType0Font.load(pd, new File(candidate));
                } catch (IOException | RuntimeException ignored) {
                    // not a TrueType font pdfbox can embed; try the next one
                }
            }
        }
        try (InputStream in = PDFBoxResourceLoader.getStream("PingFang.ttf")) {
            return PDType0Font.load(pd, in);
        } catch (IOException | RuntimeException ignored) {
            // the app's assets hold no CJK font
        }
        return PDType1Font.HELVETICA;
    }

    /**
     * Writes header and footer texts at the corners and middles of the page, inside the margins. A text in
     * {@code <<…>>} is a page number: in it 1 stands for the page's number and 页数 for the page count
     * ({@code <<第 1/页数页>>} is 第 2/3页 on the second of three pages).
     */
    public void addHeaderFooter(int pageIndex, String topLeft, String topCenter, String topRight, String bottomLeft,
                                String bottomCenter, String bottomRight, int fontSize, int fontColor,
                                float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
        Page page = loadPage(pageIndex);
        float width = page.getPdfWidth(), height = page.getPdfHeight();
        try (PDPageContentStream stream = open(page, PDPageContentStream.AppendMode.APPEND)) {
            PDFont font = font(null);
            color(stream, fontColor, 1);
            String[] texts = {topLeft, topCenter, topRight, bottomLeft, bottomCenter, bottomRight};
            for (int i = 0; i < texts.length; i++) {
                if (texts[i] == null || texts[i].isEmpty()) {
                    continue;
                }
                if (texts[i].startsWith("<<") && texts[i].endsWith(">>")) {
                    texts[i] = texts[i].substring(2, texts[i].length() - 2).replace("1", String.valueOf(pageIndex + 1))
                            .replace("页数", String.valueOf(countPages()));
                }
                float textWidth = width(font, fontSize, texts[i]);
                float x = i % 3 == 0 ? leftMargin : i % 3 == 1 ? (width - textWidth) / 2 : width - rightMargin - textWidth;
                float y = i < 3 ? topMargin + fontSize : height - bottomMargin;
                text(stream, font, fontSize, texts[i], x, y, 0);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Covers the page with text tiles, each turned by rotate degrees (clockwise), xMargin and yMargin
     * apart; overlay 1 draws them over the page content, otherwise under it.
     */
    public void addWaterMark(int pageIndex, String text, int fontSize, int fontColor, float alpha, float xMargin,
                             float yMargin, int rotate, int overlay) {
        Page page = loadPage(pageIndex);
        try (PDPageContentStream stream = open(page, overlay == 1
                ? PDPageContentStream.AppendMode.APPEND : PDPageContentStream.AppendMode.PREPEND)) {
            PDFont font = font(null);
            float stepX = width(font, fontSize, text) + xMargin, stepY = fontSize + yMargin;
            stream.beginMarkedContent(WATERMARK);
            color(stream, fontColor, alpha);
            for (float y = fontSize; y < page.getPdfHeight() + stepY; y += Math.max(stepY, 1)) {
                for (float x = 0; x < page.getPdfWidth(); x += Math.max(stepX, 1)) {
                    text(stream, font, fontSize, text, x, y, rotate);
                }
            }
            stream.endMarkedContent();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Shows text rows x columns times on every page (in this open document), turned by angle degrees. */
    public void insertWaterMarkText(String text, int color, float size, float angle, int rows, int columns) {
        try {
            PDFont font = font(null);
            float textWidth = width(font, size, text);
            for (int i = 0; i < countPages(); i++) {
                Page page = loadPage(i);
                float cellWidth = page.getPdfWidth() / Math.max(columns, 1);
                float cellHeight = page.getPdfHeight() / Math.max(rows, 1);
                try (PDPageContentStream stream = open(page, PDPageContentStream.AppendMode.APPEND)) {
                    stream.beginMarkedContent(WATERMARK);
                    color(stream, color, 1);
                    for (int row = 0; row < rows; row++) {
                        for (int column = 0; column < columns; column++) {
                            float x = (column + 0.5f) * cellWidth, y = (row + 0.5f) * cellHeight;
                            stream.saveGraphicsState();
                            rotate(stream, angle, x, y);
                            text(stream, font, size, text, x - textWidth / 2, y + size / 3, 0);
                            stream.restoreGraphicsState();
                        }
                    }
                    stream.endMarkedContent();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Shows the image in the middle of every page (in this open document), at most half the page wide. */
    public void insertWaterMark(String imagePath, int reserved) {
        try {
            PDImageXObject image = PDImageXObject.createFromFile(imagePath, doc());
            for (int i = 0; i < countPages(); i++) {
                Page page = loadPage(i);
                float scale = Math.min(1, page.getPdfWidth() / 2 / image.getWidth());
                float w = image.getWidth() * scale, h = image.getHeight() * scale;
                float x = (page.getPdfWidth() - w) / 2, y = (page.getPdfHeight() - h) / 2;
                try (PDPageContentStream stream = open(page, PDPageContentStream.AppendMode.APPEND)) {
                    stream.beginMarkedContent(WATERMARK);
                    stream.drawImage(image, new com.tom_roush.pdfbox.util.Matrix(w, 0, 0, -h, x, y + h));
                    stream.endMarkedContent();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Removes from the page the watermarks that this class drew. */
    public void clearWaterMark(int pageIndex) {
        PDPage page = loadPage(pageIndex).page;
        try {
            List<PDStream> streams = new ArrayList<>();
            boolean changed = false;
            for (Iterator<PDStream> it = page.getContentStreams(); it.hasNext(); ) {
                PDStream stream = it.next();
                PDFStreamParser parser = new PDFStreamParser(stream);
                parser.parse();
                List<Object> kept = new ArrayList<>();
                int depth = 0;
                for (Object token : parser.getTokens()) {
                    String name = token instanceof Operator ? ((Operator) token).getName() : null;
                    if (depth > 0) {
                        depth += "BMC".equals(name) || "BDC".equals(name) ? 1 : "EMC".equals(name) ? -1 : 0;
                    } else if ("BMC".equals(name) && !kept.isEmpty() && WATERMARK.equals(kept.get(kept.size() - 1))) {
                        kept.remove(kept.size() - 1);
                        depth = 1;
                    } else {
                        kept.add(token);
                    }
                }
                if (kept.size() == parser.getTokens().size()) {
                    streams.add(stream);
                    continue;
                }
                changed = true;
                PDStream cleaned = new PDStream(pd);
                try (OutputStream out = cleaned.createOutputStream(COSName.FLATE_DECODE)) {
                    new ContentStreamWriter(out).writeTokens(kept);
                }
                streams.add(cleaned);
            }
            if (changed) {
                page.setContents(streams);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Crops the page to rect (page space). */
    public void HQclipPage(int pageIndex, Rect rect) {
        Page page = loadPage(pageIndex);
        com.tom_roush.pdfbox.util.Matrix toPdf = page.toPdf();
        android.graphics.PointF a = toPdf.transformPoint(rect.x0, rect.y0);
        android.graphics.PointF b = toPdf.transformPoint(rect.x1, rect.y1);
        page.page.setCropBox(new PDRectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x),
                Math.abs(b.y - a.y)));
    }

    /** Saves a copy to path whose images are stored as JPEG of the given quality (0..1) where that is smaller. */
    public void HQcompressDoc(String path, float quality) {
        try {
            for (PDPage page : doc().getPages()) {
                PDResources resources = page.getResources();
                if (resources == null) {
                    continue;
                }
                for (COSName name : resources.getXObjectNames()) {
                    PDXObject object = resources.getXObject(name);
                    if (!(object instanceof PDImageXObject) || ((PDImageXObject) object).isStencil()) {
                        continue;
                    }
                    Bitmap bitmap = ((PDImageXObject) object).getImage();
                    PDImageXObject jpeg = JPEGFactory.createFromImage(pd, bitmap, quality);
                    if (jpeg.getCOSObject().getLength() < object.getCOSObject().getLength()) {
                        resources.put(name, jpeg);
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        save(path, "");
    }

    /** Writes the files, in order, into one new file at path; passwords[i] opens files[i]. */
    public void mergeMany(String[] files, String path, String[] passwords) {
        List<PDDocument> opened = new ArrayList<>();
        PDDocument merged = new PDDocument();
        try {
            PDFMergerUtility merger = new PDFMergerUtility();
            for (int i = 0; i < files.length; i++) {
                String password = passwords != null && i < passwords.length ? passwords[i] : "";
                PDDocument part = load(read(files[i]), password);
                if (part == null) {
                    throw new IllegalArgumentException("wrong password for " + files[i]);
                }
                opened.add(part);
                merger.appendDocument(merged, part);
            }
            merged.save(path);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            close(merged);
            for (PDDocument part : opened) {
                close(part);
            }
        }
    }

    /**
     * The form fields on the page (all, or only fieldName when it is not empty), in the SDK's form
     * format: a list of {type, obj}, type "1" radio, "2" text, "3" list, "4" combo, "5" check box,
     * "6" signature; obj.rect is "x,y,width,height" in page space (y of the top edge, downwards from the top of the
     * page: the SDK's form objects turn it upwards with the page height); a text field's
     * subType is "0" (plain text: the SDK's "3", a date field, is not told apart here), with its fontSize and textColor; a radio button's
     * value is its own "on" name.
     */
    public Object getFormInfo(String fieldName, int pageIndex) {
        List<Map<String, Object>> forms = new ArrayList<>();
        PDAcroForm form = doc().getDocumentCatalog().getAcroForm();
        if (form == null) {
            return forms;
        }
        PDPage page = doc().getPage(pageIndex);
        PDRectangle crop = page.getCropBox();
        Set<COSDictionary> onPage = Collections.newSetFromMap(new IdentityHashMap<>());
        try {
            for (PDAnnotation annotation : page.getAnnotations()) {
                onPage.add(annotation.getCOSObject());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        for (PDField field : form.getFieldTree()) {
            if (!(field instanceof PDTerminalField)
                    || (fieldName != null && !fieldName.isEmpty() && !fieldName.equals(field.getFullyQualifiedName()))) {
                continue;
            }
            List<PDAnnotationWidget> widgets = ((PDTerminalField) field).getWidgets();
            for (int i = 0; i < widgets.size(); i++) {
                PDAnnotationWidget widget = widgets.get(i);
                String type = formType(field);
                if (type == null || !onPage.contains(widget.getCOSObject())) {
                    continue;
                }
                Map<String, Object> obj = new LinkedHashMap<>();
                PDRectangle r = widget.getRectangle();
                obj.put("fieldName", field.getFullyQualifiedName());
                obj.put("page", pageIndex);
                obj.put("rect", (r.getLowerLeftX() - crop.getLowerLeftX()) + "," + (crop.getUpperRightY() - r.getUpperRightY())
                        + "," + r.getWidth() + "," + r.getHeight());
                obj.put("numOpts", String.valueOf(widgets.size()));
                obj.put("objNum", String.valueOf(i));
                obj.put("value", field instanceof PDSignatureField ? "" : field.getValueAsString());
                if (field instanceof PDTextField) {
                    obj.put("subType", "0");
                    obj.put("multiLine", ((PDTextField) field).isMultiline() ? "1" : "0");
                    obj.put("maxLen", String.valueOf(((PDTextField) field).getMaxLen()));
                    appearance(((PDTextField) field).getDefaultAppearance(), obj);
                } else if (field instanceof PDCheckBox || field instanceof PDRadioButton) {
                    COSName state = widget.getAppearanceState();
                    if (field instanceof PDRadioButton) {
                        obj.put("value", onValue(widget));
                    }
                    obj.put("isSelect", state != null && !COSName.Off.equals(state) ? "1" : "0");
                    obj.put("opts", new ArrayList<>(((com.tom_roush.pdfbox.pdmodel.interactive.form.PDButton) field).getOnValues()));
                } else if (field instanceof PDChoice) {
                    obj.put("opts", ((PDChoice) field).getOptionsDisplayValues());
                    obj.put("selOpts", ((PDChoice) field).getValue());
                    obj.put("multiSelect", ((PDChoice) field).isMultiSelect() ? "1" : "0");
                } else {
                    obj.put("isSign", ((PDSignatureField) field).getSignature() != null ? "1" : "0");
                }
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("type", type);
                entry.put("obj", obj);
                forms.add(entry);
            }
        }
        return forms;
    }

    /**
     * A text field's font size ("0": sized to fit) and text colour ("r,g,b", 0-255) from its default appearance,
     * e.g. "/Helv 12 Tf 0 0 1 rg" or "/Helv 0 Tf 0 g".
     */
    private static void appearance(String defaultAppearance, Map<String, Object> obj) {
        String[] words = defaultAppearance == null ? new String[0] : defaultAppearance.trim().split("\\s+");
        String size = "0", color = "0,0,0";
        for (int i = 0; i < words.length; i++) {
            if (words[i].equals("Tf") && i >= 1) {
                size = words[i - 1];
            } else if (words[i].equals("rg") && i >= 3) {
                color = rgb(words[i - 3]) + "," + rgb(words[i - 2]) + "," + rgb(words[i - 1]);
            } else if (words[i].equals("g") && i >= 1) {
                color = rgb(words[i - 1]) + "," + rgb(words[i - 1]) + "," + rgb(words[i - 1]);
            }
        }
        obj.put("fontSize", size);
        obj.put("textColor", color);
    }

    private static int rgb(String component) {
        return Math.round(Float.parseFloat(component) * 255);
    }

    /** The name of a button widget's "on" appearance (its export value), "" when it has none. */
    private static String onValue(PDAnnotationWidget widget) {
        if (widget.getAppearance() != null && widget.getAppearance().getNormalAppearance().isSubDictionary()) {
            for (COSName name : widget.getAppearance().getNormalAppearance().getSubDictionary().keySet()) {
                if (!COSName.Off.equals(name)) {
                    return name.getName();
                }
            }
        }
        return "";
    }

    private static String formType(PDField field) {
        if (field instanceof PDRadioButton) return "1";
        if (field instanceof PDTextField) return "2";
        if (field instanceof PDComboBox) return "4";
        if (field instanceof PDChoice) return "3";
        if (field instanceof PDCheckBox) return "5";
        if (field instanceof PDSignatureField) return "6";
        return null;
    }

    /**
     * The digital signatures in the file: per signed widget num (page index), rect "left top right
     * bottom" (page space), name, reason, time, and change "1" when the file was changed after signing.
     * The tag is not used: every signature is listed.
     */
    public List<Map<String, String>> getSignatureInfo(String tag) {
        List<Map<String, String>> infos = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        try {
            for (PDSignatureField field : doc().getSignatureFields()) {
                PDSignature signature = field.getSignature();
                if (signature == null) {
                    continue;
                }
                for (PDAnnotationWidget widget : field.getWidgets()) {
                    int pageIndex = pageOf(widget);
                    if (pageIndex < 0) {
                        continue;
                    }
                    Page page = loadPage(pageIndex);
                    PDRectangle r = widget.getRectangle();
                    float[] a = page.fromPdf(r.getLowerLeftX(), r.getLowerLeftY());
                    float[] b = page.fromPdf(r.getUpperRightX(), r.getUpperRightY());
                    float[] corners = {a[0], a[1], b[0], b[1]};
                    Map<String, String> info = new LinkedHashMap<>();
                    info.put("num", String.valueOf(pageIndex));
                    info.put("rect", Math.min(corners[0], corners[2]) + " " + Math.min(corners[1], corners[3]) + " "
                            + Math.max(corners[0], corners[2]) + " " + Math.max(corners[1], corners[3]));
                    info.put("name", signature.getName());
                    info.put("reason", signature.getReason());
                    if (signature.getSignDate() != null) {
                        info.put("time", format.format(signature.getSignDate().getTime()));
                    }
                    int[] range = signature.getByteRange();
                    boolean whole = source != null && range.length == 4 && range[2] + range[3] == source.length;
                    info.put("change", whole ? "0" : "1");
                    infos.add(info);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return infos;
    }

    private int pageOf(PDAnnotationWidget widget) throws IOException {
        for (int i = 0; i < countPages(); i++) {
            for (PDAnnotation annotation : pd.getPage(i).getAnnotations()) {
                if (annotation.getCOSObject() == widget.getCOSObject()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Plain stand-in: the vendor's CA signature (a key container on the device and the vendor's
     * signature format) has no counterpart in a served library, so no signature is written.
     */
    public void signSignature(int pageIndex, Rect rect, String imagePath, String commonValue, String keyContainer,
                              String keyType, int serialNumber, String hashAlgorithm, String password,
                              String userName, String reserved1, String reserved2, String filter) {
    }
}
