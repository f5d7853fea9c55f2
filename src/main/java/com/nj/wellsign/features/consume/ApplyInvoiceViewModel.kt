/*
 * Drives the apply-invoice screen. handleIntent routes each UI intent to a coroutine started with
 * launchSafely. Each coroutine calls ConsumeRepository, then writes the result into
 * ApplyInvoiceUiState or emits a one-shot ApplyInvoiceEffect. The state holds a paged list of
 * issued invoices used as templates, fetched ten per page, plus currentPage, hasMore, isEmpty and
 * per-item isSelected flags. Init and refresh load page 0 and select the first item, load-more
 * appends the next page, and delete drops an item locally after the server call.
 */
package com.nj.wellsign.features.consume

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ConsumeRepository
import com.nj.wellsign.core.basic.MviViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.king.ultraswiperefresh.UltraSwipeRefreshState

@HiltViewModel
class ApplyInvoiceViewModel @Inject constructor(
    private val repo: ConsumeRepository
) : MviViewModel<ApplyInvoiceUiState, ApplyInvoiceIntent, ApplyInvoiceEffect>(ApplyInvoiceUiState()) {

    /**
     * 申请发票
     */
    private fun applyInvoice(request: ApplyInvoiceRequest) = launchSafely {
        // The toast and the Back effect follow this call in the same coroutine body, so they are
        // reached only if it returns without throwing.
        repo.applyInvoice(request)
        TipsToast.success.show("发票申请成功、预计2-3个工作日推送发票到邮箱")
        setEffect(ApplyInvoiceEffect.Back)
    }

    /**
     * 初始化发票信息列表
     */
    private fun initApplyInvoiceUiState(teamId: String?) = launchSafely {
        val result = repo.getIssuedInvoiceList(teamId, 1, 0, 10)
        // With no invoices the coroutine stops here, so items, hasMore and isEmpty keep their
        // previous values.
        val first = result.invoiceList.firstOrNull() ?: return@launchSafely
        // The first invoice is handed to the UI as the template before the list state is written.
        setEffect(ApplyInvoiceEffect.UseTemplate(first))
        // hasMore compares the server total with this page's size; for example, 25 total against
        // 10 loaded gives true.
        val newState = uiState.value.copy(
            items = result.invoiceList.mapIndexed { index, invoice ->
                invoice.copy(
                    isSelected = index == 0 // 默认选中第一个
                )
            },
            hasMore = result.totalElements > result.invoiceList.size,
            currentPage = 0,
            isEmpty = result.invoiceList.isEmpty()
        )
        updateUiState { newState }
    }


    private fun loadMoreTemplateInvoices(teamId: String?, refreshState: UltraSwipeRefreshState?) =
        launchSafely(onFinally = {
            refreshState?.isLoading = false
        }) {
            refreshState?.isLoading = true
            // Pages count from 0, so the first load-more after init requests page 1.
            val nextPage = uiState.value.currentPage + 1
            val result = repo.getIssuedInvoiceList(teamId, 1, nextPage, 10)
            // hasMore checks the accumulated list. With 25 total, pages of 10, 10 and 5 give sizes
            // 20 and then 25, so hasMore turns false on the third page.
            val list = uiState.value.items + result.invoiceList
            // Selection flags and isEmpty are carried over unchanged from the current state.
            val newState = uiState.value.copy(
                items = list, hasMore = result.totalElements > list.size, currentPage = nextPage
            )
            updateUiState { newState }
            refreshState?.isLoading = false
        }

    private fun refreshTemplateInvoices(teamId: String?, refreshState: UltraSwipeRefreshState?) =
        launchSafely(onFinally = {
            refreshState?.isRefreshing = false
        }) {
            refreshState?.isRefreshing = true

            // Unlike init, refresh emits no UseTemplate effect and always writes isEmpty, so an
            // empty result clears the list.
            val result = repo.getIssuedInvoiceList(teamId, 1, 0, 10)
            val newState = uiState.value.copy(
                items = result.invoiceList.mapIndexed { index, invoice ->
                    invoice.copy(
                        isSelected = index == 0 // 默认选中第一个
                    )
                },
                hasMore = result.totalElements > result.invoiceList.size,
                currentPage = 0,
                isEmpty = result.invoiceList.isEmpty()
            )
            updateUiState { newState }
            refreshState?.isRefreshing = false
        }

    fun deleteTemplateInvoice(template: Invoice) = launchSafely {
        repo.deleteInvoiceTemplate(template.id)
        TipsToast.success.show("删除成功")
        // Removal happens locally once the server delete returns. currentPage and hasMore are not
        // recomputed, and if the removed item was selected, no other item becomes selected.
        val remaining = uiState.value.items.filter { it.id != template.id }
        updateUiState {
            copy(
                items = remaining, isEmpty = remaining.isEmpty()
            )
        }
    }

    /**
     * Toggles the tapped item and clears every other one, so at most one item stays selected;
     * tapping the selected item leaves none selected.
     */
    fun onTemplateInvoiceSelectStateChanged(template: Invoice) {
        val updated = uiState.value.items.map {
            if (template.id == it.id) {
                it.copy(
                    isSelected = !it.isSelected
                )
            } else {
                it.copy(
                    isSelected = false
                )
            }
        }
        updateUiState { copy(items = updated) }
    }

    override fun handleIntent(intent: ApplyInvoiceIntent) {
        when (intent) {
            is ApplyInvoiceIntent.Init -> {
                initApplyInvoiceUiState(intent.teamId)
            }

            is ApplyInvoiceIntent.ApplyInvoice -> {
                applyInvoice(intent.request)
            }

            is ApplyInvoiceIntent.RefreshTemplateInvoices -> {
                refreshTemplateInvoices(intent.teamId, intent.state)
            }

            is ApplyInvoiceIntent.LoadMoreTemplateInvoices -> {
                loadMoreTemplateInvoices(intent.teamId, intent.state)
            }

            is ApplyInvoiceIntent.TemplateInvoiceSelected -> {
                // Only emits UseTemplate; the isSelected flags change solely through
                // onTemplateInvoiceSelectStateChanged.
                setEffect(ApplyInvoiceEffect.UseTemplate(intent.template))
            }

            is ApplyInvoiceIntent.DeleteTemplateInvoice -> {
                deleteTemplateInvoice(intent.template)
            }
        }
    }

}
