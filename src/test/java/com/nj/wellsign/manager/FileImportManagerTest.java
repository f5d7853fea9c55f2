/*
 * Checks FileImportManager's import records. The first test saves an import through the singleton
 * and waits for its callback while pumping the main looper. It then looks the record up by
 * localSearchId, changes its result and reads it back through uploadFile. The second test uses a
 * separate instance to show that checkImported answers per remote address and user.
 */
package com.nj.wellsign.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.callback.SaveCallback;
import com.nj.wellsign.model.file.FileImport;
import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Import records are pinned on the device and found again by their localSearchId. */
@RunWith(RobolectricTestRunner.class)
public class FileImportManagerTest {

    /**
     * Alternates idling the main looper with 25 ms waits, up to 200 rounds or about five seconds,
     * so a callback posted to the main thread can run. It fails if the latch has not reached zero
     * by then.
     */
    private static void await(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 200 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(25, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, latch.getCount());
    }

    @Test
    public void savedImportIsFoundAgainWithItsState() throws Exception {
        FileImportManager manager = FileImportManager.getInstance();
        FileImport file = new FileImport();
        file.setFileName("contract");
        file.setFileResult(FileImport.UPLOAD);
        file.setLocalSearchId("abc123");
        CountDownLatch saved = new CountDownLatch(1);
        // onSuccess releases the latch. onFailure does nothing, so a failed save shows up as
        // await's failed count check.
        manager.addFileImport(file, new ImportCallback() {
            @Override
            public void onSuccess() {
                saved.countDown();
            }

            @Override
            public void onFailure() {
            }
        });
        await(saved);

        ParseObject record = manager.findByLocalSearchId("abc123");
        assertEquals("contract", record.getString("fileName"));
        // The stored localUrl must equal whatever the FileImport reports, though the test never
        // set one.
        assertEquals(file.getLocalUrl(), record.getString("localUrl"));
        // An unknown id yields null.
        assertNull(manager.findByLocalSearchId("other"));

        manager.updateResult(FileImport.FAILED, "abc123");
        AtomicInteger state = new AtomicInteger(-1);
        // The assertion follows this call directly, so it expects onResult to have run before
        // uploadFile returns; otherwise state stays at -1.
        manager.uploadFile(file, new SaveCallback() {
            @Override
            public void onResult(int result) {
                state.set(result);
            }

            @Override
            public void onFailure() {
            }
        });
        // uploadFile reports the FAILED result that updateResult wrote just before.
        assertEquals(FileImport.FAILED, state.get());
    }

    @Test
    public void anImportIsCountedOncePerUser() {
        // This test builds its own instance with new instead of using getInstance.
        FileImportManager manager = new FileImportManager();
        boolean[] imported = new boolean[1];
        // The answer is kept in a one-element array because a Java lambda cannot assign a local
        // variable. Each assert reads it right after the call, so the answer must arrive
        // synchronously.
        manager.checkImported("oss/a.pdf", "u1", isImported -> imported[0] = isImported);
        assertFalse(imported[0]);
        manager.saveImportRecord("oss/a.pdf", "u1", "a");
        manager.checkImported("oss/a.pdf", "u1", isImported -> imported[0] = isImported);
        assertTrue(imported[0]);
        // The same address checked for u2 is not imported, so records count per user.
        manager.checkImported("oss/a.pdf", "u2", isImported -> imported[0] = isImported);
        assertFalse(imported[0]);
    }
}
