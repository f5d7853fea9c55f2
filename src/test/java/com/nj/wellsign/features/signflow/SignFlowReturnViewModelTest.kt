/*
 * Checks how SignFlowReturnViewModel chooses the signers a flow is returned to, and the request it
 * sends. The repository proxy throws on every call, so all state comes from updateUiState.
 * chosen() reports the selected level, the return signers' ids and the ids flagged selected in
 * backWorkflows. Selections are made with a level index and a signer index. After
 * dispatchSelection, the DispatchSelection navigation event carries the request.
 */
package com.nj.wellsign.features.signflow

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.nj.wellsign.common.repository.SignFlowRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignFlowReturnViewModelTest {
    private val model = SignFlowReturnViewModel(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SignFlowRepository::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as SignFlowRepository
    )

    /**
     * Returns (returnLevel, returnSigners ids, selected backWorkflows ids) so both views of the
     * choice can be compared at once.
     */
    private fun chosen() = model.uiState.value.let { s ->
        Triple(s.returnLevel, s.returnSigners.map { it.userId }, s.backWorkflows.flatten().filter { it.isSelected }.map { it.userId })
    }

    @Test
    fun theReturnChoiceStaysWithinOneLevelAndIsSentCountedFromOne() {
        // Two returnable signers at level 0, one at level 1.
        val first = listOf(BackWorkflow(userId = "u1", isBack = 1), BackWorkflow(userId = "u2", isBack = 1))
        model.updateUiState { copy(signLinkId = "L", linkKey = "K", backWorkflows = listOf(first, listOf(BackWorkflow(userId = "u3", isBack = 1)))) }

        // Arguments are (level index, signer index within that level).
        model.onFlowSignerSelectStatusChanged(0, 0)
        model.onFlowSignerSelectStatusChanged(0, 1)
        assertEquals(Triple(0, listOf("u1", "u2"), listOf("u1", "u2")), chosen())
        model.onFlowSignerSelectStatusChanged(0, 0) // tapping a chosen signer takes it off
        model.onFlowSignerSelectStatusChanged(0, 5) // no such signer: ignored
        assertEquals(Triple(0, listOf("u2"), listOf("u2")), chosen())
        model.onFlowSignerSelectStatusChanged(1, 0) // another level replaces the choice
        assertEquals(Triple(1, listOf("u3"), listOf("u3")), chosen())

        val events = mutableListOf<SignFlowReturnEvent>()
        // Collection starts and the looper idles before dispatching, so the single event is
        // caught.
        model.viewModelScope.launch { model.navigationEvent.collect { events += it } }
        shadowOf(Looper.getMainLooper()).idle()
        model.dispatchSelection()
        shadowOf(Looper.getMainLooper()).idle()
        val request = (events.single() as SignFlowReturnEvent.DispatchSelection).request
        // backStep 2 is the chosen level index 1 counted from one; userIdStr holds only "u3".
        assertEquals(listOf("L", "K", 2, "u3"), listOf(request.signLinkId, request.linkKey, request.backStep, request.userIdStr))
        // The map form keeps backStep as the Int 2.
        assertEquals(2, request.asHashMap()["backStep"])
    }
}
