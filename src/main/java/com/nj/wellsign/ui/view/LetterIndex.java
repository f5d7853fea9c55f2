/*
 * Group-header decoration that takes its header tags from letterList and sets a fixed header
 * height, left padding, dark grey text and a light grey background.
 */
package com.nj.wellsign.ui.view;

import android.content.Context;
import android.graphics.Color;

import com.othershe.groupindexlib.decoration.GroupHeaderItemDecoration;

import java.util.List;

public class LetterIndex extends GroupHeaderItemDecoration {
    public LetterIndex(Context context, List<String> letterList) {
        super(context);
        setTags(letterList);

        setGroupHeaderHeight(19);
        setGroupHeaderLeftPadding(16);
        setGroupHeaderTextColor("#333333");
        setGroupHeaderColor(Color.argb(255,247,247,247));
    }
}
