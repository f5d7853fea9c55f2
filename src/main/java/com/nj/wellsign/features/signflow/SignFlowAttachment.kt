/*
 * Parcelable record for one attachment file, where every field except id can be changed.
 */
package com.nj.wellsign.features.signflow

import android.os.Parcelable
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.StringUtils
import kotlinx.parcelize.Parcelize

/**
 * Each new instance gets a fresh StringUtils.random() id unless one is passed in, while copy()
 * carries the existing id over.
 */
@Parcelize
data class SignFlowAttachment(
    val id: String = StringUtils.random(),
    var type: FileFormat,
    var name: String,
    var url: String? = null,
    var size: Long = 0,
    var ossUrl: String? = null,
    var previewUrl: String? = null,
    var isSelected: Boolean = false
) : Parcelable
