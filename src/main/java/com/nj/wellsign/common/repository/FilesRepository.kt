/*
 * Declares the suspend operations on draft and finished files: search, rename, delete, edit, copy,
 * migrate and upgrade, plus deleting a sign record and looking up user object ids. Draft files are
 * passed as Parse ParseObject instances and finished files as Attachment.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.files.FileObjectSearchResult
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject

interface FilesRepository {

    /**
     * Only tabType and key are required. page defaults to null, pageCount to 10 and both team
     * filters to null, and the result itself may be null.
     */
    suspend fun searchFileObject(
        tabType: Int,
        key: String,
        page: Int? = null,
        pageCount: Int = 10,
        teamId: String? = null,
        teamUserId: String? = null
    ): FileObjectSearchResult?

    suspend fun renameDraftFile(parseObject: ParseObject, newName: String): Result<Boolean>?
    suspend fun deleteDraftFile(parseObjects: List<ParseObject>)
    suspend fun renameFinishedFile(attachment: Attachment, newName: String): Result<Boolean>?
    suspend fun deleteFinishedFile(attachmentList: List<Attachment>)
    suspend fun editFinishedFile(attachment: Attachment): ParseObject
    suspend fun migrateFile(objectIds: String, tabType: Int, teamId: String)
    suspend fun requestUserObjectId(userIdList: String): BaseResponse<*>
    suspend fun upgradeLegacyFile(parseObject: ParseObject)

    suspend fun copyFile(parseObject: ParseObject): ParseObject
    suspend fun deleteSignRecord(signLinkId: String, deleteUserId: String)
}
