/*
 * Inflates the subclass's VB binding by reflection, using its generic argument, and sets the
 * binding's root as the activity's content view.
 */
package com.jallavio.framework.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * ViewBindingActivity 基类
 */
abstract class BaseViewBindingActivity<VB : ViewBinding> : BaseActivity(),
    IViewBindingService {
    override lateinit var mBinding: VB
    override fun setContentView(): View {
        mBinding = viewBinding()
        setContentView(mBinding.root)
        return mBinding.root
    }

    override fun viewBinding(): VB {
        // Requires the concrete activity to extend this class directly with a binding type, e.g.
        // MainActivity : BaseViewBindingActivity<ActivityMainBinding>; index 0 is then that
        // binding class.
        val type = javaClass.genericSuperclass!! as ParameterizedType
        val clazz = type.actualTypeArguments[0]
        val method = (clazz as Class<*>).getDeclaredMethod("inflate", LayoutInflater::class.java)
        @Suppress("UNCHECKED_CAST")
        return method.invoke(this, layoutInflater) as VB
    }
}
