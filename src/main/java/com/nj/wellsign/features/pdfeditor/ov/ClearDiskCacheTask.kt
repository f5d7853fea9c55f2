/*
 * Clears Glide's disk cache, either directly or through an AsyncTask whose doInBackground runs the
 * clearing off the main thread.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.os.AsyncTask
import com.bumptech.glide.Glide
import com.jallavio.framework.global.AppHelper

/** 清除 Glide 磁盘缓存 */
fun clearDiskCacheTask() = Glide.get(AppHelper.application).clearDiskCache()

class ClearDiskCacheTask : AsyncTask<Unit, Unit, Unit>() {
    override fun doInBackground(vararg params: Unit?) {
        clearDiskCacheTask()
    }
}
