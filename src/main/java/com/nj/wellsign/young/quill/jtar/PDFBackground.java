/*
 * Places a page image inside a view and draws it. An initial bitmap is stretched into rectF, and
 * an optional second bitmap may be drawn over it. setBitmap stores the bitmap's size divided by
 * the current scale, then setTransformation and computeRectF centre the page vertically (width
 * standard) or horizontally. That centring offset is computed once and scaled by scale/initScale.
 * The view-size setters recompute rectF, so a Transformation must already be set. The first draw
 * of each call then depends on the isOver flag, which draw flips to the negation of its argument.
 */
package com.nj.wellsign.young.quill.jtar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.nj.wellsign.young.quill.Transformation;
import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

public class PDFBackground {


    private RectF oldRectF;

    /**
     * Screen rectangle into which initBitmap is stretched: the transformation offset plus the
     * centring offset, sized by the current scale.
     */
    private RectF rectF;
    private float scale;
    private float initScale;

    //bitmap 之前的宽和高  让其缩放后与实时改变的bitmap大小一致
    private float scaleWidth;
    private float scaleHeight;

    private Bitmap bitmap = null;
    private Bitmap initBitmap = null;
    private Transformation transformation;
    /**
     * Toggled by draw. When true, setBitmap skips the size and rectangle updates.
     */
    private boolean isOver = false;  //finish state
    /**
     * top and left are centring offsets at initScale; offsetY and offsetX are those offsets scaled
     * to the current zoom.
     */
    private int top;
    private int offsetY;

    //bitmap的偏移量
    private int offsetX;

    private int left;

    private Context context;


    private int viewHeight;

    private int viewWidth;

    private boolean isLandScape = false;

    public boolean isWidthStandard() {
        return widthStandard;
    }

    public void setWidthStandard(boolean widthStandard) {
        this.widthStandard = widthStandard;
    }

    //根据此变量来判断是否是以固定宽度为标准设置缩放
    private boolean widthStandard;

    //保存bitmap原先的宽和高
    private int bitmapInitWidth;
    private int bitmapInitHeight;

    public PDFBackground(Bitmap bitmap, Transformation transformation, float initScale, Context context) {
        this.initScale = initScale;
        this.context = context;
        // context is assigned before this call because computeRectF reads the screen orientation
        // from it.
        this.setBitmap(bitmap, transformation, false, true);
    }

    //以宽度为标准进行适配屏幕
    public PDFBackground(Bitmap bitmap, Transformation transformation, float initScale, boolean widthStandard, Context context) {
        this.initScale = initScale;
        this.context = context;
        this.widthStandard = widthStandard;
        this.setBitmap(bitmap, transformation, false, true);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        this.computeRectF(transformation);
    }


