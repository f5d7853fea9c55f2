package com.nj.wellsign.features.signflow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jallavio.framework.ktx.Jallavio
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AppendFlowParticipantsActivity : Hilt_AppendFlowParticipantsActivity() {

    companion object {
        private const val EXTRA_OBJECT_ID = "extra_object_id"

        fun start(objectId: String) {
            Jallavio.startActivityCompat(AppendFlowParticipantsActivity::class.java) {
                putExtra(EXTRA_OBJECT_ID, objectId)
            }
        }
    }

    @Composable
    override fun Content() {
        // Throws IllegalArgumentException if the activity is launched without the extra, so open
        // it through start(); remember reads it only once.
        val objectId = remember { requireNotNull(intent.getStringExtra(EXTRA_OBJECT_ID)) }

        AppendFlowParticipantsScreen(
            objectId = objectId,
            onBack = { finish() }
        )
    }
}
