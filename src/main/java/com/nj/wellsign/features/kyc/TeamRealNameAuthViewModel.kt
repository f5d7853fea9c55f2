/*
 * Drives a team's company verification form. It loads the team's current verification status,
 * searches companies as the user types a name, pages in more results, fills the form from a chosen
 * result and submits it. The text fields live as text states inside the UI state and are read
 * directly at each step. The company list is held in a pagination object that every new search
 * replaces. onCompanyInfoSelected sets a flag that onCompanyNameTextChanged consumes, so filling
 * the name from a result skips one search.
 */
package com.nj.wellsign.features.kyc

import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.common.repository.KycRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.TeamInfo
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import java.util.concurrent.CancellationException
import javax.inject.Inject
import com.king.ultraswiperefresh.UltraSwipeRefreshState

class TeamRealNameAuthViewModel @Inject constructor(
    private val kycRepository: KycRepository
) : BaseViewModel<TeamRealNameAuthUiState, TeamRealNameAuthEvent>() {
    override fun getInitialState(): TeamRealNameAuthUiState = TeamRealNameAuthUiState()

    // Set when the company name is filled in from a selected search result,
    // so that the resulting text change does not trigger a new search.
    private var ignoreNextCompanyNameSearch = false

    /**
     * Names shorter than two characters clear any shown results, then throw CancellationException
     * to end the block without a request. Longer names fetch the first page, which replaces the
     * list. For example, "a" clears the list and "ab" searches.
     */
    private fun searchCompanyInfo() {
        launchSafely {
            val companyName = uiState.value.companyNameTextState.text.toString()
                .takeIf { it.length >= 2 }

            if (companyName.isNullOrEmpty()) {
                if (uiState.value.companyInfoPagination.items.isNotEmpty()) {
                    updateUiState {
                        it.copy(companyInfoPagination = CompanyInfoPagination())
                    }
                }
                throw CancellationException()
            } else {
                // If the field text has changed by the time the reply arrives, the reply is
                // dropped. This stops a slow answer for an older name from overwriting results for
                // the current one. hasMore is true whenever the page returned any items.
                kycRepository.searchCompanyInfo(companyName).also { info ->
                    if (uiState.value.companyNameTextState.text.toString() != companyName) return@also
                    uiState.value.copy(
                        companyInfoPagination = uiState.value.companyInfoPagination.copy(
                            items = info.companyInfoList,
                            hasMore = info.companyInfoList.isNotEmpty(),
                            currentPage = 1
                        )
                    ).also {
                        updateUiState { uiState ->
                            uiState.copy(
                                companyInfoPagination = it.companyInfoPagination
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A null teamInfo throws inside launchSafely before any request, so the state stays unchanged.
     */
    fun initTeanRealNameAuthUiState(teamInfo: TeamInfo?) {
        launchSafely(showLoading = true) {
            requireNotNull(teamInfo) { "teamInfo is null" }

            val status = kycRepository.getTeamVerificationStatus(
                teamInfo.teamId,
            )

            updateUiState {
                it.copy(teamInfo = teamInfo, verificationStatus = status)
            }
        }
    }

    /**
     * Appends the next page to the list. With currentPage 1, it requests page 2 and concatenates
     * the new items onto the old ones. An empty page sets hasMore to false. The listener's
     * isLoading goes true at the start and back to false in onFinally, even when a name under two
     * characters cancels the block.
     */
    fun loadMoreCompanyInfo(
        loadingListener: UltraSwipeRefreshState? = null
    ) {
        launchSafely(onFinally = { loadingListener?.isLoading = false }) {
            loadingListener?.isLoading = true

            // The pagination is captured before the request, so the appended list is built from
            // the items as they were when loading began.
            val currentPagination = uiState.value.companyInfoPagination
            val nextPage = currentPagination.currentPage + 1
            val teamName = uiState.value.companyNameTextState.text.toString()
                .takeIf { it.length >= 2 } ?: throw CancellationException()

            kycRepository.searchCompanyInfo(
                teamName,
                nextPage
            ).also { info ->
                currentPagination.copy(
                    items = currentPagination.items + info.companyInfoList,
                    hasMore = info.companyInfoList.isNotEmpty(),
                    currentPage = nextPage
                ).also {
                    updateUiState { uiState ->
                        uiState.copy(
                            companyInfoPagination = it
                        )
                    }
                }
            }
        }

    }

    fun onCompanyInfoSelected(
        companyInfo: CompanyInfo
    ) {
        uiState.value.also {
            // The flag is set before any field is written, because writing the company name fires
            // a name change. Only that one change is skipped; the tax ID and legal person writes
            // don't consume the flag.
            ignoreNextCompanyNameSearch = true
            it.credentialNumberTextState.setTextAndPlaceCursorAtEnd(companyInfo.creditNo)
            it.legalPersonNameTextState.setTextAndPlaceCursorAtEnd(companyInfo.legalPerson)
            it.companyNameTextState.setTextAndPlaceCursorAtEnd(companyInfo.teamName)
        }

        updateUiState {
            it.copy(companyInfoPagination = CompanyInfoPagination())
        }
    }

    /**
     * Each name change either consumes the pending skip flag once or starts a new search.
     */
    fun onCompanyNameTextChanged() {
        if (ignoreNextCompanyNameSearch) {
            ignoreNextCompanyNameSearch = false
            return
        }

        searchCompanyInfo()
    }

    /**
     * Rebuilds the state from defaults, keeping only teamInfo and verificationStatus. The form
     * fields and the result list return to their initial values.
     */
    fun resetTeamRealNameAuthUiState() {
        uiState.value.also {
            updateUiState { uiState ->
                TeamRealNameAuthUiState(
                    teamInfo = it.teamInfo,
                    verificationStatus = it.verificationStatus
                )
            }
        }
    }

    fun submitCompanyVerifyInfo() {
        // Checks run in order, and the first one that fails throws and stops the submit. The phone
        // must pass isValidPhoneNumber, the name and tax ID must be non-empty, and the legal
        // person's name must be 2 to 10 characters, so an 11-character name fails.
        launchSafely(showLoading = true) {
            // A user who is not real-name verified gets the real-name dialog shown and nothing is sent.
            if (!UserInfoManager.isRealNameUser()) {
                updateUiState {
                    it.copy(showRealNameAuthenticateDialog = true)
                }
                return@launchSafely
            }

            val teamId = uiState.value.teamInfo?.teamId
                ?: throw IllegalArgumentException("teamInfo is null")
            val contactPhone = uiState.value.phoneTextState.text
                .toString().takeIf { it.isValidPhoneNumber() }
                ?: throw IllegalArgumentException("联系人手机号错误")
            val companyName = uiState.value.companyNameTextState.text.toString()
                .takeIf { it.isNotEmpty() }
                ?: throw Throwable("请请输入企业名称")

            val companyTaxId = uiState.value.credentialNumberTextState.text.toString()
                .takeIf { it.isNotEmpty() }
                ?: throw Throwable("请请输入企业税号")

            val legalPersonName = uiState.value.legalPersonNameTextState.text.toString()
                .takeIf { it.length in 2..10 }
                ?: throw IllegalArgumentException("法人姓名仅支持2-10个字符")

            val status = kycRepository.teamVerificationSubmit(
                teamId,
                contactPhone,
                companyName,
                companyTaxId,
                legalPersonName
            )

            // A count of zero throws a fixed message. A non-empty failReason is thrown as the
            // message. Only a status that passes both checks is stored. A null status skips both
            // checks and is stored as null.
            if (status?.count == 0) {
                throw Throwable("失败次数过多，\n请联系云帆客服。")
            }

            status?.failReason?.takeIf { it.isNotEmpty() }?.also {
                throw Throwable(it)
            }

            updateUiState {
                it.copy(verificationStatus = status)
            }
        }
    }
}
