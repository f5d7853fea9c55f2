package com.nj.wellsign.features.consume

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**历法*/
@Parcelize
@Serializable
data class Chronology(
    var calendarType :String = "",
    var id:String = "",
):Parcelable
