/*
 * Finds the graphic whose signObjId matches pendingSelectGraphicId on the current page, searching
 * hqForms before images, or returns null when no id is pending.
 */
@file:JvmName("HandWriteViewDomain")

package com.nj.wellsign.young.wellsignsdk.bridge

import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.HandWriterView

/** 获取刚创建的图形对象  */
val HandWriterView.justCreatedGraphics: GraphicsControlPoint?
    get() {
        val objId = pendingSelectGraphicId
        if (objId.isNullOrEmpty()) {
            return null
        }
        return page.let{
            val list = mutableListOf<GraphicsControlPoint>()
            list.addAll(it.hqForms)
            list.addAll(it.images)
            list.firstOrNull{it.signObjId == objId}
        }

    }
