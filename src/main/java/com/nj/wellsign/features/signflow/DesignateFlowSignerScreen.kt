/*
 * Shows the designate-signer step of a sign flow: a batch PDF preview of the flow files, a top bar
 * with back and start-sign actions, and a bottom row listing signers with their sign-area counts.
 * The signer row is rebuilt from the view model's signer groups plus the form signers the SDK
 * reports for the open files. A refresh runs when the signer groups or file ids change, and again
 * when the viewer reports a form being inserted, removed or copied. One shared job handle is
 * cancelled and replaced on each refresh. Dialogs and sheets are driven by nullable UiState
 * fields, and dismissing one sets its field back to null.
 */
package com.nj.wellsign.features.signflow

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import coil.compose.AsyncImage
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.realnamesign.RealNameSignAuthDialog
import com.nj.wellsign.features.consume.DeductionSheet
import com.nj.wellsign.features.export.ov.ConsumeWant
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.sdko.components.pdfviewer.PdfViewer
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerSource
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import com.nj.wellsign.sdko.components.pdfviewer.PdfViewerExternalEvent
import com.nj.wellsign.sdko.components.pdfviewer.rememberPdfViewerState
import com.nj.wellsign.sdko.components.pdfviewer.SyncPdfViewerReaderPermission
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/** 指定流程签名人页面。 */
@Composable
@SuppressLint("UnsafeOptInUsageError")
fun DesignateFlowSignerScreen(
    backStack: NavBackStack<NavKey>,
    model: SignFlowSettingsViewModel = hiltViewModel(),
) {
    /** 保存页面内 Composition 级协程作用域。 */
    val screenScope: CoroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    /** 保存流程签名人刷新 Job。 */
    var refreshSignUserJob by remember {
        // Held in remember so the effect below and the viewer's event callback cancel and replace
        // the same job, which limits running refreshes to one at a time.
        mutableStateOf<Job?>(null)
    }
    /** 读取页面 UiState。 */
    val uiState by model.uiState.collectAsStateWithLifecycle()
    /** 保存当前流程文件 id 列表。 */
    val fileIdList = remember(uiState.flowFiles) {
        // Recomputed only when the flowFiles value changes, so the clean-up loop and the refresh
        // effect key see a stable list between recompositions.
        buildDesignateFlowFileIdList(uiState.flowFiles)
    }
    /** 保存当前流程预览 payload。 */
    val viewerPayload = remember(uiState.flowFiles) {
        // The payload feeds both the viewer state's file ids and names and the batch source built
        // in the content composable, so both rebuild together when flowFiles changes.
        buildDesignateFlowViewerPayload(uiState.flowFiles)
    }

    /** 退出当前页面并清理临时表单。 */
    fun clearTempHqFormsAndExit() {
        // Temporary form objects are cleared for every file before the entry is popped, so none
        // are left in the SDK after the screen closes.
        for (fileId in fileIdList) {
            WellSign.clearAllTempHqFormObject(context, fileId)
        }
        // removeLastOrNull does nothing on an empty back stack instead of throwing.
        backStack.removeLastOrNull()
    }

    // System back runs the same clean-up and pop as the top-bar back icon.
    BackHandler {
        clearTempHqFormsAndExit()
    }
    /** 根据首个签名人类型计算阅读器权限。 */
    val readerPermission by remember {
        // derivedStateOf re-evaluates only when the uiState it reads changes, and the remembered
        // ReaderPermission is then replaced.
        derivedStateOf {
            // Takes the first signer of the first group; if either list is empty the type is null.
            val flowSignerType = uiState.signerList.firstOrNull()?.firstOrNull()?.flowSignerType
            ReaderPermission(WSPublicConst.VerifyMOD.READWRITE, WSPublicConst.HqFormMOD.EDIT).apply {
                // Example: a first signer of type CONTACT gives model 1; any other type, or no
                // signer at all, gives 2.
                setHqFormSetModel(if (flowSignerType == FlowSignerType.CONTACT) 1 else 2)
            }
        }
    }
    /** 保存当前流程签名人列表展示数据。 */
    var signUserList by remember {
        mutableStateOf<List<Contact>>(emptyList())
    }

    /** 同步当前流程预览里的指定签名人列表。 */
    suspend fun syncDesignatedSignerList(state: PDFViewerState? = null) {
        // With no files there is nothing to ask the SDK, so the row shows the signer groups with
        // no specified signers.
        if (fileIdList.isEmpty()) {
            signUserList = buildDesignateSignerList(
                signerGroups = uiState.signerList, specifiedSigners = emptyList(),
            )
            return
        }
        // Any exception while saving or reading SDK forms falls through to onFailure, which still
        // builds a list from the groups with no specified signers.
        runCatching {
            // Only the viewer-event path passes a state; cached sign objects are saved first so
            // the signer read below includes them.
            if (state?.haveCacheSignObject() == true) {
                // 先保存缓存的签署对象，再读取表单签名人
                state.saveLocalSignObject()
            }
            // Reads form signers across all flow files in one call and maps each one to a Contact
            // through FormStateMapper.
            val wellSignFormSignerList = WellSign.getAllFormSignerList(context, fileIdList)
            val sdkSigners = wellSignFormSignerList.map { assignUserBean ->
                with(FormStateMapper) { assignUserBean.mapToContact() }
            }
            // Throws if the screen's scope was cancelled while the SDK call ran, so no list is
            // written after the screen has left composition.
            screenScope.ensureActive()
            signUserList = buildDesignateSignerList(
                signerGroups = uiState.signerList, specifiedSigners = sdkSigners,
            )
        }.onFailure {
            // Same check on the failure path, so a cancelled screen does not receive the fallback
            // list either.
            screenScope.ensureActive()
            signUserList = buildDesignateSignerList(
                signerGroups = uiState.signerList, specifiedSigners = emptyList(),
            )
        }
    }

    // Runs on first composition and whenever the signer groups or file ids change. The job is
    // launched in screenScope rather than the effect's own scope, so it is stopped by the explicit
    // cancel, not by the effect restarting.
    LaunchedEffect(uiState.signerList, fileIdList) {
        refreshSignUserJob?.cancel()
        refreshSignUserJob = screenScope.launch {
            syncDesignatedSignerList()
        }
    }
    /** 保存 PDF 阅读器状态。 */
    val pdfViewerState = rememberPdfViewerState(
        fileIds = viewerPayload.fileIdList, fileNames = viewerPayload.fileNameList, initialPage = 0,
        onExternalEvent = { event ->
            when (event) {
                is PdfViewerExternalEvent.HqFormRemoved,
                is PdfViewerExternalEvent.HqFormInserted,
                is PdfViewerExternalEvent.HqFormCopied,
                -> {
                    // These three events change the forms in the document. The refresh passes the
                    // viewer state that is this callback's receiver, so cached sign objects are
                    // saved before signers are read.
                    refreshSignUserJob?.cancel()
                    refreshSignUserJob = screenScope.launch {
                        syncDesignatedSignerList(state = this@rememberPdfViewerState)
                    }
                }
                // 其它事件不处理。
                else -> Unit
            }
        },
    )
    // Pushes the derived permission into the viewer, so a change in the first signer's type
    // updates the form-setting model.
    SyncPdfViewerReaderPermission(
        state = pdfViewerState, permission = readerPermission,
    )
    // The sign action hands the viewer's pdfView to the view model's settings validation.
    DesignateFlowSignerContent(
        payload = viewerPayload, state = pdfViewerState, list = signUserList,
        onSignClick = { model.onStartSignFlowValidateSettings(pdfViewerState.pdfView) },
        onBack = {
            clearTempHqFormsAndExit()
        },
    )
    // ========== 弹窗展示 ==========
    InsufficientQuotaDialog(
        quota = uiState.showInsufficientQuotaDialog, want = ConsumeWant.START_SIGN,
        onCancel = { model.updateUiState { copy(showInsufficientQuotaDialog = null) } },
    )
    // The sheet is shown while showTeamQuotaSelectionSheet is non-null. Confirming hides it, then
    // continues real-name sign auth with the chosen team id copied into that value.
    TeamQuotaSelectionSheet(
        availableForPersonalIdentity = uiState.showTeamQuotaSelectionSheet, onDismissRequest = { model.updateUiState { copy(showTeamQuotaSelectionSheet = null) } },
    ) { checkResult ->
        model.updateUiState { copy(showTeamQuotaSelectionSheet = null) }
        // If the sheet value is already null there is nothing to copy, and the auth step is
        // skipped.
        val available = uiState.showTeamQuotaSelectionSheet ?: return@TeamQuotaSelectionSheet
        screenScope.launch { model.realNameSignAuth(available.copy(teamId = checkResult)) }
    }
    // The note password from the sheet, or null, is passed with the current uiState to start the
    // flow.
    DeductionSheet(
        state = uiState.showDeductionSheet, onDismissRequest = { model.updateUiState { copy(showDeductionSheet = null) } },
    ) { plainNotePasswordOrNull ->
        screenScope.launch { model.startSignFlow(uiState, plainNotePasswordOrNull) }
    }
    TeamQuotaAvailableDialog(uiState, model)
    // ========== 实名认证 ==========
    RealNameSignAuthDialog(
        visible = uiState.showRealNameSignAuthDialog != null, // 是否显示
        onDismiss = { model.updateUiState { copy(showRealNameSignAuthDialog = null) } }, // 点击关闭按钮
        onSlideDismiss = { plainNotePassword -> // 点击提交按钮
            uiState.showRealNameSignAuthDialog?.invoke(plainNotePassword)
            model.updateUiState { copy(showRealNameSignAuthDialog = null) }
        },
    )
}

