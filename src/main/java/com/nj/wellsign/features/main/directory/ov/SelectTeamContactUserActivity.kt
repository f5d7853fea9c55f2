/*
 * Lets the user pick contacts grouped by team and returns the picks two ways: as a JSON result
 * extra and through a callback. startForResult stores the callback in the companion object, packs
 * the type, preselected contacts, title and unselectable ids into extras, and starts the screen.
 * init parses those extras, builds the adapter and observes the view model's team list, and
 * loadData asks the view model to load teams using the preselected contacts. Taps come back from
 * the adapter through onSelectStatusChanged, which keeps both the team list and selectedUserList
 * in step. Confirming sends the list out and closes the screen.
 */
package com.nj.wellsign.features.main.directory.ov

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import androidx.activity.viewModels
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.marginDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.vertical
import com.jallavio.framework.titlebar.setTitle
import com.nj.wellsign.common.ov.EmptyView
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.databinding.ActivitySelectTeamContactUserBinding
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.ContactsTeam
import com.nj.wellsign.features.main.directory.contact.AddContactActivity

class SelectTeamContactUserActivity :
    BaseViewBindingActivity<ActivitySelectTeamContactUserBinding>(),
    ISelectTeamContactUserService {

    private val viewModel: SelectTeamContactUserViewModel by viewModels()

    private lateinit var adapter: SelectTeamContactUserAdapter
    /**
     * Mode read from the "type" extra: 1 adds an empty view that opens AddContactActivity, 3 makes
     * the current user unselectable, and any non-zero value changes how the disabled confirm
     * button is set.
     */
    private var type = 0
    /**
     * The adapter reads this through ISelectTeamContactUserService and ignores taps on any user id
     * in it.
     */
    override var unselectableUserList: Set<String>? = null
        private set

    /**
     * Contacts picked so far, seeded from the extra; removal filters by user id, so every entry
     * with that id goes at once.
     */
    private var selectedUserList = mutableListOf<Contact>()

    /**
     * Captured when the instance is created, so a later startForResult that overwrites the
     * companion field does not change where this instance reports.
     */
    private val dispatcher = Dispatcher

    /**
     * Sends the same list as JSON in the result intent and to the callback, then closes the
     * screen.
     */
    private fun dispatchSelectUserResult() {
        val intent = Intent().apply {
            putExtra(SELECTED_USER_LIST_KEY, selectedUserList.toJson())
        }
        setResult(Activity.RESULT_OK, intent)
        dispatcher?.invoke(selectedUserList)
        finish()
    }

    override fun onDestroy() {
        // Clears the shared callback only when this instance is really ending and the field still
        // holds its own callback, so a newer launch's callback is left alone.
        if (isFinishing && Dispatcher === dispatcher) {
            Dispatcher = null
        }
        super.onDestroy()
    }

    /**
     * Counts distinct selected user ids across all teams, so a user listed in two teams counts
     * once; e.g. one id selected in teams A and B plus one other id gives "确定（2）".
     */
    private fun updateConfirmButtonState(value: List<ContactsTeam>?) {
        if (value.isNullOrEmpty()) {
            mBinding.tvConfirm.setClickDisabled().text = "确定"
            return
        }
        val list = arrayListOf<String>()
        value.forEach {
            list.addAll(it.addressUserJsonList?.filter { user -> user.isSelected }
                ?.map { user -> user.userId } ?: emptyList())
        }
        val count = list.toSet()
        if (count.size > 0) {
            mBinding.tvConfirm.setClickEnabled().text = "确定（${count.size}）"
        } else {
            mBinding.tvConfirm.setClickDisabled(type != 0).text = "确定"
        }
    }

    override fun init() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // A missing or unparsable extra gives an empty list; parse errors are only printed.
        selectedUserList = intent.getStringExtra(SELECTED_USER_LIST_KEY)?.runCatching {
            gson(true).fromJson<MutableList<Contact>>(
                this, object : TypeToken<MutableList<Contact>>() {}.type
            )
        }?.onFailure {
            it.printStackTrace()
        }?.getOrNull() ?: mutableListOf()


        type = intent.getIntExtra("type", 0)

        unselectableUserList = intent.getStringExtra(UNSELECTABLE_USER_LIST_KEY)?.runCatching {
            gson(true).fromJson<Set<String>>(this, object : TypeToken<Set<String>>() {}.type)
        }?.onFailure {
            it.printStackTrace()
        }?.getOrNull()
        // Type 3 discards any passed set and blocks only the current user's id.
        if (type == 3) {
            unselectableUserList = setOf(UserInfoManager.getUserId().orEmpty())
        }

        adapter = SelectTeamContactUserAdapter(mService = this)
        if (type == 1) {
            adapter.setEmptyView(EmptyView.startSignSelectUserSearchEmptyView(this) {
                AddContactActivity.start()
            })
        }
        // Every list update rebinds all rows and recounts the confirm button.
        viewModel.teamListLiveData.observe(this) {
            adapter.setNewData(it)
            updateConfirmButtonState(it)
        }
    }

    override fun loadData() {
        viewModel.loadTeamContactData(selectedUserList, type)
    }

    /**
     * position picks the team and index picks the contact inside it; if any level is missing, the
     * call returns with no change.
     */
    override fun onSelectStatusChanged(position: Int, index: Int) {
        val listItems = viewModel.teamListLiveData.value ?: return
        val item = listItems.getOrNull(position) ?: return
        val contact = (item.addressUserJsonList)?.getOrNull(index) ?: return
        val isSelected = contact.isSelected
        val targetStatus = !isSelected


        // 查找所有匹配ID的用户并更新状态
        listItems.forEach { team ->
            team.addressUserJsonList
                ?.find { it.userId == contact.userId }
                ?.apply { this.isSelected = targetStatus }
        }
        viewModel.teamListLiveData.value = listItems // 触发LiveData更新

        // Uses the state from before the flip: an unselected contact is appended, and a selected
        // one is removed by user id.
        if (!isSelected) {
            selectedUserList.add(contact)
        } else {
            selectedUserList = selectedUserList.filterNot {
                it.userId == contact.userId
            }.toMutableList()
        }
    }


    /**
     * When the soft keyboard closes, the search box gives up focus.
     */
    override fun onVisibilityChanged(isOpen: Boolean) {
        super.onVisibilityChanged(isOpen)
        if (!isOpen && mBinding.etSearch.isFocused) {
            mBinding.etSearch.clearFocus()
        }
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        // The default title is used only when the extra is absent; startForResult always puts a
        // title, so an empty title passed there stays empty.
        mBinding.titleBar.setTitle(intent.getStringExtra(SELECTED_USER_TITLE_KEY) ?: "设置共享")
        mBinding.clSearchBar.radius(8)
        mBinding.recyclerView.vertical().marginDecorate().adapter(adapter)

        mBinding.tvConfirm.radius(12).onClick {
            dispatchSelectUserResult()
        }
        mBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit stores the keyword in the adapter for row rendering and asks the view
            // model to filter the teams by it.
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                adapter.setSearchKeyWord(keyword)
                viewModel.filterTeamContactData(keyword)
            }

        })

    }

    companion object {
        const val SELECTED_USER_TITLE_KEY = "selected_user_title"
        const val SELECTED_USER_LIST_KEY = "selected_user_list"
        const val UNSELECTABLE_USER_LIST_KEY = "unselectable_user_list"
        /**
         * The callback is stored before the extras are filled; null lists go in as null strings,
         * which init reads back as absent.
         */
        fun startForResult(
            type: Int = 0,
            selectedUserList: List<Contact>? = null,
            title: String = "",
            unselectableUserList: Set<String>? = null,
            dispatchBlock: (list: List<Contact>) -> Unit
        ) {
            startActivityCompat(SelectTeamContactUserActivity::class.java) {
                Dispatcher = dispatchBlock
                it.putExtra("type", type)
                it.putExtra(SELECTED_USER_LIST_KEY, selectedUserList?.toJson())
                it.putExtra(SELECTED_USER_TITLE_KEY, title)
                it.putExtra(UNSELECTABLE_USER_LIST_KEY, unselectableUserList?.toJson())
            }
        }

        /**
         * Held in the companion object, so it is shared by every instance. Each startForResult
         * call replaces it; each instance keeps its own copy and clears this one when it finishes.
         */
        private var Dispatcher: ((list: List<Contact>) -> Unit)? = null

    }

}
