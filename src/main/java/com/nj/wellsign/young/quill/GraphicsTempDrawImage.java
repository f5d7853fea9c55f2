/*
 * Places a bitmap taken from a GraphicsHqForm on a page as an image framed by four corner control
 * points and a center point. The constructor copies the form's center, size, bitmap and signer
 * fields, creates the five points and positions them around the center, clamped vertically inside
 * the page view's rect, then sets up a dashed outline paint. On each draw the corners become an
 * axis-aligned integer rect around the center, and the bitmap is drawn into it with the canvas
 * rotated by degree. setVerticalScale has to be called before setTop or setTopAndLeft for them to
 * move the points. Once an axis has a nonzero shift, it is not shifted again.
 */
package com.nj.wellsign.young.quill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;

import java.io.DataOutputStream;
import java.io.File;
import java.util.ListIterator;
import java.util.UUID;

public class GraphicsTempDrawImage extends GraphicsControlPoint{
	private static final String TAG = "GraphicsTempDrawImage";
	private final Paint outlinePaint = new Paint();
	/**
	 * Rounded result of computeScreenRect, rebuilt on every draw; the bitmap and the outline are
	 * both drawn into it.
	 */
	private final Rect rect = new Rect();

	/**
	 * Unrounded rect that computeScreenRect fills; getRectWidth reads it, so it reports 0 until
	 * the first draw.
	 */
	private final RectF rectF = new RectF();

	private Bitmap showImage = null;
	private File file = null;
	
	public static enum FileType {
		FILETYPE_NONE,
		FILETYPE_PNG,
		FILETYPE_JPG,
		FILETYPE_JPEG
	}

	/**
	 * Left null until getUuid creates one.
	 */
	protected UUID uuid = null;

	protected boolean constrainAspect = true;

	protected Rect cropRect = new Rect();
	private boolean rotate = true;
	private ControlPoint mCurMovePoint;
	private ControlPoint preTouchPoint;
	private ControlPoint mPreMovePoint;

	private float sqrtAspect;
	private float disTLToTRX=0, disTLToTRY = 0;
	private float disTLToBLX=0, disTLToBLY = 0;
	private float disTLToBRX=0, disTLToBRY= 0;
	private float disTRToTLX = 0,disTRToTLY = 0;
	private float disTRToBLX= 0,disTRToBLY= 0;
	private float disTRToBRX =0,disTRToBRY= 0;
	private float disBRToTLX= 0,disBRToTLY= 0;
	private float disBRToTRX= 0,disBRToTRY= 0;
	private float disBRToBLX= 0,disBRToBLY= 0;

	public String fromObjectId;// 此印章的原来对象id
	private String imageName = "";

	private int bitmapWidth,bitmapHeight;
	/**
	 * -1 means no scale is set, and while it is -1 setTop and setTopAndLeft do not shift the
	 * points.
	 */
	private float verticalScale = -1;
	private float[] distanTL, distanTR, distanBL, distanBR;
	/**
	 * Shifts already applied by setTop and setTopAndLeft; 0 means that axis has not been shifted
	 * yet.
	 */
	private float different = 0,differentX = 0;
	public boolean hasSetted = true;
	private GraphicsSignArea belongArea;// 签章从属于哪个可移动的签章区域
	public String tmplId;//模板id
	public String sealId;//印章PKID
	private String sealName;//印章名称
	public String textTimeStampUUid = "0";// 哪个文字生成的时间戳
	public int timeStampType; // 时间戳类型: 单个还是多个签名
	private String teamId; //小组id
	/**逐条标注返回的字段*/
	public String srcSignerId;
	public String srcSignerName;
	private String certId;//证书ID

	/**
	 * Bitmap size is the form's destination rect truncated to int, so 120.9 becomes 120, and it
	 * stays fixed for getWidth and getHeight.
	 */
	public GraphicsTempDrawImage(GraphicsHqForm grapicsHqForm, DV_PageView pageView) {
		super(Tool.IMAGE);
		PointF centerPointF = new PointF(grapicsHqForm.center.screenX(), grapicsHqForm.center.screenY());
		int bitmapWidth = (int) grapicsHqForm.dstRectF.width();
		int bitmapHeight = (int) grapicsHqForm.dstRectF.height();
		setHqFormDetail(grapicsHqForm.getHqFormDetail());
		fromObjectId = grapicsHqForm.getSignObjId();
		showImage = grapicsHqForm.showBitmap;
		this.pageView = pageView;
		this.bitmapWidth = bitmapWidth;
		this.bitmapHeight = bitmapHeight;
		this.srcSignerId = grapicsHqForm.signerId;//逐条标注返回的签字人ID
		this.srcSignerName = grapicsHqForm.signerName;

		center = new ControlPoint(0, 0);
		bottom_left = new ControlPoint(0, 0);
		bottom_right = new ControlPoint(0, 0);
		top_right = new ControlPoint(0, 0);
		top_left = new ControlPoint(0, 0);

		// getRectF walks this list and needs it non-empty, which these five adds guarantee.
		controlPoints.add(bottom_left);
		controlPoints.add(bottom_right);
		controlPoints.add(top_left);
		controlPoints.add(top_right);
		controlPoints.add(center);

		// Must run after the points exist because it writes their screen positions; with a null
		// pageView all five stay at (0, 0).
		caculateTempImageDocPoints(centerPointF, this.bitmapWidth,this.bitmapHeight);
		init();
	}

