/*
 * Shows one team member's attachments in a refreshable, paged list and lets the user open or
 * export each one. The member arrives as JSON in the "team_member" extra. init parses it and hands
 * it to a view model, whose attachment LiveData feeds the adapter. Tapping a row or its download
 * icon first runs the document through DocumentDispatchers.finished. Only when that reports true
 * does the screen open the reader or push a single-file state into ExportViewModel, whose Compose
 * sheet shows it. init must run before setupViews, which reads the adapter and
 * viewModel.teamMember.
 */
package com.nj.wellsign.features.main.directory.ov

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.ktx.vertical
import com.jallavio.framework.titlebar.setLeftTitle
import com.nj.wellsign.R
import com.nj.wellsign.common.ov.EmptyView
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.databinding.ActivityTeamMemberFileBinding
import com.nj.wellsign.features.export.ExportComposable
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.main.files.FilesSearchActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject
import dagger.hilt.android.AndroidEntryPoint
import com.scwang.smartrefresh.layout.api.RefreshLayout

@AndroidEntryPoint
class TeamMemberFileActivity : Hilt_TeamMemberFileActivity<ActivityTeamMemberFileBinding>(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        /**
         * Serializes the member to JSON under the "team_member" key; init reads that same key
         * back, so the two strings must stay equal.
         */
        fun start(member: TeamUserInfo) {
            startActivityCompat(TeamMemberFileActivity::class.java) {
                it.putExtra("team_member", member.toJson())
            }
        }
    }

    // View model kept in a store shared under the "TeamMemberFileViewModel" key
    private val viewModel: TeamMemberFileViewModel by run {
        // Reuses the store saved under this key or creates and records one, then registers this
        // activity with it, so screens using the key share one view model instance;
        // NewInstanceFactory needs the model to have a no-argument constructor.
        val store: VMStore
        if (vMStores.keys.contains("TeamMemberFileViewModel")) {
            store = vMStores["TeamMemberFileViewModel"]!!
        } else {
            store = VMStore()
            vMStores["TeamMemberFileViewModel"] = store
        }
        store.register(this)
        ViewModelLazy(TeamMemberFileViewModel::class, { store.viewModelStore }, { ViewModelProvider.NewInstanceFactory() })
    }

    private val exportViewModel by viewModels<ExportViewModel>()

    private lateinit var adapter: TeamMemberFileAdapter

    private fun loadMoreData(refreshLayout: RefreshLayout) {
        viewModel.loadMore(refreshLayout)
    }

    private fun refreshData(refreshLayout: RefreshLayout) {
        viewModel.refresh(refreshLayout)
    }

    override fun init() {
        // Both non-null assertions make a missing or unparsable extra crash the activity, so it is
        // meant to be launched through start.
        val teamMember = intent.getStringExtra("team_member")!!
        val teamUserInfo = gson(true).fromJson<TeamUserInfo>(teamMember, object : TypeToken<TeamUserInfo>() {}.type)!!

        viewModel.teamMember = teamUserInfo

        adapter = TeamMemberFileAdapter()
        adapter.setOnItemClickListener(this)
        adapter.setOnItemChildClickListener(this)
        adapter.setEmptyView(EmptyView.generateLeftEmptyView(this))
        // Each emission replaces the adapter's whole data set rather than appending to it.
        viewModel.attachmentListLiveData.observe(this) {
            @Suppress("UNCHECKED_CAST")
            adapter.setNewData(it as MutableList<Attachment>)
        }
    }

    override fun loadData() {
        viewModel.refresh(mBinding.refreshLayout)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only the download icon is handled and other child clicks are ignored; getOrNull returns
        // early when the position is out of range for the current data.
        if (view?.id == R.id.ivDownload) {
            val data = (adapter as TeamMemberFileAdapter).data
            val attachment = data.getOrNull(position) ?: return
            DocumentDispatchers.finished.process(attachment.objectId, false, showLoading = this::showLoading, identity = IdentityManager.getIdentity()) {
                if (it) {
                    // The export needs the ParseObject whose objectId matches the attachment,
                    // taken from the view model's file list; if the list is missing or has no
                    // match, no sheet is shown.
                    val file = viewModel.fileListLiveData.value
                    @Suppress("UNCHECKED_CAST")
                    val currentTeamFileSelect = (file as? MutableList<ParseObject>)?.find { it1 -> it1.objectId == attachment.objectId } ?: return@process
                    val singleFile = ExportContent.SingleFile(currentTeamFileSelect, attachment, attachment.caSigned)
                    exportViewModel.updateUiState { copy(exportSheetState = singleFile) }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = (adapter as TeamMemberFileAdapter).data
        val attachment = data.getOrNull(position) ?: return
        DocumentDispatchers.finished.process(attachment.objectId, false, showLoading = this::showLoading, identity = IdentityManager.getIdentity()) {
            if (it) {
                // objectId is asserted non-null here, so an attachment without one would crash
                // once processing succeeds.
                TeamMemberFileReaderActivity.start(attachment.objectId!!, attachment.sequenceId)
            }
        }
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.titleBar.setLeftTitle("${viewModel.teamMember.nickNameCompat}的文件")
        mBinding.recyclerView.vertical()
                .adapter(adapter)
                .lineDecorate(
                        lineColor = Color.parseColor("#FFDCDCDC"),
                        marginStart = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                50f,
                                Resources.getSystem().displayMetrics
                        )
                )
        // Both listeners hand the RefreshLayout itself to the view model, which receives it for
        // refresh and load-more alike.
        mBinding.refreshLayout.setOnRefreshListener { refreshData(it) }
        mBinding.refreshLayout.setOnLoadMoreListener { loadMoreData(it) }
        mBinding.refreshLayout.setEnableLoadMore(true)
        mBinding.ivToggleSelect.onClick {
            startActivityCompat(TeamMemberFileSelectorActivity::class.java)
        }
        mBinding.ivSearch.onClick {
            FilesSearchActivity.start(viewModel.teamMember.userId)
        }
        // The trailing lambda given to ExportComposable calls loadData, which refreshes the list
        // from the view model.
        mBinding.exportComposable.setContent { ExportComposable(exportViewModel) { loadData() } }
    }
}
