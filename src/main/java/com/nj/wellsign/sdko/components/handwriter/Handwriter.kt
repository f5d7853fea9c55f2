/*
 * Shows the handwriting tool panel as a popup at the bottom of the window. The panel has a toolbar
 * of mode buttons, an optional pen settings panel above the toolbar, and a confirmation dialog for
 * clearing. Every composable here reads from and writes to one HandwriterState and keeps no state
 * of its own, so the flags on that object decide whether the panel, the settings window and the
 * dialog appear. Thickness and color changes go to the state setters and also to the persist
 * functions, while the stylus switch change goes only to the state.
 */
package com.nj.wellsign.sdko.components.handwriter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.CoreSwitch
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun Handwriter(
    state: HandwriterState = rememberHandwriterState(),
) {
    // Returning early means nothing below is composed while the panel is hidden, and that includes
    // the clear dialog and the preference sync.
    if (!state.isHandwriterVisible) return

    val context = LocalContext.current
    val windowInfo = LocalWindowInfo.current
    // The effect is keyed on the state instance and sits after the visibility check. It leaves
    // composition when the panel hides, so syncFromPreferences runs again each time the panel is
    // shown. The application context is passed so the sync does not hold the activity context.
    LaunchedEffect(state) {
        state.syncFromPreferences(context.applicationContext)
    }

    // Anchored at the bottom center, shifted down by the window's height
    Popup(
        alignment = Alignment.BottomCenter,
        offset = IntOffset(0, windowInfo.containerSize.height),
        onDismissRequest = state::hidePenSettingsWindow,
        properties = PopupProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        Column(
            modifier = Modifier,
        ) {
            // The settings panel sits above the divider and toolbar in the same column, so opening
            // it makes the popup taller instead of covering the toolbar.
            if (state.isPenSettingsWindowVisible) {
                PenSettingsContent(state)
            }
            HorizontalDivider(
                thickness = 1.dp,
                color = Theme.color.line,
            )
            HandwriterToolbar(state)
        }
    }

    // The dialog is composed beside the Popup, not inside it, so its visibility depends only on
    // its own flag.
    ClearHandwriterDialog(state)
}

