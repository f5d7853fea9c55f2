/*
 * Checks SignerSelectionViewModel's selection rules. These cover the maximum count, one identity
 * per person, toggling off, single choice for FlowOperator, matching a typed contact against
 * friend and team lists, and the list handed back on completion. The ContactsRepository proxy
 * throws on every call, so all data is set through updateUiState. Results are read as (userId,
 * teamId) pairs or from the Selected navigation event.
 */
package com.nj.wellsign.features.signflow.signer.selection

import android.os.Looper
import androidx.compose.foundation.text.input.TextFieldState
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.ContactsTeam
import com.nj.wellsign.features.signflow.SignerSelectionConfig
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignerSelectionViewModelTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh view model.
     */
    private val model = SignerSelectionViewModel(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactsRepository::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as ContactsRepository
    )
    private val personal = Contact(userId = "1", nickName = "张三")
    /**
     * Same userId as personal, told apart only by teamId.
     */
    private val sameInTeam = Contact(userId = "1", nickName = "张三", teamId = "t1")
    /**
     * The phone is what the typed-number test matches against.
     */
    private val friend = Contact(userId = "2", nickName = "李四", phone = "13800138000")

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
    }

    /**
     * Pairs of (userId, teamId) for the current selection.
     */
    private fun selected() = model.uiState.value.selectedSigners.map { it.userId to it.teamId }

    @Test
    fun selectionKeepsTheLimitAndOneIdentityPerPerson() {
        // A limit of 2 is set before any selection.
        model.updateUiState { copy(selectionConfig = SignerSelectionConfig(maxSelectCount = 2)) }
        model.onSignerSelectStatusChange(personal)
        // Refused because user "1" is already chosen under its personal identity.
        model.onSignerSelectStatusChange(sameInTeam) // the same person under a team: refused
        model.onSignerSelectStatusChange(friend)
        model.onSignerSelectStatusChange(Contact(userId = "3")) // the list is full
        // Only personal and friend are chosen; the team copy and user "3" were turned away.
        assertEquals(listOf("1" to null, "2" to null), selected())
        model.onSignerSelectStatusChange(personal) // a selected contact is taken off
        assertEquals(listOf("2" to null), selected())

        // Choosing the operator is single-choice: another contact replaces the first.
        model.updateUiState { copy(selectionConfig = SignerSelectionConfig(selection = SignerSelection.FlowOperator), selectedSigners = listOf(personal)) }
        // friend replaces personal instead of being added.
        model.onSignerSelectStatusChange(friend)
        assertEquals(listOf("2" to null), selected())
    }

    @Test
    fun aTypedNumberFindsTheInternalSignerElseAddsAnExternalOne() {
        // The same person as friend, under team t1.
        val teamCopy = friend.copy(teamId = "t1")
        model.updateUiState {
            copy(selectionConfig = SignerSelectionConfig(maxSelectCount = 5), friendContactList = listOf(friend),
                teamContactList = listOf(ContactsTeam(addressUserJsonList = listOf(teamCopy))))
        }
        // Both friend and its team copy hold the number, so a choice dialog is offered instead of
        // a selection.
        model.onExternalContactSignerInput("李四", "13800138000")
        // Two identities hold the number: the personal one is offered first.
        assertEquals(listOf(friend, teamCopy), model.uiState.value.showSignerIdentitySelectionDialog)

        // With the team list emptied only friend holds the number, so the same input selects
        // friend directly.
        model.updateUiState { copy(teamContactList = emptyList()) }
        model.onExternalContactSignerInput("李四", "13800138000")
        // No contact matches this email, so an external signer with an empty userId and the email
        // is added.
        model.onExternalContactSignerInput("王五", "wang@example.com")
        val signers = model.uiState.value.selectedSigners
        assertEquals(listOf("2", ""), signers.map { it.userId })
        assertEquals("wang@example.com", signers[1].email)
    }

    @Test
    fun completingPutsTheWechatFriendWithItsCountFirst() {
        val events = mutableListOf<SignerSelectionEvent>()
        // Collects navigation events so the Selected event can be read.
        model.viewModelScope.launch { model.navigationEvent.collect { events += it } }
        model.updateUiState {
            copy(isWechatSignerSelected = true, wechatSignerCountState = TextFieldState("3"), selectedSigners = listOf(friend))
        }
        // The WeChat entry's count is read from wechatSignerCountState, "3" here.
        model.onSelectionComplete()
        shadowOf(Looper.getMainLooper()).idle()
        val list = (events.single() as SignerSelectionEvent.Selected).config.selectedList
        // The WeChat entry comes first with 3; friend follows with no count.
        assertEquals(listOf(3, null), list.map { it.wechatSignerCount })
        assertEquals("2", list[1].userId)
    }
}
