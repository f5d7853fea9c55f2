package com.nj.wellsign.core.utils.ov;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin, so names can be sorted and grouped by initial letter.
 */
public class CharacterParseUtil {

    private static final CharacterParseUtil INSTANCE = new CharacterParseUtil();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParseUtil() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParseUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The pinyin of every Chinese character of text (its first reading), other characters as they
     * are: "张三abc" gives "zhangsanabc". Null gives "".
     */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder spelling = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                // the format above is a valid combination
            }
            spelling.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return spelling.toString();
    }
}
