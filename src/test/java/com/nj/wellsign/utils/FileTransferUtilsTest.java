package com.nj.wellsign.utils;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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

import java.io.File;
import java.nio.file.Files;

/** An imported file's first upload: its callers (我导入的, the signing screen) know their upload's answer by the file's UUID. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileTransferUtilsTest.StoredObjects.class)
public class FileTransferUtilsTest {

    /** The bucket: every put is stored. */
    @Implements(OSSClient.class)
    public static class StoredObjects {
        @Implementation
        protected PutObjectResult putObject(PutObjectRequest request) {
            return new PutObjectResult();
        }
    }

    @Test
    public void anImportIsStoredUnderItsUuid() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.pdf");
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
        for (int i = 0; i < 100 && stored[0] == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(stored[0], stored[0].contains(file.getUUID()));
    }
}
