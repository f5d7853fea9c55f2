/*
 * Tests TemplateSignatureViewModel against a SignSealRepository built as a java.lang.reflect.Proxy
 * over an in-memory server list. The proxy logs each call and answers list, create and delete from
 * that list. The test writes a tiny PNG, sends Create, and checks the create arguments and the
 * SelectSignature effect for the new template. It then sends Delete for the old one and checks the
 * state list. Every intent is followed by idling the main looper, so queued work has run before
 * the checks.
 */
package com.nj.wellsign.features.signseal

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.settings.UserInfo
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.nj.wellsign.young.wellsignsdk.bridge.CreateTemplateSignResult
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TemplateSignatureViewModelTest.TestApp::class)
class TemplateSignatureViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    private fun template(id: String) = LocalSignTemplate().apply { templateId = id }

    /** The server's signature list; creating adds "new" behind the one already there, deleting removes. */
    private val server = mutableListOf(template("old"))
    /**
     * Each entry holds the method name and its arguments without the last one. orEmpty turns a
     * call with no arguments into an empty list.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * obtainSignTemplateList returns a copy, so later server changes don't alter a list already
     * handed out. createTemplateSign answers with tmplId new and adds that template, and
     * deleteTemplateSign removes by the id in args[0]. Every other method returns Unit.
     */
    private val repository = Proxy.newProxyInstance(SignSealRepository::class.java.classLoader, arrayOf(SignSealRepository::class.java)) { _, method, args ->
        calls += method.name to args.orEmpty().dropLast(1)
        when (method.name) {
            "obtainSignTemplateList" -> server.toList()
            "createTemplateSign" -> CreateTemplateSignResult(tmplId = "new").also { server += template("new") }
            "deleteTemplateSign" -> server.removeAll { it.templateId == args[0] }.let { Unit }
            else -> Unit
        }
    } as SignSealRepository

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        // Saved user u1; the test expects the create call to pass this id as its third logged
        // argument.
        UserInfoManager.saveUserInfo(UserInfo(userId = "u1"))
    }

    /**
     * Runs every task queued on Robolectric's main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aDrawnSignatureIsUploadedAndPickedAndADeletedOneLeavesTheList() {
        val image = File.createTempFile("signature", ".png")
        // A 4 by 4 ARGB bitmap, compressed to PNG, gives Create a real image file at image.path.
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Idling right after construction runs whatever the model queued while being built.
        val model = TemplateSignatureViewModel(repository); idle()

        model.sendIntent(TemplateSignatureIntent.Create(image.path, required = true)); idle()
        // single fails if createTemplateSign ran zero or several times. Its second logged argument
        // must be a non-empty string and its third the saved user id.
        val create = calls.single { it.first == "createTemplateSign" }.second
        assertTrue((create[1] as String).isNotEmpty())
        assertEquals("u1", create[2])
        // first suspends until the model emits an effect, which must be SelectSignature carrying
        // the template the server created.
        val picked = runBlocking { model.effect.first() } as TemplateSignatureEffect.SelectSignature
        assertEquals("new", picked.signature.templateId)

        model.sendIntent(TemplateSignatureIntent.Delete(template("old"))); idle()
        // After old is deleted, the model's list holds only new, the entry created above.
        assertEquals(listOf("new"), model.uiState.value.signatures.map { it.templateId })
    }
}
