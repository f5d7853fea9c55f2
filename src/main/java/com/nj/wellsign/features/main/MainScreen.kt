/*
 * Hosts the app's main screen: a pager of bottom-navigation tabs, a floating quick-action button,
 * an import guide overlay and a set of dialogs, all driven by `MainViewModel`. UI state and
 * loading state are collected from the model. Events from the `LiveDataBus` event bus and from the
 * QR scanner are turned into `MainIntent`s sent back to the model. One-off effects from
 * `model.effect` are handled by `MainEffectCollector` together with the pager and the WeChat API
 * object. Local flags such as the quick-action sheet, the Mine badge and the import guide live in
 * the composable itself rather than in the model.
 */
package com.nj.wellsign.features.main

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.zxing.integration.android.IntentIntegrator
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.ov.StringUtil
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.DirectoryScreen
import com.nj.wellsign.features.main.directory.ov.ScanActivity
import com.nj.wellsign.features.main.files.FilesScreen
import com.nj.wellsign.features.main.mine.MineScreen
import com.nj.wellsign.features.ui.theme.Theme
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Wires the screen together. Every tab change, dialog dismissal and scan result goes through
 * `model.sendIntent` or `model.updateUiState`, so the model's `uiState` stays the single source
 * for what the dialogs and pages show.
 */
