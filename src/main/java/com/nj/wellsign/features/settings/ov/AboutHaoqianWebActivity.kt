/*
 * Opens a screen whose content comes from its view binding. start() launches it without extras,
 * and setupViews only sends title bar clicks to the activity's own handlers.
 */
package com.nj.wellsign.features.settings.ov

import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.databinding.ActivityAboutHaoqianWebBinding

class AboutHaoqianWebActivity : BaseViewBindingActivity<ActivityAboutHaoqianWebBinding>() {

    companion object {
        @JvmStatic
        fun start() {
            startActivityCompat(AboutHaoqianWebActivity::class.java)
        }
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
    }

}
