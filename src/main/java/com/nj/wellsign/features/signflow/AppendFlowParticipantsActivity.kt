/*
 * Hosts the append-participants screen: start() passes an object id as an intent extra, and
 * Content() reads it back for the screen and finishes the activity on back navigation.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jallavio.framework.ktx.startActivityCompat
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AppendFlowParticipantsActivity : Hilt_AppendFlowParticipantsActivity() {

    companion object {
        private const val EXTRA_OBJECT_ID = "extra_object_id"

        fun start(objectId: String) {
            startActivityCompat(AppendFlowParticipantsActivity::class.java) {
                it.putExtra(EXTRA_OBJECT_ID, objectId)
            }
        }
    }

    @Composable
    override fun Content() {
        // The id is read once and kept across recompositions; a missing extra throws rather than
        // rendering without an id.
        val objectId = remember { requireNotNull(intent.getStringExtra(EXTRA_OBJECT_ID)) }

        AppendFlowParticipantsScreen(
            objectId = objectId,
            onBackNavigation = { finish() }
        )
    }
}
