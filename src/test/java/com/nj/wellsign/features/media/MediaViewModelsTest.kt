/*
 * Exercises the media view models under Robolectric. The test application also implements
 * ISharedPreferencesService, and setUp passes it to AppHelper and TipsToast before each test. One
 * test seeds MediaViewModel's gallery and taken-in lists, then taps gallery items to pin the
 * selection limit and the single-choice behaviour. Another collects CaptureVariantViewModel's
 * navigation events before and after a current photo is set. The last points the SDK's base URL at
 * a MockWebServer that returns MIME-wrapped base64 images, and checks that the enhance and matting
 * use cases decode them whole.
 */
package com.nj.wellsign.features.media

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.luck.picture.lib.entity.LocalMedia
import com.nj.wellsign.features.media.domain.data.CaptureVariant
import com.nj.wellsign.features.media.domain.data.MediaPhoto
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.usecase.CapturePhotoUseCase
import com.nj.wellsign.features.media.domain.usecase.CompressMediaIPhotoUseCase
import com.nj.wellsign.features.media.domain.usecase.EnhanceImageUseCase
import com.nj.wellsign.features.media.domain.usecase.GenerateImageFileUseCase
import com.nj.wellsign.features.media.domain.usecase.MattingImageUseCase
import com.nj.wellsign.features.media.domain.usecase.MergeImageUseCase
import com.nj.wellsign.features.media.domain.usecase.ObtainGalleryPhotoUseCase
import com.nj.wellsign.features.media.domain.usecase.ValidateLocalFileResultUseCase
import com.nj.wellsign.features.media.presentation.navigation.CaptureVariantEvent
import com.nj.wellsign.features.media.presentation.viewmodel.CaptureVariantViewModel
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil
import com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MediaViewModelsTest.TestApp::class)
class MediaViewModelsTest {

    /**
     * The Config annotation makes Robolectric use this class, so
     * RuntimeEnvironment.getApplication() returns an object that is also an
     * ISharedPreferencesService. The empty body compiles, so every member of that interface has a
     * default.
     */
    class TestApp : Application(), ISharedPreferencesService

    /**
     * Initialises the framework helpers with the test application, in the TESTING build type,
     * before every test.
     */
    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Builds a photo that carries only an id; every other LocalMedia field stays at its default.
     */
    private fun photo(id: Long, selected: Boolean = false) = MediaPhoto(media = LocalMedia().apply { this.id = id }, isSelected = selected)

    /** A gallery of [gallery] photos, the first [checked] of them ticked, with [added] photos already taken in. */
    private fun gallery(spec: MediaSpec, gallery: Int, checked: Int, added: Int): MediaViewModel {
        // Every use case is real. The lists are seeded after initMediaUiState(spec), so they are
        // in place whatever state that call sets up.
        val model = MediaViewModel(
            CapturePhotoUseCase(), ObtainGalleryPhotoUseCase(), ValidateLocalFileResultUseCase(), CompressMediaIPhotoUseCase(),
            EnhanceImageUseCase(), MattingImageUseCase(), GenerateImageFileUseCase(), MergeImageUseCase()
        )
        model.initMediaUiState(spec)
        model.updateUiState {
            // Gallery ids run from 0 up to gallery - 1, and indexes below checked start ticked.
            // Taken-in photos get ids from 100 upward so they never clash with gallery ids; for
            // example, added = 3 gives 100, 101 and 102.
            copy(systemPhotoList = List(gallery) { photo(it.toLong(), it < checked) }, photoList = List(added) { photo(100L + it) })
        }
        return model
    }

    /**
     * Taps the given position and drains the main looper so any posted state update lands. It then
     * returns the indexes of the ticked gallery photos in ascending order.
     */
    private fun MediaViewModel.tap(position: Int): List<Int> {
        onMediaImageCheckStateChange(position)
        shadowOf(Looper.getMainLooper()).idle()
        return uiState.value.systemPhotoList.withIndex().filter { it.value.isSelected }.map { it.index }
    }

    @Test
    fun photosAlreadyTakenInCountTowardsTheLimitAndASingleChoiceMoves() {
        // Six ticked photos plus three taken in makes nine photos counted.
        val import = gallery(MediaSpec.ImportFile(MediaSource.Gallery), gallery = 12, checked = 6, added = 3)
        // Ticking index 6 brings the total to ten and is accepted.
        assertEquals((0..6).toList(), import.tap(6))
        // An eleventh photo is refused and the selection stays unchanged, so for an import the
        // limit is ten, with taken-in photos counted.
        assertEquals((0..6).toList(), import.tap(7))
        // Tapping an already ticked photo unticks it, leaving indexes 1 to 6.
        assertEquals((1..6).toList(), import.tap(0))

        // A signature template takes a single photo: tapping index 2 while index 0 is ticked moves
        // the tick, so only index 2 remains.
        val signature = gallery(MediaSpec.SignTemplate(MediaSource.Gallery), gallery = 3, checked = 1, added = 0)
        assertEquals(listOf(2), signature.tap(2))
    }

