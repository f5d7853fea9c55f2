package com.nj.wellsign.features.main.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Empty state of a file list: a picture and a line naming the tab that has no files. A team
 * identity's draft box says that the drafts shown are the team's.
 */
@Composable
fun EmptyFileList(
    isNotPersonalIdentity: Boolean = false,
    type: FileType = FileType.DraftBox,
    mode: FinishedTabMode = FinishedTabMode.List,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = if (mode == FinishedTabMode.Card) 48.dp else 96.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Image(painterResource(R.drawable.ic_empty_file_list), contentDescription = null, modifier = Modifier.size(120.dp))
        Text(
            text = if (isNotPersonalIdentity && type == FileType.DraftBox) "当前团队身份下暂无草稿" else "暂无${type.tabText}文件",
            style = Theme.typography.fontSize14,
            color = Theme.color.secondaryText,
        )
    }
}
