/*
 * Shows the attachments of a finished file object in a read-only PDF reader. init calls loadFile,
 * which fetches the Parse object by id using the identity's file token, picks the starting
 * attachment from the optional file id extra, loads remote file info and then opens every
 * attachment in pdfView. The current index is shared state: onFileChange and toggleFileObject
 * write it, and the toggle bar and export read it. fileObject is lateinit, so handlers that use it
 * before loadFile has assigned it would throw. The page mode is kept in shared preferences and
 * toggled by the more window.
 */
package com.nj.wellsign.features.main.directory.ov

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.writeSharedPreferences
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.databinding.ActivityTeamMemberFileReaderBinding
import com.nj.wellsign.features.export.ExportComposable
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.domain.model.openRemoteFileSuspend
import com.nj.wellsign.features.reader.domain.model.switchFileSuspend
import com.nj.wellsign.features.reader.domain.usecase.getRemoteFileInfoDataSuspend
import com.nj.wellsign.features.reader.ov.IToggleFileObjectService
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.thirdparty.parse.attachments
import com.nj.wellsign.thirdparty.parse.getParseRepository
import com.nj.wellsign.young.wellsignsdk.listener.SwitchFileListener
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission
import com.parse.ParseObject
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@AndroidEntryPoint
class TeamMemberFileReaderActivity : Hilt_TeamMemberFileReaderActivity<ActivityTeamMemberFileReaderBinding>(),
    SwitchFileListener, IToggleFileObjectService, ITeamMemberFileReaderMoreWindowService {

    private val exportViewModel: ExportViewModel by viewModels()
    /**
     * Read once when the activity is created from the same key that toggleReaderType writes,
     * falling back to 6 when the key has never been stored.
     */
    private var readerType: Int =
        AppHelper.createSharedPreferences().all["reader_type_key"] as Int? ?: 6

    /**
     * Index into fileObject.attachments of the attachment on screen, which is also the selected
     * tab of toggleFileObjectBar.
     */
    private var current: Int = 0

    private lateinit var fileObject: ParseObject

    private val moreWindow: TeamMemberFileReaderMoreWindow by lazy { TeamMemberFileReaderMoreWindow(this) }

    private fun loadFile() = lifecycleScope.launch(Dispatchers.Main + ExceptionHandler) {
        // Another's finished file opens read-only, not with the permission the last reader left.
        mBinding.pdfView.setReaderPermission(ReaderPermission())
        val fileObjectId = intent.getStringExtra(FILE_OBJECT_ID_KEY)!!
        // A null lookup throws CancellationException, which ends the coroutine as a cancellation,
        // so ExceptionHandler is not called and no toast appears.
        fileObject = getParseRepository().getByIdWithSessionToken(
            FileType.Finished, fileObjectId, IdentityManager.getIdentity()?.fileToken
        ) ?: throw CancellationException()
        val tempSequenceId = intent.getStringExtra(FILE_ID_KEY)
        val attachments = fileObject.attachments!!
        // indexOfFirst gives -1 when no sequence id matches the extra, and coerceAtLeast turns
        // that into 0, so the first attachment opens.
        current = attachments.indexOfFirst { it.sequenceId == tempSequenceId }.coerceAtLeast(0)
        // getOrThrow sends any failure to ExceptionHandler, so the file is never opened after a
        // failed info fetch.
        getRemoteFileInfoDataSuspend(
            attachments.mapNotNull { it.sequenceId },
            attachments.map { it.buildNo ?: 0 }.toMutableList()
        ).getOrThrow()

        // The lists are passed in attachment order, and current selects the one shown first. The
        // last list holds a 1 for each attachment.
        mBinding.pdfView.openRemoteFileSuspend(
            attachments.mapNotNull { it.sequenceId }.toMutableList(),
            attachments.map { it.pwd.orEmpty() }.toMutableList(),
            attachments.map { it.renderingUrl.orEmpty() }.toMutableList(),
            readerType,
            current,
            attachments.map { 1 }.toMutableList()
        ).getOrThrow()


        // The switch listener and toggle bar are wired only when there is more than one
        // attachment. With a single attachment the bar is hidden and onFileChange is never
        // registered.
        if (attachments.size > 1) {
            mBinding.pdfView.setSwitchFileListener(this@TeamMemberFileReaderActivity)
            mBinding.toggleFileObjectBar.setVisible()
            mBinding.toggleFileObjectBar.setData(current, fileObject.attachments!!.mapNotNull { it.fileName })
            mBinding.toggleFileObjectBar.setOnToggleFileObjectListener(this@TeamMemberFileReaderActivity)
        } else {
            mBinding.toggleFileObjectBar.setGone()
        }
    }

    override fun init() {
        loadFile()
    }

    override fun onFileChange(fileId: String) {
        // Called by the reader when it changes file itself, so the index is recovered from the
        // reported sequence id to keep the bar's tab in step.
        current = fileObject.attachments!!.indexOfFirst { it.sequenceId == fileId }
        mBinding.toggleFileObjectBar.setCurrentTab(current)
    }

    override fun setupViews() {
        mBinding.ivBack.onClick { finish() }
        mBinding.ivExport.onClick {
            // getOrNull skips the export when current is out of range. Otherwise the export sheet
            // state is set, which the ExportComposable below observes.
            fileObject.attachments?.getOrNull(current)?.let { attachment ->
                val file = ExportContent.SingleFile(fileObject, attachment, attachment.caSigned)
                exportViewModel.updateUiState {
                    it.copy(exportSheetState = file)
                }
            }
        }
        mBinding.ivMore.onClick {
            moreWindow.show(
                fileObject, readerType
            )
        }
        mBinding.exportComposable.setContent {
            ExportComposable(viewModel = exportViewModel,
                onSucceed = { loadFile() })
        }
    }

    override fun showSignDetailView() {
        SignDetailActivity.start(fileObject.className, fileObject.objectId)
    }

    override fun showThumbnailView() {
        mBinding.pdfView.showPdfThumbnail()
    }

    override fun showVerifySignView() {
        mBinding.pdfView.showPdfSignInfo()
    }

    override fun toggleFileObject(c: Int) {
        // current is set before the switch, so it already points at the new tab even if
        // switchFileSuspend then fails.
        lifecycleScope.launch(Dispatchers.Main + ExceptionHandler) {
            current = c
            mBinding.pdfView.switchFileSuspend(
                fileObject.attachments!![current].sequenceId!!
            ).getOrThrow()
        }
    }

    override fun toggleReaderType() {
        // Toggles between 6 and 2, tells the reader to change its turn-page mode and shows the
        // toast string that matches the new mode.
        if (readerType == 6) {
            readerType = 2
            mBinding.pdfView.switchReaderTurnPageMode(readerType)
            info(getResourcesString(R.string.chang_to_continuous_page))
        } else {
            readerType = 6
            mBinding.pdfView.switchReaderTurnPageMode(readerType)
            info(getResourcesString(R.string.chang_to_single_page))
        }
        // Saving the value means the next instance of this activity starts in the same mode,
        // because readerType is read from this key.
        writeSharedPreferences { putInt("reader_type_key", readerType) }
    }

    /**
     * Shared by both launches. It logs the stack trace and shows a toast only for a non-null,
     * non-empty message.
     */
    object ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            exception.message?.takeIf { it.isNotEmpty() }?.let { TipsToast.infos.show(it) }
        }
    }

    companion object {
        private const val FILE_OBJECT_ID_KEY = "file_object_id"
        private const val FILE_ID_KEY = "file_id"
        /**
         * fileId may be null. loadFile then finds no matching sequence id in the usual case and
         * opens the first attachment.
         */
        fun start(fileObjectId: String, fileId: String? = null) {
            startActivityCompat(TeamMemberFileReaderActivity::class.java) {
                it.putExtra(FILE_OBJECT_ID_KEY, fileObjectId)
                it.putExtra(FILE_ID_KEY, fileId)
            }
        }
    }
}
