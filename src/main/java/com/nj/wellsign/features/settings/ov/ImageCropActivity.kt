/*
 * Lets the user rotate an image and then save what the view shows as the result of a media pick.
 * The path comes in as an intent extra; the thumbnail is padded into a white square and shown in a
 * zoom/drag view. Turns are applied to that view's image matrix in one of two ways: 90° steps from
 * a button, or small-degree deltas from a scrolling selector. On completion the view is
 * screenshotted, written as PNG on the IO dispatcher, handed to MediaSelector, and both
 * MediaActivity and this screen are closed.
 */
package com.nj.wellsign.features.settings.ov

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import androidx.lifecycle.lifecycleScope
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.glide
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.screenshot
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.manager.ActivityManager
import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.core.utils.ov.BitmapUtils
import com.nj.wellsign.databinding.ActivityImageCropBinding
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.presentation.ui.MediaActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.luck.picture.lib.entity.LocalMedia

/**
 * 图片裁剪
 */
@SuppressLint("SetTextI18n")
class ImageCropActivity : BaseViewBindingActivity<ActivityImageCropBinding>() {

    companion object {
        private const val IMAGE_PATH_KEY = "image_path"
        @JvmStatic
        fun start(imagePath: String) {
            startActivityCompat(ImageCropActivity::class.java) {
                it.putExtra(IMAGE_PATH_KEY, imagePath)
            }
        }
    }

    /**
     * Last percentage handed to percentView; the next animation starts from it.
     */
    private var index: Float = 0f
    /**
     * Running total of button turns, wrapped into (-360, 0]; it is only read to decide whether the
     * revert button shows.
     */
    private var indexSecond: Int = 0
    /**
     * Current selector angle, -44..45.
     */
    private var nowDegree: Int = 0
    /**
     * Previous selector angle, so that only the difference is added to the matrix each time.
     */
    private var oldDegree: Int = 0
    private lateinit var imagePath: String
    /**
     * Fixed once per launch, so completing twice writes the same file.
     */
    private lateinit var imageSavePath: String
    private var showBitmap: Bitmap? = null

    override fun init() {
        // Throws if the activity is started without the extra; start() always supplies it.
        imagePath = intent?.getStringExtra(IMAGE_PATH_KEY)!!
        imageSavePath = AppDirectoryManager.userImageFilesDir + "/" + System.currentTimeMillis() + ".png"
    }

    override fun setupViews() {
        setData(360, 0f)
        initSelectView()
        initShowBitmap()
        mBinding.tvCancel.onClick { finish() }
        mBinding.tvComplete.onClick { cutoutBitmap() }
        mBinding.tvRevert.onClick { revertBitmap() }
        mBinding.ivWhirl.onClick { whirlBitmap() }
        mBinding.zoomDragImageView.setChangeCallback {
            mBinding.tvRevert.setVisible(it)
        }
    }

    private fun cutoutBitmap() {
        lifecycleScope.launch(Dispatchers.Main) {
            showLoading()
            // Hidden before the screenshot so the red box is not captured in the saved image.
            mBinding.ivRedBox.setGone()
            val saved = saveBitmap()
            hideLoading()
            if (saved) {
                // Throws if LocalMedia cannot be built from the saved file.
                val mediaResult = LocalMedia.generateLocalMedia(this@ImageCropActivity, imageSavePath)!!
                MediaSelector.success(MediaSpec.Idle, mediaResult)
                // Closes the picker as well, so the user returns past it.
                ActivityManager.finishActivity(MediaActivity::class.java)
                finish()
            }
        }
    }

    /**
     * 旋转
     */
    private fun whirlBitmap() {
        mBinding.tvRevert.setVisible()
        // Example with the selector at 0: four presses give -90, -180, -270, then -360, which
        // wraps to 0.
        indexSecond += nowDegree
        indexSecond -= 90
        if (indexSecond <= -360) indexSecond += 360
        changeBitmapMatrix(-90)
    }

