package com.jallavio.framework.crop

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jallavio.framework.R
import com.jallavio.framework.ktx.w
import com.jallavio.framework.toast.TipsToast
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

class CropWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr),
    RequestListener<Drawable> {

    /**
     * Displayed image rectangle in view pixels, recomputed from the image matrix on each onDraw;
     * mActLeft and mActTop are where drawable pixel (0, 0) lands. Example: a 1000x800 drawable at
     * scale 0.5 in a 600x500 view gives width 500, height 400, left 50, top 50.
     */
    private var mActHeight = 0f
    private var mActLeft = 0f
    private var mActTop = 0f
    private var mActWidth = 0f

    // 四个角图片坐标，按照左上，右上，右下，左下
    private var mCornerAnchorPoints: Array<PointF>? = null
    /**
     * Receives this view and cropEdge when a gesture that grabbed a handle or the window ends.
     */
    private var mCropService: ICropWindowChangeLister? = null
    /**
     * Holds the PointF object itself from the corner or edge array, not a copy; moveEdge and
     * setEdgeMidPoints change those objects in place, so this reference follows the handle for the
     * whole drag and the magnifier and the large dragging circle are drawn at it.
     */
    private var mDraggingAnchorPoint: PointF? = null

    // 当前正在移动的点
    private var mDraggingWindowPoint: PointF? = null

    // 四条边的中心点，按照上中，右中，下中，左中
    private var mEdgeAnchorPoints: Array<PointF>? = null
    /**
     * Built lazily by initMagnifier on the first magnifier draw and set back to null whenever a
     * new image arrives, so it is rebuilt from the current bitmap.
     */
    private var mMagnifierDrawable: ShapeDrawable? = null

    private var mShowGuideLine = false
    private var mShowMagnifier = false

    /**
     * The paints are created on first access, which is initPaints in the init block; their colours
     * and widths are copied from the fields at that moment.
     */
    private val mAnchorBorderPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mAnchorPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mCropWindowPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mMaskPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mGuideLinePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mMagnifierPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mMagnifierCrossPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private val mPointDraggingPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * Scale factors read from imageMatrix by getDrawablePosition; image-to-view conversions
     * multiply by them and touch-to-image conversions divide by them.
     */
    var mScaleX = 1.0f
    var mScaleY = 1.0f
    /**
     * Reused buffer filled by imageMatrix.getValues on every draw.
     */
    private val mMatrixValue = FloatArray(9)

    /**
     * DST_OUT removes destination pixels wherever the source is drawn; onDrawMask uses it to cut
     * the crop quadrilateral out of the dark layer.
     */
    private val mMaskXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    /**
     * A single path rebuilt by resetAnchorLinePath; the mask and the window outline both draw this
     * same instance.
     */
    private val mAnchorLinePath = Path()
    /**
     * Translation set on the magnifier shader each frame so the image around the dragged point
     * shows inside the magnifier circle.
     */
    private val mMagnifierMatrix = Matrix()

    /**
     * A 2dp default converted to pixels with the system display metrics; initAttrs overwrites it
     * with the XML attribute or the same default.
     */
    private var mCropWindowLineWidth: Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            Resources.getSystem().displayMetrics,
        )
    private var mAnchorPointBorderColor = Color.WHITE // 边框颜色

    private var mAnchorPointBorderWidth: Float = 0f // 边框宽度

    private var mGuideLineWidth: Float = 0f
    private var mAnchorPointColor = 0 // 锚点颜色
    private var mCropWindowColor = 0 // 裁剪框颜色
    private var mMagnifierCrossColor = 0 // 放大镜十字颜色
    private var mPointDraggingColor = 0 // 拖动实体圈颜色
    private var mGuideLineColor = 0 // 辅助线颜色
    private var mMaskAlpha = 0 // 裁剪框外部阴影透明度
    private var mShowEdgeAnchorPoint = false // 是否显示中点
    /**
     * No XML attribute feeds this flag; only setDragLimit changes it after construction.
     */
    private var mDragLimit = false // 是否限制图片拖动边界

    /**
     * Defaults are assigned first and initAttrs then overrides most of them from XML;
     * mPointDraggingColor and mDragLimit have no attribute and keep these values. Paints are
     * configured last, only after every value is settled.
     */
    init {
        // 默认初始化
        mAnchorPointBorderWidth =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                Resources.getSystem().displayMetrics,
            ) // 边框宽度

        mGuideLineWidth =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                Resources.getSystem().displayMetrics,
            )
        mAnchorPointColor = Color.parseColor("#FFF34D55") // 锚点颜色
        mCropWindowColor = Color.parseColor("#FFF34D55") // 裁剪框颜色
        mMagnifierCrossColor = Color.parseColor("#FFF34D55") // 放大镜十字颜色
        mPointDraggingColor = Color.parseColor("#4DF34D55") // 拖动实体圈颜色
        mGuideLineColor = Color.WHITE // 辅助线颜色
        mMaskAlpha = 77 // 裁剪框外部阴影透明度
        mShowEdgeAnchorPoint = true // 是否显示中点
        mDragLimit = true // 是否限制图片拖动边界
        // ImageView's constructor has already applied any scale type from the XML attributes here.
        // Only centred types pass because getDrawablePosition assumes the image is centred in the
        // view; FIT_START, FIT_END or MATRIX make construction throw.
        val scaleType = scaleType
        if (scaleType == ImageView.ScaleType.FIT_END || scaleType == ImageView.ScaleType.FIT_START ||
            scaleType == ImageView.ScaleType.MATRIX
        ) {
            throw RuntimeException("Image in CropImageView must be in center")
        }
        initAttrs(context, attrs)
        initPaints()
    }

    /**
     * Tests whether image point (x, y) may become the new left-bottom corner while the other three
     * stay put. By the sign of pointSideLine, the candidate must not lie on the same side of the
     * LT–RB diagonal as RT, and must lie on the same side of line LT–RT as RB and of line RT–RB as
     * LT. A zero product, meaning the point is exactly on a line, passes. A null corner array
     * returns false.
     */
    private fun canMoveLeftBottom(
        x: Float,
        y: Float,
    ): Boolean {
        val points = mCornerAnchorPoints ?: return false
        val leftTop = points[Anchor.LT.position]
        val righTop = points[Anchor.RT.position]
        val rightBottom = points[Anchor.RB.position]
        if (pointSideLine(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y, x, y) *
            pointSideLine(leftTop, rightBottom, righTop) > 0
        ) {
            return false
        }
        if (pointSideLine(leftTop.x, leftTop.y, righTop.x, righTop.y, x, y) *
            pointSideLine(leftTop, righTop, rightBottom) <
            0
        ) {
            return false
        }
        if (pointSideLine(righTop.x, righTop.y, rightBottom.x, rightBottom.y, x, y) *
            pointSideLine(righTop, rightBottom, leftTop) <
            0
        ) {
            return false
        }
        return true
    }

    /**
     * Same test for a new left-top corner: not on RB's side of the RT–LB diagonal, and on LB's
     * side of RT–RB and RT's side of LB–RB. Example with RT(100,0), LB(0,100), RB(100,100): the
     * candidate (10,10) gives -8000 against the diagonal while RB gives 10000, so the negative
     * product passes; the candidate (90,90) gives 8000, the product is positive and the move is
     * refused.
     */
    private fun canMoveLeftTop(
        x: Float,
        y: Float,
    ): Boolean {
        val points = mCornerAnchorPoints ?: return false
        // getOrNull makes an array shorter than four entries return false instead of throwing.
        val rightTop = points.getOrNull(Anchor.RT.position) ?: return false
        val leftBottom = points.getOrNull(Anchor.LB.position) ?: return false
        val rightBottom = points.getOrNull(Anchor.RB.position) ?: return false

        if (pointSideLine(rightTop.x, rightTop.y, leftBottom.x, leftBottom.y, x, y) *
            pointSideLine(rightTop, leftBottom, rightBottom) > 0
        ) {
            return false
        }
        if (pointSideLine(rightTop.x, rightTop.y, rightBottom.x, rightBottom.y, x, y) *
            pointSideLine(rightTop, rightBottom, leftBottom) <
            0
        ) {
            return false
        }
        if (pointSideLine(leftBottom.x, leftBottom.y, rightBottom.x, rightBottom.y, x, y) *
            pointSideLine(leftBottom, rightBottom, rightTop) <
            0
        ) {
            return false
        }
        return true
    }

    /**
     * Same test for a new right-bottom corner: not on LT's side of the RT–LB diagonal, and on LB's
     * side of LT–RT and RT's side of LT–LB.
     */
    private fun canMoveRightBottom(
        x: Float,
        y: Float,
    ): Boolean {
        val points = mCornerAnchorPoints ?: return false
        val leftTop = points[Anchor.LT.position]
        val rightTop = points[Anchor.RT.position]
        val leftBottom = points[Anchor.LB.position]

        if (pointSideLine(rightTop.x, rightTop.y, leftBottom.x, leftBottom.y, x, y) *
            pointSideLine(rightTop, leftBottom, leftTop) > 0
        ) {
            return false
        }
        if (pointSideLine(leftTop.x, leftTop.y, rightTop.x, rightTop.y, x, y) *
            pointSideLine(leftTop, rightTop, leftBottom) <
            0
        ) {
            return false
        }
        if (pointSideLine(leftTop.x, leftTop.y, leftBottom.x, leftBottom.y, x, y) *
            pointSideLine(leftTop, leftBottom, rightTop) <
            0
        ) {
            return false
        }
        return true
    }

    /**
     * Same test for a new right-top corner: not on LB's side of the LT–RB diagonal, and on RB's
     * side of LT–LB and LT's side of LB–RB.
     */
    private fun canMoveRightTop(
        x: Float,
        y: Float,
    ): Boolean {
        val points = mCornerAnchorPoints ?: return false
        val leftTop = points[Anchor.LT.position]
        val leftBottom = points[Anchor.LB.position]
        val rightBottom = points[Anchor.RB.position]

        if (pointSideLine(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y, x, y) *
            pointSideLine(leftTop, rightBottom, leftBottom) > 0
        ) {
            return false
        }
        if (pointSideLine(leftTop.x, leftTop.y, leftBottom.x, leftBottom.y, x, y) *
            pointSideLine(leftTop, leftBottom, rightBottom) <
            0
        ) {
            return false
        }
        if (pointSideLine(leftBottom.x, leftBottom.y, rightBottom.x, rightBottom.y, x, y) *
            pointSideLine(leftBottom, rightBottom, leftTop) <
            0
        ) {
            return false
        }
        return true
    }

    /** 判断是否为四个有效顶点 */
    private fun checkAnchorPoints(points: Array<PointF>?): Boolean {
        // The size == 4 check already implies isNotEmpty; any other count fails, including the
        // empty array getFullImageWindow returns when there is no drawable.
        return points != null && points.isNotEmpty() && points.size == 4
    }

    /**
     * Clamps a view x to the displayed image span and converts it to drawable pixels. Example:
     * mActLeft 50, width 500, scale 0.5: x 150 gives (150 - 50) / 0.5 = 200, and x 20 clamps to 50
     * and gives 0, so touches outside the image land on its border.
     */
    private fun getActualX(x: Float): Float {
        var x = x
        if (x < mActLeft) {
            x = mActLeft
        }
        if (x > mActLeft + mActWidth) {
            x = mActLeft + mActWidth
        }
        return (x - mActLeft) / mScaleX
    }

    /**
     * The same clamping and conversion as getActualX, on the vertical axis with mActTop,
     * mActHeight and mScaleY.
     */
    private fun getActualY(y: Float): Float {
        var y = y
        if (y < mActTop) {
            y = mActTop
        }
        if (y > mActTop + mActHeight) {
            y = mActTop + mActHeight
        }
        return (y - mActTop) / mScaleY
    }

    /**
     * Reads the scale from imageMatrix and derives the displayed size, rounded to whole pixels,
     * then centres it in the view. With no drawable the previous values stay in place. This runs
     * inside onDraw after super.onDraw, so the values match the frame being drawn.
     */
    private fun getDrawablePosition() {
        val d = drawable
        if (d != null) {
            imageMatrix.getValues(mMatrixValue)
            mScaleX = mMatrixValue[Matrix.MSCALE_X]
            mScaleY = mMatrixValue[Matrix.MSCALE_Y]
            val dw = d.intrinsicWidth
            val dh = d.intrinsicHeight

            mActWidth = (dw * mScaleX).roundToInt().toFloat()
            mActHeight = (dh * mScaleY).roundToInt().toFloat()

            mActLeft = (width - mActWidth) / 2f
            mActTop = (height - mActHeight) / 2f
        }
    }

    /**
     * Returns the handle object under the touch. Corners are searched before edge midpoints, and
     * the first hit wins, so when touch radii overlap the earlier corner takes precedence. Edge
     * midpoints count only while mShowEdgeAnchorPoint is true.
     */
    private fun getNearbyPoint(event: MotionEvent): PointF? {
        // 四个角的点（旧图坐标）
        val anchorPoints: Array<PointF>? = mCornerAnchorPoints
        if (!checkAnchorPoints(anchorPoints)) {
            return null
        }
        for (anchor in anchorPoints!!) {
            if (isTouchOnAnchorPoint(anchor, event)) {
                return anchor
            }
        }
        if (!mShowEdgeAnchorPoint) {
            return null
        }

        // 四个边的中点（旧图坐标）
        val midAnchor: Array<PointF>? = mEdgeAnchorPoints
        if (midAnchor == null || midAnchor.size == 0) {
            return null
        }
        for (anchor in midAnchor) {
            if (isTouchOnAnchorPoint(anchor, event)) {
                return anchor
            }
        }
        return null
    }

    /**
     * Maps a handle object back to its Anchor by comparing it with == against the corner array,
     * then the edge array. This relies on Anchor.entries listing the four corners in corner-array
     * order, followed by the four edges in edge-array order.
     */
    private fun getPointType(drag: PointF?): Anchor? {
        if (drag == null) {
            return null
        }
        if (!checkAnchorPoints(mCornerAnchorPoints) && !checkAnchorPoints(mEdgeAnchorPoints)) {
            return null
        }
        // 四个角的点（旧图坐标）
        val anchorPoints: Array<PointF> = mCornerAnchorPoints!!
        for (index in anchorPoints.indices) {
            if (drag == anchorPoints.getOrNull(index)) {
                return Anchor.entries[index]
            }
        }
        if (!checkAnchorPoints(mEdgeAnchorPoints)) {
            return null
        }

        // 四个边的中点（旧图坐标）
        val midAnchor: Array<PointF> = mEdgeAnchorPoints!!
        for (index in midAnchor.indices) {
            if (drag == midAnchor.getOrNull(index)) {
                // Edge entries come right after the four corners in Anchor.entries, so edge index
                // i maps to entry i + 4.
                return Anchor.entries[index + 4]
            }
        }
        return null
    }

    /**
     * Image-to-view conversion, the inverse of getActualX for points inside the image. Example: x
     * 200, scale 0.5, mActLeft 50 gives 150.
     */
    private fun getViewPointX(viewPointX: PointF): Float {
        return viewPointX.x * mScaleX + mActLeft
    }

    private fun getViewPointY(viewPointY: PointF): Float {
        return viewPointY.y * mScaleY + mActTop
    }

    /**
     * Each attribute falls back to the same default the init block set. Mask alpha is clamped to
     * 0..255, and the TypedArray is recycled once all values are read.
     */
    private fun initAttrs(
        context: Context,
        attrs: AttributeSet?,
    ) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CropWindowView)
        mMaskAlpha =
            typedArray.getInt(
                R.styleable.CropWindowView_cropMaskAlpha,
                77,
            ).coerceIn(0, 255)
        mShowGuideLine =
            typedArray.getBoolean(R.styleable.CropWindowView_showCropGuideLine, false)
        mCropWindowColor =
            typedArray.getColor(
                R.styleable.CropWindowView_cropWindowColor,
                Color.parseColor("#FFF34D55"),
            )
        mCropWindowLineWidth =
            typedArray.getDimension(
                R.styleable.CropWindowView_cropWindowLineWidth,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    Resources.getSystem().displayMetrics,
                ),
            )
        mAnchorPointBorderColor =
            typedArray.getColor(R.styleable.CropWindowView_anchorPointBorderColor, Color.WHITE)
        mAnchorPointBorderWidth =
            typedArray.getDimension(
                R.styleable.CropWindowView_anchorPointBorderWidth,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    Resources.getSystem().displayMetrics,
                ),
            )
        mMagnifierCrossColor =
            typedArray.getColor(
                R.styleable.CropWindowView_cropMagnifierCrossColor,
                Color.parseColor("#FFF34D55"),
            )
        mShowMagnifier =
            typedArray.getBoolean(
                R.styleable.CropWindowView_showCropMagnifier,
                false,
            )
        mGuideLineWidth =
            typedArray.getDimension(
                R.styleable.CropWindowView_cropGuideLineWidth,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    Resources.getSystem().displayMetrics,
                ),
            )
        mGuideLineColor = typedArray.getColor(R.styleable.CropWindowView_cropGuideLineColor, Color.WHITE)
        mAnchorPointColor =
            typedArray.getColor(
                R.styleable.CropWindowView_anchorPointColor,
                Color.parseColor("#FFF34D55"),
            )
        mShowEdgeAnchorPoint =
            typedArray.getBoolean(
                R.styleable.CropWindowView_showEdgeAnchorPoint,
                true,
            )
        typedArray.recycle()
    }

    /**
     * Renders the current image into a view-sized bitmap at its on-screen position and size. It
     * then wraps that bitmap in a clamping BitmapShader on an oval ShapeDrawable, so shader
     * coordinates equal view coordinates and the magnifier can be aimed with a plain translation.
     */
    private fun initMagnifier() {
        // RGB_565 has no alpha channel, and the black fill shows around the image rectangle inside
        // the magnifier.
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(b)
        canvas.drawColor(Color.BLACK)
        // Only BitmapDrawable images feed the magnifier; for any other drawable the field stays
        // null, and onDrawMagnifier then draws only the white disc and the cross.
        val drawable = drawable as? BitmapDrawable
        if (drawable == null) {
            return
        }
        val bitmap = drawable.bitmap ?: return
        val realImagePos = RectF(mActLeft, mActTop, mActWidth + mActLeft, mActHeight + mActTop)
        canvas.drawBitmap(bitmap, null, realImagePos, null)
        val bitmapShader = BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mMagnifierDrawable = ShapeDrawable(OvalShape())
        mMagnifierDrawable!!.paint?.shader = bitmapShader
    }

    /**
     * Copies the configured colours and widths into the lazily created paints; the anchor border
     * and the window outline are strokes, while the anchor fill, mask, magnifier disc and dragging
     * circle are fills.
     */
    private fun initPaints() {
        // 锚点边框画笔
        mAnchorBorderPaint.color = mAnchorPointBorderColor
        mAnchorBorderPaint.strokeWidth = mAnchorPointBorderWidth
        mAnchorBorderPaint.style = Paint.Style.STROKE
        // 锚点画笔
        mAnchorPaint.color = mAnchorPointColor
        mAnchorPaint.style = Paint.Style.FILL
        // 裁剪框画笔
        mCropWindowPaint.color = mCropWindowColor
        mCropWindowPaint.strokeWidth = mCropWindowLineWidth
        mCropWindowPaint.style = Paint.Style.STROKE
        // 阴影画笔
        mMaskPaint.color = Color.BLACK
        mMaskPaint.style = Paint.Style.FILL
        // GuideLine画笔
        mGuideLinePaint.color = mGuideLineColor
        mGuideLinePaint.style = Paint.Style.FILL
        mGuideLinePaint.strokeWidth = mGuideLineWidth
        // 放大镜画笔
        mMagnifierPaint.color = Color.WHITE
        mMagnifierPaint.style = Paint.Style.FILL
        // 放大镜中心点
        mMagnifierCrossPaint.color = mMagnifierCrossColor
        mMagnifierCrossPaint.style = Paint.Style.FILL
        // The magnifier cross lines are 0.8dp wide, converted to pixels with the system display
        // metrics.
        mMagnifierCrossPaint.strokeWidth =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0.8f,
                Resources.getSystem().displayMetrics,
            )

        mPointDraggingPaint.color = mPointDraggingColor
        mPointDraggingPaint.style = Paint.Style.FILL
    }

    /**
     * Treats the window as the axis-aligned box spanned by the edge midpoints: x from the left
     * midpoint to the right one, y from the top midpoint to the bottom one, in view pixels. Each
     * side is inset by 15dp, so a touch near an edge does not start a window drag. Example at
     * density 2: left 100 and right 400 accept x from 130 to 370.
     */
    private fun isTouchInsideCropWindow(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // 四条边的中点（旧图坐标）
        val midAnchor = mEdgeAnchorPoints ?: return false
        // The edge array index is the Anchor position minus 4, the inverse of the index + 4
        // mapping in getPointType.
        val left = midAnchor[Anchor.L.position - 4]
        val top = midAnchor[Anchor.T.position - 4]
        val right = midAnchor[Anchor.R.position - 4]
        val bottom = midAnchor[Anchor.B.position - 4]

        val padding = 15f
        val x0 =
            getViewPointX(left) +
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    padding,
                    Resources.getSystem().displayMetrics,
                )
        val y0 =
            getViewPointY(top) +
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    padding,
                    Resources.getSystem().displayMetrics,
                )
        val x1 =
            getViewPointX(right) -
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    padding,
                    Resources.getSystem().displayMetrics,
                )
        val y1 =
            getViewPointY(bottom) -
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    padding,
                    Resources.getSystem().displayMetrics,
                )
        return x0 <= x && x <= x1 && y0 <= y && y <= y1
    }

    /**
     * A touch hits a handle when its straight-line distance in view pixels is below 15dp. Example
     * at density 2: a handle at (100,100) catches (120,110), about 22.4 px away, but not
     * (125,100), which is 25 px away only on the x axis yet fails at density 1.
     */
    private fun isTouchOnAnchorPoint(
        anchor: PointF,
        event: MotionEvent,
    ): Boolean {
        val x = event.x
        val y = event.y
        return sqrt((x - getViewPointX(anchor)).toDouble().pow(2) + (y - getViewPointY(anchor)).toDouble().pow(2)) <
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15f,
                Resources.getSystem().displayMetrics,
            )
    }

    /**
     * Offsets are in drawable pixels. A corner drag moves that corner by both offsets, its
     * horizontal neighbour by y only and its vertical neighbour by x only, so the shared edges
     * stay horizontal and vertical. A null or unknown type changes nothing. Example: LT by (10,5)
     * moves LT by (10,5), RT down by 5 and LB right by 10.
     */
    private fun moveEdge(
        type: Anchor?,
        x: Float,
        y: Float,
    ) {
        val anchorPoints = mCornerAnchorPoints
        when (type) {
            Anchor.LT -> {
                movePoint(anchorPoints?.get(Anchor.LT.position), x, y)
                movePoint(anchorPoints?.get(Anchor.RT.position), 0f, y)
                movePoint(anchorPoints?.get(Anchor.LB.position), x, 0f)
            }

            Anchor.RT -> {
                movePoint(anchorPoints?.get(Anchor.RT.position), x, y)
                movePoint(anchorPoints?.get(Anchor.LT.position), 0f, y)
                movePoint(anchorPoints?.get(Anchor.RB.position), x, 0f)
            }

            Anchor.RB -> {
                movePoint(anchorPoints?.get(Anchor.RB.position), x, y)
                movePoint(anchorPoints?.get(Anchor.RT.position), x, 0f)
                movePoint(anchorPoints?.get(Anchor.LB.position), 0f, y)
            }

            Anchor.LB -> {
                movePoint(anchorPoints?.get(Anchor.LB.position), x, y)
                movePoint(anchorPoints?.get(Anchor.LT.position), x, 0f)
                movePoint(anchorPoints?.get(Anchor.RB.position), 0f, y)
            }

            // 四条边。实际只移动相邻的两个顶点即可
            Anchor.T -> {
                movePoint(anchorPoints?.get(Anchor.LT.position), 0f, y)
                movePoint(anchorPoints?.get(Anchor.RT.position), 0f, y)
            }

            Anchor.R -> {
                movePoint(anchorPoints?.get(Anchor.RT.position), x, 0f)
                movePoint(anchorPoints?.get(Anchor.RB.position), x, 0f)
            }

            Anchor.B -> {
                movePoint(anchorPoints?.get(Anchor.LB.position), 0f, y)
                movePoint(anchorPoints?.get(Anchor.RB.position), 0f, y)
            }

            Anchor.L -> {
                movePoint(anchorPoints?.get(Anchor.LT.position), x, 0f)
                movePoint(anchorPoints?.get(Anchor.LB.position), x, 0f)
            }
            else -> {}
        }
    }

    /**
     * Applies each axis on its own and only when the result stays within 0..intrinsic size; an
     * out-of-range axis keeps its old value rather than clamping to the border. Example with width
     * 1000: x 990 plus 20 gives 1010, so x stays 990 while y can still change.
     */
    private fun movePoint(
        point: PointF?,
        offsetX: Float,
        offsetY: Float,
    ) {
        if (point == null) {
            return
        }

        // 1. 计算新的 X, Y 坐标
        val newX = point.x + offsetX
        val newY = point.y + offsetY

        // 2. 获取 Drawable 的宽高 (作为坐标的边界)
        // 注意：这里的 width 和 height 应该是 Drawable 的原始像素宽高
        val drawableWidth = this.drawable?.intrinsicWidth ?: 0
        val drawableHeight = this.drawable?.intrinsicHeight ?: 0

        // 3. 条件判断：如果新的坐标在有效范围内 (0 到 Drawable 宽/高)，则更新

        // 检查 X 坐标
        if (newX >= 0 && newX <= drawableWidth) {
            point.x = newX
        }

        // 检查 Y 坐标
        if (newY >= 0 && newY <= drawableHeight) {
            point.y = newY
        }
    }

    /**
     * Translates all four corners by the finger's movement since the previous event, both measured
     * in drawable pixels. Each axis is applied only if every corner stays within the image on that
     * axis. Example: a reference of (100,100) and a touch mapping to (130,90) give an offset of
     * (30,-10).
     */
    private fun moveWindow(event: MotionEvent) {
        val p1 = mDraggingWindowPoint
        if (p1 != null) {
            // The same clamp-and-divide conversion as getActualX and getActualY, so the offset
            // lives in the same space as the reference stored on ACTION_DOWN.
            val newX =
                (event.x.coerceAtLeast(mActLeft).coerceAtMost(mActLeft + mActWidth) - mActLeft) /
                    mScaleX
            val newY =
                (event.y.coerceAtLeast(mActTop).coerceAtMost(mActTop + mActHeight) - mActTop) /
                    mScaleY

            val offsetX = newX - p1.x
            val offsetY = newY - p1.y

            // 边界矫正
            val p2 = mCornerAnchorPoints ?: return
            val leftTop = p2.getOrNull(Anchor.LT.position) ?: return
            val rightTop = p2.getOrNull(Anchor.RT.position) ?: return
            val rightBottom = p2.getOrNull(Anchor.RB.position) ?: return
            val leftBottom = p2.getOrNull(Anchor.LB.position) ?: return

            val drawableWidth = this.drawable?.intrinsicWidth ?: 0
            val drawableHeight = this.drawable?.intrinsicHeight ?: 0

            // 移动x轴
            val leftTopX = leftTop.x + offsetX
            val rightTopX = rightTop.x + offsetX
            val rightBottomX = rightBottom.x + offsetX
            val leftBottomX = leftBottom.x + offsetX
            // 四个点超出范围，不允许移动
            if (!(
                    (0 <= leftTopX && leftTopX <= drawableWidth) &&
                        (0 <= rightTopX && rightTopX <= drawableWidth) &&
                        (0 <= rightBottomX && rightBottomX <= drawableWidth) &&
                        (0 <= leftBottomX && leftBottomX <= drawableWidth)
                )
            ) {
                // do nothing
            } else {
                // This runs only when all four shifted x values fit within 0..intrinsic width, so
                // the window keeps its shape. The y axis is tested separately below, which lets
                // the window slide along one axis while the other is blocked.
                leftTop.x = leftTop.x + offsetX
                rightTop.x = rightTop.x + offsetX
                rightBottom.x = rightBottom.x + offsetX
                leftBottom.x = leftBottom.x + offsetX
            }
            // 移动y轴
            val leftTopY = leftTop.y + offsetY
            val rightTopY = rightTop.y + offsetY
            val rightBottomY = rightBottom.y + offsetY
            val leftBottomY = leftBottom.y + offsetY
            // 四个点超出范围，不允许移动
            if (!(
                    (0 <= leftTopY && leftTopY <= drawableHeight) &&
                        (0 <= rightTopY && rightTopY <= drawableHeight) &&
                        (0 <= rightBottomY && rightBottomY <= drawableHeight) &&
                        (0 <= leftBottomY && leftBottomY <= drawableHeight)
                )
            ) {
                // do nothing
            } else {
                leftTop.y = leftTop.y + offsetY
                rightTop.y = rightTop.y + offsetY
                rightBottom.y = rightBottom.y + offsetY
                leftBottom.y = leftBottom.y + offsetY
            }
            // The indexed assignment resolves to PointF.set(newX, newY), so the reference becomes
            // the current touch even when a move was refused.
            p1[newX] = newY
        }
    }

    /**
     * Draws each corner, and each edge midpoint when enabled, as a 6dp filled circle with a
     * stroked border on top. The 45dp translucent circle marks the handle being dragged. With an
     * invalid corner array nothing is drawn.
     */
    private fun onDrawAnchorPoints(canvas: Canvas) {
        if (!checkAnchorPoints(mCornerAnchorPoints)) { // 只处理点范围
            return
        }

        /*
         * 绘制点状态
         * */
        for (point in mCornerAnchorPoints!!) {
            canvas.drawCircle(
                getViewPointX(point),
                getViewPointY(point),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    6f,
                    Resources.getSystem().displayMetrics,
                ),
                mAnchorPaint,
            )
            canvas.drawCircle(
                getViewPointX(point),
                getViewPointY(point),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    6f,
                    Resources.getSystem().displayMetrics,
                ),
                mAnchorBorderPaint,
            )
        }
        if (mShowEdgeAnchorPoint) {
            if (mEdgeAnchorPoints == null || mEdgeAnchorPoints!!.isEmpty()) {
                return
            }
            for (point in mEdgeAnchorPoints!!) {
                canvas.drawCircle(
                    getViewPointX(point),
                    getViewPointY(point),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6f,
                        Resources.getSystem().displayMetrics,
                    ),
                    mAnchorPaint,
                )
                canvas.drawCircle(
                    getViewPointX(point),
                    getViewPointY(point),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6f,
                        Resources.getSystem().displayMetrics,
                    ),
                    mAnchorBorderPaint,
                )
            }
        }
        // 拖曳实体圈
        if (mDraggingAnchorPoint != null) {
            // The dragging circle is drawn after all the handles, so it overlays them.
            canvas.drawCircle(
                getViewPointX(mDraggingAnchorPoint!!),
                getViewPointY(mDraggingAnchorPoint!!),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    45f,
                    Resources.getSystem().displayMetrics,
                ),
                mPointDraggingPaint,
            )
        }
    }

    /**
     * Drawing order sets stacking: the mask goes under the guide lines, then the outline, the
     * handles and, on top, the magnifier.
     */
    private fun onDrawCropPoint(canvas: Canvas) {
        onDrawMask(canvas)
        onDrawGuideLine(canvas)
        onDrawCropWindow(canvas)
        onDrawAnchorPoints(canvas)
        onDrawMagnifier(canvas)
    }

    /**
     * The outline is the closed corner path in view pixels; nothing is drawn when the corner array
     * is invalid.
     */
    private fun onDrawCropWindow(canvas: Canvas) {
        val anchorLinePath = resetAnchorLinePath()
        if (anchorLinePath != null) {
            canvas.drawPath(anchorLinePath, mCropWindowPaint)
        }
    }

    /**
     * The lines split the displayed image, not the crop window, into thirds. Example: an image 600
     * px wide starting at x 50 gets vertical lines at x 250 and 450.
     */
    private fun onDrawGuideLine(canvas: Canvas) {
        if (!mShowGuideLine) {
            return
        }
        val x = mActWidth / 3f
        val y = mActHeight / 3f

        // 竖方向
        canvas.drawLine(mActLeft + x, mActTop, mActLeft + x, mActTop + mActHeight, mGuideLinePaint)
        canvas.drawLine(mActLeft + x * 2, mActTop, mActLeft + x * 2, mActTop + mActHeight, mGuideLinePaint)

        // 横方向
        canvas.drawLine(mActLeft, mActTop + y, mActLeft + mActWidth, mActTop + y, mGuideLinePaint)
        canvas.drawLine(mActLeft, mActTop + y * 2, mActLeft + mActWidth, mActTop + y * 2, mGuideLinePaint)
    }

    /**
     * Draws only while a handle is being dragged. The disc sits in the top-left corner with a
     * radius of one eighth of the view width, and moves to the top-right when the handle comes
     * close to the view's top-left. The shader is translated but not scaled, so the disc shows the
     * image at its on-screen size.
     */
    private fun onDrawMagnifier(canvas: Canvas) {
        if (!mShowMagnifier) {
            return
        }
        // 正在拖动的点
        val pressedPoint = mDraggingAnchorPoint ?: return
        // 创建放大镜
        if (mMagnifierDrawable == null) {
            initMagnifier()
        }
        val x = getViewPointX(pressedPoint)
        val y = getViewPointY(pressedPoint)
        // Example: a view 800 px wide gives a radius of 100, so the disc spans 200 px and the
        // switch distance is 250 px.
        val radius = width / 8f
        val border =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                Resources.getSystem().displayMetrics,
            ).toInt()
        // The drawable is inset by the 2dp border on each side, so the white disc behind it shows
        // as a ring.
        mMagnifierDrawable?.setBounds(border, border, (radius * 2 - border).toInt(), (radius * 2 - border).toInt())

        var left = radius
        // Measures the handle's view-pixel distance from the view origin; within 2.5 radii the
        // drawable and the cross centre move to the right edge.
        if (sqrt((x - 0).toDouble().pow(2) + (y - 0).toDouble().pow(2)) < radius * 2.5) { // 最小半径的2.5倍范围内显示右上
            mMagnifierDrawable?.setBounds(
                (width - (2 * radius - border)).toInt(),
                border,
                width - border,
                (2 * radius - border).toInt(),
            )
            left = (width - radius)
        }
        canvas.drawCircle(
            left,
            radius,
            radius,
            mMagnifierPaint,
        )
        // In the top-left placement, this translation maps the handle's view position to (radius,
        // radius), the centre of the disc, where the cross is drawn.
        mMagnifierMatrix.setTranslate(radius - x, radius - y)
        mMagnifierDrawable?.paint?.shader?.setLocalMatrix(mMagnifierMatrix)
        mMagnifierDrawable?.draw(canvas)

        val padding =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3f,
                Resources.getSystem().displayMetrics,
            ).toInt()
        canvas.drawLine(left, radius - padding, left, radius + padding, mMagnifierCrossPaint)
        canvas.drawLine(left - padding, radius, left + padding, radius, mMagnifierCrossPaint)
    }

    /**
     * Dims the displayed image outside the crop quadrilateral. It draws a black rectangle at mask
     * alpha into an offscreen layer clipped to the image, erases the quadrilateral from that layer
     * with DST_OUT at full alpha, and composites the layer back. Alpha 0 skips the work entirely.
     */
    private fun onDrawMask(canvas: Canvas) {
        // 阴影
        if (mMaskAlpha > 0) {
            val anchorLinePath = resetAnchorLinePath()
            if (anchorLinePath != null) {
                // The layer confines the dimming and the erase to the image rectangle; mMaskPaint
                // still has alpha 255 and no xfermode here, as left by the previous frame or its
                // initial setup.
                val layerId =
                    canvas.saveLayer(
                        mActLeft,
                        mActTop,
                        mActLeft + mActWidth,
                        mActTop + mActHeight,
                        mMaskPaint,
                        Canvas.ALL_SAVE_FLAG,
                    )
                mMaskPaint.alpha = mMaskAlpha
                canvas.drawRect(mActLeft, mActTop, mActWidth + mActLeft, mActHeight + mActTop, mMaskPaint)
                mMaskPaint.xfermode = mMaskXfermode
                // Full alpha makes DST_OUT clear the layer completely inside the path, so the
                // image shows undimmed there.
                mMaskPaint.alpha = 255
                canvas.drawPath(anchorLinePath, mMaskPaint)
                // The xfermode is cleared before the paint is reused, because the rectangle fill
                // in the next frame needs normal drawing.
                mMaskPaint.xfermode = null
                canvas.restoreToCount(layerId)
            }
        }
    }

    /**
     * Returns the 2D cross product of (p2 - p1) and (p3 - p1) with the operands ordered so the
     * sign tells which side of the line p1→p2 the point p3 lies on; zero means on the line.
     * Example: p1 (0,0), p2 (10,0): p3 (5,5) gives -50 and p3 (5,-5) gives 50.
     */
    private fun pointSideLine(
        xPoint1: Float,
        yPoint1: Float,
        xPoint2: Float,
        yPoint2: Float,
        xPoint3: Float,
        yPoint3: Float,
    ): Float {
        val lineLength =
            (xPoint3 - xPoint1) * (yPoint2 - yPoint1) - (yPoint3 - yPoint1) * (xPoint2 - xPoint1)
        return lineLength
    }

    /**
     * PointF overload used where all three points are already objects; it delegates with the same
     * argument order.
     */
    private fun pointSideLine(
        point1: PointF,
        point2: PointF,
        point3: PointF,
    ) = pointSideLine(point1.x, point1.y, point2.x, point2.y, point3.x, point3.y)

    /**
     * Rebuilds the shared path in view pixels in the order LT, RT, RB, LB and closes it. It
     * returns null when there are not exactly four corners, and the callers then skip their
     * drawing.
     */
    private fun resetAnchorLinePath(): Path? {
        val anchorPoints: Array<PointF>? = mCornerAnchorPoints
        if (!checkAnchorPoints(anchorPoints)) {
            return null
        }
        mAnchorLinePath.reset()
        val leftTop: PointF? = anchorPoints!![Anchor.LT.position]
        val rightTop: PointF? = anchorPoints[Anchor.RT.position]
        val rightBottom: PointF? = anchorPoints[Anchor.RB.position]
        val leftBottom: PointF? = anchorPoints[Anchor.LB.position]
        mAnchorLinePath.moveTo(getViewPointX(leftTop!!), getViewPointY(leftTop))
        mAnchorLinePath.lineTo(getViewPointX(rightTop!!), getViewPointY(rightTop))
        mAnchorLinePath.lineTo(getViewPointX(rightBottom!!), getViewPointY(rightBottom))
        mAnchorLinePath.lineTo(getViewPointX(leftBottom!!), getViewPointY(leftBottom))
        mAnchorLinePath.close()
        return mAnchorLinePath
    }

    /** 更新4条边的点位 */
    private fun setEdgeMidPoints() {
        // Cloning an array copies only the array, so the new array holds the same PointF objects
        // and any handle reference taken from the old one stays valid; when no array exists yet,
        // four zero points are created.
        mEdgeAnchorPoints = mEdgeAnchorPoints?.clone() ?: Array(4) { PointF() }

        // Invalid corners are replaced by the full image, and that path calls this method again
        // once the corners are set.
        if (!checkAnchorPoints(mCornerAnchorPoints)) {
            setFullImageCrop()
            return
        }
        val points = mCornerAnchorPoints ?: return

        // Midpoint i lies between corner i and corner i + 1, wrapping to 0, giving top, right,
        // bottom, left. Example: LT (0,0) and RT (100,0) put the top midpoint at (50,0).
        points.forEachIndexed { index, leftTop ->
            val rightTop = points.getOrNull((index + 1) % points.size)
            mEdgeAnchorPoints?.getOrNull(index)?.set((leftTop.x + (rightTop?.x ?: 0f)) / 2, (leftTop.y + (rightTop?.y ?: 0f)) / 2)
        }
    }

    /**
     * Sets the corners to the whole drawable, refreshes the midpoints and redraws; without a
     * drawable it calls w with a message and changes nothing.
     */
    private fun setFullImageCrop() {
        if (drawable == null) {
            w("should call after set drawable")
            return
        }
        mCornerAnchorPoints = getFullImageWindow()
        setEdgeMidPoints()
        invalidate()
    }

    /** 表示当前拖拽的点，以及移动的目标位置 */
    private fun toImagePointSize(
        dragPoint: PointF?,
        event: MotionEvent,
    ) {
        // A null drag point means the gesture started inside the window rather than on a handle,
        // so the whole window is translated instead.
        if (dragPoint == null) {
            moveWindow(event)
            return
        }
        val type = getPointType(dragPoint)

        // 将当前触摸的点转为原图坐标
        val touchX: Float = getActualX(event.x)
        val touchY: Float = getActualY(event.y)

        // With the limit on, a corner moves only when its convexity test accepts the touch point.
        // An edge drag needs the tests of both corners on that edge to accept the touch point
        // itself.
        if (mDragLimit && type != null) {
            val isCanMoveLeftTop = canMoveLeftTop(touchX, touchY)
            val isCanMoveRightTop = canMoveRightTop(touchX, touchY)
            val isCanMoveRightBottom = canMoveRightBottom(touchX, touchY)
            val isCanMoveLeftBottom = canMoveLeftBottom(touchX, touchY)
            when (type) {
                Anchor.LT -> if (!isCanMoveLeftTop) return
                Anchor.RT -> if (!isCanMoveRightTop) return
                Anchor.RB -> if (!isCanMoveRightBottom) return
                Anchor.LB -> if (!isCanMoveLeftBottom) return
                Anchor.T ->
                    if (!(isCanMoveLeftTop && isCanMoveRightTop)) {
                        return
                    }

                Anchor.R ->
                    if (!(isCanMoveRightTop && isCanMoveRightBottom)) {
                        return
                    }

                Anchor.B ->
                    if (!(isCanMoveLeftBottom && isCanMoveRightBottom)) {
                        return
                    }

                Anchor.L ->
                    if (!(isCanMoveLeftBottom && isCanMoveLeftTop)) {
                        return
                    }
            }
        }

        // 计算要变换的位移
        val offsetX = touchX - dragPoint.x
        val offsetY = touchY - dragPoint.y

        moveEdge(type, offsetX, offsetY)
    }

    /**
     * Keeps the midpoints under the corners after every move, since the window hit test uses them.
     */
    private fun updateMidEdgePoints() {
        setEdgeMidPoints()
    }

    /** 判断四边形是否为凸四边形，即能否正确裁剪 */
    fun canRightCrop(): Boolean {
        // Reports whether the diagonals cross, which holds for a convex quadrilateral. RT and LB
        // must lie strictly on opposite sides of the LT–RB diagonal, and LT and RB strictly on
        // opposite sides of the LB–RT diagonal, so collinear or degenerate corners fail. Example:
        // for the square LT (0,0), RT (10,0), RB (10,10), LB (0,10), the first pair gives -100 and
        // 100.
        val anchorPoints = mCornerAnchorPoints?.takeIf { checkAnchorPoints(it) } ?: return false
        // LeftTop = 0; RightTop = 1; RightBottom =2; LeftBottom=3
        val leftTop = anchorPoints[Anchor.LT.position]
        val rightTop = anchorPoints[Anchor.RT.position]
        val rightBottom = anchorPoints[Anchor.RB.position]
        val leftBottom = anchorPoints[Anchor.LB.position]

        return pointSideLine(leftTop, rightBottom, leftBottom) * pointSideLine(leftTop, rightBottom, rightTop) < 0 &&
            pointSideLine(leftBottom, rightTop, leftTop) * pointSideLine(leftBottom, rightTop, rightBottom) < 0
    }

    /**
     * An axis-aligned rectangle in drawable pixels taken from LT's x and y, RB's x and LB's y.
     * Without a corner array it covers the whole image, and without a drawable it is null.
     */
    val cropEdge: RectF? get() {
        val drawable = drawable ?: return null
        val left = mCornerAnchorPoints?.getOrNull(Anchor.LT.position)?.x ?: 0f
        val top = mCornerAnchorPoints?.getOrNull(Anchor.LT.position)?.y ?: 0f
        val right = mCornerAnchorPoints?.getOrNull(Anchor.RB.position)?.x ?: drawable.intrinsicWidth.toFloat()
        val bottom = mCornerAnchorPoints?.getOrNull(Anchor.LB.position)?.y ?: drawable.intrinsicHeight.toFloat()

        return RectF(left, top, right, bottom)
    }

    /**
     * The same edges as cropEdge divided by the intrinsic size, giving fractions of the image.
     * Example: LT (100,50), RB x 900 and LB y 750 on a 1000x800 image give (0.1, 0.0625, 0.9,
     * 0.9375). It is null without a drawable or four corners.
     */
    val cropRatio: RectF? get() {
        val drawable = drawable ?: return null
        val anchorPoints =
            mCornerAnchorPoints?.takeIf { checkAnchorPoints(it) } ?: return null
        val left: Float? = anchorPoints[Anchor.LT.position].x
        val top: Float? = anchorPoints[Anchor.LT.position].y
        val right: Float? = anchorPoints[Anchor.RB.position].x
        val bottom: Float? = anchorPoints[Anchor.LB.position].y
        val mw = drawable.intrinsicWidth.toFloat()
        val mh = drawable.intrinsicHeight.toFloat()
        return RectF(left!! / mw, top!! / mh, right!! / mw, bottom!! / mh)
    }

    /**
     * Returns the view's own corner array, so changing its points changes the window directly.
     */
    fun getCropWindow() = mCornerAnchorPoints

    fun getFullImageEdge() = this.drawable?.let { RectF(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat()) }

    /**
     * Corners of the whole drawable in LT, RT, RB, LB order; empty when there is no drawable.
     */
    fun getFullImageWindow(): Array<PointF> {
        val drawable = drawable ?: return emptyArray()
        return Array(4) { PointF(0f, 0f) }.also {
            it[0] = PointF(0f, 0f)
            it[1] = PointF(drawable.intrinsicWidth.toFloat(), 0f)
            it[2] = PointF(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            it[3] = PointF(0f, drawable.intrinsicHeight.toFloat())
        }
    }

    /**
     * Each branch passes the value to the matching RequestManager.load overload; any other type
     * goes through load(Any?). The view is registered as the listener, so onResourceReady can set
     * up the crop window, and it is also the target that receives the drawable.
     */
    fun loadImageResource(
        imageResource: Any?,
        skipMemoryCache: Boolean = true,
    ) {
        val manager: RequestManager = Glide.with(context)
        val request = when (imageResource) {
            is Int -> manager.load(imageResource)
            is String -> manager.load(imageResource)
            is Bitmap -> manager.load(imageResource)
            is Drawable -> manager.load(imageResource)
            else -> manager.load(imageResource)
        }

        request.skipMemoryCache(skipMemoryCache)
            .diskCacheStrategy(if (skipMemoryCache) DiskCacheStrategy.NONE else DiskCacheStrategy.RESOURCE)
            .priority(Priority.HIGH)
            .addListener(this@CropWindowView)
            .into(this@CropWindowView)
    }

    /**
     * super.onDraw draws the image first. The displayed rectangle is then refreshed, so the
     * overlay uses this frame's matrix. Any exception from the overlay is printed and the frame
     * keeps what was already drawn.
     */
    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
            getDrawablePosition()
            onDrawCropPoint(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning false lets Glide continue with the target's normal failure handling after the
     * toast.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        TipsToast.infos.show("Invalid resource")
        return false
    }

    /**
     * ACTION_DOWN chooses the gesture and ACTION_MOVE applies it; ACTION_UP or ACTION_CANCEL
     * reports a finished drag and clears the state. Every event triggers a redraw, so the handles,
     * the dragging circle and the magnifier follow the finger.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handled = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Handles take priority; the window drag is considered only when no handle is near
                // the touch.
                mDraggingAnchorPoint = getNearbyPoint(event)
                if (mDraggingAnchorPoint == null) {
                    // 记录原图坐标，与 moveWindow 中的计算保持一致
                    mDraggingWindowPoint =
                        if (isTouchInsideCropWindow(event)) {
                            PointF(getActualX(event.x), getActualY(event.y))
                        } else {
                            null
                        }
                    // A press that hits neither a handle nor the window interior is left to
                    // super.onTouchEvent. When that does not consume it, the view gets no further
                    // events of that gesture.
                    handled = mDraggingWindowPoint != null
                }
                // While a drag is active, the parent is asked not to intercept, so scrolling
                // containers do not steal the move events.
                parent?.requestDisallowInterceptTouchEvent(mDraggingAnchorPoint != null || mDraggingWindowPoint != null) // 触摸事件拦截屏蔽
            }

            MotionEvent.ACTION_MOVE -> {
                toImagePointSize(mDraggingAnchorPoint, event)
                // Midpoints are recomputed after each move, because corner changes shift them and
                // both edge dragging and the window hit test use them.
                updateMidEdgePoints()
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (mDraggingAnchorPoint != null || mDraggingWindowPoint != null) {
                    // The listener is told only when a drag actually started, and it receives
                    // cropEdge computed from the corners as they are now.
                    mCropService?.onCropWindowChanged(this@CropWindowView, cropEdge)
                }
                mDraggingAnchorPoint = null
                mDraggingWindowPoint = null
                parent?.requestDisallowInterceptTouchEvent(false) // 触摸事件拦截不屏蔽
            }
        }
        // 重新写，让实体圈等变化
        invalidate()
        return handled || super.onTouchEvent(event)
    }

    /**
     * Clearing the corners makes the next onResourceReady call setCropEdge, putting a fresh
     * default window on the new image.
     */
    fun resetCropAnchors() {
        mCornerAnchorPoints = null
    }

    /**
     * Updates both the stored colour and the live paint; pass false to batch several changes
     * before one redraw.
     */
    fun setAnchorPointBorderColor(
        pointColor: Int,
        invalidate: Boolean = true,
    ) {
        mAnchorPointBorderColor = pointColor
        mAnchorBorderPaint.color = pointColor
        if (invalidate) {
            invalidate()
        }
    }

    fun setAnchorPointBorderWidth(
        pointWidth: Float,
        invalidate: Boolean = true,
    ) {
        mAnchorPointBorderWidth = pointWidth
        mAnchorBorderPaint.strokeWidth = pointWidth
        if (invalidate) {
            invalidate()
        }
    }

    /**
     * The paint is updated right away, but no redraw is requested, so the change shows on the next
     * draw.
     */
    fun setAnchorPointColor(pointFillColor: Int) {
        mAnchorPointColor = pointFillColor
        mAnchorPaint.color = pointFillColor
    }

    /**
     * Arguments are drawable pixels; left and top are clamped to at least 0, and right and bottom
     * to at most the intrinsic size, with null meaning the image border. The corners are then
     * pulled inward by edgeMargin dp converted to pixels, the midpoints are refreshed and a redraw
     * is posted. The call requires a drawable.
     */
    fun setCropEdge(
        left: Float? = null,
        top: Float? = null,
        right: Float? = null,
        bottom: Float? = null,
        edgeMargin: Int = 8,
    ) {
        // 如果drawable没有设置的话
        if (drawable == null) {
            w("should call after set drawable")
            return
        }
        val maxDrawableWidth = drawable.intrinsicWidth.toFloat()
        val maxDrawableHeight = drawable.intrinsicHeight.toFloat()

        val tempPoints = Array(4) { PointF(0f, 0f) }.also {
            val leftTop = PointF((left ?: 0f).coerceAtLeast(0f), (top ?: 0f).coerceAtLeast(0f))
            it[0] = leftTop
            val rightTop = PointF((right ?: maxDrawableWidth).coerceAtMost(maxDrawableWidth), (top ?: 0f).coerceAtLeast(0f))
            it[1] = rightTop
            val bottomRight =
                PointF(
                    (right ?: maxDrawableWidth).coerceAtMost(maxDrawableWidth),
                    (bottom ?: maxDrawableHeight).coerceAtMost(maxDrawableHeight),
                )
            it[2] = bottomRight
            val bottomLeft =
                PointF(
                    (left ?: 0f).coerceAtLeast(0f),
                    (bottom ?: maxDrawableHeight).coerceAtMost(maxDrawableHeight),
                )
            it[3] = bottomLeft
        }.also {
            // Example at density 2 with the default margin of 8: a 1000x800 image gets LT (16,16),
            // RT (984,16), RB (984,784) and LB (16,784).
            if (edgeMargin > 0) {
                // 四个顶点各自向内收缩 edgeMargin
                val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeMargin.toFloat(), Resources.getSystem().displayMetrics)
                it[0] = PointF(it[0].x + padding, it[0].y + padding)

                it[1] = PointF(it[1].x - padding, it[1].y + padding)

                it[2] = PointF(it[2].x - padding, it[2].y - padding)

                it[3] = PointF(it[3].x + padding, it[3].y - padding)
            }
        }

        mCornerAnchorPoints = tempPoints
        setEdgeMidPoints()
        postInvalidate()
    }

    fun setCropWindowChangeLister(service: ICropWindowChangeLister) {
        mCropService = service
    }

    fun setCropWindowColor(lineColor: Int) {
        mCropWindowColor = lineColor
        mCropWindowPaint.color = lineColor
        invalidate()
    }

    fun setCropWindowLineWidth(lineWidth: Int) {
        mCropWindowLineWidth = lineWidth.toFloat()
        mCropWindowPaint.strokeWidth = mCropWindowLineWidth
        invalidate()
    }

    fun setDragLimit(dragLimit: Boolean) {
        mDragLimit = dragLimit
    }

    fun setGuideLineColor(guideLineColor: Int) {
        mGuideLineColor = guideLineColor
    }

    fun setGuideLineWidth(guideLineWidth: Float) {
        mGuideLineWidth = guideLineWidth
    }

    /**
     * Dropping the magnifier makes the next magnifier draw rebuild it from the new bitmap.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // 当更换图片时需要更新放大镜的bitmap
        mMagnifierDrawable = null
    }

    fun setMagnifierCrossColor(magnifierCrossColor: Int) {
        mMagnifierCrossColor = magnifierCrossColor
    }

    /**
     * Clamps to 0..255 before redrawing; example: 300 becomes 255 and -5 becomes 0.
     */
    fun setMaskAlpha(maskAlpha: Int) {
        mMaskAlpha = min(max(0, maskAlpha).toDouble(), 255.0).toInt()
        invalidate()
    }

    fun setShowGuideLine(showGuideLine: Boolean) {
        mShowGuideLine = showGuideLine
        invalidate()
    }

    fun setShowMagnifier(showMagnifier: Boolean) {
        mShowMagnifier = showMagnifier
    }

    /**
     * Compares the displayed image area with the area of the given window, using its top width
     * (points 0 to 1) and left height (points 0 to 3) in view pixels. If the image is more than 8
     * times larger it returns the full image window, otherwise the input. Example: a 600x400 image
     * and a 150x150 window give about 10.7, so the full image is returned.
     */
    fun useDefaultPoint(points: Array<PointF>): Array<PointF> {
        val drawableAcreage = Math.abs(mActHeight * mActWidth)
        val cutDrawableWidth =
            Math.abs(getViewPointX(points[0]) - getViewPointX(points[1]))
        val deviation = Math.abs(getViewPointY(points[0]) - getViewPointY(points[3]))
        val acreage = deviation * cutDrawableWidth
        val multiple = drawableAcreage / acreage

        return if (multiple > 8.0) {
            getFullImageWindow()
        } else {
            points
        }
    }

    /**
     * Returning false lets Glide deliver the resource to the target as usual. The crop setup is
     * posted to run after the drawable has been set.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        post {
            // 当更换图片时需要更新放大镜的bitmap
            mMagnifierDrawable = null
            // Existing valid corners are kept across image changes and only their midpoints are
            // refreshed; otherwise the default inset window from setCropEdge is created.
            if (checkAnchorPoints(mCornerAnchorPoints)) {
                setEdgeMidPoints()
                invalidate()
            } else {
                setCropEdge()
            }
        }

        return false
    }

    /**
     * These are dp values equal to the literals passed inline to TypedValue.applyDimension in the
     * drawing and hit-test code.
     */
    companion object {
        /** 边框的半径 */
        private const val ANCHOR_RADIUS = 6

        /** 边框实体圈半径 */
        private const val DRAGGING_ANCHOR_RADIUS = 45

        /** 放大镜边框宽度 */
        private const val MAGNIFIER_BORDER_WIDTH = 2

        /** 放大镜中心十字半径 */
        private const val MAGNIFIER_CROSS_LINE_LENGTH = 3

        /** 放大镜中心十字线宽度 */
        private const val MAGNIFIER_CROSS_LINE_WIDTH = 0.8f

        /** 判定是否触摸到各个点的区域半径 */
        private const val TOUCH_POINT_CATCH_DISTANCE = 15
    }
}
