/*
 * Shows a pull-to-refresh, paged list of attachments that the user can tick one by one or all at
 * once, and exports the ticked ones. The view model's attachment LiveData holds all selection
 * state: clicks flip each item's isSelected flag, then notifyCheckStatusChanged rebuilds the
 * select-all toggle, the titles and the export button from that list. Export sends the selected
 * object ids to the finished-document dispatcher; on success, one file opens a single-file sheet
 * and several open a merged sheet through ExportViewModel. setupViews needs init to have created
 * the adapter first.
 */
package com.nj.wellsign.features.main.directory.ov

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.vertical
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.setLeftIcon
import com.jallavio.framework.titlebar.setLeftTitle
import com.jallavio.framework.titlebar.setTitle
import com.nj.wellsign.R
import com.nj.wellsign.common.ov.EmptyView
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.databinding.ActivityTeamMemberFileSelectorBinding
import com.nj.wellsign.features.export.ExportComposable
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.thirdparty.parse.Attachment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TeamMemberFileSelectorActivity :
    Hilt_TeamMemberFileSelectorActivity<ActivityTeamMemberFileSelectorBinding>(),
    BaseQuickAdapter.OnItemClickListener {
    // View model shared through the "TeamMemberFileViewModel" store
    private val viewModel: TeamMemberFileViewModel by run {
        // Reuses the store already kept under this key, or creates and keeps a new one, so every
        // screen that looks up the same key gets view models from one ViewModelStore.
        val store: VMStore
        if (vMStores.keys.contains("TeamMemberFileViewModel")) {
            store = vMStores["TeamMemberFileViewModel"]!!
        } else {
            store = VMStore()
            vMStores["TeamMemberFileViewModel"] = store
        }
        store.register(this)
        // The view model is created on first access, inside the shared store, by
        // NewInstanceFactory, so TeamMemberFileViewModel needs a no-argument constructor.
        ViewModelLazy(
            TeamMemberFileViewModel::class,
            { store.viewModelStore },
            { ViewModelProvider.NewInstanceFactory() }
        )
    }
    private lateinit var adapter: TeamMemberFileSelectorAdapter
    /**
     * True when the list is empty or every item is selected; onLeftClick reads it to choose which
     * way to toggle.
     */
    private var allChecked = false

    private val exportViewModel by viewModels<ExportViewModel>()

    override fun init() {
        adapter = TeamMemberFileSelectorAdapter()
        adapter.setEmptyView(EmptyView.generateLeftEmptyView(this))
        adapter.setOnItemClickListener(this)
        // Each emitted list replaces the adapter data, and the title bar and export button are
        // recomputed from it.
        viewModel.attachmentListLiveData.observe(this) {
            adapter.setNewData(it)
            notifyCheckStatusChanged()
        }
    }

    override fun loadData() {
        refreshData(mBinding.refreshLayout)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The position indexes the view model's list, which is the same list the adapter was
        // given; getOrNull ignores positions out of range, and only the clicked row is redrawn.
        viewModel.attachmentListLiveData.value?.getOrNull(position)?.let {
            it.isSelected = !it.isSelected
            this.adapter.notifyItemChanged(position)
            notifyCheckStatusChanged()
        }
    }

    override fun onLeftClick(titleBar: TitleBar) {
        // Every item gets the opposite of allChecked: with 3 of 5 selected, allChecked is false,
        // so all 5 become selected.
        viewModel.attachmentListLiveData.value?.forEach { it.isSelected = !allChecked }
        // Changing the items alone notifies nobody; assigning the same list again makes the
        // observer redraw the list and recompute the header.
        viewModel.attachmentListLiveData.value = viewModel.attachmentListLiveData.value
    }

    override fun onRightClick(titleBar: TitleBar) {
        finish()
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)

        mBinding.refreshLayout.setOnRefreshListener { refreshLayout -> refreshData(refreshLayout) }
        mBinding.refreshLayout.setOnLoadMoreListener { refreshLayout -> loadMoreData(refreshLayout) }
        mBinding.refreshLayout.setEnableLoadMore(true)
        mBinding.recyclerView
            .vertical()
            .adapter(adapter)
            .lineDecorate(
                lineColor = Color.parseColor("#FFDCDCDC"),
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50f,
                    Resources.getSystem().displayMetrics
                )
            )

        mBinding.tvExportFile.radius(8).onClick { exportFile() }

        mBinding.exportComposable.apply {
            setContent {
                // A finished export reloads the list through a full refresh.
                ExportComposable(
                    exportViewModel,
                    onSucceed = { loadData() }
                )
            }
        }
    }

    private fun exportFile() {
        val user = IdentityManager.getIdentity()

        // The selection is taken once here, so the result handler works on the same attachments
        // that were processed.
        val documents = getSelectedAttachments()
        DocumentDispatchers.getFinished().process(
            documents.map { it.objectId },
            showLoading = this::showLoading,
            identity = user
        ) {
            exportFileResult(documents, it)
        }
    }

    private fun exportFileResult(documents: List<Attachment>, result: Boolean) {
        // A failed run shows no export sheet.
        if (!result) {
            return
        }
        if (documents.size == 1) {
            val info = documents.first()
            // The single-file sheet needs the matching entry from fileListLiveData; without one,
            // nothing is shown.
            val file = viewModel.fileListLiveData.value?.firstOrNull {
                it.objectId == info.objectId
            } ?: return
            exportViewModel.updateUiState {
                copy(exportSheetState = ExportContent.SingleFile(file, info, info.caSigned))
            }
        } else {
            exportViewModel.updateUiState {
                copy(exportSheetState = ExportContent.MergedFiles(documents))
            }
        }
    }

    private fun getSelectedAttachments() =
        viewModel.attachmentListLiveData.value?.filter { it.isSelected } ?: emptyList()

    private fun loadMoreData(refreshLayout: RefreshLayout) {
        viewModel.loadMore(refreshLayout)
    }

    private fun notifyCheckStatusChanged() {
        // An empty list counts as all checked, and a null list as not checked.
        allChecked = viewModel.attachmentListLiveData.value?.let { list -> list.isEmpty() || list.all { it.isSelected } } ?: false
        mBinding.titleBar.apply {
            setLeftTitle(if (allChecked) "取消全选" else "全选")
            setLeftIcon(
                if (allChecked) {
                    R.drawable.ic_check_box_on_v3
                } else {
                    R.drawable.ic_check_box_off_v3
                }
            )
        }
        val selectedAttachments = getSelectedAttachments()
        // A null downLoadPermit counts as not allowed, so one such selected item disables export
        // for the whole selection.
        val allCanExport = selectedAttachments.all { it.downLoadPermit == true }
        mBinding.tvExportFile.setClickDisabled(selectedAttachments.isEmpty() || !allCanExport)
        // With 2 items selected the button reads "导出文件(2)" and the title reads "已选(2)".
        mBinding.tvExportFile.text =
            if (selectedAttachments.isEmpty()) "导出文件" else "导出文件(${selectedAttachments.size})"

        mBinding.titleBar.setTitle(
            if (selectedAttachments.isEmpty()) "已完成" else "已选(${selectedAttachments.size})"
        )
    }

    private fun refreshData(refreshLayout: RefreshLayout) {
        viewModel.refresh(refreshLayout)
    }

}
