/*
 * Renders two contact-detail building blocks in Jetpack Compose: a header row that shows a
 * contact's avatar, display name and real-name line, and a generic tappable row with a title on
 * the left and caller-supplied content on the right. The header reads all its data from one
 * TeamUserInfo. The item row only lays things out and passes clicks to the caller's onClick.
 * Neither keeps state of its own.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * 联系人信息基础区域
 *
 * :param contact 联系人信息
 */
@Composable
fun BasicContactInfoSection(contact: TeamUserInfo) {
    // The fixed 88dp height, together with the column's vertical padding below, sets how far apart
    // the two text lines sit.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(88.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val context = LocalContext.current
        // Coil loads avatarCompat asynchronously with a crossfade. The default avatar is shown
        // while it loads, if the load fails, and as the fallback when the data is null.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(contact.avatarCompat)
                    .crossfade(true)
                    .build(),
                placeholder = painterResource(com.nj.wellsign.R.mipmap.img_avatar_default),
                error = painterResource(com.nj.wellsign.R.mipmap.img_avatar_default),
                fallback = painterResource(com.nj.wellsign.R.mipmap.img_avatar_default),
                contentScale = ContentScale.FillBounds,
            ),
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape),
            contentScale = ContentScale.FillBounds,
        )
        // weight(1f) gives the text column all the width left after the 56dp avatar and the 12dp
        // gap. Within 88dp minus 2×15.5dp of padding, that is 57dp, SpaceBetween pins the name to
        // the top and the real-name line to the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(vertical = 15.5.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // A non-empty remark wins. If remark is null or "", nickNameCompat is used instead,
            // and if that is also null an empty string is shown, so the Text never receives null.
            val primaryName = contact.remark.takeIf { !it.isNullOrEmpty() }
                ?: (contact.nickNameCompat ?: "")
            Text(
                text = primaryName,
                color = Theme.color.primaryText,
                style = Theme.typography.fontSize19,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // realNameCompat only decides whether a name is shown. When it is true, the nickname
            // fills the line, or "-" if the nickname is null; otherwise the line always reads "-".
            val realName = if (contact.realNameCompat) contact.nickNameCompat ?: "-" else "-"
            Text(
                text = "实名：$realName",
                color = Theme.color.basicText,
                style = Theme.typography.fontSize16,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}

/**
 * 联系人信息基础项
 *
 * :param title 标题
 * :param onClick 点击事件
 * :param content Row内容
 */
@Composable
fun ContactInfoItem(
    title: String,
    onClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit
) {
    // ofButton is applied before padding, so it gets the row's full 56dp bounds, including the
    // 16dp side insets.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = Theme.color.secondaryText,
            style = Theme.typography.fontSize17,
            fontWeight = FontWeight.Normal,
        )
        // SpaceBetween pushes this inner row to the far right edge. Whatever content emits there
        // is spaced 8dp apart and vertically centred.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}
