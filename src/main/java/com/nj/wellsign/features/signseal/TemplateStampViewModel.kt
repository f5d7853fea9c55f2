/*
 * Holds the view model for a team's template stamp list, turning each incoming intent into a
 * coroutine started with launchSafely that calls the seal repository and then writes a new
 * TemplateStampUiState through updateUiState. Delete and reorder change the list already in
 * uiState without reloading it. Init, rename and sample download fetch the list again from the
 * repository. The state holds the stamp list, a loading flag and the team entitlement found at
 * init. Delete and reorder read uiState.value.stampList, so they expect Init to have filled it
 * first.
 */
package com.nj.wellsign.features.signseal

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import javax.inject.Inject

class TemplateStampViewModel @Inject constructor(
    private val repo: SignSealRepository,
    private val useRepo: UserRepository,
) : MviViewModel<TemplateStampUiState, TemplateStampIntent, TemplateStampEffect>(TemplateStampUiState()) {

    /**
     * Every intent starts its own coroutine, so two intents sent close together are not ordered
     * against each other.
     */
    override fun handleIntent(intent: TemplateStampIntent) {
        when (intent) {
            is TemplateStampIntent.Init -> initStampTemplateUiState(intent.teamId)
            is TemplateStampIntent.Delete -> deleteTemplateStamp(intent.template, intent.teamId)
            is TemplateStampIntent.Reorder -> reorderTemplateStamp(intent.from, intent.to, intent.teamId)
            is TemplateStampIntent.Rename -> renameTemplateStamp(intent.template, intent.newName, intent.teamId)
            is TemplateStampIntent.DownloadSampleStamps -> downloadSampleStamps(intent.teamId)
        }
    }

    /**
     * 初始化模板印章UI状态
     */
    private fun initStampTemplateUiState(teamId: String?) = launchSafely {
        // 1. 获取团队权益信息
        var entitlement: TeamEntitlement? = null
        // For a personal identity the entitlement lookup is skipped, so entitlement stays null and
        // the stamps always load.
        if(!IdentityManager.isPersonalIdentity()){
            val entitlementSnapshot = useRepo.getEntitlementSnapshot()
            // Takes the first team whose teamId equals the one passed in. No match gives null,
            // which also loads the stamps.
            entitlement = entitlementSnapshot.teamList.find { it.teamId == teamId }
        }

        // 2. 判断是否需要加载印章列表
        val shouldLoadStamps = when (entitlement) {
            null -> true // 没有权益信息，默认加载
            else -> when (entitlement.authStepping) {
                // Only authStepping 4 can hide the list. The "== true" checks treat a null
                // stampConfirm or adminStatus as false, so with both null the list is empty.
                4 -> {
                    // 认证步骤为4时，只有在用印确认或者管理员状态下才加载
                    entitlement.stampConfirm == true || entitlement.adminStatus == true
                }
                else -> true
            }
        }
        
        // 3. 获取印章列表
        val list = if (shouldLoadStamps) repo.getTemplateStampList(teamId) else emptyList()
        
        // 4. 更新UI状态
        updateUiState { withStampsAndEntitlement(list, entitlement, this) }
    }

    /**
     * 删除模板印章
     */
    private fun deleteTemplateStamp(template: LocalSealTemplate, teamId: String?) = launchSafely {
        // 1. 删除印章
        repo.deleteSealTemplate(teamId,template)
        
        // 2. 从UI列表中移除
        val currentList = uiState.value.stampList
        // Matches by templateId, so every entry sharing the deleted id is removed, and the list is
        // not fetched again.
        val newList = currentList.filter { it.templateId != template.templateId }
        
        // 3. 更新UI状态
        updateUiState { withStampList(newList, this) }
        
        // The toast shows only after the repository delete returns and the state has been updated.
        TipsToast.success.show("删除成功")
    }
    
    /**
     * 重排序模板印章
     */
    private fun reorderTemplateStamp(from: Int, to: Int, teamId: String?) = launchSafely {
        // The indexes refer to this snapshot. If the list changed before the coroutine ran, from
        // and to may point at different items.
        val currentList = uiState.value.stampList
        
        // 1. 计算移动后位于目标位置之前的元素ID
        val afterIndex = if (to <= from) to - 1 else to
        val afterId = if (afterIndex >= 0 && afterIndex < currentList.size) {
            currentList[afterIndex].templateId
        } else {
            // afterId is null when the item moves to the front, for example from=2, to=0 gives
            // afterIndex -1. Otherwise it names the item that ends up just before it. With from=1,
            // to=3, the original index 3 shifts to 2 after removal, and the item lands at 3, right
            // after it.
            null
        }
        
        // 2. 计算源ID
        val sourceId = currentList[from].templateId
        
        // 3. 调用Repository进行重排序
        repo.reorderSealTemplate(afterId, sourceId, teamId)
        
        // 4. 更新UI列表
        val mutableList = currentList.toMutableList()
        // The local list changes only after the repository call returns. Removing first and then
        // inserting at to puts the item exactly at index to.
        val item = mutableList.removeAt(from)
        mutableList.add(to, item)
        
        // 5. 更新UI状态
        updateUiState { withStampList(mutableList, this) }
    }
    
    /**
     * 重命名模板印章
     */
    private fun renameTemplateStamp(template: LocalSealTemplate, newName: String, teamId: String?) = launchSafely {
        // 1. 调用Repository进行重命名
        repo.renameTemplateStamp(template.templateId, newName)
        
        // 2. 重新加载列表
        val list = repo.getTemplateStampList(teamId)
        
        // 3. 更新UI状态
        updateUiState { withStampList(list, this) }
        
        // Unlike delete, rename fetches the whole list again, so the names shown come from the
        // repository.
        TipsToast.success.show("重命名成功")
    }
    
    /**
     * 下载样例印章
     */
    private fun downloadSampleStamps(teamId: String) = launchSafely(
        onError = { updateUiState { showLoading(false, this) } }
    ) {
        // 1. 显示加载
        updateUiState { withLoading(this) }
        
        // 2. 调用Repository下载样例印章
        repo.downloadSampleSeals(teamId)
        
        // 3. 刷新模板印章列表
        val list = repo.getTemplateStampList(teamId)
        
        // 4. 更新UI状态
        updateUiState { withLoadedStamps(list, this) }
        
        // The loading flag is cleared here together with the new list. The onError lambda given to
        // launchSafely resets it if a step fails.
        TipsToast.success.show("已下载3个印章")
    }

    // ========== 状态转换辅助函数 ==========
    
    /**
     * 更新印章列表
     * @param list 印章列表
     * @param state 当前状态
     * @return 更新后的状态
     */
    private fun withStampList(list: List<LocalSealTemplate>, state: TemplateStampUiState) =
        state.copy(stampList = list)
    
    /**
     * 显示/隐藏加载状态
     * @param show 是否显示
     * @param state 当前状态
     * @return 更新后的状态
     */
    private fun showLoading(show: Boolean, state: TemplateStampUiState) =
        state.copy(loadingState = LoadingState(show))
    
    /**
     * 显示加载状态
     * @param state 当前状态
     * @return 更新后的状态
     */
    private fun withLoading(state: TemplateStampUiState) =
        state.copy(loadingState = LoadingState(true))
    
    /**
     * 加载完成并更新印章列表
     * @param list 印章列表
     * @param state 当前状态
     * @return 更新后的状态
     */
    private fun withLoadedStamps(list: List<LocalSealTemplate>, state: TemplateStampUiState) =
        state.copy(loadingState = LoadingState(false), stampList = list)
    
    /**
     * 同时更新印章列表和权益信息
     * @param list 印章列表
     * @param entitlement 团队权益
     * @param state 当前状态
     * @return 更新后的状态
     */
    private fun withStampsAndEntitlement(list: List<LocalSealTemplate>, entitlement: TeamEntitlement?, state: TemplateStampUiState) =
        state.copy(stampList = list, teamIdentity = entitlement)
}
