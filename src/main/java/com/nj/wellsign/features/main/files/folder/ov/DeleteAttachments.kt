/*
 * Deletes a batch of attachments with one server request, built from each attachment's object and
 * sequence ids, then shows a toast and posts false on the refresh_file_finished_sign channel.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.thirdparty.parse.Attachment
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.deleteAttachments(attachments: List<Attachment>?) {
    val list = mutableListOf<Map<String, String?>>()

    // A null list returns before any request is made, but an empty list still sends a request.
    if (attachments == null) return

    attachments.forEach {
        e("删除文件: ${it.fileName}")
        val map = mutableMapOf<String, String?>()
        map["oi"] = it.objectId
        map["si"] = it.sequenceId
        list += map
    }

    val response = ApiManger.fileApiService
        .deleteFileObject(list.toJson())

    // A non-zero code throws with the server message, so the toast and the refresh event are both
    // skipped.
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
    TipsToast.infos.show("已删除")
    LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = false
}
