/*
 * Backs the finished-file folder screens. It holds the current folder, its subfolders and a paged
 * list of attachments in LiveData, and runs create, rename, delete, share and move actions as
 * main-dispatcher coroutines that call the Parse repository or the file API. Reloading starts from
 * currentFolderLiveData: loadFolderData fills folderListLiveData and resets pageIndex before
 * fetching the first attachment page, and loadMoreFolderAttachments then appends pages. A move
 * needs movingFileObjects set first; loadCurrentFolder sets the target folder and calls
 * moveToFolder, which picks one of three paths. Each public job has its own
 * CoroutineExceptionHandler that shows a toast, and most also pass the error to onError.
 */
package com.nj.wellsign.features.main.files.folder.ov

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.main.files.FinishedFileSelectionActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.deleteSync
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.initialize
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.parse.ParseACL
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FoldersViewModel : BaseViewModel() {

    /**
     * Folder being viewed or picked as a move target; null means the root level, which
     * moveToFolder treats as moving files out of any folder.
     */
    val currentFolderLiveData = MutableLiveData<ParseObject>()

    val folderListLiveData = MutableLiveData<List<ParseObject>>()

    /**
     * Attachments of the current folder, built up page by page by loadFolderData and
     * loadMoreFolderAttachments.
     */
    val attachmentListLiveData = MutableLiveData<List<Attachment>>()

    /**
     * 1-based page number passed to getFolderFileList. loadFolderData resets it to 1, and
     * loadMoreFolderAttachments raises it before each request and lowers it again if that request
     * fails.
     */
    var pageIndex = 1

    // 正在移动的文件
    var movingFileObjects: List<ParseObject>? = null

    // 选中的附件 ID
    var checkedAttachmentIdList: List<String>? = null

    /**
     * Deletes depth-first: each child whose "folder" flag is true is emptied recursively before
     * the child itself is deleted, and the given folder goes last. A child without the "folder"
     * key is treated as a plain file. A failure stops the walk where it is, and objects deleted
     * before it stay deleted.
     */
    private suspend fun deleteFolderContents(folder: ParseObject) {
        parseRepository.getFolderContents(folder.objectId).orEmpty().forEach {
            if (it.containsKey("folder")) {
                if (it.getBoolean("folder")) {
                    deleteFolderContents(it)
                }
            }
            it.deleteSync()
        }

        folder.deleteSync()
    }

    /**
     * Runs when the move target is the root: each moving object loses its parent link and sharing
     * fields and is saved. The current-user ACL is built once and reused for every object.
     */
    private suspend fun moveOutFromFolder() {
        val children = movingFileObjects
        if (children.isNullOrEmpty()) {
            return
        }

        val acl = parseRepository.buildAclForCurrentUser()
        movingFileObjects!!.forEach { dest ->
            dest.remove("parentFolderId")
            dest.remove("shareFolder")
            dest.remove("shareList")
            // Only under a personal identity is the ACL reset to the current user; under a team
            // identity each object keeps its own ACL.
            if (IdentityManager.isPersonalIdentity()) {
                dest.acl = acl
            }
            dest.suspendSave()
        }

        TipsToast.infos.show("已移动")
        LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = true
        // Waits 300 ms after posting the refresh event before closing the three folder screens.
        delay(300)
        ActivityManager.finishActivity(
            FolderActivity::class.java,
            FolderAttachmentActivity::class.java,
            SelectFolderActivity::class.java
        )
    }

    /**
     * Moves only the first moving object, and does it through the server API instead of a local
     * save. The team id comes from the identity when a team is selected; otherwise the file's
     * stored consumeTeamId is sent. For example, under a personal identity selectedTeamId stays
     * null, so the stored value is used. folderId is null when no target folder is set.
     */
    private suspend fun moveDraftBoxFileObject() {
        val fileObject = movingFileObjects?.firstOrNull() ?: return
        val currentFolder = currentFolderLiveData.value
        var selectedTeamId: String? = null
        if (!IdentityManager.isPersonalIdentity()) {
            selectedTeamId = IdentityManager.getIdentity()?.identityId
        }
        val parsePlanId = fileObject.objectId
        val parseFormId = currentFolder?.objectId
        var consumeTeamId = selectedTeamId
        if (consumeTeamId == null) {
            consumeTeamId = fileObject.getAdditionalProperty("consumeTeamId") as String?
        }
        val smsId = fileObject.getAdditionalProperty("smsId") as String?

        val response = ApiManger.fileApiService.moveToFinished(
            objectIds = parsePlanId,
            folderId = parseFormId,
            teamId = consumeTeamId,
            smsId = smsId
        )
        // A non-zero code becomes a Throwable, so moveToFolder's handler shows the server message
        // and none of the steps below run.
        if (response.code != 0) {
            throw Throwable(response.msg)
        }

        TipsToast.infos.show("已移动")
        // FolderActivity is opened only when a target folder was chosen; a move to the root just
        // closes the selection screen.
        if (currentFolder != null) {
            startActivityCompat(FolderActivity::class.java)
        }
        LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = false
        LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = false
        ActivityManager.finishActivity(SelectFolderActivity::class.java)
    }

    /**
     * Writes the ACL and share map onto the object and, when it is a folder, onto everything below
     * it, before saving the object itself, so children are saved before their parent. A null or
     * empty map sets shareFolder to false and stores an empty map.
     */
    suspend fun setupShareUserList(
        parseObject: ParseObject,
        acl: ParseACL?,
        shareUserList: Map<String?, String?>?
    ) {
        parseObject.acl = acl
        parseObject.put("shareFolder", !shareUserList.isNullOrEmpty())
        parseObject.put("shareList", shareUserList ?: emptyMap<String?, String?>())

        // A missing key gives null, so only an explicit true flag makes the call recurse into the
        // contents.
        val isFolder = if (parseObject.containsKey("folder")) {
            parseObject.getBoolean("folder")
        } else {
            null
        }

        if (isFolder == true) {
            parseRepository.getFolderContents(parseObject.objectId).orEmpty().forEach {
                setupShareUserList(it, acl, shareUserList)
            }
        }

        parseObject.suspendSave()
    }

    /**
     * Fetches page pageIndex, 10 files per page, of the current folder, flattens each file's
     * attachments into one list and tags each file with its parent. With no current folder it
     * returns an empty list and marks load-more as finished.
     */
    private suspend fun loadFolderAttachments(refreshLayout: RefreshLayout? = null): List<Attachment> {
        val folder = currentFolderLiveData.value
        if (folder == null) {
            refreshLayout?.finishLoadMoreWithNoMoreData()

            return emptyList()
        }

        // Page size is fixed at 10. A page of exactly 10 takes finishLoadMore() even if no more rows
        // exist; 0 to 9 rows take finishLoadMoreWithNoMoreData().
        val limit = 10
        val children = parseRepository.getFolderFileList(folder, pageIndex, limit).orEmpty()
        if (children.size < limit) {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout?.finishLoadMore()
        }

        val result = arrayListOf<Attachment>()
        children.forEach {
            // A file whose attachments are null adds nothing to the result but is still tagged
            // with its parent.
            val attachments = it.initialize().getAttachments()
            if (attachments != null) {
                result.addAll(attachments)
            }

            it.setAdditionalProperty("parent", folder)
        }

        // Appends this page of files to the folder's "children" list, which loadFolderData first
        // fills with the subfolders.
        folder.setAdditionalProperty(
            "children",
            (folder.getAdditionalProperty("children") as List<ParseObject>?)?.plus(children)
        )

        return result
    }

    /**
     * The duplicate check looks only at the folders already loaded in folderListLiveData and
     * compares fileName exactly. A clash shows a toast and stops before the server is called.
     */
    fun createNewFolder(folderName: String) = viewModelScope.launch(
        Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            when (throwable) {
                is UnknownHostException -> {
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    TipsToast.errors.show("文件夹新建失败: ${throwable.message}")
                }
            }
        }
    ) {
        val folders = folderListLiveData.value
        if (!folders.isNullOrEmpty()) {
            folders.forEach {
                val toes = it.getString("fileName")
                if (toes == folderName) {
                    TipsToast.errors.show("${folderName}已被占用，请使用其它名称")
                    return@launch
                }
            }
        }

        // The parent id is null at the root, and a team id is sent only when a team identity is
        // active.
        val parseFormId = currentFolderLiveData.value?.objectId
        var consumeTeamId: String? = null
        if (!IdentityManager.isPersonalIdentity()) {
            consumeTeamId = IdentityManager.getIdentity()?.identityId
        }
        val response = ApiManger.fileApiService.createFolder(folderName, parseFormId, consumeTeamId)
        if (response.code != 0) {
            throw Throwable(response.msg)
        }

        // 重载当前文件夹内的数据
        currentFolderLiveData.value = currentFolderLiveData.value

        TipsToast.infos.show("新建成功")
    }

    fun deleteFolder(parseObject: ParseObject) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            onError(throwable)
            when (throwable) {
                is UnknownHostException -> {
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    // On any failure other than a network error the folder data is reloaded,
                    // because part of the tree may already have been deleted.
                    TipsToast.errors.show("文件夹删除失败: ${throwable.message}")
                    loadFolderData()
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            deleteFolderContents(parseObject)

            TipsToast.infos.show("删除成功")
            loadFolderData(false)
        }
    }

    /**
     * 加载文件夹内的数据
     */
    fun loadFolderData(refreshing: Boolean = false) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            onError(throwable)
            when (throwable) {
                is UnknownHostException -> {
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    TipsToast.errors.show("文件夹数据加载失败: ${throwable.message}")
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val currentFolder = currentFolderLiveData.value
            // Objects with a null ACL are left out of the list; refreshing is passed through to
            // the repository.
            val children = parseRepository.getFolderList(currentFolder, refreshing).orEmpty().filter {
                it.acl != null
            }

            children.forEach {
                // currentFolder is null at the root, so the parent property is set to null there
                // and no children list is stored.
                it.setAdditionalProperty("parent", currentFolder)
            }

            currentFolder?.setAdditionalProperty("children", children)
            folderListLiveData.value = children

            // Resets the page before loading the first attachment page. No refreshLayout is
            // passed, so the load-more footer state is not changed here.
            pageIndex = 1
            attachmentListLiveData.value = loadFolderAttachments()
        }
    }

    /**
     * 加载文件夹内更多的子文件
     */
    fun loadMoreFolderAttachments(refreshLayout: RefreshLayout?) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            onError(throwable)
            when (throwable) {
                is UnknownHostException -> {
                    pageIndex --
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    // The counter is rolled back so the same page is requested again. The
                    // attachments already loaded are kept.
                    pageIndex --
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // The page is raised before the request; for example, from page 1 a load-more asks for
            // page 2, and if that fails the handler sets it back to 1.
            pageIndex += 1
            val children = loadFolderAttachments(refreshLayout)
            // New pages are appended to the current list, so earlier pages stay visible.
            attachmentListLiveData.value = attachmentListLiveData.value.orEmpty().plus(children)
        }
    }

    /**
     * 分发正在移动的文件列表
     */
    fun dispatchMovingFileObject(fileList: List<Attachment>?) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            onError(throwable)
            when (throwable) {
                is UnknownHostException -> {
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    TipsToast.errors.show("移动文件分发失败: ${throwable.message}")
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // The selected attachments' parent objects become the files to move (prepareMoveFiles
            // also keeps the checked ids and opens the next screen).
            prepareMoveFiles(fileList, this@FoldersViewModel)
        }
    }

    /**
     * 重新加载当前文件夹
     */
    fun loadCurrentFolder(folderId: String?) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            onError(throwable)
            when (throwable) {
                is UnknownHostException -> {
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    ActivityManager.finishActivity(
                        SelectFolderActivity::class.java
                    )
                    TipsToast.errors.show("文件移动失败: ${throwable.message}")
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // A null or empty id means the root: currentFolder becomes null, which sends
            // moveToFolder to moveOutFromFolder.
            if (folderId.isNullOrEmpty()) {
                currentFolderLiveData.value = null
                folderListLiveData.postValue(emptyList())
            } else {
                // If the lookup returns null, currentFolder is set to null as well, so the move
                // also takes the move-out path.
                val folder = parseRepository.getByIdWithSessionToken(FileType.Finished, folderId)
                currentFolderLiveData.value = folder
                folder?.let {
                    folderListLiveData.postValue(parseRepository.getFolderList(it))
                }
            }

            // moveToFolder starts its own coroutine with its own handler. It runs after
            // currentFolderLiveData has been set above, so it sees the new target.
            moveToFolder()
        }
    }

    /**
     * 将正在移动的数据移动到当前文件夹
     */
    fun moveToFolder() {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            onError(throwable)
            when (throwable) {
                is UnknownHostException -> {
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    TipsToast.errors.show("移动文件: ${throwable.message}")
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            if (movingFileObjects.isNullOrEmpty()) {
                return@launch
            }

            // The class of the first object decides the path for the whole list.
            if (movingFileObjects?.firstOrNull()?.className == FileType.DraftBox.className) {
                moveDraftBoxFileObject()
                return@launch
            }

            val currentFolder = currentFolderLiveData.value
            if (currentFolder == null) {
                moveOutFromFolder()
                return@launch
            }

            // Each object takes the target's id, its shareFolder flag (false when the key is
            // absent) and its share list, plus its ACL under a personal identity. Objects are
            // saved one at a time, so a failure partway leaves the earlier saves in place.
            movingFileObjects!!.forEach { dest ->
                currentFolder.objectId?.let {
                    dest.put("parentFolderId", it)
                }
                val shareFolder = if (currentFolder.containsKey("shareFolder")) {
                    currentFolder.getBoolean("shareFolder")
                } else {
                    null
                }
                dest.put("shareFolder", shareFolder ?: false)
                currentFolder.getMap<Any>("shareList")?.let {
                    dest.put("shareList", it)
                }

                if (IdentityManager.isPersonalIdentity()) {
                    dest.acl = currentFolder.acl
                }

                dest.suspendSave()
            }

            // 已存在 FolderActivity 则刷新文件数据
            // 否则打开文件夹
            if (ActivityManager.isActivityExistsInTask(FolderActivity::class.java)) {
                loadFolderData()
            } else {
                startActivityCompat(FolderActivity::class.java)
            }

            TipsToast.infos.show("已移动")
            LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = false
            // Gives the refresh time to run before the selection screens are closed.
            delay(300)
            ActivityManager.finishActivity(
                SelectFolderActivity::class.java,
                FinishedFileSelectionActivity::class.java
            )
        }
    }

    /**
     * 删除文件夹内的选中的附件
     */
    fun deleteFolderAttachments(fileList: List<Attachment>?) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            when (throwable) {
                is UnknownHostException -> {
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    TipsToast.errors.show("附件删除失败: ${throwable.message}")
                }
            }
        }
        // The server deletes the attachments in one call (DeleteAttachments.kt), which toasts and
        // sends the refresh event on success.
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            deleteAttachments(fileList)
        }
    }

    fun renameFolder(folder: ParseObject?, newFolderName: String) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            onError(throwable)
            when (throwable) {
                is UnknownHostException -> {
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    TipsToast.errors.show("文件夹重命名失败: ${throwable.message}")
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            if (folder == null) {
                return@launch
            }

            // The name is checked against the sibling folders and saved on the folder object,
            // which then reloads the folder data (RenameFolder.kt).
            renameFolder(newFolderName, folder, this@FoldersViewModel)
        }
    }

    fun shareFolder(folder: ParseObject?, shareUserList: Map<String?, String?>?) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            onError(throwable)
            when (throwable) {
                is UnknownHostException -> {
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    // The contact selection screen is closed on failure too, just as on success.
                    ActivityManager.finishActivity(FolderShareContactSelectionActivity::class.java)
                    TipsToast.errors.show("文件夹分享失败: ${throwable.message}")
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            if (folder == null) {
                return@launch
            }

            // Keeps the folder's own ACL and changes only the share fields, applied across the
            // whole subtree.
            setupShareUserList(folder, folder.acl, shareUserList)

            ActivityManager.finishActivity(FolderShareContactSelectionActivity::class.java)
            TipsToast.infos.show("文件分享成功")
        }
    }

    /**
     * For team folders, the server call moveOutTeamFolder must succeed first; the same subtree
     * sharing as shareFolder follows. Its handler does not call onError.
     */
    fun shareTeamFolder(
        folder: ParseObject?,
        shareUserList: Map<String?, String?>?
    ) = viewModelScope.launch(
        Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            when (throwable) {
                is UnknownHostException -> {
                    TipsToast.errors.show("网络异常，请稍后重试")
                }
                else -> {
                    // toString turns a null message into "null", which takes the generic branch.
                    // Only messages starting with "Reference invalid" get the team-member toast.
                    val message = throwable.message.toString()
                    val prefix = "Reference invalid"
                    if (message.startsWith(prefix)) {
                        TipsToast.errors.show("该文件夹或附件分享对象包含了你的团队成员")
                    } else {
                        TipsToast.errors.show("文件夹分享失败: ${throwable.message}")
                    }
                }
            }
        }
    ) {
        if (folder == null) {
            return@launch
        }

        val parseFormId = folder.objectId
        // The current identity's id, or null when there is no identity; unlike the other calls it
        // is not limited to team identities.
        val consumeTeamId = IdentityManager.getIdentity()?.identityId
        val response = ApiManger.fileApiService.moveOutTeamFolder(parseFormId, consumeTeamId)
        // A non-zero response code ends the call with an error: no sharing is applied and the
        // server message is shown.
        if (response.code != 0) {
            throw Throwable(response.msg)
        }

        setupShareUserList(folder, folder.acl, shareUserList)

        ActivityManager.finishActivity(FolderShareContactSelectionActivity::class.java)
        TipsToast.infos.show("文件分享成功")
    }
}
