package com.nj.wellsign.thirdparty.rabbitmq

import android.os.Handler
import android.os.Looper
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.rabbitmq.client.Channel
import com.rabbitmq.client.Envelope
import org.json.JSONObject

/**
 * Handles each delivery of the user's queue. The queue runs with manual ack and prefetch 1, so
 * every delivery is acked once handled, and nacked without requeue when it is no message at all.
 * A message is told by its fields: a file result carries the file's sequenceId, a sign-flow
 * notice its workFlowId.
 */
object RabbitMQMessageDispatcher {

    enum class Type { FILE_RESULT, WORKFLOW_NOTICE, UNKNOWN }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun handle(channel: Channel, envelope: Envelope, msg: String) {
        val message = parse(msg)
        if (message == null) {
            channel.basicNack(envelope.deliveryTag, false, false)
            return
        }
        try {
            dispatch(message)
        } finally {
            channel.basicAck(envelope.deliveryTag, false)
        }
    }

    /** Null when msg is not a JSON object. Absent fields keep the defaults of RabbitMQMessage. */
    fun parse(msg: String): RabbitMQMessage? {
        val json = try {
            JSONObject(msg)
        } catch (e: Exception) {
            return null
        }
        return RabbitMQMessage(
            workFlowId = json.optInt("workFlowId"),
            workFlowTitle = json.optString("workFlowTitle"),
            notifyMessage = json.optString("notifyMessage"),
            status = json.optString("status"),
            tag = json.optString("tag"),
            action = json.optString("action"),
            appVersion = json.optString("appVersion"),
            deviceToken = json.optString("deviceToken"),
            file_name = json.optString("file_name"),
            file_path = json.optString("file_path"),
            version = json.optString("version"),
            sequenceId = json.optString("sequenceId"),
            msg = json.optString("msg"),
            ossUrl = json.optString("ossUrl"),
            success = json.optBoolean("success")
        )
    }

    fun typeOf(message: RabbitMQMessage): Type = when {
        message.sequenceId.isNotEmpty() -> Type.FILE_RESULT
        message.workFlowId != 0 -> Type.WORKFLOW_NOTICE
        else -> Type.UNKNOWN
    }

    private fun dispatch(message: RabbitMQMessage) {
        when (typeOf(message)) {
            // A file the server has finished (e.g. converted to PDF): the draft list reloads; a
            // failure shows the server's message.
            Type.FILE_RESULT -> if (message.success) {
                LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).postValue(false)
            } else if (message.msg.isNotEmpty()) {
                mainHandler.post { TipsToast.error(message.msg) }
            }

            // A sign flow changed: the list of files to sign reloads and the notice is shown.
            Type.WORKFLOW_NOTICE -> {
                LiveDataBus.with("refresh_file_self_sign", Boolean::class.java).postValue(false)
                if (message.notifyMessage.isNotEmpty()) {
                    mainHandler.post { TipsToast.infos.show(message.notifyMessage) }
                }
            }

            Type.UNKNOWN -> Unit
        }
    }
}
