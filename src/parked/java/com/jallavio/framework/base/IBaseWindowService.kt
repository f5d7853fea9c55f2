package com.jallavio.framework.base

import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import sl.b_2
import sl.f_2

/**
 * 弹窗基类接口
 */
interface IBaseWindowService {

    fun showAnimation(): Animation? {
        // The result is cast to b_2.a_2; any other type throws ClassCastException.
        return (b_2.a().c(f_2.y) as b_2.a_2).f()
    }


    fun dismissAnimation(): Animation? {
        return (b_2.a().c(f_2.C) as b_2.a_2).d()
    }


    fun gravity(): Int = Gravity.BOTTOM

    fun initView()

    fun show(anchorView: View? = null)

    fun updateView()

}
