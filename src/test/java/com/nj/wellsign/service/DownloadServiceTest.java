/*
 * Checks that DownloadService holds a broadcast receiver for "upload.convert.officefile" only
 * between its create and destroy. It also checks that FileTransferUtils.uploadFile reports failure
 * for a path with no file behind it. The receiver check asks the application's shadow, so no
 * broadcast is sent.
 */
package com.nj.wellsign.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nj.wellsign.utils.FileTransferUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.atomic.AtomicBoolean;

/** The upload service listens for converted office files while it lives; a file that is gone is not uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * True while a registered receiver matches an intent carrying only this action; the same query
     * before and after destroy tells both states apart.
     */
    private static boolean listening() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent("upload.convert.officefile"));
    }

    @Test
    public void listensForConvertedFilesFromCreateToDestroy() {
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create();
        assertTrue(listening());
        controller.destroy();
        assertEquals(false, listening());
    }

    @Test
    public void missingFileAnswersUploadFailed() throws Exception {
        // The flag sits in a final holder for the anonymous callback; the assert right after the
        // call needs the failure reported before uploadFile returns.
        AtomicBoolean failed = new AtomicBoolean();
        FileTransferUtils.uploadFile("/no/such/file.pdf", new FileTransferUtils.UploadCallback() {
            @Override
            public void onUploadSuccess(String filePath, String fileUrl) {
            }

            @Override
            public void onUploadFailed() {
                failed.set(true);
            }
        });
        assertTrue(failed.get());
    }
}
