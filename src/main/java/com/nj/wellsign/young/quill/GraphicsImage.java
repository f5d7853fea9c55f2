package com.nj.wellsign.young.quill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * A signature, seal or picture placed on a page, read from its stored Image2Json: the picture is
 * shown in the box of its corner points (document coordinates, y up from the page's bottom, as the
 * PDF has them) and turned by degree. The stored form keeps the centre with y up from the page's
 * bottom, or from its top when changeY is set (as one read back from the server is).
 */
public class GraphicsImage extends GraphicsControlPoint {

    public String sealId;
    public String tmplId;
    private String teamId;
    private String scope;
    private final float pageHeight;
    private final Image2Json image2Json;
    private Bitmap showImage;
    private UUID uuid;
    private final Paint outlinePaint = new Paint();
    private final Rect screenRect = new Rect();
    private boolean placed;

    /** Throws IOException when the picture can be read neither from its file nor from its base64 text. */
    public GraphicsImage(Image2Json json, DV_PageView pageView, Context context, float pageHeight) throws IOException {
        super(Tool.IMAGE);
        this.pageView = pageView;
        this.pageHeight = pageHeight;
        this.image2Json = json;
        this.drawRect = false;
        signObjId = json.getObjId();
        signDate = json.getAddDate();
        sealId = json.getSealId();
        tmplId = json.getTmplId();
        teamId = json.getTeamId();
        scope = json.getScope();
        imageType = json.getImageType();
        timeStampType = json.getTimeStampType();
        showImage = loadImage(json);
        if (showImage == null) {
            throw new IOException("picture of " + json.getObjId() + " not readable");
        }

        center = new ControlPoint(0, 0);
        bottom_left = new ControlPoint(0, 0);
        bottom_right = new ControlPoint(0, 0);
        top_right = new ControlPoint(0, 0);
        top_left = new ControlPoint(0, 0);
        controlPoints.add(bottom_left);
        controlPoints.add(bottom_right);
        controlPoints.add(top_left);
        controlPoints.add(top_right);
        controlPoints.add(center);
        place();
        setZoomAndRotateButtonImage(context);

        outlinePaint.setARGB(204, 221, 68, 75);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setAntiAlias(true);
    }

    /**
     * Lays the corners out from the stored form through the page view. One read with the file before its page's
     * size is known is mapped by no matrix (its top corners came out below its foot, where the zoom and rotate
     * corners were looked for), so it is laid out again when it is first drawn.
     */
    private void place() {
        placed = pageView == null || pageView.docToPageViewPoint(new PointF());
        degree = editDegree = 0;
        caculateDocPointsAndNotZoom(new PointF(image2Json.getCenterX(), image2Json.isChangeY() ? pageHeight - image2Json.getCenterY() : image2Json.getCenterY()),
                image2Json.getBitmapWidth(), image2Json.getBitmapHeight());
        if (image2Json.getDegree() != 0) {
            constrainedRotate(new PointF(center.x, center.y), image2Json.getDegree());
        }
    }

    /** The picture from its local file, else from its base64 text. */
    private static Bitmap loadImage(Image2Json json) {
        if (!TextUtils.isEmpty(json.getImgLocalPath()) && new File(json.getImgLocalPath()).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(json.getImgLocalPath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        return BaseUtil.base64ToBitmap(json.getImgBase64String());
    }

    public Bitmap getShowImage() {
        return showImage;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getScope() {
        return scope;
    }

    public UUID getUuid() {
        if (uuid == null) {
            uuid = UUID.randomUUID();
        }
        return uuid;
    }

    private static float docDistance(ControlPoint a, ControlPoint b) {
        float dx = b.docPoint.x - a.docPoint.x;
        float dy = b.docPoint.y - a.docPoint.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** The image's width in document units. */
    public float getRectWidth() {
        return docDistance(top_left, top_right);
    }

    /**
     * The stored form with the image's present place: centre (y up from the page's bottom, so
     * changeY is cleared), size in document units and angle.
     */
    public Image2Json getImage2Json() {
        if (image2Json == null) {
            return null;
        }
        image2Json.setObjId(signObjId);
        image2Json.setCenterX(center.docPoint.x);
        image2Json.setCenterY(center.docPoint.y);
        image2Json.setChangeY(false);
        image2Json.setBitmapWidth(Math.round(docDistance(top_left, top_right)));
        image2Json.setBitmapHeight(Math.round(docDistance(top_left, bottom_left)));
        image2Json.setDegree(degree);
        return image2Json;
    }

    @Override
    public void draw(Canvas canvas, RectF area) {
        if (!placed) {
            place();
        }
        updateScreenPoints();
        float halfWidth = distance4PointF(new PointF(top_left.x, top_left.y), new PointF(top_right.x, top_right.y)) / 2f;
        float halfHeight = distance4PointF(new PointF(top_left.x, top_left.y), new PointF(bottom_left.x, bottom_left.y)) / 2f;
        RectF box = new RectF(center.x - halfWidth, center.y - halfHeight, center.x + halfWidth, center.y + halfHeight);
        box.round(screenRect);
        canvas.save();
        canvas.rotate(degree, center.x, center.y);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (showImage != null && !showImage.isRecycled()) {
            canvas.drawBitmap(showImage, null, screenRect, null);
        }
        if (drawRect) {
            canvas.drawRect(screenRect, outlinePaint);
        }
        canvas.restore();
        // selected, its zoom and rotate buttons at the corners that resize and turn it (a riding seal is only moved)
        if (drawRect && imageType != 3 && zoomBitmap != null) {
            canvas.drawBitmap(zoomBitmap, bottom_right.screenX() - zoomBitmap.getWidth() / 2, bottom_right.screenY() - zoomBitmap.getHeight() / 2, null);
            canvas.drawBitmap(rotateBitmap, top_right.screenX() - rotateBitmap.getWidth() / 2, top_right.screenY() - rotateBitmap.getHeight() / 2, null);
        }
    }

    @Override
    public boolean intersects(RectF area) {
        return RectF.intersects(getRectF(), area);
    }

    /** Gives the picture's file (when it has one) to the artist in the image's box. */
    @Override
    public void render(Artist artist) {
        if (image2Json != null && !TextUtils.isEmpty(image2Json.getImgLocalPath())) {
            artist.imageJpeg(new File(image2Json.getImgLocalPath()), top_left.x, top_right.x, top_left.y, bottom_left.y);
        }
    }

    @Override
    public void writeToStream(DataOutputStream out) {
    }
}
