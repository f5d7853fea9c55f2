/*
 * Shows one of two share pages, chosen by the integer extra "type": 0 recommends the app with the
 * fixed invite link, and any other value shares the handbook URL passed in by start. init must run
 * before setupViews, because the title, the picture and all three share actions branch on
 * shareType. Each button sends the same text, either through a plain-text ACTION_SEND chooser
 * bound to one package or by copying it to the clipboard.
 */
package com.nj.wellsign.features.settings.ov

import android.content.Intent
import com.blankj.utilcode.util.ClipboardUtils
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.titlebar.setTitle
import com.nj.wellsign.R
import com.nj.wellsign.databinding.ActivityShareHaoqianBinding

/**
 * 分享好签
 */
class ShareHaoqianActivity : BaseViewBindingActivity<ActivityShareHaoqianBinding>() {

    /**
     * 分享类型，0：推荐好签给好友，1：分享好签在线手册
     */
    private var shareType = 0

    /**
     * Read from the "haoqian_handbook_url" extra. It stays null when start was called without a
     * URL, and that null is what the share and copy actions then pass along.
     */
    private var handbookUrl: String? = null

    override fun init() {
        // These key strings must match the ones written in start. A missing "type" defaults to 0,
        // the invite page.
        shareType = intent.getIntExtra("type", 0)
        handbookUrl = intent.getStringExtra("haoqian_handbook_url")
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)

        mBinding.titleBar.setTitle(if (shareType == 0) "推荐好签给好友" else "分享好签在线手册")
        mBinding.ivContent.setImageResource(if (shareType == 0) R.mipmap.img_recommended_to_friends else R.mipmap.img_share_haoqian_content_handbook)

        mBinding.llWechatShare.onClick {
            shareToWechat()
        }

        mBinding.llQQShare.onClick {
            shareToQQ()
        }

        mBinding.llCopyLink.onClick {
            copyLink()
        }
    }

    /**
     * 分享到微信
     */
    private fun shareToWechat() {
        val sharingIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // setPackage limits the send, so the chooser only lists activities from this one
            // package.
            setPackage("com.tencent.mm")
            // 设置您想要分享的内容
            putExtra(Intent.EXTRA_TEXT, if (shareType == 0) INVITE_URL else handbookUrl)
        }
        startActivity(Intent.createChooser(sharingIntent, "分享到"))
    }

    /**
     * 分享到QQ
     */
    private fun shareToQQ() {
        val sharingIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            setPackage("com.tencent.mobileqq")
            // 设置您想要分享的内容
            putExtra(Intent.EXTRA_TEXT, if (shareType == 0) INVITE_URL else handbookUrl)
        }
        startActivity(Intent.createChooser(sharingIntent, "分享到"))
    }

    /**
     * 复制链接
     */
    private fun copyLink() {
        ClipboardUtils.copyText(if (shareType == 0) INVITE_URL else handbookUrl)
        info("复制成功")
    }

    companion object {

        /**
         * @param shareType 分享类型，0：推荐好签给好友，1：分享好签在线手册
         */
        fun start(shareType: Int, handbookUrl: String? = null) {
            // The URL extra is only written when it is non-null, so in that case init reads null
            // back for it.
            startActivityCompat(ShareHaoqianActivity::class.java) { intent ->
                intent.putExtra("type", shareType)
                handbookUrl?.let {
                    intent.putExtra("haoqian_handbook_url", it)
                }
            }
        }

        private const val INVITE_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.example.app"

    }

}
