/*
 * Runs the seal-creation screen. start stores the caller's callback in a companion field and puts
 * the media, optional team id and immediate flag into the intent. initData reads these back and
 * seeds the view model's create-seal state with an empty name field. When the view model emits an
 * ImmediateSealTemplate event, the stored callback receives that template and the screen closes.
 * onDestroy resets the callback once the activity is finishing.
 */
package com.nj.wellsign.features.signseal

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.text.input.TextFieldState
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import dagger.hilt.android.AndroidEntryPoint
import com.luck.picture.lib.entity.LocalMedia

@AndroidEntryPoint
internal class CreateSealActivity : Hilt_CreateSealActivity<SignSealUiState, SignSealEvent, SignSealViewModel>() {
    override val viewModel: SignSealViewModel by viewModels()

    override fun initData() {
        // The typed getParcelableExtra overload exists only from API 33; earlier releases have
        // only the untyped one.
        val localMedia: LocalMedia? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_LOCAL_MEDIA, LocalMedia::class.java)
        } else {
            intent.getParcelableExtra(EXTRA_LOCAL_MEDIA)
        }
        // Missing extras give a null team id and an immediate value of false.
        viewModel.initCreateSealUiState(
            newSealMedia = localMedia,
            sealNameState = TextFieldState(),
            newSealTeamId = intent.getStringExtra(EXTRA_TEAM_ID),
            immediateSealTemplate = intent.getBooleanExtra(EXTRA_IMMEDIATE, false)
        )
    }

    override fun onNavigation(event: SignSealEvent) {
        when (event) {
            is SignSealEvent.ImmediateSealTemplate -> {
                onSealCreated(event.template)
                // Finishing right after the callback lets onDestroy clear it.
                finish()
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        // Drop the stored callback once this screen is really closing, not on a configuration change.
        if (isFinishing) {
            onSealCreated = {}
        }
        super.onDestroy()
    }

    @Composable
    override fun Content(uiState: SignSealUiState) {
        // Keying on the activity lets recompositions reuse one lambda.
        val onBack = remember(this) { {
            finish()
        } }
        CreateSealScreen(uiState, viewModel, onBack)
    }

    companion object {

        private const val EXTRA_IMMEDIATE = "extra_immediate"
        private const val EXTRA_LOCAL_MEDIA = "extra_local_media"
        private const val EXTRA_TEAM_ID = "extra_team_id"
        /**
         * It is held in the companion, so it outlives any single activity instance, and start
         * overwrites it.
         */
        private var onSealCreated: (LocalSealTemplate?) -> Unit = {}

        fun start(
            localMedia: LocalMedia,
            teamId: String? = null,
            immediate: Boolean = false,
            onSealCreated: (LocalSealTemplate?) -> Unit,
        ) {
            startActivityCompat(CreateSealActivity::class.java) {
                this@Companion.onSealCreated = onSealCreated
                it.putExtra(EXTRA_LOCAL_MEDIA, localMedia)
                it.putExtra(EXTRA_TEAM_ID, teamId)
                it.putExtra(EXTRA_IMMEDIATE, immediate)
            }
        }
    }
}
