/*
 * Toolbar that inflates a fixed title-bar layout into itself and fills it from XML attributes:
 * icons for the left, right and extra buttons, title text, left and right texts, and a text
 * colour. A button without an icon and a text without a string are hidden. After construction,
 * callers change title, icons, texts and click listeners through the setters, which act on the
 * views found once in initViews. findCachedView memoises lookups by id in a SparseArray that is
 * never cleared.
 */
package com.nj.wellsign.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.wellsign.R;

public class TitleBar extends Toolbar {

    private View rootView;
    //左右两个View
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    //用于其他额外View添加的View
    private LinearLayout centerLayout;
    //标题文本
    private TextView titleView;

    public Button rightButton;
    public Button leftButton;
    //额外的图标Button
    private Button extraButton;

    public TextView leftText;
    public TextView rightText;


    private SparseArray<View> viewCache;


    public TitleBar(Context context) {
        this(context, null);

    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first, because the code below uses the buttons and text views it assigns.
     * The one-argument constructor passes null attrs, and obtainStyledAttributes still returns
     * defaults in that case.
     */
    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();

        // These insets are in pixels.
        this.setContentInsetsRelative(10, 10);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.toolbar);

        Drawable leftButtonIcon = ta.getDrawable(R.styleable.toolbar_leftButtonIcon);
        Drawable rightButtonIcon = ta.getDrawable(R.styleable.toolbar_rightButtonIcon);
        Drawable extraButtonIcon = ta.getDrawable(R.styleable.toolbar_extraButtonIcon);
        String title = ta.getString(R.styleable.toolbar_titleBarText);

        String leftText = ta.getString(R.styleable.toolbar_leftButtonText);
        String rightText = ta.getString(R.styleable.toolbar_rightButtonText);
        // The colour, black by default, is applied only to rightText below, not to the title.
        int titleColor = ta.getColor(R.styleable.toolbar_titleBarColor, Color.parseColor("#000000"));

        //图标
        if (leftButtonIcon != null) {
            leftButton.setBackground(leftButtonIcon);
        } else {
            leftButton.setVisibility(GONE);
        }
        if (rightButtonIcon != null) {
            rightButton.setBackground(rightButtonIcon);
        } else {
            rightButton.setVisibility(GONE);
        }
        if (extraButtonIcon != null) {
            extraButton.setBackground(extraButtonIcon);
        } else {
            extraButton.setVisibility(GONE);
        }

        //title
        if (title != null) {
            titleView.setText(title);
        }

        //左右两个文本
        if (leftText != null) {
            this.leftText.setVisibility(VISIBLE);
        } else {
            this.leftText.setVisibility(GONE);
        }
        if (rightText != null) {
            this.rightText.setVisibility(VISIBLE);
        } else {
            this.rightText.setVisibility(GONE);
        }
        this.rightText.getTextColors();//默认色
        this.rightText.setTextColor(titleColor);
        if (this.leftText.getVisibility() == VISIBLE) {
            this.leftText.setText(leftText);
        }
        if (this.rightText.getVisibility() == VISIBLE) {
            this.rightText.setText(rightText);
        }

        ta.recycle();

    }

    private void initViews() {
        // Inflated with a null parent, so the layout's root params are dropped. They are replaced
        // by the MATCH_PARENT by WRAP_CONTENT, horizontally centred params passed to addView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_title_bar, null);
        leftLayout = rootView.findViewById(R.id.left_layout);
        rightLayout = rootView.findViewById(R.id.right_layout);
        centerLayout = rootView.findViewById(R.id.includLayout);

        leftButton = rootView.findViewById(R.id.left_icon);
        rightButton = rootView.findViewById(R.id.right_icon);
        extraButton = rootView.findViewById(R.id.extra_icon1);
        titleView = rootView.findViewById(R.id.title_text);


        leftText=rootView.findViewById(R.id.left_text_id);
        rightText=rootView.findViewById(R.id.right_text_id);

        this.addView(rootView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

        viewCache = new SparseArray<>();
    }

    /**
     * On a miss, searches the whole toolbar tree. A null result is stored as null, so missing ids
     * are searched again on each call. Because of the unchecked cast, a wrong T fails with
     * ClassCastException at the caller's assignment. A cached view keeps being returned even after
     * it is removed.
     */
    public <T extends View> T findCachedView(int id) {
        // 从缓存中找
        View v = viewCache.get(id);
        if (v == null) {
            // 找不到，查找并放入缓存中
            v = this.findViewById(id);
            viewCache.put(id, v);
        }
        return (T) v;
    }

    /**
     * The listener goes on the whole left container, not on leftButton.
     */
    public void setLeftViewClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightViewClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setCenterViewClickListener(View.OnClickListener listener) {
        centerLayout.setOnClickListener(listener);
    }

    /**
     * Unlike setTitleSize, this also resizes both side texts, which are used without a null check.
     */
    public void setTitleTextSize(float size) {
        if (titleView != null) {
            titleView.setTextSize(size);
        }
        leftText.setTextSize(size);
        rightText.setTextSize(size);
    }

    public void setTitleContent(String content) {
        if (titleView != null) {
            titleView.setText(content);
        }
    }

    public void setTitleSize(float size) {
        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }

    /**
     * Sets the icon as the button's background, but does not make the button visible if the
     * constructor hid it for lack of an icon attribute.
     */
    public void setLeftButtonIcon(int iconId) {
        if (leftButton != null) {
            leftButton.setBackground(getResources().getDrawable(iconId));
        }
    }

    public void setRightButtonIcon(int iconId) {
        if (rightButton != null) {
            rightButton.setBackground(getResources().getDrawable(iconId));
        }
    }

    public void setRightIconClickListener(View.OnClickListener listener) {
        if (rightButton != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    public void setLeftAndRigthSize( float size ) {
        leftText.setTextSize(size);
        rightText.setTextSize(size);
    }

    /**
     * Shows the text even if the constructor hid it for lack of a rightButtonText attribute.
     */
    public void setRightText(CharSequence txt) {
        if (rightText != null) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(txt);
        }
    }

    /**
     * Also forces the text visible, then uses the drawable as its background.
     */
    public void setRightTextBackground(int iconId) {
        if (rightText != null) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setBackground(getResources().getDrawable(iconId));
        }
    }

    public void setRightTextClickListener(OnClickListener listener) {
        if (rightText != null) {
            rightText.setOnClickListener(listener);
        }
    }

}
