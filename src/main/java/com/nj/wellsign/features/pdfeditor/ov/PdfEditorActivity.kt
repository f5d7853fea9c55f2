/*
 * A screen for editing a PDF's pages. It shows page thumbnails in a grid where the user can check
 * pages, drag them into a new order, rotate, crop or delete them, add a blank page, or open header
 * and footer settings. All state lives in PdfEditorViewModel: pdfEditorLiveData holds the page
 * list, file path, password and an isChanged flag, and selectAllPageLiveData holds the select-all
 * flag. The activity writes a new copy of the data into the LiveData, and its observers redraw the
 * grid, the title count and the button states. The adapter and observers are created only inside
 * the callback that init passes to initPDFEditorData, so bitmapAdapter must not be touched before
 * that callback runs.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.drag.IDragService
import com.jallavio.framework.drag.ItemTouchHelperCallback
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.colorSpan
import com.jallavio.framework.ktx.grid
import com.jallavio.framework.ktx.gridDecorate
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.setRightTitle
import com.jallavio.framework.titlebar.titleView
import com.nj.wellsign.R
import com.nj.wellsign.databinding.ActivityPdfEditorBinding
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

/**
 * Receives child clicks from the thumbnail adapter, drag events through IDragService (onStartDrag,
 * onItemMoved) and the chosen blank-page size through IBlankPageSizeService (onPageSizeChanged).
 */
