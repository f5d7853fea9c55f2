package com.nj.wellsign.young.quill;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nj.wellsign.young.quill.artist.Artist;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Something drawn on a page (stroke, text, image, form field, sign area ...). It keeps its points
 * in page coordinates and maps them to the screen with its transformation (v * scale + offset);
 * its screen bounding box is computed lazily.
 */
public abstract class Graphics {

    /** The tool that made a graphics object, which is also its kind. */
    public enum Tool {
        FOUNTAINPEN, PENCIL, MOVE, ERASER, TEXT, IMAGE, SIGNAREA, HQFORM,
        FORMTEXT, FORMSIGNATURE, FORMRADIOBUTTON, FORMLISTBOX, FORMIMAGE, FORMCOMBOBOX, FORMCHECKBOX,
        ADDSIGN, SEAL, ARROW, DATE, LINE
    }

    public Tool tool;

    protected Transformation transform = new Transformation();
    protected float offset_x = 0f;
    protected float offset_y = 0f;
    protected float scale = 1f;

    /** Screen bounding box, valid while recompute_bounding_box is false. */
    protected final RectF bBoxFloat = new RectF();
    protected final Rect bBoxInt = new Rect();
    protected boolean recompute_bounding_box = true;

    /** Kind of sign object as stored (e.g. 24 a form, 23 a sign area ...). */
    public int graphicsType;
    /** Kind of image (signature, seal, time stamp ...) for image graphics. */
    public int imageType;
    /** True once the sign object is saved on the server. */
    public boolean serverSaved;
    public boolean serverSavedAndChanged;
    public String signObjId;
    public String signerId;
    public String signerName;
    public String signDate;
    public boolean belongSignGrid;
    public String desc;

    private Date addDate = new Date();
    private String strokeId;

    protected Graphics(final Tool tool) {
        this.tool = tool;
    }

    /** Copies the state of another graphics object (not its bounding box, which is recomputed). */
    protected Graphics(final Graphics g) {
        this.tool = g.tool;
        setTransform(g.transform);
        this.graphicsType = g.graphicsType;
        this.imageType = g.imageType;
        this.serverSaved = g.serverSaved;
        this.serverSavedAndChanged = g.serverSavedAndChanged;
        this.signObjId = g.signObjId;
        this.signerId = g.signerId;
        this.signerName = g.signerName;
        this.signDate = g.signDate;
        this.belongSignGrid = g.belongSignGrid;
        this.desc = g.desc;
        this.addDate = g.addDate;
        this.strokeId = g.strokeId;
    }

    /** Takes the page's transformation (copied) and marks the bounding box for recomputing. */
    public void setTransform(final Transformation t) {
        this.transform = new Transformation(t.offset_x, t.offset_y, t.scale);
        this.offset_x = t.offset_x;
        this.offset_y = t.offset_y;
        this.scale = t.scale;
        recompute_bounding_box = true;
    }

    protected abstract void computeBoundingBox();

    protected void computeVerticalBoundingBox() {
        computeBoundingBox();
    }

    public RectF getBoundingBox() {
        if (recompute_bounding_box) {
            computeBoundingBox();
        }
        return bBoxFloat;
    }

    public Rect getBoundingBoxRoundOut() {
        if (recompute_bounding_box) {
            computeBoundingBox();
        }
        return bBoxInt;
    }

    public abstract void draw(Canvas canvas, RectF bbox);

    public abstract boolean intersects(RectF rectangle);

    public abstract void render(Artist artist);

    public abstract void writeToStream(DataOutputStream out) throws IOException;

    public Transformation getTransform() {
        return transform;
    }

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public String getStrokeId() {
        return strokeId;
    }

    public void setStrokeId(String strokeId) {
        this.strokeId = strokeId;
    }

    public String getSignObjId() {
        return signObjId;
    }

    public void setSignObjId(String signObjId) {
        this.signObjId = signObjId;
    }
}
