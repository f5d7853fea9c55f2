/*
 * A custom title bar view that inflates its own layout into itself, styles the texts, icons,
 * colours, sizes, boldness, visibility and background from XML attributes, and finishes the
 * hosting Activity when the left area is tapped. Construction runs init, which inflates the
 * binding first and only then reads the styled attributes, so setAttrs can reach the child views.
 * After inflation, callers change texts and icons through the setters, supply their own left-click
 * block through overrideLeftClickListener, or take the binding itself from requestBinding.
 */
package com.nj.wellsign.common.ov

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jallavio.framework.ktx.onClick
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutTitlebarBinding

class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {

    /**
     * Assigned in init before any other member runs, so every method can use it without a check.
     */
    private lateinit var mBinding: LayoutTitlebarBinding

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this with attachToRoot true adds the inflated layout as a child of this
        // FrameLayout.
        mBinding = LayoutTitlebarBinding.inflate(layoutInflater,this,true)
        // Default left-tap behaviour, which overrideLeftClickListener lets callers change.
        mBinding.llBackLayer.onClick {
            finishActivity(context,it)
        }
        // Obtained even when attrs is null; setAttrs recycles it on both of its paths.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        setAttrs(attrs,typedArray)
    }

    private fun finishActivity(context: Context, it: View) {
        // The as? cast yields null when the context is not an Activity, so the tap then does
        // nothing.
        val context = context as? Activity
        context?.finish()
    }

    private fun setAttrs(attrs: AttributeSet?, typedArray: TypedArray) {
        // Without XML attributes nothing is styled and the layout defaults stay.
        if(attrs == null) {
            typedArray.recycle()
            return
        }
        // indexCount covers only the attributes actually set in XML, so unset ones never reach the
        // when and keep their layout values.
        val count = typedArray.indexCount
        for (index in 0 until count) {
            var attr = typedArray.getIndex(index)
            when(attr) {
                R.styleable.TitleBar_leftText -> {
                    mBinding.tvLeft.text = typedArray.getString(attr)
                }
                R.styleable.TitleBar_middleText -> {
                    mBinding.tvTitle.text = typedArray.getString(attr)
                }
                R.styleable.TitleBar_rightText -> {
                    mBinding.tvRight.text = typedArray.getString(attr)
                }
                R.styleable.TitleBar_leftIcon -> {
                    mBinding.ivLeft.setImageDrawable(typedArray.getDrawable(attr))
                }
                R.styleable.TitleBar_rightIcon -> {
                    mBinding.ivRight.setImageDrawable(typedArray.getDrawable(attr))
                }
                R.styleable.TitleBar_leftTextColor -> {
                    mBinding.tvLeft.setTextColor(typedArray.getColor(attr,0))
                }
                R.styleable.TitleBar_middleTextColor -> {
                    mBinding.tvTitle.setTextColor(typedArray.getColor(attr,0))
                }
                R.styleable.TitleBar_rightTextColor -> {
                    mBinding.tvRight.setTextColor(typedArray.getColor(attr,0))
                }
                R.styleable.TitleBar_leftTextSize -> {
                    // getDimension already converts to pixels, so the size is applied as PX; for
                    // example 16sp at density 2 arrives as 32 and is set as 32px rather than
                    // scaled again.
                    mBinding.tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,typedArray.getDimension(attr,0f))
                }
                R.styleable.TitleBar_middleTextSize -> {
                    mBinding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,typedArray.getDimension(attr,0f))
                }
                R.styleable.TitleBar_rightTextSize -> {
                    mBinding.tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,typedArray.getDimension(attr,0f))
                }
                R.styleable.TitleBar_leftTextBold -> {
                    // The typeface becomes Typeface.DEFAULT in both branches, so any font family
                    // set in the layout is replaced whenever this attribute is present.
                    mBinding.tvLeft.setTypeface(Typeface.DEFAULT,if(typedArray.  getBoolean(attr,false)) Typeface.BOLD else Typeface.NORMAL)
                }
                R.styleable.TitleBar_middleTextBold -> {
                    mBinding.tvTitle.setTypeface(Typeface.DEFAULT,if(typedArray.  getBoolean(attr,false)) Typeface.BOLD else Typeface.NORMAL)
                }
                R.styleable.TitleBar_rightTextBold -> {
                    mBinding.tvRight.setTypeface(Typeface.DEFAULT,if(typedArray.  getBoolean(attr,false)) Typeface.BOLD else Typeface.NORMAL)
                }
                R.styleable.TitleBar_leftVisible -> {
                    // A false value uses INVISIBLE, which hides the area but keeps its space in
                    // the layout.
                    mBinding.llBackLayer.visibility = if(typedArray.  getBoolean(attr,false)) View.VISIBLE else View.INVISIBLE
                }
                R.styleable.TitleBar_rightVisible -> {
                    mBinding.llRightLayer.visibility = if(typedArray.  getBoolean(attr,false)) View.VISIBLE else View.INVISIBLE
                }
                R.styleable.TitleBar_rightIconVisible -> {
                    mBinding.ivRight.visibility = if(typedArray.  getBoolean(attr,false)) View.VISIBLE else View.INVISIBLE
                }
                R.styleable.TitleBar_showDividerLine -> {
                    mBinding.dividerLine.visibility = if(typedArray.  getBoolean(attr,false)) View.VISIBLE else View.INVISIBLE
                }
                R.styleable.TitleBar_background -> {
                    mBinding.root.setBackgroundColor(typedArray.getColor(attr,0))
                }
            }
        }
        // Recycled only after the loop, since every branch above reads from the array.
        typedArray.recycle()
    }

    fun setTitle(title: String?) {
        mBinding.tvTitle.text = title
    }

    fun setRightText(text: String) {
        mBinding.tvRight.text = text
    }

    fun setRightDrawable(drawable: Drawable?) {
        mBinding.ivRight.setImageDrawable(drawable)
    }

    fun setLeftText(text: String) {
        mBinding.tvLeft.text = text
    }

    fun setLeftDrawable(drawable: Drawable?) {
        mBinding.ivLeft.setImageDrawable(drawable)
    }

    fun overrideLeftClickListener(block: (View) -> Unit) {
        mBinding.llBackLayer.onClick(onClickBlock = block)
    }

    /**
     * Gives callers the same binding this view uses, for views the setters do not cover.
     */
    fun requestBinding(): LayoutTitlebarBinding {
        return mBinding
    }
}
