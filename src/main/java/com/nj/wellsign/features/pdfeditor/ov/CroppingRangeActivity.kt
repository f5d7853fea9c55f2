/*
 * Lets the user choose which pages of the document held in PdfEditorViewModel to crop, using a
 * grid of page thumbnails, and returns the chosen pages' sortIndex values as JSON. The view model
 * comes from the VMStore found in vMStores under "PdfEditorViewModel", or from a new one stored
 * there, so it is held by that store rather than by this activity alone. Each selection change
 * flips isCroppingChecked on the page objects and posts a copy of the editor data. The observer
 * set up in init() then rebinds the adapter and refreshes the confirm button. selectAllLiveData
 * drives only the title bar's right label and what the next right click does.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.grid
import com.jallavio.framework.ktx.gridDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.setRightTitle
import com.nj.wellsign.R
import com.nj.wellsign.databinding.ActivityCroppingRangeBinding

/**
 * 裁剪区间设置页面
 */
@SuppressLint("NotifyDataSetChanged")
class CroppingRangeActivity : BaseViewBindingActivity<ActivityCroppingRangeBinding>(),
    BaseQuickAdapter.OnItemChildClickListener {
    // The PdfEditorViewModel is shared with other pages through a named VMStore
    private val store = if (vMStores.keys.contains("PdfEditorViewModel")) {
        vMStores["PdfEditorViewModel"]!!
    } else {
        VMStore().also {
            vMStores["PdfEditorViewModel"] = it
        }
    }.apply {
        register(this@CroppingRangeActivity)
    }
    private val viewModel: PdfEditorViewModel by ViewModelLazy(
        PdfEditorViewModel::class,
        { store.viewModelStore },
        { ViewModelProvider.NewInstanceFactory() }
    )
    /**
     * Starts false to match init(), which leaves only the first page checked; the click handlers
     * keep it in step with the pages.
     */
    private var selectAllLiveData = MutableLiveData(false)
    /**
     * Lateinit: init() must run before setupViews() or onConfigurationChanged(), since both use
     * the adapter.
     */
    private lateinit var croppingRangeAdapter: CroppingRangeAdapter

    override fun init() {
        // Each time the page opens, the selection is reset so that only the page at index 0 is
        // checked.
        viewModel.pdfEditorLiveData.value?.pageDataList?.forEachIndexed { index, pdfPageData ->
            pdfPageData.isCroppingChecked = index == 0
        }
        // A null drag service is passed, so the adapter's drag callbacks report to no one here.
        croppingRangeAdapter = CroppingRangeAdapter(viewModel.pdfEditorLiveData.value?.pageDataList, null)
        croppingRangeAdapter.setOnItemChildClickListener(this)
        // Every value posted by the click handlers lands here: the list is rebound and the confirm
        // button's count and enabled state are recomputed.
        viewModel.pdfEditorLiveData.observe(this) {
            croppingRangeAdapter.setNewData(it?.pageDataList)
            notifySelectPageCountChanged()
        }
        selectAllLiveData.observe(this) {
            mBinding.titleBar.setRightTitle(
                getString(
                    if (it == true) {
                        R.string.select_none_page
                    } else {
                        R.string.select_all_page
                    }
                )
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // All decorations are removed first, always at index 0, so the new gaps are not stacked on
        // the old ones.
        if (mBinding.recyclerView.itemDecorationCount > 0) {
            repeat(mBinding.recyclerView.itemDecorationCount) {
                mBinding.recyclerView.removeItemDecorationAt(0)
            }
        }
        val columns = getSpanCount()
        val decorationWith = getDecorationSize(columns)
        mBinding.recyclerView
            .grid(columns)
            .gridDecorate(
                columns,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    decorationWith.toFloat(),
                    Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                true
            )
    }

    /**
     * On a tablet in landscape, the column count is the screen height in dp divided by 364 and
     * rounded down, e.g. 1280 / 364 = 3.
     */
    private fun getSpanCount(): Int {
        return if (DeviceInfoManager.isTablet()) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                2
            } else {
                DeviceInfoManager.getScreenHeightDp() / 364
            }
        } else {
            2
        }
    }

    /**
     * The gap is the screen width (height in landscape) minus the total item width, shared among
     * columns + 1 gaps. Phone portrait, 392 dp wide, 2 columns: (392 - 332) / 3 = 20 dp. Tablet
     * landscape, 1280 dp, 3 columns: (1280 - 996) / 4 = 71 dp.
     */
    private fun getDecorationSize(columns: Int): Int {
        val pageWidth = if (DeviceInfoManager.isTablet()) {
            332
        } else {
            166
        }
        val itemWidth = pageWidth * columns
        return (if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DeviceInfoManager.getScreenWidthDp()
        } else {
            DeviceInfoManager.getScreenHeightDp()
        } - itemWidth) / (columns + 1)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clicks on a position with no matching page are ignored.
        val pageDataList = viewModel.pdfEditorLiveData.value?.pageDataList ?: return
        val pageData = pageDataList.getOrNull(position) ?: return
        if (view?.id == R.id.ivCheckStatus) {
            viewModel.pdfEditorLiveData.value = viewModel.pdfEditorLiveData.value?.let { editorData ->
                editorData.copy(pageDataList = pageDataList.map {
                    // The page whose sortIndex equals the adapter position is matched, so the
                    // toggle hits the clicked page only while sortIndex follows list order.
                    if (it.sortIndex == position) {
                        // The page objects are changed in place, so the copied list holds the same
                        // objects. That is why the check below, on the captured list, already sees
                        // the toggled state.
                        it.isCroppingChecked = !it.isCroppingChecked
                    }
                    it
                }.toMutableList())
            }
            // Select-all is shown as active once every page is checked.
            selectAllLiveData.value = pageDataList.takeIf { it.isNotEmpty() }
                ?.all { it.isCroppingChecked } ?: true
        } else {
            // Any other child click, which is the thumbnail, opens a preview of that page.
            PdfPagePreviewActivity.start(pageData)
        }
    }

    override fun onRightClick(titleBar: TitleBar) {
        // The flag is flipped before the pages are updated, because the new value is what every
        // page takes. From false, all pages become checked and the label switches to
        // select_none_page.
        selectAllLiveData.value = selectAllLiveData.value == false
        val pageDataList = viewModel.pdfEditorLiveData.value?.pageDataList ?: return
        viewModel.pdfEditorLiveData.value = viewModel.pdfEditorLiveData.value?.let { editorData ->
            editorData.copy(
                pageDataList = pageDataList.map {
                    it.isCroppingChecked = selectAllLiveData.value == true
                    it
                }.toMutableList()
            )
        }
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this@CroppingRangeActivity)
        mBinding.smartRefreshLayout
            .setEnableRefresh(false)
            .setEnableLoadMore(true)
            .setFooterHeight(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    26f,
                    Resources.getSystem().displayMetrics
                )
            )
            .setOnLoadMoreListener {
                // Paging is handed to the view model together with the refresh layout.
                viewModel.loadMorePages(it)
            }
        val columns = getSpanCount()
        val decorationWith = getDecorationSize(columns)
        mBinding.recyclerView.grid(columns).adapter(croppingRangeAdapter).gridDecorate(
            columns,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                decorationWith.toFloat(),
                Resources.getSystem().displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            true
        )
        // The button is enabled only while at least one page is checked; see
        // notifySelectPageCountChanged().
        mBinding.tvConfirm.radius(8).onClick {
            dispatchActivityResult()
        }
    }

    private fun dispatchActivityResult() {
        // The adapter's data is the list last set by the observer, so it holds the current check
        // states.
        val cropPageArray = croppingRangeAdapter.data
            .filter { it.isCroppingChecked }
            .map { it.sortIndex }
            .toIntArray()
        // With no page checked, no result is set and the activity stays open.
        if (cropPageArray.isNotEmpty()) {
            Intent().apply {
                putExtra("cropPageArrayJson", cropPageArray.toJson())
            }.also {
                setResult(RESULT_OK, it)
            }
            finish()
        }
    }

    private fun notifySelectPageCountChanged() {
        val pageDataList = viewModel.pdfEditorLiveData.value?.pageDataList ?: return
        val selectPages = pageDataList.count {
            it.isCroppingChecked
        }
        mBinding.tvConfirm.setClickEnabled(selectPages > 0)
        // The count fills the format argument of confirm_d_crop_range, e.g. 3 checked pages gives
        // that string with 3.
        mBinding.tvConfirm.text = getString(R.string.confirm_d_crop_range, selectPages)
    }
}
