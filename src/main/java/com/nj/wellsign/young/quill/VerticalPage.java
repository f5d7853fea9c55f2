/*
 * Holds everything on one page: images, strokes, texts, sign areas and lines, plus a background, a
 * tag set, a UUID, the paper type, the aspect ratio and one Transformation of offset and scale.
 * Each add method hands the page's Transformation to the new element. setTransformApply pushes the
 * current offset and scale to every element and to the PDF background. The canvas-aware
 * setTransform clamps offsets using initScale, the PDF background and the context, so
 * setInitBackground and setInitScale must run before it. Most setters set the modified flag,
 * markAsSaved clears it, and writeToStream writes a version-1 binary layout.
 */
package com.nj.wellsign.young.quill;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Environment;

import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.quill.jtar.PDFBackground;
import com.nj.wellsign.young.quill.jtar.data.TagManager;
import com.nj.wellsign.young.quill.jtar.write.AspectRatio;
import com.nj.wellsign.young.quill.jtar.write.Background;
import com.nj.wellsign.young.quill.jtar.write.Paper;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.entrance.SignArea;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * This class describes the state of an individual page.
 */
public class VerticalPage {
	//背景图片
	private final Background background = new Background();

	//附加在页面上的图片列表
	public final LinkedList< GraphicsImage > images = new LinkedList< GraphicsImage >();
	//绘制笔迹列表
	public final LinkedList< Stroke > strokes = new LinkedList< Stroke >();
	//插入图片中的文字列表
	public final LinkedList<GraphicsEditText> texts = new LinkedList<GraphicsEditText>();
	//签名区域列表
	public final LinkedList< GraphicsSignArea > areas = new LinkedList< GraphicsSignArea >();
	//附加在页面上的线条列表
	public final LinkedList< GraphicsLine > lineArt = new LinkedList< GraphicsLine >();


	//全局tag
	private TagManager tagManager;
	/**
	 * Built from tagManager in the public constructors, or copied from another page's set in the
	 * private constructor.
	 */
	public final TagManager.TagSet tags;

	//每个页面都有一个唯一的id
	protected UUID uuid;
	//宽高比
	public float aspect_ratio = AspectRatio.Table[0].ratio;
	//是否只读状态
	protected boolean is_readonly = false;
	//纸张类型
	protected Paper.Type paper_type = Paper.Type.RULED;
	//变换属性 包括偏移和放大比例
	public Transformation transformation = new Transformation();
	
	//修改标记
	protected boolean modified = false;



	/**
	 * Returned directly by getPageRectF; no method of this class changes its bounds.
	 */
	private final RectF mRectF=new RectF();
	
	/**
	 * Construct a page with no strokes
	 */
	public VerticalPage(TagManager tagManager_) {
		// Each page gets a fresh random UUID, so two pages never share an id even when built from
		// the same manager.
		UUID myUUID = UUID.randomUUID();
		uuid = myUUID;
		uuid.toString();

		tagManager = tagManager_;
		tags = tagManager.newTagSet();

		// Passing the default fields back through the setters pushes RULED and
		// AspectRatio.Table[0] into the Background. Applying the transform to itself only copies
		// equal values over the still-empty lists.
		setPaperType(paper_type);
		setAspectRatio(aspect_ratio);
		setTransform(transformation);
		modified = true;
	}

	/**
	 * Same as the other constructor, except the Background gets the given paper type instead of
	 * RULED.
	 */
	public VerticalPage(TagManager tagManager_, Paper.Type type) {
		UUID myUUID = UUID.randomUUID();
		uuid = myUUID;
		uuid.toString();

		tagManager=tagManager_;

		tags = tagManager.newTagSet();

		setPaperType(type);
		setAspectRatio(aspect_ratio);
		setTransform(transformation);
		modified = true;
	}
	
	/**
	 * Create a new page with a copy of the other page's tags,
	 * a new uuid and the other page's style.
	 */
	private VerticalPage(VerticalPage p, boolean copyTags) {
		// The tags are copied from p. initPageStyle then sets everything else, since this
		// constructor does not chain to another one.
		tags = p.tags.copy();
		initPageStyle(p);
	}

