/*
 * Runs DownloadTask as a thread against a MockWebServer that serves a body and then a 404,
 * recording what its listener reports. The first run must end with code 200, a last progress of
 * 100 and the body written to the target. The second must report an error, never a finish code,
 * and leave no file at its target.
 */
package com.nj.wellsign.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The update package download of the older main screen: the file lands at its path, a failure leaves none. */
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Starts the task and joins for up to 10 seconds; a task still running then is returned
     * anyway, and the checks read whatever the listener stored so far.
     */
    private static DownloadTask run(String target, String url, AtomicInteger finishedCode,
                                    AtomicInteger lastProgress, AtomicReference<String> error) throws InterruptedException {
        DownloadTask task = new DownloadTask(target, url);
        task.setListener(new DownloadTask.DownloadListener() {
            @Override
            public void onProgress(int progress, String url, String targetFile) {
                // Only the latest value is kept, so the test sees the final progress.
                lastProgress.set(progress);
            }

            @Override
            public void onFinished(int code, String url, String targetFile) {
                finishedCode.set(code);
            }

            @Override
            public void onError(String reason, String url) {
                error.set(reason);
            }
        });
        task.start();
        task.join(10000);
        return task;
    }

    @Test
    public void downloadsToTheTargetAndReportsTheEnd_orReportsAFailureAndLeavesNoFile() throws Exception {
        MockWebServer server = new MockWebServer();
        // Answers are served in queue order: the first run gets the body, the second the 404.
        server.enqueue(new MockResponse().setBody("apk-bytes"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            // The test never creates the Download subfolder, yet reading the target below needs
            // the file there.
            File target = new File(folder.getRoot(), "Download/haoqian.apk");
            AtomicInteger code = new AtomicInteger();
            // Starts at -1 so a listener that never reports progress fails the check for 100.
            AtomicInteger progress = new AtomicInteger(-1);
            AtomicReference<String> error = new AtomicReference<>();
            run(target.getPath(), server.url("/app.apk").toString(), code, progress, error);
            assertEquals(200, code.get());
            assertEquals(100, progress.get());
            assertEquals("apk-bytes", new String(Files.readAllBytes(target.toPath()), "UTF-8"));

            File missing = new File(folder.getRoot(), "other.apk");
            AtomicInteger code2 = new AtomicInteger();
            AtomicReference<String> error2 = new AtomicReference<>();
            run(missing.getPath(), server.url("/gone.apk").toString(), code2, new AtomicInteger(), error2);
            assertNotNull(error2.get());
            // 0 is the AtomicInteger default, so onFinished was never called.
            assertEquals(0, code2.get());
            // A failed download must leave no partial file at its target.
            assertFalse(missing.exists());
        } finally {
            server.shutdown();
        }
    }
}
