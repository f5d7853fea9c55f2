/*
 * Shows a bottom sheet for picking a signature or seal template to insert into a document image.
 * TemplateSelector takes the target from image or stampImage and hosts a two-page pager. The tab
 * row is the only way to change page, because swiping is turned off. Page 0 lists signatures from
 * a Hilt view model and passes its effects to onSelectSignature. Page 1 lists stamps, splitting
 * them into team and personal pages unless IdentityManager reports a personal identity. Every
 * template pick calls onDismissRequest before the caller's select callback, so the sheet closes as
 * the choice is delivered.
 */
package com.nj.wellsign.sdko.components.templateselector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jallavio.framework.model.Permission
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ElevationBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.EmptyPagination
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.TemplateSource
import com.nj.wellsign.features.signseal.DeleteState
import com.nj.wellsign.features.signseal.TemplateSignatureIntent
import com.nj.wellsign.features.signseal.TemplateSignatureViewModel
import com.nj.wellsign.features.signseal.TemplateSignatureSourceSelectSheet
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.launch

/**
 * 模板选择器，以"插入签名"、"插入印章"两个选项卡展示可插入的模板
 *
 * [image]与[stampImage]都为null时不展示任何内容
 *
 * @param image 插入的目标，为null时使用[stampImage]
 * @param selected 为true时展示所有签名模板（包括系统模板），否则过滤掉系统模板
 * @param onSelectSignature 选择了签名时调用
 * @param onSelectSeal 在签名来源选择面板中选取了图片时调用
 * @param stampImage 插入的目标，不为null时默认打开印章选项卡
 * @param onSelectStamp 选择了印章时调用
 * @param onRequirePermission 需要申请权限时调用
 * @param onDismissRequest 关闭时调用（选择模板后也会调用）
 */
@Composable
fun TemplateSelector(
    image: MediaSpec.InsertImage? = null,
    selected: Boolean = false,
    onSelectSignature: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit = { _, _ -> },
    onSelectSeal: (MediaSpec.InsertImage, LocalMedia) -> Unit = { _, _ -> },
    stampImage: MediaSpec.InsertImage? = null,
    templateIds: List<String> = emptyList(),
    index: Int = 0,
    onSelectStamp: (MediaSpec.InsertImage, LocalSealTemplate, isHeader: Boolean) -> Unit = { _, _, _ -> },
    onRequirePermission: (Permission, action: () -> Unit) -> Unit = { _, _ -> },
    onDismissRequest: () -> Unit,
) {
    // image wins over stampImage, and if both are null the function returns before drawing
    // anything. If both are set, image is the target, but the pager still opens on the stamp page.
    val insertImage = image ?: stampImage ?: return
    val tabs = listOf("插入签名", "插入印章")
    // The pager state is remembered, so the start page is chosen only at first composition. It is
    // 1 when stampImage is non-null, for example, and changing stampImage later does not move the
    // page.
    val pagerState = rememberPagerState(if (stampImage != null) 1 else 0) { tabs.size }
    val scope = rememberCoroutineScope()
    ElevationBottomSheet(onDismissRequest) {
        Spacer(Modifier.height(16.dp))
        // Which tabs appear depends on the target's template source. animateScrollToPage is a
        // suspend call, so a tab tap launches it in the remembered scope instead of calling it
        // directly.
        TemplateSelectorTabRow(
            insertImage.templateSource,
            pagerState.currentPage,
            onTabSelected = { scope.launch { pagerState.animateScrollToPage(it) } },
        )
        Spacer(Modifier.height(16.dp))

        // Swiping is disabled, so a page changes only through the tab row. The fixed 274dp height
        // keeps the sheet the same size whichever page is shown.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .navigationBarsPadding()
                .height(274.dp),
            verticalAlignment = Alignment.Top,
            userScrollEnabled = false,
        ) { page ->
            when (page) {
                // onAdd is wired to onDismissRequest, so picking a signature closes the sheet
                // before onSelectSignature runs.
                0 -> TemplateSignatureSelectSheetContent(
                    image = insertImage,
                    selected = selected,
                    onSelectSignature = onSelectSignature,
                    onSelectSeal = onSelectSeal,
                    onAdd = onDismissRequest,
                )

                // templateIds becomes the list that the stamp handlers check to block some picks
                // while personal mode is selected.
                1 -> TemplateStampSelectSheetContent(
                    image = insertImage,
                    list = templateIds,
                    index = index,
                    onSelectStamp = onSelectStamp,
                    onRequirePermission = onRequirePermission,
                    onDismissRequest = onDismissRequest,
                )
            }
        }
    }
}

/**
 * 模板选择器顶部选项卡
 */
