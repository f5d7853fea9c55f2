/*
 * By default a popup is anchored at the bottom and slides in from, and out to, the bottom;
 * implementers must supply initView, show and updateView.
 */
package com.jallavio.framework.base

import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 弹窗基类接口
 */
interface IBaseWindowService {

    fun showAnimation(): Animation? {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }


    fun dismissAnimation(): Animation? {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }


    fun gravity(): Int = Gravity.BOTTOM

    fun initView()

    fun show(anchorView: View? = null)

    fun updateView()

}
