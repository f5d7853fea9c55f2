/*
 * Tests FolderShareContactSelectionViewModel with a ContactsRepository proxy that returns four
 * fixed contacts: the owner me, Alice with a phone, Bob with an email and Carol on team t1. The
 * view model must list only the non-team contacts other than the owner. It must preselect the
 * contacts the config passes and filter by email or phone fragment. On confirm it must emit one
 * Confirm event with the owner last. Events are gathered by collecting navigationEvent in
 * viewModelScope before any action runs.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.ContactsDashboard
import com.nj.wellsign.features.main.files.folder.FolderShareContactSelectionConfig
import com.nj.wellsign.features.settings.UserInfo
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FolderShareContactSelectionViewModelTest.TestApp::class)
class FolderShareContactSelectionViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * Carol's teamId makes her a team contact, which the list leaves out. me matches the saved
     * user and the identity set in setUp.
     */
    private val contacts = ContactsDashboard(
        contactList = listOf(
            Contact(userId = "me", nickName = "我"),
            Contact(userId = "a", nickName = "Alice", phone = "13800000001"),
            Contact(userId = "b", nickName = "Bob", email = "bob@example.com"),
            Contact(userId = "c", nickName = "Carol", teamId = "t1"),
        )
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        // The owner is both the saved user and the personal identity, each with the id me.
        UserInfoManager.saveUserInfo(UserInfo(userId = "me", nickName = "我"))
        IdentityManager.setIdentity(AccountIdentity(identityId = "me", isPersonIdentity = true))
    }

    @Test
    fun sharingPicksPersonalContactsSearchesThemAndAlwaysKeepsTheOwnerLast() {
        val repository = Proxy.newProxyInstance(ContactsRepository::class.java.classLoader, arrayOf(ContactsRepository::class.java)) { _, method, _ ->
            if (method.name == "getTeamContactUserList") contacts else null
        } as ContactsRepository
        val model = FolderShareContactSelectionViewModel(repository)
        val confirmed = mutableListOf<FolderShareContactSelectionNavigateEvent>()
        model.viewModelScope.launch { model.navigationEvent.collect { confirmed += it } }

        // The config names b by id alone, and b comes back both listed and selected.
        model.loadContactList(FolderShareContactSelectionConfig(selectedContactList = listOf(Contact(userId = "b"))))
        idle()
        // Team contacts and the owner are left out; the config's choice comes preselected.
        assertEquals(listOf("a", "b"), model.uiState.value.contactList.map { it.userId })
        assertEquals(listOf("b"), model.uiState.value.selectedContactList.map { it.userId })

        // "BOB@" matches Bob's lowercase email, so the search ignores case.
        model.searchContactList("BOB@")
        idle()
        assertEquals(listOf("b"), model.uiState.value.contactList.map { it.userId })
        // "1380" is part of Alice's phone number; Bob has no phone, so only Alice matches.
        model.searchContactList("1380")
        idle()
        assertEquals(listOf("a"), model.uiState.value.contactList.map { it.userId })

        // A blank query is sent before a is picked, and the confirmed list still holds b from the
        // preselection.
        model.searchContactList(" ")
        idle()
        model.updateContactSelection(Contact(userId = "a"))
        idle()
        model.confirmContactSelection()
        idle()
        val selection = (confirmed.single() as FolderShareContactSelectionNavigateEvent.Confirm).selectedContactList
        // The chosen contacts a and b come first, and the owner me is appended last.
        assertEquals(listOf("a", "b", "me"), selection.map { it.userId })
    }

    @Test
    fun aContactPickedFromSearchResultsKeepsTheChoicesTheSearchHides() {
        val repository = Proxy.newProxyInstance(ContactsRepository::class.java.classLoader, arrayOf(ContactsRepository::class.java)) { _, method, _ ->
            if (method.name == "getTeamContactUserList") contacts else null
        } as ContactsRepository
        val model = FolderShareContactSelectionViewModel(repository)
        val confirmed = mutableListOf<FolderShareContactSelectionNavigateEvent>()
        model.viewModelScope.launch { model.navigationEvent.collect { confirmed += it } }

        model.loadContactList(FolderShareContactSelectionConfig(selectedContactList = listOf(Contact(userId = "b"))))
        idle()
        // After searching "Alice", b is hidden from contactList but stays in the selection.
        model.searchContactList("Alice")
        idle()
        model.updateContactSelection(Contact(userId = "a"))
        idle()
        model.confirmContactSelection()
        idle()
        val selection = (confirmed.single() as FolderShareContactSelectionNavigateEvent.Confirm).selectedContactList
        // b is still confirmed even though it was not shown when a was picked.
        assertEquals(listOf("a", "b", "me"), selection.map { it.userId })
    }
}
