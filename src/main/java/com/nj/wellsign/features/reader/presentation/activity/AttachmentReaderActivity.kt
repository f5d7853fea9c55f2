/*
 * Opens a Compose reader for one attachment. The companion start call puts a ParseObject and a
 * start index into the Intent. initData reads them back, passes them to the view model and records
 * the attachment's objectId with the read-status manager. Content then draws the screen from the
 * view model's state and finishes the activity on back.
 */
package com.nj.wellsign.features.reader.presentation.activity

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.reader.presentation.state.AttachmentUiState
import com.nj.wellsign.features.reader.presentation.utils.AttachmentReadStatusManager
import com.nj.wellsign.features.reader.presentation.viewmodel.AttachmentViewModel
import com.parse.ParseObject
import dagger.hilt.android.AndroidEntryPoint

/**
 * 附件阅览器Activity
 */
@AndroidEntryPoint
class AttachmentReaderActivity : Hilt_AttachmentReaderActivity<AttachmentUiState, EmptyEvent, AttachmentViewModel>() {

    /**
     * 使用 Hilt 注入 AttachmentViewModel
     */
    override val viewModel: AttachmentViewModel by viewModels()

    /**
     * 初始化数据
     */
    override fun initData() {
        // API 33 and later use the typed overload, and older versions use the deprecated one. The
        // trailing !! throws if the extra is missing, for example when start received null.
        val attachment = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extra_parse_object", ParseObject::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ParseObject>("extra_parse_object")
        }!!
        // If no index was passed, reading starts at 0.
        val startIndex = intent.getIntExtra(EXTRA_START_INDEX, DEFAULT_START_INDEX)
        viewModel.initAttachmentUiState(
            parseObject = attachment,
            startIndex = startIndex
        )
        AttachmentReadStatusManager.saveStatus(attachment.objectId)
    }

    @Composable
    override fun Content(uiState: AttachmentUiState) {
        AttachmentReaderScreen(
            uiState = uiState,
            viewModel = viewModel,
            onNavigateBack = { finish() }
        )
    }

    companion object {
        private const val EXTRA_START_INDEX = "extra_start_index"
        private const val DEFAULT_START_INDEX = 0

        /**
         * 启动附件阅览器
         * @param parseObject 当前附件
         * @param startIndex 起始索引，默认为0
         */
        fun start(parseObject: ParseObject?, startIndex: Int = 0) {
            startActivityCompat(AttachmentReaderActivity::class.java) {
                // This literal key must match the one read in initData, because no shared constant
                // links the two.
                it.putExtra("extra_parse_object", parseObject)
                it.putExtra(EXTRA_START_INDEX, startIndex)
            }
        }
    }
}
