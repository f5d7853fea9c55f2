/*
 * Draws a controlled on/off switch: a rounded track colored by checked, with a white round thumb
 * that slides between the ends. A tap awaits the suspend check canToggle and only then reports the
 * flipped value through onCheckedChange. The switch keeps no state of its own, so it moves only
 * when the caller passes a new checked value.
 */
package com.nj.wellsign.core.component

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.launch
import androidx.compose.ui.Alignment

@Composable
fun CoreSwitch(
    checked: Boolean,
    width: Dp = 47.dp,
    height: Dp = 28.dp,
    enabled: Boolean = true,
    canToggle: suspend () -> Boolean = { true },
    onCheckedChange: (Boolean) -> Unit,
){

    // Used with indication = null below, so a tap shows no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    val trackColor = if (checked){
        Theme.color.primary
    }else{
        Color(0xFFD9D9D9)
    }
    // When disabled, the track drops to 40% alpha and the clickable below is turned off too.
    val bgColor = trackColor.copy(
        alpha = if (enabled) 1f else 0.4f
    )
    // The thumb leaves a 2dp gap all round. With the 47x28dp defaults it is 24dp wide, sitting at
    // 2dp when off and at 47 − 24 − 2 = 21dp when on. CenterStart centers it vertically, giving
    // (28 − 24) / 2 = 2dp.
    val thumbDiameter = height - 4.dp
    val thumbOffset by animateDpAsState(
        targetValue = if (checked){
            width - thumbDiameter - 2.dp
        }else{
            2.dp
        },
        label = ""
    )
    val coroutineScope = rememberCoroutineScope()
    // 样式
    Box(
        modifier = Modifier
            .size(width, height)
            .clip(CircleShape)
            .background(color = bgColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled
            ) {
                // The scope is tied to this composition, so canToggle may suspend, for example
                // while waiting for a confirmation. The value sent is the negation of checked as
                // captured at this recomposition.
                coroutineScope.launch {
                    // canToggle 返回 true 时才切换状态
                    if (canToggle()){
                        onCheckedChange.invoke(!checked)
                    }
                }
            },
        contentAlignment = Alignment.CenterStart
    ){
        Box(
            modifier = Modifier
                .offset(x = thumbOffset)
                .size(thumbDiameter)
                .shadow(elevation = 2.dp, shape = CircleShape)
                .clip(CircleShape)
                .background(color = Color.White),
        )
    }

}
