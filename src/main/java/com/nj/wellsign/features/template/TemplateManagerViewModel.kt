/*
 * Backs the screens that list, create, edit, publish and delete flow templates and file templates,
 * for a personal identity and for a team identity. Paged lists live in four pagination states
 * inside the shared ui state: team or user, flow or file. The init methods fill them with page 1,
 * and the refresh and load-more methods hand off to the loader classes. Flow-template editing
 * works on flowTemplateDetailState. The signer and carbon-copy pickers send navigation events, and
 * their results come back through updateFlowSigner and updateFlowCarbonCopy. onFlowTemplateSave
 * then turns the edited detail into JSON strings for the repository and reloads the saved detail.
 */
package com.nj.wellsign.features.template

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FileTemplateRepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.main.WechatDataSource
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.reader.domain.usecase.UploadOssObjectUseCase
import com.nj.wellsign.features.reader.domain.usecase.UploadWsopObjectUseCase
import com.nj.wellsign.features.signflow.FlowSignerType
import com.nj.wellsign.features.signflow.SignFlowConfig
import com.nj.wellsign.features.signflow.SignLinkUser
import com.nj.wellsign.features.signflow.SignerSelectionConfig
import com.nj.wellsign.features.signflow.signer.selection.SignerSelection
import kotlinx.coroutines.delay
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import javax.inject.Inject
import java.util.concurrent.CancellationException

/**
 * Holds the repositories and upload use cases that the helper classes reach through the model
 * argument they are given. Most public actions run inside launchSafely, and the update* methods
 * change ui state synchronously.
 */