@Composable
fun MainScreen(
    model: MainViewModel = viewModel(),
    onRequestPermission: (List<String>, () -> Unit) -> Unit,
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val loadingState by model.loadingState.collectAsStateWithLifecycle()
    val activity = LocalActivity.current
    val tabs = remember { MainTab.entries }
    // The pager's page count comes from the enum entries, so pages map one to one onto `MainTab`
    // by index.
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    // Derived so that recomposition happens only when the resolved tab changes, not on every pager
    // state read. An out-of-range page falls back to `MainTab.Sign`.
    val currentTab by remember(tabs, pagerState) {
        derivedStateOf { resolveCurrentMainTab(pagerState.currentPage, tabs) }
    }
    val context = LocalContext.current
    val wxApi =
        remember { WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID") }

    // Set by the bootstrap effect to true when the user info has no email. It only controls the
    // dot badge on the Mine tab.
    var hasUserInfo by remember { mutableStateOf(false) }
    var showImportGuide by remember { mutableStateOf(false) }
    var showQuickActions by remember { mutableStateOf(false) }
    // Each bus channel is remembered so the same `LiveData` instance is passed on every
    // recomposition. This keeps the `DisposableEffect` keys in the observer helper stable, so
    // observers are not removed and re-added.
    val validateIdentityEvent =
        remember { LiveDataBus.with("validate_user_identity", Boolean::class.java) }
    val networkConnectStatusEvent =
        remember { LiveDataBus.with("network_connect_status", Boolean::class.java) }
    val switchTabEvent = remember { LiveDataBus.with("toggle_home_tab", Int::class.java) }
    val handlerScanResultEvent =
        remember { LiveDataBus.with("handler_scan_result", String::class.java) }
    val requestSdkoAuthEvent =
        remember { LiveDataBus.with("request_sdko_auth_on_hot_start", Any::class.java) }
    // Sticky channel, so a list posted before this screen starts observing is still delivered. It
    // is cleared to null once handled, so it is not imported again.
    val stickyImportDocumentListEvent =
        remember { LiveDataBus.withSticky("import_document_list", String::class.java) }
    val scope = rememberCoroutineScope()
    // Receives the result of the scanner started by `onLaunchScan` and parses it with the zxing
    // integrator.
    val scanLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val scanResult =
                IntentIntegrator.parseActivityResult(
                    result.resultCode,
                    result.data
                )
            // A cancelled scan or an empty result has no contents, and the callback simply
            // returns.
            val rawResult = scanResult?.contents ?: return@rememberLauncherForActivityResult
            // Contents that `StringUtil.isHttpUrl` accepts are rejected with an error toast. Only
            // other contents are forwarded to the model as a scan result.
            if (StringUtil.isHttpUrl(rawResult)) {
                TipsToast.errors.show("无法识别此图片")
            } else {
                model.sendIntent(MainIntent.HandlerScanResult(rawResult))
            }
        }

    // The callbacks only set local state. The effects inside run once when this screen enters
    // composition.
    MainScreenBootstrapEffects(
        onUserInfoLoaded = { hasUserInfo = it },
        onMainGuideChecked = { showImportGuide = it },
    )
    MainScreenEffectCollector(model = model, pagerState = pagerState, wxApi = wxApi)
    // The import observer is attached only while `uiState.isImportDocumentObserverEnabled` is
    // true. Handling an import clears the sticky value.
    MainScreenEventObservers(
        model = model,
        pagerState = pagerState,
        validateIdentityEvent = validateIdentityEvent,
        networkConnectStatusEvent = networkConnectStatusEvent,
        switchTabEvent = switchTabEvent,
        handlerScanResultEvent = handlerScanResultEvent,
        requestSdkoAuthEvent = requestSdkoAuthEvent,
        stickyImportDocumentListEvent = stickyImportDocumentListEvent,
        importDocumentObserverEnabled = uiState.isImportDocumentObserverEnabled,
        onImportDocumentHandled = { stickyImportDocumentListEvent.value = null },
    )
    // Exit does not finish the activity. It starts the home screen in a new task, so the app goes
    // to the background.
    MainScreenBackHandler(
        onExit = {
            val home = Intent(Intent.ACTION_MAIN)
            home.addCategory(Intent.CATEGORY_HOME)
            home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(home)
        }
    )
    MainScreenContent(
        tabs = tabs,
        tab = currentTab,
        uiState = uiState,
        loadingState = loadingState,
        pagerState = pagerState,
        showMineBadge = hasUserInfo,
        showImportGuide = showImportGuide,
        onFastOperationClick = { showQuickActions = true },
        onImportGuideClick = { showImportGuide = false },
        onIdentityClick = {
            model.updateUiState { copy(identitySelectionDialogState = true) }
        },
        onTabSelected = { targetTab ->
            if (currentTab != targetTab) {
                // The address book refresh is posted only when the user moves to Contacts from
                // another tab. Scrolling and identity validation below still run on every tap,
                // including a tap on the tab already shown.
                if (targetTab == MainTab.Contacts) {
                    LiveDataBus.with("refresh_address_book", Any::class.java).value = Unit
                }
            }
            scope.launch {
                ScrollToTabEffect(pagerState, targetTab)
            }
            model.sendIntent(MainIntent.ValidateUserIdentity())
        },
        onMenuClick = {
            onLaunchScan(activity, scanLauncher)
        },
    )
    // Each dismiss callback resets its own dialog field in `uiState` through a copy. A dialog's
    // visibility therefore depends only on model state, apart from the local quick-actions flag.
    MainScreenDialogs(
        uiState = uiState,
        showQuickActions = showQuickActions,
        onDismissQuickActions = { showQuickActions = false },
        onRequestPermission = onRequestPermission,
        onImportFileSelected = { selection ->
            model.sendIntent(MainIntent.FileSourceSelection(selection))
        },
        onScan = {
            onLaunchScan(activity, scanLauncher)
        },
        onDismissAvailableIdentity = { model.updateUiState { copy(availableIdentityDialogState = null) } },
        onDismissUnavailableIdentity = { model.updateUiState { copy(unavailableIdentityDialogState = null) } },
        onDismissSdkoAuthFailed = { model.updateUiState { copy(sdkoAuthFailedDialogState = false) } },
        onDismissIdentitySelection = { model.updateUiState { copy(identitySelectionDialogState = false) } },
        onCreateTeam = { model.onCreateTeam() },
        onSwitchIdentity = { model.sendIntent(MainIntent.SwitchIdentity(it)) },
        onDismissCreateTeamDenied = { model.updateUiState { copy(createTeamDeniedDialogState = false) } },
    )
}

