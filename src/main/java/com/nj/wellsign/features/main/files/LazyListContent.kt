/*
 * Shows the finished-file selection list as a lazy column. drawScreen opens the column on the held
 * list state and hands its scope to buildList, which turns each pagination item into one row.
 * Labels, attachments and file cards each get their own composable, and taps on attachments and
 * cards go to the view model's onItemSelectChange. A paging footer ends any non-empty list.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.paging.PagingConfig
import com.nj.wellsign.core.component.paging.PagingListFooter

class LazyListContent(private val listState: LazyListState, private val state: FinishedFileSelectionUiState, private val model: FinishedFileSelectionViewModel, private val config: PagingConfig) {
    @Composable
    fun drawScreen() {
        LazyColumn(modifier = Modifier.fillMaxWidth(), state = listState) {
            buildList(this@LazyListContent.state, model, config, this)
        }
    }

    private fun buildList(
        state: FinishedFileSelectionUiState,
        model: FinishedFileSelectionViewModel,
        config: PagingConfig,
        lazyColumn: LazyListScope,
    ) {
        // An empty pagination state emits one blank item and no footer.
        if (state.paginationState.isEmpty) {
            lazyColumn.item { }
        } else {
            state.paginationState.items.forEach { item ->
                when (item) {
                    is FinishedFileSelectionState.SelectionLabel -> {
                        // Labels get no key, so they are placed by index.
                        lazyColumn.item {
                            FinishedSignFileLabel(item.label)
                        }
                    }

                    is FinishedFileSelectionState.SelectionAttachment -> {
                        // The att_ prefix keeps attachment keys apart from file keys, since
                        // Compose rejects duplicate keys in one list. For example, objectId a1,
                        // sequenceId 2 and createdAt 1000 ms give att_a1_2_1000. A null createdAt
                        // puts the text null in the key.
                        val key = "att_${item.attachment.objectId}_${item.attachment.sequenceId}_${item.attachment.createdAt?.time}"
                        lazyColumn.item(key = key) {
                            FinishedFileSelectionItem(item) {
                                model.onItemSelectChange(item)
                            }
                        }
                    }

                    is FinishedFileSelectionState.SelectionFile -> {
                        // File keys combine objectId and creation time in milliseconds.
                        val key = "${item.parseObject.objectId}_${item.parseObject.createdAt?.time}"
                        lazyColumn.item(key = key) {
                            FinishedCardSelectionItem(item) {
                                model.onItemSelectChange(item)
                            }
                            // The spacer sits inside the card's item, so the gap scrolls and is
                            // removed together with the card.
                            Spacer(Modifier.height(16.dp))
                        }
                    }
                }
            }
            // The footer is added after every item.
            lazyColumn.item {
                PagingListFooter(Modifier, state.paginationState, config)
            }
        }
    }
}