class TemplateManagerViewModel @Inject constructor(
    private val uploadOssObjectUseCase: UploadOssObjectUseCase,
    private val uploadWsopObjectUseCase: UploadWsopObjectUseCase,
    val signFlowRepository: SignFlowRepository,
    val fileTemplateRepository: FileTemplateRepository
) : BaseViewModel<TemplateManagerUiState, TemplateManagerEvent>() {

    /**
     * Keeps only selected entries that have no userId and a valid email, so people typed in by
     * address become email copies. Entries with a userId go to buildCcUserList instead. An entry
     * with neither a userId nor a valid email lands in neither list and is dropped.
     */
    private fun buildCCEmailList(selectionConfig: SignerSelectionConfig): List<CcEmail> =
        selectionConfig.selectedList
            .filter { it.userId.isEmpty() && it.emailCompat?.isValidEmail() == true }
            .map {
                CcEmail(
                    email = it.emailCompat.orEmpty(),
                    name = it.nickNameCompat.orEmpty()
                )
            }

    private fun buildCcEmailStr(detail: FlowTemplateDetail): String? =
        detail.ccEmailDTOList.map {
            mapOf(
                "email" to it.email,
                "name" to it.name
            )
        }.toJson()

    /**
     * Keeps the complement of buildCCEmailList: only entries with a non-empty userId. The phone
     * field takes the first non-null of phoneNumberCompat, emailCompat and pe, so it can hold an
     * email address.
     */
    private fun buildCcUserList(selectionConfig: SignerSelectionConfig): List<CcUser> =
        selectionConfig.selectedList
            .filter { it.userId.isNotEmpty() }
            .map {
                CcUser(
                    headImageUrl = it.avatarCompat,
                    nickName = it.nickNameCompat,
                    phone = it.phoneNumberCompat ?: it.emailCompat
                    ?: it.pe,
                    userId = it.userId,
                    teamId = it.teamId,
                    teamName = it.teamName,
                    realNameStatus = it.realNameStatus
                )
            }

    /**
     * Sends only ids per copied user. userId is parsed with toLong, so it must be numeric text; a
     * null userId becomes a null value. teamId is added only when non-empty, so personal contacts
     * serialize as {"userId":123} with no teamId key.
     */
    private fun buildCcUserStr(detail: FlowTemplateDetail): String? =
        detail.ccUserList.map { ccUser ->
            val params = mutableMapOf<String, Any?>()
            params["userId"] = ccUser.userId?.toLong()
            if (!ccUser.teamId.isNullOrEmpty()) {
                params["teamId"] = ccUser.teamId
            }
            params
        }.toJson()

    /**
     * Turns the step list into a JSON list of lists of SignLinkUser, skipping empty steps so no
     * empty inner array is sent. Steps [[A],[],[B,C]] serialize as two steps.
     */
    private fun buildSignLinkUserStr(detail: FlowTemplateDetail): String? =
        detail.userStepList.filter { it.isNotEmpty() }.map { users ->
            users.map {
                // Contact-type signers are identified by userId, so the typed contact text in pe
                // is sent only for PHONE or EMAIL signers.
                val type = getFlowSignerType(it)
                val isValidInputtedContact =
                    type == FlowSignerType.PHONE || type == FlowSignerType.EMAIL
                // status is always written as 1. Blank ids are sent as null rather than as empty
                // strings, and type is passed through as stored on the step.
                SignLinkUser(
                    userId = if (it.userId.isNullOrEmpty()) null else it.userId?.toLong(),
                    inputContactInfo = if (isValidInputtedContact) it.pe else null,
                    userName = it.nickName,
                    teamId = if (it.teamId.isNullOrEmpty()) null else it.teamId,
                    status = 1,
                    type = it.type
                )
            }
        }.toJson(false)

    /**
     * Keeps the picker's step grouping one to one: each inner signer list becomes one step. An
     * operator contact is stored with type 2 and every other contact with type 0. pe falls back
     * from phone to email to the contact's own pe.
     */
    private fun buildUserStepList(
        flowConfig: SignFlowConfig
    ): List<List<UserStep>> = flowConfig.signerList.map { contacts ->
        contacts.map { contact ->
            UserStep(
                headImageUrl = contact.avatarCompat,
                nickName = contact.nickNameCompat,
                pe = contact.phoneNumberCompat ?: contact.emailCompat
                ?: contact.pe,
                userId = contact.userId,
                teamId = contact.teamId,
                teamName = contact.teamName,
                type = if (contact.isOperator == true) 2 else 0,
                realNameStatus = contact.realNameStatus
            )
        }
    }

    /**
     * Sends the detail's flags with the three JSON strings built above. A null signLinkUserStr
     * becomes an empty string. Returns what the repository returns, which onFlowTemplateSave uses
     * as the new template id.
     */
    private suspend fun createFlowTemplate(
        templateDetail: FlowTemplateDetail,
        teamId: String?,
        override: Boolean
    ) = signFlowRepository.createFlowTemplate(
        name = templateDetail.name,
        raSign = templateDetail.raSign,
        sendUserPay = templateDetail.sendUserPay,
        signDL = templateDetail.signDL,
        copyFile = templateDetail.copyFile,
        joinSign = templateDetail.joinSign,
        writeSign = templateDetail.writeSign,
        ccUserStr = buildCcUserStr(templateDetail),
        ccEmailStr = buildCcEmailStr(templateDetail),
        signLinkUserStr = buildSignLinkUserStr(templateDetail).orEmpty(),
        teamId = teamId,
        overwrite = override
    )

    /**
     * A userId wins over any typed contact. Without one, a pe that passes the phone check is
     * PHONE, and everything else is treated as EMAIL, including a null or malformed pe.
     */
    private fun getFlowSignerType(signerInfo: UserStep) = if (!signerInfo.userId.isNullOrEmpty()) {
        FlowSignerType.CONTACT
    } else if (signerInfo.pe?.isValidPhoneNumber() == true) {
        FlowSignerType.PHONE
    } else {
        FlowSignerType.EMAIL
    }

    suspend fun initAllTemplateManagerState(
        initialNavKey: TemplateNavKey
    ) {
        // A personal identity has no team lists, so only the two user states are loaded. A team
        // identity loads all four. The loads run one after another, and the ui state is written
        // once at the end so all lists appear together.
        if (IdentityManager.isPersonalIdentity()) {
            val userFlowTemplatePaginationState = initUserFlowTemplatePaginationState()
            val userFileTemplatePaginationState = initUserFileTemplatePaginationState()
            updateUiState {
                it.copy(
                    initialNavKey = initialNavKey,
                    userFlowTemplatePaginationState = userFlowTemplatePaginationState,
                    userFileTemplatePaginationState = userFileTemplatePaginationState
                )
            }
        } else {
            val teamFlowTemplatePaginationState = initTeamFlowTemplatePaginationState()
            val userFlowTemplatePaginationState = initUserFlowTemplatePaginationState()
            val teamFileTemplatePaginationState = initTeamFileTemplatePaginationState()
            val userFileTemplatePaginationState = initUserFileTemplatePaginationState()
            updateUiState {
                it.copy(
                    initialNavKey = initialNavKey,
                    teamFlowTemplatePaginationState = teamFlowTemplatePaginationState,
                    userFlowTemplatePaginationState = userFlowTemplatePaginationState,
                    teamFileTemplatePaginationState = teamFileTemplatePaginationState,
                    userFileTemplatePaginationState = userFileTemplatePaginationState
                )
            }
        }
    }

    /**
     * Same split as initAllTemplateManagerState but only for file templates, for screens that pick
     * a file template.
     */
    suspend fun initFileTemplateSelectionState(
        initialNavKey: TemplateNavKey
    ) {
        if (IdentityManager.isPersonalIdentity()) {
            val userFileTemplatePaginationState = initUserFileTemplatePaginationState()
            updateUiState {
                it.copy(
                    initialNavKey = initialNavKey,
                    userFileTemplatePaginationState = userFileTemplatePaginationState
                )
            }
        } else {
            val userFileTemplatePaginationState = initUserFileTemplatePaginationState()
            val teamFileTemplatePaginationState = initTeamFileTemplatePaginationState()
            updateUiState {
                it.copy(
                    initialNavKey = initialNavKey,
                    userFileTemplatePaginationState = userFileTemplatePaginationState,
                    teamFileTemplatePaginationState = teamFileTemplatePaginationState
                )
            }
        }
    }

    /**
     * Reloads page 1 of the team's file templates and keeps the old state's pageSize and other
     * fields. hasMore is a guess from a full page: with pageSize 20, exactly 20 items gives true
     * and 19 gives false. If there is no team identity, a null team id is passed on to the
     * repository.
     */
    private suspend fun initTeamFileTemplatePaginationState(): FileTemplatePaginationState {
        val old = uiState.value.teamFileTemplatePaginationState
        val pageSize = old.pageSize
        val state = fileTemplateRepository.getFileTemplatePagination(
            IdentityManager.getTeamIdentityOrNull()?.identityId, 1, pageSize
        )
        return old.copy(
            items = state.items,
            hasMore = state.items.size >= pageSize,
            isEmpty = state.items.isEmpty(),
            totalCount = state.totalCount,
            maxCount = state.maxCount
        )
    }

    /**
     * Same page-1 reload for team flow templates. Only the list is returned, so totalCount and
     * maxCount are not touched here.
     */
    private suspend fun initTeamFlowTemplatePaginationState(): FlowTemplatePaginationState {
        val old = uiState.value.teamFlowTemplatePaginationState
        val pageSize = old.pageSize
        val list = signFlowRepository.getFlowTemplateList(
            teamId = IdentityManager.getTeamIdentityOrNull()?.identityId,
            page = 1,
            pageSize = pageSize
        )
        return old.copy(
            items = list,
            hasMore = list.size >= pageSize,
            isEmpty = list.isEmpty()
        )
    }

    /**
     * Loads only the team tabs, without checking the identity type first.
     */
    suspend fun initTeamTemplateManagerState(
        initialNavKey: TemplateNavKey
    ) {
        val teamFlowTemplatePaginationState = initTeamFlowTemplatePaginationState()
        val teamFileTemplatePaginationState = initTeamFileTemplatePaginationState()
        updateUiState {
            it.copy(
                initialNavKey = initialNavKey,
                teamFlowTemplatePaginationState = teamFlowTemplatePaginationState,
                teamFileTemplatePaginationState = teamFileTemplatePaginationState
            )
        }
    }

    /**
     * Passing null as the team id asks for the user's own file templates. totalCount and maxCount
     * are copied from the response together with the items.
     */
    private suspend fun initUserFileTemplatePaginationState(): FileTemplatePaginationState {
        val old = uiState.value.userFileTemplatePaginationState
        val pageSize = old.pageSize
        val state = fileTemplateRepository.getFileTemplatePagination(null, 1, pageSize)
        return old.copy(
            items = state.items,
            hasMore = state.items.size >= pageSize,
            isEmpty = state.items.isEmpty(),
            totalCount = state.totalCount,
            maxCount = state.maxCount
        )
    }

    /**
     * User flow templates use teamId null. hasMore uses the same full-page rule as the other init
     * methods.
     */
    private suspend fun initUserFlowTemplatePaginationState(): FlowTemplatePaginationState {
        val old = uiState.value.userFlowTemplatePaginationState
        val pageSize = old.pageSize
        val list = signFlowRepository.getFlowTemplateList(
            teamId = null, page = 1, pageSize = pageSize
        )
        return old.copy(
            items = list,
            hasMore = list.size >= pageSize,
            isEmpty = list.isEmpty()
        )
    }

    /**
     * Unlike createFlowTemplate, this sends no teamId or overwrite flag. The template keeps its
     * owner and is matched by templateDetail.id.
     */
    private suspend fun updateFlowTemplate(
        templateDetail: FlowTemplateDetail
    ) {
        signFlowRepository.updateFlowTemplate(
            templateId = templateDetail.id,
            name = templateDetail.name,
            raSign = templateDetail.raSign,
            sendUserPay = templateDetail.sendUserPay,
            signDL = templateDetail.signDL,
            writeSign = templateDetail.writeSign,
            copyFile = templateDetail.copyFile,
            joinSign = templateDetail.joinSign,
            ccUserStr = buildCcUserStr(templateDetail),
            ccEmailStr = buildCcEmailStr(templateDetail),
            signLinkUserStr = buildSignLinkUserStr(templateDetail).orEmpty()
        )
    }

    /**
     * The name check and any later steps belong to FileTemplateNameCreator, which gets this view
     * model so it can call back into it.
     */
    fun validateFileTemplateName(sourceUrl: String, isTeamTemplate: Boolean) = launchSafely {
        FileTemplateNameCreator(
            name = sourceUrl,
            model = this@TemplateManagerViewModel,
            isTeam = isTeamTemplate
        ).create()
    }

    /**
     * Uploads in a fixed order: first the local file to OSS, then the wsop upload, which needs the
     * returned ossUrl, and only then the template record.
     */
    fun createFileTemplate(sourceUrl: String, isTeamTemplate: Boolean, templateName: String) =
        launchSafely(showLoading = true) {
            updateLoadingState { it.copy(isLoading = true, loadingMessage = "上传中") }
            val ossUrl = uploadOssObjectUseCase(sourceUrl)
            val wsopFile = uploadWsopObjectUseCase(sourceUrl, ossUrl, templateName)
            val resp = fileTemplateRepository.createFileTemplate(wsopFile, isTeamTemplate)
            // Code 0 shows success. Code 2211 only shows the server message as a warning and still
            // refreshes the list. Any other code, or a null response, throws with the message
            // (null if there is no response), so no refresh happens.
            when (resp?.code) {
                0 -> TipsToast.success.show("已上传")
                2211 -> TipsToast.warnings.show(resp.msg)
                else -> throw Throwable(resp?.msg)
            }
            // Only the tab the template was added to is reloaded.
            if (isTeamTemplate) {
                refreshTeamFileTemplates()
            } else {
                refreshUserFileTemplates()
            }
        }

    /**
     * The checks and any upload that follows are left to FileTemplateMediaValidator.
     */
    fun createTemplateFromLocalDataSource(
        mediaSource: MediaSource,
        isTeamTemplate: Boolean
    ) = launchSafely {
        FileTemplateMediaValidator(
            source = mediaSource,
            model = this@TemplateManagerViewModel,
            isTeam = isTeamTemplate
        ).validate()
    }

    /**
     * The Wechat import flow is left to WechatImportLauncher, which gets the team flag and this
     * model.
     */
    fun createTemplateFromWechat(
        source: WechatDataSource,
        isTeamTemplate: Boolean
    ) = launchSafely {
        WechatImportLauncher(
            source = source,
            model = this@TemplateManagerViewModel,
            isTeam = isTeamTemplate
        ).launch()
    }

    /**
     * A non-empty teamFileId marks a team file template, and that chooses which list to refresh.
     * The 300 ms delay comes between starting the refresh and calling onSuccess.
     */
    fun deleteFileTemplate(
        fileTemplate: FileTemplate,
        onSuccess: () -> Unit
    ) = launchSafely {
        fileTemplateRepository.deleteFileTemplate(fileTemplate)
        TipsToast.success.show("已删除")
        if (fileTemplate.teamFileId.isNotEmpty()) {
            refreshTeamFileTemplates()
        } else {
            refreshUserFileTemplates()
        }
        delay(300)
        onSuccess.invoke()
    }

    /**
     * The template manager activity is closed right after the delete succeeds and before the list
     * refresh starts. The caller's flag, not the template, decides which list is refreshed.
     */
    fun deleteFlowTemplate(
        templateDetail: FlowTemplateDetail,
        isTeamTemplate: Boolean
    ) = launchSafely {
        signFlowRepository.deleteFlowTemplate(templateDetail.id)
        TipsToast.success.show("已删除")

        // 关闭模板管理页面
        ActivityManager.finishActivity(TemplateManagerActivity::class.java)

        if (isTeamTemplate) {
            refreshTeamFlowTemplates()
        } else {
            refreshUserFlowTemplates()
        }
    }

    /**
     * Returns an empty list when no detail is loaded. User copies come first, then email copies
     * wrapped as CcUser, with the address stored in the phone field and the name in nickName.
     */
    fun formatCarbonCopyList(): List<CcUser> {
        val flowTemplateDetail = uiState.value.flowTemplateDetailState.flowTemplateDetail
            ?: return emptyList()

        // 合并用户抄送列表和邮件地址列表
        val userCcList = flowTemplateDetail.ccUserList.toMutableList()
        val emailCcList = flowTemplateDetail.ccEmailDTOList.map { emailDto ->
            CcUser(
                nickName = emailDto.name,
                phone = emailDto.email
            )
        }

        return userCcList + emailCcList
    }

    /**
     * isTeamTemplate is passed to the loader as its isEditable flag. successBlock runs as the
     * loader's onDone.
     */
    fun initFlowTemplateDetailState(
        template: FlowTemplate?,
        isTeamTemplate: Boolean,
        successBlock: () -> Unit
    ) = launchSafely {
        FlowTemplateDetailLoader(
            template = template,
            model = this@TemplateManagerViewModel,
            onDone = successBlock,
            isEditable = isTeamTemplate
        ).load()
    }

    /**
     * Which lists to load for the given key is decided by NavKeyInitializer.
     */
    fun initTemplateManagerUiState(
        initialNavKey: TemplateNavKey
    ) = launchSafely {
        NavKeyInitializer(key = initialNavKey, model = this@TemplateManagerViewModel).initialize()
    }

    /**
     * Starts from the default ui state, so every pageSize starts at the value set in that state's
     * defaults.
     */
    override fun getInitialState(): TemplateManagerUiState = TemplateManagerUiState()

    /**
     * True only for exactly one step that holds more than one signer: [[A,B]] gives true, while
     * [[A],[B]] and [[A]] give false. With no loaded detail the empty default gives false.
     */
    fun isFlowSignModeVisible(): Boolean {
        val originalTemplateDetail =
            uiState.value.flowTemplateDetailState.flowTemplateDetail ?: FlowTemplateDetail()
        val totalCount = originalTemplateDetail.userStepList.size
        val signerCount = originalTemplateDetail.userStepList.sumOf { it.size }
        return totalCount == 1 && signerCount > 1
    }

    /**
     * The four loadMore methods hand the optional pull-to-refresh state to a loader that is
     * invoked directly, one loader class per list.
     */
    fun loadMoreTeamFileTemplates(
        refreshState: UltraSwipeRefreshState? = null
    ) = launchSafely {
        TeamFileTemplatesLoader(listener = refreshState, model = this@TemplateManagerViewModel)()
    }

    fun loadMoreTeamFlowTemplates(
        state: UltraSwipeRefreshState? = null
    ) = launchSafely {
        TeamFlowTemplatesLoader(listener = state, model = this@TemplateManagerViewModel)()
    }

    fun loadMoreUserFileTemplates(
        refreshState: UltraSwipeRefreshState? = null
    ) = launchSafely {
        UserFileTemplatesLoader(listener = refreshState, model = this@TemplateManagerViewModel)()
    }

    fun loadMoreUserFlowTemplates(
        state: UltraSwipeRefreshState? = null
    ) = launchSafely {
        UserFlowTemplatesLoader(listener = state, model = this@TemplateManagerViewModel)()
    }

    /**
     * Throwing CancellationException ends the block early when no detail is loaded. The picker
     * allows at most 5 copies, and every current signer is flattened into the unavailable list so
     * a signer cannot also be picked as a copy.
     */
    fun onCcUserSelection() = launchSafely {
        val flowTemplateDetail = uiState.value.flowTemplateDetailState.flowTemplateDetail
            ?: throw CancellationException()
        val selectionConfig = SignerSelectionConfig(
            selection = SignerSelection.CarbonCopy,
            maxSelectCount = 5,
            selectedList = flowTemplateDetail.buildFlowCarbonCopyList(),
            unavailableList = flowTemplateDetail.buildFlowSignerList().flatten()
        )
        sendNavigationEvent(TemplateManagerEvent.ShowCarbonCopySelection(selectionConfig = selectionConfig))
    }

    /**
     * Validation comes first. A name is needed in either the edited field or the loaded detail,
     * and at least one signer across all steps. Once the steps are non-null, the detail is
     * non-null too, which is what the later !! rely on.
     */
    fun onFlowTemplateSave(onSuccess: () -> Unit = {}) = launchSafely {
        val state = uiState.value.flowTemplateDetailState
        if (state.templateName.isEmpty() && state.flowTemplateDetail?.name.isNullOrEmpty()) {
            TipsToast.warnings.show("请填写签署主题")
            return@launchSafely
        }
        val isTeam = state.isTeamTemplate
        val steps = state.flowTemplateDetail?.userStepList?.flatten()
        if (steps.isNullOrEmpty()) {
            TipsToast.warnings.show("请添加签署人")
            return@launchSafely
        }
        // An empty id means the template has never been saved. It is created, with overwrite true,
        // under the team id for team templates or with no team id for personal ones. A team
        // template with no team identity throws before anything is sent.
        val flowDetail = if (state.flowTemplateDetail!!.id.isEmpty()) {
            val teamId = with(state) {
                if (isTeamTemplate) {
                    IdentityManager.getTeamIdentityOrNull()?.identityId
                        ?: throw IllegalArgumentException("TeamIdentity is null")
                } else {
                    null
                }
            }
            val templateId = createFlowTemplate(
                templateDetail = state.flowTemplateDetail!!,
                teamId = teamId,
                override = true
            )
            // After either path the detail is fetched again from the server, so the state holds
            // the server's copy and not the local edit.
            signFlowRepository.getFlowTemplateDetail(templateId)
        } else {
            updateFlowTemplate(templateDetail = state.flowTemplateDetail!!)
            signFlowRepository.getFlowTemplateDetail(state.flowTemplateDetail!!.id)
        }
        TipsToast.success.show("已保存签署流程模版")
        // Replaces the whole detail state. The fresh detail becomes both the edited and the
        // original copy, and every other field, such as isChangedSignMode, goes back to its
        // default. Only isTeamTemplate is kept.
        updateUiState {
            it.copy(
                flowTemplateDetailState = FlowTemplateDetailState(
                    flowTemplateDetail = flowDetail,
                    originFlowTemplateDetail = flowDetail,
                    isTeamTemplate = isTeam
                )
            )
        }
        if (isTeam) {
            refreshTeamFlowTemplates()
        } else {
            refreshUserFlowTemplates()
        }
        delay(300)
        onSuccess.invoke()
    }

    /**
     * Sends the current signers and copies to the picker with isForFlowTemplate set. The chosen
     * result is expected back through updateFlowSigner.
     */
    fun onSignerSelection() = launchSafely {
        val flowTemplateDetail = uiState.value.flowTemplateDetailState.flowTemplateDetail
            ?: throw CancellationException()
        val selectedSignerList = flowTemplateDetail.buildFlowSignerList()
        val selectedCCList = flowTemplateDetail.buildFlowCarbonCopyList()
        val flowConfig = SignFlowConfig(
            signerList = selectedSignerList,
            carbonCopyList = selectedCCList,
            isForFlowTemplate = true
        )
        sendNavigationEvent(TemplateManagerEvent.ShowSignerSelection(signFlowConfig = flowConfig))
    }

    /**
     * Publishing needs both a loaded detail and a team identity, and throws when either is
     * missing. Only the team flow list is refreshed afterwards.
     */
    fun publishFlowTemplate() = launchSafely {
        val flowTemplateDetail = uiState.value.flowTemplateDetailState.flowTemplateDetail
            ?: throw CancellationException()
        val teamId = IdentityManager.getTeamIdentityOrNull()?.identityId
            ?: throw IllegalArgumentException("TeamIdentity is null")

        signFlowRepository.publishFlowTemplate(flowTemplateDetail.id, teamId)
        TipsToast.success.show("已发布签署模版到团队")
        refreshTeamFlowTemplates()
    }

    /**
     * Publishes by userFileId into the current team. A missing team throws before the repository
     * call, so no toast or refresh happens.
     */
    fun publishUserFileTemplate(
        fileTemplate: FileTemplate
    ) = launchSafely {
        val teamId = IdentityManager.getTeamIdentityOrNull()?.identityId
            ?: throw Throwable("teamId is null")
        fileTemplateRepository.publishUserFileTemplate(fileTemplate.userFileId, teamId)
        TipsToast.success.show("已发布")
        refreshTeamFileTemplates()
    }

    /**
     * The four refresh methods each start their own launchSafely block and give the optional swipe
     * state to a loader class. Callers inside this class start them without waiting for them.
     */
    fun refreshTeamFileTemplates(
        refreshState: UltraSwipeRefreshState? = null
    ) = launchSafely {
        TeamFileTemplatesRefresher(
            listener = refreshState, model = this@TemplateManagerViewModel
        )()
    }

    fun refreshTeamFlowTemplates(
        state: UltraSwipeRefreshState? = null
    ) = launchSafely {
        TeamTemplatePageLoader(loadingListener = state, viewModel = this@TemplateManagerViewModel).load()
    }

    fun refreshUserFileTemplates(
        refreshState: UltraSwipeRefreshState? = null
    ) = launchSafely {
        UserTemplatePageLoader(loadingListener = refreshState, viewModel = this@TemplateManagerViewModel).load()
    }

    fun refreshUserFlowTemplates(
        state: UltraSwipeRefreshState? = null
    ) = launchSafely {
        FlowTemplatePageLoader(loadingListener = state, model = this@TemplateManagerViewModel).load()
    }

    /**
     * The rename dialog is hidden only after the repository call returns, so a failed rename
     * leaves it open. As with delete, teamFileId chooses the list to refresh.
     */
    fun renameFileTemplate(
        fileTemplate: FileTemplate,
        newFilename: String
    ) = launchSafely {
        fileTemplateRepository.renameFileTemplate(fileTemplate, newFilename)
        updateUiState { state ->
            state.hideRenameFileTemplateDialog()
        }
        TipsToast.success.show("已重命名")
        if (fileTemplate.teamFileId.isNotEmpty()) {
            refreshTeamFileTemplates()
        } else {
            refreshUserFileTemplates()
        }
    }

    /**
     * The operation sheet is shown through FileTemplateDetailLoader, which loads the template's
     * details first.
     */
    fun showFileTemplateOperationSheet(
        fileTemplate: FileTemplate
    ) = launchSafely {
        FileTemplateDetailLoader(
            template = fileTemplate, model = this@TemplateManagerViewModel
        ).load()
    }

    /**
     * An empty inbox sequence counts as failure and throws before any toast.
     */
    fun startSignWithFileTemplate(fileTemplate: FileTemplate) = launchSafely(showLoading = true) {
        val inboxSequence = fileTemplateRepository.createFileFromTemplate(fileTemplate)
        if (inboxSequence.isEmpty()) {
            throw Throwable("create file failed")
        }
        TipsToast.success.show("文件已保存到草稿箱")
        // Posts true on the draft-box refresh channel so listeners reload the draft box. The new
        // file is then processed through DocumentDispatchers.draftBox, and its loading callbacks
        // drive this view model's loading state.
        LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).postValue(true)

        DocumentDispatchers.draftBox
            .process(listOf(inboxSequence), true, true, { loading, message ->
                updateLoadingState {
                    it.copy(isLoading = loading, loadingMessage = message)
                }
            })
    }

    /**
     * Splits the picker result into user copies and email copies and replaces both lists at once.
     * If no detail is loaded, the safe call keeps it null and nothing changes.
     */
    fun updateFlowCarbonCopy(selectionConfig: SignerSelectionConfig) {
        updateUiState { state ->
            state.copy(flowTemplateDetailState = state.flowTemplateDetailState.copy(
                flowTemplateDetail = state.flowTemplateDetailState.flowTemplateDetail?.copy(
                    ccUserList = buildCcUserList(selectionConfig),
                    ccEmailDTOList = buildCCEmailList(selectionConfig)
                )
            ))
        }
    }

    /**
     * Closes the mode sheet and sets isChangedSignMode, so later signer changes keep the chosen
     * joinSign. With no loaded detail, a default FlowTemplateDetail carrying only these two flags
     * is written into the state.
     */
    fun updateFlowSignMode(joinSign: Boolean, autoClose: Boolean) {
        val originalTemplateDetail =
            uiState.value.flowTemplateDetailState.flowTemplateDetail ?: FlowTemplateDetail()
        updateUiState { state ->
            state.copy(windowState = state.windowState.copy(showFlowModeSelectionSheet = false),
                flowTemplateDetailState = state.flowTemplateDetailState.copy(
                    flowTemplateDetail = originalTemplateDetail.copy(
                        joinSign = joinSign, autoClose = autoClose
                    ),
                    isChangedSignMode = true
                ))
        }
    }

    /**
     * A null config means the picker was dismissed, so the state is left as it is.
     */
    fun updateFlowSigner(
        flowConfig: SignFlowConfig?
    ) {
        flowConfig ?: return
        // joinSign is true when there is more than one step. For a single step it needs at least
        // two signers, and then either follows the user's earlier choice if isChangedSignMode is
        // set, or defaults to true. For example, [[A,B,C]] with no earlier choice gives true,
        // [[A,B,C]] after choosing joinSign false gives false, [[A]] gives false and [[A],[B]]
        // gives true.
        val flowSignMode =
            flowConfig.signerList.size > 1 || (flowConfig.signerList.sumOf { it.size } >= 2 && (if (uiState.value.flowTemplateDetailState.isChangedSignMode) (uiState.value.flowTemplateDetailState.flowTemplateDetail?.joinSign == true) else flowConfig.signerList.sumOf { it.size } > 1))
        updateUiState { state ->
            state.copy(flowTemplateDetailState = state.flowTemplateDetailState.copy(
                flowTemplateDetail = state.flowTemplateDetailState.flowTemplateDetail?.copy(
                    joinSign = flowSignMode, userStepList = buildUserStepList(flowConfig)
                )
            ))
        }
    }
}
