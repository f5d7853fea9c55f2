/*
 * Exposes a binding and its factory, both typed as ViewBinding, which implementers narrow to their
 * VB type.
 */
package com.jallavio.framework.base

import androidx.viewbinding.ViewBinding

interface IViewBindingService {
    fun viewBinding(): ViewBinding

    val mBinding: ViewBinding
}
