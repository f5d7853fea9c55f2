package com.nj.wellsign.young.quill.jtar.data.undo;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.GraphicsModifiedListener;
import com.nj.wellsign.young.quill.HandwringListerner;
import com.nj.wellsign.young.quill.Stroke;
import com.nj.wellsign.young.quill.Page;

import java.util.LinkedList;

/**
 * Records what is drawn, erased and cleared on the pages and undoes it step by step, newest first:
 * a new graphic, an erase or a clear is carried out through the HandwringListerner, and undone by
 * its opposite.
 */
public class UndoManager implements GraphicsModifiedListener {

    private enum Kind { CREATE, ERASE, CLEAR }

    private static final class Step {
        final Kind kind;
        final Page page;
        final int pageIndex;
        final Graphics graphics;
        final LinkedList<Stroke> strokes;

        Step(Kind kind, Page page, int pageIndex, Graphics graphics, LinkedList<Stroke> strokes) {
            this.kind = kind;
            this.page = page;
            this.pageIndex = pageIndex;
            this.graphics = graphics;
            this.strokes = strokes;
        }
    }

    /** True while a step is being undone, so the view does not take the re-added graphics as new. */
    public boolean isUndoing = false;

    private final LinkedList<Step> steps = new LinkedList<>();
    private HandwringListerner handwringListerner;

    public static UndoManager newInstance() {
        return new UndoManager();
    }

    public void setHandwringListerner(HandwringListerner handwringListerner) {
        this.handwringListerner = handwringListerner;
    }

    public HandwringListerner getHandwringListerner() {
        return handwringListerner;
    }

    @Override
    public void onGraphicsCreateListener(Page page, int pageIndex, Graphics graphics) {
        steps.add(new Step(Kind.CREATE, page, pageIndex, graphics, null));
        if (handwringListerner != null) {
            handwringListerner.add(page, graphics);
        }
    }

    @Override
    public void onGraphicsEraseListener(Page page, int pageIndex, Graphics graphics) {
        steps.add(new Step(Kind.ERASE, page, pageIndex, graphics, null));
        if (handwringListerner != null) {
            handwringListerner.remove(page, graphics);
        }
    }

    @Override
    public void onPageClearListener(Page page, int pageIndex) {
        LinkedList<Stroke> strokes = new LinkedList<>(page.strokes);
        steps.add(new Step(Kind.CLEAR, page, pageIndex, null, strokes));
        if (handwringListerner != null) {
            handwringListerner.remove(page, strokes);
        }
    }

    /** Undoes the newest step made on the page of the given index; false if there is none. */
    public boolean undo(int pageIndex) {
        Step step = null;
        for (int i = steps.size() - 1; i >= 0; i--) {
            if (steps.get(i).pageIndex == pageIndex) {
                step = steps.remove(i);
                break;
            }
        }
        if (step == null || handwringListerner == null) {
            return false;
        }
        isUndoing = true;
        try {
            switch (step.kind) {
                case CREATE:
                    handwringListerner.remove(step.page, step.graphics);
                    break;
                case ERASE:
                    handwringListerner.add(step.page, step.graphics);
                    break;
                case CLEAR:
                    handwringListerner.add(step.page, step.strokes);
                    break;
            }
        } finally {
            isUndoing = false;
        }
        return true;
    }
}
