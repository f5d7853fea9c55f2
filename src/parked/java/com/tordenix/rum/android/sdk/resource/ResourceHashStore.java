/*
 * Keeps a set of hash strings in a JSON file under the app's files directory, with one folder per
 * app key, so entries outlast the process. The constructor loads the file at once, and addHash
 * rewrites the whole file only when a hash is new. The file stores a creation time and an array of
 * hashes. If it is older than the age limit when loaded, the file is deleted and the age restarts.
 * load and save both run under one lock object, while the synchronized set serves lookups without
 * that lock.
 */
package com.tordenix.rum.android.sdk.resource;

import android.content.Context;

import com.tordenix.rum.android.sdk.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceHashStore {

    public static final String TAG = "ResourceHashStore";
    public static final String FILE_NAME = "resource-hash-store.json";
    public static final String CREATED_AT_KEY = "created_at_ms";
    public static final String HASHES_KEY = "hashes";
    
    // Period expiration: default to 30 days in milliseconds
    public static final long MAX_AGE_MS = 30L * 24L * 60L * 60L * 1000L;

    /**
     * A synchronized wrapper lets contains and add run without the lock. Iterating still needs the
     * set's own monitor, as save shows.
     */
    public final Set<String> hashes = Collections.synchronizedSet(new HashSet<String>());
    public final Object lock = new Object();
    public final File file;
    /**
     * Set only by load, either to the stored value or to the load time. save writes it back
     * unchanged, so adding hashes never moves it.
     */
    public long createdAtMs;

    public ResourceHashStore(Context context, String appKey) {
        this.file = new File(
                context.getFilesDir(),
                appKey + "/sessionreplay/resources/" + FILE_NAME
        );
        load();
    }

    public final void load() {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            // This is the default before the file is read, so a missing or empty file makes the
            // age count from this load.
            createdAtMs = now;

            if (file == null || !file.exists()) {
                return;
            }

            try {
                String content = readFile(file);
                if (content == null || content.isEmpty()) {
                    return;
                }

                JSONObject root = new JSONObject(content);
                // Backward compatible: if no created_at_ms, use current time
                long stored = root.optLong(CREATED_AT_KEY, now);
                createdAtMs = stored;

                // Check if store is expired (older than 30 days)
                if (now - stored > MAX_AGE_MS) {
                    // Reset store
                    file.delete();
                    // In the expired case the in-memory set is left as it was, and the file comes
                    // back on the next save with a fresh creation time.
                    createdAtMs = now;
                    Logger2.info(TAG, "Resource hash store expired (age > 30d), reset");
                    return;
                }

                JSONArray hashArray = root.optJSONArray(HASHES_KEY);
                if (hashArray != null) {
                    for (int i = 0; i < hashArray.length(); i++) {
                        String hash = hashArray.optString(i, null);
                        // Null and empty entries are skipped, so the set never holds an empty
                        // string.
                        if (hash != null && !hash.isEmpty()) {
                            hashes.add(hash);
                        }
                    }
                }
                Logger2.debug(TAG, "Loaded %d known resource hashes", hashes.size());
            } catch (Exception e) {
                // Any read or parse failure is logged and swallowed. Hashes added before the
                // failure stay in the set, and nothing is thrown out of the constructor.
                Logger2.warn(TAG, "Failed to load resource hash store: %s", e.getMessage());
            }
        }
    }

    public boolean contains(String hash) {
        return hash != null && hashes.contains(hash);
    }

    public void addHash(String hash) {
        if (hash == null || hash.isEmpty()) return;
        // Set.add returns false for a duplicate, so a repeated hash causes no disk write.
        boolean added = hashes.add(hash);
        if (added) {
            save();
        }
    }

    public int getHashCount() {
        return hashes.size();
    }

    public final void save() {
        synchronized (lock) {
            try {
                // Ensure parent directories exist
                File parentDir = file.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                List<String> currentHashes;
                synchronized (hashes) {
                    // Snapshot under the set's monitor to avoid ConcurrentModification during iteration
                    currentHashes = new ArrayList<>(hashes);
                }

                JSONArray hashArray = new JSONArray();
                for (String h : currentHashes) {
                    hashArray.put(h);
                }

                JSONObject root = new JSONObject();
                root.put(CREATED_AT_KEY, createdAtMs);
                root.put(HASHES_KEY, hashArray);

                String jsonStr = root.toString();
                // The whole file is rewritten on each new hash, so write cost grows with the
                // number of stored hashes.
                writeFile(file, jsonStr);
            } catch (Exception e) {
                Logger2.warn(TAG, "Failed to persist resource hash store: %s", e.getMessage());
            }
        }
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks and decodes it as UTF-8.
     */
    public static String readFile(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            return baos.toString("UTF-8");
        }
    }

    public static void writeFile(File file, String content) throws IOException {
        // FileOutputStream truncates an existing file, so the new JSON fully replaces the old
        // contents.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(content.getBytes("UTF-8"));
            fos.flush();
        }
    }
}
