/*
 * Burns saved signature data into PDF files and records each signature's position as document
 * metadata. The constructor checks the license and creates the page loader. solidPdfData then
 * prepares cache folders and walks the batch, calling openDocument for each file. openDocument
 * builds a VerticalBook from the signature path map, resets page transforms and hands off to
 * collectSignInfos. collectSignInfos writes Base64 JSON metadata per signature, turns inserted
 * signature images into line art and, when needed, renders every page into the PDF and saves it
 * over the original. The fields pdfDocument, metadata, signDocument and fieldsByKey hold
 * per-document state, and success collects failures across the whole batch.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;
import android.util.Log;
import android.view.Display;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.pdf.PDFDocument;
import com.zaltero.gsdk.pdf.PDFMetadata;
import com.zaltero.gsdk.pdf.PDFPage;
import com.zaltero.gsdk.pdf.Progress;
import com.zaltero.gsdk.utils.FileHandler;
import com.google.gson.Gson;
import com.nj.wellsign.young.quill.Stroke;
import com.nj.wellsign.young.quill.GraphicsLine;
import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.quill.Transformation;
import com.nj.wellsign.young.quill.PageRenderer;
import com.nj.wellsign.young.quill.jtar.data.Storage;
import com.nj.wellsign.young.quill.jtar.data.VerticalBook;
import com.nj.wellsign.young.quill.GraphicsSignArea;
import com.nj.wellsign.young.quill.GraphicsImage;
import android.graphics.PointF;
import com.blankj.utilcode.util.AppUtils;
import java.util.Collections;
import com.nj.wellsign.young.wellsignsdk.bean.RectX;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.SignUser;
import com.nj.wellsign.young.wellsignsdk.entrance.ReturnResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SolidPdfDataUtil {
    /**
     * Assigned only at the end of a successful authenticate; openDocument calls it
     * unconditionally, so solidPdfData depends on the license check in the constructor having
     * passed.
     */
    private PageRenderer loader;
    private PDFDocument pdfDocument;//fsdk的pdfdocument
    /**
     * Filled lazily by putMetadata on first use. solidPdfData sets it back to null before each
     * document so that keys are written into the document currently open.
     */
    private PDFMetadata metadata;//整个文档的metadata
    private VerticalBook signDocument;//签名文档
    /**
     * Maps each signature key to the path of its saved signature data for the document currently
     * open; the same map is passed to VerticalBook.
     */
    Map<String, String> pathMap;
    private String pdfPath;//原始pdf文件的绝对路径
    /**
     * Nothing in the class reassigns this field, so the width-fitting branches of addSignsFromFile
     * and collectSignInfos are the ones that run; renderPages receives it as a parameter.
     */
    private boolean fitWidth = true;//true按屏幕宽度适配，false按屏幕高度适配
    /**
     * Overwritten from the display size at the start of collectSignInfos, before renderPages reads
     * them, so they always describe the current window.
     */
    protected int targetWidth = 0;
    protected int targetHeight = 0;
    /**
     * Read once in the constructor; preparePages uses them for the canvas size and as the scale
     * base of every fresh Transformation.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    int pageCount = 0;

    /**
     * Set to true at the start of solidPdfData and only ever cleared afterwards, by a failed open,
     * a failed VerticalBook build or a failed render and save. One bad document therefore makes
     * the whole batch report failure.
     */
    private boolean success = true;

    private String oemSerial;
    private String oemKey;

    private Activity activity;

    /**
     * Stores the user in Constant.signUser before anything else, because ensureDirectories,
     * collectSignInfos and solidPdfData read it from there. The ReturnResult of authenticate is
     * not kept; a failed check only shows later as a null loader.
     */
    public SolidPdfDataUtil(Activity activity, String oemSerial, String oemKey, SignUser user) {
        this.activity = activity;
        Constant.signUser = user;
        Display display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        authenticate(activity, oemSerial, oemKey);
    }

    /**
     * Sets the drawRect flag to false on every image and every sign area of every page in
     * signDocument. openDocument calls it after preparePages and before collectSignInfos draws
     * pages into the PDF.
     */
    private void clearSignFlags() {
        int docSize = signDocument.pagesSize();
        for (int j = 0; j < docSize; j++) {
            for (int i = 0; i < signDocument.getPage(j).images.size(); i++) {
                signDocument.getPage(j).images.get(i).setDrawRect(false);
            }
            for (int i = 0; i < signDocument.getPage(j).areas.size(); i++) {
                signDocument.getPage(j).areas.get(i).setDrawRect(false);
            }
        }
    }

    /**
     * 获取当前页的信息，以备后面取页面宽高等信息
     *
     * @param index 页码
     */
    private void parsePage(int index) {
        // Drives the library's step-wise page parse to completion. Each continueProgress call
        // returns a state, and the loop keeps going while that state is 1. An exception with code
        // 3 is turned back into 1 so the parse retries. Code -4 or any other code ends the loop. A
        // null Progress means there is nothing to step through. renderPages parses every page this
        // way before reading sizes or rotations.
        try {
            PDFPage page = pdfDocument.getPage(index);
            Progress progress = page.startParse(0);

            if (progress != null) {
                // 1: 继续解析；错误码3: 回滚后重新解析；错误码-4: 不可恢复
                int Error = 1;

                while (Error == 1) {
                    try {
                        Error = progress.continueProgress(30);
                    } catch (PDFException e) {
                        Error = e.getLastError();
                        // Reads getLastError again rather than using Error, because Error was just
                        // overwritten and must be reset to 1 only for the retry case.
                        if (e.getLastError() == 3) {
                            Error = 1;
                            Log.e("PDFException", " Progress.ROLLBACK..1");
                        } else if (e.getLastError() == -4) {
                            Log.e("PDFException", "ERRCODE_UNRECOVERABLE..1");
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (progress != null) {
                progress.release();
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除文件夹。
     */
    private static void deleteRecursive(File file) {
        // Deletes depth-first, children before the folder itself, since File.delete does not
        // remove a directory that still has entries.
        if (file.isDirectory()) {
            for (String name : file.list()) {
                deleteRecursive(new File(file, name));
            }
        }
        file.delete();
    }


    /**
     * 把签名文件解析后，生成的笔迹数据 添加到 签名之前的笔迹的签名对象中
     *
     * @param fileUrl 签名数据文件路径
     * @param strokeg 插入的签名
     * @param pd      签名所在页
     */
    private void addSignsFromFile(String fileUrl, GraphicsImage strokeg, Page pd) {
        // The display is read again here instead of using the fields, so the ratio reflects the
        // current window size.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int ScreenWidth = display.getWidth();
        int ScreenHeigth = display.getHeight();
        Transformation ps = pd.getTransform();
        float ratio = 0;
        // ratio is transform scale per screen pixel. For example, a scale of 1080 on a
        // 1080-pixel-wide screen gives 1. When fitting by height, the page width is first derived
        // from the screen height and page 0's aspect ratio.
        if (fitWidth) {
            ratio = ps.scale / ScreenWidth;
        } else {
            try {
                PDFPage page = pdfDocument.getPage(0);
                float scale = ScreenHeigth;
                double screenWidth1 = (scale * page.getSize().getWidth() / page.getSize().getHeight());
                int pageWidth = (int) screenWidth1;
                ratio = ps.scale / pageWidth;
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        float dx1 = ps.offset_x;
        float dy1 = ps.offset_y;
        // The rotation stored with the inserted image is later applied to every stroke point
        // around the centre of the original drawing box.
        float angle = strokeg.getImage2Json().getDegree();
        StringBuffer dataReadBuff = new StringBuffer();
        File myFile = new File(fileUrl);
        // When the given path does not exist, it is treated as a bare name inside
        // Constant.addSignDataPath, with a .txt suffix appended.
        if (!myFile.exists()) {
            fileUrl = Constant.addSignDataPath + "/" + fileUrl + ".txt";
            myFile = new File(fileUrl);
        }
        BufferedReader bufRead = null;
        // Reads the whole file into one string with line breaks dropped. A read failure is only
        // logged, and parsing then works on whatever was collected.
        try {
            FileReader fRead = new FileReader(myFile);
            bufRead = new BufferedReader(fRead);
            String curLine = "";
            while ((curLine = bufRead.readLine()) != null) {
                dataReadBuff.append(curLine);
            }
            bufRead.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("读取文件发生异常:" + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("读取文件发生异常：" + e.toString());
        } finally {
            if (bufRead != null) {
                try {
                    bufRead.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Expected JSON: lineArray, a list of objects with a hex color and a gridArray of point
        // strings, plus bornRectSize, two comma-separated numbers giving the size of the box the
        // strokes were drawn in.
        try {
            String dataJson = dataReadBuff.toString();
            JSONObject jsonObject = new JSONObject(dataJson);
            JSONArray array = jsonObject.getJSONArray("lineArray");
            String bornRectSize = jsonObject.optString("bornRectSize");
            String[] bornRects = bornRectSize.split(",");
            float width1 = Float.parseFloat(bornRects[1]);
            float width2 = Float.parseFloat(bornRects[0]);
            // bornScale maps original drawing units to page units: the target rect width is
            // divided by the second bornRectSize value and by ratio. Example: rect width 200,
            // bornRectSize "400,300", ratio 1 gives 200/300 ≈ 0.667. dx and dy then shift the
            // scaled drawing so its centre (400/2, 300/2) lands on the rect centre. The x offset
            // is centerX − 133.3.
            float bornScale = (strokeg.getRectWidth() / width1) / ratio;//缩放比
            RectF rect = strokeg.getRectF();
            //将要移动的位置
            float dx = (rect.centerX() - ps.offset_x) / ratio - (Float.parseFloat(bornRects[0]) / 2) * bornScale;
            float dy = (rect.centerY() - ps.offset_y) / ratio - (Float.parseFloat(bornRects[1]) / 2) * bornScale;
            Matrix matrix = new Matrix();//将图形旋转
            // Rotation pivots on the centre of the original drawing box, so the drawing turns in
            // place before being scaled and moved.
            matrix.setRotate(angle, Float.parseFloat(bornRects[0]) / 2, Float.parseFloat(bornRects[1]) / 2);
            List<GraphicsLine> annotations = new LinkedList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject objec = array.optJSONObject(i);
                JSONArray stArray = objec.optJSONArray("gridArray");
                // The color string has "0x" removed, and its first six hex digits are then read as
                // red, green and blue. For example, "0xFF0000" becomes rgb(255, 0, 0).
                String colorStr = objec.optString("color");
                colorStr = colorStr.replace("0x", "");
                String r = colorStr.substring(0, 2);
                String g = colorStr.substring(2, 4);
                String b = colorStr.substring(4, 6);
                int lineColor = Color.rgb(Integer.parseInt(r, 16), Integer.parseInt(g, 16), Integer.parseInt(b, 16));
                for (int j = 0; j < stArray.length(); j++) {
                    List<PointF> parray = new ArrayList<>();
                    String strArra = stArray.getString(j);
                    // A grid string such as "(1,2)(3,4)" is split on ')' into "(1,2" and "(3,4";
                    // '(' is then removed and each piece is split on ',' to give the points (1,2)
                    // and (3,4).
                    String[] xxx = strArra.split("[)]");
                    for (int k = 0; k < xxx.length; k++) {
                        xxx[k] = xxx[k].replace("(", "");
                        String[] sss = xxx[k].split(",");
                        float x = Float.parseFloat(sss[0]);
                        float y = Float.parseFloat(sss[1]);
                        PointF point2D = new PointF(x, y);
                        parray.add(point2D);
                    }
                    // Only the first twelve points of each grid entry are used, and each entry
                    // must hold at least twelve. Every point is rotated by the matrix before
                    // scaling.
                    float[] iii = {parray.get(0).x, parray.get(0).y};
                    matrix.mapPoints(iii);
                    float[] jjj = {parray.get(1).x, parray.get(1).y};
                    matrix.mapPoints(jjj);

                    float[] kkk = {parray.get(2).x, parray.get(2).y};
                    matrix.mapPoints(kkk);

                    float[] mmm = {parray.get(3).x, parray.get(3).y};
                    matrix.mapPoints(mmm);

                    float[] nnn = {parray.get(4).x, parray.get(4).y};
                    matrix.mapPoints(nnn);

                    float[] ppp = {parray.get(5).x, parray.get(5).y};
                    matrix.mapPoints(ppp);

                    float[] qqq = {parray.get(6).x, parray.get(6).y};
                    matrix.mapPoints(qqq);

                    float[] rrr = {parray.get(7).x, parray.get(7).y};
                    matrix.mapPoints(rrr);

                    float[] sss = {parray.get(8).x, parray.get(8).y};
                    matrix.mapPoints(sss);

                    float[] ttt = {parray.get(9).x, parray.get(9).y};
                    matrix.mapPoints(ttt);

                    float[] uuu = {parray.get(10).x, parray.get(10).y};
                    matrix.mapPoints(uuu);

                    float[] vvv = {parray.get(11).x, parray.get(11).y};
                    matrix.mapPoints(vvv);

                    // Each rotated point is scaled by bornScale and moved by dx and dy, which puts
                    // it in the page's unscaled coordinates.
                    float x0 = iii[0] * bornScale + dx;
                    float y0 = iii[1] * bornScale + dy;
                    float x1 = jjj[0] * bornScale + dx;
                    float y1 = jjj[1] * bornScale + dy;
                    float x2 = kkk[0] * bornScale + dx;
                    float y2 = kkk[1] * bornScale + dy;
                    float x3 = mmm[0] * bornScale + dx;
                    float y3 = mmm[1] * bornScale + dy;
                    float x4 = nnn[0] * bornScale + dx;
                    float y4 = nnn[1] * bornScale + dy;
                    float x5 = ppp[0] * bornScale + dx;
                    float y5 = ppp[1] * bornScale + dy;
                    float x6 = qqq[0] * bornScale + dx;
                    float y6 = qqq[1] * bornScale + dy;
                    float x7 = rrr[0] * bornScale + dx;
                    float y7 = rrr[1] * bornScale + dy;
                    float x8 = sss[0] * bornScale + dx;
                    float y8 = sss[1] * bornScale + dy;
                    float x9 = ttt[0] * bornScale + dx;
                    float y9 = ttt[1] * bornScale + dy;
                    float x10 = uuu[0] * bornScale + dx;
                    float y10 = uuu[1] * bornScale + dy;
                    float x11 = vvv[0] * bornScale + dx;
                    float y11 = vvv[1] * bornScale + dy;
                    // The line width is the document's current pen width, not a value read from
                    // the file.
                    float wcv = signDocument.getPenConfig().width;
                    GraphicsLine lineAnnotation = new GraphicsLine(x0, y0, x1, y1,
                            x2, y2,
                            x3, y3,
                            x4, y4,
                            x5, y5,
                            x6, y6,
                            x7, y7,
                            x8, y8,
                            x9, y9,
                            x10, y10,
                            x11, y11, 33, lineColor, wcv);
                    // The line carries the image's signObjId, so the generated line art stays
                    // linked to the signature it replaces.
                    lineAnnotation.signObjId = strokeg.signObjId;
                    annotations.add(lineAnnotation);
                }
            }
            // Lines are added in one batch only after every entry has parsed. A JSONException
            // part-way through therefore adds none of them to the page.
            pd.lineArt.addAll(annotations);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入pdf文档的元数据（值以Base64编码）
     *
     * @param key   key
     * @param value value
     */
    private void putMetadata(String key, String value) {
        // The metadata object is fetched once per document and reused. Values are Base64 encoded
        // with Base64.DEFAULT, which wraps long output with line breaks, from the platform-default
        // byte encoding of the string.
        try {
            if (metadata == null) {
                metadata = pdfDocument.getMetadata();
            }
            metadata.setString(key, Base64.encodeToString(value.getBytes(), Base64.DEFAULT));
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析后对pdf文档进行操作
     *
     * @param filePath         filePath
     * @param secondaryKeyPath secondaryKeyPath
     * @param pathMap          pathMap
     * @param keyIndex         keyIndex
     */
    private void openDocument(String filePath, String secondaryKeyPath, Map<String, String> pathMap, int keyIndex) {
        // Records the path and map first, because saveDocument later writes back to pdfPath.
        this.pdfPath = filePath;
        this.pathMap = pathMap;
        try {

            // The second argument is passed straight to the loader. If opening or counting pages
            // fails, success is cleared and this document is skipped.
            loader.openDocument(filePath, secondaryKeyPath);
            pdfDocument = loader.getDocument();
            pageCount = pdfDocument.countPages();
        } catch (PDFException e) {
            e.printStackTrace();
            success = false;
            return;
        }
        Storage noteBookHost = new Storage(activity);
        // An empty map, which means every signature file was missing, leaves the PDF opened but
        // untouched and unsaved.
        if (pathMap.size() > 0) {
            try {
                // keyIndex is the document's position in the batch, and pageCount ties the
                // signature book to the PDF's page count.
                signDocument = new VerticalBook(noteBookHost, pathMap, keyIndex, pageCount, activity, filePath);
            } catch (UncheckedIOException e) {
                e.printStackTrace();
                success = false;
                return;
            }
            // Order matters here: transforms are reset and draw flags cleared before
            // collectSignInfos measures positions and renders.
            preparePages();
            clearSignFlags();
            // Seeds one empty stroke list per signature key. collectSignInfos groups strokes by
            // signerId through these lists, so each stroke's signerId must be one of these keys.
            for (String key : pathMap.keySet()) {
                fieldsByKey.put(key, new ArrayList<Stroke>());
            }
            collectSignInfos();
        }
    }

    /**
     * 笔迹固化方法
     *
     * @param documentData 原始的signdocument
     * @param fitWidth     是否适屏宽
     *
     * @return 固化是否成功
     */
    private boolean renderPages(VerticalBook documentData, boolean fitWidth) {
        // Parses every page before any size or rotation is read. A parse failure is only logged.
        try {//fsdk需要先parse之后才能获取一些数据
            for (int i = 0; i < pdfDocument.countPages(); i++) {
                parsePage(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Page i of the signature book is drawn onto page i of the PDF, so the book must not have
        // more pages than the PDF.
        if (documentData.getPages() == null) return false;
        try {
            for (int i = 0; i < documentData.getPages().size(); i++) {
                PDFPage page = pdfDocument.getPage(i);

                float screenWidth;

                // screenWidth becomes the scale base for the page's transform. In width mode it is
                // the target width; otherwise it is the page width scaled to the target height.
                if (fitWidth) {
                    screenWidth = this.targetWidth;
                } else {
                    screenWidth = this.targetHeight * page.getSize().getWidth() / page.getSize().getHeight();
                }
                /*完美的适应页面的page位置,左上角和右下角*/
                int truePdfWidth, truePdfHeight;
                // Computes the on-screen size of the page at the fitted scale. Example: a 595×842
                // page with a 1080-wide target gives height 842 / (595/1080) ≈ 1528.
                if (fitWidth) {
                    truePdfWidth = this.targetWidth;
                    truePdfHeight = (int) (page.getSize().getHeight() / ((float) page.getSize().getWidth() / (float) this.targetWidth));
                } else {
                    truePdfHeight = this.targetHeight;
                    truePdfWidth = (int) (page.getSize().getWidth() / ((float) page.getSize().getHeight() / (float) this.targetHeight));
                }
                int y = 0;
                int x = 0;
                // Centres the page in the target area. With a 1920 target height and a 1528 page
                // height, y = (1920 − 1528) / 2 = 196, and x stays 0.
                if (this.targetHeight > truePdfHeight) {
                    y = (this.targetHeight - truePdfHeight) / 2;
                }
                if (this.targetWidth > truePdfWidth) {
                    x = (this.targetWidth - truePdfWidth) / 2;
                }
                Page pageData = documentData.getPage(i);
                // r is the page's device rectangle. xx is the page rectangle with top set to the
                // page height and bottom to 0, matching PDF's upward y axis.
                Rect r = new Rect(x, y, x + truePdfWidth, y + truePdfHeight);
                RectF xx = new RectF(0, (int) page.getSize().getHeight(), (int) page.getSize().getWidth(), 0);
                int radom = 0;
                Matrix matrix = page.transformDeviceToPage(r, xx, radom);
                // 按页面的旋转方向重新计算变换矩阵
                int rotation = page.getRotation();
                // For rotation 1 and 3 the page rectangle swaps width and height, and each case
                // passes its own rotate code to transformDeviceToPage. radom is the matching angle
                // in degrees, passed on to renderToPage.
                if (rotation == 1) {
                    matrix = page.transformDeviceToPage(r, new RectF(0, (int) page.getSize().getWidth(), (int) page.getSize().getHeight(), 0), 3);
                    radom = 270;
                } else if (rotation == 2) {
                    matrix = page.transformDeviceToPage(r, xx, 2);
                    radom = 180;
                } else if (rotation == 3) {
                    matrix = page.transformDeviceToPage(r, new RectF(0, (int) page.getSize().getWidth(), (int) page.getSize().getHeight(), 0), 1);
                    radom = 90;
                }
                // setTransform runs twice around setInitScale: the first call yields the scale
                // that becomes the initial scale, and the second reapplies the transform after
                // that scale is recorded.
                pageData.setRenderTopAndLeft(y, x);
                pageData.setTransform(0, 0, screenWidth);
                pageData.setInitScale(pageData.transformation.scale);
                pageData.setTransform(0, 0, screenWidth);

                // Draws the page's signature content into the PDF page using the device-to-page
                // matrix and rotation angle.
                pageData.renderToPage(page, matrix, radom);
            }
        } catch (PDFException e) {
            e.printStackTrace();
            System.out.println("pdf固化存在异常：" + e.getLastError());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("固化存在异常：" + e.getMessage());
            return false;
        }
        //保存pdf文档
        return saveDocument();
    }

    /**
     * 重置每页的显示参数，并为每页绑定一块屏幕大小的画布
     */
    private void preparePages() {
        for (int pageIdx = 0; pageIdx < signDocument.pagesSize(); pageIdx++) {
            for (int i = 0; i < signDocument.getPage(pageIdx).areas.size(); i++) {
                signDocument.getPage(pageIdx).areas.get(i).setTransform(new Transformation(0, 0, screenWidth));
            }

            Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            signDocument.getPage(pageIdx).draw(canvas);
            Transformation imgCopyParaPrevious = new Transformation(0, 0, screenWidth);
            signDocument.getPage(pageIdx).transformation = imgCopyParaPrevious;
            signDocument.getPage(pageIdx).setTransform(0, 0, screenWidth);
        }
    }

    /**
     * 按签名人ID分组的笔迹
     */
    private HashMap<String, ArrayList<Stroke>> fieldsByKey = new HashMap<>();

    private void collectSignInfos() {
        // Target size is taken from the current display; renderPages later reads the same fields.
        Display display = activity.getWindowManager().getDefaultDisplay();
        this.targetWidth = display.getWidth();
        this.targetHeight = display.getHeight();

        // infoes gathers every SignInfo built, metaData gathers the metadata key each one was
        // stored under, and dele holds inserted images to remove from the page once the loop over
        // them ends.
        List<SignInfo> infoes = new ArrayList<>();
        List<String> metaData = new ArrayList<>();
        List<GraphicsImage> dele = new ArrayList<>();

        Gson gson = new Gson();
        int pp = 0;
        // pp counts pages in step with the loop and is the PDF page index; it is incremented after
        // the metadata block whether or not a user is set.
        for (Page rrr : signDocument.getPages()) {
            // The signer lists are emptied per page, so stroke bounding boxes are computed one
            // page at a time.
            for (String sss : fieldsByKey.keySet()) {
                ArrayList<Stroke> arrayList = fieldsByKey.get(sss);
                arrayList.clear();
            }

            // Metadata is written only when a user is set. The image conversion further down runs
            // either way.
            if (Constant.signUser != null) {
                try {
                    PDFPage page = pdfDocument.getPage(pp);

                    float scall = 0;
                    int screenWidth;
                    int screenHeight;
                    float currentWidth = page.getSize().getWidth();
                    float currentHeight = page.getSize().getHeight();
                    // scall is PDF units per screen pixel. Example: a 595-wide page on a 1080
                    // target gives about 0.551, and the page's fitted height is then 842/0.551 ≈
                    // 1528.
                    if (fitWidth) {
                        scall = currentWidth / targetWidth;
                        screenWidth = targetWidth;
                        screenHeight = (int) (currentHeight / scall);
                    } else {
                        scall = currentHeight / targetHeight;
                        screenHeight = targetHeight;
                        screenWidth = (int) (currentWidth / scall);
                    }
                    // x and y are the page's centring offsets on screen. They are subtracted so
                    // positions are measured from the page's own top-left corner.
                    int y = 0;
                    int x = 0;
                    if (targetHeight > screenHeight) {
                        y = (targetHeight - screenHeight) / 2;
                    }
                    if (targetWidth > screenWidth) {
                        x = (targetWidth - screenWidth) / 2;
                    }


                    // Each image becomes one SignInfo: type 0 for an inserted signature image,
                    // type 1 for any other image. An exception in one entry skips only that entry.
                    for (GraphicsImage sign : rrr.images) {
                        try {
                            SignInfo signInfo = new SignInfo();
                            RectX rectX = new RectX();
                            if (sign.imageType == Constant.IMAGE_TYPE_SIGN) {
                                signInfo.setType(0);//插入的签名
                            } else {
                                signInfo.setType(1);//手写签名
                            }
                            // Converts the screen rect to page units. In width mode only the
                            // vertical offset is removed: a top at 296 with y = 196 and scall
                            // 0.551 gives Y ≈ 55.1.
                            if (fitWidth) {
                                rectX.setX(sign.getRectF().left * scall);
                                rectX.setY((sign.getRectF().top - y) * scall);
                                rectX.setWidth(sign.getRectF().width() * scall);
                                rectX.setHeight(sign.getRectF().height() * scall);
                            } else {
                                rectX.setX(((sign.getRectF().left - x) * scall));
                                rectX.setY(sign.getRectF().top * scall);
                                rectX.setWidth(sign.getRectF().width() * scall);
                                rectX.setHeight(sign.getRectF().height() * scall);
                            }
                            signInfo.setSignPosition(rectX);
                            signInfo.setDesc(sign.desc);
                            if (sign.getAddDate() == null) {
                                signInfo.setSignDate("未知");
                            } else {
                                signInfo.setSignDate(DateUtil.formatTime(sign.getAddDate().getTime()));
                            }
                            signInfo.setPageNum(pp);
                            signInfo.setSignerID(sign.signerId);
                            signInfo.setSignerName(sign.signerName);

                            // Each record is stored as Gson JSON under a fresh key, and that key
                            // is also kept in metaData so all keys can be written as one index at
                            // the end.
                            String metaKey = BaseUtil.createMetaDataKey();
                            String strr = gson.toJson(signInfo);

                            putMetadata(metaKey, strr);
                            metaData.add(metaKey);
                            infoes.add(signInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Sign areas are recorded the same way with type 2.
                    for (GraphicsSignArea sss : rrr.areas) {
                        try {
                            SignInfo signInfo = new SignInfo();
                            signInfo.setType(2);

                            RectX rectX = new RectX();
                            if (fitWidth) {
                                rectX.setX(sss.getRectF().left * scall);
                                rectX.setY((sss.getRectF().top - y) * scall);
                                rectX.setWidth(sss.getRectF().width() * scall);
                                rectX.setHeight(sss.getRectF().height() * scall);
                            } else {
                                rectX.setX((sss.getRectF().left - x) * scall);
                                rectX.setY(sss.getRectF().top * scall);
                                rectX.setWidth(sss.getRectF().width() * scall);
                                rectX.setHeight(sss.getRectF().height() * scall);
                            }
                            signInfo.setSignPosition(rectX);
                            signInfo.setDesc(sss.desc);
                            if (sss.getAddDate() == null) {
                                signInfo.setSignDate("未知");
                            } else {
                                signInfo.setSignDate(DateUtil.formatTime(sss.getAddDate().getTime()));
                            }
                            signInfo.setPageNum(pp);
                            signInfo.setSignerID(sss.signerId);
                            signInfo.setSignerName(sss.signerName);

                            String metaKey = BaseUtil.createMetaDataKey();
                            String strr = gson.toJson(signInfo);
                            putMetadata(metaKey, strr);
                            metaData.add(metaKey);
                            infoes.add(signInfo);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //去掉没有坐标的笔迹
                    Iterator<Stroke> strokeIterator = rrr.strokes.iterator();
                    // Strokes without points are removed first, because the bounding box below
                    // reads the first point of each signer's first stroke.
                    while (strokeIterator.hasNext()) {
                        Stroke stroke = strokeIterator.next();
                        if (stroke.x() == null || stroke.y() == null || stroke.x().size() == 0 || stroke.y().size() == 0) {
                            strokeIterator.remove();
                        }
                    }
                    // Groups the page's strokes by signerId into the lists seeded in openDocument.
                    for (Stroke item : rrr.strokes) {
                        ArrayList key = fieldsByKey.get(item.signerId);
                        key.add(item);
                    }
                    float min_x = 0;
                    float max_x = 0;
                    float min_y = 0;
                    float max_y = 0;
                    for (String key : fieldsByKey.keySet()) {
                        ArrayList<Stroke> array = fieldsByKey.get(key);
                        // Each signer with strokes on this page gets one type 3 record that covers
                        // all of those strokes.
                        if (array.size() > 0) {
                            min_x = array.get(0).x().get(0);
                            max_x = array.get(0).x().get(0);
                            min_y = array.get(0).y().get(0);
                            max_y = array.get(0).y().get(0);


                            // The box starts at the first point of the first stroke and grows with
                            // the minimum and maximum of each stroke. A stroke that fails is left
                            // out of the box.
                            for (Stroke itemx : array) {
                                try {
                                    float baseX = Collections.min(itemx.x());
                                    if (baseX < min_x) {
                                        min_x = baseX;
                                    }
                                    float baseY = Collections.min(itemx.y());
                                    if (baseY < min_y) {
                                        min_y = baseY;
                                    }

                                    float baseXX = Collections.max(itemx.x());
                                    if (baseXX > max_x) {
                                        max_x = baseXX;
                                    }
                                    float baseYY = Collections.max(itemx.y());
                                    if (baseYY > max_y) {
                                        max_y = baseYY;
                                    }
                                } catch (Exception e) {
                                    // 忽略无法计算范围的笔迹
                                }
                            }

                            // The box corners are mapped through the first stroke's transform
                            // only, then converted to page units like the image rects above.
                            try {
                                float cal_min_x = array.get(0).getTransform().mapX(min_x);
                                float cal_max_x = array.get(0).getTransform().mapX(max_x);

                                float cal_min_y = array.get(0).getTransform().mapY(min_y);
                                float cal_max_y = array.get(0).getTransform().mapY(max_y);

                                SignInfo info = new SignInfo();
                                info.setType(3);
                                RectX rectX = new RectX();
                                if (fitWidth) {
                                    rectX.setX(cal_min_x * scall);
                                    rectX.setY((cal_min_y - y) * scall);

                                    rectX.setWidth((cal_max_x - cal_min_x) * scall);
                                    rectX.setHeight((cal_max_y - cal_min_y) * scall);
                                } else {

                                    rectX.setX((cal_min_x - x) * scall);
                                    rectX.setY(cal_min_y * scall);

                                    rectX.setWidth((cal_max_x - cal_min_x) * scall);
                                    rectX.setHeight((cal_max_y - cal_min_y) * scall);
                                }
                                info.setSignPosition(rectX);
                                info.setDesc(array.get(0).desc);
                                // The record's date is the latest addDate among the signer's
                                // strokes. It is used only when the first stroke has a date;
                                // otherwise the placeholder text is stored.
                                if (array.get(0).getAddDate() != null) {
                                    long time = array.get(0).getAddDate().getTime();

                                    for (Stroke aaa : array) {
                                        if (time < aaa.getAddDate().getTime()) {
                                            time = aaa.getAddDate().getTime();
                                        }
                                    }
                                    info.setSignDate(DateUtil.formatTime(time));
                                } else {
                                    info.setSignDate("未知");
                                }
                                info.setPageNum(pp);
                                info.setSignerID(array.get(0).signerId);
                                info.setSignerName(array.get(0).signerName);
                                String metaKey = BaseUtil.createMetaDataKey();
                                String strr = gson.toJson(info);
                                putMetadata(metaKey, strr);
                                metaData.add(metaKey);
                                infoes.add(info);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pp++;
            // Inserted signature images that have a data file are redrawn as line art by
            // addSignsFromFile. Their metadata above still describes the image rect.
            for (GraphicsImage sss : rrr.images) {
                if (sss.imageType == Constant.IMAGE_TYPE_SIGN) {
                    String fileUrl = sss.getImage2Json().getSignDataPath();
                    if (fileUrl != null) {
                        dele.add(sss);
                        addSignsFromFile(fileUrl, sss, rrr);

                    }
                } else {
                    System.out.println("不是插入签名");
                }
            }
            // Images are collected in dele and removed only after the loop ends, because removing
            // from rrr.images while iterating over it would throw.
            if (dele.size() > 0) {
                rrr.images.removeAll(dele);
            }

            dele.clear();
        }
        // Stores the JSON array of every per-signature key under one fixed key, so a reader can
        // find all the records.
        if (Constant.signUser != null) {
            putMetadata("hqmetadatav1.0.0", gson.toJson(metaData));
        }
        //固化和保存document
        if (signDocument.needsSolidify()) {
            if (renderPages(signDocument, fitWidth)) {
                deleteUselessFiles();
                System.out.println("固化成功了");
            } else {
                System.out.println("固化失败了");
                success = false;
            }
        }
    }

    /**
     * Removes the whole uselessFiles tree under the current cachePath, which holds the
     * per-signature temp folders set up in solidPdfData.
     */
    private void deleteUselessFiles() {
        //找到刚才建立的文件夹，把里边的文件都删了
        File file = new File(Constant.cachePath + "/uselessFiles");
        deleteRecursive(file);
    }

    /**
     * 文档保存方法
     * @return whether the document was written
     */
    private boolean saveDocument() {
        // Saves to a sibling temp file, then deletes the original and renames the temp file into
        // its place.
        String sPath = pdfPath;
        try {
            System.out.println("固化成功之后，走这边的保存了");
            String oldPath = sPath;
            sPath += ".tmpwellsign.pdf";
            // The numeric arguments to FileHandler.create and startSaveToFile are passed as the
            // library expects.
            FileHandler fileHandler = FileHandler.create(sPath, 2);
            try {
                Progress progress = pdfDocument.startSaveToFile(fileHandler, 8);

                // Steps the save until the state is no longer 1. A null Progress means there is
                // nothing to step.
                if (progress != null) {
                    // 返回1表示还需继续
                    int state = 1;
                    while (state == 1) {
                        state = progress.continueProgress(0);
                    }
                    progress.release();
                }
            } finally {
                // The handler is released even if the save throws.
                fileHandler.release();
            }

            // The result reflects only whether the library save threw; the delete and rename
            // report nothing back here.
            new File(oldPath).delete();
            new File(sPath).renameTo(new File(oldPath));

            System.out.println("保存完成了");
            return true;
        } catch (PDFException e) {
            System.out.println("保存失败,异常信息为：" + e.getLastError());
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Builds the folder layout under Constant.ROOT_PATH and stores each path in Constant for the
     * rest of the code. With a user set, cachePath becomes ROOT/cache/userId, while the sign, seal
     * and unsolidified data folders become ROOT/userId/..., and the sign and seal cache folders
     * sit under cachePath. Each folder is created if missing. This must run before temp paths are
     * generated or addSignDataPath is used.
     */
    private void ensureDirectories() {
        File file;
        file = new File(Constant.ROOT_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        Constant.cachePath = Constant.ROOT_PATH + "/cache";
        if (Constant.signUser != null) {
            Constant.cachePath = Constant.cachePath + "/" + Constant.signUser.getUserId();
        }
        file = new File(Constant.cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        Constant.addSignDataPath = Constant.ROOT_PATH + "/addsigndata";
        if (Constant.signUser != null) {
            Constant.addSignDataPath = Constant.ROOT_PATH + "/" + Constant.signUser.getUserId() + "/addsigndata";
        }
        file = new File(Constant.addSignDataPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Constant.addSignCachePath = Constant.cachePath + "/addsign";
        file = new File(Constant.addSignCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }


        Constant.addSealDataPath = Constant.ROOT_PATH + "/addsealdata";
        if (Constant.signUser != null) {
            Constant.addSealDataPath = Constant.ROOT_PATH + "/" + Constant.signUser.getUserId() + "/addsealdata";
        }
        file = new File(Constant.addSealDataPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Constant.addSealCachePath = Constant.cachePath + "/addseal";
        file = new File(Constant.addSealCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        Constant.addNotSolidDataPath = Constant.ROOT_PATH + "/addnotsoliddata";
        if (Constant.signUser != null) {
            Constant.addNotSolidDataPath = Constant.ROOT_PATH + "/" + Constant.signUser.getUserId() + "/addnotsoliddata";
        }
        file = new File(Constant.addNotSolidDataPath);
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    /**
     * Stores the value in Constant for other code to read.
     */
    public static void setHQFileProvider(String hQFileProvider) {
        Constant.HQ_FILE_PROVIDER = hQFileProvider;
    }

    /**
     * The new root takes effect the next time ensureDirectories runs, which is at the start of
     * solidPdfData.
     */
    public static void updateSdkRootPath(String rootPath) {
        Constant.ROOT_PATH = rootPath;
    }
    /**
     * 开启sdk 授权验签
     * @param context    需要使用到context
     * @param oemSerial  授权码
     * @param oemKey     密钥
     * @return  ReturnResult
     */
    protected  ReturnResult authenticate(Context context, String oemSerial, String oemKey) {
        // Returns a ReturnResult whose code is 0 on success and negative on each failed check. On
        // success the message is the licensed date range.
        String licInfoNew;
        String start = "";
        try {
            // Both inputs are required; if either is empty the check stops with -1 before any
            // decryption.
            if (StringUtils.isEmpty(oemSerial) || StringUtils.isEmpty(oemKey)) {
                System.out.println("无认证信息");
                return new ReturnResult(-1, "无认证信息");
            }
            // The encrypted license text is built from both inputs and then decrypted with
            // AESUtil's fixed key. A failure or an empty result returns -5.
            licInfoNew = AESUtil.getKeyBuilder(oemSerial, oemKey).toString();
            try {
                licInfoNew = AESUtil.decrypt(licInfoNew, AESUtil.getTotalKey());
            } catch (Exception e) {
                e.printStackTrace();

                return new ReturnResult(-5, "加密key解析错误");
            }
            if (StringUtils.isEmpty(licInfoNew)) {
                return new ReturnResult(-5, "加密key解析错误");
            }
            // The decrypted license must contain the serial that was passed in.
            if (licInfoNew.indexOf(oemSerial) < 0) {
                return new ReturnResult(-1, "授权码错误");
            }
            // Each field is read as the text between its label and the next label, with line
            // breaks removed. A missing label leaves split with one element, so indexing [1]
            // throws and the outer catch returns -5.
            String deviceType = licInfoNew.split("DeviceType=")[1].split("Modules=")[0];
            deviceType = deviceType.replace("\n", "");
            deviceType = deviceType.replace("\r", "");
            // DeviceType must be two characters, and the first must be '0' or '1'. If the second
            // is not '0', a phone rejects a value ending in '1' and a pad, as judged by
            // BaseUtil.isPad, rejects a value ending in '2'.
            if (deviceType.length() != 2) {
                return new ReturnResult(-8, "设备平台不符");
            } else {
                if (!(deviceType.startsWith("0") || deviceType.startsWith("1"))) {
                    return new ReturnResult(-8, "设备平台不符");
                }
                if (!deviceType.endsWith("0")) {
                    if (!BaseUtil.isPad(context)) {
                        if (deviceType.endsWith("1")) {
                            return new ReturnResult(-8, "设备平台不符");
                        }
                    } else {
                        if (deviceType.endsWith("2")) {
                            return new ReturnResult(-8, "设备平台不符");
                        }
                    }
                }
            }
            // The dates are the ten characters after the label, skipping one separator character.
            // A label with nothing after it returns -1.
            String bbb[] = licInfoNew.split("StartDate");
            String end = "";
            if (bbb.length >= 2) {
                start = bbb[1].substring(1, 11);
            } else {
                return new ReturnResult(-1, "授权日期错误");
            }
            bbb = licInfoNew.split("EndDate");
            if (bbb.length >= 2) {
                end = bbb[1].substring(1, 11);
            } else {
                return new ReturnResult(-1, "授权日期错误");
            }
            // When DateUtil.compareNowDate reports that the end date has passed, the license is
            // rejected with -1.
            if (DateUtil.compareNowDate(end)) {
                return new ReturnResult(-1, "授权日期过期");
            }
            // The start and end dates are joined with '~' into the message returned on success.
            start = start + "~" + end;

            String appName = licInfoNew.split("AppName=")[1].split("PackageName=")[0];
            appName = appName.replace("\n", "");
            appName = appName.replace("\r", "");
            // The licensed app name must appear within the running app's name, unless that name
            // contains the demo marker. The package check works the same way, and the licensed
            // package name is stored in Constant.packageName.
            if (AppUtils.getAppName().indexOf(appName) < 0 && AppUtils.getAppName().indexOf("SDK演示") < 0) {
                return new ReturnResult(-7, "APP名校验错误");
            } else {
                String packageName = licInfoNew.split("PackageName=")[1].split("StartDate=")[0];
                packageName = packageName.replace("\n", "");
                packageName = packageName.replace("\r", "");
                if (context.getPackageName().indexOf(packageName) < 0 && context.getPackageName().indexOf("com.nj.wellsign") < 0) {
                    return new ReturnResult(-4, "包名校验错误");
                } else {
                    Constant.packageName = packageName;
                }
            }
            // The serial and key for the page loader are read from the decrypted license. The
            // serial is the text after "oemsn=" up to "oemkey", and the key is the text after
            // "oemkey=" up to "oemupdateur".
            try {
                String oemMessage[] = licInfoNew.split("oemsn=");
                this.oemSerial = oemMessage[1].split("oemkey")[0];
                this.oemSerial = this.oemSerial.replace("\n", "");
                this.oemSerial = this.oemSerial.replace("\r", "");

                oemMessage = licInfoNew.split("oemkey=");
                this.oemKey = oemMessage[1].split("oemupdateur")[0];
                this.oemKey = this.oemKey.replace("\n", "");
                this.oemKey = this.oemKey.replace("\r", "");
            } catch (NullPointerException e) {
                return new ReturnResult(-6, "OEM授权码错误");
            }
            if (StringUtils.isEmpty(this.oemSerial) || StringUtils.isEmpty(this.oemKey)) {
                return new ReturnResult(-6, "OEM授权码错误");
            }
            // Creates the loader the rest of the class depends on; a creation error returns -6.
            try {
                loader = PageRenderer.create(context, this.oemSerial, this.oemKey);
            } catch (PDFException e) {
                e.printStackTrace();
                return new ReturnResult(-6, "OEM授权码错误");
            }
        } catch (Exception e) {
            // Any other exception during the checks, such as a missing label, is reported as a key
            // parsing error.
            return new ReturnResult(-5, "加密key解析错误");
        }
        return new ReturnResult(0, start);
    }
    /**
     * 开始固化数据
     * @param hQBytes  原文件路径
     * @param hQName  打开各文件时传给加载器的第二个参数
     * @param allReturnSignInfor allReturnSignInfor签名信息
     * @return  boolean 固化结果
     */
    public boolean solidPdfData( List<String> hQBytes, List<String> hQName,  List<Map<String, String>> allReturnSignInfor) {
        // Resets the batch result. hQBytes, hQName and allReturnSignInfor are read by the same
        // index, so they must have the same length, or at least as many entries as hQBytes.
        success = true;
        int allCount = hQBytes.size();
        // Directories must exist, and cachePath must be set, before temp paths are built below.
        ensureDirectories();
        //去掉文件已不存在的签名
        for (Map<String, String> iii : allReturnSignInfor) {
            // Drops every signature whose data file no longer exists. This changes the caller's
            // maps in place.
            Iterator<String> keys = iii.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                File urlSign = new File(iii.get(key));
                if (!urlSign.exists()) {
                    keys.remove();
                }

            }
        }
        // Rebuilds one map per document from signature key to a random folder under
        // cachePath/uselessFiles; deleteUselessFiles removes them after a successful render.
        Constant.tempPathMaps.clear();
        for (int iii = 0; iii < allReturnSignInfor.size(); iii++) {
            Map<String, String> pathDictionary = allReturnSignInfor.get(iii);
            Constant.tempPathMaps.add(iii, new HashMap<String, String>());
            //为每个签名生成一个随机的临时文件夹路径，固化成功后统一删除
            for (String key : pathDictionary.keySet()) {
                String filePath = Constant.cachePath + "/uselessFiles/" + BaseUtil.genRandomNum(10) + "/";
                Constant.tempPathMaps.get(iii).put(key, filePath);
            }
        }
        // Records the current user as the only entry in accessUsers and stores the map in
        // Constant.accessInfo.
        Map users = new HashMap<>();
        List<String> currentUser = new ArrayList<>();
        // Constant.signUser must be set before this call, because a null user throws here.
        currentUser.add(Constant.signUser.getUserId());
        users.put("accessUsers", currentUser);
        Constant.accessInfo = users;
        // Documents are processed one after another; each begins with an empty stroke grouping and
        // no cached metadata, so nothing carries over from the previous file.
        for (int i = 0; i < allCount; i++) {
            fieldsByKey.clear();
            metadata = null;
            openDocument(hQBytes.get(i), hQName.get(i), allReturnSignInfor.get(i), i);
        }

        // Returns false if any document failed to open, load its signatures, or render and save.
        return success;
    }
}
