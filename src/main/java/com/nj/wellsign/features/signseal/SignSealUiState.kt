/*
 * Holds one immutable snapshot of the sign and seal template screens: the template lists, pending
 * delete states, which action sheets are open, the system sign templates, and draft data for a new
 * seal (media, team ID, name field and size).
 */
package com.nj.wellsign.features.signseal

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import androidx.compose.foundation.text.input.TextFieldState
import com.luck.picture.lib.entity.LocalMedia

/**
 * Every field has a default, so SignSealUiState() is the empty starting state; copy() is shallow,
 * so copies share the same sealNameState instance.
 */
data class SignSealUiState(
    val signTemplateList: List<LocalSignTemplate> = emptyList(),
    val sealTemplateList: List<LocalSealTemplate> = emptyList(),
    val signTemplateDeleteState: DeleteState? = null,
    val sealTemplateDeleteState: DeleteState? = null,
    /** 是否显示创建签名模板 ActionSheet */
    val showCreateSignTemplateSheet: Boolean = false,
    /** 是否显示创建印章模板 ActionSheet */
    val showCreateSealTemplateSheet: Boolean = false,
    /** 系统签名模板 */
    val systemSignTemplates: List<String> = emptyList(),
    /** 是否立即使用系统签名模板 */
    val immediateSystemTemplate: Boolean = false,
    /** 新生成的印章原始媒体 */
    val newSealMedia: LocalMedia? = null,
    /** 新印章目标团队 ID */
    val newSealTeamId: String? = null,
    /** 是否立即使用印章模板 */
    val immediateSealTemplate: Boolean = false,
    val sealNameState: TextFieldState? = TextFieldState(),
    /** 印章尺寸 */
    val sealSize: SealSize = SealSize.Enterprise,
    /** 是否显示印章尺寸选择 ActionSheet */
    val showSealSizeSelectionSheet: Boolean = false,
) : BaseUiState
