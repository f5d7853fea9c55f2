/*
 * Shows a modal telling the user that the current feature needs a membership, with a link to a
 * demo video and a button that opens the charge screen. It is driven entirely by
 * `uiState.showVipFeatureDeniedDialog`: while that is null nothing is composed, and when it is
 * set, its `videoUrl` and `featureName` feed the video link. Every way out (a back-press dismiss
 * request, the video link, cancel, purchase) first clears that field through
 * `viewModel.updateUiState`, so the next recomposition drops the dialog. The video and purchase
 * actions then start another activity.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.consume.ov.ChargeActivity
import com.nj.wellsign.features.reader.presentation.state.MergeFileUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel
import com.nj.wellsign.features.settings.ov.VideoPlayerActivity
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun VipFeatureDeniedDialog(
    uiState: MergeFileUiState,
    viewModel: MergeFileViewModel,
) {
    // The early return makes the composable emit nothing while the field is null. The non-null
    // value is kept in `vipDenied` so the video click can read it later.
    val vipDenied = uiState.showVipFeatureDeniedDialog ?: return

    // The shared config supplies the title, content, negative and positive text styles and the
    // negative button's label used below.
    val dialogConfig = ConfirmationDialogDefaults.getConfig()

    // This is the only way the dialog closes. Setting the field to null makes the check above
    // return on the next recomposition, and without it the `Dialog` would stay on screen, since it
    // holds no visibility state of its own.
    fun onDismissRequest() {
        viewModel.updateUiState { copy(showVipFeatureDeniedDialog = null) }
    }

    // Outside taps are ignored, so only back presses and the buttons close the dialog. Turning off
    // the platform default width lets the Card's own width rules decide the size.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Padding comes before `widthIn`, so 44dp is removed from each side before the 352dp cap
        // applies. On a 400dp window the content gets 400−88=312dp, which is under the cap, so the
        // card is 312dp wide. On a 600dp window 512dp is capped to 352dp.
        Card(
            modifier = Modifier
                .padding(horizontal = 44.dp)
                .widthIn(max = 352.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            // Only top padding is set because the bottom of the card is the button bar, whose
            // divider runs edge to edge.
            Column(
                modifier = Modifier.padding(top = 24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Title: "开通会员"
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "开通会员",
                        style = dialogConfig.titleTextStyle,
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Subtitle
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "当前功能需开通会员，可观看本功能演示视频",
                            style = dialogConfig.contentTextStyle,
                        )
                    }

                    // The dialog state is cleared before the player starts. The URL and feature
                    // name come from the value captured when this composition ran.
                    Row(
                        modifier = Modifier.ofButton {
                            onDismissRequest()
                            VideoPlayerActivity.start(vipDenied.videoUrl, vipDenied.featureName)
                        },
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(text = "观看视频", style = dialogConfig.contentTextStyle.copy(color = Theme.color.primary))
                        Image(
                            painterResource(R.drawable.icon_play_video_f34d55),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                        )
                    }
                }

                // The button bar has a fixed 64dp height. The 0.5dp divider sits on top and the
                // Row below gets the remaining height, which both buttons fill.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp),
                ) {
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = Theme.color.line,
                    )
                    // Row: negative button + divider + positive button
                    Row {
                        // Both buttons use weight 1f, so they split the width evenly on either
                        // side of the divider.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .ofButton {
                                    onDismissRequest()
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = dialogConfig.negativeText,
                                style = dialogConfig.negativeTextStyle,
                            )
                        }

                        // The vertical divider is inset 11dp at top and bottom so it does not
                        // touch the horizontal divider or the card's bottom edge.
                        val marginBottomAndTop = 11.dp
                        VerticalDivider(
                            modifier = Modifier.padding(vertical = marginBottomAndTop),
                            thickness = 0.5.dp,
                            color = Theme.color.line,
                        )

                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .ofButton {
                                    // Clears the state first, then picks the charge screen's
                                    // arguments from the current identity at click time rather
                                    // than at composition.
                                    onDismissRequest()
                                    // Navigate to ChargeActivity
                                    if (IdentityManager.isPersonalIdentity()) {
                                        ChargeActivity.start(2)
                                    } else {
                                        // If there is no team identity, `teamId` is null and
                                        // `ChargeActivity.start` receives a null id together with
                                        // 4.
                                        val teamId = IdentityManager.getTeamIdentityOrNull()
                                        ChargeActivity.start(4, teamId?.identityId)
                                    }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = "开通会员",
                                style = dialogConfig.positiveTextStyle,
                            )
                        }
                    }
                }
            }
        }
    }
}
