/*
 * Draws a list of suggested friends from the given uiState, with a delete button and an add button
 * on each row. SuggestedFriendsScreen lays out the top bar and a lazy list, and
 * SuggestedFriendItem draws one row. Each button hands its friend to a SuggestedFriendsViewModel
 * method. The screen holds no list state of its own, so it redraws the list from whatever
 * uiState.suggestedFriends holds on each recomposition.
 */
package com.nj.wellsign.features.main.directory.contact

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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

/**
 * Takes both the state and the view model: the state supplies the rows to draw, and the view model
 * only receives button actions from each row.
 */
@Composable
fun SuggestedFriendsScreen(
    uiState: SuggestedFriendsUiState,
    viewModel: SuggestedFriendsViewModel,
    onBackNavigation: () -> Unit,
) {
    // The Scaffold container is transparent, so the inner Column's theme background is what fills
    // the area behind and below the list.
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            SimpleTopbar(
                "可能认识的好友",
                onBackNavigation,
            )
        },
        containerColor = Color.Transparent,
        contentColor = Color.White,
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(Theme.color.background)
            ) {
                // The list itself has a white background, so when it has few rows the theme
                // background shows beneath its last row.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                ) {
                    // Rows are keyed by userId, so each row keeps its identity when the list
                    // changes. Keys must be unique, and Compose rejects duplicate keys in a lazy
                    // list, so two friends with the same userId would fail here. An empty list
                    // draws no rows and no dividers.
                    itemsIndexed(
                        items = uiState.suggestedFriends,
                        key = { _, item -> item.userId }) { index, friend ->
                        SuggestedFriendItem(
                            friend = friend,
                            model = viewModel
                        )
                        // Puts a divider after every row except the last. For example, with 3
                        // friends, dividers follow index 0 and index 1 only.
                        if (index < (uiState.suggestedFriends.size - 1)) {
                            // The 64dp start inset is the row's 16dp padding plus the 40dp avatar
                            // plus the 8dp spacer, so the line starts under the text column, not
                            // under the avatar.
                            HorizontalDivider(
                                modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                                thickness = 0.5.dp,
                                color = Theme.color.line
                            )
                        }
                    }
                }
            }
        }
    )
}

@Composable
private fun SuggestedFriendItem(
    friend: SuggestedFriend,
    model: SuggestedFriendsViewModel
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coil loads headImgUrl into a 40dp circular crop. The default avatar shows while loading,
        // on error, and as the fallback when the URL is null.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(friend.headImgUrl)
                    .crossfade(true)
                    .build(),
                error = painterResource(id = R.mipmap.img_avatar_default),
                fallback = painterResource(id = R.mipmap.img_avatar_default),
                placeholder = painterResource(id = R.mipmap.img_avatar_default),
                contentScale = ContentScale.Crop,
            ),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier.width(8.dp))

        // weight(1f) gives this column all the width left after the avatar, the spacers and the
        // two 68dp buttons. Within the 64dp row minus 14dp vertical padding, SpaceBetween pushes
        // the name line to the top and the phone line to the bottom.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(vertical = 7.dp)
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // fill = false lets the nickname shrink and ellipsize when space is short, so the
                // flag stays visible, without stretching to push the flag to the far end. A null
                // nickname shows as empty text.
                Text(
                    friend.nickname.orEmpty(),
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                )

                // The flag image is drawn only when realNameStatus equals 4. Any other value,
                // including null if the field allows it, shows no flag.
                if (friend.realNameStatus == 4) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_identity_real_name_flag),
                        contentDescription = null,
                        modifier = Modifier.size(width = 50.dp, height = 22.dp)
                    )
                }
            }

            // A null or empty phone shows the fixed placeholder text in its place.
            Text(
                friend.phone?.takeIf { it.isNotEmpty() } ?: "手机号： -",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        // Secondary-style button. A tap passes this row's friend to shieldSuggestedFriend. Any
        // change to the list must come back through uiState.
        Box(
            modifier = Modifier
                .size(width = 68.dp, height = 40.dp)
                .ofButton(variant = Theme.button.secondary, onClick = {
                    model.shieldSuggestedFriend(friend)
                }),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "删除",
                color = Theme.color.primary,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18,
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // Primary-style button. A tap passes this row's friend to addSuggestedFriend.
        Box(
            modifier = Modifier
                .size(width = 68.dp, height = 40.dp)
                .ofButton(variant = Theme.button.primary, onClick = {
                    model.addSuggestedFriend(friend)
                }),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "添加",
                color = Color.White,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18,
            )
        }
    }
}