	/**
	 * Suffix match is case-sensitive and follows enum order, so "a.png" gives FILETYPE_PNG while
	 * "a.PNG" gives FILETYPE_NONE; a null filename throws NullPointerException.
	 */
	public static FileType getImageFileType(String filename) {
		for (FileType type : FileType.values()) {
			if (type != FileType.FILETYPE_NONE && filename.endsWith(GraphicsTempDrawImage.getImageFileExt(type)))
				return type;
		}

		return FileType.FILETYPE_NONE;
	}

	public static String getImageFileExt(FileType filetype) {
		if (filetype == FileType.FILETYPE_JPG)
			return ".jpg";
		else if (filetype == FileType.FILETYPE_PNG)
			return ".png";
		else if (filetype == FileType.FILETYPE_JPEG)
			return ".jpeg";
		else
			return null;
	}

	/**
	 * For FILETYPE_NONE the extension is null, and string concatenation appends the text "null" to
	 * the UUID.
	 */
	public static String getImageFileName(UUID uuid, FileType filetype) {
		return uuid.toString() + GraphicsTempDrawImage.getImageFileExt(filetype);
	}

	private void init() {
		outlinePaint.setARGB(204, 221, 68, 75);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);
		outlinePaint.setAntiAlias(true);

		// 5 pixels drawn, then 5 skipped; with alpha 204 of 255 the outline is partly transparent.
		final PathEffect effect = new DashPathEffect(new float[] { 5, 5 }, 0);
		outlinePaint.setPathEffect(effect);
		outlinePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Caches each corner's offset from the center and the x/y vectors from top-left, top-right and
	 * bottom-right to the other corners; setTop and setTopAndLeft call it again after a shift.
	 */
	private void initdistance() {
		distanTL = new float[2];
		distanTL[0] = top_left.x - center.x;
		distanTL[1] = top_left.y - center.y;
		distanTR = new float[2];
		distanTR[0] = top_right.x - center.x;
		distanTR[1] = top_right.y - center.y;
		distanBL = new float[2];
		distanBL[0] = bottom_left.x - center.x;
		distanBL[1] = bottom_left.y - center.y;
		distanBR = new float[2];
		distanBR[0] = bottom_right.x - center.x;
		distanBR[1] = bottom_right.y - center.y;
		
		disTLToTRX = top_right.x - top_left.x;
		disTLToTRY = top_right.y - top_left.y;
		disTLToBLX = bottom_left.x - top_left.x;
		disTLToBLY = bottom_left.y - top_left.y;
		disTLToBRX = bottom_right.x - top_left.x;
		disTLToBRY = bottom_right.y - top_left.y;
		
		disTRToTLX = top_left.x - top_right.x;
		disTRToTLY = top_left.y - top_right.y;
		disTRToBLX = bottom_left.x - top_right.x;
		disTRToBLY = bottom_left.y - top_right.y;
		disTRToBRX = bottom_right.x - top_right.x;
		disTRToBRY = bottom_right.y - top_right.y;
		
		disBRToTLX = top_left.x - bottom_right.x;
		disBRToTLY = top_left.y - bottom_right.y;
		disBRToTRX = top_right.x - bottom_right.x;
		disBRToTRY = top_right.y - bottom_right.y;
		disBRToBLX = bottom_left.x - bottom_right.x;
		disBRToBLY = bottom_left.y - bottom_right.y;
	}

	/**
	 * Builds an unrotated rect; rotation is applied to the canvas later in draw, so the rect
	 * carries only size and position.
	 */
	private void computeScreenRect() {
		updateScreenPoints();

		// The top-left to bottom-left distance is the height, so half of it sets the vertical
		// extent; an 80 by 40 image centered at (100, 60) gives the rect (60, 40, 140, 80).
		float widthMerge = distance4PointF(top_left, bottom_left);
		widthMerge /= 2.0f;
		float heightMerge = distance4PointF(top_left, top_right);
		heightMerge /= 2.0f;

		rectF.top = center.screenY() - widthMerge;
		rectF.bottom = center.screenY() + widthMerge;
		rectF.left = center.screenX() - heightMerge;
		rectF.right = center.screenX() + heightMerge;
		// sort puts left before right and top before bottom, then round snaps each edge to the
		// nearest integer.
		rectF.sort();
		rectF.round(rect);
	}

