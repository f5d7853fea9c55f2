package com.nj.wellsign.utils;

import com.nj.wellsign.core.utils.ov.CharacterParseUtil;

/** The older screens' name for the app's pinyin speller ({@link CharacterParseUtil}), for sorting names by their first letter. */
public final class PinyinUtils {
    private static final PinyinUtils INSTANCE = new PinyinUtils();

    private PinyinUtils() {
    }

    public static PinyinUtils getInstance() {
        return INSTANCE;
    }

    public String getPinyin(String text) {
        return text == null ? "" : CharacterParseUtil.getInstance().getSelling(text.trim());
    }
}
