package com.nj.wellsign.common.repository

import com.nj.wellsign.features.consume.ApplyInvoiceRequest
import com.nj.wellsign.features.consume.ConsumeDetail
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.InvoiceList
import com.nj.wellsign.features.consume.OrderList
import com.nj.wellsign.features.consume.UserCoinDetail
import java.util.HashMap

/**
 * 消费/套餐相关仓库
 */
interface ConsumeRepository {

    /**
     * 获取服务使用权状态（套餐/激活）。
     */
    suspend fun getEntitlementSnapshot(
        teamId: String? = null,
        version: Int = 0
    ): EntitlementSnapshot

    /**
     * 获取用户或团队消耗列表（分页）。
     *
     * @param teamId 团队 id。
     * @param currentPage 当前页码。
     * @param pageSize 每页条数。
     */
    suspend fun getConsumeDetail(
        teamId: String?,
        currentPage: Int,
        pageSize: Int = 10
    ): ConsumeDetail

    /**
     * 消耗个人/团队的数据包。业务字段通过 [params] 传入。
     */
    suspend fun consumeCoins(params: HashMap<String, Any>)

    /**
     * 用户消耗记录：套餐使用详情/流量使用详情（分页）。
     */
    suspend fun getDataPackageDetail(
        teamId: String?,
        currentPage: Int,
        pageSize: Int = 10
    ): UserCoinDetail

    /**
     * 查询已创建发票列表（分页）。
     *
     * @param templateStatus 模板状态。
     */
    suspend fun getIssuedInvoiceList(
        teamId: String?,
        templateStatus: Int,
        pageNum: Int,
        pageSize: Int
    ): InvoiceList

    /** 分页查询用户订单列表。 */
    suspend fun getOrderList(
        teamId: String?,
        page: Int,
        pageSize: Int
    ): OrderList

    /** 申请开票。 */
    suspend fun applyInvoice(request: ApplyInvoiceRequest)

    /** 删除发票模板。 */
    suspend fun deleteInvoiceTemplate(templateId: Int)
}
