/*
 * Holds one team member's file list for a paged list screen, treating 10 files as a full page.
 * loadMore appends the next page, and refresh reloads every page already shown. After each load,
 * attachmentListLiveData is rebuilt by flattening every file's attachments, so both LiveData
 * values reflect the same files. teamMember must be assigned before either call, because both read
 * it.
 */
package com.nj.wellsign.features.main.directory.ov

import androidx.lifecycle.MutableLiveData
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.parse.ParseObject
import com.scwang.smartrefresh.layout.api.RefreshLayout

class TeamMemberFileViewModel : BaseViewModel() {
    lateinit var teamMember: TeamUserInfo

    /**
     * Number of the last page loaded; loadMore asks for the page after this one.
     */
    private var _pageIndex = 1
    val fileListLiveData = MutableLiveData<MutableList<ParseObject>>()
    val attachmentListLiveData = MutableLiveData<List<Attachment>>()

    fun loadMore(callback: RefreshLayout? = null) {
        tryLaunch {
            // Appends to the list object already held in the LiveData, then reassigns it so that
            // observers are notified.
            val fileList = fileListLiveData.value ?: arrayListOf()

            val pageFiles = parseRepository.getTeamMemberFileList(teamMember.teamId, teamMember.userId, _pageIndex + 1, 1).orEmpty()
            _pageIndex += 1
            fileList.addAll(pageFiles)
            fileListLiveData.value = fileList
            attachmentListLiveData.value = arrayListOf<Attachment>().apply {
                fileList.forEach {
                    addAll(it.getAttachments() ?: emptyList())
                }
            }

            // 本页不足一页数据时表示没有更多数据
            if (pageFiles.size < 10) {
                callback?.finishLoadMoreWithNoMoreData()
            } else {
                callback?.finishLoadMore()
            }
        }
    }

    fun refresh(callback: RefreshLayout? = null) {
        tryLaunch {
            _pageIndex = 1

            val size = fileListLiveData.value?.size ?: 0
            // 下拉刷新时更新当前页面显示的数据
            val page =
                if (size % 10 == 0 && size != 0) size / 10 else size / 10 + 1
            val fileList = parseRepository.getTeamMemberFileList(teamMember.teamId, teamMember.userId, _pageIndex, page).orEmpty()
            // Moves the index to the last reloaded page, so the next loadMore continues after it.
            _pageIndex = page
            fileListLiveData.value = fileList.toMutableList()
            attachmentListLiveData.value = arrayListOf<Attachment>().apply {
                fileListLiveData.value?.forEach {
                    addAll(it.getAttachments() ?: emptyList())
                }
            }

            callback?.finishRefresh()
        }
    }
}
