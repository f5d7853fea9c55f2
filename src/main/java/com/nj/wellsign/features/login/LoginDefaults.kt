/*
 * Provides shared login UI parts: a clickable question-mark icon that follows a field label, and
 * the text style for input fields, both taken from the theme.
 */
package com.nj.wellsign.features.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon

data object LoginDefaults {
    @Composable
    fun LabelTail(onClick: () -> Unit) {
        // Sized 20 dp after 2 dp start padding and tinted with the basic text color; ofButton
        // wires up the click.
        Icon(
            painterResource(R.drawable.ic_question_mark),
            "\u5bc6\u7801\u63d0\u793a",
            Modifier.padding(start = 2.dp).size(20.dp).ofButton(onClick = onClick),
            Theme.color.basicText
        )
    }

    /**
     * A Composable getter, so the style is read from the theme at each call.
     */
    val inputTextStyle: TextStyle
        @Composable
        get() = Theme.typography.fontSize17.copy(
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
}
