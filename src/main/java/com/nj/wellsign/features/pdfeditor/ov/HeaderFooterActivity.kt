/*
 * Hosts the header/footer page-number editor for a PDF. It previews pages in a list, lets the user
 * set up a page-number style through an options popup, and writes that style into the document
 * through a view model shared with the PDF editor. A pending configuration, pageNumber plus
 * drawPageNumberRange, is held here until it is saved. onPageNumberChanged fills it,
 * notifyDrawingPageNumber copies it onto the previewed pages, and onRightClick or the save prompt
 * in onLeftClick hands it to insertPagerNumber and then clears it. The right title colour shows
 * whether unsaved changes exist, and back presses go through onLeftClick so they get the same
 * prompt.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.getResourcesColor
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.marginDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.ktx.vertical
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.setRightTitleColor
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.databinding.ActivityHeaderFooterBinding
import razerdp.basepopup.BasePopupWindow
import kotlin.ranges.coerceAtMost

/**
 * 页眉页脚页面配置界面
 */
@SuppressLint("NotifyDataSetChanged")
class HeaderFooterActivity : BaseViewBindingActivity<ActivityHeaderFooterBinding>(),
    IPageNumberService {

    /**
     * Reuses the VMStore kept under "PdfEditorViewModel" in vMStores, creating and storing one on
     * first use, so every screen using that key gets the same PdfEditorViewModel instance.
     */
    private val store: VMStore =
        if (vMStores.keys.contains("PdfEditorViewModel")) {
            vMStores["PdfEditorViewModel"]!!
        } else {
            VMStore().also { vMStores["PdfEditorViewModel"] = it }
        }

    init {
        // Property initializers and init blocks run in declaration order, so store is already set
        // when this registers the activity.
        store.register(this)
    }

    // 与 PDF 编辑页共享的 ViewModel
    private val viewModel: PdfEditorViewModel by ViewModelLazy(
        viewModelClass = PdfEditorViewModel::class,
        storeProducer = { store.viewModelStore },
        factoryProducer = {
            ViewModelProvider.NewInstanceFactory()
        }
    )

    /**
     * Pending, unsaved style, where null means nothing to save. It pairs with drawPageNumberRange:
     * both are set together by onPageNumberChanged and cleared together after a save, discard or
     * delete.
     */
    private var pageNumber: PageNumber? = null // 页码配置
    /**
     * Assigned in init(); as a lateinit, any use before that throws.
     */
    private lateinit var pageAdapter: HeaderFooterPageAdapter // 预览Adapter
    /**
     * Built on first access, which is the dismiss-listener registration in setupViews.
     */
    private val optionsWindow by lazy { HeaderFooterOptionsWindow(this) } // 配置选项Popup

    // 画出的页码范围
    private var drawPageNumberRange: IntArray? = null

    override fun init() {
        // Starts from the page list held at this moment; later lists arrive through the observer
        // below.
        pageAdapter = HeaderFooterPageAdapter(viewModel.pdfEditorLiveData.value?.pageDataList, true)
        viewModel.pdfEditorLiveData.observe(this) {
            // 首次进来已经配置好页码
            it?.pageDataList?.forEach { page ->
                if (drawPageNumberRange?.contains(page.sortIndex) == true && page.pageNumber == null) {
                    // Pages that arrive later, such as after a load-more, may fall inside the
                    // pending range but carry no number yet, so each gets a copy with its own
                    // sortIndex and the document total. For example, with range [0,1,2], a newly
                    // loaded page with sortIndex 2 gets number 2. Pages that already have a number
                    // are left as they are.
                    pageNumber?.let { p ->
                        page.pageNumber = p.copy(
                            number = page.sortIndex,
                            total = viewModel.totalPageCount
                        )
                    }
                }
            }
            // Runs after the stamping so the adapter receives pages that already carry their
            // preview numbers.
            pageAdapter.setNewData(it?.pageDataList)
        }
    }

    /**
     * 删除页码
     */
    private fun removePageNumbers() {
        // Numbers already written into the document need the view model to remove them;
        // preview-only numbers are cleared locally in the else branch.
        if (viewModel.pdfEditorLiveData.value?.havePageNumber == true) {
            // Local state is reset only in the callback, once the view model has finished the
            // removal.
            viewModel.removePageNumbers {
                pageNumber = null
                drawPageNumberRange = null
                mBinding.titleBar.setRightTitleColor(getResourcesColor(R.color.textColorAnnotation))
                pageAdapter.notifyDataSetChanged()
            }
        } else {
            // Only preview numbers exist, so clearing the fields and each page's pageNumber is
            // enough.
            pageNumber = null
            drawPageNumberRange = null
            mBinding.titleBar.setRightTitleColor(getResourcesColor(R.color.textColorAnnotation))
            viewModel.pdfEditorLiveData.value?.pageDataList?.forEach { page ->
                page.pageNumber = null
            }
            pageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 删除页码询问弹窗
     */
    private fun showDeletePageNumberDialog() {
        // The "nothing to delete" toast appears only when there is no pending style and the
        // document has no numbers; if either exists, the confirm dialog opens.
        if (pageNumber == null || drawPageNumberRange == null) {
            if (viewModel.pdfEditorLiveData.value?.havePageNumber != true) {
                TipsToast.infos.show(getResourcesString(R.string.no_page_numbers_found_to_delete))
                return
            }
        }
        CommonDialog.Builder(this)
            .setTitle(R.string.delete_confirm)
            .setMessage(R.string.are_you_sure_you_want_to_remove_the_page_numbers_in_the_file)
            .setPositiveListener {
                removePageNumbers()
            }.create()
            .show()
    }

    /**
     * 保存页码修改弹窗
     */
    private fun showSavePageNumberDialog(
        negativeListener: () -> Unit,
        positiveListener: () -> Unit,
    ) {
        CommonDialog.Builder(this)
            .setTitle(R.string.pdf_editor_tips)
            .setMessage(R.string.save_changes_to_the_page_numbers_in_the_document)
            .setNegativeButton(R.string.leave_pdf_editor)
            .setPositiveButton(R.string.save_pdf_changes)
            .setNegativeListener {
                negativeListener.invoke()
            }
            .setPositiveListener {
                positiveListener.invoke()
            }.create()
            .show()
    }

    // 重绘页码
    override fun notifyDrawingPageNumber(pageNumber: PageNumber, pageRange: IntArray) {
        i(this, "修改页眉页脚，重新绘制，pageRange = ${pageRange.toJson()}")
        i(this, "修改页眉页脚，重新绘制，pageNumber = $pageNumber")
        // The last entry in the range decides where to scroll; an empty range throws
        // NoSuchElementException here.
        val current = pageRange.last()
        i(this, "修改页眉页脚，重新绘制，current = $current")
        // 滚动到修改处
        pageAdapter.drawPageNumberOnly = false
        when (pageNumber.type) {
            PageNumberType.Header -> {
                // A header sits at the top of its page, so scrolling that page into view shows it.
                mBinding.recyclerView.smoothScrollToPosition(current)
            }
            else -> {
                // For any other type, the next page is placed 76dp below the top, which leaves the
                // bottom of the current page visible above it. For example, current 4 with 5 items
                // gives position 5, which is clamped to 4.
                val position = current + 1
                val act = position.coerceAtMost(pageAdapter.itemCount - 1)
                val lm = (mBinding.recyclerView.layoutManager as LinearLayoutManager)
                lm.scrollToPositionWithOffset(
                    act,
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        76f,
                        Resources.getSystem().displayMetrics
                    ).toInt())
                )
            }
        }
        // Matches by list index, not by sortIndex. Pages in the range get fresh copies, and every
        // other page loses its preview number.
        viewModel.pdfEditorLiveData.value?.pageDataList?.forEachIndexed { index, pageData ->
            if (index in pageRange) {
                pageData.pageNumber = pageNumber.copy(
                    number = pageData.sortIndex,
                    total = viewModel.totalPageCount
                )
            } else {
                pageData.pageNumber = null
            }
        }
        // Only the item at current is told to redraw.
        pageAdapter.notifyItemChanged(current)
    }

    override fun onLeftClick(titleBar: TitleBar) {
        // 需要出现提示框。询问是否确定修改
        if (pageNumber != null && drawPageNumberRange?.isNotEmpty() == true) {
            // Both choices end in super.onLeftClick, so the screen closes only after the user
            // picks one. Negative discards the pending style and preview; positive saves it first.
            showSavePageNumberDialog(
                negativeListener = {
                    pageNumber = null
                    drawPageNumberRange = null
                    mBinding.titleBar.setRightTitleColor(getResourcesColor(R.color.textColorAnnotation))
                    viewModel.pdfEditorLiveData.value?.pageDataList?.forEach { page ->
                        page.pageNumber = null
                    }
                    super.onLeftClick(titleBar)
                },
                positiveListener = {
                    val firstPagePageSize = viewModel.getPageSize(drawPageNumberRange!!.last())
                    val screenWidthPx = DeviceInfoManager.getScreenWidthPx()
                    pageNumber?.pageScale = (firstPagePageSize.right / screenWidthPx)
                    viewModel.insertPagerNumber(pageNumber, drawPageNumberRange) {
                        // Runs once insertion has finished, and clears the pending state before
                        // leaving.
                        pageNumber = null
                        drawPageNumberRange = null
                        mBinding.titleBar.setRightTitleColor(getResourcesColor(R.color.textColorAnnotation))
                        super.onLeftClick(titleBar)
                    }
                }
            )
            // Returns so the screen is not closed while the dialog is still open.
            return
        }
        super.onLeftClick(titleBar)
    }

    /**
     * Only records the style and range and highlights the right title; the pages themselves are
     * not touched.
     */
    override fun onPageNumberChanged(pageNumber: PageNumber, range: IntArray) {
        i(this, "添加页眉页脚，pageNumber = $pageNumber")
        i(this, "添加页眉页脚，range = ${range.toJson()}")
        this.pageNumber = pageNumber
        this.drawPageNumberRange = range
        mBinding.titleBar.setRightTitleColor(getResourcesColor(R.color.textColorImportant))
    }

    override fun onRightClick(titleBar: TitleBar) {
        // Does nothing when there is no pending style or the range is empty.
        if (pageNumber != null && drawPageNumberRange != null && drawPageNumberRange!!.isNotEmpty()) {
            i(this, "添加页眉页脚，range = ${drawPageNumberRange}")
            val firstPagePageSize = viewModel.getPageSize(drawPageNumberRange!!.last())
            i(this, "添加页眉页脚，pageSize = ${firstPagePageSize}")
            val screenWidthPx = DeviceInfoManager.getScreenWidthPx()
            i(this, "添加页眉页脚，screenWidthPx = ${screenWidthPx}")
            // pageScale is the right edge of the page size at the last range index divided by the
            // screen width in pixels, the same rule as the save-on-exit path.
            pageNumber?.pageScale = (firstPagePageSize.right / screenWidthPx)
            i(this, "添加页眉页脚，pageNumber = ${pageNumber}")
            // Unlike the back path, this stays on the screen after saving and shows a toast
            // instead.
            viewModel.insertPagerNumber(pageNumber, drawPageNumberRange) {
                pageNumber = null
                drawPageNumberRange = null
                TipsToast.infos.show(getResourcesString(R.string.already_saved))
                mBinding.titleBar.setRightTitleColor(getResourcesColor(R.color.textColorAnnotation))
            }
        }
    }

    // 键盘显示状态变化时通知选项弹窗
    override fun onVisibilityChanged(isOpen: Boolean) {
        super.onVisibilityChanged(isOpen)
        // Passes the keyboard state on to the popup.
        optionsWindow.notifyKeyboardStatusChanged(isOpen)
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        // Pull-to-refresh is off and load-more is on. loadMorePages receives the layout, and new
        // pages come back through the observer set up in init.
        mBinding.smartRefreshLayout.setEnableRefresh(false).setEnableLoadMore(true)
            .setFooterHeight(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    26f,
                    Resources.getSystem().displayMetrics
                )
            )
            .setOnLoadMoreListener {
                viewModel.loadMorePages(it)
            }
        mBinding.recyclerView.apply {
            vertical()
                .marginDecorate(
                    marginVertical = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        5f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .adapter(pageAdapter)
        }
        // The popup gets the document's total page count.
        mBinding.llAddPageNumber.radius(4).onClick {
            optionsWindow.show(viewModel.totalPageCount)
        }

        mBinding.llRemovePageNumber.radius(4).onClick {
            showDeletePageNumberDialog()
        }

        // System back uses the same unsaved-changes prompt as the title bar's left button.
        onBackPressedDispatcher.addCallback(this) {
            onLeftClick(mBinding.titleBar)
        }

        optionsWindow.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                pageAdapter.drawPageNumberOnly = true
                // If the popup closed without leaving a pending style, any preview numbers drawn
                // during editing are cleared.
                if (pageNumber == null || drawPageNumberRange.isNullOrEmpty()) {
                    viewModel.pdfEditorLiveData.value?.pageDataList?.forEach { page ->
                        page.pageNumber = null
                    }
                }
                // The whole list is refreshed because many pages may have changed since the popup
                // opened.
                pageAdapter.notifyDataSetChanged()
            }
        })
    }
}
