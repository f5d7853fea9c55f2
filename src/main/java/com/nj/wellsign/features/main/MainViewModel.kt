/*
 * Drives the main screen: on construction it checks the account's identity against the server's
 * list and authorizes the signing SDK, then handles intents for scan results, file imports,
 * identity switches and team creation. Top-level pure functions make the decisions (search
 * routing, identity resolution, SDK config and post-init state), while MainViewModel runs
 * coroutines, calls the repositories and managers, and applies results to MainUiState or emits
 * MainEffect values. Dialogs are driven by MainUiState fields, while contact, team and join
 * screens are opened directly through the activities' start methods.
 */
package com.nj.wellsign.features.main

import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.contact.ContactList
import com.nj.wellsign.features.main.directory.contact.SearchResult
import com.nj.wellsign.features.main.directory.contact.UserOrTeamDetail
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.ov.FileUtil
import com.nj.wellsign.features.main.directory.contact.ContactInfoActivity
import com.nj.wellsign.features.main.directory.contact.ContactInfoScenario
import com.nj.wellsign.features.main.directory.team.JoinTeamActivity
import com.nj.wellsign.features.main.directory.team.TeamInfoActivity
import com.nj.wellsign.features.main.directory.team.TeamNameEditActivity
import com.nj.wellsign.features.main.directory.team.TeamNameEditMode
import com.nj.wellsign.features.main.directory.team.TeamNavKey
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * Takes everything after the first "-t" in the keyword, so "abc-t42" gives "42" and "abc-t" gives
 * an empty string, which callers treat the same as no team id.
 */
fun parseSearchTeamId(keyword: String): String? = if (keyword.contains("-t")) keyword.substringAfter("-t") else null

/**
 * Flattens the four result lists in a fixed order (contact users, team users, teams, contact-user
 * teams), so earlier lists win any firstOrNull lookup; a null contactList or null lists add
 * nothing and give an empty result.
 */
fun aggregateUnitedSearchResults(contactList: ContactList?): List<UserOrTeamDetail> {
    return buildList {
        contactList?.contactUserList?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
        contactList?.teamUserList?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
        contactList?.teamList?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
        contactList?.contactUserTeamList?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
    }
}

/**
 * A null token is rendered as the text "null" by the string template; teamId is appended only for
 * a non-personal identity with a non-empty id.
 */
fun buildMainWechatImportPath(
    token: String?,
    sourceType: String,
    teamId: String?,
    isPersonalIdentity: Boolean
): String {
    return "pages/subpackage.importModule/pages/import.app/index?token=$token&type=$sourceType" +
        if (!isPersonalIdentity && !teamId.isNullOrEmpty()) "&teamId=$teamId" else ""
}

/**
 * Prefers the aggregated lists; only when they are empty does it fall back to the single
 * userOrTeamDetail.
 */
fun resolveUnitedSearchRoute(keyword: String, searchResult: SearchResult): UnitedSearchRoute {
    val allResults = aggregateUnitedSearchResults(searchResult.contactList)
    if (allResults.isNotEmpty()) {
        val teamIdFromKeyword = parseSearchTeamId(keyword)
        // With a team id in the keyword, picks the entry for that team; without one, picks the
        // first entry with no team. If neither exists the first entry is used, e.g. keyword "x-t7"
        // with no entry for team 7 takes entry one.
        val matched = if (!teamIdFromKeyword.isNullOrEmpty()) {
            allResults.firstOrNull { it.teamId == teamIdFromKeyword }
        } else {
            allResults.firstOrNull { it.teamId.isNullOrEmpty() }
        } ?: allResults.first()
        // The keyword's team id overrides the matched entry's, so the fallback entry is still
        // routed to the team that was searched for.
        val finalTarget = if (!teamIdFromKeyword.isNullOrEmpty()) matched.copy(teamId = teamIdFromKeyword) else matched
        return when {
            // A user id wins over a team id, so an entry with both opens contact info carrying
            // that team.
            !finalTarget.userId.isNullOrEmpty() -> UnitedSearchRoute.ContactInfo(finalTarget)
            !finalTarget.teamId.isNullOrEmpty() -> UnitedSearchRoute.TeamInfo(finalTarget.teamId ?: "")
            else -> UnitedSearchRoute.None
        }
    }

    val target = searchResult.userOrTeamDetail
    return when {
        // Type 1 opens contact info, applyTeamStatus 2 opens team info when a team id exists, and
        // any other non-null detail goes to the join request screen.
        target?.type == 1 -> UnitedSearchRoute.ContactInfo(target)
        target?.applyTeamStatus == 2 -> target.teamId?.let { UnitedSearchRoute.TeamInfo(it) } ?: UnitedSearchRoute.None
        target != null -> UnitedSearchRoute.ApplyJoinTeam(target)
        else -> UnitedSearchRoute.None
    }
}

