/*
 * Reads file and folder records from a Parse backend for the signed-in user, and turns Parse's
 * callback-style login into a suspend call. Each query method builds a ParseQueryBuilder filtered
 * by the FileType's class name, user id, tab type or team id. It runs the query with the coroutine
 * find or count extensions inside safeApiCall, and a null result from safeApiCall becomes an empty
 * list or 0. Parse keeps one process-wide current user, so methods that read another account's
 * data first become the user of a file or session token. They switch back to the stored parse
 * token in a finally block.
 */
package com.nj.wellsign.thirdparty.parse

import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.files.FileType
import com.parse.LogInCallback
import com.parse.ParseACL
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseUser
import com.parse.coroutines.getById
import com.parse.coroutines.suspendCount
import com.parse.coroutines.suspendFind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The class holds no fields, and every collaborator (TokenManager, UserInfoManager,
 * IdentityManager, ApiManger) is reached as a global object, so the singleton instance carries no
 * state of its own.
 */
@Singleton
class ParseRepositoryImpl @Inject constructor() : ParseRepository {

    // =========================================================================
    // Part 1: Auth & Session Strategy (认证与会话策略)
    // =========================================================================

    /**
     * 使用会话令牌切换当前 Parse 用户
     */
    override suspend fun becomeParseUserWithSessionToken(sessionToken: String?): ParseUser? {
        // Runs on the IO dispatcher and suspends until the callback fires: success resumes with
        // the user, and a failure throws the ParseException to the caller, so callers inside try
        // blocks see a failed switch as an exception.
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                ParseUser.becomeInBackground(sessionToken, object : LogInCallback {
                    override fun done(user: ParseUser?, e: ParseException?) {
                        if (e == null) {
                            continuation.resume(user)
                        } else {
                            continuation.resumeWithException(e)
                        }
                    }
                })
            }
        }
    }

    override suspend fun buildAclForCurrentUser(): ParseACL {
        // The current user and the administrators role get read and write access only when both a
        // cached Parse user and a stored parse token exist; otherwise the public fallback below is
        // used.
        val parseToken = TokenManager.getParseToken()
        val currentUser = ParseUser.getCurrentUser()
        val acl = ParseACL()
        return if (currentUser != null && parseToken != null) {
            // Starts a background switch to the stored token without waiting for it; the entries
            // below use the currentUser captured before this call, not the user the switch
            // produces.
            ParseUser.becomeInBackground(parseToken)
            acl.setReadAccess(currentUser, true)
            acl.setWriteAccess(currentUser, true)
            acl.setRoleWriteAccess("administrators", true)
            acl.setRoleReadAccess("administrators", true)
            acl
        } else {
            // 无当前用户或令牌时回退 (public 访问权限)
            acl.setPublicReadAccess(true)
            acl.setPublicWriteAccess(true)
            acl
        }
    }

    // =========================================================================
    // Part 2: Query (数据读取)
    // =========================================================================

    override suspend fun requestFileList(
        fileType: FileType,
        identity: AccountIdentity?,
        page: Int,
        pageSize: Int
    ): List<ParseObject> = safeApiCall {
        // Runs first so that the query executes as the user matching the stored parse token
        // whenever the cached user's session differs from it.
        validateParseUser()
        
        // Filters by the class of fileType and the signed-in user's id; identity filtering is
        // delegated to applyIdentityFilter, while countFileList applies its teamId rule inline.
        val builder = ParseQueryBuilder<ParseObject>(fileType.className)
            .whereEqualTo("userId", UserInfoManager.getUserId())

        builder.applyIdentityFilter(identity)

        // Finished files skip the tab-type filter. Instead they exclude folders and keep only
        // top-level entries (parentFolderId null), newest created first, while every other type is
        // ordered by updatedAt.
        if (fileType !is FileType.Finished) {
            builder.whereEqualTo("filelistTabType", fileType.fileListTabType)
        }

        when (fileType) {
            is FileType.Finished -> {
                builder.whereNotEqualTo("folder", true)
                    .whereEqualTo("parentFolderId", null)
                    .addDescendingOrder("createdAt")
            }
            else -> {
                // Other types use updatedAt
                builder.orderByDescending("updatedAt")
            }
        }
        
        // The second argument is pageSize multiplied by 20, so a pageSize of 10 passes 200;
        // getTeamMemberFileList uses a factor of 10, and getFolderFileList passes pageSize
        // unchanged.
        builder.setPagination(page, pageSize * 20)
        // Each result is initialized in place, and onEach returns the same list.
        return@safeApiCall builder.build().suspendFind().onEach { item ->
            item.initialize()
        }
    } ?: emptyList()

    /**
     * Counting differs from requestFileList in three ways: the branch keys on className equal to
     * "filed" rather than on the FileType subtype, only folders are excluded with no
     * parentFolderId filter, and validateParseUser is not called first.
     */
    override suspend fun countFileList(fileType: FileType, identity: AccountIdentity?): Int = safeApiCall {
        val builder = ParseQueryBuilder<ParseObject>(fileType.className)
            .whereEqualTo("userId", UserInfoManager.getUserId())

        if (fileType.className == "filed") {
             builder.whereNotEqualTo("folder", true)
        } else {
             builder.whereEqualTo("filelistTabType", fileType.fileListTabType)
        }

        // A null or personal identity counts only records with no teamId; a team identity counts
        // that team's records, for example identityId "t1" matches teamId "t1".
        if (identity == null || identity.isPersonIdentity) {
             builder.whereEqualTo("teamId", null)
        } else {
             builder.whereEqualTo("teamId", identity.identityId)
        }
        
        return@safeApiCall builder.build().suspendCount()
    } ?: 0


    /**
     * Returns null without querying when sequenceId is null. Otherwise it returns the first match
     * for this user, using the same tab-type rule as requestFileList, and any further matches are
     * ignored.
     */
    override suspend fun getBySequenceId(fileType: FileType, sequenceId: String?): ParseObject? = safeApiCall {
        if (sequenceId == null) return@safeApiCall null
        
        val builder = ParseQueryBuilder<ParseObject>(fileType.className)
            .whereEqualTo("sequenceId", sequenceId)
            .whereEqualTo("userId", UserInfoManager.getUserId())

        if (fileType !is FileType.Finished) {
            builder.whereEqualTo("filelistTabType", fileType.fileListTabType)
        }
        
        val results = builder.build().suspendFind()
        val first = results.firstOrNull()
        return@safeApiCall if (first != null) first.initialize() else null
    }

    /**
     * Same lookup as getBySequenceId, keyed on signLinkId instead.
     */
    override suspend fun getBySignLinkId(fileType: FileType, signLinkId: String?): ParseObject? = safeApiCall {
        if (signLinkId == null) return@safeApiCall null
        
        val builder = ParseQueryBuilder<ParseObject>(fileType.className)
            .whereEqualTo("signLinkId", signLinkId)
            .whereEqualTo("userId", UserInfoManager.getUserId())

        if (fileType !is FileType.Finished) {
            builder.whereEqualTo("filelistTabType", fileType.fileListTabType)
        }
        
        val results = builder.build().suspendFind()
        val first = results.firstOrNull()
        return@safeApiCall if (first != null) first.initialize() else null
    }

    /**
     * Temporarily becomes the user of sessionToken to fetch one object by id, then restores the
     * stored parse token in finally, so the switch is undone even when the fetch throws. A null or
     * empty token skips both switches, and a null className or objectId returns null after any
     * switch has been undone.
     */
    override suspend fun getByIdWithSessionToken(className: String?, objectId: String?, sessionToken: String?): ParseObject? = safeApiCall {
        try {
            if (!sessionToken.isNullOrEmpty()) {
                becomeParseUserWithSessionToken(sessionToken)
            }
            if (className != null) {
                val query = ParseQueryBuilder<ParseObject>(className).build()
                if (objectId != null) {
                    return@safeApiCall query.getById(objectId).initialize()
                }
            }
            return@safeApiCall null
        } finally {
            if (!sessionToken.isNullOrEmpty()) {
                becomeParseUserWithSessionToken(TokenManager.getParseToken())
            }
        }
    }

    /**
     * Delegates using the FileType's class name.
     */
    override suspend fun getByIdWithSessionToken(fileType: FileType, objectId: String?, sessionToken: String?): ParseObject? =
        getByIdWithSessionToken(fileType.className, objectId, sessionToken)

    /**
     * Lists one member's finished, non-folder files within a team, newest first, running as the
     * identity's fileToken user when that token is present. The pagination argument is pageSize *
     * 10, for example 30 for a pageSize of 3.
     */
    override suspend fun getTeamMemberFileList(teamId: String?, userId: String, page: Int, pageSize: Int): List<ParseObject> = safeApiCall {
        // The token is read before try, so the finally block tests the same value that triggered
        // the switch.
        val fileToken= IdentityManager.getIdentity()?.fileToken
        try {
            val builder = ParseQueryBuilder<ParseObject>(FileType.Finished.className)
            if (!fileToken.isNullOrEmpty()) {
                becomeParseUserWithSessionToken(fileToken)
            }
            val results = builder.whereEqualTo("userId", userId)
                .whereEqualTo("teamId", teamId)
                .whereNotEqualTo("folder", true).orderByDescending("createdAt")
                .setPagination(page, pageSize * 10).build().suspendFind()
            results.forEach { it.initialize() }
            return@safeApiCall results
        } finally {
            if (!fileToken.isNullOrEmpty()) {
                becomeParseUserWithSessionToken(TokenManager.getParseToken())
            }
        }
    } ?: emptyList()

    /**
     * A fileToken switch happens only when an identity with a non-empty fileToken exists, a folder
     * is given, the folder's userId is not the signed-in user's, and the identity is not personal.
     * Listing the root (folder null) or one's own folder runs as the current user.
     */
    override suspend fun getFolderList(folder: ParseObject?, ownedByUser: Boolean): List<ParseObject> = safeApiCall {
        val builder = ParseQueryBuilder<ParseObject>(FileType.Finished.className)
        val identity = IdentityManager.getIdentity()
        val fileToken = if (identity != null && !identity.fileToken.isNullOrEmpty() && folder != null) {
            if (folder.getString("userId") == UserInfoManager.getUserId() || IdentityManager.isPersonalIdentity()){
                null
            }else{
                identity.fileToken
            }
        } else null
        try {
            if (!fileToken.isNullOrEmpty()) {
                becomeParseUserWithSessionToken(fileToken)
            }
            builder.whereEqualTo("folder", true)
            // A null folder matches parentFolderId equal to null, which selects top-level folders.
            builder.whereEqualTo("parentFolderId", folder?.objectId)
            val identityOrNull = IdentityManager.getTeamIdentityOrNull()
            // With no team identity this matches teamId null, so in that case only folders without
            // a team are returned.
            builder.whereEqualTo("teamId", identityOrNull?.identityId)
            // 仅在 ownedByUser=true 时加 userId 过滤，使用户仅看到自己创建的文件夹
            if (ownedByUser) {
                builder.whereEqualTo("userId", UserInfoManager.getUserId())
            }
            // Folder objects are returned without initialize(), unlike the file list methods.
            return@safeApiCall builder.orderByDescending("createdAt").build().suspendFind()
        } finally {
            if (!fileToken.isNullOrEmpty()) {
                becomeParseUserWithSessionToken(TokenManager.getParseToken())
            }
        }
    } ?: emptyList()

    /**
     * Matches folders with exactly this name that belong to the user within the current team, or
     * with no team when there is no team identity; an empty result means no such folder exists in
     * that scope.
     */
    override suspend fun getSameNameFolderList(folderName: String): List<ParseObject> = safeApiCall {
        val builder = ParseQueryBuilder<ParseObject>(FileType.Finished.className)
        val identityOrNull = IdentityManager.getTeamIdentityOrNull()
        val teamId = identityOrNull?.identityId
        return@safeApiCall builder.whereEqualTo("fileName", folderName)
            .whereEqualTo("userId", UserInfoManager.getUserId())
            .whereEqualTo("teamId", teamId)
            .whereEqualTo("folder", true)
            .build()
            .suspendFind()
    } ?: emptyList()

    /**
     * Same token rule as getFolderList, but folder is required here, so the switch depends only on
     * the identity's fileToken, the folder owner and whether the identity is personal.
     */
    override suspend fun getFolderFileList(folder: ParseObject, page: Int, pageSize: Int): List<ParseObject> = safeApiCall {
            val identity = IdentityManager.getIdentity()
            val fileToken = if (identity != null && !identity.fileToken.isNullOrEmpty()) {
                if (folder.getString("userId") == UserInfoManager.getUserId() || IdentityManager.isPersonalIdentity()){
                    null
                }else{
                    identity.fileToken
                }
            } else null

        try {
            val builder = ParseQueryBuilder<ParseObject>(FileType.Finished.className)
            if (!fileToken.isNullOrEmpty()) {
                 becomeParseUserWithSessionToken(fileToken)
            }
            
            // There is no userId or teamId filter, so which rows come back is decided by the Parse
            // ACLs of whichever user is current; pagination passes pageSize unchanged.
            return@safeApiCall builder.whereEqualTo("parentFolderId", folder.objectId)
                .whereNotEqualTo("folder", true)
                .orderByDescending("createdAt")
                .setPagination(page, pageSize)
                .build().suspendFind()
        } finally {
             if (!fileToken.isNullOrEmpty()) {
                 becomeParseUserWithSessionToken(TokenManager.getParseToken())
            }
      }
    } ?: emptyList()

    /**
     * Returns the signed-in user's children of folderId, both files and folders because no folder
     * filter is set, with no ordering or token switch.
     */
    override suspend fun getFolderContents(folderId: String): List<ParseObject> = safeApiCall {
        return@safeApiCall ParseQueryBuilder<ParseObject>(FileType.Finished.className)
            .whereEqualTo("userId", UserInfoManager.getUserId())
            .whereEqualTo("parentFolderId", folderId)
            .build()
            .suspendFind()
    } ?: emptyList()

    /**
     * Calls the REST user service on IO instead of Parse; the call is not wrapped in safeApiCall,
     * so its exceptions reach the caller.
     */
    override suspend fun getUserObjectId(userIdList: String): BaseResponse<*> = withContext(Dispatchers.IO) {
        return@withContext ApiManger.getUserApiService().getUserObjectId(userIdList)
    }

    // =========================================================================
    // Part 3: Validation
    // =========================================================================
    
    override suspend fun validateParseUser() {
        // Switches only when a non-empty stored token exists, a cached Parse user exists and that
        // user's sessionToken differs from it; with no cached user nothing happens.
        val parseToken = TokenManager.getParseToken()
        if (parseToken != null && parseToken.isNotEmpty() && 
            ParseUser.getCurrentUser() != null && 
            ParseUser.getCurrentUser().sessionToken != TokenManager.getParseToken() 
        ) {
             // A ParseException from this switch propagates to the caller, for example into
             // safeApiCall in requestFileList.
             becomeParseUserWithSessionToken(TokenManager.getParseToken())
        }
    }
}
