/*
 * Shows two reader confirmation dialogs, each driven by a nullable field of ReaderUiState that
 * serves as both the visibility flag and the object to delete. Either button clears that field
 * through updateUiState, which hides the dialog on the next composition. The confirm button then
 * passes the captured object to the caller's callback, which does the actual deletion.
 */
package com.nj.wellsign.sdko.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.GraphicsImage

@Composable
fun <T : ReaderFileState> DeleteSameRootImageDialog(
    state: ReaderUiState<T>,
    model: ReaderViewModel<T>,
    onDeleteSameRootImage: (GraphicsImage) -> Unit
) {
    // While the field is null nothing is composed, so setting it elsewhere is what opens the
    // dialog.
    val item = state.showDeleteSameRootImageDialog ?: return

    // Image types 1 and 2 are seals, 4 is a signature; other images count as signatures only with a template id
    val title = when (item.imageType) {
        1, 2 -> "印章"
        4 -> "签名"
        else -> if (item.tmplId.isNullOrEmpty()) "图片" else "签名"
    }

    // Button lambdas are remembered per key, so a new item or callback yields fresh lambdas rather
    // than ones holding a stale item.
    ConfirmationDialog(
        titleText = "重复对象删除",
        contentText = "当前${title}有重复副本将同时删除，确认一起删除吗？",
        config = ConfirmationDialogDefaults.config.copy(
            positiveText = "删除"
        ),
        onNegativeClick = remember(model) {
            {
                model.updateUiState {
                    it.copy(
                        showDeleteSameRootImageDialog = null
                    )
                }
            }
        },
        onPositiveClick = remember(model, onDeleteSameRootImage, item) {
            {
                // State is cleared before the callback runs; the item was captured earlier, so the
                // callback still receives it even though the field is now null.
                model.updateUiState {
                    it.copy(
                        showDeleteSameRootImageDialog = null
                    )
                }
                onDeleteSameRootImage(item)
            }
        }
    )
}

@Composable
fun <T : ReaderFileState> DeleteServerSavedSignObjectDialog(
    uiState: ReaderUiState<T>,
    viewModel: ReaderViewModel<T>,
    onDeleteServerSavedObject: (GraphicsControlPoint) -> Unit
) {
    // Same pattern as above: a null field means no dialog, and the confirm lambda keeps the point
    // captured here after the field is cleared.
    val item = uiState.showDeleteServerSavedSignObjectDialog ?: return

    ConfirmationDialog(
        titleText = "删除签名",
        contentText = "签名删除后将不可恢复，确认删除签名？",
        onNegativeClick = remember(viewModel) {
            {
                viewModel.updateUiState {
                    it.copy(
                        showDeleteServerSavedSignObjectDialog = null
                    )
                }
            }
        },
        onPositiveClick = remember(onDeleteServerSavedObject, viewModel, item) {
            {
                viewModel.updateUiState {
                    it.copy(
                        showDeleteServerSavedSignObjectDialog = null
                    )
                }
                onDeleteServerSavedObject(item)
            }
        }
    )
}
