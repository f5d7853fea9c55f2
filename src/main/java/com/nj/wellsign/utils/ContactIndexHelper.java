package com.nj.wellsign.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.othershe.groupindexlib.bean.BaseItem;
import com.othershe.groupindexlib.decoration.GroupHeaderItemDecoration;
import com.othershe.groupindexlib.helper.SortHelper;
import com.othershe.groupindexlib.weiget.SideBar;

import java.util.List;

/** The letter index of the older contact lists: groups and headers on the list, letters on the side bar. */
public final class ContactIndexHelper {

    private ContactIndexHelper() {
    }

    /**
     * Sorts the list by its index letters, puts one group header on the list per letter (replacing
     * the previous ones) and lets a touch on the side bar scroll to that letter's first item.
     */
    public static <T extends BaseItem> void setupIndex(Context context, final RecyclerView recyclerView, SideBar sideBar,
                                                       SortHelper<T> sortHelper, final List<T> list) {
        sortHelper.sortList(list);
        List<String> tags = sortHelper.getTags(list);
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (recyclerView.getItemDecorationAt(i) instanceof GroupHeaderItemDecoration) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        recyclerView.addItemDecoration(new GroupHeaderItemDecoration(context).setTags(tagsOf(list)));
        sideBar.setIndexes(tags);
        sideBar.setIndexChangeListener(new SideBar.indexChangeListener() {
            @Override
            public void indexChanged(String tag) {
                for (int i = 0; i < list.size(); i++) {
                    if (tag.equals(list.get(i).getTag())) {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) manager).scrollToPositionWithOffset(i, 0);
                        } else {
                            recyclerView.scrollToPosition(i);
                        }
                        return;
                    }
                }
            }
        });
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** One tag per item, in list order (the decoration reads the tag of each position). */
    private static <T extends BaseItem> List<String> tagsOf(List<T> list) {
        List<String> tags = new java.util.ArrayList<>();
        for (T item : list) {
            tags.add(item.getTag());
        }
        return tags;
    }
}
