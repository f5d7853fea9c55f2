/*
 * Handles the user profile screen: each intent runs as coroutine work through launchSafely, and
 * the UI state mirrors UserInfoManager's user data. Profile edits send an update request, fetch
 * the user again and save the result to UserInfoManager, and the init collector then copies it
 * into the state. A successful edit shows a toast and emits the Back effect. The QR intent builds
 * personal and, for team identities, team QR data, then opens the share screen.
 */
package com.nj.wellsign.features.settings

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.contact.HaoqianQrcode
import com.nj.wellsign.features.main.directory.contact.QrcodeScenario
import com.nj.wellsign.features.main.directory.contact.QrcodeShareActivity

import com.luck.picture.lib.entity.LocalMedia

import javax.inject.Inject

import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The initial state takes the current UserInfoManager snapshot, so the screen has data before the
 * collector's first emission.
 */
class UserInfoViewModel @Inject constructor(
    val repo: UserRepository,
    private val contactsRepo: ContactsRepository,
) : MviViewModel<UserInfoUiState, UserInfoIntent, UserInfoEffect>(
    UserInfoUiState(UserInfoManager.userInfo)
) {
    init {
        // Collects for the lifetime of viewModelScope; distinctUntilChanged drops repeated equal
        // values so identical saves do not trigger a state update.
        viewModelScope.launch {
            //监听用户信息变化
            UserInfoManager.userInfoLiveData.asFlow().distinctUntilChanged().collect { userInfo ->
                updateUiState { copy(userInfo = userInfo) }
            }
        }
    }


    override fun handleIntent(intent: UserInfoIntent) {
        when (intent) {
            is UserInfoIntent.RefreshUserInfo -> refreshUserInfo()
            is UserInfoIntent.UpdateNickName -> updateNickName(intent.nickName)
            is UserInfoIntent.UpdateAvatar -> updateAvatar(intent.media)
            is UserInfoIntent.ShowHaoqianNoQrcode -> showHaoqianNoQrcode()
        }
    }

    private fun refreshUserInfo() = launchSafely {
        val result = repo.getUserInfo()
        // The state is not updated here; saving to UserInfoManager reaches the state through the
        // init collector.
        UserInfoManager.saveUserInfo(result)
    }

    private fun showHaoqianNoQrcode() = launchSafely {
        val identity = IdentityManager.getTeamIdentityOrNull()
        // The team identity's personal number wins; when there is no identity, or that number is
        // null, the user's own number is used, and null ends up as an empty string.
        val haoqianNo = identity?.personTeamHaoqianNo ?: UserInfoManager.haoqianNo
        //构建个人二维码数据
        val userQrcode = HaoqianQrcode.User(
            haoqianNo = haoqianNo.orEmpty(),
            userName = UserInfoManager.nickName.orEmpty(),
            teamId = identity?.identityId,
            teamName = identity?.identityName
        )

        //构建个人身份中团队二维码数据
        var teamQrcode: HaoqianQrcode.Team? = null
        // The team QR is built only for a non-personal identity that exists; otherwise teamQrcode
        // stays null.
        if (!IdentityManager.isPersonalIdentity() && (identity != null)) {
            val result = contactsRepo.getTeamInfo(identity.identityId)
            teamQrcode = (HaoqianQrcode.Team(
                haoqianNo = result.haoqianNo,
                teamId = identity.identityId,
                teamName = result.teamName
            ))
        }

        //构建
        val qrcode = QrcodeScenario.IdentityQrcode(
            personIdentityQrcode = userQrcode,
            teamIdentityQrcode = teamQrcode
        )
        //跳转二维码分享
        QrcodeShareActivity.start(qrcode)
    }

    /**
     * Clears the loading state on failure so the upload indicator does not stay visible after an
     * error.
     */
    private fun updateAvatar(mediaFile: LocalMedia) = launchSafely(onError = {
        //结束加载
        updateUiState {
            copy(
                loadingState = null,
            )
        }
    }) {
        //开始加载
        updateUiState {
            copy(
                loadingState = LoadingState(true, "上传中..."),
            )
        }

        //上传头像
        val headImageUrl = DocumentDispatchers.images.uploadHeadImage(mediaFile.availablePath).getOrThrow()
        val avatar =
            "https://${AppConfig.DEF_DOWNLOAD_DOMAIN}/$headImageUrl"
        //请求更新接口
        val request = UpdateUserInfoRequest(
            profileHead = avatar
        )
        // Updates first, then fetches the user again so the saved data reflects the server's
        // stored avatar.
        repo.updateUserInfo(request)
        //刷新用户信息
        val result = repo.getUserInfo()
        UserInfoManager.saveUserInfo(result)
        //结束加载
        updateUiState {
            copy(
                loadingState = null,
            )
        }
        TipsToast.success.show("修改成功")
        setEffect(UserInfoEffect.Back)
    }

    /**
     * Unlike the avatar update, this path sets no loading state.
     */
    private fun updateNickName(nickName: String) = launchSafely {
        //请求更新接口
        val request = UpdateUserInfoRequest(
            profileNickName = nickName
        )
        repo.updateUserInfo(request)
        //刷新用户信息
        val result = repo.getUserInfo()
        UserInfoManager.saveUserInfo(result)
        TipsToast.success.show("修改成功")
        setEffect(UserInfoEffect.Back)
    }
}