/**
 * Registers one lifecycle-aware observer per bus channel. Each one translates a bus value into a
 * model intent, a state update or a pager move.
 */
@Composable
private fun MainScreenEventObservers(
    model: MainViewModel,
    pagerState: PagerState,
    validateIdentityEvent: LiveData<Boolean>,
    networkConnectStatusEvent: LiveData<Boolean>,
    switchTabEvent: LiveData<Int>,
    handlerScanResultEvent: LiveData<String>,
    requestSdkoAuthEvent: LiveData<Any>,
    stickyImportDocumentListEvent: LiveData<String>,
    importDocumentObserverEnabled: Boolean,
    onImportDocumentHandled: () -> Unit,
) {
    // Needed because a `LiveData` observer callback is not a coroutine, yet the tab switch below
    // is started from inside `launch`.
    val scope = rememberCoroutineScope()

    // A null value is treated as false, because the intent gets `isLatestVersion == true`.
    ObserveLifecycleAwareLiveData(
        liveData = validateIdentityEvent,
        onChanged = { isLatestVersion ->
            model.sendIntent(MainIntent.ValidateUserIdentity(isLatestVersion == true))
        },
    )

    // A null value marks the network as disconnected for the same reason.
    ObserveLifecycleAwareLiveData(
        liveData = networkConnectStatusEvent,
        onChanged = { isConnect ->
            model.updateUiState { copy(isNetworkConnected = isConnect == true) }
        },
    )

    // The bus carries a raw integer. Mapping it to a page is left to `SelectMappedTabEffect`.
    ObserveLifecycleAwareLiveData(
        liveData = switchTabEvent,
        onChanged = { targetTab ->
            scope.launch {
                SelectMappedTabEffect(
                    index = targetTab,
                    pagerState = pagerState,
                )
            }
        },
    )

    ObserveLifecycleAwareLiveData(
        liveData = handlerScanResultEvent,
        onChanged = { scanResult ->
            model.sendIntent(MainIntent.HandlerScanResult(scanResult))
        },
    )

    ObserveLifecycleAwareLiveData(
        liveData = requestSdkoAuthEvent,
        onChanged = {
            model.sendIntent(MainIntent.RequestSdkoAuthOnHotStart)
        },
    )

    // The `enabled` flag removes this observer entirely while false. Clearing the sticky value to
    // null re-triggers `onChanged`, but that null is ignored by `handleImportDocumentListEvent`.
    ObserveLifecycleAwareLiveData(
        liveData = stickyImportDocumentListEvent,
        enabled = importDocumentObserverEnabled,
        onChanged = { data: String? ->
            handleImportDocumentListEvent(
                documentUrl = data,
                clearStickyEvent = onImportDocumentHandled,
                onImport = { imagePath ->
                    DocumentDispatchers.images.import(
                        documentUrl = imagePath,
                        showLoading = { loading, content ->
                            model.updateLoadingState { copy(loading, content) }
                        },
                    )
                },
            )
        },
    )
}

@Composable
private fun MainScreenEffectCollector(
    model: MainViewModel,
    pagerState: PagerState,
    wxApi: IWXAPI,
) {
    // Collection restarts if the model, pager state or API object changes, and stops when the
    // screen leaves composition.
    LaunchedEffect(model, pagerState, wxApi) {
        model.effect.collect(
            MainEffectCollector(
                pagerState = pagerState,
                wxApi = wxApi,
            )
        )
    }
}

/**
 * Observes `liveData` only while `enabled` is true, bound to the current lifecycle owner, so
 * delivery follows the `LiveData` rule of notifying only while the owner is at least started. When
 * `enabled` turns false, the effect leaves composition and its `onDispose` removes the observer.
 */