    public void setViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.computeRectF(transformation);
    }


    /**
     * With isInitBitmap true, the new bitmap replaces initBitmap without recycling the old one.
     * Otherwise the previous overlay bitmap is recycled first.
     */
    public void setBitmap(Bitmap newBitmap, Transformation transformation, boolean isOver, boolean isInitBitmap) {

        this.isOver = isOver;

        this.scale = transformation.scale;

        if (isInitBitmap) {
            this.initBitmap = newBitmap;
        } else {
            //回收之前的bitmap
            if(bitmap != null&& !bitmap.isRecycled()){
                bitmap.recycle();
                bitmap = null;
            }
            this.bitmap = newBitmap;
        }

        if (!isOver) {

            this.scaleWidth = newBitmap.getWidth() / transformation.scale;

            this.scaleHeight = newBitmap.getHeight() / transformation.scale;

            if (bitmapInitHeight == 0) {
                this.bitmapInitHeight = newBitmap.getHeight();
            }
            if (bitmapInitWidth == 0) {
                this.bitmapInitWidth = newBitmap.getWidth();
            }


            setTransformation(newBitmap, transformation);
        }

    }

    public void setTransformation(Bitmap newBitmap, Transformation transformation) {
        // Fills in the unscaled size only when both values are still zero and the scale is not 1.
        if (this.scaleWidth == 0 && this.scaleHeight == 0 && transformation.scale != 1) {
            this.scaleWidth = newBitmap.getWidth() / transformation.scale;

            this.scaleHeight = newBitmap.getHeight() / transformation.scale;
        }
        computeRectF(transformation);
        this.scale = transformation.scale;
    }


    public void computeRectF(Transformation transformation) {
        this.transformation = transformation;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && Constant.landFullScreen) {
            left = 0;
            top = 0;
            offsetY = 0;
        } else {
            if (widthStandard) {

                // The offset is computed only while top is 0 and the view height is known, so a
                // positive top stays fixed afterwards. For example, with viewHeight 1000, scale 1
                // and scaleHeight 800, top is 100. A negative result is clamped to 0 and is
                // computed again on the next call.
                if (top == 0 && viewHeight > 0) {
                    this.left = 0;
                    isLandScape = false;
                    this.top = (int) ((viewHeight - transformation.scale * this.scaleHeight) / 2);

                    if (this.top < 0) {
                        this.top = 0;
                    }
                }
            } else {
                // This is the horizontal version of the branch above. It runs only while left is 0
                // and viewWidth is known, and clamps to 0.
                if (left == 0 && viewWidth > 0) {

                    isLandScape = false;
                    this.top = 0;
                    this.left = (int) ((viewWidth - transformation.scale * scaleWidth) / 2);

                    if (this.left < 0) {
                        this.left = 0;
                    }
                }
            }
        }

        System.out.println("pdfbackground里面的viewHeight为：" + viewHeight);


        // 将相对left top转为屏幕坐标系
        this.offsetY = (int) (this.top * (transformation.scale / initScale));
        this.offsetX = (int) (this.left * (this.transformation.scale / initScale));


        if(this.offsetX < 0){
            this.offsetX = 0;
        }

        if (offsetY < 0) {
            offsetY = 0;
        }


        // These locals shadow the int fields top and left with the scaled screen offsets.
        float top = this.offsetY;
        float left = this.offsetX;
        this.scale = transformation.scale;

        // For example, offset (-50, 0), offsetX 40, offsetY 0, scale 2, and unscaled size 600x800
        // give a rectangle from (-10, 0) to (1190, 1600).
        this.rectF = new RectF(transformation.offset_x + left, transformation.offset_y + top, transformation.offset_x + left + transformation.scale * this.scaleWidth, transformation.offset_y + scaleHeight * transformation.scale + top);
        System.out.println("pdfbackground里面设置了top:" + this.top);


    }


    /**
     * Recycles only the overlay bitmap; initBitmap is left in place.
     */
    public void recycleBitmap() {
        if(bitmap != null&& !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }

    }

    public void recycleInitBitmap() {
        // initBitmap is recycled without a null check, so it must still be set.
        initBitmap.recycle();
        this.initBitmap = null;
        if(bitmap != null&& !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }


    public void draw(Canvas canvas, RectF rectF, boolean isOver) {

        if (initBitmap != null) {

            if(!initBitmap.isRecycled()){
                canvas.drawBitmap(initBitmap, null, this.rectF, null);

                String top = String.valueOf(this.rectF.top);
            }

        } else {
            System.out.println("initBitmap为null");
        }

        // The overlay is drawn when the stored flag is true or the argument is false.
        if (this.isOver || !isOver) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && Constant.landFullScreen) {

                // In full-screen landscape the overlay is drawn at its own pixel size from the
                // canvas origin.
                if(this.bitmap != null){
                    String bitmapHeight = String.valueOf(bitmap.getHeight());
                    String viewHeightText = String.valueOf(viewHeight);

                    RectF drawRectF = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
                    if(this.bitmap.isRecycled()){
                        return;
                    }
                    canvas.drawBitmap(bitmap, null, drawRectF, null);
                }
            } else {

                if(this.bitmap == null){
                    System.out.println("bitmap为null");
                }else {
                    //if 里的是以宽为标准的
                    RectF drawRectF;
                    // The overlay sits at rectF's top (width standard) or left, clamped to 0, at
                    // its own pixel size.
                    if (widthStandard) {
                        float top = this.rectF.top;
                        if (top < 0) {
                            top = 0;
                        }
                        drawRectF = new RectF(0, top, this.bitmap.getWidth(), top + this.bitmap.getHeight());
                    } else {

                        float left = this.rectF.left;
                        if (left < 0) {
                            left = 0;
                        }

                        drawRectF = new RectF(left, 0f, left + this.bitmap.getWidth(), this.bitmap.getHeight());
                    }

                    if(this.bitmap.isRecycled()){
                        return;
                    }

                    // The overlay is drawn only when the zoom differs from the initial scale.
                    if (this.scale != this.initScale) {
                        System.out.println("走局部渲染了");
                        canvas.drawBitmap(this.bitmap, null, drawRectF, null);
                    }
                }
            }
        }

        // The stored flag becomes the negation of the argument.
        if (isOver) {
            this.isOver = false;
        } else {
            this.isOver = true;
        }


    }


    public void render(Artist artist) {

    }

    public RectF getRectF() {
        return rectF;
    }

    public Transformation getTransformation() {
        return this.transformation;
    }


    //得到bitmap的相对于view的左上角坐标
    public int getTop() {
        return this.top;
    }

    public int getOffsetY() {
        return offsetY;
    }



    public int getLeft() {
      return this.left;
    }

    //得到bitmap在屏幕坐标上的值
    public int getBitmapWidth() {
        int width = (int) (left * (transformation.scale / initScale));
        int offsetX = width;
        // add left
        return (int) (scaleWidth * transformation.scale + transformation.offset_x+ offsetX);
    }

    /**
     * Returns the bottom edge the same way, using height, offset_y and top.
     */
    public int getBitmapHeight() {
        int offsetY = (int) (top * (transformation.scale / initScale));
        return (int) (scaleHeight * transformation.scale + transformation.offset_y+ offsetY);
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getInitBitmap() {
        return initBitmap;
    }

    public int getBitmapInitWidth() {
        return bitmapInitWidth;
    }

    public int getBitmapInitHeight() {
        return bitmapInitHeight;
    }

    /**
     * Does not recompute rectF; the new value takes effect at the next computeRectF.
     */
    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }


    public boolean isLandScape() {
        return isLandScape;
    }

    public int getViewHeight() {
        return viewHeight;
    }


}
