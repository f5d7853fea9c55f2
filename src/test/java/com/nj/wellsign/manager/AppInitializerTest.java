/*
 * Checks AppInitializer's received-file queries against ParseObject records pinned in the local
 * datastore. After init, signed-in user u1 is set on AppContext and three records are pinned.
 * queryPage(1) must return only u1's record that is not marked deleted, with a local path under
 * that user's received directory. The same test then writes and reads an upload state by remote
 * address. The After method clears the user, so other tests start signed out.
 */
package com.nj.wellsign.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.file.FileReceived;
import com.parse.ParseObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The received list is read from the device's records of the signed-in user, a file found by its address. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @After
    public void signOut() {
        // Resets the static user set by the test.
        AppContext.userInfo = null;
    }

    /**
     * Pins one record of class CLASS_RECEIVE for uid with signState fixed at 1; pin keeps it in
     * the local datastore.
     */
    private static void received(String uid, String name, String remoteUrl, boolean deleted) throws Exception {
        ParseObject object = new ParseObject(AppInitializer.CLASS_RECEIVE);
        object.put("userID", uid);
        object.put("fileName", name);
        object.put("remoteUrl", remoteUrl);
        object.put("signState", "1");
        object.put("isDeleted", deleted);
        object.pin();
    }

    @Test
    public void receivedPageHoldsTheUsersFilesInTheirDirectory() throws Exception {
        // init runs before any record is pinned or the user is set.
        AppInitializer.init();
        UserInfo user = new UserInfo("user", "13800000000");
        user.setUid("u1");
        AppContext.userInfo = user;
        // Of the three records, the second is deleted and the third belongs to u2, so only
        // contract should come back.
        received("u1", "contract", "oss/contract.pdf", false);
        received("u1", "gone", "oss/gone.pdf", true);
        received("u2", "other", "oss/other.pdf", false);

        List<FileReceived> page = AppInitializer.getInstance().queryPage(1);

        assertEquals(1, page.size());
        assertEquals("contract", page.get(0).getFileName());
        assertTrue(page.get(0).getLocalUrl().startsWith(AppContext.rootDir));
        // The local path is the user's received directory, a slash, and contract.pdf: the file
        // name plus the pdf extension that the remote address also carries.
        assertEquals(user.getReceivedDir() + "/contract.pdf", page.get(0).getLocalUrl());

        AppInitializer.getInstance().updateUploadState("oss/contract.pdf", 4);
        assertEquals(4, AppInitializer.getInstance().getUploadStatus("oss/contract.pdf"));
        // An address with no stored state reads as 0.
        assertEquals(0, AppInitializer.getInstance().getUploadStatus("oss/other-unknown.pdf"));
    }
}
