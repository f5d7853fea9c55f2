/*
 * Lets the user pick contacts to share a folder with and returns them as a result. A JSON config
 * arrives in an intent extra, and its unavailableList configures the adapter. Search text, item
 * clicks and the confirm button are forwarded to the view model. Each UI state refreshes the list
 * and the confirm label. A Confirm navigation event writes the selection into the same config and
 * returns it as JSON with RESULT_OK.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.toBean
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.vertical

import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.databinding.ActivityFolderShareContactSelectionBinding
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.files.folder.FolderShareContactSelectionConfig
import com.nj.wellsign.features.signflow.SignerSelectionConfig
import com.nj.wellsign.features.signflow.ov.SignerSelectionContactAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FolderShareContactSelectionActivity : Hilt_FolderShareContactSelectionActivity<ActivityFolderShareContactSelectionBinding, FolderShareContactSelectionViewModel>(),
    BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * One key serves as both the input extra and the result extra.
         */
        const val FOLDER_SHARE_CONTACT_SELECTION_CONFIG_KEY =
            "folder_share_contact_selection_config"
    }

    override val viewModel: FolderShareContactSelectionViewModel by viewModels()

    override fun createBinding(): ActivityFolderShareContactSelectionBinding =
        ActivityFolderShareContactSelectionBinding.inflate(layoutInflater)

    /**
     * Both are assigned in initData, which must run before loadData or an item click reads them.
     */
    private lateinit var selectionConfig: FolderShareContactSelectionConfig
    private lateinit var contactAdapter: SignerSelectionContactAdapter

    override fun initData() {
        // A missing config extra is treated as a caller error and throws right away.
        val configJson = intent.getStringExtra(FOLDER_SHARE_CONTACT_SELECTION_CONFIG_KEY)
            ?: throw IllegalArgumentException("Selection config is required")
        selectionConfig = configJson.toBean<FolderShareContactSelectionConfig>()

        // Only unavailableList is passed to the shared signer adapter's config.
        contactAdapter = SignerSelectionContactAdapter(
            selectionConfig = SignerSelectionConfig(unavailableList = selectionConfig.unavailableList)
        )
        contactAdapter.setOnItemClickListener(this@FolderShareContactSelectionActivity)
    }

    override fun initViews() {
        setupTitleBar()
        setupSearchView()
        setupRecyclerView()
        setupConfirmButton()
    }

    private fun setupTitleBar() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
    }

    private fun setupSearchView() {
        mBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit triggers a new search; null text becomes an empty query.
                viewModel.searchContactList(s?.toString() ?: "")
            }
        })
    }

    private fun setupRecyclerView() {
        // The divider starts 60dp in, converted with system display metrics.
        mBinding.recyclerView.vertical().adapter(contactAdapter).lineDecorate(
            lineColor = Color.parseColor("#DCDCDC"),
            marginStart = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60f, Resources.getSystem().displayMetrics
            )
        )
    }

    private fun setupConfirmButton() {
        mBinding.tvConfirm.radius(12).onClick {
            viewModel.confirmContactSelection()
        }
    }

    override fun loadData() {
        viewModel.loadContactList(selectionConfig)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The safe cast and getOrNull make a click on a stale or out-of-range position do nothing.
        val contact = (adapter as? SignerSelectionContactAdapter)?.data?.getOrNull(position)
        contact?.let {
            // Skip current user - cannot be selected
            if (it.userId == UserInfoManager.getUserId()) {
                return
            }
            viewModel.updateContactSelection(it)
        }
    }

    override fun onUiStateChanged(state: BaseUiState) {
        // The cast assumes this screen's view model only emits FolderShareContactSelectionUiState.
        val uiState = state as FolderShareContactSelectionUiState
        updateContactList(uiState.contactList)
        // The label shows the count, e.g. 3 selected contacts give "共享(3)"; zero gives the plain
        // label.
        updateConfirmButton(uiState.selectedContactList.size)
    }

    override fun onNavigation(event: BaseEvent) {
        // Events other than Confirm go to the base handling.
        when (event) {
            is FolderShareContactSelectionNavigateEvent.Confirm -> {
                handleConfirmSelection(event.selectedContactList)
            }

            else -> super.onNavigation(event)
        }
    }

    private fun updateContactList(contactList: List<Contact>) {
        contactAdapter.setNewData(contactList)
    }

    private fun updateConfirmButton(selectedCount: Int) {
        mBinding.tvConfirm.text = if (selectedCount > 0) {
            "共享(" + selectedCount + ")"
        } else {
            "共享"
        }
    }

    private fun handleConfirmSelection(selectedContactList: List<Contact>) {
        // The incoming config is changed in place, so the returned JSON keeps its other fields,
        // such as unavailableList, alongside the selection.
        selectionConfig.selectedContactList = selectedContactList
        val intent = Intent().apply {
            putExtra(FOLDER_SHARE_CONTACT_SELECTION_CONFIG_KEY, selectionConfig.toJson())
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
