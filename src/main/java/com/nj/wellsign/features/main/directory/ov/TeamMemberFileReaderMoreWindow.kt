/*
 * Builds a popup menu for the file reader. Each row first dismisses the window and then forwards
 * the choice to the service: sign detail, verify signature, thumbnails or toggling the reader
 * type. Callers must open it through show(fileObject, readerType), because that stores both values
 * before the base show runs, and updateView reads them. The lateinit fileObject throws if it was
 * never set.
 */
package com.nj.wellsign.features.main.directory.ov

import android.content.Context
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setVisible
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutTeamMemberFileReaderMoreWindowBinding
import com.parse.ParseObject

/**
 * The service must also be a Context, or the cast passed to BaseWindow throws a
 * ClassCastException.
 */
class TeamMemberFileReaderMoreWindow(private val mService: ITeamMemberFileReaderMoreWindowService
) :
    BaseWindow<LayoutTeamMemberFileReaderMoreWindowBinding>(
        mService as Context
    ) {

    private lateinit var fileObject:  ParseObject
    private var readerType: Int = 0

    override fun initView() {
        mBinding.llSignDetail.radius(12).onClick {
            dismiss()
            mService.showSignDetailView()
        }
        // The file-info row only gets rounded corners here and has no click handler.
        mBinding.llFileInfo.radius(12)
        mBinding.llVerifySign.onClick {
            dismiss()
            mService.showVerifySignView()
        }
        mBinding.llThumbnail.onClick {
            dismiss()
            mService.showThumbnailView()
        }
        mBinding.llViewType.onClick {
            dismiss()
            mService.toggleReaderType()
        }
    }

    fun show(fileObject: ParseObject, readerType: Int) {
        this.fileObject = fileObject
        this.readerType = readerType
        super.show(null)
    }

    override fun updateView() {
        // Reader type 6 is shown as the continuous page view
        if (readerType == 6) {
            mBinding.ivViewType.setImageResource(R.drawable.ic_continurous_page)
            mBinding.tvViewType.setText(R.string.continuous_page_view)

        } else {
            // Any other value, including the default 0, is shown as the single page view.
            mBinding.ivViewType.setImageResource(R.drawable.ic_single_page)
            mBinding.tvViewType.setText(R.string.single_page_view)
        }

        // The sign-detail row is shown only when the file has no raReportStatus number and does
        // have a signLinkId.
        mBinding.llSignDetail.setVisible(fileObject.getNumber("raReportStatus") == null && fileObject.getString("signLinkId") != null)
    }
}
