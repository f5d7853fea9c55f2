/*
 * ExportComposable hosts the export UI for one ExportViewModel. It draws the sheets and dialogs
 * from uiState, and dismissing them writes back through viewModel.updateUiState by clearing the
 * nullable field that made each one visible. One LaunchedEffect collects the view model's effect
 * flow and turns each effect into a platform action (file picker, print, share, album save) or a
 * caller callback. The picker's result goes back into viewModel.saveFileToLocal, so a local save
 * starts in the view model, passes through the system picker and ends in the view model again.
 */
package com.nj.wellsign.features.export

import android.content.Context
import android.print.PrintManager
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.LoadingDialog
import com.nj.wellsign.core.component.realnamesign.RealNameSignAuthDialog
import com.nj.wellsign.core.extension.printFile
import com.nj.wellsign.core.utils.ov.ShareUtil
import com.nj.wellsign.features.consume.DeductionSheet
import com.nj.wellsign.features.export.ov.SaveToAlbumActivity
import com.nj.wellsign.features.pdfeditor.ov.verifyPwd
import com.nj.wellsign.features.reader.presentation.component.ExportSelectionSheet

@Composable
fun ExportComposable(
    viewModel: ExportViewModel,
    onSelectionDismiss: () -> Unit = {},
    onSelectionConfirm: () -> Unit = {},
    onSucceed: () -> Unit = {}
) {
    val context = LocalContext.current
    // Null when the host is not a FragmentActivity; it is passed to verifyPwd as is.
    val activity = LocalActivity.current as? FragmentActivity
    // Remembered so the system service is looked up once; if the cast fails this is null and the
    // print effect does nothing because of the safe call.
    val printManager = remember {
        context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
    }

    val uiState by viewModel.uiState.collectAsState()

    // Held locally rather than in uiState, so only this composable controls the reminder's
    // visibility.
    val showContactShareReminder = remember { mutableStateOf(false) }

    // 保存到本地目录
    val saveToLocal = remember { SaveToLocal() }
    val saveLauncher =
        rememberLauncherForActivityResult(saveToLocal) {
            viewModel.saveFileToLocal(context, it)
        }

    // Keyed on Unit, so collection starts once and runs while this composable stays in
    // composition.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is ExportEffect.SaveToLocal -> saveLauncher.launch(effect.request)
                is ExportEffect.Succeed -> onSucceed()
                is ExportEffect.ContactShareSuccessReminder -> showContactShareReminder.value = true

                // 打印：Android 原生打印（PrintManager）
                is ExportEffect.RequestPrinter -> {
                    // 暂不支持打印加密文件：检查附件密码
                    if (effect.attachment.pwd?.isNotEmpty() == true) {
                        TipsToast.errors.show("暂不支持打印加密文件")
                        // Returning from the collect lambda ends handling of this effect only, and
                        // collection goes on with the next one.
                        return@collect
                    }


                    printManager?.printFile(effect.attachment.fileName, effect.attachment.localUrl)
                }

                // 分享到外部应用
                is ExportEffect.ShareToExternalApps -> {
                    ShareUtil.shareFile(
                        context,
                        effect.attachment.fileName,
                        effect.attachment.localUrl,
                        effect.packageName
                    )
                }

                is ExportEffect.SaveSaveToGalleryVerification -> {
                    effect.parseObject.verifyPwd(activity) {
                        // The password is copied onto the attachment before the activity starts,
                        // so SaveToAlbumActivity receives the verified value.
                        effect.attachment.pwd = effect.parseObject.getString("pwd")
                        SaveToAlbumActivity.start(
                            effect.attachment.localUrl,
                            effect.attachment.pwd
                        )
                    }
                }
            }
        }
    }

    LoadingDialog(state = viewModel.loadingState.collectAsStateWithLifecycle().value)

    ExportSelectionSheet(
        uiState = uiState,
        viewModel = viewModel,
        onExportCurrentFile = onSelectionDismiss,
        onExportUnionFile = onSelectionConfirm
    )

    ExportSheet(uiState, viewModel)

    ForceRealNameOfTeamSealDialog(uiState, viewModel)

    // The dialog is visible while a callback is stored; a slide dismiss runs that callback with
    // the code first and then clears it.
    RealNameSignAuthDialog(
        visible = uiState.showRealNameSignAuthDialog != null,
        onDismiss = { viewModel.updateUiState { it.copy(showRealNameSignAuthDialog = null) } },
        onSlideDismiss = { code ->
            uiState.showRealNameSignAuthDialog?.invoke(code)
            viewModel.updateUiState { it.copy(showRealNameSignAuthDialog = null) }
        }
    )

    // A null showDeductionSheet hides the sheet, and dismissing resets it to null.
    DeductionSheet(
        state = uiState.showDeductionSheet,
        onDismissRequest = { viewModel.updateUiState { it.copy(showDeductionSheet = null) } }
    )

    ScannerExportSelectionSheet(uiState, viewModel)

    // 联系人分享成功提醒
    ContactShareSuccessReminderDialog(
        isVisible = showContactShareReminder.value,
        onDismissRequest = { showContactShareReminder.value = false }
    )
}
