/*
 * Checks that appending participants to a flow whose sign detail has payType 2 goes straight to
 * the repository's append call and then reloads the detail, with no quota lookup, and ends with a
 * Back effect. The repository is a dynamic proxy that records each call as its method name
 * followed by its arguments, leaving out the first and the last argument. It answers getSignDetail
 * with an empty SignDetail and every other method with Unit.
 */
package com.nj.wellsign.features.signflow

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.features.signdetail.SignDetail
import com.nj.wellsign.features.signdetail.SignDetail4
import com.parse.ParseObject
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppendFlowParticipantsViewModelTest {
    /**
     * Ordered record of repository calls, each as "name args".
     */
    private val calls = mutableListOf<String>()

    @Test
    fun aFlowTheSenderDoesNotPayForIsExtendedWithoutAQuotaCheck() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
        val model = AppendFlowParticipantsViewModel(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SignFlowRepository::class.java)) { _, m, args ->
                calls += "${m.name} ${args.dropLast(1).drop(1).joinToString(" ")}".trim()
                // getSignDetail must return a SignDetail; any other call just gets Unit.
                if (m.name == "getSignDetail") SignDetail() else Unit
            } as SignFlowRepository
        )
        val effects = mutableListOf<AppendFlowParticipantsEffect>()
        // Collecting starts before the intent is sent, so the Back effect emitted later is
        // recorded.
        model.viewModelScope.launch { model.effect.collect { effects += it } }
        // payType = 2 is the case under test; objectId "o1" is the id the detail reload is
        // expected to use.
        model.updateUiState { copy(parseObject = ParseObject("OthersSign").apply { objectId = "o1" }, signDetail4 = SignDetail4(payType = 2)) }

        model.sendIntent(AppendFlowParticipantsIntent.AppendQuotaCheck(3, true))
        // Advances the main looper clock by 400 ms so delayed work queued by the intent runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Exactly two calls in order: the append itself, then the detail lookup.
        assertEquals(listOf("appendFlowParticipants 3 true", "getSignDetail o1"), calls)
        assertEquals(listOf(AppendFlowParticipantsEffect.Back), effects)
    }
}