@Composable
private fun PenSettingsContent(state: HandwriterState = rememberHandwriterState()) {
    // The 35dp top padding comes before dropShadow, which leaves a band above the panel where the
    // shadow can show. That shadow is drawn 6dp upward with a 24dp radius. The 128dp height is the
    // two 48dp rows, plus 12dp spacing between them, plus 10dp of vertical padding on each side:
    // 10 + 48 + 12 + 48 + 10 = 128.
    Column(
        modifier = Modifier
            .padding(top = 35.dp)
            .fillMaxWidth()
            .dropShadow(
                RectangleShape,
                Shadow(
                    radius = 24.dp,
                    color = Color(0x14000000),
                    spread = 5.dp,
                    offset = DpOffset(0.dp, (-6).dp),
                ),
            )
            .height(128.dp)
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "笔宽",
                color = Theme.color.basicText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17,
            )
            // Each slider move first updates the state, which redraws the thumb label and track.
            // It then persists the same value.
            PenThicknessBar(
                color = state.currentColor.color,
                thickness = state.currentThickness,
                onChange = {
                    state.setPenThickness(it)
                    persistHandwriterThickness(it)
                },
            )
            // The weight takes up the rest of the row, and End arrangement pushes the label and
            // switch to the right edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "手写笔",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize17,
                )
                // The switch can always toggle. Its change is only passed to
                // state.setAutoDetectPen and is not persisted here.
                CoreSwitch(
                    checked = state.autoDetectPenState,
                    width = 47.dp,
                    height = 28.dp,
                    canToggle = { true },
                    onCheckedChange = {
                        state.setAutoDetectPen(it)
                    },
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // One swatch is drawn per enum entry, in declaration order, and SpaceBetween spreads
            // them across the full width. Selection compares the enum value itself, so exactly one
            // swatch shows the checkmark.
            HandwriterPenColor.entries.forEach { color ->
                ColorOption(
                    color = color,
                    selected = state.currentColor == color,
                    onSelect = {
                        state.setPenColor(color)
                        persistHandwriterColor(color)
                    },
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PenThicknessBar(
    color: Color,
    thickness: Float,
    onChange: (Float) -> Unit,
) {
    // With valueRange 1..10 and 8 steps, the slider snaps to 10 positions spaced (10 − 1) / (8 +
    // 1) = 1 apart, which are the whole numbers 1 through 10.
    Slider(
        value = thickness,
        onValueChange = onChange,
        modifier = Modifier.size(width = 180.dp, height = 30.dp),
        steps = 8,
        thumb = {
            Box(
                modifier = Modifier
                    .shadow(4.dp, CircleShape)
                    .size(30.dp)
                    .clip(CircleShape)
                    .background(Color.White),
                contentAlignment = Alignment.Center,
            ) {
                // Because values snap to whole numbers, toInt shows the exact thickness. A value
                // of 4.0, for example, shows as "4".
                Text(
                    text = thickness.toInt().toString(),
                    color = Color(0xFF1A1A1A),
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize16,
                )
            }
        },
        track = {
            // A white pen gets the outlined track, any other color tints the filled one
            if (color == Color.White) {
                // A white tint would be invisible on the white panel, so the white pen uses the
                // outlined drawable with no color filter.
                Image(
                    painter = painterResource(id = R.drawable.ic_pen_thickness_bar_border),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_pen_thickness_bar_fill),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    colorFilter = ColorFilter.tint(color),
                )
            }
        },
        valueRange = 1f..10f,
    )
}

@Composable
private fun ColorOption(
    color: HandwriterPenColor,
    selected: Boolean,
    onSelect: (HandwriterPenColor) -> Unit,
) {
    // Modifier order sets the look. An unselected swatch is padded by 5dp on each side, so its
    // colored area is 22dp inside the 32dp touch target, while a selected swatch fills all 32dp.
    // The border is drawn after the padding, so it hugs the colored area, and it is 1dp only for
    // White so a white swatch stays visible.
    Box(
        modifier = Modifier
            .size(32.dp)
            .ofButton(onClick = { onSelect(color) })
            .padding(if (selected) 0.dp else 5.dp)
            .border(
                if (color == HandwriterPenColor.White) 1.dp else 0.dp,
                Color(0xFFE2E7F0),
                RoundedCornerShape(4.dp),
            )
            .clip(RoundedCornerShape(4.dp))
            .background(color.color),
    ) {
        if (selected) {
            // The checkmark is tinted with the secondary text color on the white swatch and white
            // on every other color, so it contrasts with the swatch behind it.
            Icon(
                painter = painterResource(id = R.drawable.ic_checkmark_v5),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = if (color == HandwriterPenColor.White) Theme.color.secondaryText else Color.White,
            )
        }
    }
}

@Composable
private fun HandwriterToolbar(state: HandwriterState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each mode button passes a method reference to the state, and its selected flag comes
        // from the matching state boolean. Switching between modes is therefore handled entirely
        // by HandwriterState.
        HandwriterOption(
            icon = R.drawable.ic_handwriter_gesture,
            label = "手势",
            selected = state.isGestureMode,
            onClick = state::setGestureMode,
        )
        HandwriterOption(
            icon = R.drawable.ic_handwriter_pen,
            label = "书写",
            color = when (state.currentColor) {
                // The white pen icon turns white only while scrawl mode is selected, when the
                // secondary background sits behind it. Otherwise it uses the basic text color so
                // it does not vanish against the white toolbar.
                HandwriterPenColor.White -> {
                    if (state.isScrawlMode) HandwriterPenColor.White.color else Theme.color.basicText
                }

                else -> state.currentColor.color
            },
            selected = state.isScrawlMode,
            onClick = state::setScrawlMode,
        )
        HandwriterOption(
            icon = R.drawable.ic_handwriter_eraser,
            label = "擦除",
            selected = state.isEraseMode,
            onClick = state::setEraseMode,
        )
        // Clear is never shown as selected. It only opens the confirmation dialog and does not
        // change the mode.
        HandwriterOption(
            icon = R.drawable.ic_handwriter_clear,
            label = "清除",
            selected = false,
            onClick = state::showClearHandwriterDialog,
        )
        Box(
            modifier = Modifier
                .size(width = 100.dp, height = 48.dp)
                .ofButton(
                    variant = Theme.button.primary,
                    onClick = state::dismiss,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "完成",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20,
            )
        }
    }
}

@Composable
private fun HandwriterOption(
    icon: Int,
    label: String,
    color: Color = Theme.color.basicText,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The clip comes before background and ofButton, so the selected background is drawn with the
    // 4dp rounded corners.
    Column(
        modifier = Modifier
            .size(width = 52.dp, height = 56.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(if (selected) Theme.color.secondary else Color.Transparent)
            .ofButton(
                variant = Theme.button.transparent,
                onClick = onClick,
            ),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = color,
        )
        Text(
            text = label,
            color = Theme.color.basicText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize14,
        )
    }
}

@Composable
private fun ClearHandwriterDialog(state: HandwriterState) {
    // The dialog is composed only while its flag is set. The negative button hides it, and the
    // positive button calls clearHandwriter.
    if (!state.isClearHandwriterDialogVisible) return
    ConfirmationDialog(
        titleText = "清空批注",
        contentText = "将清空此次写入的批注，且无法恢复",
        onNegativeClick = state::hideClearHandwriterDialog,
        onPositiveClick = { state.clearHandwriter() },
    )
}
