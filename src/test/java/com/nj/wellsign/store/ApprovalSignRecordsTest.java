/*
 * Pins flowSignData records straight into the Parse local datastore and reads them back through
 * LocalUserStore.fetchSignRecords, which answers through a callback. fetch turns that callback
 * into a plain return by waiting on a latch while draining the main looper. The test then clears
 * one workflow and checks that only that workflow's records and files go.
 */
package com.nj.wellsign.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The signatures that an approval hands to its reader come from the pinned records of its workflow; clearing forgets them. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalSignRecordsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fails unless the callback has run within 200 rounds of looper draining and 25 ms waits,
     * about 5 s.
     */
    private static List<Map<String, String>> fetch(long workflowId, List<String> fileIds) throws InterruptedException {
        List<Map<String, String>> result = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        LocalUserStore.fetchSignRecords(workflowId, fileIds, signPaths -> {
            result.addAll(signPaths);
            done.countDown();
        });
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(25, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, done.getCount());
        return result;
    }

    @Test
    public void aWorkflowsSignaturesAreFoundPerFileAndCleared() throws Exception {
        // A real file, since clearing must delete it; TemporaryFolder removes whatever is left
        // after the test.
        File signature = folder.newFile("u1.sign");
        ParseObject record = new ParseObject("flowSignData");
        record.put("flowId", "7");
        record.put("fileObjectId", "f1");
        record.put("userId", "u1");
        record.put("localPath", signature.getPath());
        record.pin();
        // The same file id under flow "8"; fetch(7, ...) must not return it and clearing 7 must
        // not touch it.
        ParseObject other = new ParseObject("flowSignData");
        other.put("flowId", "8");
        other.put("fileObjectId", "f1");
        other.put("userId", "u2");
        other.put("localPath", folder.newFile("u2.sign").getPath());
        other.pin();

        // One map per requested file id, in request order: f1 gives u1's signature path, and f2,
        // which has no record, gives an empty map.
        assertEquals(Arrays.asList(Collections.singletonMap("u1", signature.getPath()), Collections.emptyMap()),
                fetch(7, Arrays.asList("f1", "f2")));

        LocalUserStore.clearWorkflowCache(7);
        assertFalse(signature.exists());
        assertEquals(Collections.singletonList(Collections.emptyMap()), fetch(7, Collections.singletonList("f1")));
        // Flow 8's record survives with its single user entry.
        assertEquals(1, fetch(8, Collections.singletonList("f1")).get(0).size());
    }
}
