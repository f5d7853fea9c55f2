/*
 * Draws empty-state placeholders: each composable stacks a decorative image above a message in a
 * column that is centered horizontally and groups both children at the vertical center with a
 * fixed gap. The variants differ in image resource and size, gap, text color, and whether the
 * column fills the whole parent or only its width, leaving height to the caller's modifier.
 */
package com.nj.wellsign.core.component.paging

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun EmptyPagination(text: String){
    // Because the column takes the full size, spacedBy with CenterVertically keeps the image, the
    // 24 dp gap and the text together as one block in the vertical middle.
    Column(Modifier
        .fillMaxSize()
        , verticalArrangement = Arrangement.spacedBy(24.dp,Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {

        // A null content description leaves the image out of accessibility output, so only the
        // text is announced.
        Image(painter = painterResource(R.drawable.ic_empty_v1)
            , modifier = Modifier
                .width(64.dp)
                .height(40.dp), contentDescription = null)

        Text(text,style = Theme.typography.fontSize17,color = Theme.color.primaryText,fontWeight = FontWeight.Normal)

    }
}

/**
 * Accepts styled text so parts of the message can carry their own spans, and shows a larger 96 by
 * 77 dp image from a different resource.
 */
@Composable
fun EmptyPagination(text: AnnotatedString){
    Column(Modifier
        .fillMaxSize()
        , verticalArrangement = Arrangement.spacedBy(24.dp,Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {

        Image(painter = painterResource(R.mipmap.icon_empty)
            , modifier = Modifier
                .width(96.dp)
                .height(77.dp), contentDescription = null)

        Text(text,style = Theme.typography.fontSize17,color = Theme.color.primaryText,fontWeight = FontWeight.Normal)

    }
}

/**
 * A call that gives only text, by position or by name, picks the first overload because it needs
 * no default value, so this one is reached only when a modifier is passed.
 */
@Composable
fun EmptyPagination(modifier: Modifier =Modifier,text: String){
    Column(modifier
        .fillMaxWidth()
        , verticalArrangement = Arrangement.spacedBy(24.dp,Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {

        Image(painter = painterResource(R.drawable.ic_empty_v1)
            , modifier = Modifier
                .width(64.dp)
                .height(40.dp), contentDescription = null)

        // Secondary text color sets this variant apart from the others, which use the primary
        // color.
        Text(text,style = Theme.typography.fontSize17,color = Theme.color.secondaryText,fontWeight = FontWeight.Normal)

    }
}

/**
 * Tighter 16 dp gap and its own 100 by 70 dp image; like the variant above, it fills width only.
 */
@Composable
fun CompactEmptyPagination(modifier: Modifier =Modifier,text: String){
    Column(modifier
        .fillMaxWidth()
        , verticalArrangement = Arrangement.spacedBy(16.dp,Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {

        Image(painter = painterResource(R.mipmap.img_file_template_empty_view)
            , modifier = Modifier
                .width(100.dp)
                .height(70.dp)
            , contentDescription = null)

        Text(text,style = Theme.typography.fontSize17,color = Theme.color.primaryText,fontWeight = FontWeight.Normal)

    }
}
