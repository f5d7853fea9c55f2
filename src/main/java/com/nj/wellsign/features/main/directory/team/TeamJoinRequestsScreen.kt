/*
 * Shows the pending requests to join a team, read from uiState.teamInfo.applyTeamUserList, as one
 * row per applicant with avatar, name, contact line and reject and approve buttons. The buttons do
 * not settle a request themselves. Each one only writes its row's user into the view model's UI
 * state through updateUiState. RejectTeamJoinApplyDialog and AcceptTeamJoinApplyDialog, composed
 * after the Scaffold, receive that same uiState. The screen keeps no state of its own, so every
 * change goes through the view model and returns as a new uiState.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun TeamJoinRequestsScreen(
    uiState: TeamJoinRequestsUiState,
    viewModel: TeamJoinRequestsViewModel,
    onBackNavigation: () -> Unit,
) {
    // A null teamInfo gives an empty list, so the screen shows just the top bar over an empty body
    // instead of failing.
    val joinUserList =
        uiState.teamInfo?.applyTeamUserList ?: emptyList()

    // The Scaffold container is transparent, so the Column inside paints the page background, and
    // the LazyColumn paints white only behind the rows.
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        containerColor = Color.Transparent,
        contentColor = Color.White,
        topBar = {
            SimpleTopbar(
                "申请加入团队",
                onBackNavigation,
            )
        },
    ) { paddings ->

        Column(
            modifier = Modifier
                .padding(paddings)
                .background(Theme.color.background)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Rows are keyed by applicant id, which keeps each row's state with its user when the
            // list changes. Compose rejects duplicate keys, so ids must be unique within the list.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
            ) {

                // 申请列表
                itemsIndexed(
                    items = joinUserList,
                    key = { _, it -> it.id },
                ) { index, user ->

                    TeamJoinApplyUserItem(user, viewModel)
                    // A divider is drawn only between rows. With three applicants, indexes 0 and 1
                    // get one and index 2 does not. The 64dp start inset equals 16dp row padding
                    // plus the 40dp avatar plus the 8dp spacer, so the line starts under the text
                    // column.
                    if (index < joinUserList.size - 1) {
                        Divider(
                            modifier = Modifier.padding(
                                start = 64.dp,
                                end = 16.dp,
                            ),
                            thickness = 0.5.dp,
                            color = Theme.color.line,
                        )
                    }
                }
            }
        }
    }

    // Both dialogs sit outside the Scaffold and are always composed. They get the whole uiState
    // rather than a shown flag.
    RejectTeamJoinApplyDialog(uiState, viewModel)

    AcceptTeamJoinApplyDialog(uiState, viewModel)
}

/**
 * Draws one fixed 64dp row for an applicant. Its two buttons only record which dialog to open for
 * this user.
 */
@Composable
private fun TeamJoinApplyUserItem(
    user: TeamJoinApplyUser,
    model: TeamJoinRequestsViewModel,
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The default avatar is used while loading (placeholder), on load failure (error) and when
        // headImageUrl is null (fallback). The image is then cropped into a 40dp circle.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(user.headImageUrl)
                    .crossfade(true)
                    .build(),
                placeholder = painterResource(R.mipmap.img_avatar_default),
                error = painterResource(R.mipmap.img_avatar_default),
                fallback = painterResource(R.mipmap.img_avatar_default),
                contentScale = ContentScale.Crop,
            ),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier.width(8.dp))

        // weight(1f) gives this column whatever width the avatar, spacers and two 68dp buttons
        // leave. A long name therefore shrinks here instead of pushing the buttons off the row.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(vertical = 7.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets the name shrink and ellipsize to leave room for
                // the badge, but it does not stretch a short name, so the badge stays next to the
                // name.
                Text(
                    text = user.nickName,
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                )
                // The badge shows when either realName is true or realNameStatus equals 4.
                if (user.realName || user.realNameStatus == 4) {
                    Image(
                        painterResource(R.drawable.ic_identity_real_name_flag),
                        modifier = Modifier
                            .size(50.dp, 22.dp),
                        contentDescription = null,
                    )
                }
            }

            (user.phone?.takeIf { it.isNotEmpty() }
                ?: user.email?.takeIf { it.isNotEmpty() }
                ?: "-").let {
                // The shown text is the phone if it is non-empty, otherwise the email if it is
                // non-empty, otherwise "-". For example, phone "" with email null gives "-".
                Text(
                    text = it,
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14,
                )
            }
        }

        Spacer(modifier = Modifier.width(8.dp))

        // remember(model, user) keeps the same click lambda across recompositions and builds a new
        // one only when this row's model or user changes.
        Box(
            modifier = Modifier
                .size(68.dp, 40.dp)
                .ofButton(
                    Theme.button.secondary,
                    onClick = remember(model, user) {
                        {
                            // 拒绝
                            model.updateUiState {
                                // Storing the user itself, not just a flag, hands the reject
                                // dialog the exact applicant to act on.
                                it.copy(
                                    showRejectTeamJoinApplyDialog = user,
                                )
                            }
                        }
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                "拒绝",
                color = Theme.color.primary,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18,
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        Box(
            modifier = Modifier
                .size(68.dp, 40.dp)
                .ofButton(
                    Theme.button.primary,
                    onClick = remember(model, user) {
                        {
                            // 接受
                            model.updateUiState {
                                // Mirrors the reject button but fills
                                // showAcceptTeamJoinApplyDialog, so each button opens only its own
                                // dialog.
                                it.copy(
                                    showAcceptTeamJoinApplyDialog = user,
                                )
                            }
                        }
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                "通过",
                color = Color.White,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18,
            )
        }
    }
}
