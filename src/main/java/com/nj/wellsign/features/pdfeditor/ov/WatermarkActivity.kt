/*
 * Previews, applies and clears PDF page watermarks through PdfEditorViewModel, and asks whether to
 * save when the user leaves. The options popup calls back through IWatermarkOptionsService.
 * notifyDrawingWatermark paints a preview onto every loaded page, and onWatermarkOptionsChanged
 * stores the chosen set in `watermarks` and highlights the title bar's right action. That field is
 * the pending selection that all the other actions share. Inserting, clearing or saving resets it
 * to null and restores the plain title colour.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import androidx.activity.addCallback
import androidx.activity.viewModels
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.getResourcesColor
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.marginDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.vertical
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.setRightTitleColor
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.databinding.ActivityWatermarkBinding
import razerdp.basepopup.BasePopupWindow

@SuppressLint("NotifyDataSetChanged")
class WatermarkActivity : BaseViewBindingActivity<ActivityWatermarkBinding>(),
    IWatermarkOptionsService {
 
    private val viewModel by viewModels<PdfEditorViewModel>()
    private val optionsWindow by lazy {
        WatermarkOptionsWindow(this)
    }
    private lateinit var watermarkAdapter: PageWatermarkAdapter
    /**
     * Pending watermark selection that has not yet been inserted into the file; null means nothing
     * is pending.
     */
    private var watermarks: Watermarks? = null
 
    companion object {
        private const val WATERMARKS_OBJECT_ID_KEY = "watermarks_object_id"

        @JvmStatic
        fun start(objectId: String?) {
            startActivityCompat(
                WatermarkActivity::class.java
            ) { it.putExtra(WATERMARKS_OBJECT_ID_KEY, objectId) }
        }
    }
 
    override fun init() {
        viewModel.initPDFEditorData(intent?.getStringExtra(WATERMARKS_OBJECT_ID_KEY), ::showLoading)
        watermarkAdapter = PageWatermarkAdapter(null)
        viewModel.pdfEditorLiveData.observe(this) {
            // Each new page list from the view model, including pages appended by loadMorePages,
            // gets the pending selection again so the preview stays consistent; when nothing is
            // pending this writes null onto the pages.
            it?.pageDataList?.forEach { pdf -> pdf.watermark = watermarks }
            watermarkAdapter.setNewData(it?.pageDataList)
        }
    }
 
    override fun onWatermarkOptionsChanged(watermarks: Watermarks) {
        i("watermark options changed: $watermarks")
        this.watermarks = watermarks
        mBinding.titleBar.setRightTitleColor(getResourcesColor(R.color.textColorImportant))
    }
 
    override fun notifyDrawingWatermark(watermark: Watermarks) {
        i("drawing watermark: $watermark")
        val pdfEditorData = viewModel.pdfEditorLiveData.value
        val pageDataList = pdfEditorData?.pageDataList ?: arrayListOf()
        // Only the page preview changes here; `watermarks` is untouched, so the dismiss listener
        // can still remove this preview if no selection is confirmed.
        pageDataList.forEach { it.watermark = watermark }
        watermarkAdapter.setNewData(pageDataList)
    }
 
    override fun onRightClick(titleBar: TitleBar) {
        // Nothing happens when no selection is pending.
        watermarks?.let {
            viewModel.insertWatermark(it, showLoading = ::showLoading) {
                // Runs as the insert's completion callback, so the pending state and highlight are
                // cleared only after the view model reports back.
                this.watermarks = null
                mBinding.titleBar.setRightTitleColor(getResourcesColor(R.color.textColorAnnotation))
            }
        }
    }
 
    /**
     * Back presses go to the most recently added enabled callback, which is the save check
     * registered last in setupViews.
     */
    override fun onLeftClick(titleBar: TitleBar) = onBackPressedDispatcher.onBackPressed()
 
    private fun showClearWatermarkDialog() {
        if (watermarks == null) {
            // The "nothing to clear" toast appears only when no selection is pending and the file
            // either is not loaded yet or reports no watermarks.
            if (viewModel.pdfEditorLiveData.value == null || viewModel.pdfEditorLiveData.value?.haveWatermarks == false) {
                TipsToast.infos.show(getString(R.string.no_watermarks_found_to_clear))
                return
            }
        }
        CommonDialog.Builder(this)
            .setTitle(R.string.delete_confirm)
            .setMessage(R.string.are_you_sure_you_want_to_clear_the_watermarks_in_the_file)
            .setNegativeButton(R.string.pdf_editor_cancel)
            .setPositiveButton(R.string.pdf_editor_confirm)
            .setPositiveListener { clearWatermarks() }
            .create().show()
    }
 
    private fun clearWatermarks() {
        // If the file already holds watermarks, the view model clears them. Otherwise only the
        // local pending preview is removed, the pages are reset, and the user is told the
        // watermark is already deleted.
        if (viewModel.pdfEditorLiveData.value?.haveWatermarks == true) {
            viewModel.clearWatermarks {
                this.watermarks = null
                mBinding.titleBar.setRightTitleColor(getResourcesColor(R.color.textColorAnnotation))
                watermarkAdapter.notifyDataSetChanged()
            }
        } else {
            this.watermarks = null
            mBinding.titleBar.setRightTitleColor(getResourcesColor(R.color.textColorAnnotation))
            viewModel.pdfEditorLiveData.value?.pageDataList?.forEach { pdfPageData -> pdfPageData.watermark = null }
            watermarkAdapter.notifyDataSetChanged()
            TipsToast.infos.show(getResourcesString(R.string.already_deleted))
        }
 
    }
 
    private fun showSavePdfFileDialog() {
        CommonDialog.Builder(this)
            .setTitle(R.string.pdf_editor_tips)
            .setMessage(R.string.save_the_changes_to_the_document)
            .setNegativeButton(R.string.leave_pdf_editor)
            .setPositiveButton(R.string.save_pdf_changes)
            .setNegativeListener { dispatchActivityResult(false) }
            .setPositiveListener { dispatchActivityResult(true) }
            .create().show()
    }
 
    /**
     * Leaving saves with false. Saving first inserts any pending selection and calls
     * saveFileObjectChanges(true) from the insert's callback, so the save happens after the
     * insertion.
     */
    private fun dispatchActivityResult(isSaveChanged: Boolean) {
        if (!isSaveChanged) {
            viewModel.saveFileObjectChanges(false, ::showLoading)
        } else {
            watermarks?.run {
                viewModel.insertWatermark(this, false, ::showLoading) {
                    this@WatermarkActivity.watermarks = null
                    viewModel.saveFileObjectChanges(true, ::showLoading)
                }
            } ?: viewModel.saveFileObjectChanges(true, ::showLoading)
        }
    }
 
    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        // Pull-to-refresh is off and only loading more is on; each load-more hands the layout to
        // the view model so it can finish the load.
        mBinding.smartRefreshLayout
            .setEnableRefresh(false)
            .setEnableLoadMore(true)
            .setFooterHeight(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 26f, Resources.getSystem().displayMetrics
                )
            )
            .setOnLoadMoreListener { content -> viewModel.loadMorePages(content) }
        mBinding
            .recyclerView
            .vertical()
            .marginDecorate(
                marginVertical = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
                ).toInt()
            ).adapter(watermarkAdapter)
        mBinding.llClearWatermark.radius(4).onClick { showClearWatermarkDialog() }
        mBinding.llInsertWatermark.radius(4).onClick {
            optionsWindow.show()
        }
 
        onBackPressedDispatcher.addCallback(this) { onLeftClick(mBinding.titleBar) }
 
        // Closing the options window without a chosen watermark removes the preview from the pages.
        optionsWindow.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            // Closing the popup without a confirmed selection strips the preview from the pages.
            override fun onDismiss() {
                if (watermarks == null) {
                    // With no pages loaded there is nothing to strip.
                    if (watermarkAdapter.data.isEmpty()) return
                    for (data in watermarkAdapter.data) {
                        // The first page that still shows a preview triggers one pass that nulls
                        // every page, and the loop then stops, since a single pass is enough.
                        if (data.watermark != null) {
                            val pdfEditorData = viewModel.pdfEditorLiveData.value
                            val pageDataList = pdfEditorData?.pageDataList ?: arrayListOf()
                            pageDataList.forEach { it.watermark = null }
                            watermarkAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
            }
        })
 
        // Ask whether to save when there are unsaved changes or watermarks.
        onBackPressedDispatcher.addCallback(this) {
            // Pending file changes come first. Next, existing or pending watermarks also trigger
            // the save prompt. Otherwise the screen leaves straight away without saving.
            if (viewModel.pdfEditorLiveData.value?.isChanged == true) showSavePdfFileDialog()
            else {
                if (viewModel.pdfEditorLiveData.value?.haveWatermarks == true || watermarks != null) {
                    showSavePdfFileDialog()
                } else {
                    dispatchActivityResult(false)
                }
            }
        }
    }
}
