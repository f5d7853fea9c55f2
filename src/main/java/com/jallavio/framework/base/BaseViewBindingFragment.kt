/*
 * Uses the same reflective binding lookup for fragments, but setContentView only returns the root
 * for the caller to use as the fragment's view.
 */
package com.jallavio.framework.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

open class BaseViewBindingFragment<VB : ViewBinding> : BaseFragment(), IViewBindingService {
    override  lateinit var mBinding: VB
    override fun setContentView(): View {
        mBinding = viewBinding()
        return mBinding.root
    }

    override fun viewBinding(): VB {
        // Expects the concrete fragment to extend this class directly, so argument 0 is the
        // binding class and its inflate(LayoutInflater) is the method called.
        val type = javaClass.genericSuperclass!! as ParameterizedType
        val clazz = type.actualTypeArguments[0]
        val method = (clazz as Class<*>).getDeclaredMethod("inflate", LayoutInflater::class.java)
        @Suppress("UNCHECKED_CAST")
        return method.invoke(this, layoutInflater) as VB
    }
}
