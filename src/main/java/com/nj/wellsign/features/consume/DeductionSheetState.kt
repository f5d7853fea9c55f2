/*
 * Bundles a Deduction with two flags, a DeductionDetail, an optional smsId and an optional
 * onConsume callback into one Parcelable state.
 */
package com.nj.wellsign.features.consume

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only deduction is required, and every other property has a default.
 */
@Parcelize
data class DeductionSheetState(
    val deduction: Deduction,
    val realNameFlag: Boolean = false,
    val sendUserPay: Boolean = false,
    val deductionDetail: DeductionDetail = DeductionDetail(),
    val smsId: String? = null,
    val onConsume: ((
        SmsId: String?,
        recMemberId: String,
        docId: String,
        docPassword: String,
        goPage: String,
        appId: String?,
        appKey: String?,
    ) -> Unit)? = null,
) : Parcelable