    /**
     * 旋转底层图片
     */
    private fun changeBitmapMatrix(rotate: Int) {
        // The matrix is modified and set back so the view applies it; rotation pivots on the view
        // centre, not the bitmap centre.
        val mMatrix = mBinding.zoomDragImageView.getImageMatrix()
        mMatrix.postRotate(
            rotate.toFloat(), (mBinding.zoomDragImageView.getWidth() / 2.0f),
            (mBinding.zoomDragImageView.getHeight() / 2.0f)
        )
        mBinding.zoomDragImageView.setImageMatrix(mMatrix)
    }

    /**
     * 初始化显示图片
     */
    private fun initShowBitmap() {
        // If no thumbnail is returned, showBitmap stays null and nothing is displayed.
        showBitmap = BitmapUtils.getThumbnail(imagePath)?.let { mixtureBitmap(it) }
        showBitmap?.let { mBinding.zoomDragImageView.glide(it) }
    }

    /**
     * 混合Bitmap
     */
    private fun mixtureBitmap(bitmap: Bitmap): Bitmap {
        val mWidth = bitmap.width
        val mHeight = bitmap.height
        // Pads to a square of side max(w, h); e.g. 300×200 gives 300×300 with the image drawn at
        // (0, 50) on white.
        val mMax = Math.max(mWidth, mHeight)
        val output = Bitmap.createBitmap(mMax, mMax, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val rect = RectF()
        rect.top = 0f
        rect.bottom = mMax.toFloat()
        rect.left = 0f
        rect.right = rect.bottom
        val paint = Paint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        canvas.drawRect(rect, paint)
        canvas.drawBitmap(
            bitmap,
            ((mMax - mWidth) / 2).toFloat(),
            ((mMax - mHeight) / 2).toFloat(),
            null
        )
        canvas.save()
        canvas.restore()
        return output
    }

    /**
     * 还原旋转
     */
    private fun revertBitmap() {
        mBinding.tvDegree.text = "0°"
        indexSecond = 0
        oldDegree = 0
        nowDegree = 0
        mBinding.selectView.moveToX(0, 200)
        showBitmap?.let { mBinding.zoomDragImageView.glide(it) }
        // Clears every accumulated rotation, matching the counters reset above.
        mBinding.zoomDragImageView.resetImageMatrix()
        mBinding.tvRevert.setGone()
    }

    private suspend fun saveBitmap(): Boolean {
        // Captured on the main thread, because views belong to it; only the file write moves to
        // IO.
        val bm = mBinding.zoomDragImageView.screenshot()
        return withContext(Dispatchers.IO) {
            try {
                val file = File(imageSavePath)
                if (!file.exists())
                    file.createNewFile()
                FileOutputStream(file).use { fos ->
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                }
                true
            } catch (e: IOException) {
                e.printStackTrace()
                false
            } finally {
                // Runs on both success and failure, after compress has finished with the bitmap.
                bm.recycle()
            }
        }
    }

    /**
     * 旋转动画
     */
    private fun setData(maxout: Int, port: Float) {
        // Converts the angle to a percentage of maxout; e.g. 45 of 45 is 100, and -22 of 45 is
        // about -48.9.
        val newPort: Float = port / maxout * 100
        val mAnimator = ObjectAnimator.ofFloat(mBinding.percentView, "percentage", index, newPort)
        mAnimator.setDuration(1000)
        mAnimator.start()
        index = newPort
    }

    /**
     * 初始化旋转View
     */
    private fun initSelectView() {
        val mList = ArrayList<String>()
        // Ninety labels, "0" to "89".
        for (i in 0 until 90)
            mList.add(i.toString() + "")
        mBinding.selectView.showValue(mList) {
            // Maps a label to an angle; e.g. "54" gives 10, and if oldDegree was 4 the image turns
            // a further 6° and the label shows 6°.
            nowDegree = it.toInt() - 44
            val curDegree = nowDegree - oldDegree
            oldDegree = nowDegree
            // Revert stays available while either the selector or the button turns are non-zero.
            mBinding.tvRevert.setVisible(nowDegree != 0 || indexSecond != 0)
            mBinding.tvDegree.text = "$curDegree°"
            setData(45, nowDegree.toFloat())
            changeBitmapMatrix(curDegree)
        }
    }
}
