/*
 * Maps file-template operations onto ApiManger.fileTemplateApiService: listing personal or team
 * templates, publishing, deleting, renaming, creating templates and creating files from templates.
 * The thin methods each run one service call on Dispatchers.IO and return its raw BaseResponse.
 * The composite methods choose the team or personal call: a non-empty teamId or teamFileId, or the
 * current IdentityManager identity, means team. They then require code 0, and usually non-null
 * data, otherwise throwing a Throwable carrying the server's msg. The class keeps no state between
 * calls.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.files.WsopFileObject
import com.nj.wellsign.features.template.CreateFileFromTemplateResult
import com.nj.wellsign.features.template.FileTemplate
import com.nj.wellsign.features.template.FileTemplateDetail
import com.nj.wellsign.features.template.FileTemplateListData
import com.nj.wellsign.features.template.FileTemplatePaginationState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no fields, so every instance sends its calls through the same shared ApiManger service.
 */
class FileTemplateRepositoryImpl @Inject constructor():
    FileTemplateRepository {

    /**
     * 获取个人模板列表数据。
     *
     * @param page 分页参数：要查询的页码。
     * @param pageCount 分页参数：要查询页面的条目数。
     * @return 服务器返回的 [BaseResponse]，其中包含状态码、错误消息（如果有）和数据（如果有）。
     */
    override suspend fun getUserFileTemplateListData(
        page: Int,
        pageCount: Int
    ): BaseResponse<FileTemplateListData> {
        return withContext(Dispatchers.IO){
            ApiManger.fileTemplateApiService.getUserFileTemplateListData(
                page,
                pageCount
            )
        }
    }

    /**
     * 获取团队模板列表数据。
     *
     * @param teamId 团队标识
     * @param page 分页参数：要查询的页码。
     * @param pageCount 分页参数：要查询页面的条目数。
     */
    override suspend fun getTeamFileTemplateListData(
        teamId: String?,
        page: Int,
        pageCount: Int
    ): BaseResponse<FileTemplateListData> {
        return withContext(Dispatchers.IO){
            ApiManger.fileTemplateApiService.getTeamFileTemplateListData(
                teamId,
                page,
                pageCount
            )
        }
    }

    /**
     * Returns nothing, so callers learn of failure only through the thrown Throwable; success
     * needs both code 0 and non-null data.
     */
    override suspend fun publishUserFileTemplate(
        userFileId: String,
        teamId: String
    ){
        withContext(Dispatchers.IO){
            val response = ApiManger.fileTemplateApiService.publishUserFileTemplate(userFileId, teamId)
            if(response.code != 0 || response.data == null){
                throw Throwable(response.msg)
            }
        }
    }

    override suspend fun getFileTemplatePagination(
        teamId: String?,
        page: Int,
        pageCount: Int
    ): FileTemplatePaginationState{
        // A null or empty teamId selects the personal list: for example, teamId "" calls
        // getUserFileTemplateListData, while "t1" calls the team endpoint with "t1".
        val isViewTeamFileTemplate = !teamId.isNullOrEmpty()
        val response = if (isViewTeamFileTemplate) {
            getTeamFileTemplateListData(teamId, page, pageCount)
        } else {
            getUserFileTemplateListData(page, pageCount)
        }
        // Checked before any data!! access below, so those assertions cannot fail here.
        if(response.code != 0 || response.data == null){
            throw Throwable(response.msg)
        }
        // Only the list field matching the endpoint is read; the other field of
        // FileTemplateListData is ignored.
        val list = if(isViewTeamFileTemplate)response.data!!.teamFileVOList else response.data!!.userFileVOList
        // The team limit is five per team member, for example teamUserNumber 4 gives maxCount 20;
        // the personal limit is fixed at 100.
        return FileTemplatePaginationState(
            list,
            totalCount = response.data!!.totalCount,
            maxCount = if(isViewTeamFileTemplate) response.data!!.teamUserNumber * 5 else 100
        )
    }


    /**
     * Deletion reuses the update endpoint, putting the id in the first argument with no rename
     * target or filename; only code is checked because no data is needed.
     */
    override suspend fun deleteFileTemplate(fileTemplate: FileTemplate){
        val response = run {
            // A non-empty teamFileId marks a team template; otherwise the userFileId is used.
            if (fileTemplate.teamFileId.isNotEmpty()) {
                updateTeamFileTemplate(fileTemplate.teamFileId, null, null)
            } else {
                updateUserFileTemplate(fileTemplate.userFileId, null, null)
            }
        }
        if(response.code != 0){
            throw Throwable(response.msg)
        }
    }

    /**
     * Uses the same update call as deleteFileTemplate, but puts the id in the second argument and
     * the new name in the third.
     */
    override suspend fun renameFileTemplate(
        fileTemplate: FileTemplate,
        newFilename: String
    ){
        val response = run {
            if (fileTemplate.teamFileId.isNotEmpty()) {
                updateTeamFileTemplate(null, fileTemplate.teamFileId, newFilename)
            } else {
                updateUserFileTemplate(null, fileTemplate.userFileId, newFilename)
            }
        }
        if(response.code != 0){
            throw Throwable(response.msg)
        }
    }


    /**
     * A single endpoint serves both deletion and rename, depending on which arguments are
     * non-null; the response is returned unchecked, and checks are left to callers.
     */
    override suspend fun updateTeamFileTemplate(
        delTeamFileIds: String?,
        updateTeamFileId: String?,
        filename: String?
    ): BaseResponse<*> {
        return withContext(Dispatchers.IO){
            ApiManger.fileTemplateApiService.updateTeamFileTemplate(
                delTeamFileIds,
                updateTeamFileId,
                filename
            )
        }
    }

    override suspend fun updateUserFileTemplate(
        delUserFileIds: String?,
        updateUserFileId: String?,
        filename: String?
    ): BaseResponse<*> {
        return withContext(Dispatchers.IO){
            ApiManger.fileTemplateApiService.updateUserFileTemplate(
                delUserFileIds,
                updateUserFileId,
                filename
            )
        }
    }


    override suspend fun createFileFromTeamTemplate(
        teamFileId: String,
        filename: String
    ): BaseResponse<CreateFileFromTemplateResult> {
        return withContext(Dispatchers.IO){
            ApiManger.fileTemplateApiService.createFileFromTeamTemplate(
                teamFileId,
                filename
            )
        }
    }

    /**
     * Returns the raw response without checking code, unlike the composite list and delete
     * methods.
     */
    override suspend fun createFileTemplate(
        wsopFileObject: WsopFileObject,
        isTeamTemplate: Boolean
    ): BaseResponse<*> {
        return if (isTeamTemplate) {
            // Fails before any network call if IdentityManager has no team identity.
            val teamId = IdentityManager.getTeamIdentityOrNull()?.identityId ?: throw Throwable( "teamId is null")
            createTeamFileTemplate(
                teamId = teamId,
                sequenceId = wsopFileObject.sequenceId,
                ossUrl = wsopFileObject.pdfUrl,
                filename = wsopFileObject.fileName
            )
        } else {
            createUserFileTemplate(
                sequenceId = wsopFileObject.sequenceId,
                ossUrl = wsopFileObject.pdfUrl,
                filename = wsopFileObject.fileName
            )
        }
    }

    override suspend fun createTeamFileTemplate(
        teamId: String?,
        sequenceId: String,
        ossUrl: String,
        filename: String
    ): BaseResponse<*> {
        return withContext(Dispatchers.IO){
            ApiManger.fileTemplateApiService.createTeamFileTemplate(
                teamId,
                sequenceId,
                ossUrl,
                filename
            )
        }
    }

    override suspend fun createUserFileTemplate(
        sequenceId: String,
        ossUrl: String,
        filename: String
    ): BaseResponse<*> {
        return withContext(Dispatchers.IO){
            ApiManger.fileTemplateApiService.createUserFileTemplate(sequenceId, ossUrl, filename)
        }
    }


    /**
     * Returns the detail itself, throwing with the server msg when code is non-zero or data is
     * missing.
     */
    override suspend fun getTeamFileTemplateDetail(
        teamFileId: String
    ): FileTemplateDetail{
        return withContext(Dispatchers.IO){
            val response = ApiManger.fileTemplateApiService.getTeamFileTemplateDetail(teamFileId)
            if(response.code != 0 || response.data == null){
                throw Throwable(response.msg)
            }else{
                // The null check above makes this assertion hold.
                return@withContext response.data!!
            }
        }
    }

    /**
     * filename and teamId are nullable and passed to the service unchanged.
     */
    override suspend fun createFileFromUserTemplate(
        userFileId: String,
        filename: String?,
        teamId: String?
    ): BaseResponse<CreateFileFromTemplateResult> {
        return withContext(Dispatchers.IO){
            ApiManger.fileTemplateApiService.createFileFromUserTemplate(
                userFileId,
                filename,
                teamId
            )
        }
    }

    override suspend fun createFileFromTemplate(
        fileTemplate: FileTemplate
    ): String{
        // Team templates are recognised by a non-empty teamFileId, and the template's own filename
        // is reused for the new file.
        val response = if (fileTemplate.teamFileId.isNotEmpty()) {
            createFileFromTeamTemplate(
                teamFileId = fileTemplate.teamFileId,
                filename = fileTemplate.filename
            )
        } else {
            // For a personal template, teamId is null under a personal identity; otherwise it is
            // the current identity's id, which can itself be null when getIdentity returns null.
            createFileFromUserTemplate(
                userFileId = fileTemplate.userFileId,
                filename = fileTemplate.filename,
                teamId =
                    if (IdentityManager.isPersonalIdentity())
                        null
                    else
                        IdentityManager.getIdentity()?.identityId
            )
        }
        // A failure from either branch surfaces as a Throwable with the server msg.
        if(response.code != 0 || response.data == null) {
            throw Throwable(response.msg)
        }
        // Returns only the objectId of the newly created file.
        return response.data!!.objectId
    }
}
