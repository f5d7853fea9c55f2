/*
 * Turns push-message payloads into navigation. processUMessage parses the UMessage custom string
 * as JSON, reads messageType and passes the JSON to a private handler. Most handlers launch a
 * coroutine on the shared main-thread context and look up the target record by signLinkId,
 * objectId or teamid. Each lookup path ends in processSwitchIdentity, which runs the final
 * screen-opening action either directly or after the user confirms an identity switch in a dialog.
 * Anything thrown inside these coroutines reaches one exception handler that logs it and toasts
 * its message, while processIdentityMessage only posts identity revalidation events.
 */
package com.nj.wellsign.thirdparty.upush

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson2.JSONObject
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.application.Predefined
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.network.flow.requestFlow
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.team.TeamJoinRequestsActivity
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.umeng.message.entity.UMessage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UMessageDispatcher {

    /**
     * Shared by every coroutine launched here, so toasts and activity starts happen on the main
     * thread. Throwables raised in the handlers, such as those in processJoinTeamApply, end up
     * here; a null or empty message is only printed, with no toast.
     */
    private val context = Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()

        throwable.message.takeIf {
            !it.isNullOrEmpty()
        }?.let {
            TipsToast.infos.show(it)
        }
    }

    /**
     * Team info is fetched on the IO dispatcher and the result is checked back on main. A failed
     * or empty response is turned into a thrown Throwable so the shared handler shows it as a
     * toast.
     */
    private fun processJoinTeamApply(customJson: JSONObject) = GlobalScope.launch(context) {
        val objectId = customJson.getString("teamid")

        val response = withContext(Dispatchers.IO) {
            // A payload without teamid makes !! throw here, and that exception also lands in the
            // shared handler.
            ApiManger.teamApiService.requestTeamInfo(objectId!!)
        }

        if (response.code != 0 || response.data == null) {
            throw Throwable(response.msg)
        }

        // A null applyTeamUserList counts as empty through the ?: false default, so it raises the
        // same expired-address error as an empty list.
        val notEmpty = response.data!!.applyTeamUserList?.isNotEmpty() ?: false
        if (!notEmpty) {
            throw Throwable("访问地址已过期")
        }

        UMessageDispatcher.processSwitchIdentity(objectId) {
            TeamJoinRequestsActivity.start(response.data!!)
        }
    }

    /**
     * Used when a signer was modified: the current sign-link status decides which screen opens. A
     * null result from requestFlow ends the coroutine without any message.
     */
    private fun processSignLinkWithStatus(customJson: JSONObject) = GlobalScope.launch(context) {
        val signLinkId = customJson.getString("signLinkId")
        val nullableResponse = requestFlow(requestCall = {
            ApiManger.userApiService.requestSignLinkDetail6(signLinkId!!)
        }) ?: return@launch

        // Status 1 reopens the link as a self-sign document and status 3 opens it as a finished
        // document. Any other status, a non-zero code or null data opens nothing.
        if (nullableResponse.code == 0 && nullableResponse.data != null) {
            if (nullableResponse.data!!.signLinkStatus == 1) {
                openSelfSignDocumentBySignLinkId(customJson)
            }

            if (nullableResponse.data!!.signLinkStatus == 3) {
                openFinishedDocumentBySignLinkId(customJson)
            }
        }
    }

    /**
     * The link is looked up among SelfSign records. The identity to switch to comes from the
     * stored record's teamId, not from the payload.
     */
    private fun openSelfSignDocumentBySignLinkId(customJson: JSONObject) =
        GlobalScope.launch(context) {
            val signLinkId = customJson.getString("signLinkId")
            val message = parseRepository.getBySignLinkId(FileType.SelfSign, signLinkId)

            if (message == null) {
                TipsToast.infos.show("访问地址已过期")
                return@launch
            }

            UMessageDispatcher.processSwitchIdentity(message.getString("teamId")) {
                DocumentDispatchers.selfSign.open(message.objectId)
            }
        }

    /**
     * Unlike its siblings, this runs synchronously on the caller's thread without a repository
     * lookup. It trusts objectId and the lowercase teamid key taken straight from the payload.
     */
    private fun openFinishedDocumentByObjectId(customJson: JSONObject) {
        val objectId = customJson.getString("objectId")
        UMessageDispatcher.processSwitchIdentity(customJson.getString("teamid")) {
            DocumentDispatchers.finished.process(objectId)
        }
    }

    private fun openFinishedDocumentBySignLinkId(customJson: JSONObject) =
        GlobalScope.launch(context) {
            val signLinkId = customJson.getString("signLinkId")
            val message = parseRepository.getBySignLinkId(FileType.Finished, signLinkId)

            if (message == null) {
                TipsToast.infos.show("访问地址已过期")
                return@launch
            }

            processSwitchIdentity(message.getString("teamId")) {
                DocumentDispatchers.finished.process(message.objectId)
            }
        }

    /**
     * Returns its Job because viewOthersSignDetailBySignLinkId calls it as a fallback.
     */
    private fun viewFinishedSignDetailBySignLinkId(customJson: JSONObject): Job =
        GlobalScope.launch(context) {
            val signLinkId = customJson.getString("signLinkId")
            val message = parseRepository.getBySignLinkId(FileType.Finished, signLinkId)
            if (message == null) {
                TipsToast.infos.show("访问地址已过期")
                return@launch
            }

            processSwitchIdentity(message.getString("teamId")) {
                SignDetailActivity.start(message.className, message.objectId)
            }
        }

    /**
     * The lookup is tried first among OthersSign records. On a miss it falls back to the finished
     * lookup, so the expired-address tip appears only when both lookups fail.
     */
    private fun viewOthersSignDetailBySignLinkId(customJson: JSONObject) =
        GlobalScope.launch(context) {
            val signLinkId = customJson.getString("signLinkId")
            val message = parseRepository.getBySignLinkId(FileType.OthersSign, signLinkId)
            if (message == null) {
                // Not among the others-sign documents: look it up among the finished ones
                viewFinishedSignDetailBySignLinkId(customJson)
                return@launch
            }

            processSwitchIdentity(message.getString("teamId")) {
                SignDetailActivity.start(message.className, message.objectId)
            }
        }

    /**
     * Handles only the join-team and left-team types; every other messageType is silently ignored.
     * Parse failures are shown with the infos toast here rather than TipsToast.error.
     */
    fun processIdentityMessage(uMessage: UMessage?) {
        // Catches both a null uMessage and an empty custom string, which makes the !! on the parse
        // line below hold.
        if (uMessage?.custom.isNullOrEmpty()) {
            TipsToast.infos.show("解析失败")
            return
        }

        val json = try {
            JSONObject.parseObject(uMessage!!.custom)
        } catch (e: Exception) {
            e.printStackTrace()
            TipsToast.infos.show("解析失败")
            return
        }

        // A null parse result is treated the same as a parse exception.
        if (json == null) {
            TipsToast.infos.show("解析失败")
            return
        }

        // Both team membership changes post false to the validate_user_identity channel; whatever
        // observes that channel decides what to revalidate.
        when (json.getString("messageType")) {
            Predefined.Constant.MESSAGE_TYPE_JOIN_TEAM -> {
                LiveDataBus.with("validate_user_identity", Boolean::class.java)
                    .setValue(false)
            }

            Predefined.Constant.MESSAGE_TYPE_LEFT_TEAM -> {
                LiveDataBus.with("validate_user_identity", Boolean::class.java)
                    .setValue(false)
            }

        }

    }

    fun processUMessage(uMessage: UMessage?) {

        if (uMessage?.custom.isNullOrEmpty()) {
            TipsToast.error("解析失败")
            return
        }

        val json = try {
            JSONObject.parseObject(uMessage!!.custom)
        } catch (e: Exception) {
            e.printStackTrace()
            TipsToast.error("解析失败")
            return
        }

        if (json == null) {
            TipsToast.error("解析失败")
            return
        }

        // A missing or unknown messageType matches no branch and the message is dropped without
        // feedback.
        when (json.getString("messageType")) {
            Predefined.Constant.MESSAGE_TYPE_START_SIGN -> {
                openSelfSignDocumentBySignLinkId(json)
            }

            Predefined.Constant.MESSAGE_TYPE_SHARE_FILE -> {
                openFinishedDocumentByObjectId(json)
            }

            Predefined.Constant.MESSAGE_TYPE_URGE_SIGN -> {
                openSelfSignDocumentBySignLinkId(json)
            }

            Predefined.Constant.MESSAGE_TYPE_CARBON_COPY -> {
                viewOthersSignDetailBySignLinkId(json)
            }

            Predefined.Constant.MESSAGE_TYPE_SUBMIT_SIGN -> {
                viewOthersSignDetailBySignLinkId(json)
            }

            Predefined.Constant.MESSAGE_TYPE_CLOSE_EXPIRED -> {
                viewFinishedSignDetailBySignLinkId(json)
            }

            Predefined.Constant.MESSAGE_TYPE_FINISH_SIGN -> {
                viewFinishedSignDetailBySignLinkId(json)
            }

            Predefined.Constant.MESSAGE_TYPE_REJECT_SIGN -> {
                viewFinishedSignDetailBySignLinkId(json)
            }

            Predefined.Constant.MESSAGE_TYPE_REJECT_SIGN_LEVEL -> {
                viewFinishedSignDetailBySignLinkId(json)
            }

            // Both "user modified" types defer to the sign link's live status instead of a fixed
            // screen.
            Predefined.Constant.MESSAGE_TYPE_START_USER_MODIFIED -> {
                processSignLinkWithStatus(json)
            }

            Predefined.Constant.MESSAGE_TYPE_SIGN_USER_MODIFIED -> {
                processSignLinkWithStatus(json)
            }

            Predefined.Constant.MESSAGE_TYPE_JOIN_TEAM -> {
                LiveDataBus.with("validate_user_identity", Boolean::class.java)
                    .setValue(false)
            }

            Predefined.Constant.MESSAGE_TYPE_LEFT_TEAM -> {
                LiveDataBus.with("validate_user_identity", Boolean::class.java)
                    .setValue(false)
            }

            Predefined.Constant.MESSAGE_TYPE_JOIN_TEAM_APPLY -> {
                processJoinTeamApply(json)
            }
        }
    }

    /**
     * Runs [action] under the identity for [identityId] (the personal one when empty),
     * asking the user to switch identity first when it is not the current one.
     */
    private fun processSwitchIdentity(identityId: String?, action: () -> Unit) {

        val currentIdentity = IdentityManager.getIdentity()

        // The action runs directly when the target is empty and the current identity is already
        // personal. Otherwise, if the current identity id equals the target, it also runs at once.
        // Example: a target of "t1" while the current identity is personal means no match, so the
        // code looks for "t1" among all identities and asks the user to switch.
        if (!identityId.isNullOrEmpty() || !IdentityManager.isPersonalIdentity()) {

            if (currentIdentity?.identityId == identityId) {
                action()
                return
            }

            // An empty target means switching to the personal identity. If no identity matches,
            // the expired-address tip is shown and the action never runs.
            var result =
                if (!identityId.isNullOrEmpty()) {
                    IdentityManager.getAllIdentity().find { it.identityId == identityId }
                } else {
                    IdentityManager.getAllIdentity().find { it.isPersonIdentity }
                } ?: run {
                    TipsToast.infos.show("访问地址已过期")
                    return
                }

            // setIdentity comes before action so the screen it opens already sees the new
            // identity; nothing happens unless the positive button is pressed.
            showSwitchIdentityDialog(result) {
                IdentityManager.setIdentity(result)
                action()
            }
        } else {
            action()
        }
    }

    private fun showSwitchIdentityDialog(
        identity: AccountIdentity,
        switchBlock: () -> Unit
    ) {
        // The dialog is built on whichever activity ActivityManager reports on top, cast to
        // FragmentActivity.
        val activity = ActivityManager.top() as FragmentActivity
        CommonDialog.Builder(activity)
            .setTitle("切换团队")
            .setMessage("当前操作需要切换到：${identity.identityName}。")
            .setPositiveListener(onPositive = switchBlock)
            .create()
            .show()
    }
}
