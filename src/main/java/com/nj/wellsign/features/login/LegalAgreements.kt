/*
 * Shows one legal agreement document in a full-screen web view. A caller picks a LegalAgreements
 * object and passes it to LegalAgreementsActivity.start, which puts it in the launch intent as a
 * Parcelable extra. onCreate reads it back under the same key, falls back to the privacy policy
 * when it is absent, and loads its url. Each agreement is a parcelable singleton with a fixed url
 * and an empty default title.
 */
package com.nj.wellsign.features.login

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.manager.DeviceInfoManager
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so the extra is one of the five objects declared here, each passing only a url.
 */
sealed class LegalAgreements(val title: String = "", val url: String) : Parcelable {
    @Parcelize
    data object PrivacyPolicy : LegalAgreements(url = "https://agreements.example/pdffile/yinsi.pdf")
    @Parcelize
    data object RealNameAgreement : LegalAgreements(url = "https://agreements.example/pdffile/shiming.pdf")
    @Parcelize
    data object SHECAAgreement : LegalAgreements(url = "https://agreements.example/pdffile/shca.pdf")
    @Parcelize
    data object ServiceAgreement : LegalAgreements(url = "https://agreements.example/pdffile/fuwu.pdf")
    @Parcelize
    data object VipServiceAgreement : LegalAgreements(url = "https://agreements.example/pdffile/fufei.pdf")
}

/**
 * Shared by start and onCreate; both must use this key for the extra to be found.
 */
private const val EXTRA_LEGAL_AGREEMENTS = "com.nj.wellsign.extra.legal_agreements"

@AndroidEntryPoint
class LegalAgreementsActivity : Hilt_LegalAgreementsActivity() {
    companion object {
        fun start(legalAgreements: LegalAgreements) {
            // The lambda fills the launch intent with the chosen agreement before the activity
            // starts.
            startActivityCompat(LegalAgreementsActivity::class.java) {
                it.putExtra(EXTRA_LEGAL_AGREEMENTS, legalAgreements)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tablets may rotate to any orientation; all other devices are locked to portrait.
        requestedOrientation = if (DeviceInfoManager.isTablet()) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        enableEdgeToEdge()

        // Falls back to the privacy policy when no agreement was passed in
        val legalAgreements = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_LEGAL_AGREEMENTS, LegalAgreements::class.java)
        } else {
            // Before API 33 only the untyped lookup exists, so the result is cast afterwards; a
            // missing extra yields null.
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(EXTRA_LEGAL_AGREEMENTS)
        } as LegalAgreements?) ?: LegalAgreements.PrivacyPolicy

        setContent {
            ScaffoldScreen(
                Modifier.systemBarsPadding(),
                ScaffoldDefaults.TopBar.scaffoldTopBar({ finish() })
            ) {
                WebView(rememberWebViewState(legalAgreements.url))
            }
        }
    }
}
