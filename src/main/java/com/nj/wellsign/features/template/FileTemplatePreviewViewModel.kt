/*
 * Drives the preview screen for one file template. The Init intent loads the template detail,
 * makes sure the PDF is on disk (downloading it from OSS if needed), registers the file with the
 * SDK repository, and then puts a viewer source and a reader permission into the UI state. Every
 * later intent reads the team file from that state's detail, so requireNotNull throws inside its
 * job until Init has finished. Save, publish, start-sign and commit all first go through the
 * private suspend commitSignObject. Results reach the screen as effects, toasts and LiveDataBus
 * refresh events.
 */
package com.nj.wellsign.features.template

import com.blankj.utilcode.util.FileUtils
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.AliyunOssRepository
import com.nj.wellsign.common.repository.AliyunOssRepository.Companion.ensureOssUrlRelative
import com.nj.wellsign.common.repository.FileTemplateRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerSource
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst
import kotlinx.coroutines.Job
import javax.inject.Inject

class FileTemplatePreviewViewModel @Inject constructor(
    private val templateRepository: FileTemplateRepository,
    private val sdkoRepository: SDKORepository,
    private val aliyunOssRepository: AliyunOssRepository
) : MviViewModel<FileTemplatePreviewUiState, FileTemplatePreviewIntent, FileTemplatePreviewEffect>(
    FileTemplatePreviewUiState()
) {

    /**
     * Maps each intent to one handler; each handler starts its own job through launchSafely, and
     * the Job it returns is not kept here.
     */
    override fun handleIntent(intent: FileTemplatePreviewIntent) {
        when (intent) {
            is FileTemplatePreviewIntent.Init -> initFileTemplatePreviewUiState(intent.fileTemplate)
            is FileTemplatePreviewIntent.StartSign -> startSign()
            is FileTemplatePreviewIntent.Save -> saveFileTemplate()
            is FileTemplatePreviewIntent.Publish -> publishFileTemplate()
            is FileTemplatePreviewIntent.Delete -> deleteFileTemplate()
            is FileTemplatePreviewIntent.Rename -> renameFileTemplate(intent.name)
            is FileTemplatePreviewIntent.CommitSignObject -> commitSignObject()
        }
    }

    /**
     * 生成读取权限
     * @param fileTemplate FileTemplate
     * @return ReaderPermission
     */
    private fun buildReaderPermission(fileTemplate: FileTemplate): ReaderPermission {
        return ReaderPermission().apply {
            // A team template owned by someone else opens read-only. A personal template (empty
            // teamFileId) or the current user's own team template stays editable. For example,
            // teamFileId "t1" with a different userId gives READONLY.
            hqFormMOD =
                if (fileTemplate.teamFileId.isNotEmpty() && fileTemplate.userId != UserInfoManager.userId) {
                    WSPublicConst.HqFormMOD.READONLY
                } else {
                    WSPublicConst.HqFormMOD.EDIT
                }
            isDraftModel = true
            isRealName = false
            verifyMOD = WSPublicConst.VerifyMOD.READWRITE_MYSELF
        }
    }

    /**
     * 提交签署数据后返回
     * @return Job
     */
    private fun commitSignObject(): Job {
        // onError clears loadingState so the spinner does not stay on if the commit throws.
        return launchSafely(onError = { updateUiState { copy(loadingState = null) } }) {
            val teamFileTemplate = requireNotNull(uiState.value.detail?.teamFile)
            updateUiState { copy(loadingState = LoadingState(true)) }
            // Calls the suspend overload chosen by its argument type. That overload returns early
            // when there is no cached sign object, so Back is still emitted in that case.
            commitSignObject(teamFileTemplate)
            updateUiState { copy(loadingState = null) }
            setEffect(FileTemplatePreviewEffect.Back)
        }
    }

    /**
     * 删除团队文件模板
     * @return Job
     */
    private fun deleteFileTemplate(): Job {
        return launchSafely {
            val teamFileTemplate = requireNotNull(uiState.value.detail?.teamFile)
            templateRepository.deleteFileTemplate(teamFileTemplate)
            TipsToast.success.show("已删除")
            // Sends 1 when the deleted template had a team file id and 0 otherwise, so listeners
            // can tell which list to reload.
            LiveDataBus.with<Int>("refresh_file_template").value =
                if (teamFileTemplate.teamFileId.isNotEmpty()) {
                    1
                } else {
                    0
                }
            setEffect(FileTemplatePreviewEffect.Back)
        }
    }

    /**
     * 初始化
     * @param fileTemplate FileTemplate
     * @return Job
     */
    private fun initFileTemplatePreviewUiState(fileTemplate: FileTemplate): Job {
        val appHelper = AppHelper
        return launchSafely(onError = { updateUiState { copy(loadingState = null) } }) {
            updateUiState { copy(loadingState = LoadingState(true)) }
            // With no teamFileId the detail is built locally with a false flag; otherwise it is
            // fetched from the repository by that id.
            val detail: FileTemplateDetail = if (fileTemplate.teamFileId.isEmpty()) {
                FileTemplateDetail(false, fileTemplate)
            } else {
                templateRepository.getTeamFileTemplateDetail(fileTemplate.teamFileId)
            }
            // The cache path is the user file directory plus the sequence id as a folder, with the
            // file named "<filename>.pdf". For example, sequenceId "42" and filename "a" give
            // <dir>/42/a.pdf. An existing file is reused without downloading it again.
            val folderPath = AppDirectoryManager.getUserFileListDir() + "/" + fileTemplate.sequenceId
            FileUtils.createOrExistsDir(folderPath)
            val filepath = "$folderPath/${fileTemplate.filename}.pdf"
            if (!FileUtils.isFileExists(filepath)) {
                val bucketName = TokenManager.bucketName
                val ossUrl =
                    ensureOssUrlRelative(fileTemplate.ossUrl)
                aliyunOssRepository.download(bucketName.orEmpty(), ossUrl, filepath)
                // A download that returns without writing the file is turned into an error here,
                // and onError then clears the loading state.
                if (!FileUtils.isFileExists(filepath)) {
                    throw Throwable("文件下载失败")
                }
            }
            // 获取数据对象
            sdkoRepository.obtainRemoteFileInfo(
                appHelper.application,
                listOf(fileTemplate.sequenceId),
                listOf(0)
            )
            // The id, build-number and path lists are read in parallel by index. Build number 0
            // matches what was passed to obtainRemoteFileInfo just above.
            val batch = PDFViewerSource.RemoteBatch(
                fileIdList = listOf(fileTemplate.sequenceId),
                buildNoList = listOf(0),
                filePathList = listOf(filepath),
            )
            val permission = buildReaderPermission(fileTemplate)
            // 更新预览状态
            updateUiState {
                // Detail, source and permission are set in a single update, so the screen never
                // sees a source without its permission.
                copy(loadingState = null, detail = detail, source = batch, permission = permission)
            }
        }
    }

    /**
     * 发布
     * @return Job
     */
    private fun publishFileTemplate(): Job {
        return launchSafely {
            val teamFileTemplate = requireNotNull(uiState.value.detail?.teamFile)
            // Publishing needs a team identity; without one this throws before anything is
            // committed.
            val teamIdentityId = requireNotNull(IdentityManager.getTeamIdentityOrNull()?.identityId)
            // The sign data is committed before publishing, so the published template carries the
            // latest annotations.
            commitSignObject(teamFileTemplate)
            templateRepository.publishUserFileTemplate(
                teamFileTemplate.userFileId,
                teamIdentityId
            )
            // Publishing always signals 1, unlike delete and rename, which choose between 1 and 0.
            LiveDataBus.with<Int>("refresh_file_template").value =
                1
            TipsToast.success.show("已发布")
        }
    }

    /**
     * 重命名模板
     * @param name String
     * @return Job
     */
    private fun renameFileTemplate(name: String): Job {
        return launchSafely {
            val teamFileTemplate = requireNotNull(uiState.value.detail?.teamFile)
            templateRepository.renameFileTemplate(teamFileTemplate, name)
            TipsToast.success.show("已重命名")
            // The renamed copy is written back into the detail so the screen shows the new name
            // without fetching it again. teamFileId does not change, so the refresh flag below can
            // use the old object.
            val files = teamFileTemplate.copy(filename = name)
            val detail = uiState.value.detail?.copy(teamFile = files)
            updateUiState { copy(detail = detail) }
            LiveDataBus.with<Int>("refresh_file_template").value =
                if (teamFileTemplate.teamFileId.isNotEmpty()) 1 else 0
        }
    }

    /**
     * 保存模板
     * @return Job
     */
    private fun saveFileTemplate(): Job {
        return launchSafely(onError = { updateUiState { copy(loadingState = null) } }) {
            val teamFileTemplate = requireNotNull(uiState.value.detail?.teamFile)
            // Loading is shown only after the null check, so a missing detail throws before the
            // spinner appears.
            updateUiState { copy(loadingState = LoadingState(true)) }
            commitSignObject(teamFileTemplate)
            updateUiState { copy(loadingState = null) }
            TipsToast.success.show("已保存")
        }
    }

    /**
     * 开始签署
     * @return Job
     */
    private fun startSign(): Job {
        return launchSafely(onError = { updateUiState { copy(loadingState = null) } }) {
            val teamFileTemplate = requireNotNull(uiState.value.detail?.teamFile)
            updateUiState { copy(loadingState = LoadingState(true)) }
            commitSignObject(teamFileTemplate)
            // The draft is created after the commit so it includes the annotations that were just
            // committed.
            val draft = templateRepository.createFileFromTemplate(teamFileTemplate)
            TipsToast.success.show("文件已保存到草稿箱")
            // This flag goes out with postValue, while the template refresh events elsewhere set
            // value directly.
            LiveDataBus.with<Boolean>("refresh_file_draft_box")
                .postValue(true)
            val documentDispatchers = DocumentDispatchers
            val draftBox = documentDispatchers.draftBox
            // The draft box checks CA-signed status and opens the document. Its loading callback
            // is forwarded into loadingState together with the message it reports.
            draftBox.process(
                listOf(draft),
                checkCaSignedStatus = true,
                openDocument = true,
                showLoading = { loading, message ->
                    updateUiState { copy(loadingState = LoadingState(loading, message)) }
                }
            )
        }
    }

    /**
     * 更新指定文件模板的数据对象
     * @param fileTemplate FileTemplate
     */
    private suspend fun commitSignObject(fileTemplate: FileTemplate) {
        // When the SDK holds no cached sign object for this sequence id there is nothing to
        // commit, so no request is made and no refresh effect is sent.
        if (!WellSign.checkHaveCacheSignObject(
                AppHelper.application,
                fileTemplate.sequenceId
            )
        ) return
        val sequenceId = fileTemplate.sequenceId
        val attachment = Attachment(sequenceId = sequenceId)
        val wsResult =
            sdkoRepository.commitFileObject(listOf(attachment), false)
        // Both a null result and a result with null data count as failure. The SDK message is used
        // when one exists; otherwise a default message is used.
        if (wsResult?.data == null) {
            throw Throwable(wsResult?.message ?: "出错了，提交笔记数据失败")
        }
        // The PDF view is refreshed only after a successful commit.
        setEffect(FileTemplatePreviewEffect.RefreshPdfView)
    }

}
