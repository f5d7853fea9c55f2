/*
 * Loads team and contact lists for a selection screen and filters them by nickname while keeping
 * the user's checkmarks. loadTeamContactData fetches from the team API, narrows teams by the
 * current identity, marks preselected users, publishes to teamListLiveData and stores a JSON
 * snapshot in cacheTeamListData. filterTeamContactData needs a prior load: it copies selection
 * state from the shown list into that snapshot, then rebuilds a filtered list from it.
 */
package com.nj.wellsign.features.main.directory.ov

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.ContactsTeam
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectTeamContactUserViewModel : BaseViewModel() {

    val teamListLiveData = MutableLiveData<List<ContactsTeam>>()

    /**
     * JSON of the last loaded unfiltered list; each filter deserializes a fresh copy, so trimming
     * contacts never alters it. Null until a load succeeds, and filtering does nothing until then.
     */
    private var cacheTeamListData:String? = null

    fun filterTeamContactData(keyword:String){
        // Without this, checkmarks toggled on the shown filtered list would be lost when
        // rebuilding from the snapshot.
        syncSelectionToCache()
        cacheTeamListData?.apply {
            gson(true).fromJson<List<ContactsTeam>?>(this, object : TypeToken<List<ContactsTeam>>() {}.type)?.apply {

                // A contact with null nickNameCompat never matches; an empty keyword matches every
                // non-null nickname.
                val filterList = filter {
                    var isContainsKey = false
                    val addressUserJsonList = it.addressUserJsonList
                    if (!addressUserJsonList.isNullOrEmpty()){
                        for (contact in addressUserJsonList){
                            //有一个联系人包括搜索关键字，就符合条件
                            if (contact.nickNameCompat?.run { contains(keyword) } == true){
                                isContainsKey = true
                                break
                            }
                        }
                    }
                    return@filter isContainsKey
                }

                // Trims each kept team to its matching contacts, e.g. Ann, Bob, Anna with keyword
                // An leaves Ann and Anna.
                filterList.forEach{
                    it.addressUserJsonList = it.addressUserJsonList?.filter {
                        it.nickNameCompat?.run { contains(keyword) } == true
                    }
                }

                teamListLiveData.value = filterList
                if (filterList.isEmpty())TipsToast.infos.show("没有找到相关联系人")
            }
        }
    }

    private fun syncSelectionToCache() {
        val shown = teamListLiveData.value ?: return
        val cache = cacheTeamListData ?: return
        val teams = gson(true).fromJson<List<ContactsTeam>?>(cache, object : TypeToken<List<ContactsTeam>>() {}.type) ?: return
        // If one user appears in several teams, the last occurrence wins; cached contacts absent
        // from the shown list keep their cached state.
        val shownState = shown.flatMap { it.addressUserJsonList.orEmpty() }.associate { it.userId to it.isSelected }
        teams.forEach { team -> team.addressUserJsonList?.forEach { contact -> shownState[contact.userId]?.let { contact.isSelected = it } } }
        cacheTeamListData = teams.toJson()
    }

    fun loadTeamContactData(selectedUserList:List<Contact>? = null,type:Int = 0) {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            e(this,"加载团队和联系人数据，Caught exception: ${exception.message}")
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val response = ApiManger.teamApiService.getTeamContactUserList()
            // A non-zero code or null data ends in the exception handler, which only logs;
            // LiveData and cache stay unchanged.
            if (response.code != 0 || response.data == null){
                throw Throwable(response.msg)
            }
            response.data.let {
                val teamList = it.teamList.toMutableList()
                if (it.contactList.isNotEmpty()){
                    ContactsTeam(
                        addressUserJsonList = it.contactList,
                        teamName = "联系人"
                    ).apply {
                        teamList.add(this)
                    }
                }
                // Type 0 removes the current user from every team and keeps teams with empty
                // teamId for a personal identity, otherwise teams whose teamId equals the identity
                // id.
                val filterList =if (type == 0) {
                    teamList.forEach {
                        it.addressUserJsonList = it.addressUserJsonList?.filter {
                            it.userId != UserInfoManager.getUserId()
                        }
                    }
                    if (IdentityManager.isPersonalIdentity())teamList.filter {
                       it.teamId.isEmpty() == true
                    }
                    else teamList.filter {
                        it.teamId == IdentityManager.getIdentity()?.identityId
                    }
                }else teamList
                filterList
                    .filter {
                        !it.addressUserJsonList.isNullOrEmpty()
                    }.run {
                    if (!IdentityManager.isPersonalIdentity()) {
                        filter {
                            it.teamId == IdentityManager.getIdentity()?.identityId || it.teamId.isEmpty()
                        }
                    }else this
                }.apply {
                    // Marks, in every team, the first contact whose userId matches each
                    // preselected user, before the snapshot is taken.
                    if (selectedUserList != null){
                        selectedUserList.forEach {
                            for (contactsTeam in this){
                                contactsTeam.addressUserJsonList?.firstOrNull{ contact->
                                    contact.userId == it.userId
                                }?.isSelected = true
                            }
                        }
                    }
                }.let {filterList->
                    teamListLiveData.value = filterList
                    cacheTeamListData = filterList.toJson()
                }
            }
        }
    }

}