@Composable
fun <T> ObserveLifecycleAwareLiveData(
    liveData: LiveData<T>,
    enabled: Boolean = true,
    onChanged: (T) -> Unit,
) {
    // Returning early skips the `DisposableEffect` call. Flipping `enabled` between compositions
    // therefore disposes or creates the observer.
    if (!enabled) return

    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer always calls the newest lambda. Capturing `onChanged` directly would freeze the
    // first one, because the effect is not restarted when the lambda changes.
    val currentOnChanged by rememberUpdatedState(onChanged)

    // A new lifecycle owner or `LiveData` instance disposes the old observer before a new one is
    // registered, so one observer exists per pair.
    DisposableEffect(lifecycleOwner, liveData) {
        val observer = Observer<T> { value ->
            currentOnChanged(value)
        }
        liveData.observe(lifecycleOwner, observer)
        onDispose {
            liveData.removeObserver(observer)
        }
    }
}

/**
 * Reads user info and the first-run guide flag once on entry and reports them through callbacks.
 * `rememberUpdatedState` keeps the callbacks current without restarting the effects.
 */
@Composable
private fun MainScreenBootstrapEffects(
    onUserInfoLoaded: (Boolean) -> Unit,
    onMainGuideChecked: (Boolean) -> Unit,
) {
    val currentOnUserInfoLoaded by rememberUpdatedState(onUserInfoLoaded)
    val currentOnMainGuideChecked by rememberUpdatedState(onMainGuideChecked)

    LaunchedEffect(Unit) {
        // `distinctUntilChanged` drops repeated equal user info values, so the callback runs only
        // when the value actually changes.
        UserInfoManager.userInfoLiveData.asFlow().distinctUntilChanged().collect { userInfo ->
            currentOnUserInfoLoaded(userInfo?.email == null)
        }
    }

    LaunchedEffect(Unit) {
        // The key is the user id with "main_guide" appended, so each user has a separate guide
        // flag in the same preferences file.
        val preferenceKey = "${UserInfoManager.getUserId()}main_guide"
        val sharedPreferences = AppHelper.createSharedPreferences()
        val hasPreference = sharedPreferences.contains(preferenceKey)
        // A missing key or a stored null both count as first time and show the guide. Only a
        // stored false hides it. For example, a user whose key holds false gets `isFirstGuide`
        // false.
        val isFirstGuide = if (hasPreference) {
            sharedPreferences.all[preferenceKey] as Boolean? ?: true
        } else {
            true
        }
        currentOnMainGuideChecked(isFirstGuide)
    }
}

/**
 * Lays out the pager, the floating button and the guide overlay in a box that takes the remaining
 * height. The navigation bar sits below it.
 */
@Composable
private fun MainScreenContent(
    tabs: List<MainTab>,
    tab: MainTab,
    uiState: MainUiState,
    loadingState: LoadingState,
    pagerState: PagerState,
    showMineBadge: Boolean,
    showImportGuide: Boolean,
    onFastOperationClick: () -> Unit,
    onImportGuideClick: () -> Unit,
    onIdentityClick: () -> Unit,
    onTabSelected: (MainTab) -> Unit,
    onMenuClick: () -> Unit,
) {
    ScaffoldScreen(
        topBar = MainTopBar,
        state = loadingState,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            // User swiping is disabled, so pages change only through programmatic scrolling. Up to
            // two pages on each side stay composed, which keeps off-screen tabs alive.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = 2,
                verticalAlignment = Alignment.Top,
                userScrollEnabled = false,
            ) { page ->
                MainPagerContent(
                    tab = tabs[page],
                    uiState = uiState,
                    onIdentityClick = onIdentityClick,
                    onMenuClick = onMenuClick,
                )
            }

            // The quick-action button is anchored to the bottom end of the pager area and only
            // raises the local sheet flag.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp)
                    .size(74.dp)
                    .ofButton(onClick = {
                        onFastOperationClick()
                    }), contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.icon_fast_operation),
                    contentDescription = null,
                    modifier = Modifier.size(74.dp)
                )
            }

            // Declared last in the box, so the guide is drawn above the pager and the button.
            ImportFileGuide(showImportGuide, onImportGuideClick)
        }

        MainNavigationBar(
            tabs = tabs,
            selectedTab = tab,
            showMineBadge = showMineBadge,
            onTabSelected = onTabSelected,
        )
    }
}

