/*
 * Checks that opening a team member's file under Robolectric always gives the PDF view a read-only
 * permission, whatever the global Constant.readerPermission holds. The test first fills that
 * global with the wider READWRITE/EDIT pair. It then builds the launch intent through the
 * activity's own start helper. Finally it reads the permission off the view once the main looper
 * has drained.
 */
package com.nj.wellsign.features.main.directory.ov

import android.os.Looper
import androidx.test.core.app.ActivityScenario
import com.nj.wellsign.R
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TeamMemberFileReaderActivityTest {

    /** A member's file opens read-only, also after a draft reader left its READWRITE/EDIT permission. */
    @Test
    fun aMembersFileOpensReadOnlyAfterADraftReader() {
        // Seeding the process-wide permission first means the assertions below can only pass if
        // the activity sets its own permission rather than reading this one.
        Constant.readerPermission = ReaderPermission(WSPublicConst.VerifyMOD.READWRITE, WSPublicConst.HqFormMOD.EDIT)
        TeamMemberFileReaderActivity.start("file1")
        // start() is called outside any activity, so Robolectric's shadow application records the
        // intent it fires. Taking that intent back lets launch() open the activity with the file1
        // request intact.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ActivityScenario.launch<TeamMemberFileReaderActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { activity ->
                val permission = activity.findViewById<WSPDFView>(R.id.pdfView)!!.readerPermission
                // Both halves must differ from the seeded pair: verify mode drops from READWRITE
                // to READONLY, and form mode from EDIT to FILL.
                assertEquals(WSPublicConst.VerifyMOD.READONLY, permission.verifyMOD)
                assertEquals(WSPublicConst.HqFormMOD.FILL, permission.hqFormMOD)
            }
        }
    }
}
