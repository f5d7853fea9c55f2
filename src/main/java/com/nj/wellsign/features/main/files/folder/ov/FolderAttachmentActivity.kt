/*
 * Shows one folder's attachments as a selectable list and offers sign, export, move and delete
 * actions on the selected items. The attachment list LiveData in the view model holds the
 * selection state. Clicks flip each item's isSelected flag and then reassign the same list, which
 * runs notifyDataSetChanged. That method redraws the adapter, the select-all title and the
 * selected count, and enables or disables the four action bars. Export first sends the selected
 * ids through the finished-document dispatcher, then hands a sheet state to ExportViewModel, which
 * the Compose ExportComposable renders.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.colorSpan
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.vertical
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.getTitleView
import com.jallavio.framework.titlebar.setLeftTitle
import com.nj.wellsign.common.ov.Empty
import com.nj.wellsign.common.ov.HaoQianFooter
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.databinding.ActivityFolderAttachmentBinding
import com.nj.wellsign.features.export.ExportComposable
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.settings.ov.IDialogService
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.parse.ParseObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.jallavio.framework.titlebar.ITitleBarClickListener

class FolderAttachmentActivity : Hilt_FolderAttachmentActivity<ActivityFolderAttachmentBinding>(),
    ITitleBarClickListener, IDialogService, OnLoadMoreListener {

    companion object {
        private const val FOLDER_ID_KEY = "folder_id"
        /**
         * The folder id goes in as an intent extra; init reads it with !!, so starting this screen
         * any other way throws.
         */
        fun start(folderId: String) {
            startActivityCompat(FolderAttachmentActivity::class.java) {
                it.putExtra(FOLDER_ID_KEY, folderId)
            }
        }
    }

    private val viewModel by viewModels<FoldersViewModel>()
    private val exportViewModel by viewModels<ExportViewModel>()
    /**
     * True only when the list is non-empty and every item is selected; it sets the left title text
     * and decides which way onLeftClick toggles.
     */
    private val allCheckedLiveData = MutableLiveData(false)
    private lateinit var folderId: String
    private lateinit var adapter: FolderAttachmentAdapter

    private fun deleteFile() {
        showDeleteFileDialog { viewModel.deleteFolderAttachments(getSelectedAttachments()) }
    }

    private fun exportFile() {
        val attachments = getSelectedAttachments()

        // Personal identities pass a null identity to the dispatcher; any other identity passes
        // its own value.
        val oid = IdentityManager.run { if (isPersonalIdentity()) null else getIdentity() }
        val docIds = attachments.map(Attachment::objectId)
        // 先处理已完成的文档，处理通过后再导出
        DocumentDispatchers.getFinished()
            .process(docIds, showLoading = ::showLoading, identity = oid) continuation@{ noFinished ->
                if (!noFinished) return@continuation
                // A single file needs its ParseObject from the current folder's "children"
                // property, matched by objectId; if the folder, the children or the match is
                // missing, the export stops without any message.
                if (attachments.size == 1) {
                    val attachment = attachments.first()
                    val currentFolder = viewModel.currentFolderLiveData.value ?: return@continuation
                    val children = currentFolder.getAdditionalProperty("children") as List<*>?
                        ?: return@continuation
                    val start =
                        children.firstOrNull { (it as ParseObject).objectId == attachment.objectId } as ParseObject?
                            ?: return@continuation
                    val file = ExportContent.SingleFile(
                        fileObject = start,
                        attachment = attachment,
                        realNameState = attachment.caSigned
                    )
                    exportViewModel.updateUiState { copy(exportSheetState = file) }
                } else {
                    // Two or more selected attachments are exported together as one merged export.
                    val merged = ExportContent.MergedFiles(attachments)
                    exportViewModel.updateUiState { copy(exportSheetState = merged) }
                }
            }
    }

    private fun getSelectedAttachments(): List<Attachment> {
        // Returns an empty list while the LiveData has no value, so the actions get no items.
        return viewModel.attachmentListLiveData.value?.filter(Attachment::isSelected) ?: emptyList()
    }

    override fun init() {
        folderId = intent.getStringExtra(FOLDER_ID_KEY)!!
        adapter = FolderAttachmentAdapter(isSelectMode = true)
        adapter.setEmptyView(Empty.get(this, "文件夹为空", ""))
        adapter.setOnItemClickListener { adapter, view, position ->
            onAttachmentItemClick(adapter, view, position)
        }
        // Each reassignment of the list value, including those made after toggling a selection,
        // comes back here and redraws the whole screen state.
        viewModel.attachmentListLiveData.observe(this, ::notifyDataSetChanged)
        // A sign-finished event on the bus reloads the folder so the list shows the new document
        // states.
        LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java)
            .observe(this) { viewModel.loadFolderData() }
        allCheckedLiveData.observe(this) { checkAll ->
            mBinding.titleBar.setLeftTitle(if (checkAll) "取消全选" else "全选")
        }
        viewModel.loadCurrentFolder(folderId)
    }

    fun notifyDataSetChanged(attachments: List<Attachment>?) {
        adapter.setNewData(attachments)
        // For example, an empty list gives false and the title shows "全选"; three items that are
        // all selected give true.
        allCheckedLiveData.value = attachments?.run { isNotEmpty() && all(Attachment::isSelected) } ?: false
        val selectedAttachments = attachments?.filter(Attachment::isSelected) ?: emptyList()

        // The colour span starts at index 2, after the two-character label, so only the count part
        // is shown in red.
        val checkCount = "已选 ${selectedAttachments.size}"
        mBinding.titleBar
            .getTitleView()
            .colorSpan(checkCount, 2..checkCount.length, Color.parseColor("#FFF34D55"))
        // True when any selected item has downLoadPermit set to false or null; this disables both
        // signing and exporting.
        val hasPermit =
            selectedAttachments.isNotEmpty() && selectedAttachments.any { attachment -> attachment.downLoadPermit != true }
        // Signing needs 1 to 10 selected items, all with download permit; selecting 11 items, for
        // example, disables the bar.
        mBinding.llStartSignBar.setClickDisabled(
            selectedAttachments.size < 1 ||
                    selectedAttachments.size >= 11 ||
                    hasPermit
        )
        mBinding.llExportBar.setClickDisabled(selectedAttachments.isEmpty() || hasPermit)
        // True when the current folder has a shareList whose userId is empty or belongs to another
        // user; this blocks move and delete. If no folder is loaded, the value is false.
        val cfEditPermit = viewModel.currentFolderLiveData.value?.run {
            if (getMap<Any>("shareList") != null) {
                val oid = getString("userId")
                oid.isNullOrEmpty() || oid != UserInfoManager.getUserId()
            } else false
        } ?: false
        mBinding.llMoveBar.setClickDisabled(selectedAttachments.isEmpty() || cfEditPermit)
        mBinding.llDeleteBar.setClickDisabled(selectedAttachments.isEmpty() || cfEditPermit)
    }

    override fun onLeftClick(titleBar: TitleBar) {
        // If every item is selected, this clears them all; otherwise it selects them all. The same
        // list is then reassigned so the observer runs.
        viewModel.attachmentListLiveData.value?.let { attachments ->
            val checkedAll = allCheckedLiveData.value == true
            attachments.forEach { it.isSelected = !checkedAll }
            viewModel.attachmentListLiveData.value = attachments
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadMoreFolderAttachments(refreshLayout)
    }

    override fun onRightClick(titleBar: TitleBar) {
        finish()
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        // Limits the title width so long selection text does not push into the title bar buttons.
        mBinding.titleBar.getTitleView().maxEms = 7
        // Pull-to-refresh is off; the layout only pages more items through onLoadMore.
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setOnLoadMoreListener(this)
        mBinding.refreshLayout.setRefreshFooter(HaoQianFooter(this))
        mBinding.recyclerView
            .vertical()
            .lineDecorate(
                lineColor = Color.parseColor("#FFDCDCDC"),
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50f,
                    Resources.getSystem().displayMetrics
                )
            )
            .adapter(adapter)
        mBinding.llStartSignBar.radius(8).onClick { startSign() }
        mBinding.llExportBar.radius(8).onClick { exportFile() }
        mBinding.llMoveBar.radius(8).onClick { moveFile() }
        mBinding.llDeleteBar.radius(8).onClick { deleteFile() }
        mBinding.exportComposable.setContent {
            ExportComposable(
                viewModel = exportViewModel,
                onSucceed = { viewModel.loadFolderData() }
            )
        }
    }

    private fun moveFile() {
        // Gets a FoldersViewModel from the shared VMStore named "FoldersViewModel". The store is
        // created on first use and this activity is registered with it, so anything else that
        // resolves from that store name gets this same instance, not this activity's own
        // viewModel.
        val foldersViewModel = let {
            val storeName = "FoldersViewModel"
            val vmStore =
                if (vMStores.keys.contains(storeName))
                    vMStores[storeName]!!
                else
                    VMStore().apply { vMStores[storeName] = this }
            vmStore.register(this)
            ViewModelLazy(
                viewModelClass = FoldersViewModel::class,
                storeProducer = { vmStore.viewModelStore },
                factoryProducer = { ViewModelProvider.NewInstanceFactory() }
            ).value
        }
        foldersViewModel.dispatchMovingFileObject(getSelectedAttachments())
    }

    private fun onAttachmentItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        viewModel.attachmentListLiveData.value?.let {
            // A click at a position outside the current list is ignored because getOrNull returns
            // null.
            val attachment = it.getOrNull(position)
            attachment?.let { attachment ->
                attachment.isSelected = !attachment.isSelected
                viewModel.attachmentListLiveData.value = it
            }
        }
    }

    private fun startSign() {
        // The sign bar is only clickable when notifyDataSetChanged's rules allow it, so this
        // receives 1 to 10 permitted attachments.
        SignFlowSettingsActivity.start(getSelectedAttachments())
    }
}
