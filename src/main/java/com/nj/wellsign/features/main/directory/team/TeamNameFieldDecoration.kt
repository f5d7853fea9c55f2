/*
 * Draws the hint for the team-name field by reading the same teamNameState the field edits. The
 * hint appears while the text is empty and sits next to the field's own inner text.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.nj.wellsign.features.ui.theme.Theme

internal class TeamNameFieldDecoration(
    private val uiState: TeamNameEditUiState
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // Placeholder shown while the field is empty
        if (uiState.teamNameState.text.isEmpty()) {
            Text(
                text = "输入团队名称",
                color = Theme.color.annotationText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17,
            )
        }
        // Called in every case, even while the hint shows, so the cursor and input keep working.
        innerTextField()
    }
}