    @Test
    fun anIdCardPhotoIsHandedBackAsTakenAndWithoutAPhotoNothingIs() {
        val model = CaptureVariantViewModel(CapturePhotoUseCase(), MattingImageUseCase(), GenerateImageFileUseCase())
        val results = mutableListOf<CaptureVariantEvent>()
        // Collection starts on viewModelScope before any call, so no event emitted later is
        // missed.
        model.viewModelScope.launch { model.navigationEvent.collect { results += it } }
        model.initCaptureVariantUiState(CaptureVariant.IdCardCapture)
        model.onCaptureComplete(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()
        // With no current photo, completing the capture emits no event.
        assertEquals(emptyList<CaptureVariantEvent>(), results)

        // An 8×8 PNG on disk gives the photo a real path and realPath.
        val image = File.createTempFile("idcard", ".png")
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val photo = LocalMedia().apply { path = image.path; realPath = image.path }
        model.updateUiState { copy(currentPhoto = MediaPhoto(photo)) }
        model.onCaptureComplete(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()
        val result = results.single() as CaptureVariantEvent.CaptureVariantResult
        assertEquals(CaptureVariant.IdCardCapture, result.variant)
        // assertSame requires that the very LocalMedia instance set as the current photo comes
        // back, not an equal copy.
        assertSame(photo, result.media)
    }

    /** The enhancing and cut-out servers answer with the image in base64, broken into lines as a MIME encoder writes it. */
    @Test
    fun anEnhancedOrCutOutImageSentInBase64LinesComesBackWhole() {
        // The server's payload is a 64×48 PNG while the input bitmap is 8×8, so a 64×48 result
        // proves the image was decoded from the response.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // The MIME encoder wraps lines at 76 characters with CRLF. Replacing each CRLF with a
        // backslash and n writes a JSON newline escape, so the parsed string holds real line
        // breaks that the decoder must accept.
        val lines = java.util.Base64.getMimeEncoder().encodeToString(png).replace("\r\n", "\\n")
        val server = MockWebServer()
        // Responses are served in the order they are enqueued. The first, keyed imgBase64, answers
        // the enhance call; the second, keyed base64, answers the matting call, matching the job
        // order below.
        server.enqueue(MockResponse().setBody("{\"code\":0,\"data\":{\"imgBase64\":\"$lines\"}}"))
        server.enqueue(MockResponse().setBody("{\"code\":0,\"data\":{\"base64\":\"$lines\"}}"))
        server.start()
        // trimEnd removes the trailing slash from the server's root URL; initUrl is called only
        // after the new base is set.
        Constant.SDKO_BASE_URL = server.url("").toString().trimEnd('/')
        SDKORequestUtil.initUrl()
        Constant.setSdkoUserToken("token")
        // Reflection reaches the SDK's licence-flag setter, which is invoked as static with a null
        // receiver. It is set true here, and the finally block sets it back to false.
        val licence = SDKOManager::class.java.getDeclaredMethod("setSdkoPermissionAccessFlag", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }
        licence.invoke(null, true)
        try {
            val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
            for (job in listOf<suspend () -> Bitmap>({ EnhanceImageUseCase()(photo) }, { MattingImageUseCase()(photo) })) {
                // Each job runs on Dispatchers.IO while the test thread drains the main looper, up
                // to 200 rounds of 20 ms (about 4 s), in case the call posts work to the main
                // thread.
                val result = CoroutineScope(Dispatchers.IO).async { job() }
                for (i in 0 until 200) {
                    if (result.isCompleted) break
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                assertTrue(result.isCompleted)
                // By this point the result has already completed, so runBlocking only collects it.
                val image = runBlocking { result.await() }
                assertEquals(64 to 48, image.width to image.height)
            }
        } finally {
            // Restores the flag, stops the server, and clears the global base URL and token so
            // later tests start unset.
            licence.invoke(null, false)
            server.shutdown()
            Constant.SDKO_BASE_URL = null
            Constant.setSdkoUserToken(null)
        }
    }
}
