/*
 * Lists fixed help pages as parcelable singletons, each with a URL and an empty default title, and
 * maps a URL string back to its page.
 */
package com.nj.wellsign.core.component

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class WebPageState(
    val title: String = "",
    val url: String,
) : Parcelable {

    @Parcelize
    data object TeamAuthReviewGuide : WebPageState(
        url = "https://help.docs-center.example/c-qi-ye-shi-ming-ren-zheng/",
    )

    @Parcelize
    data object SignerPaySign : WebPageState(
        url = "https://help.docs-center.example/qian-shu-ren-fu-fei-qian-shu",
    )

    @Parcelize
    data object RealNameSignGuide : WebPageState(
        url = "https://help.docs-center.example/a-shi-ming-qian-shu-shen-pi",
    )

    @Parcelize
    data object KeepFileCopy : WebPageState(
        url = "https://help.docs-center.example/bao-liu-wen-jian-fu-ben",
    )

    companion object {
        /**
         * Matches the exact URL string only, so a trailing slash, query or case difference gives
         * null; each object has a distinct URL, so branch order does not change the result.
         */
        fun String.mapToWebPageState(): WebPageState? =
            when (this) {
                TeamAuthReviewGuide.url ->
                    TeamAuthReviewGuide
                RealNameSignGuide.url ->
                    RealNameSignGuide
                SignerPaySign.url ->
                    SignerPaySign
                KeepFileCopy.url ->
                    KeepFileCopy
                else ->
                    null
            }
    }
}