	/**
	 * The returned page holds no images, strokes, texts, areas or lines; only tags and style come
	 * from otherPage.
	 */
	public static VerticalPage emptyWithStyleOf(VerticalPage otherPage)
	{
		return new VerticalPage(otherPage, false);
	}

	/**
	 * Paper type is always NARROWRULED here whatever otherPage uses. Aspect ratio and transform
	 * values are copied from otherPage, and the tag manager is shared with it.
	 */
	private void initPageStyle(VerticalPage otherPage)
	{
		UUID myUUID = UUID.randomUUID();
		uuid = myUUID;
		tagManager = otherPage.tagManager;

		setPaperType(Paper.Type.NARROWRULED);
		setAspectRatio(otherPage.aspect_ratio);
		setTransform(otherPage.transformation);
		modified = true;
	}

	/**
	 * Walks all five element lists, then the PDF background with its current bitmap. Every element
	 * therefore draws with the same offset and scale after any transform change.
	 */
	private void setTransformApply()
	{
		for( Stroke s : strokes ) {
			s.setTransform(transformation);
		}
		for( GraphicsLine gl : lineArt ) {
			gl.setTransform(transformation);
		}
		for( GraphicsImage grafikImage : images ) {
			grafikImage.setTransform(transformation);
		}
		for (GraphicsEditText editText : texts) {
			editText.setTransform(transformation);
		}
		for (GraphicsSignArea signArea : areas)
		{
			signArea.setTransform(transformation);
		}



		if(pdfBackground!=null) {
			pdfBackground.setTransformation(pdfBackground.getBitmap(), transformation);
		}
	}


	
	/**
	 * Determine whether this page contains no data
	 */
	public boolean isEmpty() {
		// Sign areas are not counted, so a page holding only areas reports empty.
		return strokes.isEmpty()
			&&
			lineArt.isEmpty()
			&&
			images.isEmpty()
			&&
			texts.isEmpty();
	}

	
	public void markAsSaved() {
		modified = false;
	}
	
	/**
	 * Indicate whether this page has been modified
	 */
	public boolean isModified() {
		return modified;
	}
	
	/**
	 * Indicate whether page is read-only
	 */
	public boolean isReadonly() {
		return is_readonly;
	}
	
	/**
	 * Get the UUID of this page
	 */
	public UUID getUUID() {
		return uuid;
	}

	
	/**
	 * Get the paper type of this page
	 */
	public Paper.Type getPaperType() {
		return paper_type;
	}
	
	/**
	 * Get the aspect ratio associated with this page
	 */
	public float getAspectRatio() {
		return aspect_ratio;
	}
	
	/**
	 * Retrieve this page's transform
	 */
	public Transformation getTransform() {
		return transformation;
	}
	
	/**
	 * Set the aspect ratio
	 */
	public void setAspectRatio(float ar) {
		aspect_ratio = ar;
		modified = true;
		// The Background is told too, so its drawn proportions follow the stored ratio.
		background.setAspectRatio(ar);
	}
	
	/**
	 * Set the paper type associated with this page
	 */
	public void setPaperType(Paper.Type type) {
		paper_type = type;
		modified = true;
		background.setPaperType(type);
	}

	
	/**
	 * Set this page's read-only state
	 */
	public void setReadonly(boolean ro) {
		// Marks the page modified because the read-only flag is part of what writeToStream saves.
		is_readonly = ro;
		modified = true;
	}
	
	/**
	 * Set this page's transform to the one given
	 */
	protected void setTransform(Transformation t) {
		// Copies the fields instead of swapping the reference, so getTransform keeps returning the
		// same object the elements were given.
		transformation.offset_x = t.offset_x;
		transformation.offset_y = t.offset_y;
		transformation.scale = t.scale;

		setTransformApply();
	}

	public void setTransform(float offset_x, float offset_y, float scale) {
		transformation.offset_x = offset_x;
		transformation.offset_y = offset_y;
		transformation.scale = scale;

		setTransformApply();
	}

	/**
	 * Set this page's transform to the one given
	 */
	protected void setTransform(Transformation t, Canvas canvas) {
		// Delegates to the four-argument overload, so this path is clamped too.
		setTransform(t.offset_x, t.offset_y, t.scale, canvas);
	}


