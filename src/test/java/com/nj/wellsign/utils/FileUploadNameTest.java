package com.nj.wellsign.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.core.manager.OssClientManager;
import com.nj.wellsign.model.file.FileImport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.LazyKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import sun.misc.Unsafe;

/** An imported file's first upload is known by the file's UUID: its callers take the answer only when the address holds it. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadNameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer storage = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        storage.shutdown();
    }

    /** The upload client of OssClientManager, built on the mock storage instead of the configured endpoint. */
    private void uploadClientOn(MockWebServer server) throws Exception {
        OSSClient client = new OSSClient(RuntimeEnvironment.getApplication(), server.url("/").toString(),
                new OSSPlainTextAKSKCredentialProvider("id", "secret"));
        OssClientManager.INSTANCE.hashCode(); // initialised first, so its own lazy client is not set over this one
        Field delegate = OssClientManager.class.getDeclaredField("uploadClient$delegate");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.putObject(unsafe.staticFieldBase(delegate), unsafe.staticFieldOffset(delegate), LazyKt.lazyOf(client));
    }

    @Test
    public void theUploadedAddressHoldsTheFilesUuid() throws Exception {
        storage.enqueue(new MockResponse().setHeader("ETag", "\"e\"").setHeader("x-oss-request-id", "r"));
        storage.start();
        uploadClientOn(storage);
        File pdf = folder.newFile("contract.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        FileImport file = new FileImport();
        file.setLocalUrl(pdf.getPath());
        file.setUUID("3f1c2e1a-uuid");

        String[] url = {null};
        CountDownLatch done = new CountDownLatch(1);
        FileTransferUtils.uploadToOss(RuntimeEnvironment.getApplication(), file, new UploadCallback() {
            @Override
            public void onSuccess(String fileUrl) {
                url[0] = fileUrl;
                done.countDown();
            }

            @Override
            public void onFailure() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertTrue(url[0], url[0].contains(file.getUUID()));
        assertEquals("PUT", storage.takeRequest(5, TimeUnit.SECONDS).getMethod());
    }
}
