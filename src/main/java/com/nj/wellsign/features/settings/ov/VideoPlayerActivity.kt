/*
 * Plays a video from a URL passed in the intent, but only after an HTTP request to that URL
 * returns status 200. init reads the URL and title, setupViews wires the title bar, the media
 * controls and completion, and loadData runs the check on IO before starting playback on Main.
 * When the player is prepared, onPrepared resizes the view so it keeps the video's aspect ratio at
 * the view's measured height. Any failure hides loading, shows the message and closes the screen.
 */
package com.nj.wellsign.features.settings.ov

import android.media.MediaPlayer
import android.net.Uri
import android.widget.MediaController
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.titlebar.setTitle
import com.nj.wellsign.databinding.ActivityVideoPlayerBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.math.roundToInt

class VideoPlayerActivity : BaseViewBindingActivity<ActivityVideoPlayerBinding>(),
    MediaPlayer.OnPreparedListener {

    // region 成员变量

    private var videoUrl: String? = null
    private var videoTitle: String? = null

    // endregion 成员变量

    override fun init() {
        // Both values stay null if the extras are absent; a null URL fails later in loadData.
        videoUrl = intent?.getStringExtra(VIDEO_URL_KEY)
        videoTitle = intent?.getStringExtra(VIDEO_TITLE_KEY)
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.titleBar.setTitle(videoTitle)

        mBinding.videoView.setOnPreparedListener(this)
        // Playing to the end closes the screen instead of staying on the last frame.
        mBinding.videoView.setOnCompletionListener {
            finish()
        }
        mBinding.videoView.setMediaController(MediaController(this))
    }

    override fun loadData() {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            hideLoading()
            errors(throwable.message.toString())
            finish()
        }
        lifecycleScope.launch(Dispatchers.Main + exceptionHandler) {
            // The request blocks, so it runs on IO; use closes the response once the status code
            // is read, and a null URL throws here and reaches the handler.
            val validity = withContext(Dispatchers.IO) {
                TrackInstrument.trackOkHttpBuilder(OkHttpClient.Builder())
                    .newCall(Request.Builder().url(videoUrl ?: throw Throwable("视频已下线")).build())
                    .execute()
                    .use { it.code }
            }
            // Any other status, such as 404, is treated as an offline video and closes the screen.
            if (validity != 200) throw Throwable("视频已下线")
            mBinding.videoView.setVideoURI(Uri.parse(videoUrl))
            mBinding.videoView.start()
        }
    }

    override fun onDestroy() {
        mBinding.videoView.stopPlayback()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mBinding.videoView.pause()
    }

    override fun onPrepared(player: MediaPlayer) {
        // 按照媒体分辨率进行布局
        val newLayoutParams =
            (mBinding.videoView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The ratio of video height to view height scales the width, e.g. a 1920x1080
                // video in a 540 px tall view gives 2.0 and a width of 960.
                val widthScale = player.videoHeight.toFloat() / mBinding.videoView.measuredHeight
                width = (player.videoWidth / widthScale).roundToInt()
                height = mBinding.videoView.measuredHeight
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = mBinding.titleBar.id
            }
        mBinding.videoView.layoutParams = newLayoutParams
        mBinding.root.requestLayout()
    }

    companion object {
        const val VIDEO_URL_KEY = "video_url"
        const val VIDEO_TITLE_KEY = "video_title"

        /**
         * The extras are put under the same keys that init reads back.
         */
        fun start(
            url: String,
            title: String
        ) {
            startActivityCompat(VideoPlayerActivity::class.java) {
                it.putExtra(VIDEO_URL_KEY, url)
                it.putExtra(VIDEO_TITLE_KEY, title)
            }
        }
    }

}
