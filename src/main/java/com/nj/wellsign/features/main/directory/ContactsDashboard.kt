package com.nj.wellsign.features.main.directory

/**
 * 我的联系人仪表盘集合:[联系人列表/群组列表]
 */
data class ContactsDashboard(
    var contactList: List<Contact> = emptyList(), //联系人列表
    var teamList: List<ContactsTeam> = emptyList() //群组列表
)