	private void computeThumbScreenRect() {
		updateThumbPoints();

		float widthMerge = distance4PointF(top_left, bottom_left);
		widthMerge /= 2.0f;
		float heightMerge = distance4PointF(top_left, top_right);
		heightMerge /= 2.0f;

		rectF.top = center.screenY() - widthMerge;
		rectF.bottom = center.screenY() + widthMerge;
		rectF.left = center.screenX() - heightMerge;
		rectF.right = center.screenX() + heightMerge;
		rectF.sort();
		rectF.round(rect);
	}

	/**
	 * Measured between the current corner positions, so it follows resizing, unlike getWidth.
	 */
	public float getImageWidth() {
		return distance4PointF(top_left, top_right);
	}

	public float getImageHeight() {
		return distance4PointF(top_left, bottom_left);
	}

	private float distance4PointF(ControlPoint p1, ControlPoint p2) {
		float newx = p2.x - p1.x;
		float newy = p2.y - p1.y;
		return (float) Math.sqrt(newx * newx + newy * newy);
	}

	private float docDistance4PointF(ControlPoint p1, ControlPoint p2) {
		float newx = p2.docPoint.x - p1.docPoint.x;
		float newy = p2.docPoint.y - p1.docPoint.y;
		return (float) Math.sqrt(newx * newx + newy * newy);
	}

	public float getDocGraphicsWidth() {
		return docDistance4PointF(top_left, top_right);
	}

	public float getDocGraphicsHeight() {
		return docDistance4PointF(top_left, bottom_left);
	}

	public void destroy() {
		showImage = null;
	}

	@Override
	public void draw(Canvas canvas, RectF targetRect) {
		// Recomputed on every draw so the rect follows corners moved since the last frame.
		computeScreenRect();
		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());

