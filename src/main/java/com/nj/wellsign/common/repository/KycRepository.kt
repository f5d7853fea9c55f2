/*
 * Declares the suspend operations for real-name checks on a person and for verifying a team as a
 * company, including company lookup by name. The person calls read verification state, available
 * methods and certificates, and submit an AuthenticationRequest. The team calls read status and
 * submit company details.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.kyc.AuthenticationRequest
import com.nj.wellsign.features.kyc.CompanyInfoSearchResult
import com.nj.wellsign.features.kyc.PersonVerificationMethod
import com.nj.wellsign.features.kyc.PersonVerificationResult
import com.nj.wellsign.features.kyc.RealNameCertificate
import com.nj.wellsign.features.kyc.RealNameVerificationInfo
import com.nj.wellsign.features.kyc.TeamVerificationStatus

interface KycRepository {

    suspend fun getPersonRealNameVerificationInfo(): RealNameVerificationInfo
    suspend fun getPersonPersonRealNameAuthMethods(): PersonVerificationMethod
    suspend fun getRealNameCertificate(identityId: String): RealNameCertificate
    suspend fun buildDataPayAuthUrl(
        realName: String, idCardNumber: String, token: String, serialNumber: String
    ): String
    suspend fun personRealNameAuth(request: AuthenticationRequest): BaseResponse<PersonVerificationResult>
    suspend fun getDataPayToken(): String

    suspend fun getTeamVerificationStatus(teamId: String): TeamVerificationStatus
    /**
     * Unlike getTeamVerificationStatus, this returns a nullable status, so a submit may finish
     * without a status for the caller to show.
     */
    suspend fun teamVerificationSubmit(
        teamId: String, notifyPhone: String,
        companyName: String, taxPayerId: String, legalPerson: String
    ): TeamVerificationStatus?
    suspend fun searchCompanyInfo(
        companyName: String,
        page: Int = 1,
        pageSize: Int = 10
    ):CompanyInfoSearchResult
}
