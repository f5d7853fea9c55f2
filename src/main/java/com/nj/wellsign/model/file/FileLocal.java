package com.nj.wellsign.model.file;

/**
 * A file found in local storage: its name, full path, size in bytes and modified date, each kept
 * as the string the media query gave.
 */
public class FileLocal {
    public String name;
    public String path;
    public String size;
    public String date;

    public FileLocal(String name, String path, String size, String date) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.date = date;
    }
}
