/*
 * Shows the legal agreement page at LegalAgreements.SHECAAgreement.url in a WebView, inside a
 * Column that applies the padding passed in by the caller.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nj.wellsign.features.login.LegalAgreements
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

object BiometricAuthAgreementLambda {
    //展示内容
    @Composable
    fun drawContent(paddingValues: PaddingValues) {
        Column(modifier = Modifier.padding(paddingValues)) {
            // rememberWebViewState keeps the WebView state across recompositions, so the page is
            // not reloaded each time this content recomposes.
            WebView(rememberWebViewState(LegalAgreements.SHECAAgreement.url))
        }
    }


}
