package com.nj.wellsign.features.main.directory

/**
 * 联系人列表成员有2种类型:联系人/特殊的元素
 *
 */
sealed class ContactElement {
    /** 代表字母分类:A/B/C/D */
    data class ElementHeader(val text: String) : ContactElement()
    /** 联系人 */
    data class ElementContact(
        /** 联系人信息 */
        val contact: Contact,
        /** 隐藏分隔线 */
        val hiddenDivider: Boolean
    ) : ContactElement()
}
