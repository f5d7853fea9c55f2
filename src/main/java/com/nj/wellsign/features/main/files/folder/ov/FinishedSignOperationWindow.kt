/*
 * Bottom popup menu for a finished signed attachment. Callers use the four-argument show, which
 * records the download, shared and folder flags before the base show stores the attachment and
 * runs updateViews. In updateViews, those flags and the attachment set the file icon and texts and
 * decide which action bars are visible. setupViews wires all six action bars to onClick, which
 * reports the click, passes the current attachment to the matching mService method and then closes
 * the popup.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.topRadius
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.databinding.LayoutFinishedSignOperationWindowBinding
import com.nj.wellsign.thirdparty.parse.Attachment
import java.util.Locale

/**
 * 用于处理已完成签署的文档的操作菜单弹窗
 *
 * @param context Android Context，用于创建此弹出窗
 * @param mService 已完成签署的文档的操作接口
 */
class FinishedSignOperationWindow(
    context: Context,
    private val mService: IFinishedSignOperationService
) : FileObjectOperationWindow<LayoutFinishedSignOperationWindowBinding>(context), View.OnClickListener {
    /**
     * 是否允许下载文件
     */
    private var isDownloadPermitted = true

    /**
     * 是否为他人共享的文件
     */
    private var isOthersShared = false

    /**
     * 是否是文件夹中的文件
     */
    private var isFolderChild = false

    /**
     * Every click dismisses the popup after dispatch, even for an id that matches no branch;
     * attachment is passed as it stands and can be null.
     */
    override fun onClick(view: View) {
        TrackInstrument.trackViewOnClick(view)
        when (view.id) {
            R.id.clExportBar -> mService.exportFile(attachment)
            R.id.clMigrateFile -> mService.migrateFile(attachment)
            R.id.clMoveFileBar -> mService.moveFile(attachment)
            R.id.clSignDetailBar -> mService.viewSignDetails(attachment)
            R.id.clRenameBar -> mService.renameFile(attachment)
            R.id.clDeleteBar -> mService.deleteFile(attachment)
        }
        dismiss()
    }

    /**
     * Called once from the base constructor, before mService is assigned; the click lambdas reach
     * mService only later, when a bar is tapped.
     */
    override fun setupViews() {
        // UI 参数调整
        mBinding.apply {
            // 圆角
            root.topRadius(12)
            llPrimaryBar.radius(12)
            clDeleteBar.radius(12)
            // 监听按钮
            clExportBar.onClick {
                this@FinishedSignOperationWindow.onClick(it)
            }
            clMigrateFile.onClick {
                this@FinishedSignOperationWindow.onClick(it)
            }
            clMoveFileBar.onClick {
                this@FinishedSignOperationWindow.onClick(it)
            }
            clSignDetailBar.onClick {
                this@FinishedSignOperationWindow.onClick(it)
            }
            clRenameBar.onClick {
                this@FinishedSignOperationWindow.onClick(it)
            }
            clDeleteBar.onClick {
                this@FinishedSignOperationWindow.onClick(it)
            }
        }
    }

    override fun updateViews() {
        mBinding.apply {
            // 文件类型图标，根据文件地址的后缀判断
            val ossUrl = attachment?.ossUrl
            // The suffix is everything after the last dot, lowercased: for a URL ending in doc.OFD
            // it is ofd and picks the OFD icon, while no dot or a trailing dot gives null and
            // falls back to the PDF icon.
            val dotIndex = ossUrl?.lastIndexOf('.') ?: -1
            val suffix = if (ossUrl != null && dotIndex != -1 && dotIndex != ossUrl.lastIndex) {
                ossUrl.substring(dotIndex + 1).lowercase(Locale.ROOT)
            } else null
            ivFileType.setImageResource(
                if (suffix?.lowercase(Locale.ROOT) == "ofd")
                    R.drawable.ic_file_type_ofd
                else R.drawable.ic_file_type_pdf
            )
            // 文件名
            tvFileName.text = attachment?.fileName
            // 签署文件的创建时间
            tvUpdateAt.text = (attachment?.createdAt?.time ?: 0L).format(DateFormatPattern.YEAR_MONTH_DAY_SHORT)
            // 签署人姓名
            tvSignUserName.text = attachment?.signUserName
            // 若完成签署的文件不被允许下载，则不显示导出栏按钮
            clExportBar.setVisible(isDownloadPermitted)
            // Sign details are offered only when the attachment has a signLinkId.
            clSignDetailBar.setVisible(attachment?.signLinkId != null)
            // 若为他人共享的文件，不显示文件的移动、重命名、删除栏
            clMoveFileBar.setVisible(!isOthersShared)
            clRenameBar.setVisible(!isOthersShared)
            clDeleteBar.setVisible(!isOthersShared)
            // Migration is offered only to a personal identity when more than one identity exists,
            // and never for a file inside a folder.
            clMigrateFile.isVisible = (IdentityManager.isPersonalIdentity() && !isFolderChild && (IdentityManager.getAllIdentity().size > 1))
        }
    }

    /**
     * 展示已完成签署的文件的操作菜单
     *
     * @param attachment 已完成签署的文件对象，`Attachment`
     * @param isDownloadPermitted 是否允许下载此文件
     * @param isOthersShared 是否为他人共享的文件
     * @param isFolderChild 是否是文件夹中的文件
     */
    fun show(attachment: Attachment, isDownloadPermitted: Boolean, isOthersShared: Boolean = false, isFolderChild: Boolean = false) {
        // The flags must be set before show(attachment), because that call runs updateViews, which
        // reads them; an omitted defaulted flag is reset to false on each call.
        this.isDownloadPermitted = isDownloadPermitted
        this.isOthersShared = isOthersShared
        this.isFolderChild = isFolderChild
        show(attachment)
    }
}
