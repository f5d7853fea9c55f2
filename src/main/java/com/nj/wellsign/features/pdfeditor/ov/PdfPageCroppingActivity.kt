/*
 * Lets the user choose which PDF pages a crop applies to, previews those pages in a swipeable
 * banner and passes the chosen pages and the crop ratio to the shared editor view model. Every
 * range change, whether from the popup window or from the custom-range screen's result, goes
 * through onCropRangeChanged. That method flags each page's isCroppingChecked, refills
 * croppingPageList and recomputes cropPageArray. Confirming calls processCroppingPages, which
 * reads the cropPageArray left by the last range change, and a custom range with no pages reopens
 * the custom-range screen instead of cropping.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.titlebar.setTitle
import com.nj.wellsign.R
import com.nj.wellsign.databinding.ActivityPageCroppingBinding

@SuppressLint("NotifyDataSetChanged")
class PdfPageCroppingActivity : BaseViewBindingActivity<ActivityPageCroppingBinding>(),
    ICroppingRangeService {

    // Shared with the other editor screens through the "PdfEditorViewModel" store
    private val viewModel: PdfEditorViewModel by run {
        // Reuses the store saved under this key, or creates and saves one, so later lookups with
        // the same key share one view model store.
        val store: VMStore
        if (vMStores.keys.contains("PdfEditorViewModel")) {
            store = vMStores["PdfEditorViewModel"]!!
        } else {
            store = VMStore()
            vMStores["PdfEditorViewModel"] = store
        }
        store.register(this)
        ViewModelLazy(
            PdfEditorViewModel::class,
            { store.viewModelStore },
            { ViewModelProvider.NewInstanceFactory() }
        )
    }

    /**
     * Pages currently shown in the crop banner, cleared and refilled in place on each range change
     * rather than replaced.
     */
    private val croppingPageList = mutableListOf<PdfPageData>()
    private lateinit var customRangeLauncher: ActivityResultLauncher<Intent>
    /**
     * Zero-based sortIndex values of the pages in croppingPageList; it is null until the first
     * range change.
     */
    private var cropPageArray: IntArray? = null

    private fun processCroppingPages() {
        // Only a Custom range with no pages is sent back to the picker; any other range is cropped
        // as it stands.
        if (currentCroppingRange == PageRange.Custom) {
            if (cropPageArray == null || cropPageArray!!.isEmpty()) {
                customRangeLauncher.launch(Intent(this, CroppingRangeActivity::class.java))
                return
            }
        }
        viewModel.cropPage(
            cropPageArray = cropPageArray,
            cropRatio = mBinding.cropBannerView.cropRatio,
        )
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)

        mBinding.tvConfirm.radius(8).onClick { processCroppingPages() }

        mBinding.tvCancel.radius(8).onClick { finish() }

        mBinding.llCropRange.onClick {
            rangeWindow.show(currentCroppingRange)
        }

        // 初始展示
        onCropRangeChanged(currentCroppingRange, null)
        mBinding.cropBannerView.setData(croppingPageList)

        // 页面切换监听，设置页码
        mBinding.cropBannerView.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The title uses the page's place in the document rather than its banner position;
                // for example, the second shown page of an Odd range has sortIndex 2 and is titled
                // page 3, and an out-of-range position falls back to page 1.
                val pageSortIndex = croppingPageList.getOrNull(position)?.sortIndex ?: 0
                mBinding.titleBar.setTitle(
                    getString(R.string.cropping_page_d, pageSortIndex + 1)
                )
                i(this@PdfPageCroppingActivity, "裁剪PDF页面，切换到第${pageSortIndex + 1}页")
            }
        })
    }

    private var currentCroppingRange: PageRange? = null
    private lateinit var rangeWindow: CroppingRangeWindow

    override fun init() {
        rangeWindow = CroppingRangeWindow(this)

        customRangeLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    // The picker returns the chosen pages as a JSON int array; JSON that fails to
                    // parse is logged and treated as null, which makes onCropRangeChanged reopen
                    // the picker.
                    val cropPageArrayJson = result.data?.getStringExtra("cropPageArrayJson")
                    var cropPageArray: IntArray? = null
                    if (cropPageArrayJson != null) {
                        cropPageArray = kotlin.runCatching {
                            gson(true)
                                .fromJson<IntArray>(
                                    cropPageArrayJson,
                                    object : TypeToken<IntArray>() {}.type
                                )
                        }
                            .onFailure { it.printStackTrace() }
                            .getOrNull()
                    }
                    // A cancelled picker reaches no call here, so the previous range and preview
                    // stay in place.
                    onCropRangeChanged(PageRange.Custom, cropPageArray)
                }
            }
    }

    /**
     * Sets isCroppingChecked on every page of the editor data, shows the flagged pages in the
     * banner in document-list order and stores their sortIndex values; with no editor data, the
     * banner is left empty.
     */
    override fun onCropRangeChanged(range: PageRange?, customRange: IntArray?) {
        currentCroppingRange = range
        i(this, "裁剪PDF页面，修改应用范围，currentCroppingRange = $range")

        val pdfEditorData = viewModel.pdfEditorLiveData.value
        val pageDataList = pdfEditorData?.pageDataList ?: emptyList()

        // Pages shown in the banner before this change, used to find the current page
        val shownPageList = croppingPageList.toList()
        croppingPageList.clear()

        when (currentCroppingRange) {
            PageRange.Current -> {
                // This is a banner index, so it is mapped through the previously shown list to a
                // page id, because banner positions differ from document positions.
                val currentPage = mBinding.cropBannerView.currentItem
                val currentPageData =
                    if (currentPage >= 0 && currentPage < shownPageList.size) shownPageList[currentPage] else pageDataList.first()
                pageDataList.forEach {
                    it.isCroppingChecked = it.pageId == currentPageData.pageId
                }
                mBinding.tvCropRange.text = getString(R.string.crop_current_page)
            }

            PageRange.All -> {
                pageDataList.forEach {
                    it.isCroppingChecked = true
                }
                mBinding.tvCropRange.text = getString(R.string.crop_all_pages)
            }

            PageRange.Odd -> {
                pageDataList.forEach {
                    // sortIndex is zero-based, so odd page numbers have even indexes: sortIndex 0
                    // is page 1 and is checked.
                    it.isCroppingChecked = (it.sortIndex + 1) % 2 == 1
                }
                mBinding.tvCropRange.text = getString(R.string.crop_odd_pages)
            }

            PageRange.Even -> {
                pageDataList.forEach {
                    it.isCroppingChecked = (it.sortIndex + 1) % 2 == 0
                }
                mBinding.tvCropRange.text = getString(R.string.crop_even_pages)
            }

            PageRange.Custom -> {
                // This branch leaves every page's flag as the previous range set it, so the banner
                // keeps showing those pages while the picker opens.
                if (customRange.isNullOrEmpty()) {
                    mBinding.tvCropRange.text = getString(R.string.crop_custom_pages)
                    customRangeLauncher.launch(
                        Intent(this, CroppingRangeActivity::class.java)
                    )
                } else {
                    mBinding.tvCropRange.text =
                        getString(R.string.crop_custom_selected_d_pages, customRange.size)
                    pageDataList.forEach {
                        // customRange holds sortIndex values, which are matched directly against
                        // each page.
                        it.isCroppingChecked = customRange.contains(it.sortIndex)
                    }
                }
            }

            else -> {
                pageDataList.forEach { it ->
                    it.isCroppingChecked = it.isChecked
                }
            }
        }

        croppingPageList.addAll(pageDataList.filter { it.isCroppingChecked })

        // Lets the banner keep every selected page loaded off screen at once.
        mBinding.cropBannerView.setOffScreenPageLimit(croppingPageList.size)
        mBinding.cropBannerView.setData(croppingPageList)

        // For example, if pages 1 and 3 are selected, the array is [0, 2].
        cropPageArray = croppingPageList.map { it.sortIndex }.toIntArray()
        i(this, "裁剪PDF页面，修改应用范围，cropPageArray = ${cropPageArray?.toJson()}")
    }
}
