/*
 * Shows whether a PDF compression succeeded and decides where the user goes next. The
 * PdfCompressionContext arrives as JSON in an intent extra and is parsed in init. setupViews then
 * picks the icon, message and size panel from one success test, repeated each time, on the
 * original and compressed files. The title bar's right button and the back key both run
 * onRightClick. On success it hands the object id to the draft box and then closes every screen
 * but MainActivity; otherwise it just finishes.
 */
package com.nj.wellsign.features.pdfeditor.ov

import androidx.activity.addCallback
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.fileSize
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.titlebar.TitleBar
import com.nj.wellsign.R
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.databinding.ActivityCompressResultBinding
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.pdfeditor.PdfCompressionContext
import java.io.File

/**
 * Shows the result of a PDF compression. Compression counts as successful only when the
 * compressed file is smaller than the original and its displayed size differs.
 */
class CompressResultActivity : BaseViewBindingActivity<ActivityCompressResultBinding>() {

    /**
     * Stays null when the extra is absent, and a null context or either null path makes every
     * success test false, so the screen shows the failure state.
     */
    private var compressData: PdfCompressionContext? = null

    override fun init() {
        compressData = intent?.getStringExtra(COMPRESS_DATA_KEY)
            ?.let {
                gson(true).fromJson<PdfCompressionContext>(
                    it,
                    object : TypeToken<PdfCompressionContext>() {}.type
                )
            }
    }

    override fun onRightClick(titleBar: TitleBar) {
        // Example: a 2,000,000-byte original and a 1,500,000-byte result pass the length test, but
        // if both lengths render as the same fileSize text the whole test is false and the screen
        // only finishes.
        if (compressData?.originPath?.let(::File)?.let { origin ->
                compressData?.compressedPath?.let(::File)?.let { compressed ->
                    compressed.length() < origin.length() &&
                            origin.fileSize != compressed.fileSize
                }
            } == true
        ) {
            // The other activities are closed only in the completion block, after the draft box
            // has processed the single object id, with showLoading driving the loading indicator.
            DocumentDispatchers.getDraftBox()
                .process(listOf(compressData?.objectId!!), showLoading = this::showLoading) {
                    ActivityManager.finishOtherActivity(MainActivity::class.java)
                }
        } else {
            finish()
        }
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.ivCompressResult.setImageResource(
            if (compressData?.originPath?.let(::File)?.let { origin ->
                    compressData?.compressedPath?.let(::File)?.let { compressed ->
                        compressed.length() < origin.length() &&
                                origin.fileSize != compressed.fileSize
                    }
                } == true
            ) {
                R.drawable.ic_compress_succeed
            } else {
                R.drawable.ic_compress_failed
            }
        )
        mBinding.tvCompressResult.text = getResourcesString(
            if (compressData?.originPath?.let(::File)?.let { origin ->
                    compressData?.compressedPath?.let(::File)?.let { compressed ->
                        compressed.length() < origin.length() &&
                                origin.fileSize != compressed.fileSize
                    }
                } == true
            ) {
                R.string.compress_finished
            } else {
                R.string.compress_failed
            }
        )

        // The size panel is hidden exactly when the success test fails, so the two sizes appear
        // only for a real reduction.
        mBinding.llFileSize.setGone(
            !(compressData?.originPath?.let(::File)?.let { origin ->
                compressData?.compressedPath?.let(::File)?.let { compressed ->
                    compressed.length() < origin.length() &&
                            origin.fileSize != compressed.fileSize
                }
            } == true)
        ).radius(8)
        // The original-size row is visible only when backupOriginal is true; false or a null
        // context hides it.
        mBinding.clOriginFileSize.setVisible(
            compressData?.backupOriginal == true
        )
        mBinding.tvOriginFileSize.text =
            compressData?.originPath?.let(::File)?.fileSize
        mBinding.tvCompressedFileSize.text =
            compressData?.compressedPath?.let(::File)?.fileSize

        // Routing back through onRightClick makes the back key run the same success check and
        // draft-box step as the title bar button.
        onBackPressedDispatcher.addCallback(this) {
            onRightClick(mBinding.titleBar)
        }
    }

    companion object {

        private const val COMPRESS_DATA_KEY = "compress_data"

        /**
         * With null data no extra is written, so the screen opens with a null context and shows
         * the failed result.
         */
        fun start(data: PdfCompressionContext? = null) {
            startActivityCompat(CompressResultActivity::class.java) {
                if (data != null) {
                    it.putExtra(COMPRESS_DATA_KEY, data.toJson())
                }
            }
        }

    }

}
