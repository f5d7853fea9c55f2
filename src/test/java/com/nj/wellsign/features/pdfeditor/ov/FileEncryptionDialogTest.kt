/*
 * Builds FileEncryptionDialog in a minimal Material-themed FragmentActivity and submits password
 * pairs through its views, recording every encryption the dialog performs. The clash checker
 * reports a clash only for "other1", so three refused submissions are followed by one accepted
 * submission.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The password rules that guard encrypting a PDF from the workshop's dialog. */
@RunWith(RobolectricTestRunner::class)
class FileEncryptionDialogTest {

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the dialog's Material components inflate
            // against a MaterialComponents theme.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun encryptsOnlyWithTwoEqualPasswordsThatDifferFromTheFilesOtherPassword() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val performed = mutableListOf<Pair<Encryption, String>>()
        val dialog = FileEncryptionDialog.Builder(activity)
            .setOpenPasswordSameAsEditPassword { _, password -> password == "other1" }
            .setPerformEncrypting { action, password -> performed += action to password }
            .create()
        dialog.show()
        fun click(id: Int) {
            // Under Robolectric this sleep advances the fake clock, so successive clicks are 300
            // ms apart on that clock.
            SystemClock.sleep(300)
            dialog.findViewById<View>(id)!!.performClick()
        }
        fun submit(password: String, again: String) {
            dialog.findViewById<EditText>(R.id.etPassword)!!.setText(password)
            dialog.findViewById<EditText>(R.id.etRePassword)!!.setText(again)
            click(R.id.tvPositiveButton)
        }

        // Chooses the edit action before any submission; the recorded action is then expected to
        // be Encryption.EDIT.
        click(R.id.clActionEdit)
        // Three pairs are refused in turn: a five-character password, two unequal entries, and a
        // password the checker flags as equal to the file's other one.
        submit("abc12", "abc12")
        submit("secret1", "secret2")
        submit("other1", "other1")
        assertTrue(performed.isEmpty())

        submit("secret1", "secret1")
        // Only the last pair is performed, exactly once, with the typed password.
        assertEquals(listOf(Encryption.EDIT to "secret1"), performed)
    }
}
