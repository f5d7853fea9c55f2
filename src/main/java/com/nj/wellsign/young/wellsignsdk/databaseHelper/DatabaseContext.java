/*
 * Wraps a Context so that a database name is used directly as a file path. getDatabasePath adds
 * .db when it is missing and creates the parent folders; both openOrCreateDatabase overloads open
 * that file through it.
 */
package com.nj.wellsign.young.wellsignsdk.databaseHelper;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseContext extends ContextWrapper {
    private final static String DEBUG_CONTEXT = "DatabaseContext";

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        // For example, a name ending in /signs becomes /signs.db while x.db is kept. The name must
        // include a directory, since the result of getParentFile is dereferenced next.
        File result = new File(name.endsWith(".db") ? name : name + ".db");

        if (!result.getParentFile().exists()) {
            result.getParentFile().mkdirs();
        }

        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // mode, factory and errorHandler are not passed on; the file opens with a null cursor
        // factory.
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        return result;
    }
}
