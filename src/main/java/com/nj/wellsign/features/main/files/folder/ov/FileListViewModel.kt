/*
 * Runs server-side actions on file records from the list screen: checking a finished file's
 * version, deleting finished files, migrating files to a team, and renaming a finished file. Each
 * public method returns at once on null or empty input, otherwise launches a coroutine on
 * viewModelScope that calls the file API through ApiManger. Success shows a toast and posts false
 * on a LiveDataBus refresh channel so list screens reload. Failures are thrown as Throwables and
 * reach a per-call exception handler that logs or toasts, except checkFileVersion, which reports
 * through its callback.
 */
package com.nj.wellsign.features.main.files.folder.ov

import androidx.lifecycle.viewModelScope
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.deleteIfExistsSuspend
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.network.flow.withCoroutineExceptionHandler
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getParseRepository
import com.parse.ParseObject
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FileListViewModel : BaseViewModel() {

    /**
     * Loads the finished object, using the identity's file token as session token when given.
     * checkedBlock gets false with the object when no upgrade is needed, and true only after the
     * server upgrade returns code 0. A null or empty objectId, or a missing object, ends the block
     * without calling checkedBlock.
     */
    fun checkFileVersion(objectId: String?, identity: AccountIdentity? = null, checkedBlock: (Boolean, ParseObject) -> Unit) {
        viewModelScope.withCoroutineExceptionHandler(block = {
            if (objectId.isNullOrEmpty()) {
                return@withCoroutineExceptionHandler
            }
            val byIdWithSessionToken = getParseRepository().getByIdWithSessionToken(
                FileType.Finished,
                objectId,
                sessionToken = identity?.fileToken
            )
                ?: throw CancellationException()
            if (byIdWithSessionToken.getNumber("oldFileSource")?.toInt() != 1) {
                // A missing oldFileSource also lands here, since null is not equal to 1.
                checkedBlock(false, byIdWithSessionToken)
                return@withCoroutineExceptionHandler
            }
            val result = ApiManger.fileApiService.updateOldVersionObject(
                objectId,
                FileType.Finished.className
            )
            if (result.code != 0) {
                // A non-zero code ends the block with the server message, and checkedBlock is not
                // called.
                throw Throwable(result.msg)
            }
            checkedBlock(true, byIdWithSessionToken)
        })
    }

    /**
     * Deletes all given attachments in one request. An empty list makes no call.
     */
    fun deleteFinishedFileObject(attachmentList: List<Attachment>) {
        if (attachmentList.isEmpty()) {
            return
        }
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                this@FileListViewModel.e("删除已完成文件, ${exception.message}")
                TipsToast.errors.show("删除失败")
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // Each attachment becomes one map with its objectId under "oi" and its sequenceId
            // under "si", and the list is sent as JSON. Two attachments give two maps in the same
            // order.
            val listOf = mutableListOf<Map<String, String?>>()
            attachmentList.forEach {
                val map = HashMap<String, String?>()
                map["oi"] = it.objectId
                map["si"] = it.sequenceId
                listOf.add(map)
            }
            // The error lambda rethrows the API message, so API failures reach exceptionHandler. A
            // null response is thrown in the else branch.
            val apiResp = safeApiCall({ _, msg -> throw Throwable(msg) }) {
                ApiManger.fileApiService.deleteFileObject(listOf.toJson())
            }
            if (apiResp != null && apiResp.code == 0) {
                // On success, every activity except MainActivity is finished, then the toast and
                // the finished-list refresh follow.
                ActivityManager.finishOtherActivity(MainActivity::class.java)
                TipsToast.success.show("已删除")
                LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = false
            } else {
                throw Throwable(apiResp?.msg)
            }
        }
    }

    fun migrateFileObject(fileObjectList: List<ParseObject>?, teamId: String, successBlock: (() -> Unit)? = null) {
        if (fileObjectList.isNullOrEmpty()) {
            return
        }
        // Null ids are dropped and duplicates removed before joining. For example, ids a, b, a
        // give "a,b".
        val objectIds = fileObjectList.mapNotNull { it.objectId }.distinct().joinToString(",")
        // Objects of class "filed" are migrated with tab type 4, all others with 1
        val tabType = if (fileObjectList.any { it.className == "filed" }) 4 else 1
        // One "filed" object switches the whole batch to 4. One "filed" object and two other
        // objects are all migrated with 4.
        processMigrateFile(objectIds, tabType, teamId, successBlock)
    }

    /**
     * The handler prints the stack trace and toasts the exception message only when it is
     * non-empty.
     */
    private fun processMigrateFile(objectIds: String, tabType: Int, teamId: String, successBlock: (() -> Unit)? = null) {
        val exceptionHandler = object: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
                val message = exception.message
                if (!message.isNullOrEmpty())
                    TipsToast.infos.show(message)
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val client = ApiManger.fileApiService.migrateFile(objectIds, tabType, teamId)
            if (client.code == 0) {
                TipsToast.success.show("文件已迁移")
                // The pause comes between the success toast and the refresh post.
                delay(300)
                // Tab type 1 refreshes the draft box list. Any other value, here only 4, refreshes
                // the finished list. successBlock runs last and only on code 0.
                if (tabType == 1) {
                    LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = false
                } else {
                    LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = false
                }
                successBlock?.invoke()
            } else {
                throw Throwable(client.msg)
            }
        }
    }

    /**
     * Either id being null or empty returns without a request. newName is passed through
     * unchecked.
     */
    fun renameFileObject(objectId: String?, sequenceId: String?, newName: String) {
        if (objectId.isNullOrEmpty() || sequenceId.isNullOrEmpty()) {
            return
        }
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                this@FileListViewModel.e("重命名已完成文件, ${exception.message}")
                TipsToast.errors.show("重命名失败")
            }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val type: FileType = FileType.Finished
            val className = type.className
            // Always looks in the Finished class. Unlike checkFileVersion, no session token is
            // passed.
            val byId = getParseRepository().getByIdWithSessionToken(type, objectId)
                ?: throw Throwable("No ParseObject found for class $className and objectId $objectId")
            // Remove the local copies before renaming on the server
            (byId.getAdditionalProperty("localUrl") as String?)?.let {
                File(it).deleteIfExistsSuspend()
            }
            (byId.getAdditionalProperty("originLocalUrl") as String?)?.let {
                File(it).deleteIfExistsSuspend()
            }
            val apiResp = safeApiCall({ _, msg -> throw Throwable(msg) }) {
                ApiManger.fileApiService.renameFileObject(objectId, sequenceId, newName)
            }
            // Any non-zero code or null response becomes a Throwable, and the handler shows the
            // rename-failed toast.
            if (apiResp != null && apiResp.code == 0) {
                LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = false
                TipsToast.success.show("重命名成功")
            } else {
                throw Throwable(apiResp?.msg)
            }
        }
    }

}
