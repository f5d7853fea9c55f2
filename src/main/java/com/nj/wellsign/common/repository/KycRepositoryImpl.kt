/*
 * Wraps the KYC and DataPay API services behind suspend calls that each switch to the IO
 * dispatcher. Most methods unwrap the response body: a response counts as success only when its
 * code is 0 and its data is non-null, and anything else is thrown. The team-status, team-submit,
 * company-search and certificate calls throw Exception, using the server message or a fixed
 * message with the code. The other unwrapping calls throw Throwable with the raw message. The two
 * URL helpers chain: the auth URL embeds the encoded callback URL.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.application.AppConfig
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.kyc.AuthenticationRequest
import com.nj.wellsign.features.kyc.CompanyInfoSearchResult
import com.nj.wellsign.features.kyc.PersonVerificationMethod
import com.nj.wellsign.features.kyc.PersonVerificationResult
import com.nj.wellsign.features.kyc.RealNameCertificate
import com.nj.wellsign.features.kyc.RealNameVerificationInfo
import com.nj.wellsign.features.kyc.TeamVerificationStatus
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The class holds no state, so the single shared instance carries nothing between calls.
 */
@Singleton
class KycRepositoryImpl @Inject constructor() : KycRepository {

    override suspend fun getTeamVerificationStatus(teamId: String):
            TeamVerificationStatus = withContext(Dispatchers.IO) {
        val response = ApiManger.kycApiService.getAuthenticateStatus(teamId)
        // A response with code 0 but null data still takes the error branch.
        if (response.code == 0 && response.data != null) {
            response.data
        } else {
            // An empty server message falls back to a fixed message that ends with the numeric
            // code. For example, code 5 with msg "" is thrown with that message ending in 5.
            throw Exception(if (response.msg.isNotEmpty()) {
                response.msg
            } else {
                "出错了，获取团队认证状态失败。错误码：${response.code}"
            })
        }
    }

    override suspend fun teamVerificationSubmit(
        teamId: String,
        notifyPhone: String,
        companyName: String,
        taxPayerId: String,
        legalPerson: String
    ): TeamVerificationStatus = withContext(Dispatchers.IO) {
        // The body always sends type 3 and useCoins false, whatever the caller passes in.
        val body = HashMap<String, Any>()
        body["teamId"] = teamId
        body["type"] = 3
        body["notifyPhone"] = notifyPhone
        body["companyName"] = companyName
        body["taxPayerId"] = taxPayerId
        body["legalPerson"] = legalPerson
        body["useCoins"] = false
        val response = ApiManger.kycApiService.authenticationSubmit(body)
        if (response.code == 0 && response.data != null) {
            response.data
        } else {
            throw Exception(if (response.msg.isNotEmpty()) {
                response.msg
            } else {
                "出错了，团队认证提交失败。错误码：${response.code}"
            })
        }
    }

    override suspend fun searchCompanyInfo(
        companyName: String,
        page: Int,
        pageSize: Int
    ): CompanyInfoSearchResult = withContext(Dispatchers.IO) {
        // page and pageSize go to the service unchanged, with no range check here.
        val response = ApiManger.kycApiService.searchCompanyInfo(companyName, page, pageSize)
        if (response.code == 0 && response.data != null) {
            response.data
        } else {
            throw Exception(if (response.msg.isNotEmpty()) {
                response.msg
            } else {
                "出错了，搜索企业失败。错误码：${response.code}"
            })
        }
    }

    override suspend fun getRealNameCertificate(
        identityId: String
    ): RealNameCertificate = withContext(Dispatchers.IO) {
        val response = ApiManger.kycApiService.getRealNameCertificate(identityId)
        if (response.code == 0 && response.data != null) {
            response.data
        } else {
            throw Exception(if (response.msg.isNotEmpty()) {
                response.msg
            } else {
                "出错了，获取证书失败。错误码：${response.code}"
            })
        }
    }

    override suspend fun getPersonRealNameVerificationInfo():
            RealNameVerificationInfo = withContext(Dispatchers.IO) {
        val response = ApiManger.kycApiService.getRealNameVerificationInfo()
        if (response.code == 0 && response.data != null) {
            response.data
        } else {
            // This throws Throwable, not Exception, and the message may be empty. A caller that
            // catches only Exception will not catch it.
            throw Throwable(response.msg)
        }
    }

    override suspend fun getPersonPersonRealNameAuthMethods():
            PersonVerificationMethod = withContext(Dispatchers.IO) {
        val response = ApiManger.kycApiService.getPersonPersonRealNameAuthMethods()
        if (response.code == 0 && response.data != null) {
            response.data
        } else {
            throw Throwable(response.msg)
        }
    }

    /**
     * 获取申请Token
     */
    override suspend fun getDataPayToken(): String = withContext(Dispatchers.IO) {
        val response = ApiManger.dataPayApiService.obtainToken()
        if (response.code == 0 && response.data != null) {
            response.data
        } else {
            throw Throwable(response.msg)
        }
    }

    /**
     * 提交实名认证
     */
    override suspend fun personRealNameAuth(request: AuthenticationRequest)
            : BaseResponse<PersonVerificationResult> = withContext(Dispatchers.IO) {
        // Returns the raw response without checking its code or data. The caller must inspect code
        // and handle a null data itself.
        ApiManger.kycApiService.personRealNameAuthentication(request.asHashMap())
    }


    private suspend fun getDataPayBackUrl() = withContext(Dispatchers.IO) {
        val env = AppHelper.isProduction()
        // When no token is stored, the interpolation below writes the text null into the query.
        val token = TokenManager.getToken()?.token
        //  中转回调地址
        val target = "https://${AppConfig.BASE_DOMAIN}/matrix/ca/pro/caResult.html" +
                "?env=$env&token=${token}&device=1"
        //  encode地址
        return@withContext URLEncoder.encode(target, "UTF-8")
    }

    /**
     * Awaits the callback builder first, then builds the verification page address.
     */
    override suspend fun buildDataPayAuthUrl(
        name: String,
        idCard: String,
        token: String,
        serialNumber: String
    ): String = withContext(Dispatchers.IO) {
        //  获取已编码的回调地址
        val backUrl = getDataPayBackUrl()
        //  身份认证URL
        return@withContext "https://h5live.chinadatapay.com/act9901?" +
                "name=$name&idcard=$idCard&serialNumber=$serialNumber" +
                "&token=$token&source=web&backUrl=${backUrl}&hidePass=1&hideNoPass=2"
    }
}
