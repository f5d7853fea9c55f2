/*
 * Drives SystemMessageViewModel with a proxy UserRepository that serves a fixed message list and
 * records each status update, and a ParseRepository proxy that finds nothing. The test loads the
 * list, opens two messages and marks all as read. It checks the status calls and the items'
 * statuses after each step.
 */
package com.nj.wellsign.features.settings

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.thirdparty.parse.ParseRepository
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
@Config(application = SystemMessageViewModelTest.TestApp::class)
class SystemMessageViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * Argument lists of each updateSystemMessageStatus call, without the trailing continuation.
     */
    private val marked = mutableListOf<List<Any?>>()
    /**
     * m1 carries a sign link the parse fake cannot find, m2 has a message type but no sign link,
     * and m3 has no link params.
     */
    private val messages = listOf(
        SystemMessage(id = "m1", linkParamsMap = AppMessageLinkParams(messageType = "A3004", signLinkId = "gone")),
        SystemMessage(id = "m2", linkParamsMap = AppMessageLinkParams(messageType = "A9999")),
        SystemMessage(id = "m3"),
    )
    private val users = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserRepository::class.java)) { _, method, args ->
        when (method.name) {
            "getSystemMessageList" -> SystemMessageList(messages, messages.size)
            "updateSystemMessageStatus" -> marked.add(args.toList().dropLast(1)).let { Unit }
            else -> Unit
        }
    } as UserRepository
    /** No document is found for any sign link: it has expired. */
    private val parse = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ParseRepository::class.java)) { _, _, _ -> null } as ParseRepository

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun anOpenedMessageIsMarkedReadUnlessItsDocumentIsGoneAndAllCanBeMarkedAtOnce() {
        val model = SystemMessageViewModel(users, parse)
        // Sends one intent and drains the main looper so each step has finished before the next.
        fun send(intent: SystemMessageIntent) { model.sendIntent(intent); shadowOf(Looper.getMainLooper()).idle() }
        send(SystemMessageIntent.Refresh(null))
        send(SystemMessageIntent.HandleMessage(messages[0]))
        send(SystemMessageIntent.HandleMessage(messages[1]))
        // Only m2 was marked, with false; m1 was skipped because its document was not found.
        assertEquals(listOf(listOf<Any?>("m2", false)), marked)
        // Only m2 has moved to status 2, while m1 and m3 stay at 0.
        assertEquals(listOf(0, 2, 0), model.uiState.value.items.map { it.status })

        send(SystemMessageIntent.SetAllRead)
        // Marking all sends a null id with true and sets every item to status 2.
        assertEquals(listOf<Any?>(null, true), marked.last())
        assertEquals(listOf(2, 2, 2), model.uiState.value.items.map { it.status })
    }
}
