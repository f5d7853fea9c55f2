package com.nj.wellsign.features.signseal

import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

/**
 * 电子印章签章页面事件
 *
 * @see BaseEvent 基础事件接口
 */
sealed class SignSealEvent : BaseEvent {
    /**
     * 立即盖章事件
     *
     * @property template 印章模板
     */
    data class ImmediateSealTemplate(val template: LocalSealTemplate?) : SignSealEvent()

    /**
     * 立即使用系统模板事件
     *
     * @property template 签名模板
     */
    data class ImmediateSystemTemplate(val template: LocalSignTemplate) : SignSealEvent()
}