@Composable
internal fun MainPagerContent(
    tab: MainTab,
    uiState: MainUiState,
    onIdentityClick: () -> Unit,
    onMenuClick: () -> Unit,
) {
    // Picks the page body for a tab. All pages share the same identity and network flags from
    // `uiState`.
    when (tab) {
        MainTab.Sign -> {
            FilesScreen(
                identity = uiState.userIdentity,
                networkOk = uiState.isNetworkConnected,
                identitySelector = {
                    IdentitySelector(
                        identity = uiState.userIdentity,
                        onShowIdentitySelectionDialogRequest = onIdentityClick,
                    )
                },
            )
        }

        MainTab.Contacts -> DirectoryScreen(
            identity = uiState.userIdentity,
            isNetworkConnected = uiState.isNetworkConnected,
            onMenuClick = onMenuClick,
        )

        // The Mine page gets `showScan` only while the network is reported as disconnected.
        MainTab.Mine -> MineScreen(
            identity = uiState.userIdentity,
            showScan = !uiState.isNetworkConnected,
            onLaunchScan = onMenuClick,
        )
    }
}

@Composable
private fun MainNavigationBar(
    tabs: List<MainTab>,
    selectedTab: MainTab,
    showMineBadge: Boolean,
    onTabSelected: (MainTab) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .background(Color.White)
            .padding(horizontal = 32.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Items follow the enum order. The selected item is the one equal to the pager-derived
        // tab, and only the Mine item can show the badge.
        tabs.forEach { tab ->
            MainNavigationItem(
                iconResId = tab.iconResId,
                label = tab.text,
                selected = selectedTab == tab,
                showBadge = tab == MainTab.Mine && showMineBadge,
                onClick = { onTabSelected(tab) },
            )
        }
    }
}

@Composable
private fun MainNavigationItem(
    iconResId: Int,
    label: String,
    selected: Boolean,
    showBadge: Boolean = false,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .size(width = 44.dp, height = 54.dp)
            .ofButton(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.size(28.dp),
        ) {
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = if (selected) Theme.color.primary else Theme.color.basicText,
            )
            // The badge is drawn inside the 28dp icon box at its top end, so it overlaps the icon
            // corner.
            if (showBadge) {
                Badge(
                    modifier = Modifier
                        .align(alignment = Alignment.TopEnd)
                        .size(size = 10.dp),
                    containerColor = Theme.color.primary,
                )
            }
        }
        Text(
            text = label,
            style = if (selected) {
                Theme.typography.fontSize10.copy(
                    color = Theme.color.primary,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 10.sp,
                )
            } else {
                Theme.typography.fontSize10.copy(
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 10.sp,
                )
            }
        )
    }
}

/**
 * Every dialog is always composed and decides its own visibility from the state it is given, so no
 * dialog is shown conditionally here.
 */
