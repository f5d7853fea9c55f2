package com.nj.wellsign.features.kyc

// 企业信息
data class CompanyInfo(
    var creditNo: String = "",
    var legalPerson: String = "",
    var teamName: String = "",
)
