package com.nj.wellsign.features.settings.ov

import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.Jallavio
import com.nj.wellsign.databinding.ActivityAboutHaoqianWebBinding

class AboutHaoqianWebActivity : BaseViewBindingActivity<ActivityAboutHaoqianWebBinding>() {

    companion object {
        @JvmStatic
        fun start() {
            Jallavio.startActivityCompat(AboutHaoqianWebActivity::class.java)
        }
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
    }

}
