package com.nj.wellsign.features.signflow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.Attachment

/**
 * White rounded card of detail rows, each row after the first preceded by a divider inset 16.dp
 * from the start.
 */
@Composable
private fun FlowSettingsDetailSection(
  state: FlowSettingsUiState,
  model: SignFlowSettingsViewModel,
) = Column {
  FlowSettingsLabel("签署详情")
  // Clip must come before background so the white fill follows the 12.dp rounded corners.
  // Reversing the order paints square corners.
  val c2BackgroundModifier = Modifier.fillMaxWidth()
    .clip(RoundedCornerShape(12.dp))
    .background(Color.White)
  Column(
    modifier = c2BackgroundModifier,
  ) {
    FlowSettingsSignersSection(state, model)

    val signerCount = state.signerList.size
    val totalSignerCount = state.getAllSignerCount()

    // The sign mode only matters when a single signer entry covers several signers
    if (signerCount == 1 && totalSignerCount > 1) {
      HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        thickness = 0.5.dp,
        color = Theme.color.line,
      )
      FlowSettingsSignModeSection(state, model)
    }

    HorizontalDivider(
      modifier = Modifier.padding(start = 16.dp),
      thickness = 0.5.dp,
      color = Theme.color.line,
    )
    FlowSettingsCarbonCopySection(state, model)

    HorizontalDivider(
      modifier = Modifier.padding(start = 16.dp),
      thickness = 0.5.dp,
      color = Theme.color.line,
    )
    FlowSettingsValidDateSection(state, model)

    HorizontalDivider(
      modifier = Modifier.padding(start = 16.dp),
      thickness = 0.5.dp,
      color = Theme.color.line,
    )
    FlowSettingsCommentSection(state, model)
  }
}

/**
 * One 54.dp row per attachment. A null fileName shows as empty text.
 */
@Composable
private fun FlowSettingsFileItem(
  attachment: Attachment,
  onRemove: () -> Unit,
) = Row(
  modifier = Modifier
    .fillMaxWidth()
    .height(54.dp)
    .padding(horizontal = 12.dp),
  verticalAlignment = Alignment.CenterVertically,
  horizontalArrangement = Arrangement.Start,
) {
  // Every attachment shows the PDF icon whatever its actual file type.
  Image(
    modifier = Modifier.size(30.dp),
    painter = painterResource(FileFormat.PDF.iconResource),
    contentDescription = null,
  )

  // weight(1f) gives the name all width left after the icon and the delete button. Long names then
  // ellipsize on one line instead of pushing the button off the row.
  Text(
    modifier = Modifier
      .weight(1f)
      .padding(start = 4.dp),
    text = attachment.fileName.orEmpty(),
    style = Theme.typography.fontSize16,
    fontWeight = FontWeight.Medium,
    color = Theme.color.primaryText,
    maxLines = 1,
    overflow = TextOverflow.Ellipsis,
  )

  // Non-removable attachments get no delete button, so onRemove is never invoked for them.
  if (!attachment.isNonRemovable) {
    Box(
      modifier = Modifier
        .padding(start = 12.dp)
        .size(32.dp)
        .ofButton(onClick = { onRemove() }),
      contentAlignment = Alignment.Center,
    ) {
      Image(
        modifier = Modifier.size(20.dp),
        painter = painterResource(id = R.drawable.ic_delete_v1),
        contentDescription = null,
      )
    }
  }
}

/**
 * Full-width button shown in place of the file list when there is nothing to show.
 */
@Composable
private fun FlowSettingsEmptyFiles(
  onClick: () -> Unit,
) = Box(
  modifier = Modifier
    .fillMaxWidth()
    .clip(RoundedCornerShape(12.dp))
    .background(Color.White)
    .padding(16.dp),
  contentAlignment = Alignment.Center,
) {
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(54.dp)
      .ofButton(
        buttonVariant = Theme.button.primary
          .copy(corner = RoundedCornerShape(12.dp)),
        onClick = onClick,
      ),
    contentAlignment = Alignment.Center,
  ) {
    Text(
      text = buildAnnotatedString {
        append("添加文件")
        withStyle(
          style = SpanStyle(
            fontSize = 11.sp,
          ),
        ) {
          // The line break sits inside the smaller span, so the second line renders at 11.sp. The
          // fixed 16.sp lineHeight keeps both lines evenly spaced.
          append("\n从草稿箱选择文件")
        }
      },
      style = Theme.typography.fontSize16,
      fontWeight = FontWeight.Bold,
      color = Color.White,
      textAlign = TextAlign.Center,
      lineHeight = 16.sp,
    )
  }
}
