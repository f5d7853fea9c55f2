/*
 * Explains a failed account link from a LinkFailure. Its title appears in the top bar, followed by
 * the method that failed and the reason. Each fallback is then shown as a numbered plan made of
 * numbered steps. A step that carries a help video gets a tappable label that starts
 * VideoPlayerActivity. Navigating back pops the top entry of the back stack.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.settings.ov.VideoPlayerActivity
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Why linking failed (the address already belongs to another account) and the ways out, each a
 * list of steps; a step with a help video opens it.
 */
@Composable
fun LinkFailedScreen(failure: LinkFailure, backStack: NavBackStack<NavKey>) {
    ScaffoldScreen(topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onNavigateBack = { backStack.removeLast() }, title = failure.title)) {
        // The column scrolls because the number of plans and steps comes from the failure data and
        // can exceed the screen height.
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(failure.failedMethod, color = Theme.color.primaryText, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize20)
            Text(failure.failedReason, color = Theme.color.secondaryText, style = Theme.typography.fontSize16)
            // Each plan is drawn as a white block padded by 12dp, and plans are spaced 16dp apart.
            failure.fallbacks.forEachIndexed { index, fallback ->
                Column(
                    Modifier.fillMaxWidth().background(Color.White).padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Plans are numbered from 1, so index 0 shows 方案1.
                    Text("方案${index + 1}", color = Theme.color.primaryText, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize17)
                    fallback.measures.forEachIndexed { step, measure ->
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Step numbers are also 1-based, so step 0 reads "1. action".
                            // weight(1f) lets the action text wrap, and the video label keeps its
                            // natural width at the end of the row.
                            Text("${step + 1}. ${measure.action}", Modifier.weight(1f), color = Theme.color.primaryText, style = Theme.typography.fontSize16)
                            // A step without a helpVideo gets no label. When the video title is
                            // empty, the step's action text is used as the player title.
                            measure.helpVideo?.let { video ->
                                Text(
                                    "查看视频",
                                    Modifier.ofButton { VideoPlayerActivity.start(video.videoUrl, video.title.ifEmpty { measure.action }) },
                                    color = Theme.color.primary,
                                    style = Theme.typography.fontSize16,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
