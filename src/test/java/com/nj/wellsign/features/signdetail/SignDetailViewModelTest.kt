/*
 * Tests SignDetailViewModel's deadline update, its close and revoke prompts, and its WeChat share
 * thumbnail against proxy repositories that log each call. A last test checks, through
 * SignFlowRepositoryImpl, that a sign detail answered without data comes back as null. Each test
 * gets a fresh view model whose state already holds a file with link id L1 and has the time picker
 * and the operations sheet open. The last test swaps ApiManger's file service for a proxy by
 * reflection and puts the original back afterwards.
 */
package com.nj.wellsign.features.signdetail

import android.graphics.BitmapFactory
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.common.repository.SignFlowRepositoryImpl
import com.nj.wellsign.core.network.api.FileApiService
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.parse.ParseObject
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The deadline picker and the close/revoke confirmations read what these view-model calls write. */
@RunWith(RobolectricTestRunner::class)
class SignDetailViewModelTest {
    /**
     * Each repository call as its method name followed by its arguments, separated by spaces.
     */
    private val calls = mutableListOf<String>()

    /**
     * Builds a dynamic proxy for a repository that logs each call and answers with the lambda,
     * given only the method name.
     */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls += "${m.name} ${args.orEmpty().dropLast(1).joinToString(" ")}".trim()
            answer(m.name)
        } as T

    /**
     * Built lazily, so the view model is made on first use inside a test, after setUp has
     * initialised the framework helpers.
     */
    private val model by lazy {
        SignDetailViewModel(
            fake<FilesRepository> { Unit },
            fake<SignFlowRepository> { if (it == "getSignDetail3") SignDetail3(returnNumber = 3) else Unit },
            fake<ParseRepository> { null },
        ).apply {
            updateUiState {
                copy(
                    parseObject = ParseObject("fileList").apply { put("signLinkId", "L1") },
                    showTimePickerDialog = true,
                    showSignDetailOperationsSheet = true,
                )
            }
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
    }

    @Test
    fun aNewDeadlineIsSentAndShownAndThePickerCloses() {
        model.updateExpiredDate("2027-01-31")
        shadowOf(Looper.getMainLooper()).idle()
        // One call to updateExpiredDate with the link id taken from the parse object and the new
        // date.
        assertEquals(listOf("updateExpiredDate L1 2027-01-31"), calls)
        // The new date is written into the shown sign detail and the picker is closed.
        assertEquals("2027-01-31", model.uiState.value.signDetail.expireDateTime)
        assertEquals(false, model.uiState.value.showTimePickerDialog)
    }

    @Test
    fun closeAndRevokeAskWithTheNumberOfCopiesToBeReturned() {
        model.onCloseSign()
        shadowOf(Looper.getMainLooper()).idle()
        // The close prompt holds the returnNumber 3, and opening it closes the operations sheet.
        assertEquals(3, model.uiState.value.showCloseSignDialog)
        assertEquals(false, model.uiState.value.showSignDetailOperationsSheet)
        model.onRevokeSign()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, model.uiState.value.showRevokeSignDialog)
        // Close and revoke each fetch the detail once with the link id.
        assertEquals(listOf("getSignDetail3 L1", "getSignDetail3 L1"), calls)
    }

    @Test
    fun theWechatShareOfTheSignLinkCarriesItsThumbnailPicture() {
        val events = mutableListOf<SignDetailEvent>()
        model.viewModelScope.launch { model.navigationEvent.collect { events += it } }
        model.onShareWechatSignLink()
        shadowOf(Looper.getMainLooper()).idle()
        // The one event must be a ShareSignLink whose request message carries the thumbnail bytes.
        val message = (events.single() as SignDetailEvent.ShareSignLink).req.message
        val sent = BitmapFactory.decodeByteArray(message.thumbData, 0, message.thumbData.size)
        val picture = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().resources, R.mipmap.img_sign_link_thumbnail)
        // Width, height and one sample pixel of the decoded thumbnail must match the mipmap
        // picture.
        assertEquals(listOf(picture.width, picture.height, picture.getPixel(9, 9)), listOf(sent?.width, sent?.height, sent?.getPixel(9, 9)))
    }

    @Test
    fun aSignDetailAnsweredWithoutDataReadsAsNone() {
        // Reads ApiManger's static fileApiServiceDelegate, a lazy holder, and opens its _value
        // field so it can be read and replaced.
        val lazy = ApiManger::class.java.getDeclaredField("fileApiServiceDelegate").apply { isAccessible = true }.get(null)
        val value = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        val service = value.get(lazy)
        // The replacement answers every call with a BaseResponse of null data, 0 and "success".
        value.set(lazy, Proxy.newProxyInstance(FileApiService::class.java.classLoader, arrayOf(FileApiService::class.java)) { _, _, _ -> BaseResponse(null, 0, "success") })
        try {
            assertNull(runBlocking { SignFlowRepositoryImpl().getSignDetail3("L1") })
        } finally {
            // Puts the original service back even if the check fails, so later tests use the real
            // one.
            value.set(lazy, service)
        }
    }
}