/** 渲染指定签名页主体内容。 */
@Composable
@SuppressLint("UnsafeOptInUsageError")
private fun DesignateFlowSignerContent(
    payload: DesignateFlowViewerPayload = DesignateFlowViewerPayload(),
    state: PDFViewerState = rememberPdfViewerState(onExternalEvent = {}),
    list: List<Contact> = emptyList(),
    onSignClick: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    // ========== PDF 查看器 ==========
    val pdfViewerSource = remember(payload) {
        // Remembered per payload, so the viewer gets a new batch source only when the flow files
        // change. The five lists are passed side by side from the same payload.
        PDFViewerSource.RemoteBatch(
            fileIdList = payload.fileIdList, buildNoList = payload.buildNoList,
            passwordList = payload.passwordList, filePathList = payload.filePathList, objectTypeList = payload.objectTypeList,
        )
    }
    // ========== 展示 ==========
    ScaffoldScreen(
        topBar = DesignateFlowSignerTopBarSlot(onSignClick, onBack),
        bottomBar = DesignateFlowSignerBottomBarSlot(list, state),
    ) {
        PdfViewer(Modifier, pdfViewerSource, 2, false, state)
    }
}

/** 渲染指定签名页顶部导航栏。 */
@Composable
internal fun DesignateFlowSignerTopBar(
    onSignClick: () -> Unit={},
    onBack: () -> Unit={},
) {
    ScaffoldDefaults.TopBar.scaffoldTopBar()
    // A 44dp bar with the back icon at the start and the sign button at the end. The 10dp bottom
    // padding is applied before the height, so it sits outside the 44dp row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .height(44.dp)
            .padding(horizontal = 12.dp),
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_navigate_back), contentDescription = null, modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .ofButton(onClick = onBack),
            tint = Color.Unspecified,
        )
        // A 96×44dp button filled with the theme's primary button colour, which calls onSignClick.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(96.dp, 44.dp)
                .ofButton(Theme.getButton().primary, onClick = onSignClick),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "发起签署", color = Color.White, fontWeight = FontWeight.SemiBold, style = Theme.getTypography().fontSize18,
            )
        }
    }
}

