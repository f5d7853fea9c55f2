/*
 * Fetches the certificate for the owner's identityId from the repository, then writes the owner
 * and the certificate into the UI state in one update.
 */
package com.nj.wellsign.features.kyc

import com.nj.wellsign.common.repository.KycRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.state.EmptyEvent
import javax.inject.Inject

class RealNameCertificateViewModel @Inject constructor(
    private val repository: KycRepository
) : BaseViewModel<RealNameCertificateUiState, EmptyEvent>() {
    override fun getInitialState(): RealNameCertificateUiState {
        return RealNameCertificateUiState()
    }

    fun initRealNameCertificateUiState(
        realNameCertificateOwner: RealNameCertificateOwner?
    ) {
        launchSafely {
            // The null check runs inside the launched block, so the exception is raised within
            // launchSafely rather than at the call site.
            if (realNameCertificateOwner == null) {
                throw IllegalArgumentException("owner is null")
            }
            val realNameCertificate = repository.getRealNameCertificate(
                realNameCertificateOwner.identityId
            )
            updateUiState {
                it.copy(
                    owner = realNameCertificateOwner,
                    realNameCertificate = realNameCertificate
                )
            }
        }
    }

}
