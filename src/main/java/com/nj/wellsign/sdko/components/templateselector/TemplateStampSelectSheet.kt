/*
 * Compose pieces of a stamp selector: a tab row, a stamp list panel, a stamp tile, a signature
 * tile and a shared delete control. The panel reads its stamps from a TemplateStampViewModel kept
 * per identity and sends Init when the identity changes or a new stamp is created. The panel's
 * caller owns the add flag, the riding-seal switch, the list of placed ids and the DeleteState.
 * The panel only forwards user actions back through callbacks. Both tiles blur their picture in
 * delete mode and draw their delete button through DeleteControl.
 */
package com.nj.wellsign.sdko.components.templateselector

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.commit451.coiltransformations.BlurTransformation
import com.jallavio.framework.model.Permission
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.EmptyPagination
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.signseal.CreateSealActivity
import com.nj.wellsign.features.signseal.DeleteState
import com.nj.wellsign.features.signseal.TemplateStampIntent
import com.nj.wellsign.features.signseal.TemplateStampSourceSelectionSheet
import com.nj.wellsign.features.signseal.TemplateStampViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

/** The stamp tabs (团队印章 / 个人印章); a tap reports the tab's index. */
@Composable
internal fun TemplateStampSelectTabRow(tabs: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    // Tabs are laid out in list order, and each reports its own position, so selectedIndex must
    // refer to a position in tabs.
    Row(
        Modifier.fillMaxWidth().height(40.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        tabs.forEachIndexed { index, text ->
            Box(Modifier.ofButton(onClick = { onSelect(index) })) {
                TemplateStampTabLabel(index, selectedIndex, text)
            }
        }
    }
}

/**
 * The stamps of the team identityId (none: the personal ones), as the selector lists them: the 骑缝章 switch
 * ([selected]; a riding seal needs more than one page, [index] is the page count, and a stamp already placed
 * as a riding seal, in [list], cannot be placed again), a tap selects a stamp with the team's entitlement,
 * delete mode asks before removing, the add button opens the stamp source sheet.
 */
@Composable
internal fun TemplateStampListPanel(
    identityId: String? = null,
    add: Boolean,
    onDismissAdd: () -> Unit,
    index: Int,
    selected: Boolean,
    list: List<String>,
    selectTemplate: (Boolean) -> Unit,
    onSelectStamp: (LocalSealTemplate, TeamEntitlement?) -> Unit,
    delete: DeleteState?,
    onRequireDelete: () -> Unit,
    onCancelDelete: () -> Unit,
    onSelectDelete: (Int) -> Unit,
    onDelete: () -> Unit,
    onAdd: () -> Unit,
    onRequirePermission: (Permission, action: () -> Unit) -> Unit,
    model: TemplateStampViewModel = hiltViewModel(key = "templateStamps:$identityId"),
) {
    // The State object is kept rather than unwrapped, so the item content can read the latest
    // state too. stamps is read again on every recomposition.
    val panelState = model.uiState.collectAsStateWithLifecycle()
    val stamps = panelState.value.stampList
    // Keyed on identityId, this reloads the list when the identity changes. The view model key
    // also holds the id, so each identity gets its own view model. For example, identity "42" uses
    // "templateStamps:42", and a null id gives "templateStamps:null".
    LaunchedEffect(identityId) {
        model.sendIntent(TemplateStampIntent.Init(identityId))
    }
    // The source sheet shows while add is true. Any permission it asks for is turned into a camera
    // permission request. After a stamp is created from the chosen media, Init is sent again so
    // that the new stamp appears in the list.
    TemplateStampSourceSelectionSheet(
        visible = add,
        onDismiss = onDismissAdd,
        onPermissionRequest = { _, action -> onRequirePermission(Permission.CAMERA, action) },
        onSourceSelection = { media ->
            CreateSealActivity.start(media, identityId) { model.sendIntent(TemplateStampIntent.Init(identityId)) }
        },
        sampleEnabled = identityId != null && panelState.value.teamIdentity?.authStepping == 4,
        onDownloadSample = { identityId?.let { model.sendIntent(TemplateStampIntent.DownloadSampleStamps(it)) } },
    )
    // Sample download is offered only when identityId is non-null and the team's authStepping
    // equals 4, so a null identityId never offers it.
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().height(48.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("骑缝章", Modifier.weight(1f), color = Theme.color.primaryText, style = Theme.typography.fontSize16)
            // The switch is enabled only when index is above 1. For example, index 1 keeps it
            // disabled and index 2 enables it.
            Switch(checked = selected, onCheckedChange = selectTemplate, enabled = index > 1)
        }
        // The empty placeholder takes the same weighted space as the row, so the switch and the
        // buttons stay in place.
        if (stamps.isEmpty()) {
            EmptyPagination(Modifier.weight(1f), "暂无印章")
        } else LazyRow(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // The key joins templateId and position, so repeated ids still give unique keys. For
            // example, id "a" at position 3 gives "a|3". A stamp is disabled only while the switch
            // is on and its id is in list. onEdit drops the template and forwards only the
            // position. onItemClick reads teamIdentity when the tap happens. A null identityId is
            // passed on as an empty sourceId.
            stamps.forEachIndexed { position, template ->
                item(
                    key = template.templateId + "|" + position,
                    content = TemplateStampItemContent(
                        selectedIds = list,
                        template = template,
                        index = position,
                        isEnabled = !(selected && list.contains(template.templateId)),
                        deleteState = delete,
                        onEdit = { _, at -> onSelectDelete(at) },
                        onItemClick = { onSelectStamp(it, panelState.value.teamIdentity) },
                        model = model,
                        sourceId = identityId.orEmpty(),
                        onDone = onDelete,
                        panelState = panelState,
                    ),
                )
            }
        }
        // Outside delete mode the add button is always enabled here, with no count limit. In
        // delete mode only the return button shows.
        Row(
            Modifier.fillMaxWidth().height(64.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (delete == null) {
                TemplateSignatureSelectAddButton(enabled = true, onClick = onAdd)
                TemplateSignatureSelectDeleteButton(onClick = onRequireDelete)
            } else TemplateSignatureSelectCancelButton(onClick = onCancelDelete)
        }
    }
}

/**
 * One stamp: its picture (blurred in delete mode) and name. A tap selects it when enabled; in delete mode
 * its delete icon asks (onEdit with its position) and the confirm button of the asked one removes it.
 */
@Composable
internal fun StampTemplateItem(
    template: LocalSealTemplate,
    index: Int,
    isEnabled: Boolean,
    isSelected: Boolean,
    deleteState: DeleteState?,
    teamIdentity: TeamEntitlement?,
    onEdit: (LocalSealTemplate, Int) -> Unit,
    onItemClick: (LocalSealTemplate) -> Unit,
    onDelete: (LocalSealTemplate) -> Unit,
) {
    val context = LocalContext.current
    // The border marks the selected stamp, and a disabled stamp gets a translucent black
    // background. A tap selects the stamp only when it is enabled and no DeleteState is set.
    Column(
        Modifier
            .widthIn(max = 120.dp)
            .border(1.dp, if (isSelected) Theme.color.primary else Theme.color.border)
            .background(if (isEnabled) Color.White else Color(0x1A000000))
            .ofButton(enabled = isEnabled && deleteState == null, onClick = { onItemClick(template) })
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.fillMaxWidth().aspectRatio(1f), contentAlignment = Alignment.Center) {
            // The blur is added only in delete mode, so the normal row shows the stamp images
            // unaltered.
            val request = ImageRequest.Builder(context).data(template.imageFilePath).crossfade(true)
            if (deleteState != null) {
                request.transformations(BlurTransformation(context, 2.0f))
            }
            Image(rememberAsyncImagePainter(request.build()), null, Modifier.fillMaxSize())
            if (deleteState != null) {
                // Only the tile whose index equals confirmationPosition shows the confirm button.
                // Every other tile shows the icon, which reports its own index through onEdit.
                DeleteControl(deleteState.confirmationPosition == index, { onEdit(template, index) }, { onDelete(template) })
            }
        }
        // A null name shows as empty text, and a long name is cut to one line with an ellipsis.
        Text(
            template.sealName.orEmpty(),
            color = Theme.color.primaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = Theme.typography.fontSize16,
        )
    }
}

