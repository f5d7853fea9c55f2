/*
 * Feeds a ViewPager a list of prebuilt page views and, when given, handwriting views matched to
 * them by index, so destroying a page also frees that page's bitmaps. instantiateItem adds the
 * view for a position and returns the view itself as the key, which isViewFromObject compares by
 * identity. getItemPosition answers POSITION_NONE, so notifyDataSetChanged makes the pager rebuild
 * its pages. clear frees every bitmap and drops both lists, leaving the count at 0.
 */
package com.nj.wellsign.young.wellsignsdk.viewpager;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.quill.jtar.data.Book;

import java.util.ArrayList;

/**
 * ViewPagerAdapter ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> listViews;
    /**
     * Indexed like listViews: entry i is the handwriting view for page i, and destroyItem relies
     * on this pairing.
     */
    private ArrayList<HandWriterView> listHandWriterViews;// 对应每一页的手写板
    private int size;// 页数
    private Book book;

    public ViewPagerAdapter(ArrayList<View> list) {
        listViews = list;
        size = list == null ? 0 : list.size();
    }

    /**
     * Only this constructor sets the handwriting list; with the one-argument constructor
     * destroyItem returns at once and leaves pages in the container.
     */
    public ViewPagerAdapter(ArrayList<View> list, Book book, ArrayList<HandWriterView> handlist) {
        listViews = list;
        size = list == null ? 0 : list.size();
        this.book = book;
        listHandWriterViews = handlist;
    }

    /**
     * Replaces only the page views; the handwriting list is left as it was, so the two lists must
     * still line up by index.
     */
    public void setListViews(ArrayList<View> list) {
        listViews = list;
        size = list == null ? 0 : list.size();
    }

    // 初始化position位置的界面
    @Override
    public Object instantiateItem(View container, int position) {
        // The add runs before the null checks, so a null list or a bad position throws here and is
        // caught; the view is inserted at child index 0, not at its page position.
        try {
            ((ViewPager) container).addView(listViews.get(position), 0);
        } catch (Exception e) {
            e.getMessage();
        }
        if (listViews == null) {
            return null;
        }
        if (listViews.size() == 0) {
            return null;
        }
        try {
            return listViews.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clear() {
        // When there are no handwriting views, both lists are dropped without recycling anything,
        // and the pager is told.
        if (null == listHandWriterViews || listHandWriterViews.size() == 0) {
            listHandWriterViews = null;
            listViews = null;
            notifyDataSetChanged();
            return;
        }
        Page page;
        HandWriterView tmpHandWriterView;
        for (int i = 0; i < listHandWriterViews.size(); i++) {
            tmpHandWriterView = listHandWriterViews.get(i);
            if (tmpHandWriterView != null) {
                page = tmpHandWriterView.getPage();
                // The chain of null checks skips a page without a PDF background or initial bitmap
                // instead of throwing partway through the loop.
                if (page != null && page.getPDFBackground() != null && page.getPDFBackground().getInitBitmap() != null) {
                    page.getPDFBackground().recycleInitBitmap();
                }
                // The isRecycled check keeps a bitmap that destroyItem already freed from being
                // freed a second time.
                if (tmpHandWriterView.bitmap != null && !tmpHandWriterView.bitmap.isRecycled()) {
                    tmpHandWriterView.recycleBitmap();
                }
            }
        }
        // 回收之后，清除所有
        // The lists are emptied and both fields nulled before notifying, so the pager finds
        // getCount at 0 and instantiates no page again.
        listViews.clear();
        listHandWriterViews.clear();
        listHandWriterViews = null;
        listViews = null;
        notifyDataSetChanged();
    }

    // 销毁position位置的界面
    @Override
    public void destroyItem(View container, int position, Object object) {
        try {
            if (listHandWriterViews == null || listHandWriterViews.size() == 0) {
                return;
            }
            // A failure here, such as a position past the end of either list, is caught and
            // printed, and the page view is then not removed.
            HandWriterView mHandWriterView = listHandWriterViews.get(position);
            Page page = mHandWriterView.getPage();
            if (page != null && page.getPDFBackground() != null && page.getPDFBackground().getInitBitmap() != null) {
                page.getPDFBackground().recycleInitBitmap();
            }
            if (mHandWriterView.bitmap != null && !mHandWriterView.bitmap.isRecycled()) {
                mHandWriterView.recycleBitmap();// 释放所有
            }
            ((ViewPager) container).removeView(listViews.get(position));
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishUpdate(View container) {
        // Called after each batch of page changes; it only passes the adapter's class and the
        // container to a tracking call and does not call the default finishUpdate.
        TrackInstrument.trackViewOnClick(this.getClass(), container);
    }

    @Override
    public int getCount() {
        if (listViews == null) {
            return 0;
        } else {
            return listViews.size();
        }
    }

    // 为了刷新数据源用，如果返回的是POSITION_NONE，则注册的dataSetobserver会去调用该函数
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every object makes the pager destroy and re-create each page after
        // notifyDataSetChanged instead of keeping the existing views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Keys are the page views themselves, as instantiateItem returns them, so comparing by
        // identity is enough.
        return arg0 == arg1;
    }

}