/** 渲染指定签名页签名人底部列表。 */
@Composable
internal fun DesignateFlowSignerBottomBar(
    list: List<Contact> = emptyList(),
    onClick: (Contact) -> Unit = {},
) {
    // The shadow's -6dp vertical offset lifts it above the bar, so it falls on the PDF content
    // above. The white background is drawn after it, over the bar's own area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .dropShadow(
                RectangleShape,
                Shadow(radius = 24.dp, color = Color(0x14000000), spread = 5.dp, offset = DpOffset(0.dp, (-6).dp)),
            )
            .background(Color.White)
    ) {
        HorizontalDivider(color = Theme.getColor().line)
        // 100dp of height minus 16dp vertical padding on each side leaves 68dp, which matches an
        // item: a 40dp tile, an 8dp gap and a 20dp name row.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(horizontal = 8.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Compose rejects duplicate keys in a lazy list, so designateSignerIdentityKey must
            // differ for every signer in the list.
            items(list, key = { signer -> signer.designateSignerIdentityKey() }) { signer ->
                DesignateFlowSignerItem(contact = signer, onClick = { onClick(signer) })
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                "点击上方签署域添加到文件中",
                color = Theme.getColor().secondaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.getTypography().fontSize14
            )
        }
    }
}

/** 渲染指定签名页单个签名人信息项。 */
@Composable
internal fun DesignateFlowSignerItem(
    contact: Contact = Contact(),
    onClick: () -> Unit = {},
) {
    // Fixed 100dp width, so every signer takes the same slot in the row, whatever the name length.
    Column(
        modifier = Modifier
            .width(100.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 40dp bordered tile that calls onClick for this signer.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .border(1.dp, Color(0xFF3064FD))
                .background(Color(0xCCEEF1FF))
                .ofButton(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "签名域等",
                modifier = Modifier
                    .background(Color(0xFF3064FD))
                    .padding(horizontal = 4.dp),
                color = Color.White,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp,
                style = Theme.getTypography().fontSize13
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fallback painter is shown when signerAvatar is null, and the error painter when
            // loading fails, so both cases show the default avatar.
            AsyncImage(
                model = contact.signerAvatar,
                contentDescription = null,
                modifier = Modifier
                    .size(18.dp)
                    .clip(CircleShape),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default),
            )
            // weight with fill = false lets a long name shrink inside the 100dp row, so the count
            // badge stays visible. A null name shows as an empty string.
            Text(
                text = contact.nickNameCompat.orEmpty(),
                modifier = Modifier.weight(1f, fill = false),
                color = Theme.getColor().primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.getTypography().fontSize14
            )
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .background(Theme.getColor().primary, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Shows signAreaCount in a 16dp circular badge in the primary colour.
                Text(
                    text = contact.signAreaCount.toString(),
                    color = Color.White,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 16.sp,
                    style = Theme.getTypography().fontSize12
                )
            }
        }
    }
}
