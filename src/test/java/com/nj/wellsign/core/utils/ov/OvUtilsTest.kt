/*
 * Exercises the validators and converters under the ov package: identity-number checks, removal of
 * file-name special characters, a 32-character digest, spelling of Chinese text, and the
 * sensitive-word filter, which is built from the Robolectric application.
 */
package com.nj.wellsign.core.utils.ov

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OvUtilsTest {

    @Test
    fun identityNumbersNeedTheirCheckCharacterAndARealBirthDate() {
        assertTrue(IDValidator.isIdNoValid("11010519491231002X"))
        // The check character X is accepted in either case.
        assertTrue(IDValidator.isIdNoValid("11010519491231002x"))
        // Changing only the check character makes the number fail.
        assertFalse(IDValidator.isIdNoValid("110105194912310021"))
        // The birth date here reads 19490230, a day February doesn't have, so the number fails.
        assertFalse(IDValidator.isIdNoValid("110105194902300026"))
        // The 15-digit form is accepted, while 14 digits are not.
        assertTrue(IDValidator.isIdNoValid("110105491231002"))
        assertFalse(IDValidator.isIdNoValid("11010549123100"))
    }

    @Test
    fun fileNamesLoseTheSpecialCharactersTheyMayNotHold() {
        assertTrue(StringUtil.containSpecialCharacters("合同:v2?.pdf"))
        // The colon and question mark are dropped, while the space and dot stay.
        assertEquals("合同v2.pdf", StringUtil.deleteSpecialCharacters("合同:v2?.pdf"))
        assertFalse(StringUtil.containSpecialCharacters("合同 v2.pdf"))
    }

    @Test
    fun digestsSpellingAndSensitiveWords() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.md5Decode32("123456"))
        // Chinese characters become their spelling and ASCII passes through unchanged.
        assertEquals("zhangsanabc", CharacterParseUtil.getInstance().getSelling("张三abc"))
        val filter = SensitiveWordsFilterUtils.getInstance(RuntimeEnvironment.getApplication())
        // A listed word is wrapped in <mgc> tags, and text with none comes back as it was.
        assertEquals("小<mgc>赌博</mgc>王", filter.filter_jk_info("小赌博王"))
        assertEquals("小明", filter.filter_jk_info("小明"))
    }
}
