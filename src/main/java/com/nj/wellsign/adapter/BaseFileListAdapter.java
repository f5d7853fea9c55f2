/*
 * Base for multi-item file list adapters. It holds the selection callback, the edit-mode flag, the
 * checkbox listener and the file-action listener, which subclasses read when they bind rows. The
 * setters only store what they are given.
 */
package com.nj.wellsign.adapter;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nj.wellsign.listener.FileActionListener;
import com.nj.wellsign.listener.FileSelectCallback;

import java.util.List;

public abstract class BaseFileListAdapter<T extends MultiItemEntity,K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    protected FileSelectCallback selectListener;
    /**
     * Starts false, so rows bind in normal mode until setEditMode(true) is called.
     */
    protected boolean editMode = false;
    protected CompoundButton.OnCheckedChangeListener checkListener;
    protected FileActionListener actionListener;


    public BaseFileListAdapter(List<T> files) {
        super(files);
    }

    public void setSelectListener(FileSelectCallback listener) {
        this.selectListener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh rebinds the rows already on screen; without it they would keep the old
        // mode until scrolled off and rebound.
        notifyDataSetChanged();
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setActionListener(FileActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
