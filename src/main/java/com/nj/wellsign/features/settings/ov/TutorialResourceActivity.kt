/*
 * Shows tutorial resources as one list of manuals and three collapsible video lists, one each for
 * app, web and mini-program videos. init builds the four adapters and observes the view model's
 * resource list. loadData asks the view model to fetch that list, and each non-null result is
 * split into the four adapters. setupViews wires the recycler views and section headers; it reads
 * the lateinit adapters, so init must run before it. Clicking a manual either downloads and opens
 * a PDF or opens HandbookActivity, and clicking a video opens VideoPlayerActivity.
 */
package com.nj.wellsign.features.settings.ov

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.vertical
import com.jallavio.framework.utils.HttpDownloadUtils
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.databinding.ActivityTutorialResourceBinding
import com.nj.wellsign.features.settings.TutorialResource
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class TutorialResourceActivity :
    Hilt_TutorialResourceActivity<ActivityTutorialResourceBinding>() {

    private val viewModel: UserInfoViewModel by viewModels()

    /**
     * All four adapters start with no data and are filled only by updateManualAndVideosList; the
     * three video adapters share one click handler.
     */
    private lateinit var manualAdapter: TutorialResourceAdapter
    private lateinit var appVideoAdapter: TutorialResourceAdapter
    private lateinit var webVideoAdapter: TutorialResourceAdapter
    private lateinit var miniProgramVideoAdapter: TutorialResourceAdapter

    /**
     * Expansion flags for the three video sections: the app section starts expanded and the other
     * two collapsed. Each header click flips one flag, and the arrow, list and divider are then
     * set from the new value.
     */
    private var appVideoExpand = true
    private var webVideoExpand = false
    private var miniProgramVideoExpand = false

    override fun init() {
        manualAdapter = TutorialResourceAdapter(null).apply {
            setOnItemClickListener(::onManualItemClick)
        }
        appVideoAdapter = TutorialResourceAdapter(null).apply {
            setOnItemClickListener(::onVideoItemClick)
        }
        webVideoAdapter = TutorialResourceAdapter(null).apply {
            setOnItemClickListener(::onVideoItemClick)
        }
        miniProgramVideoAdapter = TutorialResourceAdapter(null).apply {
            setOnItemClickListener(::onVideoItemClick)
        }
        // Null emissions are ignored, and each non-null emission replaces the contents of all four
        // lists.
        viewModel.tutorialResourceLiveData.observe(this) {
            if (it != null) {
                updateManualAndVideosList(it)
            }
        }
    }

    override fun loadData() {
        // The callback passes the loading state and message straight to showLoading.
        viewModel.getTutorialResource { msg, state -> showLoading(state, msg) }
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)

        mBinding.appVideoStateLayout.onClick { updateAppVideoState() }
        mBinding.webVideoStateLayout.onClick { updateWebVideoState() }
        mBinding.miniProgramVideoStateLayout.onClick { updateMiniProgramVideoState() }

        // All four lists use the same vertical layout and the same separator, inset from the start
        // by 64dp converted with the system display metrics.
        mBinding.rvManual.vertical()
            .lineDecorate(
                lineColor = Color.parseColor("#33100000"),
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 64f, Resources.getSystem().displayMetrics
                )
            )
            .adapter(manualAdapter)

        mBinding.rvAppVideo.vertical()
            .lineDecorate(
                lineColor = Color.parseColor("#33100000"),
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 64f, Resources.getSystem().displayMetrics
                )
            )
            .adapter(appVideoAdapter)

        mBinding.rvWebVideo.vertical()
            .lineDecorate(
                lineColor = Color.parseColor("#33100000"),
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 64f, Resources.getSystem().displayMetrics
                )
            )
            .adapter(webVideoAdapter)

        mBinding.rvMiniProgramVideo.vertical()
            .lineDecorate(
                lineColor = Color.parseColor("#33100000"),
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 64f, Resources.getSystem().displayMetrics
                )
            )
            .adapter(miniProgramVideoAdapter)
    }

    private fun updateManualAndVideosList(manualAndVideoList: List<TutorialResource>) {
        // Manuals are type 2 or 3, sorted by ascending sort. Videos are type 1 and keep their
        // incoming order, split by firstProductType: 1 goes to app, 3 to web and 2 to mini
        // program. For example, a type 1 item with firstProductType 3 lands only in the web list,
        // while items matching none of these filters are not shown.
        val manualList = manualAndVideoList
            .filter { it.type == 2 || it.type == 3 }
            .sortedBy { it.sort }
        manualAdapter.setNewData(manualList)
        val appVideoList = manualAndVideoList
            .filter { it.firstProductType == 1 && it.type == 1 }
        appVideoAdapter.setNewData(appVideoList)
        val webVideoList = manualAndVideoList
            .filter { it.firstProductType == 3 && it.type == 1 }
        webVideoAdapter.setNewData(webVideoList)
        val miniProgramList = manualAndVideoList
            .filter { it.firstProductType == 2 && it.type == 1 }
        miniProgramVideoAdapter.setNewData(miniProgramList)
    }

    private fun onManualItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // A stale position or an item that is not a TutorialResource makes the click a silent
        // no-op.
        val item = adapter.data.getOrNull(position) as? TutorialResource ?: return
        // Type 2 manuals are downloaded as a PDF; anything else reaching here, meaning type 3
        // given the list filter, is opened by URL in HandbookActivity.
        if (item.type == 2) {
            downloadManual(item.url)
        } else {
            HandbookActivity.start(item.url)
        }
    }

    private fun onVideoItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.data.getOrNull(position) as? TutorialResource ?: return
        VideoPlayerActivity.start(item.url, item.name)
    }

    private fun downloadManual(url: String) {
        // Any exception in the coroutine below hides the loading indicator, logs the exception and
        // reports its message through errors. This covers a failed download and the missing-file
        // check.
        val handler = CoroutineExceptionHandler { _, exception ->
            showLoading(false)
            e("Error occurred while downloading manual: ${exception.toJson()}")
            errors(exception.message)
        }
        lifecycleScope.launch(Dispatchers.Main + handler) {
            showLoading(true)
            // The file name is fixed, so each download replaces the previous copy: an existing
            // file is deleted, then an empty one is created on the IO dispatcher before the
            // download writes to the same path.
            val filePath = DocumentDispatchers.PDF.createDocumentFolder() + "/示例应用使用手册.pdf"
            val manualFile = File(filePath)
            if (manualFile.exists()) {
                manualFile.delete()
            }
            withContext(Dispatchers.IO) {
                manualFile.createNewFile()
            }
            // getOrThrow turns a failed download result into an exception, which skips the rest of
            // the block and reaches the handler above.
            HttpDownloadUtils.downloadFile(url, filePath).getOrThrow()
            showLoading(false)
            // The file is checked again after the download; if it is gone, the thrown Throwable
            // goes through the same handler as other failures.
            if (manualFile.exists()) {
                // The downloaded file is handed to whichever external app handles application/pdf.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    setDataAndType(
                        Uri.fromFile(manualFile),
                        "application/pdf"
                    )
                }
                this@TutorialResourceActivity.startActivity(intent)
            } else {
                throw Throwable("Download manual file error!")
            }
        }
    }

    /**
     * Flips the app section: when expanded the arrow is rotated 180 degrees, and the list's and
     * divider's visibility are set from the same flag. The web and mini-program toggles below
     * follow the same pattern with their own views.
     */
    private fun updateAppVideoState() {
        appVideoExpand = !appVideoExpand
        mBinding.ivAppVideoState.rotation = if (appVideoExpand) 180f else 0f
        mBinding.rvAppVideo.setVisible(appVideoExpand)
        mBinding.appDivider.setGone(appVideoExpand)
    }

    private fun updateWebVideoState() {
        webVideoExpand = !webVideoExpand
        mBinding.ivWebVideoState.rotation = if (webVideoExpand) 180f else 0f
        mBinding.rvWebVideo.setVisible(webVideoExpand)
        mBinding.webDivider.setGone(webVideoExpand)
    }

    private fun updateMiniProgramVideoState() {
        miniProgramVideoExpand = !miniProgramVideoExpand
        mBinding.ivMiniProgramVideoState.rotation = if (miniProgramVideoExpand) 180f else 0f
        mBinding.rvMiniProgramVideo.setVisible(miniProgramVideoExpand)
        mBinding.miniProgramDivider.setGone(miniProgramVideoExpand)
    }

}
