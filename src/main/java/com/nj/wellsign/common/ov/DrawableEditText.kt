/*
 * EditText that shows a right-hand icon only while it has focus and holds text. For password input
 * types, tapping the icon toggles between masked and revealed text and swaps between two icons.
 * For other types, tapping the icon empties the field. Focus and text changes both pass through
 * setDrawableVisible.
 */
package com.nj.wellsign.common.ov

import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import com.nj.wellsign.R

@SuppressLint("ClickableViewAccessibility")
class DrawableEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs),
    View.OnFocusChangeListener, TextWatcher {
    private val mDefaultSize = context.resources.getDimension(R.dimen.dp20)
    private var mWidth = mDefaultSize
    private var mHeight = mDefaultSize
    private var mEncryptedDrawable: Drawable? = null
    private var mUnencryptedDrawable: Drawable? = null
    private var mClearDrawable: Drawable? = null
    private var mHasFocus = false
    private var isPasswordInputType = false
    private var mOnSelfFocusChangeListener: OnSelfFocusChangeListener? = null

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.DrawableEditText
        ).also { ta ->
            mWidth = ta.getDimension(R.styleable.DrawableEditText_drawable_width, mDefaultSize)
            mHeight = ta.getDimension(R.styleable.DrawableEditText_drawable_height, mDefaultSize)
        }.recycle()
        // Only a password variation of the text or number class counts as a password field. This
        // is read once, so a later inputType change does not swap the icons.
        val variation = inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
        isPasswordInputType =
            variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
                variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
                variation == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        // Only the chosen mode's icons are loaded, and every later branch checks
        // isPasswordInputType before reading them.
        if (isPasswordInputType) {
            mEncryptedDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_password_encrypted)?.apply {
                setBounds(0, 0, mWidth.toInt(), mHeight.toInt())
            }
            mUnencryptedDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_password_not_encrypted)?.apply {
                setBounds(0, 0, mWidth.toInt(), mHeight.toInt())
            }
        } else {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear_input)?.apply {
                setBounds(0, 0, mWidth.toInt(), mHeight.toInt())
            }
        }
        setDrawableVisible(false)
        // The view is its own focus listener. Assigning onFocusChangeListener from outside would
        // replace it and stop the icon from following focus, so outside code uses
        // setOnSelfFocusChangeListener instead.
        onFocusChangeListener = this
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        mHasFocus = hasFocus
        setDrawableVisible(mHasFocus && text!!.isNotEmpty())
        mOnSelfFocusChangeListener?.onSelfFocusChange(mHasFocus)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * This single method overrides both TextView's own onTextChanged hook, which runs on every
     * text change, and the TextWatcher method with the same signature.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        setDrawableVisible(mHasFocus && s.isNotEmpty())
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A tap counts only on release, only while a right drawable shows, and only when x lies
        // inside the icon area. For example, width 300, paddingRight 10, a 20px icon and no
        // drawable padding give totalPaddingRight 30, so the tap needs 270 < x < 290. The vertical
        // position is not checked.
        if (event.action == MotionEvent.ACTION_UP &&
            compoundDrawables[2] != null &&
            event.x > width - totalPaddingRight &&
            event.x < width - paddingRight
        ) {
            notifyDrawableTouch()
        }
        return super.onTouchEvent(event)
    }

    private fun notifyDrawableTouch() {
        if (isPasswordInputType) {
            // This is an identity check against the shared instance. Any other method, including
            // the initial password one, counts as masked, so the first tap reveals the text.
            if (transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                transformationMethod = PasswordTransformationMethod.getInstance()
                setCompoundDrawables(null, null, mEncryptedDrawable, null)
            } else {
                transformationMethod = HideReturnsTransformationMethod.getInstance()
                setCompoundDrawables(null, null, mUnencryptedDrawable, null)
            }
        } else {
            // Clearing the text triggers onTextChanged with empty text, which hides the icon.
            setText("")
        }
    }

    /**
     * When shown, the icon reflects the current masking state and does not toggle it.
     */
    fun setDrawableVisible(visible: Boolean) {
        val drawable = if (visible) {
            if (isPasswordInputType) {
                if (transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                    mUnencryptedDrawable
                } else {
                    mEncryptedDrawable
                }
            } else {
                mClearDrawable
            }
        } else {
            null
        }
        setCompoundDrawables(null, null, drawable, null)
    }

    fun setOnSelfFocusChangeListener(l: OnSelfFocusChangeListener) {
        mOnSelfFocusChangeListener = l
    }

    interface OnSelfFocusChangeListener {
        fun onSelfFocusChange(hasFocus: Boolean)
    }
}
