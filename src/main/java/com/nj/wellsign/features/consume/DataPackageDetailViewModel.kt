/*
 * Loads data package detail pages from ConsumeRepository into DataPackageDetailUiState. An Init
 * intent fetches page 1 and replaces the list, and each LoadMore intent then fetches the page
 * after currentPage and appends it. Both read pageSize from the current state, and any other
 * intent is ignored.
 */
package com.nj.wellsign.features.consume

import com.nj.wellsign.common.repository.ConsumeRepository
import com.nj.wellsign.core.basic.MviViewModel
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import com.king.ultraswiperefresh.UltraSwipeRefreshState

@HiltViewModel
class DataPackageDetailViewModel @Inject constructor(private val repo: ConsumeRepository) : MviViewModel<DataPackageDetailUiState, Any, Any>(
    DataPackageDetailUiState()
) {


    override fun handleIntent(intent: Any) {
        when(intent){
            is DataPackageDetailIntent.Init->{
                initDataPackageDetailUiState(intent.teamId)
            }
            is DataPackageDetailIntent.LoadMore->{
                loadMore(intent.teamId,intent.state)
            }
            else->{}
        }
    }
    /**
     * 界面数据-》UiState
     */
    fun initDataPackageDetailUiState(teamId:String?)=launchSafely {
        val dataPackageDetailUiState = uiState.value
        val dataPackageDetailVO =
            repo.getDataPackageDetail(teamId,1,dataPackageDetailUiState.pageSize)
        // 创建合并后的列表
        val mergedList = buildList {
            // 首部插入自定义项
            if (dataPackageDetailVO.validCoins>0) {
                add(CoinCouponVO(validCoins=dataPackageDetailVO.validCoins, isLegacy = true))
            }
            // 添加服务器返回数据
            addAll(dataPackageDetailVO.coinCouponVOList)
        }
        // hasMore counts only the server list: 10 rows with pageSize 10 gives true, 9 gives false;
        // isEmpty also counts the legacy row.
        val state = dataPackageDetailUiState.copy(items = mergedList, hasMore = dataPackageDetailVO.coinCouponVOList.size>=dataPackageDetailUiState.pageSize,currentPage = 1,isEmpty = mergedList.isEmpty())
        updateUiState { state}
    }
    /**
     * 界面数据-》UiState
     */
    fun loadMore(teamId:String?,refreshState:UltraSwipeRefreshState?)=launchSafely(onError = {refreshState?.isLoading = false}){
        // The loading flag is cleared after a successful update or by onError, so the swipe
        // indicator stops either way.
        refreshState?.isLoading = true
        val dataPackageDetailUiState = uiState.value
        val next = dataPackageDetailUiState.currentPage+1
        val dataPackageDetailVO =
            repo.getDataPackageDetail(teamId,next,dataPackageDetailUiState.pageSize)
        // currentPage moves to next only after the fetch returns, so a failed load asks for the
        // same page again; isEmpty keeps its Init value.
        val state = dataPackageDetailUiState.copy(items = dataPackageDetailUiState.items + dataPackageDetailVO.coinCouponVOList, hasMore = dataPackageDetailVO.coinCouponVOList.size>=dataPackageDetailUiState.pageSize,currentPage = next)
        updateUiState { state}
        refreshState?.isLoading = false
    }
}
