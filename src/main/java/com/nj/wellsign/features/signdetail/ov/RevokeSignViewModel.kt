/*
 * Revokes a signing flow for the selected attachments. It reads the signLinkId and attachment list
 * from the Parse record of the first attachment, then asks the user to confirm in a suspending
 * dialog. After confirmation it calls the repository revoke endpoint and posts refresh flags on
 * two LiveDataBus channels. Finally it deletes the local sign objects and finishes every activity
 * except MainActivity. A partial selection revokes only the selected sequence ids, while selecting
 * every attachment revokes the whole link after reading the return count.
 */
package com.nj.wellsign.features.signdetail.ov

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.getParseRepository
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @desc ：撤销签署VM
 */
@HiltViewModel
class RevokeSignViewModel @Inject constructor(
    private val signFlowRepository: SignFlowRepository
) : BaseViewModel() {


    /**
     * Suspends until the user taps a button, resuming with true for the positive button and false
     * for the negative one.
     */
    private suspend fun showRevokeDialog(
        activity: AppCompatActivity,
        returnNumber: Int
    ): Boolean = suspendCancellableCoroutine { continuation ->

        val commonDialogBuilder = CommonDialog.Builder(activity)
        // A positive count adds the refund line, e.g. 2 gives "退还剩余的 2份"; zero or a negative count
        // shows only the draft-box warning.
        val content = if (returnNumber > 0) {
            "文件将移至草稿箱，现有笔迹不会保存。\n退还剩余的 ${returnNumber}份，确定撤销签署？"
        } else {
            "文件将移至草稿箱，现有笔迹不会保存。\n确定撤销签署？"
        }
        commonDialogBuilder
            .setTitle("撤销签署")
            .setMessage(content)
            .setPositiveButton("确定")
            .setPositiveListener {
                continuation.resume(true)
            }
            .setNegativeListener {
                continuation.resume(false)
            }
            .create()
            .show()
    }

    /**
     * 撤销签署
     */
    fun signLinkRevoking(activity: AppCompatActivity, selectedAttachments: List<Attachment>?) {
        // Only failures other than cancellation reach this handler, such as repository or Parse
        // errors, and they show as an error toast with a fallback text.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            TipsToast.error(exception.message ?: "撤销签署失败")
        }
        // Runs on Main because the dialog, toasts and activity calls all touch the UI.
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // 看Parse 对象下的signLinkId 是否存在
            if (selectedAttachments.isNullOrEmpty()) {
                // A CancellationException ends the coroutine quietly and skips the exception
                // handler, so no toast appears.
                throw CancellationException()
            }

            // Only the first selected attachment's objectId is used to find the Parse record.
            val selectedFirst = selectedAttachments.firstOrNull()?.objectId
            val parseObject =
                getParseRepository().getByIdWithSessionToken(FileType.OthersSign, selectedFirst)
            val signLinkId = parseObject?.getString("signLinkId")
            if (parseObject == null || signLinkId.isNullOrEmpty()) {
                // 不存在filObject,抛出异常，结束流程
                throw CancellationException()
            }

            // The non-null assertion relies on the null-or-empty check just above.
            val signLinkIdNonNull = parseObject.getString("signLinkId")!!

            // signLinkId存在的情况下，判断文件全部移除 或者不是全部移除
            val attachments = parseObject.getAttachments()

            // 若移除的不是全部文件
            if (attachments.isNullOrEmpty() || attachments.size != selectedAttachments.size) {
                // 展示撤销签署确认悬浮层
                val isContinue =
                    showRevokeDialog(activity, 0)
                // Declining ends the flow before any network call or deletion.
                if (!isContinue) {
                    throw CancellationException()
                }
                // 上一步没有任何的业务异常则执行 撤销接口
                val sequenceIds = selectedAttachments.mapNotNull { it.sequenceId }
                // Sequence ids are joined with commas, so [3, 7] is sent as "3,7"; attachments
                // with a null sequenceId are dropped.
                signFlowRepository.revokeSign(signLinkIdNonNull, sequenceIds.joinToString(","))
                // A partial revoke posts true to the others-sign channel and false to the
                // draft-box channel; the full-revoke branch posts the reverse.
                LiveDataBus.with("refresh_file_others_sign", Boolean::class.java)
                    .setValue(true)
                LiveDataBus.with("refresh_file_draft_box", Boolean::class.java)
                    .setValue(false)
            } else {

                // 获取退还份数信息
                val signDetail = signFlowRepository.getSignDetail3(signLinkIdNonNull)
                // A missing detail falls back to 0, so the dialog leaves out the refund line.
                val returnNumber = signDetail?.returnNumber ?: 0
                val isContinue =
                    showRevokeDialog(activity, returnNumber)
                if (!isContinue) {
                    throw CancellationException()
                }
                // 调用RevokeSign接口
                signFlowRepository.revokeSign(signLinkIdNonNull)
                // The full revoke sends the link id alone, with no sequence ids.
                LiveDataBus.with("refresh_file_others_sign", Boolean::class.java)
                    .setValue(false)
                LiveDataBus.with("refresh_file_draft_box", Boolean::class.java)
                    .setValue(true)
            }

            // 前置流程无问题，则进行文件删除
            selectedAttachments.forEach { item ->
                WellSign.deleteFileAllSignObject(activity, item.sequenceId)
            }

            TipsToast.success("已撤销签署")
            // Waits 300 ms after the success toast before finishing the other activities.
            delay(300)
            // 都没问题 则销毁除了MainActivity以外的所有页面
            ActivityManager.finishOtherActivity(MainActivity::class.java)
        }

    }
}
