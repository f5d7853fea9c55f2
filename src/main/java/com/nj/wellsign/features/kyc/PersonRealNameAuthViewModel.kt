/*
 * Loads the person real-name verification methods from the repository when the init intent arrives
 * and keeps them in the UI state in the order the codes arrive. The load runs in the Job returned
 * by launchSafely, so the state keeps the default PersonRealNameAuthUiState until the list is
 * published.
 */
package com.nj.wellsign.features.kyc

import com.nj.wellsign.common.repository.KycRepository
import com.nj.wellsign.core.basic.MviViewModel
import kotlinx.coroutines.Job
import javax.inject.Inject

/**
 * Defines the view model for the person real-name auth screen.
 */
class PersonRealNameAuthViewModel @Inject constructor(
    private val repository: KycRepository
) : MviViewModel<PersonRealNameAuthUiState, PersonRealNameAuthIntent, PersonRealNameAuthEffect>(
    PersonRealNameAuthUiState()
) {

    override fun handleIntent(intent: PersonRealNameAuthIntent) {
        when (intent) {
            is PersonRealNameAuthIntent.InitAvailableMethods -> {
                initPersonRealNameAuthUiState()
            }
        }
    }

    private fun initPersonRealNameAuthUiState(): Job = launchSafely {
        val personVerifyMethod = repository.getPersonPersonRealNameAuthMethods()
        val availableMethods = personVerifyMethod.typeList
        val list = mutableListOf<PersonRealNameAuthMethod>()
        // Unknown type codes map to null and are skipped
        availableMethods.forEach {
            // with brings PersonRealNameAuthMethod into scope as receiver, so its mapToMethod
            // extension can be called on each Int code.
            with(PersonRealNameAuthMethod) { it.mapToMethod() }?.let { method ->
                list.add(method)
            }
        }
        updateUiState {
            // Repeated codes that map to a method produce repeated entries.
            copy(availableMethods = list)
        }
    }
}
