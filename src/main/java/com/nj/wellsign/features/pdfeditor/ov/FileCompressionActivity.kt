/*
 * Shows a screen for compressing a PDF attachment. The screen receives the Attachment as JSON
 * through the intent, shows its name and the size of the file at renderingUrl, and lets the user
 * toggle keeping a backup of the original. Both the attachment and the backup choice go to a
 * WorkshopViewModel shared under the key "FileCompression". start() serializes the attachment into
 * the extra that init() reads back, and setupViews relies on init having already set the lateinit
 * attachment.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.dialog.ToastDialog
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.fileSize
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.shareViewModels
import com.jallavio.framework.ktx.toBean
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.R
import com.nj.wellsign.databinding.ActivityFileCompressionBinding
import com.nj.wellsign.thirdparty.parse.Attachment
import java.io.File

/**
 * <pre>
 *     desc   : pdf文件压缩
 * </pre>
 */
class FileCompressionActivity : BaseViewBindingActivity<ActivityFileCompressionBinding>() {
    private lateinit var attachment: Attachment

    /**
     * Starts false. Each tap on the backup row flips it and swaps the status icon to match.
     */
    private var backupOriginal = false

    private val viewModel by shareViewModels<WorkshopViewModel>("FileCompression")

    /**
     * Created on first use, as a message-only dialog with no operation buttons.
     */
    private val compressingToast by lazy { ToastDialog(this).setMessage(R.string.compressing).setShowOperation(false) }

    override fun init() {
        // Both !! operators throw if the activity is opened without this extra, so open it through
        // start().
        val json = intent!!.getStringExtra(COMPRESS_ATTACHMENT_KEY)!!
        attachment = json.toBean<Attachment>()
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.tvFileName.text = attachment.fileName
        mBinding.llBackupOriginFile.onClick {
            backupOriginal = backupOriginal.not()
            mBinding.ivBackupStatus.setImageResource(
                if (backupOriginal) R.drawable.ic_backup_status_on else R.drawable.ic_backup_status_off
            )
        }
        mBinding.clFileSize.radius(8)
        // No size text is set when renderingUrl is null.
        mBinding.tvFileSize.text = attachment.renderingUrl?.let { File(it).fileSize }
        mBinding.tvStartCompressing.radius(8).onClick {
            // Passes the current backup choice at tap time, with showLoading as a callback for the
            // view model.
            viewModel.handleFileCompression(attachment, backupOriginal, ::showLoading)
        }
    }

    companion object {
        const val COMPRESS_ATTACHMENT_KEY: String = "compress_file_object_id"

        @JvmStatic
        fun start(attachment: Attachment) {
            startActivityCompat(FileCompressionActivity::class.java) {
                it.putExtra(COMPRESS_ATTACHMENT_KEY, attachment.toJson())
            }
        }
    }
}
