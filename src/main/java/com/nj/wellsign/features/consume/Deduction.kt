package com.nj.wellsign.features.consume

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 扣费
 */
sealed class Deduction(val title:String): Parcelable {
    // 确认发起签署
    @Parcelize
    data object StartSign : Deduction("确认发起签署 & 流量包扣费明细")

    // 确认提交签署
    @Parcelize
    data object CommitSign : Deduction("确认提交签署 & 流量包扣费明细")
    // 确认扩充人数
    @Parcelize
    data object AppendFlowParticipants : Deduction("确认扩充人数 & 流量包扣费明细")

    // 确认导出文件
    @Parcelize
    data object ExportFile : Deduction("确认导出文件 & 流量包扣费明细")

    // 确认移动文件
    @Parcelize
    data object MoveFile : Deduction("确认移动文件 & 流量包扣费明细")

    // 确认导出存证报告
    @Parcelize
    data object ExportReport : Deduction("确认导出存证报告 & 流量包扣费明细")

}
