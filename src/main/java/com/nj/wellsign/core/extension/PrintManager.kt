/*
 * Sends an existing file to Android's print framework by wrapping it in a PrintDocumentAdapter.
 * The adapter's layout step describes one document, and its write step copies the file's bytes
 * unchanged into the print destination. getPrintManager fetches the service from an Activity, and
 * printFile then starts a job named after the file.
 */
package com.nj.wellsign.core.extension

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import java.io.FileInputStream
import java.io.FileOutputStream

fun getPrintManager(activity: Activity): PrintManager? {
    // The safe cast gives null instead of throwing if the service is absent or of another type.
    return activity.getSystemService(Context.PRINT_SERVICE) as? PrintManager
}

fun PrintManager.printFile(
    fileName: String?,
    filePath: String?
) {
    // A missing name or path skips printing silently, and no job is started.
    if (fileName.isNullOrEmpty() || filePath.isNullOrEmpty()) {
        return
    }
    val printAdapter = object : PrintDocumentAdapter() {
        override fun onWrite(
            pages: Array<out PageRange>?,
            destination: ParcelFileDescriptor?,
            cancellationSignal: CancellationSignal?,
            callback: WriteResultCallback?
        ) {
            try {
                // use closes both streams even if the copy throws, and a null destination makes
                // the FileOutputStream constructor throw, which ends in the catch.
                FileInputStream(filePath).use { inputFile ->
                    FileOutputStream(destination?.fileDescriptor).use { outputFile ->
                        inputFile.copyTo(outputFile)
                    }
                }
                // The requested page ranges are ignored, and the whole file is reported as
                // written.
                callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.onWriteFailed(e.message)
            }
        }

        override fun onLayout(
            oldAttributes: PrintAttributes?,
            newAttributes: PrintAttributes?,
            cancellationSignal: CancellationSignal?,
            callback: LayoutResultCallback?,
            extras: Bundle?
        ) {
            val pdi = PrintDocumentInfo.Builder(
                fileName
            ).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build()
            // Passing true marks the layout as changed, and the document info carries no page
            // count.
            callback?.onLayoutFinished(pdi, true)
        }
    }
    print(
        fileName,
        printAdapter,
        null
    )
}
