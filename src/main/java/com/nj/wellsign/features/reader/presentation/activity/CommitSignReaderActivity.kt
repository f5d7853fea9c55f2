/*
 * Submits a signer's work on a document to the server and handles leaving the reader. When cached
 * signature objects exist, the view model's WellSign commit runs first. An overlap warning there
 * can make the user resubmit with force. The resulting sequence mappings are then sent as JSON
 * with the final server submission; without cached data, that submission runs directly. Form image
 * fields go to camera capture or a media sheet, depending on image type.
 */
package com.nj.wellsign.features.reader.presentation.activity

import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson2.JSON
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.model.Permission
import com.nj.wellsign.features.media.domain.data.CaptureVariant
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.presentation.navigation.CaptureVariantEvent
import com.nj.wellsign.features.media.presentation.ui.CaptureVariantActivity
import com.nj.wellsign.features.reader.domain.model.FormImageType
import com.nj.wellsign.features.reader.ov.ICommitSignLinkService
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.viewmodel.CommitSignViewModel
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

abstract class CommitSignReaderActivity<VB : ViewBinding, T : ReaderFileState, VM : CommitSignViewModel<T>> : ReaderActivity<VB, T, VM>(), ICommitSignLinkService {

    /**
     * The cache state of each attachment is taken before the commit starts. If the user rejects
     * the overlap warning, this method runs again with forceSubmit true.
     */
    private fun commitData(doConvert: Boolean, teamId: String?, message: String?, forceSubmit: Boolean) {
        val pairs = viewModel.uiState.value.fileState.meta.attachments.associate {
            it.sequenceId to WellSign.checkHaveCacheSignObject(this, it.sequenceId)
        }
        viewModel.commitWaitSignFileData(doConvert, false, forceSubmit, object : WSCallBack {
            override fun onProgress(progress: Int) {}

            override fun result(isSuccess: Boolean, result: WSResult?) {
                if (isSuccess.not()) {
                    info(result?.message)
                    return
                }

                //签名与他人重叠
                if (result != null && result.code == 8) {
                    showHaveOverlappedObjectDialog {
                        commitData(doConvert, teamId, message, true)
                    }
                    return
                }

                // A missing or non-map result becomes an empty map, so the server receives "[]".
                // Only attachments that had a cached object beforehand are kept: with A cached and
                // B not, the list holds only A's sequenceId, buildNo and newSequenceId.
                @Suppress("UNCHECKED_CAST") val data = (result?.data as? Map<String, SignFileInfo>).orEmpty()
                val fileInfo = data.map { (key, value) ->
                    if (pairs[key] == true) {
                        //有签名的添加进json文档
                        mapOf(
                            "sequenceId" to key, "buildNo" to value.buildNo, "newSequenceId" to value.newSequenceId
                        )
                    } else null
                }.filterNotNull()
                mBinding.pdfView.refreshView()
                submitSign(JSON.toJSONString(fileInfo), teamId, message)
            }

        })
    }

    /**
     * Only the negative button, labelled as a firm submit, gets a listener, so choosing to edit
     * starts nothing further.
     */
    private fun showHaveOverlappedObjectDialog(negativeBlock: () -> Unit) {
        CommonDialog.Builder(this).setTitle("签名重叠警告").setMessage("检测到您的签名和他人重合，是否修改?").setNegativeButton("坚决提交").setPositiveButton("我要修改").setNegativeListener(negativeBlock).create().show()
    }

    //提交数据
    private fun submitSign(fileInfo: String?, teamId: String?, message: String?) {
        // On success, the sign detail screen is finished as well as this reader.
        viewModel.submitSignLinkToServer(identityId = teamId, comment = message, signerId = null, fileInfo = fileInfo) {
            ActivityManager.finishActivity(SignDetailActivity::class.java)
            onExitImmediately()
        }
    }

    //提交签名
    override fun commitSignLink(haveCacheData: Boolean, teamId: String?, comment: String?) {
        val fileState = viewModel.getFileState() ?: return
        val islive = viewModel.uiState.value.fileState.meta.signTogether


        // A missing or null "caSigned" flag counts as false. Without cached data it is also false
        // and goes unused.
        val caSigned = if (haveCacheData) {
            fileState.parseObject.run {
                if (containsKey("caSigned")) getBoolean("caSigned") else null
            }?.let { it } ?: false
        } else false



        // Documents signed together commit with forceSubmit false, so an overlap raises the
        // warning. All others pass forceSubmit true from the start.
        if (haveCacheData) commitData(caSigned, teamId, comment, islive.not())
        else submitSign(null, teamId, comment)
    }

    override fun onExit() {
        // Saving runs first so that signatures drawn in this session are stored before the cache
        // check below. Any cached object, in the view or for any attachment, opens the commit
        // dialog instead of leaving.
        viewModel.saveLocalSignObject(mBinding.pdfView) {
            val attachments = viewModel.uiState.value.fileState.meta.attachments
            val haveCacheData = mBinding.pdfView.haveCacheData() || (attachments.any {
                WellSign.checkHaveCacheSignObject(AppHelper.application, it.sequenceId)
            })
            if (haveCacheData) {
                viewModel.updateUiState { copy(showExitReaderCommitDialog = true) }
            } else onExitImmediately()
        }
    }

    fun onFillHqFormImage(hqFormDetail: HqFormDetail, hqFormFile: MediaSpec.InsertImage.HqFormFile) {
        // ID card and fingerprint fields ask for camera permission and use the capture result,
        // cast to CaptureVariantResult, as the image. Any other type opens the media selection
        // sheet for this form file.
        when (hqFormDetail.imgType) {
            FormImageType.IdCard.type -> withPermission(Permission.CAMERA) {
                CaptureVariantActivity.start(CaptureVariant.IdCardCapture) { result ->
                    onImageSelection(hqFormFile, (result as CaptureVariantEvent.CaptureVariantResult).media)
                }
            }

            FormImageType.Fingerprint.type -> withPermission(Permission.CAMERA) {
                CaptureVariantActivity.start(CaptureVariant.FingerprintCapture(false, true)) { result ->
                    onImageSelection(hqFormFile, (result as CaptureVariantEvent.CaptureVariantResult).media)
                }
            }

            else -> viewModel.updateUiState { copy(showMediaSelectionSheet = hqFormFile) }
        }
    }
}
