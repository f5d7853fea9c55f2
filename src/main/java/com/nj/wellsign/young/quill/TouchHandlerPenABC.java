package com.nj.wellsign.young.quill;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pen handlers: collects the points and pressures of the stroke being drawn and turns
 * them into a Stroke on the current page.
 */
public abstract class TouchHandlerPenABC extends TouchHandlerABC {

    protected final List<Float> xList = new ArrayList<>();
    protected final List<Float> yList = new ArrayList<>();
    protected final List<Float> pressureList = new ArrayList<>();

    protected int pen_color;
    protected float pen_thickness;

    protected TouchHandlerPenABC(HandWriterView handWriterView) {
        super(handWriterView);
        initPenStyle();
    }

    /** Takes the view's current pen colour and thickness for the next stroke. */
    protected void initPenStyle() {
        pen_color = handWriterView.getPenColor();
        pen_thickness = handWriterView.getPenThickness();
    }

    /** Forgets the points collected for the stroke being drawn. */
    protected void cleanData() {
        xList.clear();
        yList.clear();
        pressureList.clear();
    }

    /**
     * Makes a stroke of the collected points with the current pen, adds it to the current page
     * (a view with an undo manager has it added through that instead) and reports it to the view.
     */
    protected Stroke saveStroke() {
        Stroke stroke = new Stroke(handWriterView.getToolType(), pen_thickness, pen_color);
        stroke.putXYP(xList, yList, pressureList);
        Page page = getPage();
        if (page != null && handWriterView.getUndoMgr() == null) {
            page.addStroke(stroke);
        }
        handWriterView.saveStroke(stroke);
        return stroke;
    }
}
