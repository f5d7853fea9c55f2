package com.nj.wellsign.features.signflow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * TimedSignFlow
 *
 * 发起单符号类型
 */
sealed interface TimedSignFlow : Parcelable {

    /**
     * 立即发起
     */
    @Parcelize
    data object Immediate : TimedSignFlow


    /**
     * 定时发起
     */
    @Parcelize
    data class Scheduled(val dateTime: Date) : TimedSignFlow

}
