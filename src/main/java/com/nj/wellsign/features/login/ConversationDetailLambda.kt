/*
 * Gives a composable that shows fixed text for any ConversationDetail key.
 */
package com.nj.wellsign.features.login

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ConversationDetailLambda {
    fun content(): @Composable (ConversationDetail) -> Unit = {
        Text("I'm a Conversation Detail")
    }
}
