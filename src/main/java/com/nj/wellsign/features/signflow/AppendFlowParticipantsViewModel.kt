/*
 * Lets the user add more participants to a sign flow sent by others, and move that flow's expiry
 * date. The Init intent loads the file's parse object, its signDetail4 and its SignDetail into UI
 * state, and every later handler reads that state, so Init has to finish first. An append first
 * passes through a quota check: when the sender pays, the cost is compared with the paying team's
 * or the personal balance. The result leads to an immediate append, a deduction sheet or an
 * insufficient-quota dialog. Finished changes are broadcast on LiveDataBus keys so other screens
 * can refresh.
 */
package com.nj.wellsign.features.signflow

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.consume.Deduction
import com.nj.wellsign.features.consume.DeductionDetail
import com.nj.wellsign.features.consume.DeductionSheetState
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.signdetail.SignDetail
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.getParseRepository
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AppendFlowParticipantsViewModel @Inject constructor(
    private val signFlowRepository: SignFlowRepository
) : MviViewModel<AppendFlowParticipantsUiState, AppendFlowParticipantsIntent, AppendFlowParticipantsEffect>(AppendFlowParticipantsUiState()) {

    /**
     * Each handler body runs inside launchSafely, so every intent starts its own coroutine and
     * returns at once.
     */
    override fun handleIntent(intent: AppendFlowParticipantsIntent) {
        when(intent) {
            is AppendFlowParticipantsIntent.Init -> initAppendFlowParticipantsUiState(intent.objectId)
            is AppendFlowParticipantsIntent.UpdateExpiredDate -> onUpdateExpiredDate(intent.dateTime)
            is AppendFlowParticipantsIntent.AppendQuotaCheck -> onAppendQuotaCheck(intent.appendCount, intent.joinSign)
            is AppendFlowParticipantsIntent.AppendParticipantsContinuation -> onAppendContinuation(intent.appendCount, intent.joinSign)
        }
    }

    /**
     * The sign detail is fetched again after the append, so listeners receive the enlarged flow.
     * Back is emitted only after the toast, both bus posts and a 300 ms delay.
     */
    private fun onAppendContinuation(appendCount: Int, joinSign: Boolean) = launchSafely {
        // parseObject is set only by Init; before that, requireNotNull throws here and nothing is
        // appended.
        val othersSignParseObject = requireNotNull(uiState.value.parseObject)

        signFlowRepository.appendFlowParticipants(othersSignParseObject,appendCount,joinSign)

        // 通知界面刷新签署流
        val refreshedSignDetail = signFlowRepository.getSignDetail(othersSignParseObject.getString("signLinkId"), othersSignParseObject.objectId)
        TipsToast.success.show("已扩充签署人数")
        LiveDataBus.with<SignDetail>("refresh_sign_detail").setValue(refreshedSignDetail)
        // This key carries only the objectId, so receivers can refresh that single file rather
        // than a whole list.
        LiveDataBus.with<String>("refresh_specified_others_sign_files").setValue(othersSignParseObject.objectId)
        delay(300)
        setEffect(AppendFlowParticipantsEffect.Back)
    }


    /**
     * The three lookups run one after another, and the state is written once at the end, so a
     * failed lookup leaves the earlier state untouched. A missing file throws with the objectId in
     * its message.
     */
    private fun initAppendFlowParticipantsUiState(objectId: String) = launchSafely {
        // 根据objectId获取签署文件
        val othersSignParseObject = requireNotNull(
            getParseRepository().getByIdWithSessionToken(FileType.OthersSign, objectId)
        ) { "文件查询出错了: $objectId" }
        // 获取 相关签署详情信息
        val signDetail4 = signFlowRepository.getSignDetail4(othersSignParseObject)
        // 获取签署流信息
        val signDetail = signFlowRepository.getSignDetail(
            signLinkId = othersSignParseObject.getString("signLinkId"),
            objectId = othersSignParseObject.objectId
        )

        updateUiState { it.copy(parseObject = othersSignParseObject, signDetail4 = signDetail4, signDetail = signDetail) }
    }

    private fun onUpdateExpiredDate(dateTime: Long) = launchSafely {
        // Returns without a server call when Init has not loaded the file or the file has no
        // signLinkId.
        val othersSignParseObject = uiState.value.parseObject ?: return@launchSafely
        val signLinkId = othersSignParseObject.getString("signLinkId") ?: return@launchSafely

        val timeStamp = Date(dateTime)
        // Only the day part reaches the server, while the local state below keeps the full
        // timestamp.
        val dateTimeString = timeStamp.format(DateFormatPattern.YEAR_MONTH_DAY_DASH)
        signFlowRepository.updateExpiredDate(signLinkId, dateTimeString)
        TipsToast.success.show("已调整签署日期至：${dateTimeString}")
        // The local copy is patched directly instead of being fetched again.
        updateUiState { it.copy(signDetail4 = it.signDetail4.copy(expiredTime = timeStamp)) }
        LiveDataBus.with<String>("refresh_expired_date_key").setValue(dateTimeString)
    }

    private fun onAppendQuotaCheck(appendCount: Int, joinSign: Boolean) = launchSafely {

        val quotaCheckState = checkExpandQuota(uiState.value, appendCount)
        when(quotaCheckState) {
            QuotaState.NoDeductionNeeded -> onAppendContinuation(appendCount, joinSign)
            is QuotaState.SufficientQuota -> {
                // 额度足够，判断是否提示消耗弹框
                val sf = AppHelper.createSharedPreferences()
                // An absent preference key or a null value leaves this null, which counts as not
                // opted out, so the deduction sheet is shown.
                var containsNotShowAgain: Boolean? = null
                if (sf.contains("not_show_consume_window_again")) {
                    containsNotShowAgain = sf.all["not_show_consume_window_again"] as Boolean?
                }
                if (containsNotShowAgain == true) { // 不提示
                    onAppendContinuation(appendCount, joinSign)
                } else {
                    // A file without a caSigned key is treated as not CA-signed.
                    val caSigned = if (uiState.value.parseObject?.containsKey("caSigned") == true) {
                        uiState.value.parseObject?.getBoolean("caSigned") ?: false
                    } else {
                        false
                    }
                    val deduction = DeductionSheetState(
                        deduction = Deduction.AppendFlowParticipants,
                        realNameFlag = caSigned,
                        sendUserPay = uiState.value.signDetail4.payType == 1,
                        deductionDetail = quotaCheckState.deductionDetail
                    )
                    setEffect(AppendFlowParticipantsEffect.ShowDeductionSheet(deduction))
                }
            }

            is QuotaState.InsufficientQuota -> {
                setEffect(AppendFlowParticipantsEffect.ShowInsufficientQuotaDialog(quotaCheckState))
            }
            // checkExpandQuota never answers with a team quota.
            is QuotaState.TeamQuotaAvailable -> Unit
        }
    }

    /**
     * Cost is attachments × appendCount × per-file coins. Example: 3 attachments, appendCount 2
     * and sendFileCoins 1 give 6; with a balance of 4 the result is InsufficientQuota(6, 2).
     */
    private suspend fun checkExpandQuota(uiState: AppendFlowParticipantsUiState, appendCount: Int): QuotaState {
        if (uiState.signDetail4.payType != 1) {
            return QuotaState.NoDeductionNeeded
        }
        // A null paidAccount is treated as the personal account.
        val paidAccount = uiState.signDetail4.paidAccount ?: "个人账号"

        val entitlementSnapshot = getEntitlementSnapshot()
        // 获取当前剩余额度
        val teamEntitlement = if (paidAccount != "个人账号") {
            // The team is matched by name, and if no team matches, a Throwable aborts the check.
            entitlementSnapshot.teamList.firstOrNull { it.teamName == paidAccount }
                ?: throw Throwable("出错了，未找到对应的团队")
        } else {
            // The personal balance is wrapped as a TeamEntitlement so both paths use the same
            // comparison below.
            TeamEntitlement(
                teamName = "个人签署流量包",
                validityCoins = entitlementSnapshot.personalValidityCoins,
                vipStatus = entitlementSnapshot.personalVipStatus
            )
        }
        // 获取当前配置的签署价格
        val caCoins = UserInfoManager.getUserInfo()?.sendRaFileCoins ?: 4
        // If the user info lookup yields null, the prices fall back to 4 coins (CA) and 1 coin
        // (ordinary) per file.
        val commonCoins = UserInfoManager.getUserInfo()?.sendFileCoins ?: 1
        val coins = if (uiState.signDetail4.caSigned) caCoins else commonCoins

        // With no parse object or no attachments the cost is 0, so any non-negative balance counts
        // as sufficient.
        val fileCount = uiState.parseObject?.let { getAttachments(it) }?.size ?: 0
        val expandQuota = fileCount * appendCount * coins
        // A null balance counts as 0.
        val teamFlowQuota = teamEntitlement.validityCoins ?: 0

        if (teamFlowQuota < expandQuota) {
            val remainder = expandQuota - teamFlowQuota
            return QuotaState.InsufficientQuota(expandQuota, remainder)
        }
        return QuotaState.SufficientQuota(DeductionDetail(expandQuota, 0, 0, coins, expandQuota, fileCount, appendCount))
    }

    /**
     * The request runs on the IO dispatcher. Only code 0 with non-null data counts as success;
     * anything else throws IllegalStateException carrying the server's msg.
     */
    private suspend fun getEntitlementSnapshot(): EntitlementSnapshot {
        return withContext(Dispatchers.IO) {
            val consumerApiService = ApiManger.consumerApiService
            val entitlementResp = consumerApiService.getEntitlementSnapshot()

            if (entitlementResp.code == 0 && entitlementResp.data != null) {
                entitlementResp.data
            } else {
                throw IllegalStateException(entitlementResp.msg)
            }
        }
    }
}