class PdfEditorActivity : BaseViewBindingActivity<ActivityPdfEditorBinding>(), BaseQuickAdapter.OnItemChildClickListener,
  IDragService, IBlankPageSizeService {

  companion object {
    /**
     * 键：要编辑的OV对象id
     */
    const val EDIT_OBJECT_ID_KEY = "edit_object_id"

    /**
     * 启动方法
     */
    @JvmStatic
    fun start(objectId: String?) {
      // objectId may be null; it is stored as an extra and read back in init.
      startActivityCompat(PdfEditorActivity::class.java) {
        it.putExtra(EDIT_OBJECT_ID_KEY, objectId)
      }
    }
  }

  // 获取ViewModel实例（通过VMStore共享）
  private val viewModel: PdfEditorViewModel by run {
    // The store is looked up in the shared vMStores map under a fixed key and created on first
    // use, so any screen reading the same key gets the same ViewModel instance; register(this)
    // ties the store to this activity.
    val store = (vMStores["PdfEditorViewModel"] ?: VMStore().also {
      vMStores["PdfEditorViewModel"] = it
    }).also { it.register(this) }
    // NewInstanceFactory builds PdfEditorViewModel through its no-argument constructor.
    ViewModelLazy(PdfEditorViewModel::class, { store.viewModelStore }, { ViewModelProvider.NewInstanceFactory() })
  }

  // PDF图片列表适配器
  private lateinit var bitmapAdapter: PdfBitmapAdapter

  // “空白页面大小设定”弹窗（懒加载）
  private val blankPageSizeWindow: BlankPageSizeWindow by lazy {
    BlankPageSizeWindow(this)
  }

  // Item的拖拽帮助类
  private var itemTouchHelper: ItemTouchHelper? = null

  /**
   * 是否要保存文件修改
   *
   * @param save true：保存；false：不保存
   */
  private fun dispatchActivityResult(save: Boolean) {
    // showLoading is handed over so the ViewModel can show and hide progress while it saves or
    // discards the changes.
    viewModel.saveFileObjectChanges(save, ::showLoading)
  }

  /**
   * 获取间距
   */
  private fun getDecorationSize(spanCount: Int): Int {
    val isTablet = DeviceInfoManager.isTablet()
    // Item整体宽度（不包含两边间距）
    val itemGrossWidth = spanCount * if (isTablet) 20 + 312 else 16 + 150
    // In landscape the screen height is used instead of the width, matching the landscape branch
    // of getSpanCount.
    val width =
      if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) DeviceInfoManager.getScreenWidthDp() else DeviceInfoManager.getScreenHeightDp()
    // The leftover width is split over spanCount + 1 gaps using integer division. Example: a 393dp
    // wide phone gives (393 - 332) / 3 = 20dp.
    return (width - itemGrossWidth) / (spanCount + 1)
  }

  /**
   * 获取网格列数
   */
  private fun getSpanCount(): Int {
    return if (!DeviceInfoManager.isTablet()) {
      // 不是平板，固定两列
      2
    } else {
      if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        // 平板 && 竖屏，固定两列
        2
      } else {
        // 平板 && 横屏，根据屏幕尺寸计算实际列数
        DeviceInfoManager.getScreenHeightDp() / 364
      }
    }
  }

  /**
   * 刷新PDF页面
   *
   * @param pdfEditorData 当前PDF页面数据
   */
  private fun notifyBitmapDataChanged(pdfEditorData: PDFEditorData?) {
    val pageDataList = pdfEditorData?.pageDataList
    i("刷新PDF页面，当前列表：$pageDataList")
    // setNewData replaces the adapter's whole list, so every change to pdfEditorLiveData redraws
    // the grid.
    bitmapAdapter.setNewData(pageDataList)
    // 更新已选中的页数
    val selectedPageCount = pageDataList?.filter { it.isChecked }?.size ?: 0
    i("刷新PDF页面，已选中的页数：selectedPageCount = $selectedPageCount")
    getString(R.string.selected_page_count, selectedPageCount).let {
      // The red span starts at the first place the count's digits appear in the formatted text and
      // runs to the end of the string.
      val start = it.indexOf(selectedPageCount.toString())
      val end = it.length
      mBinding.titleBar.titleView.colorSpan(it, start..end, Color.parseColor("#FFF34D55"))
    }
    // The result is null when there is no data. An empty list gives true, so the title then offers
    // deselecting all.
    val allSelected = pageDataList?.all { it.isChecked }
    i("刷新PDF页面，是否全部选中：allSelected = $allSelected")
    // 控制“全选/取消全选”按钮的文字显示
    viewModel.selectAllPageLiveData.value = allSelected
    // 控制“批量旋转”按钮的启用状态
    mBinding.llRotate.setClickEnabled(selectedPageCount > 0)
    // 控制“批量裁剪”按钮的启用状态
    mBinding.llCropping.setClickEnabled(selectedPageCount > 0)
    // 控制“删页”按钮的启用状态
    mBinding.llDeletePage.setClickEnabled(selectedPageCount > 0)
  }

  /**
   * 刷新“全选/取消全选”按钮的文字
   */
  private fun notifySelectAllBitmapLiveDataChanged(selectAll: Boolean?): TitleBar {
    return mBinding.titleBar.setRightTitle(
      getString(
        if (selectAll == true) R.string.select_none_page
        else R.string.select_all_page
      )
    )
  }

  /**
   * 显示“空白页页面大小设定”弹窗
   */
  private fun showBlankPageSizeWindow() {
    viewModel.pdfEditorLiveData.value?.let {
      val filePath = it.filePath
      i("添加空白页，判断是否弹出“空白页面大小设定”弹窗，filePath = $filePath")
      val password = it.openPassword
      i("添加空白页，判断是否弹出“空白页面大小设定”弹窗，password = $password")
      // Int.MAX_VALUE is passed as the page argument, and the result is read as the last page's
      // width at index 0 and height at index 1. If either value is missing, nothing happens.
      val pageSize = WellSign.getPageSize(filePath, password, Int.MAX_VALUE)
      pageSize.getOrNull(0)?.let { lastPageWidth ->
        i("添加空白页，判断是否弹出“空白页面大小设定”弹窗，lastPageWidth = $lastPageWidth")
        pageSize.getOrNull(1)?.let { lastPageHeight ->
          i("添加空白页，判断是否弹出“空白页面大小设定”弹窗，lastPageHeight = $lastPageHeight")
          // Only an exact match with A4's rect x1 and y1 skips the size dialog. Any other size
          // opens BlankPageSizeWindow, whose choice comes back through onPageSizeChanged.
          if (lastPageWidth == PageSize.A4.rect.x1 && lastPageHeight == PageSize.A4.rect.y1) {
            // 最后一页的页面大小为A4，无需进行调整
            viewModel.addBlankPage(PageSize.A4, ::showLoading)
          } else {
            // 最后一页的页面大小不为A4，弹出“空白页面大小设定”选择弹窗
            blankPageSizeWindow.show()
          }
        }
      }
    }
  }

  /**
   * 显示“删除选中PDF页面”的弹窗
   *
   * 如果选中的页数大于等于PDF文件的总页数，则提示用户“请至少保留文档的一页”，无法删页成功；
   * 否则删除选中的页面
   */
  private fun showDeletePageDialog() {
    viewModel.pdfEditorLiveData.value?.let { data ->
      // 用户选择的页面，要删除这些页面
      val pageDataList = data.pageDataList
      // Nothing happens when no page is checked. The delete button is also disabled in that case
      // by notifyBitmapDataChanged.
      val selectedPageCount = pageDataList.count { it.isChecked }
      if (selectedPageCount > 0) {
        // 当前PDF文件的页数
        val filePageCount = WellSign.getFilePageCount(data.filePath, data.openPassword)
        // Example: in a 5-page file, checking 5 pages only shows the notice, while checking 4 asks
        // for confirmation and then deletes them.
        if (selectedPageCount >= filePageCount) {
          // 当选中的页面数量大于等于PDF文件的总页数时，点击删除页面弹出的第一个提示
          CommonDialog.Builder(this).setTitle(R.string.please_keep_at_least_one_page_of_the_document)
            .setMessageVisible(false).setSingleButton(true).setPositiveButton(R.string.pdf_editor_confirm).create().show()
        } else {
          // 点击删除页面弹出的第二个提示（点击“确认”之后就删除选中的页面）
          CommonDialog.Builder(this).setTitle(R.string.delete_selected_page).setMessage(
            getString(R.string.confirm_delete_current_selected_d_pages, selectedPageCount)
          ).setNegativeButton(R.string.pdf_editor_cancel).setPositiveButton(R.string.pdf_editor_confirm)
            .setPositiveListener { viewModel.deletePdfPages() }.showClosingIcon(true).create().show()
        }
      }
    }
  }

  /**
   * 显示“保存PDF文件更改”的弹窗
   */
  private fun showSavePdfFileDialog() {
    // "Don't save" discards the changes and the positive button saves them; both paths go through
    // dispatchActivityResult.
    CommonDialog.Builder(this).setTitle(R.string.pdf_editor_tips).setMessage(R.string.save_the_changes_to_the_document)
      .setNegativeButton("不保存").setPositiveButton(R.string.save_pdf_changes)
      .setNegativeListener { dispatchActivityResult(false) }.setPositiveListener { dispatchActivityResult(true) }
      .create()
      .show()
  }

  override fun init() {
    // let is used on a nullable value, so a missing extra passes a null id on to
    // initPDFEditorData.
    intent?.getStringExtra(EDIT_OBJECT_ID_KEY).let {
      // The trailing lambda runs once the data has been initialized. The adapter, the drag helper
      // and the observers are all built there.
      viewModel.initPDFEditorData(it, ::showLoading) {
        // 创建适配器
        bitmapAdapter = PdfBitmapAdapter(null, this@PdfEditorActivity)
        bitmapAdapter.setOnItemChildClickListener(this@PdfEditorActivity)
        // 将适配器交给拖拽帮助类并绑定RecyclerView
        itemTouchHelper = ItemTouchHelper(ItemTouchHelperCallback(bitmapAdapter))
        itemTouchHelper?.attachToRecyclerView(mBinding.recyclerView)
        mBinding.recyclerView.adapter = bitmapAdapter
        // 监听PDF图片列表的变化
        viewModel.pdfEditorLiveData.observe(this@PdfEditorActivity) { notifyBitmapDataChanged(it) }
        // 监听“全选/取消全选”按钮的状态以及文字变化
        viewModel.selectAllPageLiveData.observe(this@PdfEditorActivity) { notifySelectAllBitmapLiveDataChanged(it) }
      }
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // 先清空已有Item间距，后面重新设置
    if (mBinding.recyclerView.itemDecorationCount > 0) for (i in 0 until mBinding.recyclerView.itemDecorationCount) {
      mBinding.recyclerView.removeItemDecorationAt(0)
    }
    val spanCount = getSpanCount()
    val decorationSize = getDecorationSize(spanCount)
    // The grid is rebuilt with the column count and spacing for the new orientation, using 16dp
    // for the other gap, the same values setupViews applies.
    mBinding.recyclerView.grid(spanCount).gridDecorate(
      spanCount,
      TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, decorationSize.toFloat(), Resources.getSystem().displayMetrics).toInt(),
      TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt(),
      true
    )
  }

  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    // A click on the check icon only toggles that page's checked state. Any other child click
    // opens the page preview.
    if (view != null && view.id == R.id.ivCheckStatus) {
      // 记录原PDF页面列表
      val pdfPageDataList = viewModel.pdfEditorLiveData.value?.pageDataList.orEmpty().toMutableList()
      i("点击了第${position + 1}/${pdfPageDataList.size}页")
      pdfPageDataList.getOrNull(position)?.apply {
        isChecked = !isChecked
        i("点击了第${position + 1}/${pdfPageDataList.size}页，更新后的选中状态：isChecked = $isChecked")
        // 把最新的PDF页面列表更新到LiveData中
        viewModel.pdfEditorLiveData.value = viewModel.pdfEditorLiveData.value?.copy(
          pageDataList = pdfPageDataList
        )
        i("点击了第${position + 1}/${pdfPageDataList.size}页，更新后的pageData： $pdfPageDataList")
      }
      // Returning here keeps a check-icon click from also opening the preview.
      return
    }
    // 弹出对应PDF页面的预览界面
    (adapter as PdfBitmapAdapter).data.getOrNull(position)?.let {
      PdfPagePreviewActivity.start(it)
    }
  }

  override fun onItemMoved(fromPosition: Int, toPosition: Int) {
    // The ViewModel reorders its page data to match the position the adapter moved the item to.
    viewModel.sortPdfBitmapPages(fromPosition = fromPosition, toPosition = toPosition)
  }

  override fun onLeftClick(titleBar: TitleBar) {
    // Going through the dispatcher runs the callback registered in setupViews, so the save prompt
    // is not bypassed.
    onBackPressedDispatcher.onBackPressed()
  }

  override fun onPageSizeChanged(pageSize: PageSize) {
    viewModel.addBlankPage(pageSize, ::showLoading)
  }

  override fun onRightClick(titleBar: TitleBar) {
    // A null value counts as not all selected.
    val isCurrentSelectedAllPdfPages = viewModel.selectAllPageLiveData.value == true
    i("点击了全选/取消全选，当前是否全选： $isCurrentSelectedAllPdfPages")
    val pageDataList = viewModel.pdfEditorLiveData.value?.pageDataList?.map {
      // Each page object is changed in place to the opposite of the current select-all state.
      // Example: with 3 of 5 pages checked, all 5 become checked.
      it.apply { isChecked = !isCurrentSelectedAllPdfPages }
    }?.toMutableList() ?: mutableListOf()
    // 将处理后的PDF页面列表更新到LiveData中
    viewModel.pdfEditorLiveData.value = viewModel.pdfEditorLiveData.value?.copy(
      pageDataList = pageDataList
    )
  }

  override fun onStartDrag() {
    i("开始移动PDF页面")
  }

  override fun setupViews() {
    // 标题
    mBinding.titleBar.setOnTitleBarClickListener(this)

    // 上拉加载下一页
    mBinding.smartRefreshLayout.setEnableRefresh(false).setEnableLoadMore(true)
      .setFooterHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, Resources.getSystem().displayMetrics))
      .setOnLoadMoreListener { refreshLayout ->
        viewModel.loadMorePages(refreshLayout)
      }

    // 设置网格列数与间距
    val spanCount = getSpanCount()
    // The spacing is the same as in onConfigurationChanged, so the first layout matches later
    // rotations.
    val decorationSize = getDecorationSize(spanCount)
    mBinding.recyclerView.grid(spanCount).gridDecorate(
      spanCount,
      TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, decorationSize.toFloat(), Resources.getSystem().displayMetrics).toInt(),
      TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt(),
      true
    )

    // 批量旋转
    mBinding.llRotate.radius(4).onClick {
      // The rotate, crop and delete buttons are enabled only while at least one page is checked,
      // as set in notifyBitmapDataChanged.
      viewModel.rotatePdfPages()
    }

    // 裁切
    mBinding.llCropping.radius(4).onClick {
      // 页面裁剪
      startActivityCompat(PdfPageCroppingActivity::class.java)
    }

    // 删页
    mBinding.llDeletePage.radius(4).onClick {
      showDeletePageDialog()
    }

    // 添加空白页
    mBinding.llAddBlankPage.radius(4).onClick {
      showBlankPageSizeWindow()
    }

    // 页眉页脚
    mBinding.llHeaderAndFooter.radius(4).onClick {
      startActivityCompat(HeaderFooterActivity::class.java)
    }

    // 返回键监听：有更改时弹出保存弹窗，否则不保存
    onBackPressedDispatcher.addCallback(this) {
      // While this callback is enabled, back no longer closes the screen by itself. The prompt
      // appears only when isChanged is true; otherwise changes are discarded without asking.
      if (viewModel.pdfEditorLiveData.value?.isChanged == true) {
        showSavePdfFileDialog()
      } else {
        dispatchActivityResult(false)
      }
    }
  }

}
