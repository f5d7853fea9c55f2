/*
 * Shows a fixed-width, rounded dialog that asks for one line of text and hands the entered string
 * to a caller-supplied callback. The outer class only holds the nested Builder: building it
 * inflates the layout, and its init block sizes the dialog and calls setupViews, which installs
 * the input filters, the text watcher and both button handlers. Every public setter returns the
 * same Builder for chaining. setMaxLength swaps only the length filter, leaving the emoji and
 * character filters in place. Filters act on text as it is entered, so call setMaxLength before
 * setDefaultText if the default text must respect the limit.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.content.res.Resources
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.jallavio.framework.dialog.BaseDialogFragment
import com.jallavio.framework.ktx.filterCharacters
import com.jallavio.framework.ktx.filterEmoji
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickDisabled
import com.nj.wellsign.databinding.LayoutDialogInputTextBinding

class InputTextDialog {

    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {

        /**
         * Inflated as the Builder is constructed, so every setter below can touch views before the
         * dialog is shown.
         */
        private val mBinding = LayoutDialogInputTextBinding.inflate(LayoutInflater.from(activity))

        private var onPositive: ((String) -> Unit)? = null
        private var onNegative: (() -> Unit)? = null

        /**
         * Declared above the init block, so it already holds 85 when setupViews reads it; declared
         * below, it would still be 0 and LengthFilter(0) would be installed.
         */
        private var mMaxLength = 85

        init {
            val radius = 12
            setContentView(mBinding.root.radius(radius))
            setAnimStyle(android.R.style.Animation_Toast)
            // Converts 303 dp to pixels with the system display metrics; at density 3.0 that is
            // 909 px.
            setWidth(TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP,
              303f,
              Resources.getSystem().displayMetrics
            ).toInt())

            setupViews()
        }

        private fun setupViews() {
            val radius = 8

            with(mBinding) {
                textInputLayout.radius(radius)
                editText
                  .filterEmoji()
                  .filterCharacters('\\', '/', ':', '*', '?', '"', '<', '>', '|', '&', '%')
                  .addTextChangedListener(object : TextWatcher {
                      override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                      ) {
                      }

                      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                      }

                      override fun afterTextChanged(s: Editable?) {
                          // Runs after every edit, including setText from setDefaultText, so the
                          // positive button follows whether the field is empty.
                          tvPositive.setClickDisabled(s.isNullOrEmpty())
                      }
                  })

                applyMaxLength(mMaxLength)
                // 取消
                tvNegative.onClick {
                    // The callback runs before dismiss, so it still sees the dialog open.
                    onNegative?.invoke()
                    dismiss()
                }

                // 确定
                tvPositive.run {
                    // The field starts empty and no text change has fired yet, so the positive
                    // button starts disabled.
                    setClickDisabled()
                    onClick {
                        val content = editText.text.toString()
                        // Second guard on top of the watcher, so an empty string never reaches
                        // onPositive.
                        if (content.isEmpty()) {
                            return@onClick
                        }

                        onPositive?.invoke(content)
                        dismiss()
                    }
                }
            }
        }

        /**
         * 设置最大输入长度
         */
        private fun applyMaxLength(maxLength: Int) {
            mBinding.editText.run {
                // Removes any earlier LengthFilter so only one limit applies; with [emoji, chars,
                // LengthFilter(85)], setMaxLength(20) gives [emoji, chars, LengthFilter(20)].
                // Stacked length filters would keep the smallest, so raising the limit would do
                // nothing.
                val oldFilter = filters.filter { !(it is InputFilter.LengthFilter) }.toTypedArray()
                filters = oldFilter +
                    InputFilter.LengthFilter(maxLength)
            }
        }

        /**
         * 修改标题
         */
        fun setTitle(title: String): Builder {
            mBinding.tvTitle.text = title
            return this
        }

        /**
         * 修改标题
         */
        fun setTitleOrIgnore(title: String?): Builder {
            // A null or empty title leaves the title already in the layout.
            if (title != null && title.isNotEmpty()) {
                mBinding.tvTitle.text = title
            }
            return this
        }

        /**
         * 默认文本
         */
        fun setDefaultText(defaultText: String): Builder {
            // InputFilters apply to setText, so with a limit of 85 set earlier, a 100-character
            // default is cut to 85.
            mBinding.editText.setText(defaultText)
            return this
        }

        /**
         * 默认文本
         */
        fun setDefaultTextOrIgnore(defaultText: String?): Builder {
            // A null or empty value leaves the field as it is, so the positive button stays
            // disabled.
            if (defaultText != null && defaultText.isNotEmpty()) {
                mBinding.editText.setText(defaultText)
            }
            return this
        }

        /**
         * 提示文本
         */
        fun setHint(hint: String): Builder {
            mBinding.editText.hint = hint
            return this
        }

        /**
         * 提示文本
         */
        fun setHintOrIgnore(hint: String?): Builder {
            // A null or empty hint keeps the layout's hint.
            if (hint != null && hint.isNotEmpty()) {
                mBinding.editText.hint = hint
            }
            return this
        }

        /**
         * 输入的最大长度
         */
        fun setMaxLength(maxLength: Int): Builder {
            // Stored as well as applied; later filter changes read only the stored value through
            // applyMaxLength.
            mMaxLength = maxLength
            applyMaxLength(mMaxLength)
            return this
        }

        fun setPositiveListener(onPositive: (String) -> Unit): Builder {
            this.onPositive = onPositive
            return this
        }

        fun setNegativeListener(onNegative: () -> Unit): Builder {
            this.onNegative = onNegative
            return this
        }
    }
}
