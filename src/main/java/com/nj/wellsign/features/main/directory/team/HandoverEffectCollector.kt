/*
 * Turns Back effects from the handover view model into navigation. If the stack holds a single
 * entry or the user is leaving the team, the outer callback handles it. Otherwise every entry
 * above the root is popped.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.FlowCollector

internal class HandoverEffectCollector(
    private val backStack: NavBackStack<NavKey>,
    private val scenario: HandoverTeamMemberScenario,
    private val onBackNavigation: () -> Unit,
) : FlowCollector<HandoverTeamMemberEffect> {
    override suspend fun emit(effect: HandoverTeamMemberEffect) {
        when (effect) {
            is HandoverTeamMemberEffect.Back -> {
                when {
                    backStack.size == 1 || scenario is HandoverTeamMemberScenario.LeavingTeam -> {
                        onBackNavigation()
                    }

                    else -> {
                        // For example, a stack of three entries loses two and keeps only its root,
                        // so the user lands back where the flow began.
                        while (backStack.size > 1) {
                            backStack.removeLast()
                        }
                    }
                }
            }
        }
    }
}