/**
 * One signature of the selector: its picture (blurred in delete mode); a tap selects it, in delete mode its
 * delete icon removes it.
 */
@Composable
internal fun TemplateSignatureItemContent(
    template: LocalSignTemplate,
    isDelete: Boolean,
    onSelect: () -> Unit,
    onDelete: () -> Unit,
) {
    val context = LocalContext.current
    // Taps stop selecting the signature while isDelete is true, so a tap in delete mode cannot
    // also insert it.
    Box(
        Modifier
            .widthIn(max = 120.dp)
            .aspectRatio(5f / 3f)
            .border(1.dp, Theme.color.border)
            .background(Color.White)
            .ofButton(Theme.button.transparent, enabled = !isDelete, onClick = onSelect)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        val request = ImageRequest.Builder(context).data(template.imageFilePath).crossfade(true)
        if (isDelete) {
            request.transformations(BlurTransformation(context, 2.0f))
        }
        Image(rememberAsyncImagePainter(request.build()), null, Modifier.fillMaxSize())
        if (isDelete) {
            // asked is always false here, so this tile only ever shows the icon. Tapping the icon
            // calls onDelete at once, with no confirm step.
            DeleteControl(false, onDelete, onDelete)
        }
    }
}

/** The delete icon, or the confirm button (删除) once asked. */
@Composable
private fun DeleteControl(asked: Boolean, onAsk: () -> Unit, onConfirm: () -> Unit) {
    // asked picks between the two buttons: the 72×40dp confirm button that calls onConfirm, or the
    // 40dp icon that calls onAsk.
    if (asked) {
        Box(
            Modifier.size(width = 72.dp, height = 40.dp).ofButton(Theme.button.primary, onClick = onConfirm),
            contentAlignment = Alignment.Center,
        ) {
            Text("删除", color = Color.White, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize20)
        }
    } else {
        Box(Modifier.size(40.dp).ofButton(onClick = onAsk), contentAlignment = Alignment.Center) {
            Image(painterResource(R.drawable.ic_delete_v1), null, Modifier.size(32.dp))
        }
    }
}