/**
 * Decides, without side effects, which identity to switch to and which dialog or tab change the
 * caller should apply after refreshing the server's identity list.
 */
internal fun resolveIdentityValidationResolution(
    initialIdentity: AccountIdentity?,
    identityList: List<AccountIdentity>,
    localIdentityList: List<AccountIdentity>,
    isUserInitiatedExit: Boolean
): IdentityValidationResolution {
    // With no stored identity, a single server identity is picked automatically; zero or several
    // identities ask the user to choose.
    if (initialIdentity == null) {
        return if (identityList.size == 1) {
            IdentityValidationResolution(identityToSwitch = identityList.first())
        } else {
            IdentityValidationResolution(shouldShowIdentitySelectionDialog = true)
        }
    }

    val currentOnline = identityList.firstOrNull { it.identityId == initialIdentity.identityId }
    // The stored identity is gone from the server list: a non-personal identity still in the local
    // list shows the unavailable dialog unless the user exited on purpose; otherwise it switches
    // to the first personal identity, or to nothing if none exists.
    if (currentOnline == null) {
        val currentLocal = localIdentityList.firstOrNull { it.identityId == initialIdentity.identityId }
        val fallbackIdentity = identityList.firstOrNull { it.isPersonIdentity }
        return if (!isUserInitiatedExit && currentLocal != null && !currentLocal.isPersonIdentity) {
            IdentityValidationResolution(unavailableIdentityDialog = currentLocal)
        } else {
            IdentityValidationResolution(identityToSwitch = fallbackIdentity)
        }
    }

    val localIds = localIdentityList.map { it.identityId }
    // A new identity is the first server entry whose id is absent from the local list, e.g. local
    // [A] and server [A, B] gives B.
    val newIdentity = identityList.firstOrNull { newIdentity -> newIdentity.identityId !in localIds }
    return when {
        // After a deliberate exit the new identity is switched to and the contacts tab selected;
        // otherwise the current identity is kept and the new one is only offered in a dialog.
        newIdentity != null && isUserInitiatedExit -> {
            IdentityValidationResolution(
                identityToSwitch = newIdentity,
                shouldSelectContactsTab = true
            )
        }

        newIdentity != null -> {
            IdentityValidationResolution(
                identityToSwitch = currentOnline,
                availableIdentityDialog = newIdentity
            )
        }

        else -> IdentityValidationResolution(identityToSwitch = currentOnline)
    }
}

/**
 * shouldSetFontPath is always true here, so the font path is always passed to the SDK after a
 * successful auth.
 */
fun buildSdkoInitConfig(userId: String?, ttfPath: String, shouldCopyFont: Boolean): SdkoInitConfig {
    return SdkoInitConfig(
        userId = userId,
        ttfPath = ttfPath,
        shouldCopyFont = shouldCopyFont,
        shouldSetFontPath = true
    )
}

/**
 * Applied only after SDK auth succeeds: hides the failure dialog and turns on the import document
 * observer.
 */
fun resolveSdkoInitializedState(currentState: MainUiState): MainUiState {
    return currentState.copy(
        sdkoAuthFailedDialogState = false,
        isImportDocumentObserverEnabled = true
    )
}

