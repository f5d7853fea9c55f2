package com.nj.wellsign.listener;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.nj.wellsign.model.file.BaseFile;

/** The actions of a home file row: a tap on the row, and its swipe menu's delete and more. */
public interface FileActionListener {
    void onItemClick(EasySwipeMenuLayout swipeLayout, int position, BaseFile file);

    void onDelete(EasySwipeMenuLayout swipeLayout, int position, BaseFile file);

    void onMore(EasySwipeMenuLayout swipeLayout, int position, BaseFile file);
}
