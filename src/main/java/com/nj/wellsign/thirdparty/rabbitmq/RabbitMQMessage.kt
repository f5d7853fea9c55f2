/*
 * Holds the fields of one pushed notification; every field except workFlowId has a default, so it
 * can be built with only workFlowId given.
 */
package com.nj.wellsign.thirdparty.rabbitmq

data class RabbitMQMessage(
    val workFlowId: Int,
    val workFlowTitle: String = "",
    val notifyMessage: String = "",
    val status: String = "",
    val tag: String = "",
    val action: String = "",
    val appVersion: String = "",
    val deviceToken: String = "",
    val file_name: String = "",
    val file_path: String = "",
    val version: String = "",
    val sequenceId: String = "",
    val msg: String = "",
    val ossUrl: String = "",
    val success: Boolean = false
)
