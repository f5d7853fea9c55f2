package com.nj.wellsign.young.quill.jtar.data;

import android.content.Context;

import java.io.File;

/** Where the notebooks keep their data: a folder of the app's private files. */
public class Storage {
    private final File dir;

    public Storage(Context context) {
        this.dir = new File(context.getFilesDir(), "books");
    }
}