		// After destroy the bitmap is null and nothing is drawn.
		if (showImage != null) {
			// The negative rotation below restores the canvas so that later drawing is not
			// rotated.
			canvas.rotate(degree, center.x, center.y);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// A null source rect scales the whole bitmap into rect.
			canvas.drawBitmap(showImage, null, rect, null);
			canvas.drawRect(rect, outlinePaint);
			canvas.rotate(-degree, center.x, center.y);
		}
	}

	@Override
	public RectF getRectF() {
		// Bounding box of all control points, center included, ignoring degree; the first next()
		// would throw on an empty list.
		RectF tmp = new RectF();
		ListIterator<GraphicsControlPoint.ControlPoint> iterator = controlPoints.listIterator();
		GraphicsControlPoint.ControlPoint controlPoint = iterator.next();

		float minX = controlPoint.x;
		float maxX = minX;
		float minY = controlPoint.y;
		float maxY = minY;

		while (iterator.hasNext()) {
			controlPoint = iterator.next();
			minX = Math.min(minX, controlPoint.x);
			maxX = Math.max(maxX, controlPoint.x);
			minY = Math.min(minY, controlPoint.y);
			maxY = Math.max(maxY, controlPoint.y);
		}

		tmp.set(minX, minY, maxX, maxY);

		return tmp;
	}

	@Override
	public void render(Artist artist) {
		// Passes the left, right, top and bottom edges, taken from the corner x/y fields.
		artist.imageJpeg(file, top_left.x, top_right.x, top_left.y, bottom_left.y);
	}

	@Override
	public boolean intersects(RectF area) {
		// Always reports no overlap, whatever area is given.
		return false;
	}

	public float getRectWidth() {
		return rectF.width();
	}

	/**
	 * rect 的屏幕坐标和 显示坐标的关系
	 * 
	 * @param centerF
	 * @param width
	 */
	void caculateTempImageDocPoints(PointF centerF, float width, float height) {
		if (pageView == null)
			return;

		// Example: page top 40, bottom 500, center y 50 and height 40 give topF 30, so the center
		// moves down by 10 to 60. Top is checked first, so an image taller than the page is
		// aligned only to the top.
		Rect mRect = pageView.mRect;
		float top = mRect.top;
		float bottom = mRect.bottom;
		float heightF = (height * 1.0f) / 2;
		float topF = centerF.y - heightF;
		float bottomF = centerF.y + heightF;

		// keep the image vertically inside the page rect
		float oldY = 0.0F;
		if (topF < top) {
			oldY = top - topF;
		} else if (bottomF > bottom)
			oldY = bottom - bottomF;

		oldY = centerF.y + oldY;
		centerF.y = oldY;

		PointF pointL = new PointF();
		PointF pointT = new PointF();
		PointF pointR = new PointF();
		PointF pointB = new PointF();

		float widthF = width / 2.0f * 1.0F;

		// pointT and pointB lie on the top edge and pointL and pointR on the bottom edge; with
		// center (100, 60) and size 80 by 40 the corners are (60, 40), (140, 40), (60, 80) and
		// (140, 80).
		pointL.x = pointT.x = centerF.x - widthF;
		pointR.x = pointB.x = centerF.x + widthF;

		float halfHeight = height / 2.0f * 1.0F;

		pointL.y = pointR.y = centerF.y + halfHeight;
		pointT.y = pointB.y = centerF.y - halfHeight;

		center.setScreenPoint(centerF, true);
		top_left.setScreenPoint(pointT, true);
		top_right.setScreenPoint(pointB, true);
		bottom_left.setScreenPoint(pointL, true);
		bottom_right.setScreenPoint(pointR, true);
	}

	/**
	 * 90 degrees gives PI / 2.
	 */
	public static double degreeToRadian(double degree) {
		return degree * Math.PI / 180.0;
	}

	public static double radianToDegree(double rad) {
		return rad * 180 / Math.PI;
	}

	public float getHeight() {
		return this.bitmapHeight;
	}

	public float getWidth() {
		return this.bitmapWidth;
	}

	public Bitmap getShowImage() {
		return showImage;
	}

	public boolean getConstrainAspect() {
		return constrainAspect;
	}

	/**
	 * Generated on the first call and kept after that; setUuid(null) makes the next call generate
	 * a new one.
	 */
	public UUID getUuid() {
		if (uuid == null) {
			uuid = UUID.randomUUID();
		}
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public float[] getCenter() {
		return new float[] { center.screenX(), center.screenY() };
	}

	public GraphicsControlPoint.ControlPoint getCenterPoint() {
		return center;
	}

	public float getDegree() {
		return degree;
	}

	/**
	 * Adds to the current angle instead of replacing it: with degree 30, setDegree(15) leaves 45.
	 */
	public void setDegree(float degree) {
		this.degree += degree;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Returns null when no file is set; getFileName and getFileType throw NullPointerException in
	 * that case.
	 */
	public Uri getFileUri() {
		if (file == null)
			return null;

		return Uri.fromFile(file);
	}

	public String getFileName() {
		return file.getAbsolutePath();
	}

	public FileType getFileType() {
		return GraphicsTempDrawImage.getImageFileType(file.getName());
	}

	/**
	 * 把签名项赋给此属性
	 * 
	 * @param signArea
	 */
	public void setBelongArea(GraphicsSignArea signArea) {
		this.belongArea = signArea;
	}

	public GraphicsSignArea getBelongArea() {
		return belongArea;
	}

	@Override
	public void writeToStream(DataOutputStream out) {

	}

	public void setPreMovePoint(float x, float y) {
		mPreMovePoint = new ControlPoint(x, y);
	}

	/**
	 * Shifts only while no vertical shift has been applied and a scale is set: top 200 with scale
	 * 2 moves every point down by 100. After that, calls only update top, and a top of 0 leaves
	 * the shift available for a later call.
	 */
	public void setTop(int top) {
		this.top = top;
		if (different == 0 && verticalScale != -1) {
			different = top / verticalScale;
			top_left.y += different;
			top_right.y += different;
			bottom_left.y += different;
			bottom_right.y += different;
			center.y +=different;
			initdistance();
			hasSetted = true;
		}
	}
	
	/**
	 * Same one-time vertical shift as setTop plus its own one-time horizontal shift: top 200, left
	 * 50 and scale 2 move every point by (25, 100).
	 */
	public void setTopAndLeft(int top, int left) {
		this.top = top;
		if (different == 0 && verticalScale != -1) {
			different = top / verticalScale;
			top_left.y += different;
			top_right.y += different;
			bottom_left.y += different;
			bottom_right.y += different;
			center.y +=different;
			initdistance();
			hasSetted = true;
		}
		if (differentX == 0 && verticalScale != -1) {
			differentX = left / verticalScale;
			top_left.x += differentX;
			top_right.x += differentX;
			bottom_left.x += differentX;
			bottom_right.x += differentX;
			center.x +=differentX;
			initdistance();
			hasSetted = true;
		}
	}
	
	public void setVerticalScale(float verticalScale) {
		this.verticalScale = verticalScale;
	}
	
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	
	public String getTeamId() {
		return this.teamId;
	}
}
