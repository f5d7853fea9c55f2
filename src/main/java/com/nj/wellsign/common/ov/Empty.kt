/*
 * Factory for empty-state placeholder views. create inflates the general empty layout with an
 * optional message, and get inflates the template empty layout with an optional title and content.
 */
package com.nj.wellsign.common.ov

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.nj.wellsign.databinding.LayoutEmptyViewV1Binding
import com.nj.wellsign.databinding.LayoutFileTemplateEmptyViewBinding

object Empty {

    /**
     * Inflated without a parent, so each call returns a new detached view. A null argument leaves
     * the layout's own text.
     */
    fun create(context: Context, message: String? = null): View {
        val mBinding = LayoutEmptyViewV1Binding.inflate(LayoutInflater.from(context))
        message?.let {
            mBinding.tvMessage.text = it
        }
        return mBinding.root
    }

    fun get(context: Context, title:String? = null, content:String? = null): View {
        val mBinding = LayoutFileTemplateEmptyViewBinding.inflate(LayoutInflater.from(context))
        title?.let { mBinding.tvTitle.text = title }
        content?.let { mBinding.tvContent.text = content }
        return mBinding.root
    }
}
