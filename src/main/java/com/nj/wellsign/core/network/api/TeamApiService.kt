/*
 * Declares the Retrofit endpoints for teams and their directory. These cover team info, creation
 * and dissolution, join applications, members and admins, departed members with data handover,
 * external contacts and departments. Identifiers travel three ways: as path segments, as query
 * parameters on GET, PUT and DELETE, or as form fields on POST. Several user ids are passed
 * together in a single userIdList string, which the caller builds before the call.
 */
package com.nj.wellsign.core.network.api

import com.nj.wellsign.core.network.annotation.RequiresToken
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.directory.ContactsDashboard
import com.nj.wellsign.features.main.directory.DepartmentList
import com.nj.wellsign.features.main.directory.IdentityInfo
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.main.directory.ov.IsNeedHandoverData
import com.nj.wellsign.features.main.directory.team.CreatedTeam
import com.nj.wellsign.features.main.directory.team.DepartmentMemberInfo

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin defaults decide some of the values sent. createTeam and updateTeamName drop description
 * from the request when it stays null. updateTeamUserInfo always sends adminStatus and
 * stampConfirm, as false unless given. Because userIdList follows those defaulted parameters, a
 * caller that skips them must pass userIdList by name. deleteTeamMemberUser omits userIdList when
 * it is null. createTeam form-posts teamName, while updateTeamName sends the same name as a query
 * parameter on a PUT, so a rename travels in the URL rather than a body.
 */
interface TeamApiService {

    /**
     * 任命 团队管理员
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("client/handover/admin")
    suspend fun transferTeamAdmin(
        @Field("teamId") teamId: String,
        @Field("userIdList") userIdList: String
    ): BaseResponse<*>

    /**
     * 查询 内部/外部 人员列表
     */
    @GET("client/choose/teamContactUser")
    suspend fun getTeamContactUserList(): BaseResponse<ContactsDashboard>

    /**
     * Fetches one team by inserting teamId into the URL path, where Retrofit URL-encodes it.
     */
    @RequiresToken
    @GET("client/team/{teamId}")
    suspend fun requestTeamInfo(@Path("teamId") teamId: String): BaseResponse<TeamInfo>

    /**
     * 查询 团队列表及身份
     */
    @GET("client/accounts")
    suspend fun getIdentityList(): BaseResponse<IdentityInfo>

    /**
     * 创建团队
     */
    @FormUrlEncoded
    @POST("client/team")
    suspend fun createTeam(
        @Field("teamName") teamName: String,
        @Field("description") description: String? = null
    ): BaseResponse<CreatedTeam>

    /**
     * 删除团队
     */
    @RequiresToken
    @DELETE("client/team/{teamId}")
    suspend fun dissolveTeam(@Path("teamId") teamId: String): BaseResponse<*>

    /**
     * 申请加入团队
     */
    @POST("client/applyTeam/{teamId}")
    suspend fun applyJoinTeam(@Path("teamId") teamId: String): BaseResponse<*>

    /**
     * Answers a join application identified by applyId in the path. Both outcomes share this one
     * call, selected by the isApprove query value, which is always sent because it is a non-null
     * Boolean.
     */
    @RequiresToken
    @PUT("client/applyTeam/{applyId}")
    suspend fun consentTeamJoinApply(
        @Path("applyId") applyId: String,
        @Query("isApprove") isApprove: Boolean
    ): BaseResponse<*>


    /**
     * 邀请人员
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("client/teamUser")
    suspend fun addTeamMember(
        @Field("teamId") teamId: String,
        @Field("userIdList") userIdList: String
    ): BaseResponse<*>

    /**
     * 移除成员
     */
    @RequiresToken
    @DELETE("client/teamUser/{teamId}")
    suspend fun deleteTeamMemberUser(
        @Path("teamId") teamId: String,
        @Query("userIdList") userIdList: String?
    ): BaseResponse<*>

    /**
     * 修改团队成员信息
     */
    @RequiresToken
    @PUT("client/teamUser/{teamId}")
    suspend fun updateTeamUserInfo(
        @Path("teamId") teamId: String,
        @Query("type") type: Int,
        @Query("adminStatus") adminStatus: Boolean = false,
        @Query("stampConfirm") stampConfirm: Boolean = false,
        @Query("userIdList") userIdList: String
    ): BaseResponse<*>

    /**
     * Posts the departing member, the member who takes over, and the team as form fields.
     * isNeedHandover takes the same teamId and quitUserId, so a caller can ask whether a handover
     * is needed before posting this; nothing here enforces that order.
     */
    @FormUrlEncoded
    @POST("client/handOver")
    suspend fun handoverTeamMember(
        @Field("quitUserId") quitUserId: String,
        @Field("handoverUserId") handoverUserId: String,
        @Field("teamId") teamId: String
    ): BaseResponse<*>

    /**
     * 构建示例印章
     */
    @FormUrlEncoded
    @POST("matrix/team/stamp")
    suspend fun createSampleTeamSeal(@Field("teamId") teamId: String): BaseResponse<*>

    /**
     * 编辑团队信息
     */
    @RequiresToken
    @PUT("client/team/{teamId}")
    suspend fun updateTeamName(
        @Path("teamId") teamId: String,
        @Query("teamName") teamName: String,
        @Query("description") description: String? = null
    ): BaseResponse<*>

    //离职成员列表 GET /client/quitTeamUser
    @GET("client/quitTeamUser")
    suspend fun getDepartedMemberList(@Query("teamId") teamId: String): BaseResponse<List<TeamUserInfo>>

    //ov 是否需要交接数据 GET /client/needHandover
    @GET("client/needHandover")
    suspend fun isNeedHandover(
        @Query("teamId") teamId: String,
        @Query("quitUserId") quitUserId: String
    ): BaseResponse<IsNeedHandoverData>


    //团队外部人员列表
    @RequiresToken
    @GET("client/contactUser/{teamId}")
    suspend fun getExternalContactsOfTeam(@Path("teamId") teamId: String): BaseResponse<List<TeamUserInfo>>

    //部门列表 GET /client/departments
    @GET("client/departments")
    suspend fun getDepartmentList(@Query("teamId") teamId: String): BaseResponse<DepartmentList>


    // 添加部门
    @FormUrlEncoded
    @POST("client/department")
    suspend fun createDepartment(
        @Field("teamId") teamId: String,
        @Field("name") departmentName: String
    ): BaseResponse<*>

    // 删除部门 DELETE /client/department
    @DELETE("client/department")
    suspend fun deleteDepartment(@Query("departmentId") departmentId: String): BaseResponse<*>

    // 编辑部门 PUT /client/department
    @PUT("client/department")
    suspend fun updateDepartmentName(
        @Query("departmentId") departmentId: String,
        @Query("name") departmentName: String
    ): BaseResponse<*>

    // 部门成员 GET /client/department/users
    @GET("client/department/users")
    suspend fun getDepartmentMemberList(
        @Query("departmentId") departmentId: String,
        @Query("showOutUser") showOutUser: Boolean
    ): BaseResponse<DepartmentMemberInfo>

    // 添加部门成员 POST /client/department/user
    @FormUrlEncoded
    @POST("client/department/user")
    suspend fun addDepartmentMember(
        @Field("departmentId") departmentId: String,
        @Field("addUserId") addUserId: String
    ): BaseResponse<*>

    // 移除部门成员 DELETE /client/department/user
    @DELETE("client/department/user")
    suspend fun deleteDepartmentMember(
        @Query("departmentId") departmentId: String,
        @Query("removeUserId") removeUserId: String
    ): BaseResponse<*>
}
