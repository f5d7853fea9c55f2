/*
 * Lets the user browse folders and pick a destination for the files held in the view model's
 * movingFileObjects, then move them there. The current folder lives in currentFolderLiveData,
 * where null means the root. Each change reaches bindMoveButton, which reloads folder data and
 * updates the title and the move button. The reloaded folder and attachment lists then arrive
 * through bindFolders and bindAttachments. The view model sits in a VMStore kept in vMStores under
 * the key "FoldersViewModel", so any screen using that key shares its ViewModelStore.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.ktx.vertical
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.setTitle
import com.jallavio.framework.titlebar.titleView
import com.nj.wellsign.common.ov.Empty
import com.nj.wellsign.common.ov.HaoQianFooter
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.databinding.ActivitySelectFolderBinding
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.settings.ov.IDialogService
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.parse.ParseObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class SelectFolderActivity : BaseViewBindingActivity<ActivitySelectFolderBinding>(),
    IDialogService, OnLoadMoreListener {


    // The view model is shared through the store registered under the "FoldersViewModel" scope.
    private val viewModel: FoldersViewModel by run {
        val store: VMStore
        // Reuses a store already kept under the key, or creates and records a new one; either way
        // this activity is registered with it before the lazy view model reads
        // store.viewModelStore.
        if (vMStores.keys.contains("FoldersViewModel")) {
            store = vMStores["FoldersViewModel"]!!
        } else {
            store = VMStore()
            vMStores["FoldersViewModel"] = store
        }
        store.register(this)
        ViewModelLazy(FoldersViewModel::class, { store.viewModelStore }, { ViewModelProvider.NewInstanceFactory() })
    }

    private lateinit var foldersAdapter: FoldersAdapter

    private lateinit var attachmentAdapter: FolderAttachmentAdapter

    override fun init() {
        foldersAdapter = FoldersAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val folder = adapter.data.getOrNull(position) as? ParseObject ?: return@setOnItemClickListener
                viewModel.currentFolderLiveData.value = folder
            }
        }
        attachmentAdapter = FolderAttachmentAdapter().apply {
            setEmptyView(Empty.get(this@SelectFolderActivity, "文件夹为空", ""))
        }
        viewModel.folderListLiveData.observe(this) {
            bindFolders(it)
        }
        viewModel.attachmentListLiveData.observe(this) {
            bindAttachments(it)
        }
        viewModel.currentFolderLiveData.observe(this) {
            bindMoveButton(it)
        }
    }

    override fun loadData() {
        // Posting null opens the root level, and the currentFolderLiveData observer reacts by
        // loading folder data, so this assignment starts the first load.
        viewModel.currentFolderLiveData.value = null
    }


    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.titleBar.titleView.maxEms = 7
        // Pull-to-refresh is off; the list only pages forward through onLoadMore.
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setOnLoadMoreListener(this)
        mBinding.refreshLayout.setRefreshFooter(HaoQianFooter(this))
        // The divider inset is 58dp, converted to pixels with the system display metrics.
        mBinding.rvFolders.vertical().lineDecorate(Color.parseColor("#FFDCDCDC"), marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f, Resources.getSystem().displayMetrics)).adapter(foldersAdapter)
        mBinding.rvAttachments.vertical().lineDecorate(Color.parseColor("#FFDCDCDC"), marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, Resources.getSystem().displayMetrics)).adapter(attachmentAdapter)
        // System back runs the same logic as the title bar's left button, so it climbs one folder
        // level before leaving.
        onBackPressedDispatcher.addCallback(this) {
            onLeftClick(mBinding.titleBar)
        }
        mBinding.tvCreateNewFolder.radius(8).onClick {
            showInputTextDialog(title = "新建文件夹", hint = "请输入文件夹名称", maxLength = 16) { folderName ->
                this.viewModel.createNewFolder(folderName)
            }
        }
        mBinding.tvMove.radius(12).onClick {
            viewModel.moveToFolder()
        }
        // Counts attachments across all moving objects, not the objects themselves. For example,
        // two files with 3 and 1 attachments give "移动(4)", and a null list or null attachments
        // count as 0.
        val selectedCount = viewModel.movingFileObjects?.sumOf { it.getAttachments()?.count() ?: 0 } ?: 0
        mBinding.tvMove.text = "移动(${selectedCount})"
        mBinding.tvCancel.radius(8).onClick {
            finish()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadMoreFolderAttachments(refreshLayout)
    }

    override fun onLeftClick(titleBar: TitleBar) {
        if (viewModel.currentFolderLiveData.value == null) {
            super.onLeftClick(titleBar)
        } else {
            // Steps up one level to the folder's "parent" property; a null parent returns to the
            // root.
            viewModel.currentFolderLiveData.value = viewModel.currentFolderLiveData.value!!.getAdditionalProperty("parent") as ParseObject?
        }
    }

    private fun bindFolders(folderList: List<ParseObject>?) {
        // Keeps folders with no "shareList", or those whose non-empty "userId" equals the current
        // user's id.
        val filteredMutableList = folderList?.filter { item ->
            (item.getMap<Any>("shareList") == null) || (item.getString("userId")?.let { it.isNotEmpty() && item.getString("userId") == UserInfoManager.getUserId() } ?: false)
        }
        foldersAdapter.setNewData(filteredMutableList)
        mBinding.rvFolders.setGone(filteredMutableList.isNullOrEmpty())
        // Attachments are hidden only when folders exist and there are no attachments. With no
        // folders the list stays visible so its empty view shows.
        mBinding.rvAttachments.setGone(!filteredMutableList.isNullOrEmpty() && viewModel.attachmentListLiveData.value.isNullOrEmpty())
        // Enabled at the root (current is null) or inside a folder without "parentFolderId";
        // disabled in any folder that has one.
        val canCreateNewFolder = viewModel.currentFolderLiveData.value?.getString("parentFolderId") == null
        mBinding.tvCreateNewFolder.setClickEnabled(canCreateNewFolder)
    }


    private fun bindAttachments(attachments: List<Attachment>?) {
        attachmentAdapter.setNewData(attachments)
        mBinding.rvAttachments.setGone(attachments.isNullOrEmpty() && foldersAdapter.data.isNotEmpty())
    }

    private fun bindMoveButton(currentFolderLiveDataValue: ParseObject?) {
        viewModel.loadFolderData(true)
        mBinding.titleBar.setTitle(currentFolderLiveDataValue?.getString("fileName") ?: "文件夹")
        val selectedObjects = viewModel.movingFileObjects
        // Disabled when at the root or when some moving object already sits in this folder, unless
        // any object is a DraftBox, or unless at the root every object has a non-empty
        // "parentFolderId". For example, in folder F with one file whose parentFolderId is F's id
        // and no drafts, the button is disabled.
        val shouldDisable = (currentFolderLiveDataValue == null || selectedObjects?.any { it.getString("parentFolderId") == currentFolderLiveDataValue.objectId } == true) && selectedObjects?.any { it.className == FileType.DraftBox.className } != true && !(currentFolderLiveDataValue == null && selectedObjects?.all { it.getString("parentFolderId").isNullOrEmpty().not() } == true)
        mBinding.tvMove.setClickEnabled(!shouldDisable)
    }
}
