// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): ClassicsFooter.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The plain load-more footer: a spinner and a title line whose text follows the state. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    protected String mTextPulling = "上拉加载更多";
    protected String mTextRelease = "释放立即加载";
    protected String mTextLoading = "正在加载...";
    protected String mTextFinish = "加载完成";
    /**
     * This text is never shown in this stub, because LoadFinish always shows mTextFinish, unlike
     * the library's ClassicsFooter, which shows the failed text when loading ends without success.
     */
    protected String mTextFailed = "加载失败";
    protected String mTextNothing = "没有更多数据了";

    protected TextView mTitleText;
    protected ProgressBar mProgressView;
    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(16);
        setPadding(0, padding, 0, padding);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        int size = dp(20);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = dp(8);
        addView(mProgressView, progressParams);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitleText.setText(mTextPulling);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Size of the spinner in dp; 0 hides it. */
    public ClassicsFooter setDrawableSize(float size) {
        LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
        params.width = params.height = dp(size);
        params.rightMargin = size == 0 ? 0 : dp(8);
        mProgressView.setLayoutParams(params);
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            mProgressView.setVisibility(GONE);
            mTitleText.setText(mTextNothing);
            return;
        }
        switch (newState) {
            case ReleaseToLoad:
                mTitleText.setText(mTextRelease);
                mProgressView.setVisibility(GONE);
                break;
            case Loading:
                mTitleText.setText(mTextLoading);
                mProgressView.setVisibility(VISIBLE);
                break;
            case LoadFinish:
                mTitleText.setText(mTextFinish);
                mProgressView.setVisibility(GONE);
                break;
            default:
                mTitleText.setText(mTextPulling);
                mProgressView.setVisibility(GONE);
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mProgressView.setVisibility(GONE);
            mTitleText.setText(noMoreData ? mTextNothing : mTextPulling);
        }
        return true;
    }
}