class MainViewModel @Inject constructor(
    private val sdkoRepository: SDKORepository,
    private val userRepository: UserRepository,
    private val contactsRepository: ContactsRepository,
) : MviViewModel<MainUiState, MainIntent, MainEffect>(MainUiState()) {

    /**
     * Both jobs start as soon as the view model is created.
     */
    init {
        validateUserIdentity()
        requestSdkoAuth()
    }

    override fun handleIntent(intent: MainIntent) {
        when (intent) {
            is MainIntent.RequestSdkoAuthOnHotStart -> requestSdkoAuthOnHotStart()
            is MainIntent.HandlerScanResult -> handleScanResult(intent.result)
            is MainIntent.FileSourceSelection -> onImportSelection(intent.selection)
            is MainIntent.ValidateUserIdentity -> validateUserIdentity(intent.isUserInitiatedExit)
            is MainIntent.SwitchIdentity -> switchIdentity(intent.identity)
            is MainIntent.CreateNewTeamRequest -> onCreateTeam()
        }
    }

    /** 创建初始化SDKO所需的ViewModel层配置 */
    private fun createSdkoInitConfig(): SdkoInitConfig {
        // shouldCopyFont is decided now from whether the font file exists, before initialization
        // runs.
        val ttfPath = resolveSdkoFontPath()
        return buildSdkoInitConfig(
            userId = UserInfoManager.getUserInfo()?.userId,
            ttfPath = ttfPath,
            shouldCopyFont = shouldCopySdkoFont(ttfPath)
        )
    }

    /** 处理扫描结果 */
    private fun handleScanResult(scanResult: String?): Job = launchSafely {
        // An empty or null scan stops the block by throwing CancellationException; a "login"
        // prefix logs in the web client and any other text runs the united search.
        when {
            scanResult.isNullOrEmpty() -> throw CancellationException()
            scanResult.startsWith("login") -> loginHaoqianWebClient(scanResult)
            else -> unitedSearch(scanResult)
        }
    }

    /** 初始化SDKO */
    private suspend fun initializeSdko(config: SdkoInitConfig) {
        val sdkoToken = TokenManager.getSdkoToken()
        val userId = config.userId
        // A missing SDK token or user id shows the auth failure dialog without calling the server.
        if (sdkoToken.isNullOrEmpty() || userId.isNullOrEmpty()) {
            updateUiState { copy(sdkoAuthFailedDialogState = true) }
            return
        }
        val response = sdkoRepository.initSdkoAuth(
            baseUrl = "https://${AppConfig.BASE_DOMAIN}",
            sdkoToken = sdkoToken,
            userId = userId
        )
        val code = response?.code
        // A null response also leaves code null, so it counts as a failure just like any non-zero
        // code.
        if (code != 0) {
            updateUiState { copy(sdkoAuthFailedDialogState = true) }
            return
        }
        // The SDK is configured only after auth succeeded: file provider, then the font copy if
        // the file was absent, then its path and the signer info.
        WellSign.setHQFileProvider("com.nj.wellsign.fileprovider")
        if (config.shouldCopyFont){

            FileUtil.copyAssetsFile2Phone("PingFang.ttf", AppDirectoryManager.getRootDir())
        }
        if (config.shouldSetFontPath){
            WellSign.setSolidTextFontPath(config.ttfPath)
        }
        WellSign.setHqSignerInfo(
            UserInfoManager.getNickName(),
            userId, "签字",
            UserInfoManager.getPhone(),
            UserInfoManager.getEmail()
        )
        // Runs last, so the import observer is enabled only once every SDK setup step has
        // finished.
        updateUiState { resolveSdkoInitializedState(this) }
    }

    /** 登录网页版本 */
    private suspend fun loginHaoqianWebClient(codeNumber: String) {
        userRepository.loginWebClient(codeNumber)
        TipsToast.success.show("登录成功")
    }

    /** 处理[ImportFileSelection]*/
    private fun onImportSelection(selection: ImportFileSelection) {
        when (selection) {
            is ImportFileSelection.LocalFileSource -> {
                val spec = MediaSpec.ImportFile(selection.source)
                MediaSelector.of(spec){
                    // The import's showLoading drives the loading overlay, with b as the loading flag
                    // and s as its message.
                    _, media -> DocumentDispatchers.`import`(documentUrl = media.availablePath, showLoading = { b, s -> updateLoadingState { copy(isLoading = b, message = s) } })
                }
            }
            is ImportFileSelection.WechatFileSource -> {
                // The request is not sent here; it is emitted as an effect for the UI to launch
                // the mini program.
                val req = WXLaunchMiniProgram.Req().apply {
                    userName = "MINI_PROGRAM_ORIGINAL_ID" // 小程序原始id
                    path = buildMainWechatImportPath(
                        token = TokenManager.getToken()?.token,
                        sourceType = selection.source.type,
                        teamId = IdentityManager.getIdentity()?.identityId,
                        isPersonalIdentity = IdentityManager.isPersonalIdentity()
                    )
                    miniprogramType = AppConfig.MINI_PROGRAM_TYPE // 可选打开 开发版，体验版和正式版
                }
                setEffect(MainEffect.ImportWechatFile(req))
            }
        }
    }

    /** 请求SDKO认证 */
    private fun requestSdkoAuth(): Job = launchSafely {
        val config = createSdkoInitConfig()
        initializeSdko(config)
    }

    /** 热启动时请求SDKO认证 */
    private fun requestSdkoAuthOnHotStart(): Job = launchSafely {
        // Takes the same config and init path as the start-up request.
        val config = createSdkoInitConfig()
        initializeSdko(config)
    }

    /** 获取SDKO字体路径 */
    private fun resolveSdkoFontPath(): String = "${AppDirectoryManager.getRootDir()}/PingFang.ttf"

    /** 返回是否需要复制SDKO字体文件 */
    private fun shouldCopySdkoFont(ttfPath: String): Boolean = !File(ttfPath).exists()

    /** 展示联系人信息 */
    private fun showContactInfo(details: UserOrTeamDetail) {
        // Nothing opens when the detail has no user id.
        details.userId?.let { id ->
            val mix =
                ContactInfoScenario.Mix(id, details.teamId)
            ContactInfoActivity.start(mix)
        }
    }

    /** 展示团队信息 */
    private fun showTeamInfo(teamId: String?) {
        teamId?.let {
            TeamInfoActivity.start(TeamNavKey.TeamInfo(it))
        }
    }

    /** 切换身份 */
    private fun switchIdentity(identity: AccountIdentity?) {
        var compile = uiState.value.userIdentity
        val currentUseIdentity = IdentityManager.getIdentity()
        // When both the manager and the UI state already hold this identity (including both being
        // null), only the selection dialog is closed.
        if (currentUseIdentity?.identityId == identity?.identityId &&
            compile?.identityId == identity?.identityId
        ) {
            updateUiState { copy(identitySelectionDialogState = false) }
            return
        }
        updateUiState { copy(
            identitySelectionDialogState = false,
            userIdentity = identity
        ) }

        // The UI state is updated before the identity is stored in IdentityManager.
        IdentityManager.setIdentity(identity)
    }

    /** 申请加入团队 */
    private fun toApplyJoinTeam(detail: UserOrTeamDetail) {
        JoinTeamActivity.start(detail)
    }

    /** 联合搜索 */
    private suspend fun unitedSearch(data: String) {
        val result = contactsRepository.unitedSearch(data)
        when (val route = resolveUnitedSearchRoute(data, result)) {
            is UnitedSearchRoute.ContactInfo -> showContactInfo(route.detail)
            is UnitedSearchRoute.TeamInfo -> showTeamInfo(route.teamId)
            is UnitedSearchRoute.ApplyJoinTeam -> toApplyJoinTeam(route.detail)
            // No route found leaves the screen unchanged.
            UnitedSearchRoute.None -> Unit
        }
    }

    /** 校验用户身份信息 */
    private fun validateUserIdentity(userInitiatedExit: Boolean = false): Job = launchSafely {
        // The stored identity and local list are read before the fresh server list is saved with
        // setIdentityList.
        val requestedIdentityList = contactsRepository.requestIdentityList()
        val localIdentity = IdentityManager.getIdentity()
        val localIdentityList = IdentityManager.getLocalIdentityList()
        IdentityManager.setIdentityList(requestedIdentityList.toMutableList())
        val resolution = resolveIdentityValidationResolution(
            initialIdentity = localIdentity,
            identityList = requestedIdentityList,
            localIdentityList = localIdentityList,
            isUserInitiatedExit = userInitiatedExit
        )
        // Switching goes through switchIdentity, so an identity already in use only closes the
        // selection dialog.
        resolution.identityToSwitch?.let { switchIdentity(it) }
        if (resolution.shouldShowIdentitySelectionDialog) {
            updateUiState { showIdentitySelectionDialog() }
        }
        resolution.unavailableIdentityDialog?.let { identity ->
            updateUiState { showUnavailableIdentityDialog(identity) }
        }
        resolution.availableIdentityDialog?.let { identity ->
            updateUiState { showAvailableIdentityDialog(identity) }
        }
        if (resolution.shouldSelectContactsTab) {
            setEffect(MainEffect.SelectTab(MainTab.Contacts))
        }
    }

    /** 显示身份选择弹窗 */
    private fun MainUiState.showIdentitySelectionDialog(): MainUiState = copy(
        identitySelectionDialogState = true
    )

    /** 显示无效身份弹窗 */
    private fun MainUiState.showUnavailableIdentityDialog(identity: AccountIdentity): MainUiState = copy(
        unavailableIdentityDialogState = identity
    )

    /** 显示可用身份弹窗 */
    private fun MainUiState.showAvailableIdentityDialog(identity: AccountIdentity): MainUiState = copy(
        availableIdentityDialogState = identity
    )

    /** 创建团队 */
    fun onCreateTeam(): Job = launchSafely {
        val result = contactsRepository.isCanCreateTeam()
        // Result code 1109 shows the create-team denied dialog and stops the block before the team
        // name editor opens.
        if (result.code == 1109) {
            updateUiState { showCreateTeamDialog() }
            throw CancellationException()
        }
        TeamNameEditActivity.start(TeamNameEditMode.CreateTeam)
    }

    /** 显示创建团队弹窗 */
    private fun MainUiState.showCreateTeamDialog(): MainUiState = copy(
        createTeamDeniedDialogState = true
    )
}
