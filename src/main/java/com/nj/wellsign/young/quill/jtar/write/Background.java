package com.nj.wellsign.young.quill.jtar.write;

/** The paper a page is drawn on: its shape and its ruling. */
public class Background {
    private float aspectRatio = AspectRatio.Table[0].ratio;
    private Paper.Type paperType = Paper.Type.RULED;

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setPaperType(Paper.Type paperType) {
        this.paperType = paperType;
    }
}
