/*
 * Shows the pages of a PDF as a selectable thumbnail grid and saves the chosen pages to the album,
 * optionally as one long image. start passes the path and an optional password as extras. init
 * copies them into SaveToAlbumViewModel and observes its LiveData. setupViews builds the grid and
 * the buttons, and loadData pages in more bitmaps. Selection state lives in the view model; the
 * activity forwards taps and re-renders from LiveData.
 */
package com.nj.wellsign.features.export.ov

import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.grid
import com.jallavio.framework.ktx.gridDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.titlebar.setTitle
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.common.ov.HaoQianFooter
import com.nj.wellsign.databinding.ActivitySaveToAlbumBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SaveToAlbumActivity :
    Hilt_SaveToAlbumActivity<ActivitySaveToAlbumBinding>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Assigned in init and read by setupViews, so init must run first or the lateinit access
     * throws.
     */
    private lateinit var adapter: SaveToAlbumAdapter

    private val viewModel: SaveToAlbumViewModel by viewModels()

    companion object {

        fun start(filePath: String?, filePwd: String?) {
            // Null or empty paths never launch the activity, which init relies on when it reads
            // pdf_path with a non-null assertion.
            if (!filePath.isNullOrEmpty()) {
                startActivityCompat(SaveToAlbumActivity::class.java) { intent ->
                    intent.putExtra("pdf_path", filePath)
                    filePwd?.let { intent.putExtra("password", it) }
                }
            } else {
                TipsToast.errors.show("Invalid file path!")
            }
        }

    }

    // Gap in dp between grid items, spread evenly over the screen width
    private fun getDecorationSize(spanCount: Int): Int {
        val overallWidthDp = if (DeviceInfoManager.isTablet()) {
            175 + 59
        } else {
            56 + 61
        }
        val screenWidthDp = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DeviceInfoManager.getScreenWidthDp()
        } else {
            DeviceInfoManager.getScreenHeightDp()
        }
        // For example, a phone in portrait that is 360 dp wide, with span 3, gives (360 - 117 * 3)
        // / 4 = 9 / 4 = 2 dp after integer division. The result can reach zero or go negative when
        // the columns take up the whole width.
        return (screenWidthDp - overallWidthDp * spanCount) / (spanCount + 1)
    }

    private fun getSpanCount(): Int {
        return if (DeviceInfoManager.isTablet()) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                3
            } else {
                // Tablets in landscape get as many 266 dp columns as the height value holds, for
                // example 800 / 266 = 3.
                DeviceInfoManager.getScreenHeightDp() / (66 + 200)
            }
        } else {
            3
        }
    }

    override fun init() {
        intent?.getStringExtra("pdf_path")!!.run {
            viewModel.filePath = this
        }
        // A missing password becomes an empty string, so the view model never receives null.
        intent?.getStringExtra("password")?.run {
            viewModel.filePwd = this
        } ?: run {
            viewModel.filePwd = ""
        }
        adapter = SaveToAlbumAdapter().apply { setOnItemChildClickListener(this@SaveToAlbumActivity) }
        viewModel.pdfBitmapsLiveData.observe(this) {
            adapter.setNewData(it)
            // The count is read back from the LiveData value, which is the list just delivered,
            // and falls back to 0 when that value is null.
            mBinding.titleBar.setTitle("已选：${viewModel.pdfBitmapsLiveData.value?.count { item -> item.isSelected } ?: 0} ")
        }
        viewModel.selectAllLiveData.observe(this) {
            mBinding.ivSelectAll.setImageResource(if (it == true) {
                R.mipmap.icon_files_check
            } else {
                R.mipmap.icon_files_uncheck
            })
        }
        viewModel.asLongImageLiveData.observe(this) {
            mBinding.ivAsLongImage.setImageResource(if (it == true) {
                R.mipmap.icon_files_check
            } else {
                R.mipmap.icon_files_uncheck
            })
        }
    }

    override fun loadData() {
        // The first callback reports whether more pages remain. True ends this load-more cycle
        // normally, and false tells the footer that no more data exists. The trailing lambda
        // toggles the loading indicator.
        viewModel.getPDFBitmapData({
            if (it) {
                mBinding.refreshLayout.finishLoadMore()
            } else {
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }) {
            showLoading(it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Removing index 0 once for each existing decoration clears them all, because the list
        // shifts down after each removal. Without this step, the new spacing would stack on top of
        // the old.
        if (mBinding.recyclerView.itemDecorationCount > 0) {
            repeat(mBinding.recyclerView.itemDecorationCount) {
                mBinding.recyclerView.removeItemDecorationAt(0)
            }
        }
        val gridSpanCount = getSpanCount()
        val decorationSize = getDecorationSize(gridSpanCount)
        mBinding.recyclerView.grid(gridSpanCount).gridDecorate(
            gridSpanCount,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                decorationSize.toFloat(),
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

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only the thumbnail is registered as a child click target, so position identifies the
        // page whose selection the view model flips.
        viewModel.updateSelectState(position)
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.refreshLayout.run {
            setRefreshFooter(HaoQianFooter(this@SaveToAlbumActivity))
            setOnLoadMoreListener {
                loadData()
            }
            // Pull-to-refresh is off, so only the load-more footer triggers paging through
            // loadData.
            setEnableRefresh(false)
        }
        // The gap from getDecorationSize and the fixed 16 dp value are converted to pixels with
        // the system display metrics before the grid is decorated.
        val gridSpanCount = getSpanCount()
        val decorationSize = getDecorationSize(gridSpanCount)
        mBinding.recyclerView.grid(gridSpanCount).adapter(adapter).gridDecorate(
            gridSpanCount,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                decorationSize.toFloat(),
                Resources.getSystem().displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            true
        )
        mBinding.llSelectAll.onClick { viewModel.updateSelectAllState() }
        mBinding.llSaveAsLongImage.onClick { viewModel.updateSaveAsLongImageState() }
        mBinding.tvSaveToAlbum.radius(6).onClick {
            // The lambda toggles the loading indicator while the view model saves.
            viewModel.saveToAlbum {
                showLoading(it)
            }
        }
    }

}
