/*
 * Wraps the consumer API service as suspend calls for invoices, coin consumption, usage detail,
 * entitlements and orders. Each method switches to Dispatchers.IO, makes one service call and
 * checks the response envelope. A nonzero code is thrown as an error carrying the server message;
 * methods that return data also throw when the data field is null. Otherwise the data, or Unit, is
 * returned. The class holds no state, so its calls need no particular order.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.consume.ApplyInvoiceRequest
import com.nj.wellsign.features.consume.ConsumeDetail
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.InvoiceList
import com.nj.wellsign.features.consume.OrderList
import com.nj.wellsign.features.consume.UserCoinDetail
import com.nj.wellsign.features.consume.asHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Has no fields, so one injected instance can serve every caller.
 */
@Singleton
class ConsumeRepositoryImpl @Inject constructor() : ConsumeRepository {
    override suspend fun applyInvoice(request: ApplyInvoiceRequest) {
        withContext(Dispatchers.IO) {
            val response = ApiManger.consumerApiService.applyInvoice(request.asHashMap())
            // A nonzero code means failure. An empty server message is replaced by a fixed
            // fallback text, so the thrown Throwable is never blank. Because it is a plain
            // Throwable, a catch of Exception alone does not intercept it.
            if (response.code != 0) {
                throw Throwable(response.msg.ifEmpty { "出错了,请稍后重试" })
            }
        }
    }

    override suspend fun consumeCoins(params: HashMap<String, Any>) {
        withContext(Dispatchers.IO) {
            // Wrapping params in a new HashMap hands the service its own shallow copy rather than
            // the caller's map instance.
            val consumeData = ApiManger.consumerApiService.consumeCoins(HashMap(params))
            if (consumeData.code != 0) {
                // Unlike applyInvoice, this path has no fallback text, so an empty msg yields an
                // Exception with an empty message.
                throw Exception(consumeData.msg)
            }
        }
    }

    override suspend fun deleteInvoiceTemplate(templateId: Int) {
        withContext(Dispatchers.IO) {
            val response = ApiManger.consumerApiService.deleteInvoiceTemplate(templateId)
            if (response.code != 0) {
                throw Throwable(response.msg.ifEmpty {
                    "出错了，删除发票抬头失败"
                })
            }
        }
    }

    override suspend fun getConsumeDetail(
        teamId: String?,
        currentPage: Int,
        pageSize: Int
    ): ConsumeDetail {
        return withContext(Dispatchers.IO) {
            val consumeDetail = ApiManger.consumerApiService.getConsumeDetail(currentPage, pageSize, teamId)
            // Code 0 with null data is also a failure. With an empty msg, the fallback message
            // ends with the code; for example, code 0 and null data give text ending in 0.
            if (consumeDetail.code != 0  || consumeDetail.data ==null) {
                throw Throwable(consumeDetail.msg.let {
                    it.ifEmpty {
                        "出错了，${consumeDetail.code}"
                    }
                })
            } else {
                consumeDetail.data
            }
        }
    }

    override suspend fun getDataPackageDetail(
        teamId: String?,
        currentPage: Int,
        pageSize: Int
    ): UserCoinDetail {
        return withContext(Dispatchers.IO) {
            val dataPackageDetail =
                ApiManger.consumerApiService.getDataPackageDetail(teamID = teamId, page = currentPage, max = pageSize)
            // Same envelope check as getConsumeDetail; the paging values are passed by name as
            // page and max.
            if (dataPackageDetail.code != 0 || dataPackageDetail.data==null) {
                throw Throwable(dataPackageDetail.msg.let {
                    it.ifEmpty {
                        "出错了，${dataPackageDetail.code}"
                    }
                })
            } else {
                // Only the nested userCoinDetail of the payload is returned, not the whole data
                // object.
                dataPackageDetail.data.userCoinDetail
            }
        }
    }

    override suspend fun getEntitlementSnapshot(
        teamId: String?,
        version: Int
    ): EntitlementSnapshot {
        return withContext(Dispatchers.IO) {
            val response =
                ApiManger.consumerApiService.getEntitlementSnapshot(teamId = teamId, version = version)
            // Success requires code 0 and non-null data. Every other case throws an Exception with
            // msg unchanged, which may be empty.
            if (response.code == 0 && response.data != null) {
                response.data
            } else {
                throw Exception(response.msg)
            }
        }
    }

    override suspend fun getIssuedInvoiceList(
        teamId: String?,
        templateStatus: Int,
        pageNum: Int,
        pageSize: Int
    ): InvoiceList {
        return withContext(Dispatchers.IO) {
            val invoiceData = ApiManger.consumerApiService.getInvoiceData(
                teamID = teamId, status = templateStatus, page = pageNum, pageSize = pageSize
            )
            // Same envelope check as getConsumeDetail; templateStatus is forwarded to the service
            // as its status argument.
            if (invoiceData.code != 0 || invoiceData.data == null) {
                throw Throwable(invoiceData.msg.let {
                    it.ifEmpty {
                        "出错了，${invoiceData.code}"
                    }

                })
            } else {
                invoiceData.data
            }
        }
    }

    override suspend fun getOrderList(teamId: String?, page: Int, pageSize: Int): OrderList {
        return withContext(Dispatchers.IO) {
            val orderList = ApiManger.consumerApiService.getOrderList(page, pageSize, teamID = teamId)
            if (orderList.code != 0 || orderList.data == null) {
                // The fallback text here names the failed operation instead of embedding the
                // response code.
                throw Throwable(orderList.msg.ifEmpty { "出错了，获取订单列表失败" })
            } else {
                orderList.data
            }
        }
    }
}
