/*
 * Wraps signature and seal template operations as suspend functions, each run on Dispatchers.IO.
 * Two kinds of calls are bridged. WellSign SDK calls report back through WSCallBack.result, which
 * either resumes the coroutine with a value or resumes it with an exception carrying the SDK
 * message or a fixed fallback. Service calls return a response whose code 0 means success; any
 * other code throws with msg, or a fallback when msg is empty. Seal calls pick their scope from
 * teamId (null or empty gives 1, otherwise 2), and list fetches drop templates whose image file is
 * missing on disk.
 */
package com.nj.wellsign.common.repository

import android.graphics.Bitmap
import com.blankj.utilcode.util.FileUtils
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.bridge.ApiManager
import com.nj.wellsign.young.wellsignsdk.bridge.CreateTemplateSignResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Has no fields and keeps no state between calls, so the user id comes either from parameters or
 * from UserInfoManager at call time.
 */
class SignSealRepositoryImpl @Inject constructor() : SignSealRepository {


    /**
     * Suspends until the SDK calls result. Cancelling the caller does not stop the SDK request,
     * and a resume that arrives after cancellation is ignored by the continuation.
     */
    override suspend fun obtainSignTemplateList(): List<LocalSignTemplate> = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { continuation ->
            WellSign.getSignTemplateList(object : WSCallBack {
                // Progress is ignored; only the final result resumes the continuation.
                override fun onProgress(progress: Int) {

                }

                override fun result(success: Boolean, result: WSResult?) {
                    if (success) {
                        // A null result or null data counts as success with an empty list, not as
                        // an error.
                        val list =
                            (result?.data as List<LocalSignTemplate>?) ?: emptyList()
                        // only keep templates whose image file exists
                        continuation.resume(list.filter {
                            // Example: the SDK returns three templates and one has an
                            // imageFilePath that is not on disk, so the caller gets two.
                            FileUtils.isFileExists(it.imageFilePath)
                        })
                    } else {
                        continuation.resumeWithException(
                            Throwable(
                                result?.message
                                    ?: "出错了，获取签名模板列表失败"
                            )
                        )
                    }
                }
            })
        }
    }

    override suspend fun createNewSealTemplate(
        bitmap: Bitmap,
        sealName: String,
        sealSize: Int,
        teamId: String?
    ) {
        withContext(Dispatchers.IO) {
            // isNullOrEmpty treats "" like null, so an empty teamId also creates a type 1 template
            // and passes that empty teamId through to the SDK.
            val temType = if (teamId.isNullOrEmpty()) 1 else 2
            // The WSResult returned here is discarded, so callers of createNewSealTemplate learn
            // only success or failure.
            createSealTemplateSuspend(
                sealBitmap = bitmap,
                sealName = sealName,
                sealSize = sealSize,
                sealType = temType,
                teamId = teamId
            )
        }
    }

    override suspend fun deleteTemplateSign(templateId: String) = withContext(Dispatchers.IO) {
        // Both !! operators throw NullPointerException, one when no user id is stored and one when
        // the service returns a null response.
        val response = ApiManager.apiService.deleteTemplateSign(
            tmplIds = templateId,
            userID = UserInfoManager.getUserId()!!
        )!!
        if (response.code == 0) {
            // 成功
        } else {
            // Example: with code 5 and an empty msg, the thrown message is "出错了，错误码 5".
            throw Throwable(response.msg.ifEmpty {
                "出错了，错误码 ${response.code}"
            })
        }
    }

    override suspend fun deleteSealTemplate(teamId: String?, template: LocalSealTemplate) {
        withContext(Dispatchers.IO) {
            // The single template id is wrapped in a one-element list for the SDK call, using the
            // same teamId scope rule as the other seal calls.
            suspendCancellableCoroutine<Unit> { continuation ->
                val tmplType = if (teamId.isNullOrEmpty()) 1 else 2
                WellSign.deleteSealTemplate(
                    listOf(template.templateId),
                    tmplType,
                    teamId,
                    null,
                    object : WSCallBack {
                        override fun onProgress(progress: Int) {
                        }

                        override fun result(success: Boolean, result: WSResult?) {
                            if (success) {
                                continuation.resume(Unit)
                            } else {
                                // This path throws Exception instead of Throwable, and its
                                // fallback text begins with a space.
                                continuation.resumeWithException(
                                    Exception(
                                        result?.message
                                            ?: " 出错了，删除印章模板失败"
                                    )
                                )
                            }
                        }
                    })
            }
        }
    }

    //系统模板
    override suspend fun getSystemTemplateSign(
        userId: String,
        userName: String
    ) = withContext(Dispatchers.IO) {
        // Users who are not real-name verified are rejected before any network request is made.
        if (UserInfoManager.isRealNameUser().not()) {
            throw Throwable("出错了，用户未实名认证")
        }
        val response =
            ApiManager.apiService.getSystemTemplateSign(userID = userId, name = userName)!!
        if (response.code == 0) {
            // A code 0 with null data still fails, with IllegalArgumentException, so the caller
            // sees an exception either when the data is missing or when the code is an error.
            response.data ?: throw IllegalArgumentException("出错了，返回数据为空")
        } else {
            throw Throwable(response.msg.ifEmpty {
                "出错了，错误码 ${response.code}"
            })
        }
    }

    /**
     * 创建 书写控件
     */
    override suspend fun createTemplateSign(
        bezierPaths: String?,
        imageBase64: String?,
        userId: String,
        tmplId: String?
    ): CreateTemplateSignResult = withContext(Dispatchers.IO) {
        // bezierPaths, imageBase64 and tmplId are passed through unchanged, including when they
        // are null.
        val response = ApiManager.apiService.createTemplateSign(
            signPaths = bezierPaths,
            sign2Image = imageBase64,
            userID = userId,
            tmplId = tmplId
        )!!
        if (response.code == 0) {
            response.data ?: throw IllegalArgumentException("出错了，返回数据为空")
        } else {
            throw Throwable(
                response.msg.ifEmpty {
                    "出错了，错误码 ${response.code}"
                }
            )
        }
    }


    /**
     * SDK 接口
     */
    private suspend fun createSealTemplateSuspend(
        sealBitmap: Bitmap,
        sealName: String,
        sealSize: Int,
        sealType: Int,
        teamId: String?,
        certId: String? = null,
        raId: String = ""
    ) =
        withContext(Dispatchers.IO) {
            // Resumes with the raw WSResult, which may be null. sealSize goes into two consecutive
            // argument positions, while certId and raId keep their defaults when called from
            // createNewSealTemplate. The outer withContext is already on IO when reached from
            // there, so the dispatcher does not change.
            suspendCancellableCoroutine<WSResult?> { continuation ->
                WellSign.addSealTemplate(
                    sealBitmap,
                    sealName,
                    sealSize,
                    sealSize,
                    sealType,
                    teamId,
                    raId,
                    certId,
                    object : WSCallBack {
                        override fun onProgress(progress: Int) {
                        }

                        override fun result(success: Boolean, result: WSResult?) {

                            if (success) {
                                // result must fire once per call; a second resume on the same
                                // continuation throws IllegalStateException.
                                continuation.resume(result)
                            } else {
                                continuation.resumeWithException(
                                    Throwable(
                                        result?.message
                                            ?: "出错了，创建印章失败"
                                    )
                                )
                            }
                        }
                    }
                )
            }
        }


    /**
     * 下载示例印章、机构印章
     */
    override suspend fun downloadSampleSeals(teamId: String) = withContext(Dispatchers.IO) {
        // This uses ApiManger.teamApiService without a !! check. A non-zero code throws, with msg
        // or a fixed fallback that does not include the code.
        val response = ApiManger.teamApiService.createSampleTeamSeal(teamId = teamId)
        if (response.code != 0) {
            throw Throwable(response.msg.ifEmpty {
                "出错了，下载印章印章失败"
            })
        }
    }

    override suspend fun getTemplateStampList(teamId: String?): List<LocalSealTemplate> =
        withContext(Dispatchers.IO) {
            // Mirrors obtainSignTemplateList: the scope type comes from teamId, null data becomes
            // an empty list, and templates without an image file on disk are filtered out.
            suspendCancellableCoroutine { continuation ->
                WellSign.getSealTemplateList(
                    if (teamId.isNullOrEmpty()) 1 else 2,
                    teamId,
                    null,
                    object : WSCallBack {
                        override fun onProgress(progress: Int) {

                        }

                        override fun result(success: Boolean, result: WSResult?) {
                            if (success) {
                                val list =
                                    (result?.data as List<LocalSealTemplate>?) ?: emptyList()
                                // only keep templates whose image file exists
                                continuation.resume(list.filter { FileUtils.isFileExists(it.imageFilePath) })
                            } else {
                                // Failure raises Exception with a leading-space fallback, unlike
                                // the Throwable used by the sign list.
                                continuation.resumeWithException(
                                    Exception(
                                        result?.message
                                            ?: " 出错了，获取印章模板失败"
                                    )
                                )
                            }
                        }
                    })
            }
        }

    override suspend fun renameTemplateStamp(templateId: String, newName: String) =
        withContext(Dispatchers.IO) {
            // The user id is read at call time and must not be null.
            val response = ApiManager.apiService.renameTemplateStamp(
                templateId = templateId,
                newName = newName,
                userID = UserInfoManager.getUserId()!!
            )!!
            // Code 0 returns Unit; a non-zero code throws the server msg or the rename fallback.
            if (response.code != 0) {
                throw Throwable(
                    response.msg.ifEmpty {
                        "出错了，重命名印章模板失败"
                    }
                )
            }
        }

    override suspend fun reorderSealTemplate(preTmplId: String?, currentTmplId: String, teamId: String?) =
        withContext(Dispatchers.IO) {
            // preTmplId may be null and is handed to the SDK unchanged, along with currentTmplId
            // and the teamId scope.
            suspendCancellableCoroutine<Unit> { continuation ->
                WellSign.changeSealTemplateIndex(
                    preTmplId,
                    currentTmplId,
                    if (teamId.isNullOrEmpty()) 1 else 2,
                    teamId,
                    null,
                    object : WSCallBack {
                        override fun onProgress(progress: Int) {

                        }

                        override fun result(success: Boolean, result: WSResult?) {
                            if (success) {
                                continuation.resume(Unit)
                            } else {
                                continuation.resumeWithException(
                                    Throwable(
                                        result?.message
                                            ?: "出错了，重新排序印章模板失败"
                                    )
                                )
                            }
                        }
                    })
            }
        }

    override suspend fun reorderSignTemplate(
        preTmplId: String?,
        currentTmplId: String
    ) = withContext(Dispatchers.IO) {
        // Unlike the seal version, the sign reorder takes no scope, teamId or extra argument, only
        // the two template ids.
        suspendCancellableCoroutine<Unit> { continuation ->
            WellSign.changeSignTemplateIndex(preTmplId, currentTmplId, object : WSCallBack {
                override fun onProgress(progress: Int) {
                }

                override fun result(success: Boolean, result: WSResult?) {
                    if (success) {
                        continuation.resume(Unit)
                    } else {
                        continuation.resumeWithException(
                            Throwable(
                                result?.message
                                    ?: "出错了，重新排序签名模板失败"
                            )
                        )
                    }
                }
            })
        }
    }

}
