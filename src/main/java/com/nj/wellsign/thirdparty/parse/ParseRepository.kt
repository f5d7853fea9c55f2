/*
 * Declares the suspend contract for Parse lookups of users, files, folders and team content, plus
 * a default call wrapper and two ParseObject extensions. safeApiCall runs each block on the main
 * dispatcher under a 10-second timeout, turns a ParseException into null, and logs out on code
 * 209. deleteSync and updateSync turn callback-based delete and save into suspend calls on the
 * main dispatcher.
 */
package com.nj.wellsign.thirdparty.parse

import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.core.utils.logout
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.files.FileType
import com.parse.ParseACL
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import com.parse.DeleteCallback
import com.parse.coroutines.suspendSave
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

interface ParseRepository{
    /**
     * 获取帐号对应的objectId
     */
    suspend fun getUserObjectId(userIdList: String): BaseResponse<*>?
    suspend fun validateParseUser()
    suspend fun becomeParseUserWithSessionToken(sessionToken: String?): ParseUser?
    suspend fun countFileList(fileType: FileType, identity: AccountIdentity?): Int?
    suspend fun requestFileList(fileType: FileType, identity: AccountIdentity?, pageIndex: Int = 1, pageCount: Int = 1):List<ParseObject> ?
    suspend fun getBySequenceId(fileType: FileType, sequenceId: String?): ParseObject?
    suspend fun getBySignLinkId(fileType: FileType, signLinkId: String?): ParseObject?
    suspend fun getByIdWithSessionToken(className: String?, objectId: String?, sessionToken: String? = null): ParseObject?
    suspend fun getByIdWithSessionToken(fileType: FileType, objectId: String?, sessionToken:String?=null): ParseObject ?
    suspend fun buildAclForCurrentUser():ParseACL?
    suspend fun getFolderList(parentFolder:ParseObject?=null,ignoreOthersShared:Boolean=false):List<ParseObject>?
    suspend fun getFolderFileList(parentFolder:ParseObject,pageIndex:Int,pageSize:Int): List<ParseObject>?

    /**
     * 同名文件夹列表
     */
    suspend fun getSameNameFolderList(folderName: String): List<ParseObject>?

    /**
     * 文件夹下子文件夹与文件的列表
     */
    suspend fun getFolderContents(folderId: String): List<ParseObject>?
    /**
     * 团队下成员下要展示的文件列表
     */
    suspend fun getTeamMemberFileList(teamId: String?, userId: String,pageIndex:Int,pageCount:Int): List<ParseObject>?

    suspend fun <T> safeApiCall(responseBlock: suspend () -> T): T?{

        // Only ParseException is caught, so a TimeoutCancellationException from withTimeout, or
        // any other exception, reaches the caller instead of becoming null.
        try {
            return withContext(Dispatchers.Main){
                withTimeout(10000L) {
                    responseBlock.invoke()
                }
            }
        }catch (e:ParseException){
            when(e.code){
                // Code 209 calls logout() before the stack trace is printed; any other code only
                // prints and returns null.
                209 ->{
                    logout()
                }

            }
            e.printStackTrace()
            return null
        }
    }
}

/**
 * Suspends until the delete callback fires: a null exception resumes with Unit, and otherwise the
 * ParseException is rethrown to the caller.
 */
suspend inline fun <reified T : ParseObject> T.deleteSync()=
    withContext(Dispatchers.Main){
        suspendCancellableCoroutine { continuation->
            deleteInBackground(object :DeleteCallback{
                override fun done(ex: ParseException?) {
                    if (ex==null) continuation.resume(Unit)
                    else continuation.resumeWithException(ex)
                }
            })
        }
    }

/**
 * The block changes the object first and suspendSave runs afterwards, so everything set inside the
 * block is sent in that single save.
 */
suspend inline fun ParseObject.updateSync(crossinline block:suspend ParseObject.()->Unit){
    withContext(Dispatchers.Main){
        block()
        suspendSave()
    }

}
