/*
 * Backs the signature and seal template screens. Each public method runs its work inside
 * launchSafely, calls the repository, and then either copies results into SignSealUiState through
 * updateUiState or sends a navigation event. Some state is shared across calls, so order matters.
 * createSealTemplate reads the name, team id and immediate flag that initCreateSealUiState stored.
 * onSaveSystemSignTemplate reads the immediateSystemTemplate flag set by
 * initSystemSignTemplateList. The delete and drag methods work on the lists already loaded into
 * state.
 */
package com.nj.wellsign.features.signseal

import com.luck.picture.lib.entity.LocalMedia
import android.graphics.Bitmap
import androidx.compose.foundation.text.input.TextFieldState
import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignSealRepositoryImpl
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import javax.inject.Inject
import kotlinx.coroutines.delay

class SignSealViewModel @Inject constructor(
    private val repository: SignSealRepositoryImpl
) : BaseViewModel<SignSealUiState, SignSealEvent>() {

    override fun getInitialState(): SignSealUiState = SignSealUiState()

    // 获取电子签名列表
    fun getSignTemplateList() {
        launchSafely(
            showLoading = true
        ) {
            val signTemplateList = repository.obtainSignTemplateList()
            updateUiState { copy(signTemplateList = signTemplateList) }
        }
    }

    // 获取电子签章列表
    fun getSealTemplateList() {
        launchSafely(
            showLoading = true
        ) {
            val sealTemplateList = repository.getTemplateStampList()
            updateUiState { copy(sealTemplateList = sealTemplateList) }
        }
    }

    // 获取系统提供的官方的电子签名列表
    fun initSystemSignTemplateList(immediateSystemTemplate: Boolean) {
        launchSafely(
            showLoading = true
        ) {
            val userId = UserInfoManager.getUserId()
            val nickName = UserInfoManager.getNickName()
            // A missing user id or nickname is sent as an empty string rather than null.
            val systemTemplateList = repository.getSystemTemplateSign(userId.orEmpty(), nickName.orEmpty())
            updateUiState {
                copy(
                    systemSignTemplates = systemTemplateList,
                    immediateSystemTemplate = immediateSystemTemplate
                )
            }
        }
    }

    // 上传签名
    fun createSignTemplate(imagePath: String) {
        launchSafely(
            showLoading = true
        ) {
            // If the image cannot be decoded into a bitmap, the throw ends the block before
            // anything is uploaded, so the list in state is left as it was.
            val signBitmap = ImageUtils.getBitmap(imagePath)
                ?: throw IllegalArgumentException("出错了，图片加载失败")
            val signImageBase64 =
                BaseUtil.bitmapToBase64(signBitmap, 100, Bitmap.CompressFormat.PNG)
                    ?: throw IllegalArgumentException("出错了，图片转换失败")

            repository.createTemplateSign(
                imageBase64 = signImageBase64,
                userId = UserInfoManager.getUserId().orEmpty()
            )
            // 重新获取签名列表
            val signTemplateList = repository.obtainSignTemplateList()
            updateUiState { copy(signTemplateList = signTemplateList) }
        }
    }

    // 初始化创建印章UI状态
    fun initCreateSealUiState(
        newSealMedia: LocalMedia?,
        sealNameState: TextFieldState?,
        newSealTeamId: String?,
        immediateSealTemplate: Boolean
    ) {
        // Only stores the inputs in state and does no network work. createSealTemplate reads them
        // later, so this must be called first.
        launchSafely {
            updateUiState {
                copy(
                    newSealMedia = newSealMedia,
                    sealNameState = sealNameState,
                    newSealTeamId = newSealTeamId,
                    immediateSealTemplate = immediateSealTemplate
                )
            }
        }
    }

    // 上传印章
    fun createSealTemplate(sealBitmap: Bitmap?) {
        launchSafely(
            showLoading = true
        ) {
            if (sealBitmap == null) {
                throw IllegalArgumentException("解析印章图片失败，请稍后重试")
            }
            val sealNameState = uiState.value.sealNameState
            val sealSize = uiState.value.sealSize
            val newSealTeamId = uiState.value.newSealTeamId
            val immediateSealTemplate = uiState.value.immediateSealTemplate

            // The !! means sealNameState must already have been set by initCreateSealUiState, or
            // this throws. Whitespace around the entered name is trimmed before upload.
            val sealTemplateName = sealNameState!!.text.toString().trim()
            updateLoadingState { copy(loadingMessage = "印章上传中") }

            repository.createNewSealTemplate(
                bitmap = sealBitmap, sealName = sealTemplateName, sealSize = sealSize.size,
                teamId = newSealTeamId
            )

            // The team's list is fetched only when the caller asked to use the new seal
            // immediately. Otherwise the empty list makes the event below carry null.
            val sealTemplateList = if (immediateSealTemplate) repository.getTemplateStampList(
                teamId = newSealTeamId
            ) else emptyList()

            TipsToast.success.show("印章上传成功")

            delay(300)
            // The event carries the first template of the fetched team list. It carries null when
            // the flag is off or the list is empty.
            sendNavigationEvent(
                SignSealEvent.ImmediateSealTemplate(sealTemplateList.firstOrNull())
            )

        }
    }


    // 保存系统签名到模版
    fun onSaveSystemSignTemplate(signBase64: String) {
        launchSafely(
            showLoading = true
        ) {
            updateLoadingState { copy(loadingMessage = "签名下载中...") }

            // The tmplId in this response is later used to find the saved template in the reloaded
            // list.
            val saveSignatureTemplateResponse =
                repository.createTemplateSign(
                    imageBase64 = signBase64,
                    userId = UserInfoManager.getUserId().orEmpty()
                )

            TipsToast.success.show("签名已添加到我的模版")

            // Despite its name, this value is the Boolean immediateSystemTemplate flag. The list
            // declared inside the if shadows it.
            val signTemplateList = uiState.value.immediateSystemTemplate
            if (signTemplateList) {
                val signTemplateList = repository.obtainSignTemplateList()
                // 有下载后，直接选择的签名
                val currentSignatureTemplate =
                    signTemplateList.firstOrNull { it.templateId == saveSignatureTemplateResponse.tmplId }
                        ?: throw Throwable("出错了，没有找到对应的签名模板")
                sendNavigationEvent(
                    SignSealEvent.ImmediateSystemTemplate(currentSignatureTemplate)
                )

            } else {
                // 刷新签名列表
                LiveDataBus.with("refresh_sign_template", Any::class.java).setValue(Unit)
            }
        }
    }

    // 删除签名模板
    fun onDeleteSignTemplate(signTemplate: LocalSignTemplate) {
        launchSafely {
            // 删除签名
            repository.deleteTemplateSign(signTemplate.templateId)

            // 移除已删除的模板
            val newSignatureTemplateList =
                uiState.value.signTemplateList.filter { it.templateId != signTemplate.templateId }

            // While templates remain, a fresh DeleteState replaces the old one. Once the last
            // template is removed, the delete state becomes null.
            val deleteState = if (newSignatureTemplateList.isNotEmpty()) {
                DeleteState()
            } else {
                null
            }


            updateUiState {
                copy(
                    signTemplateList = newSignatureTemplateList,
                    signTemplateDeleteState = deleteState
                )
            }

            TipsToast.success.show("删除成功")
        }
    }

    // 删除印章模板
    fun onDeleteSealTemplate(sealTemplate: LocalSealTemplate) {
        launchSafely {
            // Same flow as the signature delete: delete on the server, filter by templateId, then
            // reset or clear the delete state.
            repository.deleteSealTemplate(template = sealTemplate)

            // 移除已删除的模板
            val newSealTemplateList =
                uiState.value.sealTemplateList.filter { it.templateId != sealTemplate.templateId }

            val deleteState = if (newSealTemplateList.isNotEmpty()) {
                DeleteState()
            } else {
                null
            }
            updateUiState {
                copy(
                    sealTemplateList = newSealTemplateList,
                    sealTemplateDeleteState = deleteState
                )
            }
            TipsToast.success.show("删除成功")
        }
    }

    // 印章拖拽排序
    fun onSealTemplateMoved(fromIndex: Int, toIndex: Int) {
        launchSafely {
            val sealTemplateList = uiState.value.sealTemplateList
            // 实现拖拽功能的具体逻辑
            val beforeTemplateId: String? = sealTemplateList.run {
                // Finds the template that will sit just before the moved one. With [A,B,C,D,E],
                // moving 3 to 1 uses index 0 (A), giving [A,D,B,C,E]. Moving 1 to 3 uses index 3
                // (D), because removing B shifts later items left, giving [A,C,D,B,E]. Moving to 0
                // gives index -1, so getOrNull yields null, meaning the item goes to the front.
                val index = if (toIndex <= fromIndex) toIndex - 1 else toIndex
                getOrNull(index)?.templateId
            }
            // Indexing throws if fromIndex is out of range, and the !! below requires the moved
            // template to have a non-null id.
            val foreTemplateId: String? = sealTemplateList[fromIndex].templateId
            // 1、上报后端重拍顺序
            repository.reorderSealTemplate(beforeTemplateId, foreTemplateId!!)
            // 2、移动位置
            val signatures = sealTemplateList.toMutableList()
            // The local list is changed only after the server reorder returns. Removing and then
            // inserting at toIndex produces the order traced above.
            val signature = signatures.removeAt(fromIndex)
            signatures.add(toIndex, signature)

            updateUiState { copy(sealTemplateList = signatures) }
        }

    }

    // 拖拽签名排序
    fun onSignTemplateMoved(fromIndex: Int, toIndex: Int) {
        launchSafely {
            val signatures = uiState.value.signTemplateList
            // Uses the same predecessor rule as onSealTemplateMoved. For example, moving 2 to 0
            // gives index -1, which means no predecessor.
            val beforeTemplateId: String? = signatures.run {
                val index = if (toIndex <= fromIndex) toIndex - 1 else toIndex
                getOrNull(index)?.templateId
            }
            val foreTemplateId: String? = signatures[fromIndex].templateId
            // 1、上报后端重拍顺序
            repository.reorderSignTemplate(beforeTemplateId, foreTemplateId!!)
            // 2、移动位置
            val reorderedSignatures = signatures.toMutableList()
            val signature = reorderedSignatures.removeAt(fromIndex)
            reorderedSignatures.add(toIndex, signature)
            // As with seals, a failed server reorder leaves the local order unchanged.
            updateUiState { copy(signTemplateList = reorderedSignatures) }
        }

    }

}
