package com.nj.wellsign.ui.activity.start;

import static org.junit.Assert.assertEquals;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older start screen goes no further without the PDF SDK's licence. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void withoutTheSdkLicenceTheStartScreenCloses() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals(true, start.isFinishing());
        assertEquals("foxit授权失败", ShadowToast.getTextOfLatestToast());
    }
}
