/*
 * Shows a screen of built-in signature templates, each given as a base64 string that is decoded
 * into a preview image and paired with a button that asks the view model to save that template.
 * SystemTemplateScreen reads the list from SignSealUiState and lays it out in a lazy grid. Each
 * string is both the image source and the argument passed to onSaveSystemSignTemplate. The screen
 * keeps no state of its own, so the grid always reflects whatever list the ui state currently
 * holds.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil

@Composable
private fun ConfigurationTopBar(
    onBackNavigation: () -> Unit
) {
    // Modifiers apply from the outside in: the 10dp bottom gap sits outside the status bar inset,
    // and the 44dp height is the bar area below that inset. So the bar takes the inset plus 54dp
    // in total, with the horizontal padding inside the 44dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .statusBarsPadding()
            .height(44.dp)
            .padding(horizontal = 12.dp)
    ) {
        // Color.Unspecified keeps the drawable's own colors, and taps reach the caller's
        // onBackNavigation through ofButton.
        Icon(
            painter = painterResource(id = R.drawable.ic_navigate_back),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .ofButton { onBackNavigation() },
            tint = Color.Unspecified
        )

        Text(
            text = "个性签名",
            modifier = Modifier.align(Alignment.Center),
            color = Theme.getColor().primaryText,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
private fun SystemSignTemplateItem(
    template: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The aspect ratio is about 5:3 and is set before the padding. A 150dp-wide cell therefore
        // gives a 150x90dp white card, leaving a 118x58dp area for the image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.6666666f)
                .background(Color.White, shape = RoundedCornerShape(4.dp))
                .padding(16.dp)
        ) {
            // The template string goes through BaseUtil.base64ToBitmap during composition, and the
            // result is handed to Coil as the request data, with a crossfade once the image loads.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(context)
                        .data(BaseUtil.base64ToBitmap(template))
                        .crossfade(true)
                        .build()
                ),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }

        // The whole 40dp row is the click target, so a tap anywhere on the icon or label runs the
        // onClick supplied by the grid.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .ofButton(Theme.getButton().primary) { onClick() },
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_add_v1),
                contentDescription = "添加",
                modifier = Modifier.size(24.dp),
                tint = Color.White
            )
            Text(
                text = "添加到我的模版",
                color = Color.White,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Visible,
                maxLines = 1,
                style = Theme.getTypography().fontSize17
            )
        }
    }
}

@Composable
fun SystemTemplateScreen(
    uiState: SignSealUiState,
    viewModel: SignSealViewModel,
    onBackNavigation: () -> Unit
) {
    // Both the container and content colors are white, while the grid paints its own theme
    // background over the content area.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ConfigurationTopBar(onBackNavigation)
        },
        containerColor = Color.White,
        contentColor = Color.White,
        content = { paddingValues ->
            val screenWidth = with(LocalDensity.current) {
                // containerSize is in pixels, so it is converted to dp with the current density.
                // For a 360dp window, (360 − 80) / 2 gives 140dp cells, and the 328dp left after
                // the 16dp side padding fits two columns. An 800dp window would give 360dp, which
                // is capped to 180dp. FixedSize then fits four columns into 768dp, with
                // SpaceBetween spreading out the leftover width.
                LocalWindowInfo.current.containerSize.width.toDp()
            }
            // Cell width for two columns, capped at 180dp.
            val itemWidth = (screenWidth - 80.dp) / 2
            LazyVerticalGrid(
                columns = GridCells.FixedSize(itemWidth.coerceAtMost(180.dp)),
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(Theme.getColor().background),
                contentPadding = PaddingValues(16.dp, 12.dp),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // An empty list simply leaves the grid blank.
                val systemSignTemplates = uiState.systemSignTemplates
                // The base64 string itself is the item key. Lazy-grid keys must be unique, so the
                // list must not contain the same template twice.
                items(
                    systemSignTemplates,
                    key = { it }
                ) { template ->
                    SystemSignTemplateItem(
                        template,
                        { viewModel.onSaveSystemSignTemplate(template) },
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                }
            }
        }
    )
}
