package com.nj.wellsign.young.quill.jtar.write;

/** The ruling printed on a page's paper. Pages store it by ordinal: keep the order. */
public class Paper {
    public enum Type {
        RULED, NARROWRULED, QUAD, PLAIN
    }
}
