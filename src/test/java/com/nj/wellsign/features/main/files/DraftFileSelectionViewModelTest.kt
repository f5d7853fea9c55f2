/*
 * Tests DraftFileSelectionViewModel with two reflective proxies. One is a ParseRepository whose
 * requestFileList yields drafts a, b and c. The other is a FilesRepository that writes each
 * migrate or delete request as one line into sent. The first test checks three things: migrating
 * with no choice sends nothing, a single pick migrates only that draft, and select-all deletes all
 * three. The second test checks that the refresh spinner is off after the list request throws.
 * setUp stores user u1 and a matching personal identity before each test.
 */
package com.nj.wellsign.features.main.files

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.settings.UserInfo
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.parse.ParseObject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DraftFileSelectionViewModelTest.TestApp::class)
class DraftFileSelectionViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * Each repository call becomes one readable line, so a single assertion checks both which
     * calls were made and their order.
     */
    private val sent = mutableListOf<String>()

    /**
     * Other Parse methods answer null.
     */
    private val parse = Proxy.newProxyInstance(ParseRepository::class.java.classLoader, arrayOf(ParseRepository::class.java)) { _, method, _ ->
        if (method.name == "requestFileList") listOf("a", "b", "c").map { id -> ParseObject("fileList").apply { objectId = id } } else null
    } as ParseRepository

    /**
     * Migrate arguments are logged by position. The expected line "migrate b 1 t9" shows the draft
     * b, the value 1 and the target t9, in that order. Delete logs the objectIds of the list it
     * receives, joined with commas.
     */
    private val files = Proxy.newProxyInstance(FilesRepository::class.java.classLoader, arrayOf(FilesRepository::class.java)) { _, method, args ->
        when (method.name) {
            "migrateFile" -> sent += "migrate ${args[0]} ${args[1]} ${args[2]}"
            "deleteDraftFile" -> sent += "delete " + (args[0] as List<*>).joinToString(",") { (it as ParseObject).objectId }
        }
        // Every FilesRepository call, logged or not, answers Unit.
        Unit
    } as FilesRepository

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        // The saved user and the personal identity share the id u1.
        UserInfoManager.saveUserInfo(UserInfo(userId = "u1"))
        IdentityManager.setIdentity(AccountIdentity(identityId = "u1", isPersonIdentity = true))
    }

    @Test
    fun onlyTheChosenDraftsAreMigratedOrDeletedAndNothingIsSentWithoutAChoice() {
        val model = DraftFileSelectionViewModel(parse, files)
        // Even with a null argument the list loads; after idle() the pagination items hold a, b
        // and c in that order.
        model.initFileSelectionUiState(null)
        idle()
        // Migrating with no draft chosen must reach no repository call, as the empty log below
        // proves.
        model.onMigrateDraftFile("t9") {}
        idle()
        assertEquals(emptyList<String>(), sent)

        // Picks b, the second loaded item.
        model.onItemSelectChange(model.uiState.value.paginationState.items[1])
        idle()
        model.onMigrateDraftFile("t9") {}
        idle()
        // Select-all covers a, b and c, so the delete names all three even though only b had been
        // picked before.
        model.onDraftFileSelectAll(true)
        idle()
        model.onDeleteDraftBoxFile()
        idle()
        assertEquals(listOf("migrate b 1 t9", "delete a,b,c"), sent)
    }

    @Test
    fun aFailedRefreshStopsTheRefreshSpinner() {
        val offline = Proxy.newProxyInstance(ParseRepository::class.java.classLoader, arrayOf(ParseRepository::class.java)) { _, _, _ ->
            throw IllegalStateException("offline")
        } as ParseRepository
        // The state object is handed to the view model, which owns toggling isRefreshing. After
        // the throwing request it must read false.
        val swipe = UltraSwipeRefreshState(isRefreshing = false, isLoading = false)
        DraftFileSelectionViewModel(offline, files).onRefresh(swipe)
        idle()
        assertFalse(swipe.isRefreshing)
    }
}
