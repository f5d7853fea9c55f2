/*
 * Checks the four file lists of FilesViewModel (drafts, others-sign, self-sign and finished) and
 * its two badge counts. The data comes from a ParseRepository proxy that logs each request as
 * method name, tab text and page. The test loads once for an identity and shows that a second init
 * with the same identity issues no request. It then pages through drafts until the proxy answers a
 * short page, which ends the paging.
 */
package com.nj.wellsign.features.main.files

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.settings.UserInfo
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.parse.ParseObject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FilesViewModelTest.TestApp::class)
class FilesViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    private val requests = mutableListOf<String>()

    /** Drafts: two full pages of 20, then 4; other lists: 5; badges: 7 to others, 3 to me. */
    private val parse = Proxy.newProxyInstance(ParseRepository::class.java.classLoader, arrayOf(ParseRepository::class.java)) { _, method, args ->
        val type = args?.firstOrNull() as? FileType
        // Each request is logged as method, the FileType's tabText and the third argument, trimmed
        // when parts are missing. The draft answer treats that argument as the page, giving for
        // example "requestFileList 草稿箱 2".
        requests += "${method.name} ${type?.tabText} ${args?.getOrNull(2) ?: ""}".trim()
        // Draft pages 1 and 2 return 20 items and page 3 returns 4, while every other list returns
        // 5. The test shows a list with 20 items keeps hasMore true, and lists with 5 or 4 items
        // set it false.
        when (method.name) {
            "requestFileList" -> List(if (type == FileType.DraftBox) (if (args[2] as Int <= 2) 20 else 4) else 5) { ParseObject("fileList") }
            "countFileList" -> if (type == FileType.OthersSign) 7 else 3
            else -> null
        }
    } as ParseRepository

    /**
     * Every FilesRepository method answers null; no file action happens in this test.
     */
    private val files = Proxy.newProxyInstance(FilesRepository::class.java.classLoader, arrayOf(FilesRepository::class.java)) { _, _, _ -> null } as FilesRepository

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        UserInfoManager.saveUserInfo(UserInfo(userId = "u1"))
    }

    @Test
    fun theFourListsLoadOnceForAnIdentityAndDraftsPageUntilAShortPage() {
        val model = FilesViewModel(parse, files)
        val identity = AccountIdentity(identityId = "u1", isPersonIdentity = true)
        // The first load gives drafts page 1 with 20 items, the three other lists 5 items each,
        // and badges 7 and 3 from countFileList.
        model.initFileListUiState(identity)
        idle()
        val loaded = model.uiState.value
        assertEquals(listOf(20, 5, 5, 5), listOf(loaded.draftPaginationState, loaded.othersSignPaginationState, loaded.selfSignPaginationState, loaded.finishedPaginationState).map { it.items.size })
        assertEquals(7 to 3, loaded.othersSignBadge to loaded.selfSignBadge)
        assertEquals(true to false, loaded.draftPaginationState.hasMore to loaded.othersSignPaginationState.hasMore)

        // The same identity again loads nothing.
        val before = requests.size
        // An init with an equal identity must do nothing; an unchanged log size proves no request
        // was made.
        model.initFileListUiState(identity)
        idle()
        assertEquals(before, requests.size)

        // The two load-mores ask for pages 2 and 3, and page 3's 4 items end the paging.
        model.onLoadMore(FileType.DraftBox)
        idle()
        model.onLoadMore(FileType.DraftBox)
        idle()
        val drafts = model.uiState.value.draftPaginationState
        assertEquals(listOf("requestFileList 草稿箱 2", "requestFileList 草稿箱 3"), requests.drop(before))
        // 44 = 20 + 20 + 4 items, currentPage is 3, and hasMore is false.
        assertEquals(Triple(44, 3, false), Triple(drafts.items.size, drafts.currentPage, drafts.hasMore))
    }
}
