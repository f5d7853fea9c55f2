package com.nj.wellsign.features.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Each agreement is a singleton that sets only url, so title keeps its default; Parcelable lets
 * one travel inside a Bundle.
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