	/**
	 * Encodes to UTF-8 bytes and decodes them straight back. A null argument throws, and the
	 * method returns null only if the charset lookup fails.
	 */
	public static String toUtf8(String str) {
		String result = null;
		try {
			result = new String(str.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String string2Unicode(String string) {  
	  
        StringBuffer unicode = new StringBuffer();  
  
        for (int i = 0; i < string.length(); i++) {  
  
            // 取出每一个字符  
            char c = string.charAt(i);  
  
            // 转换为unicode  
            unicode.append("\\u" + Integer.toHexString(c));
        }  
        return unicode.toString();  
    }
	
	public static String unicodeToString(String unicode) {

		String str = unicode.replace("0x", "\\");

		StringBuffer sb = new StringBuffer();

		String[] hex = str.split("\\\\u");

		for (int i = 1; i < hex.length; i++) {

			// 转换出每一个代码点
			int data = Integer.parseInt(hex[i], 16);

			// 追加成string
			sb.append((char) data);

		}

		return sb.toString();

	}

	/**
	 * Set this page's transform, clamped to the bounds of the background
	 */
	public void setTransform(float offset_x, float offset_y, float scale, Canvas canvas) {
		// A null canvas or a missing PDF background leaves the transform unchanged. A scale below
		// initScale snaps back to offset 0,0 at initScale. Otherwise both offsets are clamped into
		// a min/max range.
		if(canvas!=null)
		{
			if(pdfBackground==null)
			{
				return;
			}
			if(scale<initScale)
			{
				setTransform(0,0,initScale);
			}
			else{
				// Landscape full-screen branch; it reads the context, which setInitBackground
				// stores.
				if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE&&Constant.landFullScreen){
					float minOffsetX = 0;
					// Scaled content extends past the canvas by this much. With initScale 1, scale
					// 2 and canvas height 1000 it gives -1000.
					float minOffsetY = canvas.getHeight()-scale/initScale*canvas.getHeight();

					float maxOffsetX = 0;
					// 下方偏移为零,上面为负数
					float maxOffsetY = 0;

					// X is bounded by the scale difference itself: with initScale 1 and scale 2, x
					// may range from -1 to 0.
					minOffsetX=initScale-scale;

					// When the scaled bitmap is taller than the canvas, the range shifts by half
					// the gap, scaled. Canvas 1000, bitmap height 800, ratio 2: maxOffsetY is
					// -(200/2)*2 = -200 and minOffsetY is -1000+200 = -800.
					if(pdfBackground.getBitmapInitHeight()*(scale/initScale)>canvas.getHeight())
					{

						maxOffsetY=-((canvas.getHeight()-pdfBackground.getBitmapInitHeight())/2)*(scale/initScale);
						minOffsetY=minOffsetY+(-maxOffsetY);
					}

					// The upper bound is applied before the lower one, so if min exceeds max the
					// lower bound wins.
					if(offset_x>maxOffsetX)
					{
						offset_x=maxOffsetX;
					}
					if(offset_x<minOffsetX)
					{
						offset_x=minOffsetX;
					}
					if(offset_y>maxOffsetY)
					{
						offset_y=maxOffsetY;
					}
					if(offset_y<minOffsetY)
					{
						offset_y=minOffsetY;
					}

					setTransform(offset_x, offset_y, scale);

				}
				else {
					float minOffsetX = 0;
					float minOffsetY = 0;

					float maxOffsetY = 0;
					float maxOffsetX = 0;
					// widthStandard is recorded by the five-argument setPDFBackground.
					if(widthStandard)
					{
						minOffsetX = initScale - scale;
						minOffsetY = canvas.getHeight() - scale / initScale * canvas.getHeight();
						maxOffsetX = 0;
						// 下方偏移为零,上面为负数
						maxOffsetY = 0;

						if (pdfBackground != null && (pdfBackground.getBitmapInitHeight() * (scale / initScale) > canvas.getHeight())) {
							// For a portrait bitmap the half-gap shift is not multiplied by the
							// scale ratio, unlike the full-screen branch.
							if (!pdfBackground.isLandScape()) {
								maxOffsetY = -((canvas.getHeight() - pdfBackground.getBitmapInitHeight()) / 2);
								minOffsetY = minOffsetY + (-maxOffsetY);
							} else {
								if (pdfBackground.isLandScape()) {
									// A landscape bitmap may scroll up by exactly the scaled
									// height beyond the canvas, and maxOffsetY stays 0.
									minOffsetY = -(pdfBackground.getBitmapInitHeight() * (scale / initScale) - canvas.getHeight());
								}
							}

						}
					} else {
						// Height-standard layout: the X range comes from canvas width, and the Y
						// range uses initScale and scale divided by selfAspectRatio from
						// setInitBackground.
						minOffsetX = canvas.getWidth() - scale / initScale * canvas.getWidth();
						minOffsetY = initScale / selfAspectRatio - scale / selfAspectRatio;
						maxOffsetX = 0;
						// 下方偏移为零,上面为负数
						maxOffsetY = 0;
						if (pdfBackground != null && (pdfBackground.getBitmapInitWidth() * (scale / initScale) > canvas.getWidth())) {
							// Centres horizontally by half the gap between canvas width and bitmap
							// width once the scaled bitmap is wider than the canvas.
							maxOffsetX = -((canvas.getWidth() - pdfBackground.getBitmapInitWidth()) / 2);
							minOffsetX = minOffsetX + (-maxOffsetX);
						}
					}

					if(offset_x>maxOffsetX)
					{
						offset_x=maxOffsetX;
					}
					if(offset_x<minOffsetX)
					{
						offset_x=minOffsetX;
					}
					if(offset_y>maxOffsetY)
					{
						offset_y=maxOffsetY;
					}
					if(offset_y<minOffsetY)
					{
						offset_y=minOffsetY;
					}

					setTransform(offset_x, offset_y, scale);

				}


			}

		}
	}

	/**
	 * Only one point is chosen at a time. The previous one stops drawing its rect before the list
	 * is cleared and the new point added with its rect on.
	 */
	public void setChooseGraphicsPoint(GraphicsControlPoint point)
	{
		if (graphicsControlPointsChoose != null && graphicsControlPointsChoose.size() > 0) {
			graphicsControlPointsChoose.get(0).setDrawRect(false);
		}
		System.out.println("设置选中点了");
		graphicsControlPointsChoose.clear();
		point.setDrawRect(true);
		graphicsControlPointsChoose.add(point);

	}
	public void clearChoosedPoint()
	{
		if (graphicsControlPointsChoose != null && graphicsControlPointsChoose.size() > 0) {
			graphicsControlPointsChoose.get(0).setDrawRect(false);
		}
		graphicsControlPointsChoose.clear();
	}
	private LinkedList<GraphicsControlPoint> graphicsControlPointsChoose=new LinkedList<GraphicsControlPoint>();

	/**
	 * Returns the live list, so callers see later selection changes.
	 */
	public LinkedList<GraphicsControlPoint> getChoosedPoint()
	{
		return graphicsControlPointsChoose;
	}
	/**
	 * Draw the strokes using the given artist.
	 */
	public void render(Artist artist)
	{
		// Only strokes are drawn here; images, texts, lines, areas and the background are not.
		for( Stroke s : strokes ) {
			s.render(artist);
		}
	}


	public RectF getLastStrokeRect()
	{
		// Returns null when there are no strokes, otherwise the bounds of the most recently added
		// stroke.
		if(strokes.isEmpty()||strokes.size()==0)
		{
			return null;
		}
		return strokes.getLast().getEnvelopingRect();
	}
	
	/**
	 * Associate the given image with this page
	 */
	public void addImage(GraphicsImage e) {
		System.out.println("走page里面添加图片了");
		images.add(e);
		// Gives the image the page's current transform so it lines up with existing content.
		e.setTransform(getTransform());
		modified = true;
	}
	
	/**
	 * Disassociate the given image with this page
	 */
	public void removeImage(GraphicsImage e) {
		images.remove(e);
		modified = true;
	}

	public void setRenderTop(int top)
	{
		renderTop=top;
	}
	public void setRenderTopAndLeft(int top,int left)
	{
		renderTop=top;
		renderLeft=left;
	}
	
	/**
	 * Associate the given stroke with this page
	 */
	public void addStroke(Stroke s) {
		// Appended last, so getLastStrokeRect reports this stroke until another is added.
		strokes.add(s);
		s.setTransform(getTransform());
		
		modified = true;
	}

	/**
	 * 清除所有笔迹
	 */
	public void clearAllStrokes()
	{

		// Empties the list without setting modified, unlike removeStroke.
		if(strokes!=null) {
			strokes.clear();
		}
	}
	/**
	 * Disassociate the given stroke with this page
	 */
	public void removeStroke(Stroke s) {
		strokes.remove(s);
		modified = true;
	}
	
	
	/**
	 * Associate the given line with this page
	 */
	public void addLine(GraphicsLine gl) {
		lineArt.add(gl);
		gl.setTransform(getTransform());
		modified = true;
	}
	
	
	/**
	 * Disassociate the given line with this page
	 */
	public void removeLine(GraphicsLine gl) {
		lineArt.remove(gl);
		modified = true;
	}

	/**
	 * 文字编辑添加
	 */
	public void addText(GraphicsEditText text) {
		texts.add(text);
		text.setTransform(getTransform());
		modified = true;
	}

	/**
	 * Disassociate the given text with this page
	 */
	public void removeText(GraphicsEditText text) {
		System.out.println("走page里面的删除了");
		texts.remove(text);
		modified = true;
	}
	
	/**
	 * Associate the given sign area with this page
	 */
	public void addArea(GraphicsSignArea area) {
		areas.add(area);
		area.setTransform(getTransform());
		modified = true;
	}
	
	/**
	 * Mark this page as dirty
	 */
	public void touch() {
		modified = true;
	}
	
	/**
	 * Retrieve a list of all the blobs' UUIDs associated with this page
	 */
	public LinkedList<UUID> getBlobUUIDs() {
		// One UUID per image in list order; strokes, texts and lines add none.
		LinkedList<UUID> lst = new LinkedList<UUID>();
		for( GraphicsImage e : images ) {
			lst.add(e.getUuid());
		}
		
		return lst;
	}
	
	/**
	 * Retrieve this page's tags
	 */
	public TagManager.TagSet getTags() {
		return tags;
	}
	
	/**
	 * Write this page to the given OutputStream.
	 * Version 1:
	 *  - uuid
	 *  - tags
	 *  - paper type
	 *  - # of images
	 *    - {
	 *        - image
	 *    - }
	 *  - 0
	 *  - readonly flag
	 *  - aspect ratio
	 *  - # of texts
	 *    - {
	 *        - text
	 *    - }
	 *  - number of strokes
	 *    - {
	 *        - stroke
	 *    - }
	 *  - number of lines
	 *    - {
	 *        - line
	 *    - }
	 *  - 0 (fills)
	 *  - 0 (rectangles)
	 */
	public void writeToStream(DataOutputStream stream) throws IOException {
		// The version int comes first and every field follows in fixed order, so a reader must
		// match it exactly. Paper type is saved by ordinal, so reordering Paper.Type constants
		// changes what saved files mean. Sign areas, the background and the transform are not
		// written.
		int version = 1;
		stream.writeInt(version);
		
		stream.writeUTF(uuid.toString());
		tags.write_to_stream(stream);
		
		stream.writeInt(paper_type.ordinal());
		
		stream.writeInt(images.size());
		for( GraphicsImage editor : images ) {
			editor.writeToStream(stream);
		}

		//ライン
		stream.writeInt( 0 );
		
		stream.writeBoolean(is_readonly);
		stream.writeFloat(aspect_ratio);
		
		//テキスト

		stream.writeInt( texts.size() );
		for( GraphicsEditText t : texts ) {
			t.writeToStream( stream );
		}


		//ストローク
		stream.writeInt( strokes.size() );
		for( Stroke s : strokes ) {
			s.writeToStream( stream );
		}

		//ライン
		stream.writeInt( lineArt.size() );
		for( GraphicsLine gl : lineArt ) {
			gl.writeToStream( stream );
		}

		// 塗りつぶし
		stream.writeInt(0);
		
		// 矩形
		stream.writeInt(0);
	}


	public boolean isWaterFlag() {
		return waterFlag;
	}

	public void setWaterFlag(boolean waterFlag) {
		this.waterFlag = waterFlag;
	}

	private boolean waterFlag=false;


	/**
	 * Null until setPDFBackground first runs; the clamping setTransform returns early while it is
	 * null.
	 */
	private PDFBackground pdfBackground;
	private boolean signAreaFinish=false;


	/**
	 * Zero until setInitScale; it is the lowest scale the clamping setTransform accepts.
	 */
	private float initScale;
	private float minScale;

	public float getInitScale() {
		return initScale;
	}

	public void setInitScale(float initScale) {
		this.initScale = initScale;
	}

	public float getMinScale() {
		return minScale;
	}

	public void setMinScale(float moveScale) {
		this.minScale = moveScale;
	}

	public void setInitBackground(Bitmap bitmap,int landWidth,Context con) {
		// Context is stored first because the PDFBackground constructor receives it.
		this.context = con;

		setPDFBackground(bitmap,landWidth,false,true);

	}


    Context context;
	
	public void setPDFBackground(Bitmap bitmap,int landWidth,boolean useTranfomrat,boolean needRePosition) {
		// The first call builds the background with the page's current transform. Later calls swap
		// the bitmap on the existing object and pass the two flags through.
		if(pdfBackground==null) {
			pdfBackground=new PDFBackground(bitmap,getTransform(),landWidth,context);
		}else {
			pdfBackground.setBitmap(bitmap,getTransform(),useTranfomrat,needRePosition);
		}
		modified = true;
	}

	public void setPDFBackgroundBitmap(Bitmap bitmap,int landWidth,boolean reserveFlag) {
		// Bitmap swaps through this path never ask for repositioning.
		setPDFBackground(bitmap,landWidth,reserveFlag,false);
	}

	public PDFBackground getPDFBackground() {
		return pdfBackground;
	}


	public RectF getPageRectF() {
		return mRectF;
	}


	private List<SignArea> signAreaList;

	public void setSignAreaList(List<SignArea> sl) {
		signAreaList=sl;

	}

	public List<SignArea> getSignAreaList(){
		return signAreaList;
	}


	public float getPageScale() {
		return transformation.scale;
	}

	public LinkedList<Stroke> getStrokeList(){
		return strokes;
	}


	private boolean widthStandard;

	public boolean isWidthStandard(){
		return widthStandard;
	}

	public void setInitBackground(Bitmap bitmap, int landWidth, int landHeight, boolean widthStandard, Context con) {
		this.context = con;
		float viewWidth = bitmap.getWidth();
		float viewHeight = bitmap.getHeight();

		// Width over height of the bitmap; the height-standard clamp divides by it.
		selfAspectRatio = viewWidth / viewHeight;

		if (widthStandard) {
			setPDFBackground(bitmap, landWidth, false, true, widthStandard);
		} else {
			// Height-standard width follows the bitmap's proportions: a 600x800 bitmap with
			// landHeight 1000 gives 0.75*1000 = 750.
			setPDFBackground(bitmap, (int) (selfAspectRatio * landHeight), false, true, widthStandard);
 		}
	}
	public void setPDFBackground(Bitmap bitmap,int landWidth,boolean useTranfomrat,boolean needRePosition, boolean widthStandard) {
	    // Recorded even when the background already exists, because the clamping setTransform
	    // branches on it.
	    this.widthStandard = widthStandard;
		if(pdfBackground==null) {
			pdfBackground=new PDFBackground(bitmap,getTransform(),landWidth, widthStandard, context);
		}else {
			pdfBackground.setBitmap(bitmap,getTransform(),useTranfomrat,needRePosition);
		}
		modified = true;
	}
	private float selfAspectRatio=0;



	private int renderTop=0;

	private int renderLeft=0;


	public float textScale=-1;






    public float getInitOffsetX() {
        return initOffsetX;
    }

    public void setInitOffsetX(float initOffsetX) {
        this.initOffsetX = initOffsetX;
    }

    public float getInitOffsetY() {
        return initOffsetY;
    }

    private float initOffsetX;

    private float initOffsetY;

    public void setInitOffsetY(float initOffsetY) {
        this.initOffsetY = initOffsetY;
    }



	public File saveBitmap() {
		// Replaces any earlier test.png at the external storage root with the background bitmap as
		// PNG. Exceptions, including a missing background, are only printed, and the File is
		// returned whether or not writing succeeded.
		File f = new File(Environment.getExternalStorageDirectory().getPath(), "test.png");
		if (f.exists()) {
			f.delete();
		}

		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(f);
			pdfBackground.getBitmap().compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The stream is closed in finally so it is released even when compress or flush
			// throws.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


		return f;

	}





}
