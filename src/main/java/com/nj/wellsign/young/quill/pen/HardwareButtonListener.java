package com.nj.wellsign.young.quill.pen;

/** Told when a button of the pen is pressed. */
public interface HardwareButtonListener {

    enum Type {
        /** The pen's side button. */
        PEN_BUTTON,
        /** The pen's eraser end or eraser button. */
        ERASER_BUTTON
    }

    void onHardwareButtonListener(Type type);
}
