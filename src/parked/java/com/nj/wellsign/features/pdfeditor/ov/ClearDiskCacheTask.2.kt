package com.nj.wellsign.features.pdfeditor.ov

import android.os.AsyncTask

class ClearDiskCacheTask : AsyncTask<Unit, Unit, Unit>() {
    override fun doInBackground(vararg params: Unit?) {
    }
}
