/*
 * Keeps an edit field's text within a maximum line count read from its layout attributes. Either
 * constructor calls init, which attaches the watcher and reads the limit. After each edit, the
 * watcher compares the laid-out line count with that limit and trims the text from the end.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.nj.wellsign.young.wellsignsdk.R;

public class ActionEditText extends AppCompatEditText {

    /**
     * Line limit read in init. It falls back to Integer.MAX_VALUE when the attribute is absent, so
     * no trimming happens then.
     */
    int  maxLins;

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }




    public void init(Context context, AttributeSet attrs, int defStyle) {
        addTextChangedListener(new MyTextWatcher());
        // 载入自定义样式属性
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.album, defStyle, 0);

        try {

            maxLins = array.getInt(R.styleable.album_android_maxLines, Integer.MAX_VALUE);
        } finally {
            array.recycle();
        }
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }


    public class  MyTextWatcher implements TextWatcher{


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(getLineCount() > maxLins){
                // 删除掉超过范围的字符
                deleteExtra();
            }
        }


        /**
         * Removes only the last character. setText runs this watcher again, so trimming repeats
         * while the line count is still above maxLins. Empty text returns early because there is
         * nothing to cut.
         */
        private  void deleteExtra(){
            String temp = getText().toString();
            if(TextUtils.isEmpty(temp)){
                return ;
            }
            // 删除到合适的内容
            temp = temp.substring(0,temp.length() - 1);
            setText(temp);
            // Moves the cursor to the end of the trimmed text.
            setSelection(getText().length());
        }
    }
}
