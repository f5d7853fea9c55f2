package com.nj.wellsign.utils;

import android.icu.text.Transliterator;

/** Spells Chinese text in Latin letters (pinyin without tones), for sorting names by their first letter. */
public final class PinyinUtils {
    private static PinyinUtils instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    private PinyinUtils() {
    }

    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    public String getPinyin(String text) {
        return text == null ? "" : toLatin.transliterate(text.trim());
    }
}
