package com.nj.wellsign.features.consume

/**
 * 消费码申请发票请求
 */
data class ApplyInvoiceRequest(
    val orderIdList: String,
    val invoiceAmount: Double,
    val companyName: String?,
    val taxNumber: String?,
    val email: String,
    val addressAndPhone: String? = null,
    val remark: String? = null,
    val notifyPhoneNumber: String? = null,
    val bankName: String? = null,
    val bankAccount: String? = null,
    val saveTemplate: Int,
    val titleType: Int
)
