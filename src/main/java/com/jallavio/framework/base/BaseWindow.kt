/*
 * Builds a BasePopupWindow around a ViewBinding inflated by reflection during construction. The
 * IBaseWindowService hooks supply the gravity, the show and dismiss animations, initView and
 * updateView. The init block calls initView before the root becomes the popup content, and show()
 * calls updateView before every display.
 */
package com.jallavio.framework.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import androidx.viewbinding.ViewBinding
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.jallavio.framework.ktx.saveAsUnchecked
import java.lang.reflect.ParameterizedType
import razerdp.basepopup.BasePopupWindow

/**
 * 基于 ViewBinding 的 BasePopup
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseWindow<VB : ViewBinding>(context: Context) :
    BasePopupWindow(context), IBaseWindowService {

    protected var mBinding: VB

    init {
        val type = javaClass.genericSuperclass!! as ParameterizedType
        val clazz = type.actualTypeArguments[0].saveAsUnchecked<Class<*>>()
        val method = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
        // Allows inflate to be called even if it is not public; invoke passes null as the receiver
        // because inflate is static.
        method.isAccessible = true
        mBinding = method.invoke(null, LayoutInflater.from(context))!!.saveAsUnchecked()
        setOverlayNavigationBar(true)
        setPopupGravity(gravity())
        // Called from this init block, so a subclass's own property initializers have not run yet
        // when initView executes.
        initView()
        contentView = mBinding.root
    }

    override fun onCreateShowAnimation(): Animation? = showAnimation()

    override fun onCreateDismissAnimation(): Animation? = dismissAnimation()

    override fun show(anchorView: View?) {
        // Reports the show to the tracking SDK as a click on the anchor, which is null when no
        // anchor is given.
        TrackInstrument.trackViewOnClick(javaClass, anchorView)
        //这个方法应该在每次 BasePopupWindow 被显示时被调用，以确保自定义 View 的内容更新是最新的。
        updateView()
        showPopupWindow(anchorView)
    }

}
