/*
 * Walks AddContactViewModel through recent contacts, a keyword search and a phone contact import.
 * The ContactsRepository fake logs each call as its name followed by its arguments minus the last,
 * and answers the recent list and the search. The UserRepository fake throws on any call, so this
 * path must never touch it. The signed-in user "me" is saved before the model is built, because
 * the recent list must leave that user out, and it is cleared after the test.
 */
package com.nj.wellsign.features.main.directory.contact

import android.app.Application
import android.os.Looper
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.settings.UserInfo
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AddContactViewModelTest.TestApp::class)
class AddContactViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    private val calls = mutableListOf<String>()
    private val user = UserOrTeamDetail(userId = "u2", phone = "13800000000")
    private val contacts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactsRepository::class.java)) { _, m, args ->
        calls += "${m.name} ${args.dropLast(1).joinToString(" ")}".trim()
        when (m.name) {
            "getRecentContactList" -> listOf(Contact(userId = "me"), Contact(userId = "u2"))
            // The same user comes back alone twice and once in a team.
            "unitedSearch" -> SearchResult(ContactList(listOf(user), null, null, listOf(user.copy(teamId = "t1"))), user.copy(), null)
            else -> Unit
        }
    } as ContactsRepository
    private val users = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserRepository::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as UserRepository

    @After
    fun logOut() = UserInfoManager.clearUserInfo()

    @Test
    fun searchingAPhoneListsEachEntryOnceTeamsFirstAndAddingMarksEveryRowOfThatPhone() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
        UserInfoManager.saveUserInfo(UserInfo(userId = "me"))
        val model = AddContactViewModel(contacts, users)
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        model.initAddContactUiState(); idle()
        assertEquals(listOf("u2"), model.uiState.value.recentContactList.map { it.userId }) // never oneself

        model.onUnitedSearch(); idle() // empty keyword: nothing is asked
        model.uiState.value.keywordTextFieldState.setTextAndPlaceCursorAtEnd("13800000000")
        model.onUnitedSearch(); idle()
        // The three u2 entries in the search result become two rows: the entry with team "t1"
        // first, then a single entry without a team.
        assertEquals(listOf("t1" to "u2", null to "u2"), model.uiState.value.searchResultList.map { it.teamId to it.userId })

        val row = PhoneContact.Contact(phone = "13800000000", nickName = "A")
        // Two rows share the phone 13800000000 under different nicknames, and a third row has
        // another phone.
        model.updateUiState { copy(phoneContactList = listOf(row, row.copy(nickName = "B"), PhoneContact.Contact(phone = "139"))) }
        model.importPhoneContact(row); idle()
        // Importing one row sets contactUserStatus to 1 on every row with the same phone, while
        // the row with phone "139" stays 0.
        assertEquals(listOf(1, 1, 0), model.uiState.value.phoneContactList.map { it.contactUserStatus })
        // The full call log shows that the empty-keyword search made no request and that the
        // import was sent once, by phone.
        assertEquals(listOf("getRecentContactList", "unitedSearch 13800000000", "importPhoneContact 13800000000"), calls)
    }
}
