package com.nj.wellsign.young.quill.jtar.write;

/** The page shapes (width / height) a page can take; the first is the default. */
public class AspectRatio {

    public final String name;
    public final float ratio;

    private AspectRatio(String name, float ratio) {
        this.name = name;
        this.ratio = ratio;
    }

    public static final AspectRatio[] Table = {
            new AspectRatio("A4 portrait", 210f / 297f),
            new AspectRatio("A4 landscape", 297f / 210f),
            new AspectRatio("Letter portrait", 8.5f / 11f),
            new AspectRatio("Letter landscape", 11f / 8.5f),
            new AspectRatio("Square", 1f)
    };
}
