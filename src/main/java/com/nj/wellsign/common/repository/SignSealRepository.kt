package com.nj.wellsign.common.repository

import android.graphics.Bitmap
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.nj.wellsign.young.wellsignsdk.bridge.CreateTemplateSignResult

/**
 * 印章仓库接口
 * 
 * 这个接口定义了印章和签名模板管理的基本功能：
 * - 印章模板可以获取
 * - 印章模板可以新增
 * - 印章模板可以删除
 * - 印章模板的顺序可以重新调整
 * - 印章模板可以重命名
 * - 样例印章可以下载
 * - 签名模板可以获取、新增、删除和排序
 */
interface SignSealRepository {
    
    /**
     * 获取印章模板列表
     * 
     * @param teamId 团队ID，可为空
     * @return List<LocalSealTemplate> 印章模板列表
     */
    suspend fun getTemplateStampList(teamId: String? = null): List<LocalSealTemplate>

    /**
     * 新增印章模板
     * 
     * 把一个新的印章保存到模板库中，包含印章的图片和信息
     * 
     * @param sealBitmap 印章图片
     * @param sealName 印章名称
     * @param sealSize 印章大小
     * @param teamId 团队ID，可为空
     */
    suspend fun createNewSealTemplate(sealBitmap: Bitmap, sealName: String, sealSize: Int, teamId: String?): Unit

    /**
     * 删除印章模板
     * 
     * @param teamId 团队ID，可为空
     * @param template 要删除的印章模板
     */
    suspend fun deleteSealTemplate(teamId: String?= null, template: LocalSealTemplate): Unit

    /**
     * 重新排序模板
     * 
     * 调整印章模板在列表中的位置
     * 
     * @param preTmplId 前一个模板的ID
     * @param currentTmplId 当前要移动的模板ID
     * @param teamId 团队ID，可为空
     */
    suspend fun reorderSealTemplate(preTmplId: String?, currentTmplId: String, teamId : String? = null): Unit

    /**
     * 新增签名模板
     */
    suspend fun createTemplateSign(
        bezierPaths: String? = null,
        imageBase64: String? = null,
        userId: String,
        tmplId: String? = null,
    ): CreateTemplateSignResult

    /**
     * 删除签名模板
     */
    suspend fun deleteTemplateSign(templateId: String): Unit

    /**
     * 重新排序模板
     */
    suspend fun reorderSignTemplate(preTmplId: String?, currentTmplId: String): Unit

    /**
     * 获取系统签名模板列表
     */
    suspend fun getSystemTemplateSign(userId: String, userName: String): List<String>

    /**
     * 重命名印章模板
     */
    suspend fun renameTemplateStamp(templateId: String, newName: String): Unit

    /**
     * 下载样例印章
     */
    suspend fun downloadSampleSeals(teamId : String): Unit

    /**
     * 获取签名模板列表
     */
    suspend fun obtainSignTemplateList(): List<LocalSignTemplate>
}
