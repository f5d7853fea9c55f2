/*
 * Declares the suspend operations for user and team file templates: paging through and inspecting
 * templates, renaming, publishing, deleting, and creating files from them. The members come in two
 * levels: ones that take a FileTemplate or ids and return domain results, and ones that return the
 * raw BaseResponse of a call. The raw-response calls are mostly kept apart by user and team scope.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.files.WsopFileObject
import com.nj.wellsign.features.template.CreateFileFromTemplateResult
import com.nj.wellsign.features.template.FileTemplate
import com.nj.wellsign.features.template.FileTemplateDetail
import com.nj.wellsign.features.template.FileTemplateListData
import com.nj.wellsign.features.template.FileTemplatePaginationState

interface FileTemplateRepository {
    /**
     * teamId is nullable, so a page can be asked for with no team id; page and pageCount together
     * select the slice returned as a pagination state.
     */
    suspend fun getFileTemplatePagination(
        teamId: String?, page: Int, pageCount: Int
    ): FileTemplatePaginationState

    suspend fun getTeamFileTemplateDetail(teamFileId: String): FileTemplateDetail

    suspend fun renameFileTemplate(fileTemplate: FileTemplate, newFilename: String)

    suspend fun publishUserFileTemplate(userFileId: String, teamId: String)

    suspend fun deleteFileTemplate(fileTemplate: FileTemplate)


    suspend fun createFileFromTemplate(fileTemplate: FileTemplate): String


    suspend fun getUserFileTemplateListData(
        page: Int, pageCount: Int
    ): BaseResponse<FileTemplateListData>

    suspend fun getTeamFileTemplateListData(
        teamId: String?, page: Int, pageCount: Int
    ): BaseResponse<FileTemplateListData>

    /**
     * The create and update calls return a nullable BaseResponse of any payload type, so callers
     * must handle a null result as well as checking the response code.
     */
    suspend fun createUserFileTemplate(
        sequenceId: String, ossUrl: String, filename: String
    ): BaseResponse<*>?

    suspend fun createTeamFileTemplate(
        teamId: String?, sequenceId: String, ossUrl: String, filename: String
    ): BaseResponse<*>?

    suspend fun updateUserFileTemplate(
        delUserFileIds: String?, updateUserFileId: String?, filename: String?
    ): BaseResponse<*>?

    suspend fun updateTeamFileTemplate(
        delTeamFileIds: String?, updateTeamFileId: String?, filename: String?
    ): BaseResponse<*>?

    suspend fun createFileFromUserTemplate(
        userFileId: String, filename: String?, teamId: String?
    ): BaseResponse<CreateFileFromTemplateResult>

    suspend fun createFileFromTeamTemplate(
        teamFileId: String, filename: String
    ): BaseResponse<CreateFileFromTemplateResult>

    /**
     * A single isTeamTemplate flag selects user or team scope here, instead of there being
     * separate user and team methods.
     */
    suspend fun createFileTemplate(
        wsopFileObject: WsopFileObject,
        isTeamTemplate: Boolean,
    ): BaseResponse<*>?
}
