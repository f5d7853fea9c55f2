/*
 * Tests FileTransferUtils' OSS upload and download with OSSClient replaced by a Robolectric
 * shadow, so no network is used. The upload test expects the URL handed to onSuccess to contain
 * the FileImport's UUID. The download test expects 100% and success on the main thread with the 20
 * KB object written locally. It expects only a failure for an unknown key. Both tests poll the
 * main looper because callbacks may be posted there; the shadow's static fields are shared by
 * every test in the run.
 */
package com.nj.wellsign.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.nj.wellsign.callback.ProgressListener;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.model.file.FileImport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An imported file's first upload: its callers (我导入的, the signing screen) know their upload's answer by the file's UUID.
 * A home list row's download answers where the row updates its views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileTransferUtilsTest.StoredObjects.class)
public class FileTransferUtilsTest {

    /**
     * The bucket: every put is stored and counted in puts (an asynchronous one answers at once and keeps the access it
     * asks for in acl); a get answers the one object (20 KB), any other key is missing.
     */
    @Implements(OSSClient.class)
    public static class StoredObjects {
        /**
         * Matches the first download call's key; the gone.pdf key differs only in its file name
         * and so gets NoSuchKey.
         */
        static final String KEY = "example/file/20240101/row/contract.pdf";
        /**
         * Raw x-oss-object-acl value from the last asynchronous put; null when that request set no
         * such header.
         */
        public static Object acl;
        /**
         * Static and never reset, so it counts puts across all tests in the run.
         */
        public static int puts;

        @Implementation
        protected PutObjectResult putObject(PutObjectRequest request) {
            puts++;
            return new PutObjectResult();
        }

        @Implementation
        protected OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
            acl = request.getMetadata().getRawMetadata().get("x-oss-object-acl");
            // The callback runs on the calling thread before the method returns, and the returned
            // task is null.
            callback.onSuccess(request, putObject(request));
            return null;
        }

        @Implementation
        protected GetObjectResult getObject(GetObjectRequest request) throws ServiceException {
            if (!KEY.equals(request.getObjectKey())) {
                // Status 404 with code NoSuchKey, as OSS reports an absent key.
                throw new ServiceException(404, "The specified key does not exist.", "NoSuchKey", "", "", "");
            }
            GetObjectResult result = new GetObjectResult();
            // 20480 zero bytes, so the downloaded file's length can be checked exactly.
            result.setContentLength(20480);
            result.setObjectContent(new ByteArrayInputStream(new byte[20480]));
            return result;
        }
    }

    @Test
    public void anImportIsStoredUnderItsUuid() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.pdf");
        // Only a PDF header; the shadow never reads the body.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        FileImport file = new FileImport();
        file.setLocalUrl(pdf.getPath());
        String[] stored = new String[1];
        FileTransferUtils.uploadToOss(RuntimeEnvironment.getApplication(), file, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                stored[0] = url;
            }

            @Override
            public void onFailure() {
                stored[0] = "failed";
            }
        });
        // Polls up to 100 times at 20 ms, about 2 seconds, idling the main looper so a posted
        // callback can run.
        for (int i = 0; i < 100 && stored[0] == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The URL, or failed, becomes the assertion message; if neither callback ran, stored[0] is
        // null and contains throws instead.
        assertTrue(stored[0], stored[0].contains(file.getUUID()));
    }

    @Test
    public void aRowsDownloadAnswersOnTheMainThread() throws Exception {
        FileImport file = new FileImport();
        file.setFileName("contract.pdf");
        // The test never creates the received folder, yet the length check below needs the file
        // written there.
        file.setLocalUrl(new File(RuntimeEnvironment.getApplication().getCacheDir(), "received/contract.pdf").getPath());

        // Lists compare in order: 100% before success, and neither marked as coming off the main
        // thread.
        assertEquals(Arrays.asList("100%", "success"), download(StoredObjects.KEY, file));
        assertEquals(20480, new File(file.getLocalUrl()).length());
        // Reuses the same file; the unknown key must give a failure alone, with no 100% and no
        // success.
        assertEquals(Collections.singletonList("failure"), download("example/file/20240101/row/gone.pdf", file));
    }

    /** The calls a download makes to its listener as the home lists' rows take them (100% and its end), each marked when it comes off the main thread. */
    private static List<String> download(String remoteUrl, FileImport file) throws InterruptedException {
        List<String> calls = new CopyOnWriteArrayList<>();
        FileTransferUtils.download(RuntimeEnvironment.getApplication(), remoteUrl, file, new ProgressListener() {
            // Tags each call by whether it ran on the main looper, so a wrong thread shows up in
            // the compared list.
            private void record(String call) {
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? call : call + " off the main thread");
            }

            @Override
            public void onProgress(int progress) {
                // Only 100 is recorded, so the lists do not depend on how many intermediate steps
                // are reported.
                if (progress == 100) {
                    record("100%");
                }
            }

            @Override
            public void onSuccess() {
                record("success");
            }

            @Override
            public void onFailure() {
                record("failure");
            }
        });
        // Stops at the first success or failure entry, marked or not, since startsWith also
        // matches the off-thread form.
        for (int i = 0; i < 100 && calls.stream().noneMatch(c -> c.startsWith("success") || c.startsWith("failure")); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return calls;
    }
}
