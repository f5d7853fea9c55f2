/*
 * Copies an export's local file into the URI the user picked. For a zip from the file list, it
 * also closes other activities and posts refresh events. A missing destination stops the save with
 * CancellationException, and a failed attachment result rethrows its error. Both streams are
 * closed by the use blocks after the copy.
 */
package com.nj.wellsign.features.export

import android.content.Context
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.features.main.MainActivity
import java.io.FileInputStream
import java.util.concurrent.CancellationException

/**
 * 文件保存至本地
 */
class SaveToLocalTask(
    private val storage: ExportRequest.SaveToLocalStorage,
    private val context: Context,
) {
    suspend fun save() {
        // A null URI comes from parseResult when the picker did not return OK, so the save stops
        // as cancelled.
        val destinationUri = storage.destinationFileUri ?: throw CancellationException()
        val attachment = storage.attachment.getOrThrow()

        val inputStream = FileInputStream(attachment.localUrl)
        val outputStream = try {
            context.contentResolver.openOutputStream(destinationUri) ?: throw Throwable("打开输出流失败")
        } catch (e: Throwable) {
            // The input stream is already open, so it must be closed here when opening the output
            // fails, before the use blocks take ownership of it.
            inputStream.close()
            throw e
        }
        outputStream.use { ops ->
            inputStream.use { ips ->
                ips.copyTo(ops)
                TipsToast.success.show("保存成功")
                if (attachment.className == "fileList") {
                    val localUrl = attachment.localUrl
                    if (localUrl != null) {
                        // Extension after the last '.', if any
                        val dotIndex = localUrl.lastIndexOf('.')
                        // Example: "a/b.ZIP" gives "zip", while "a/b." and "a/b" both give null.
                        val suffix = if (dotIndex != -1 && dotIndex != localUrl.lastIndex) {
                            localUrl.substring(dotIndex + 1).lowercase()
                        } else {
                            null
                        }
                        if (suffix?.lowercase() == "zip") {
                            TipsToast.success.show("成功导出存证报告\n原文件已移动至 [已完成] 列表")
                            // Every activity except MainActivity is finished, then the object id
                            // is posted to both the draft and the finished-file refresh channels.
                            ActivityManager.finishOtherActivity(MainActivity::class.java)
                            LiveDataBus.with("refresh_specified_draft_files", String::class.java).value =
                                attachment.objectId
                            LiveDataBus.with("refresh_specified_finished_sign_files", String::class.java).value =
                                attachment.objectId
                        }
                    }
                }
            }
        }
    }
}
