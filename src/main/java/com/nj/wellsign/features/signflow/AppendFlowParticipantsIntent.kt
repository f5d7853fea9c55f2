/*
 * User actions for the append-participants logic: load an object by id, change the expiry time,
 * and run the two quota steps, which both carry the append count and joinSign flag.
 */
package com.nj.wellsign.features.signflow

sealed interface AppendFlowParticipantsIntent {
    data class Init(val objectId: String) : AppendFlowParticipantsIntent
    data class UpdateExpiredDate(val dateTime: Long) : AppendFlowParticipantsIntent
    data class AppendQuotaCheck(
        val appendCount: Int,
        val joinSign: Boolean
    ) : AppendFlowParticipantsIntent
    data class AppendParticipantsContinuation(
        val appendCount: Int,
        val joinSign: Boolean
    ) : AppendFlowParticipantsIntent
}
