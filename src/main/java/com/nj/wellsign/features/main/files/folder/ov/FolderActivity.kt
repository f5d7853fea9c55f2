/*
 * Browses a folder tree made of Parse objects and the finished-sign files inside each folder. The
 * shared FoldersViewModel is the hub: setting its current folder reloads folder data, which
 * refills the folder and attachment lists, and the observers in init then switch list visibility,
 * button labels, enablement and the title. Back navigation climbs the tree through each folder's
 * "parent" property until no folder is current, then falls back to the default back handling. The
 * operation windows call back into this activity through the interfaces it implements. setupViews
 * reads the adapters that init creates, so init has to run first.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.clickSpan
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.shareViewModels
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.vertical
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.setChildHorizontalPadding
import com.jallavio.framework.titlebar.setTitle
import com.jallavio.framework.titlebar.titleView
import com.nj.wellsign.common.ov.HaoQianFooter
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.databinding.ActivityFolderBinding
import com.nj.wellsign.databinding.LayoutFileTemplateEmptyViewBinding
import com.nj.wellsign.features.export.ExportComposable
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.main.files.folder.FolderShareContactSelectionConfig
import com.nj.wellsign.features.settings.ov.IDialogService
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.attachments
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.parse.ParseObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.util.concurrent.CancellationException
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FolderActivity : Hilt_FolderActivity<ActivityFolderBinding>(), IFolderOperateService,
    IFinishedSignOperationService, IDialogService, OnLoadMoreListener {

    /**
     * Obtained through shareViewModels under the key "FoldersViewModel"; the folder list,
     * attachment list and current folder LiveData all come from this instance.
     */
    private val viewModel by shareViewModels<FoldersViewModel>("FoldersViewModel")
    private val exportViewModel by viewModels<ExportViewModel>()
    /**
     * Handles file-level work here: version checks, rename, delete and migrate.
     */
    private val fileListViewModel by viewModels<FileListViewModel>()

    private lateinit var foldersAdapter: FoldersAdapter
    private lateinit var attachmentAdapter: FolderAttachmentAdapter

    /**
     * The operation windows are built on their first show; both receive this activity as the
     * callback target for their menu actions.
     */
    private val folderOperateWindow by lazy { FolderOperateWindow(this) }
    private val attachmentOperateWindow by lazy { FinishedSignOperationWindow(this, this) }

    private val migrateWindow by lazy { MigrateFileWindow(this) }

    private lateinit var contactSelectionLauncher: ActivityResultLauncher<Intent>

    /**
     * Serves as the attachment adapter's empty view; the current-folder observer rewrites its
     * texts to match whether a folder is open.
     */
    private val emptyBinding by lazy { LayoutFileTemplateEmptyViewBinding.inflate(LayoutInflater.from(this)) }

    override fun init() {
        foldersAdapter = FoldersAdapter()
        foldersAdapter.setOnItemClickListener(::onFolderItemClick)
        foldersAdapter.setOnItemChildClickListener(::onFolderItemChildClick)

        attachmentAdapter = FolderAttachmentAdapter()
        attachmentAdapter.setOnItemClickListener(::onAttachmentItemClick)
        attachmentAdapter.setOnItemChildClickListener(::onAttachmentItemChildClick)
        attachmentAdapter.setEmptyView(emptyBinding.root)

        viewModel.folderListLiveData.observe(this) {
            foldersAdapter.setNewData(it)
            mBinding.rvFolders.setGone(it.isNullOrEmpty())

            // The attachment list is hidden only when there are subfolders and no attachments.
            // With no subfolders it stays visible, so its empty view shows. For example, 2 folders
            // and 0 attachments hide it, while 0 folders and 0 attachments keep it visible.
            val gone = !it.isNullOrEmpty() && viewModel.attachmentListLiveData.value.isNullOrEmpty()
            mBinding.rvAttachments.setGone(gone)

            val folder = viewModel.currentFolderLiveData.value

            // True when no folder is open or when the open folder's non-empty userId matches the
            // current user.
            val isRoot = folder == null || (
                !folder.getString("userId").isNullOrEmpty() &&
                    folder.getString("userId") == UserInfoManager.userId
                )

            // The first branch applies when the folder has no parentFolderId and is not a folder
            // shared by another user. A null folder also takes it, because both checks fail on
            // null. A subfolder, or a top-level folder whose shareList belongs to someone else,
            // turns the create button into "选择" and hides the select-mode button.
            if (folder?.getString("parentFolderId") == null && !(folder?.getMap<Any>("shareList") != null && !isRoot)) {
                mBinding.tvCreateNewFolder.text = "新建文件夹"
                mBinding.tvSelectMode.isVisible = true
            } else {
                mBinding.tvCreateNewFolder.text = "选择"
                mBinding.tvSelectMode.isGone = true
            }
        }

        viewModel.attachmentListLiveData.observe(this) { attachments ->
            attachmentAdapter.setNewData(attachments)
            val folders = viewModel.folderListLiveData.value
            // Repeats the visibility rule from the folder observer, because either list can change
            // first and each observer must see the other's latest value.
            val hideAttachments = attachments.isNullOrEmpty() && !folders.isNullOrEmpty()
            mBinding.rvAttachments.setGone(hideAttachments)

            // A white background only behind real rows keeps the empty view on a transparent
            // background.
            mBinding.rvAttachments.setBackgroundColor(
                if (attachments != null && attachments.isNotEmpty()) {
                    Color.WHITE
                } else {
                    Color.TRANSPARENT
                }
            )

            val folder = viewModel.currentFolderLiveData.value

            val isRoot = folder == null || (
                !folder.getString("userId").isNullOrEmpty() &&
                    folder.getString("userId") == UserInfoManager.userId
                )

            val hasAttachments = !attachments.isNullOrEmpty()

            // Uses the same branch test as the folder observer. Here it only sets which of the two
            // buttons is disabled when there are no attachments to select.
            if (folder?.getString("parentFolderId") == null && !(folder?.getMap<Any>("shareList") != null && !isRoot)) {
                // 设置选择按钮的状态
                mBinding.tvSelectMode.setClickDisabled(!hasAttachments)
                mBinding.tvCreateNewFolder.setClickEnabled()
            } else {
                mBinding.tvCreateNewFolder.setClickDisabled(!hasAttachments)
            }
        }

        // Every change of the current folder, including null, triggers a reload. The title is
        // prefixed with the parent's fileName when there is one. For example, parent "A" and
        // current "B" give "A/B", and a null folder gives "文件夹".
        viewModel.currentFolderLiveData.observe(this) {
            viewModel.loadFolderData()
            val folder = it?.getAdditionalProperty("parent") as ParseObject?
            var folderPrefix = ""
            if (!folder?.getString("fileName").isNullOrEmpty()) {
                folderPrefix = "${folder?.getString("fileName")}/"
            }
            mBinding.titleBar.setTitle(folderPrefix + (it?.getString("fileName") ?: "文件夹"))

            // With no folder open, the empty view offers a clickable span that opens the same
            // create-folder dialog as the create button. The title bar's right padding is 16dp
            // here and 64dp inside a folder.
            if (it == null) {
                emptyBinding.tvTitle.text = "暂无文件夹"
                emptyBinding.tvContent.clickSpan(
                    "您还没有文件夹 点击新建",
                    8..12,
                    Color.parseColor("#FFF34D55")
                ) {
                    showInputTextDialog("新建文件夹", hint = "请输入文件夹名称", maxLength = 16) { folderName ->
                        viewModel.createNewFolder(folderName)
                    }
                }
                mBinding.tvSelectMode.setGone()
                mBinding.titleBar.setChildHorizontalPadding(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt(),
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
                )
            } else {
                emptyBinding.tvTitle.text = "文件夹为空"
                emptyBinding.tvContent.text = ""
                mBinding.tvSelectMode.setVisible()
                mBinding.titleBar.setChildHorizontalPadding(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt(),
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, Resources.getSystem().displayMetrics).toInt()
                )
            }
        }

        // Setting the value again makes the observer run even when the LiveData has never held a
        // value, so the first load and title happen at startup.
        viewModel.currentFolderLiveData.setValue(viewModel.currentFolderLiveData.value)
        // Any post on this bus key reloads the current folder's data.
        LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).observe(this) {
            viewModel.loadFolderData()
        }

        // Registered in init because activity-result launchers must be registered before the
        // activity reaches the STARTED state.
        contactSelectionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // A missing or unparsable JSON extra becomes null. Both contact lists then default
                // to empty, compare as unchanged, and nothing is shared.
                val folderShareContactSelectionConfigStr = result.data?.getStringExtra("folder_share_contact_selection_config")
                val folderShareContactSelectionConfig = folderShareContactSelectionConfigStr?.let { str ->
                    runCatching<FolderShareContactSelectionConfig?> {
                        gson(true).fromJson(str, object : TypeToken<FolderShareContactSelectionConfig>() {}.type)
                    }.onFailure {
                        it.printStackTrace()
                    }.getOrNull()
                }

                val selectedContactList = folderShareContactSelectionConfig?.selectedContactList ?: emptyList()
                val originContactList = folderShareContactSelectionConfig?.originContactList ?: emptyList()
                // 选中联系人的ID
                val selectedIds = selectedContactList.map { it.userId }
                // 原来联系人的ID
                val originIds = originContactList.map { it.userId }
                // The argument order does not matter, because isChanged compares sizes and
                // membership in both directions.
                if (isChanged(selectedIds, originIds)) {
                    // Maps each selected userId to its nickname, using "" when the nickname is
                    // null. A repeated userId keeps its last nickname.
                    val administratorMap = mutableMapOf<String?, String?>()
                    selectedContactList.asIterable().forEach {
                        administratorMap[it.userId] = it.nickNameCompat ?: ""
                    }

                    // The target folder is looked up by folderId in the current folder list only.
                    // If it is not found, null is passed on.
                    val folder = viewModel.folderListLiveData.value?.firstOrNull {
                        it.objectId == folderShareContactSelectionConfig?.folderId
                    }
                    if (IdentityManager.isPersonalIdentity()) {
                        viewModel.shareFolder(folder, administratorMap)
                    } else {
                        viewModel.shareTeamFolder(folder, administratorMap)
                    }
                }
            }
        }
    }

    override fun migrateFile(attachment: Attachment?) {
    }

    /**
     * A null folder is ignored. Otherwise the chosen identity receives the folder through
     * migrateFileObject, and loadData runs after it completes.
     */
    override fun migrateFolder(folder: ParseObject?) {
        folder ?: return
        migrateWindow.show {
            fileListViewModel.migrateFileObject(
                listOf(folder),
                it.identityId
            ) {
                loadData()
            }
        }
    }

    /**
     * Returns true when the sizes differ or any element of one list is missing from the other.
     * Duplicates are not counted: [a, a, b] against [a, b, b] gives false.
     */
    private fun isChanged(
        origin: List<String>,
        list: List<String>
    ): Boolean {
        if (origin.size != list.size) {
            return true
        }

        if (origin.any { !list.contains(it) }) {
            return true
        }

        if (list.any { !origin.contains(it) }) {
            return true
        }

        return false
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        // Caps the title width at 7 ems, since the title can grow to "parent/current".
        mBinding.titleBar.titleView.maxEms = 7

        // Pull-to-refresh is off, so only load-more is active; it pages attachments through
        // onLoadMore.
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setOnLoadMoreListener(this)
        mBinding.refreshLayout.setRefreshFooter(HaoQianFooter(this))

        // The divider insets differ (58dp for folders, 50dp for attachments) so each line starts
        // past that row type's leading content.
        mBinding.rvFolders
            .vertical()
            .lineDecorate(
                lineColor = Color.parseColor("#FFDCDCDC"),
                marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f, Resources.getSystem().displayMetrics)
            )
            .adapter(foldersAdapter)
        mBinding.rvAttachments
            .vertical()
            .lineDecorate(
                lineColor = Color.parseColor("#FFDCDCDC"),
                marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, Resources.getSystem().displayMetrics)
            )
            .adapter(attachmentAdapter)

        // Does nothing when no folder is open; otherwise opens FolderAttachmentActivity for the
        // current folder's objectId.
        mBinding.tvSelectMode.radius(8).onClick {
            val folderId = viewModel.currentFolderLiveData.value?.objectId ?: return@onClick
            FolderAttachmentActivity.start(folderId)
        }
        // System back goes through onLeftClick, so it climbs one folder level before leaving the
        // screen.
        onBackPressedDispatcher.addCallback(this) {
            onLeftClick(mBinding.titleBar)
        }
        // The button's role follows the select-mode button's visibility, which the folder observer
        // sets together with this button's label ("选择" or "新建文件夹").
        mBinding.tvCreateNewFolder.radius(8).onClick {
            if (!mBinding.tvSelectMode.isVisible) {
                val folderId = viewModel.currentFolderLiveData.value?.objectId ?: return@onClick
                FolderAttachmentActivity.start(folderId)
            } else {
                showInputTextDialog("新建文件夹", hint = "请输入文件夹名称", maxLength = 16) { folderName ->
                    viewModel.createNewFolder(folderName)
                }
            }
        }
        // The callback passed to ExportComposable reloads the folder data.
        mBinding.exportComposable.setContent {
            ExportComposable(exportViewModel) {
                viewModel.loadFolderData()
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadMoreFolderAttachments(refreshLayout)
    }

    /**
     * When no folder is open, the default title-bar handling runs. Otherwise the parent becomes
     * current, which reloads through the observer. For example, A/B goes back to A, then to no
     * folder, and only the next back reaches super.
     */
    override fun onLeftClick(titleBar: TitleBar) {
        val folder: ParseObject = viewModel.currentFolderLiveData.value ?: kotlin.run {
            super.onLeftClick(titleBar)
            return
        }
        viewModel.currentFolderLiveData.setValue(folder.getAdditionalProperty("parent") as ParseObject?)
    }

    private fun onAttachmentItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val attachment = adapter.data.getOrNull(position) as? Attachment ?: return
        // Files with boxModeType 1 are stopped by a dialog and never opened.
        if (attachment.boxModeType == 1) {
            showOpenSignBoxFileInterceptDialog()
            return
        }
        val folder = viewModel.currentFolderLiveData.value ?: return
        // The file object is taken from the current folder's "children" property by objectId. If
        // it is not found, the click does nothing.
        val file = (folder.getAdditionalProperty("children") as List<ParseObject>?)?.firstOrNull {
            it.objectId == attachment.objectId
        } ?: return
        // Personal mode passes a null identity; team mode passes the current identity to both the
        // version check and the document dispatcher.
        val identity = if (IdentityManager.isPersonalIdentity()) {
            null
        } else {
            IdentityManager.getIdentity()
        }
        fileListViewModel.checkFileVersion(file.objectId, identity) { updated, _ ->
            val attachments = file.attachments
            // The start index is the attachment's position among the file's non-null sequenceIds.
            // It is 0 when the file has no attachments list.
            val index = attachments?.mapNotNull { it.sequenceId }
                ?.indexOf(attachment.sequenceId) ?: 0
            DocumentDispatchers.finished.process(
                file.objectId,
                currentIndex = index,
                showLoading = { loading, message ->
                    showLoading(loading, message)
                },
                identity = identity
            )
            // The folder is reloaded only when the version check reports the file as updated, and
            // this happens after dispatching the open.
            if (updated == true) {
                viewModel.loadFolderData()
            }
        }
    }

    private fun onAttachmentItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val attachment = adapter.data.getOrNull(position) as? Attachment ?: return
        val folder = viewModel.currentFolderLiveData.value
        // A folder counts as shared when it has a shareList and is not owned by the current user;
        // an empty userId counts as not owned.
        val isSharedFolder =
            folder?.getMap<Any>("shareList") != null &&
                (folder.getString("userId").isNullOrEmpty() || folder.getString("userId") != UserInfoManager.userId)

        // The window receives the attachment's download permission and the shared flag, and
        // through this activity it can invoke rename, move, delete, export or sign-detail actions.
        attachmentOperateWindow.show(attachment,  attachment.downLoadPermit == true, isSharedFolder, true)
    }

    private fun onFolderItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val folder = adapter.data.getOrNull(position) as? ParseObject ?: return
        // Descends into the tapped folder; the current-folder observer handles the reload and
        // title.
        viewModel.currentFolderLiveData.setValue(folder)
    }

    private fun onFolderItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val folder = adapter.data.getOrNull(position) as? ParseObject ?: return
        folderOperateWindow.show(folder)
    }

    override fun renameFile(attachment: Attachment) {
        // The new name is limited to 16 characters and sent with both objectId and sequenceId.
        showInputTextDialog("重命名", attachment.fileName, "请输入新文件名", 16) {
            fileListViewModel.renameFileObject(
                attachment.objectId,
                attachment.sequenceId,
                it
            )
        }
    }

    override fun shareFolder(folder: ParseObject?) {
        folder ?: return
        // The shareList map is read as userId to nickname and turned into contacts. A folder with
        // no shareList starts with an empty list.
        val sharedList = folder.getMap<String>("shareList")?.map {
            Contact(
                nickName = it.value,
                userId = it.key
            )
        } ?: emptyList()
        // Both lists start identical, so returning from the picker without edits leaves isChanged
        // false and no share call is made.
        val config = FolderShareContactSelectionConfig(
            originContactList = sharedList,
            selectedContactList = sharedList,
            folderId = folder.objectId
        )
        val intent = Intent(this, FolderShareContactSelectionActivity::class.java)
        intent.putExtra("folder_share_contact_selection_config", config.toJson())
        contactSelectionLauncher.launch(intent)
    }

    override fun renameFolder(folder: ParseObject?) {
        showInputTextDialog("文件夹重命名", folder?.getString("fileName"), "请输入新文件名", 16) {
            viewModel.renameFolder(folder, it)
        }
    }

    override fun viewSignDetails(attachment: Attachment) {
        // Runs on the IO dispatcher. Team mode fetches the finished file with the identity's
        // fileToken, and personal mode passes a null token.
        lifecycleScope.launch(Dispatchers.IO) {
            val sessionToken = if (IdentityManager.isPersonalIdentity()) {
                null
            } else {
                IdentityManager.getIdentity()?.fileToken
            }
            val attachment =
                parseRepository.getByIdWithSessionToken(
                    FileType.Finished,
                    attachment.objectId.orEmpty(),
                    sessionToken
                ) ?: throw CancellationException()
            SignDetailActivity.start(attachment.className, attachment.objectId)
        }
    }

    override fun startSign(attachments: List<Attachment>?) {
    }

    /** Picks the target folder for this file, as the finished list's move does. */
    override fun moveFile(attachment: Attachment) {
        viewModel.dispatchMovingFileObject(listOf(attachment))
    }

    override fun deleteFile(attachment: Attachment) {
        // The delete runs only after the confirmation dialog accepts.
        showDeleteFileDialog {
            fileListViewModel.deleteFinishedFileObject(listOf(attachment))
        }
    }

    override fun deleteFolder(folder: ParseObject?) {
        // The dialog shows the folder name, or "" when there is none. Confirming with a null
        // folder does nothing.
        showDeleteFolderDialog(folder?.getString("fileName").orEmpty()) {
            folder?.let { viewModel.deleteFolder(it) }
        }
    }

    override fun exportFile(attachment: Attachment) {
        val identity = if (IdentityManager.isPersonalIdentity()) {
            null
        } else {
            IdentityManager.getIdentity()
        }

        // The document is prepared through the finished dispatcher with the same identity rule as
        // opening a file, and export continues only when the callback reports ready == true.
        DocumentDispatchers.finished.process(
            attachment.objectId,
            false,
            showLoading = { loading, message ->
                showLoading(loading, message)
            },
            identity = identity
        ) { ready ->
            if (ready != true) {
                return@process
            }

            // The file object must still be among the current folder's children. If the user has
            // left the folder, the export stops silently.
            val folder = viewModel.currentFolderLiveData.value ?: return@process
            val file = (folder.getAdditionalProperty("children") as List<ParseObject>?)?.firstOrNull {
                it.objectId == attachment.objectId
            } ?: return@process
            val exportContent = ExportContent.SingleFile(
                file,
                attachment,
                attachment.caSigned
            )

            // Placing the content in the export UI state hands it to the ExportComposable shown in
            // setupViews.
            exportViewModel.updateUiState { copy(exportContent) }
        }
    }
}
