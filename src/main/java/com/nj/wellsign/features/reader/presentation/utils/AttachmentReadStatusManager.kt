/*
 * Stores per-attachment read flags in the app's shared preferences. saveStatus writes true under a
 * key built from the objectId, and getStatus reads that same key back.
 */
package com.nj.wellsign.features.reader.presentation.utils

import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences

object AttachmentReadStatusManager {
    /**
     * 获取文件的已读状态
     * @param objectId 文件的objectId
     * @return 是否已读
     */
    fun getStatus(objectId: String): Boolean {
        val key = "attachment_read_status_$objectId"
        return AppHelper.createSharedPreferences().let { sp ->
            sp.contains(key).let {
                // A missing key gives null, and the == true comparison turns that null into false,
                // meaning unread.
                if (it) {
                    sp.all[key] as Boolean?
                } else null
            }
        } == true
    }

    /** 保存已读状态  */
    fun saveStatus(objectId: String) {
        writeSharedPreferences {
            putBoolean("attachment_read_status_$objectId", true)
        }
    }
}
