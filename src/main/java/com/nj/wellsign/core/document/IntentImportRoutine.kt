/*
 * Hands a file shared from another app to the main screen through sticky LiveDataBus events, then
 * starts MainActivity. VIEW and SEND intents each give one uri, and its extension decides which
 * event gets it. Image types go to "import_document_list" as a one-element JSON list, and
 * everything else goes to "import_document_url" as the raw uri. SEND_MULTIPLE posts its whole
 * result as JSON and returns early. Any other action throws.
 */
package com.nj.wellsign.core.document

import android.content.Intent
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.features.main.MainActivity

/**
 * 第三方文件导入路由
 */
internal class IntentImportRoutine(private val intent: Intent?) {

    /**
     * takeover intent
     */
    suspend fun run() {
        // A null intent has a null action, so it reaches the throwing branch and the !! calls
        // below never see null.
        val uri: String? = when (intent?.action) {
            Intent.ACTION_VIEW -> ThirdDocuments.processDocumentForActionView(intent!!)

            Intent.ACTION_SEND -> ThirdDocuments.processDocumentForActionSend(intent!!)

            Intent.ACTION_SEND_MULTIPLE -> {
                ThirdDocuments.processDocumentForActionSendMultiple(intent!!).let {
                    LiveDataBus.withSticky("import_document_list", String::class.java)
                        .postValue(it.toJson())
                    MainActivity.start()
                    return
                }
            }
            else -> throw Throwable("Invalid intent action")
        }
        when (uri?.let { extension(it) }) {
            "bmp", "jpg", "jpeg", "png", "webp", "jpe" -> {
                LiveDataBus.withSticky("import_document_list", String::class.java)
                    .postValue(listOf(uri).toJson())
            }
            else -> {
                LiveDataBus.withSticky("import_document_url", String::class.java)
                    .postValue(uri)
            }
        }
        MainActivity.start()
    }

    /**
     * 获取文件扩展名。
     * @return 文件扩展名（小写），没有时为 null
     */
    private fun extension(uri: String): String? {
        // Takes the text after the file name's last dot, lowercased: "scan.PNG" gives "png".
        val p = uri.lastIndexOf('.').takeIf { it > uri.lastIndexOf('/') } ?: -1
        // This is null when there is no dot, the dot is only in a directory part, or the name ends
        // in a dot, as in "file.".
        if (p == -1 || p == uri.lastIndex) {
            return null
        }
        return uri.substring(p + 1).lowercase()
    }
}
