package com.nj.wellsign.features.kyc

import com.google.gson.annotations.SerializedName

// 获取企业的数据
data class CompanyInfoSearchResult(
    @SerializedName("teamList") var companyInfoList: List<CompanyInfo> = emptyList(),
    var totalCount: Int = 0

)