@Composable
private fun MainScreenDialogs(
    uiState: MainUiState,
    showQuickActions: Boolean,
    onDismissQuickActions: () -> Unit,
    onRequestPermission: (List<String>, () -> Unit) -> Unit,
    onImportFileSelected: (ImportFileSelection) -> Unit,
    onScan: () -> Unit,
    onDismissAvailableIdentity: () -> Unit,
    onDismissUnavailableIdentity: () -> Unit,
    onDismissSdkoAuthFailed: () -> Unit,
    onDismissIdentitySelection: () -> Unit,
    onCreateTeam: () -> Unit,
    onSwitchIdentity: (AccountIdentity) -> Unit,
    onDismissCreateTeamDenied: () -> Unit,
) {
    QuickActionsSheet(
        show = showQuickActions,
        onDismissRequest = onDismissQuickActions,
        onRequestPermission = onRequestPermission,
        onImportFileSelected = onImportFileSelected,
        onScan = onScan,
    )

    AvailableIdentityDialog(
        state = uiState.availableIdentityDialogState,
        onDismiss = onDismissAvailableIdentity,
        onSwitchIdentity = onSwitchIdentity,
    )

    UnavailableIdentityDialog(
        state = uiState.unavailableIdentityDialogState,
        onDismiss = onDismissUnavailableIdentity,
        onSwitchIdentity = onSwitchIdentity,
    )

    SdkoAuthFailedDialog(
        state = uiState.sdkoAuthFailedDialogState,
        onDismiss = onDismissSdkoAuthFailed,
    )

    IdentitySelectionDialog(
        state = uiState.identitySelectionDialogState,
        currentIdentity = uiState.userIdentity,
        onDismiss = onDismissIdentitySelection,
        onCreateTeam = onCreateTeam,
        onSwitchIdentity = onSwitchIdentity,
    )

    CreateTeamDeniedDialog(
        state = uiState.createTeamDeniedDialogState,
        onDismiss = onDismissCreateTeamDenied,
    )
}

@Composable
private fun MainScreenBackHandler(
    onExit: () -> Unit,
) {
    // Starts at 0, so the first press is always more than the interval after it and only shows the
    // toast.
    val lastBackPressTime = remember { mutableLongStateOf(0L) }
    BackHandler(
        onBack = {
            val currentTime = System.currentTimeMillis()
            if (shouldExitMainScreen(
                    currentTime = currentTime,
                    lastBackPressTime = lastBackPressTime.longValue,
                )
            ) {
                // A second press within the interval exits. For example, presses at 10000 and
                // 11500 ms differ by 1500, which is under 2000.
                onExit()
            } else {
                // A late press restarts the window. A press at 12500 after one at 10000 differs by
                // 2500, so it records 12500 and warns again.
                lastBackPressTime.longValue = currentTime
                TipsToast.warnings.show("再按一次返回键退出APP")
            }
        }
    )
}

// 监听选择的文件列表
fun handleImportDocumentListEvent(
    documentUrl: String?,
    clearStickyEvent: () -> Unit,
    onImport: (String) -> Unit,
) {
    // Null or empty values are ignored, including the null written by the clear itself.
    if (!documentUrl.isNullOrEmpty()) {
        // The sticky value is cleared before importing, so a re-delivery during the import does
        // not start it twice.
        clearStickyEvent()
        onImport(documentUrl)
    }
}

private fun onLaunchScan(
    activity: Activity?,
    launcher: ActivityResultLauncher<Intent>,
) {
    // Builds the zxing scan intent with sound on, two integer extras and the custom `ScanActivity`
    // as the capture screen. The result comes back to the launcher callback in `MainScreen`.
    val integrator = IntentIntegrator(activity)
    integrator.setBeepEnabled(true)
    integrator.addExtra("type", 0)
    integrator.addExtra("from_type", 0)
    //  Android扫描库，使用自定义的扫描界面
    integrator.setCaptureActivity(ScanActivity::class.java)
    val scanIntent = integrator.createScanIntent()
    launcher.launch(scanIntent)
}

/**
 * Window for the double-back-press exit, in milliseconds.
 */
private const val EXIT_APP_INTERVAL_MILLIS = 2_000L

internal fun resolveCurrentMainTab(
    currentPage: Int,
    tabs: List<MainTab>,
): MainTab {
    // `getOrNull` keeps an invalid page index from throwing. For example, page 5 with fewer tabs
    // resolves to `MainTab.Sign`.
    return tabs.getOrNull(currentPage) ?: MainTab.Sign
}

internal fun shouldExitMainScreen(
    currentTime: Long,
    lastBackPressTime: Long,
): Boolean {
    // Strictly less than the interval, so a gap of exactly 2000 ms does not exit.
    return currentTime - lastBackPressTime < EXIT_APP_INTERVAL_MILLIS
}
