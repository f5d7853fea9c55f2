/*
 * Points the static AppContext.rootDir at a temporary folder before taking the singleton
 * SignatureRepository or SealRepository. The test then reads each user's records.json under
 * <uid>/addsigndata or <uid>/sealdata to see what was written. importData selects the user that
 * later adds and deletes write for, and reports through ImportCallback. The shared imported flag
 * records that onSuccess ran. Since the repositories are singletons, the user chosen last by one
 * test stays selected until the next importData.
 */
package com.nj.wellsign.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.insert.Seal;
import com.nj.wellsign.model.insert.Signature;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** The older screens' signature and seal stores: per user, a record of the same name replaces the earlier one. */
public class SignatureRepositoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A one-element array lets the anonymous callback set a flag the test can read.
     */
    private final boolean[] imported = new boolean[1];
    private final ImportCallback callback = new ImportCallback() {
        @Override
        public void onSuccess() {
            imported[0] = true;
        }

        @Override
        public void onFailure() {
        }
    };

    /**
     * Reads a user's stored records as UTF-8 text.
     */
    private String stored(String uid, String dir) throws Exception {
        return new String(Files.readAllBytes(new File(AppContext.rootDir, uid + "/" + dir + "/records.json").toPath()), "UTF-8");
    }

    @Test
    public void signaturesAreKeptPerUserByName() throws Exception {
        AppContext.rootDir = folder.getRoot().getPath();
        SignatureRepository store = SignatureRepository.getInstance();
        store.importData("u1", callback);
        store.addSignature(new Signature("a.png", "key-1"));
        store.addSignature(new Signature("b.png", "key-2"));
        // A second a.png replaces the first entry, so key-1 is gone and only key-3 remains.
        store.addSignature(new Signature("a.png", "key-3"));
        store.deleteSignature("b.png");

        assertTrue(imported[0]);
        assertEquals("[{\"name\":\"a.png\",\"andUrl\":\"key-3\"}]", stored("u1", "addsigndata"));

        // Switching to u2 and back to u1 shows that each user writes only to their own file.
        store.importData("u2", callback);
        store.addSignature(new Signature("c.png", "key-4"));
        store.importData("u1", callback);
        store.deleteSignature("a.png");
        assertEquals("[]", stored("u1", "addsigndata"));
        assertEquals("[{\"name\":\"c.png\",\"andUrl\":\"key-4\"}]", stored("u2", "addsigndata"));
    }

    @Test
    public void aSignatureAddedAfterAFailedReadKeepsTheStoredOnes() throws Exception {
        AppContext.rootDir = folder.getRoot().getPath();
        File records = new File(AppContext.rootDir, "u3/addsigndata/records.json");
        records.getParentFile().mkdirs();
        // The JSON lacks its closing bracket, so the read done by importData fails.
        Files.write(records.toPath(), "[{\"name\":\"a.png\",\"andUrl\":\"key-1\"}".getBytes("UTF-8"));
        // AppContext.userInfo is set to uid u3 for the add and reset to null afterwards, so it
        // does not linger into other tests.
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"u3\"}", UserInfo.class);
        SignatureRepository store = SignatureRepository.getInstance();
        store.importData("u3", callback);
        // The read failed at start (the file was still being written); it is whole by the time a signature is added.
        Files.write(records.toPath(), "[{\"name\":\"a.png\",\"andUrl\":\"key-1\"}]".getBytes("UTF-8"));
        // By now the file is whole, and the stored a.png comes first in the result, ahead of the
        // new entry.
        store.addSignature(new Signature("b.png", "key-2"));
        AppContext.userInfo = null;

        assertEquals("[{\"name\":\"a.png\",\"andUrl\":\"key-1\"},{\"name\":\"b.png\",\"andUrl\":\"key-2\"}]", stored("u3", "addsigndata"));
    }

    @Test
    public void aSealIsDeletedByItsName() throws Exception {
        AppContext.rootDir = folder.getRoot().getPath();
        SealRepository store = SealRepository.getInstance();
        store.importData("u1", callback);
        // Seal takes the picture URL first and then the name, as the stored JSON shows.
        store.addSeal(new Seal("url-1", "round"));
        store.addSeal(new Seal("url-2", "square"));
        // Deletion matches the seal's name, not its URL.
        store.deleteSeal("round");

        assertEquals("[{\"picUrl\":\"url-2\",\"name\":\"square\"}]", stored("u1", "sealdata"));
    }
}
