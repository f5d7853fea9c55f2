/*
 * Parcelable sealed choice between immediate and deferred sharing, where each variant carries the
 * flow's objectId.
 */
package com.nj.wellsign.features.signflow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class FlowShareMode(open val objectId: String) : Parcelable {

    /**
     * 即时分享
     */
    @Parcelize
    data class Immediate(override val objectId: String) : FlowShareMode(objectId)

    /**
     * 延时分享
     */
    @Parcelize
    data class Deferred(override val objectId: String) : FlowShareMode(objectId)

    /**
     * These type checks test the subclass, so exactly one of the two returns true for any
     * instance.
     */
    fun isImmediate(): Boolean {
        return this is Immediate
    }

    fun isDeferred(): Boolean {
        return this is Deferred
    }
}
