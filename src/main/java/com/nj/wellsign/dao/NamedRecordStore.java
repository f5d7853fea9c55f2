/*
 * Keeps one user's named records in memory and mirrors them to
 * rootDir/<uid>/<folder>/records.json, read and written by Gson with the subclass's list type.
 * importData loads a given user; put and delete first load the signed-in user when none is loaded,
 * then replace or drop records by the name the subclass extracts and rewrite the whole file. The
 * uid field marks whose list is in memory, and a failed read clears it so the next change loads
 * again. importData, put and delete are synchronized on the instance, so one thread at a time
 * changes the list and file.
 */
package com.nj.wellsign.dao;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.ImportCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A user's list of named records (signatures, seals), kept as JSON in a file of the user's folder under
 * {@code AppContext.rootDir}; a record of the same name replaces the earlier one.
 */
abstract class NamedRecordStore<T> {
    private final Gson gson = new Gson();
    private final String folder;
    private final Type listType;
    private final List<T> records = new ArrayList<>();
    /**
     * The user whose records are loaded; null before the first load and after a failed one.
     */
    private String uid;

    NamedRecordStore(String folder, Type listType) {
        this.folder = folder;
        this.listType = listType;
    }

    protected abstract String nameOf(T record);

    /** Reads the user's stored records; a file that cannot be read answers {@code onFailure} and leaves the list empty. */
    public synchronized void importData(String uid, ImportCallback callback) {
        if (load(uid)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    protected synchronized void put(T record) {
        // A failed read drops the change, so an unreadable file is not replaced by a list holding
        // only this record.
        if (!loadForCurrentUser()) {
            return;
        }
        // Dropping every record of the same name keeps names unique: with [a, b] stored, putting a
        // new a leaves [b, a].
        remove(nameOf(record));
        records.add(record);
        write();
    }

    protected synchronized void delete(String name) {
        if (!loadForCurrentUser()) {
            return;
        }
        remove(name);
        write();
    }

    private boolean loadForCurrentUser() {
        // Once a uid is loaded it stays in use; only importData switches to another user.
        return uid != null || load(AppContext.userInfo.getUid());
    }

    private boolean load(String uid) {
        this.uid = uid;
        records.clear();
        File file = file();
        // A missing file counts as an empty list and as success.
        if (!file.exists()) {
            return true;
        }
        try {
            List<T> stored = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), listType);
            // Gson gives null for empty text, which leaves the list empty.
            if (stored != null) {
                records.addAll(stored);
            }
            return true;
        } catch (IOException | JsonParseException e) {
            // Clearing uid makes the next put or delete try the load again.
            this.uid = null;
            return false;
        }
    }

    private void remove(String name) {
        for (Iterator<T> it = records.iterator(); it.hasNext(); ) {
            // A null name passed in throws NullPointerException; stored records with a null name
            // never match.
            if (name.equals(nameOf(it.next()))) {
                it.remove();
            }
        }
    }

    private void write() {
        File file = file();
        // Creates the user's folder before the first write; a failed write is only printed, and
        // the in-memory list keeps the change.
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), gson.toJson(records, listType).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File file() {
        return new File(new File(AppContext.rootDir, uid + "/" + folder), "records.json");
    }
}
