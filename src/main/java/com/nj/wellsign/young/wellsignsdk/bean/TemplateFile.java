package com.nj.wellsign.young.wellsignsdk.bean;

/** A saved signature template: its name and the path of its picture. */
public class TemplateFile {
    private String fileName;
    private String imagePath;

    public TemplateFile(String fileName, String imagePath) {
        this.fileName = fileName;
        this.imagePath = imagePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImagePath() {
        return imagePath;
    }
}
