package com.jallavio.framework.banner.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Banner 的页面 ViewHolder
 */
open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
