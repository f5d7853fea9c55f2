// Stands in for GroupIndexLib (com.othershe.groupindexlib, grouped index list): SortHelper.
package com.othershe.groupindexlib.helper;

import android.icu.text.Transliterator;

import com.othershe.groupindexlib.bean.BaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Sorts items into index groups: each item's tag is the first letter (A-Z) of its sort field, Chinese
 * characters read as their pinyin; anything else goes under "#", which sorts last.
 */
public abstract class SortHelper<T extends BaseItem> {
    private static Transliterator toLatin;

    /** The text an item is indexed by. */
    public abstract String sortField(T entity);

    /** Sets each item's tag and sorts the list in place by tag, then by the sort field's spelling. */
    public void sortList(List<T> list) {
        if (list == null) {
            return;
        }
        for (T item : list) {
            String spelled = spell(sortField(item));
            item.setTag(tagOf(spelled));
        }
        Collections.sort(list, (a, b) -> {
            boolean aOther = "#".equals(a.getTag());
            boolean bOther = "#".equals(b.getTag());
            if (aOther != bOther) {
                return aOther ? 1 : -1;
            }
            return spell(sortField(a)).compareTo(spell(sortField(b)));
        });
    }

    /** The distinct tags of a sorted list, in order. */
    public List<String> getTags(List<T> list) {
        List<String> tags = new ArrayList<>();
        if (list == null) {
            return tags;
        }
        for (T item : list) {
            String tag = item.getTag();
            if (tag != null && !tags.contains(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }

    private static String tagOf(String spelled) {
        if (!spelled.isEmpty()) {
            char first = spelled.charAt(0);
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }

    private static synchronized String spell(String text) {
        if (text == null) {
            return "";
        }
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin.transliterate(text.trim()).toUpperCase(Locale.ROOT);
    }
}