@Composable
private fun TemplateSelectorTab(
    text: String,
    icon: Painter,
    selected: Boolean,
    onClick: () -> Unit
) {
    // ofButton comes after the padding, so the padded area is part of the tap target.
    Row(
        Modifier
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .ofButton(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon tint and the text colour follow the same rule: primary when selected, basic
        // text otherwise.
        val tint = if (selected) Theme.color.primary else Theme.color.basicText
        Icon(icon, null, Modifier.size(20.dp), tint = tint)
        Text(
            text,
            style = Theme.typography.fontSize17,
            color = if (selected) Theme.color.primary else Theme.color.basicText,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Shows only the signature tab for a Signature source, only the stamp tab for a Stamp source, and
 * both for Unlimited. A tab is highlighted only when the source is Unlimited, so a lone tab never
 * looks selected. For example, with Signature and index 0, one plain tab is drawn. Any other
 * source shows an empty row.
 */
@Composable
private fun TemplateSelectorTabRow(
    source: TemplateSource = TemplateSource.Signature,
    index: Int = 0,
    onTabSelected: (index: Int) -> Unit = {}
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(44.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (source is TemplateSource.Signature || source is TemplateSource.Unlimited) {
            TemplateSelectorTab(
                text = "插入签名", icon = painterResource(R.drawable.ic_sign_v2),
                selected = index == 0 && source is TemplateSource.Unlimited,
                onClick = { onTabSelected(0) },
            )
        }
        if (source is TemplateSource.Stamp || source is TemplateSource.Unlimited) {
            TemplateSelectorTab(
                text = "插入印章", icon = painterResource(R.drawable.ic_stamp_v2),
                selected = index == 1 && source is TemplateSource.Unlimited,
                onClick = { onTabSelected(1) },
            )
        }
    }
}

/**
 * 签名列表内容
 */
@Composable
private fun TemplateSignatureSelectSheetContent(
    image: MediaSpec.InsertImage,
    selected: Boolean,
    onSelectSignature: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit,
    onSelectSeal: (MediaSpec.InsertImage, LocalMedia) -> Unit,
    onAdd: () -> Unit,
    model: TemplateSignatureViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // A non-null value means delete mode, which every grid item shows through isDelete and the
    // bottom row shows as a cancel button.
    var delete by remember { mutableStateOf<DeleteState?>(null) }
    // True while the source selection sheet should be shown; the add button sets it and the
    // sheet's last callback clears it.
    var add by remember { mutableStateOf(false) }

    // Collected with the lifecycle, so updates stop while the screen is below STARTED; the
    // signatures list drives both the grid and the add limit.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val templates = uiState.signatures

    // Keyed on Unit, so the collector starts once and keeps the image and onSelectSignature it was
    // built with, even if later recompositions pass new ones.
    LaunchedEffect(Unit) {
        model.effect.collect(TemplateSignatureEffectCollector(onSelectSignature, image))
    }

    // 非选择状态下不展示系统模板
    val filterTemplates = if (selected) {
        templates
    } else {
        templates.filterNot { it.isSystemTemplate() }
    }

    // Creating from a path sends a Create intent with that path. Two outcomes ask the view model
    // for the just-added signature to be selected. A picked media item goes straight to
    // onSelectSeal with the target image. The last callback hides the sheet by resetting add.
    TemplateSignatureSourceSelectSheet(
        add,
        true,
        selected,
        { model.sendIntent(TemplateSignatureIntent.Create(it.availablePath, true)) },
        { model.sendIntent(TemplateSignatureIntent.RequireJustAddedSignatureOfSelection) },
        { onSelectSeal(image, it) },
        { model.sendIntent(TemplateSignatureIntent.RequireJustAddedSignatureOfSelection) },
        { add = false },
    )

    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // The placeholder takes weight 1, like the grid, so the button row stays pinned at the
        // bottom when the list is empty.
        if (filterTemplates.isEmpty()) {
            EmptyPagination(Modifier.weight(1f), "暂无签名")
        } else LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The key joins templateId and index, so repeated ids still get distinct keys, for
            // example "a|0" and "a|3".
            filterTemplates.forEachIndexed { index, template ->
                item(key = template.templateId + "|" + index) {
                    // In delete mode, items receive isDelete and send a Delete intent for their
                    // own template. Otherwise a tap closes the sheet first and then reports the
                    // template.
                    TemplateSignatureItemContent(
                        template = template,
                        isDelete = delete != null,
                        onSelect = {
                            onAdd()
                            onSelectSignature(image, template)
                        },
                        onDelete = { model.sendIntent(TemplateSignatureIntent.Delete(template)) },
                    )
                }
            }
        }

        Row(
            Modifier
                .fillMaxWidth()
                .height(64.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Normal mode shows the add and delete buttons. Delete mode replaces both with a
            // single cancel button that clears delete.
            if (delete == null) {
                TemplateSignatureSelectAddButton(
                    enabled = templates.size < 20,
                    onClick = { add = true }
                )
                TemplateSignatureSelectDeleteButton(
                    onClick = { delete = DeleteState() }
                )
            } else TemplateSignatureSelectCancelButton(
                onClick = { delete = null }
            )
        }
    }
}

/**
 * 印章列表内容
 */
@Composable
private fun TemplateStampSelectSheetContent(
    image: MediaSpec.InsertImage,
    list: List<String>,
    index: Int,
    onSelectStamp: (MediaSpec.InsertImage, LocalSealTemplate, isHeader: Boolean) -> Unit,
    onRequirePermission: (Permission, action: () -> Unit) -> Unit,
    onDismissRequest: () -> Unit,
) {
    val tabs = listOf("团队印章", "个人印章")
    // The start page is the personal page for a personal identity. In that case the pager is not
    // shown at all, so this mainly matters for team identities.
    val pagerState = rememberPagerState(if (IdentityManager.isPersonalIdentity()) 1 else 0) { tabs.size }

    val scope = rememberCoroutineScope()

    // delete, add and personalSelected are shared by both stamp pages, so a mode set on one page
    // carries over to the other.
    var delete by remember { mutableStateOf<DeleteState?>(null) }
    var add by remember { mutableStateOf(false) }
    var personalSelected by remember { mutableStateOf(false) }

    // onRequireDelete and onDelete both reset to an empty DeleteState, which keeps delete mode on.
    // Only onCancelDelete leaves it, and onSelectDelete records the chosen index.
    val onRequireDelete = { delete = DeleteState() }
    val onCancelDelete = { delete = null }
    val onSelectDelete: (Int) -> Unit = { delete = DeleteState(it) }
    val onDelete = { delete = DeleteState() }
    val onDismissAdd = { add = false }
    val onAdd = { add = true }

    // A pick is ignored only when personal mode is selected and the list already holds the
    // template's id. For example, with personalSelected true and "t1" in the list, tapping t1 does
    // nothing. personalSelected is passed on as isHeader.
    val onSelectPersonalStamp: (LocalSealTemplate, TeamEntitlement?) -> Unit = { template, _ ->
        if (!personalSelected || !list.contains(template.templateId)) {
            onDismissRequest()
            onSelectStamp(image, template, personalSelected)
        }
    }
    // Same guard as the personal handler. A null entitlement also fails the check for 4, so teamId
    // is cleared on the template object itself before it is passed on.
    val onSelectTeamStamp: (LocalSealTemplate, TeamEntitlement?) -> Unit = { template, entitlement ->
        if (!personalSelected || !list.contains(template.templateId)) {
            // 团队授权级别不为4时，不以团队身份插入
            if (entitlement?.authStepping != 4) {
                template.teamId = null
            }
            onDismissRequest()
            onSelectStamp(image, template, personalSelected)
        }
    }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // A personal identity gets one panel with no identityId and no team or personal tabs.
        if (IdentityManager.isPersonalIdentity()) {
            TemplateStampListPanel(
                add = add,
                onDismissAdd = onDismissAdd,
                index = index,
                selected = personalSelected,
                list = list,
                selectTemplate = { personalSelected = it },
                onSelectStamp = onSelectPersonalStamp,
                delete = delete,
                onRequireDelete = onRequireDelete,
                onCancelDelete = onCancelDelete,
                onSelectDelete = onSelectDelete,
                onDelete = onDelete,
                onAdd = onAdd,
                onRequirePermission = onRequirePermission,
            )
        } else {
            // Switching sub-tabs clears delete mode first, so the new page does not open in delete
            // mode.
            TemplateStampSelectTabRow(tabs, pagerState.currentPage) {
                delete = null
                scope.launch { pagerState.animateScrollToPage(it) }
            }
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.Top,
                userScrollEnabled = false,
            ) { page ->
                when (page) {
                    // The team page is the only one given an identityId. It is taken from the
                    // current team identity and may be null, and picks go through the team
                    // handler.
                    0 -> TemplateStampListPanel(
                        identityId = IdentityManager.getTeamIdentityOrNull()?.identityId,
                        add = add,
                        onDismissAdd = onDismissAdd,
                        index = index,
                        selected = personalSelected,
                        list = list,
                        selectTemplate = { personalSelected = it },
                        onSelectStamp = onSelectTeamStamp,
                        delete = delete,
                        onRequireDelete = onRequireDelete,
                        onCancelDelete = onCancelDelete,
                        onSelectDelete = onSelectDelete,
                        onDelete = onDelete,
                        onAdd = onAdd,
                        onRequirePermission = onRequirePermission,
                    )

                    // The personal page uses the same panel without an identityId, and its picks
                    // go through the personal handler.
                    1 -> TemplateStampListPanel(
                        add = add,
                        onDismissAdd = onDismissAdd,
                        index = index,
                        selected = personalSelected,
                        list = list,
                        selectTemplate = { personalSelected = it },
                        onSelectStamp = onSelectPersonalStamp,
                        delete = delete,
                        onRequireDelete = onRequireDelete,
                        onCancelDelete = onCancelDelete,
                        onSelectDelete = onSelectDelete,
                        onDelete = onDelete,
                        onAdd = onAdd,
                        onRequirePermission = onRequirePermission,
                    )
                }
            }
        }
    }
}
