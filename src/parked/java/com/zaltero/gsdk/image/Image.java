/*
 * Wraps an image that is backed either by an Android Bitmap or by a native handle from Na_load.
 * Each query answers from the bitmap when one is set. Otherwise it needs a nonzero handle,
 * throwing PDFException(9999) without one, and turns a nonzero native return into a PDFException.
 * Native results come back through holder objects passed in for filling. A native image is loaded,
 * has frames chosen with loadFrame and read, then is freed by release, whose zeroed handle makes
 * the native queries throw afterwards.
 */
package com.zaltero.gsdk.image;

import android.graphics.Bitmap;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.utils.FileHandler;
import com.zaltero.gsdk.utils.Size;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Image {
    /**
     * Pixel-format codes that createBitmap maps to a Bitmap.Config.
     */
    protected static final int F_ALPHA_8 = 1;
    protected static final int F_ARGB_4444 = 2;
    protected static final int F_ARGB_8888 = 3;
    protected static final int F_RGB_565 = 4;
    /**
     * Codes returned by getType; a bitmap-backed image reports TYPE_BMP whatever its source.
     */
    public static final int TYPE_BMP = 1;
    public static final int TYPE_GIF = 4;
    public static final int TYPE_JPG = 2;
    public static final int TYPE_JPX = 6;
    public static final int TYPE_PNG = 3;
    public static final int TYPE_TIF = 5;
    protected Bitmap bitmap = null;
    protected long handle = 0;
    protected FileHandler fileHandler = null;
    /**
     * Set only by the Bitmap constructor.
     */
    private boolean isAndroidBitmap = false;

    // Constructors
    protected Image(long handle) {
        this.handle = handle;
    }

    protected Image(Bitmap bitmap) {
        this.isAndroidBitmap = true;
        this.bitmap = bitmap;
    }

    protected static native int Na_load(long arg0, Long arg1);

    protected static Bitmap createBitmap(int w, int h, int type) {
        // A zero width or height yields null. An unknown format code falls through to ARGB_8888,
        // so type 7 gives a 32-bit bitmap.
        if (w == 0 || h == 0) {
            return null;
        }

        Bitmap.Config config = null;
        switch (type) {
            case F_RGB_565:
                config = Bitmap.Config.RGB_565;
                break;
            case F_ARGB_4444:
                config = Bitmap.Config.ARGB_4444;
                break;
            case F_ALPHA_8:
                config = Bitmap.Config.ALPHA_8;
                break;
            case F_ARGB_8888:
            default:
                config = Bitmap.Config.ARGB_8888;
                break;
        }

        return Bitmap.createBitmap(w, h, config);
    }

    public static Image load(Bitmap bitmap) {
        Image image = new Image(bitmap);
        return image;
    }

    public static Image load(FileHandler fileHandler) throws PDFException {
        // A missing handler, or one with handle 0, is rejected with -9 before any native call.
        if ((fileHandler == null) || (fileHandler.getHandle() == 0)) {
            throw new PDFException(-9);
        }
        // Starts at 2, so if the private getFileMode cannot be reached by reflection the check
        // below throws -1; only mode 1 is accepted.
        int fileMode = 2;
        try {
            Method method = FileHandler.class.getDeclaredMethod("getFileMode");
            method.setAccessible(true);
            try {
                fileMode = (Integer) method.invoke(fileHandler);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            method.setAccessible(false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (fileMode != 1) {
            throw new PDFException(-1);
        }
        Long pImage = new Long(0);
        // Na_load gets pImage to fill, and its value becomes the new instance's handle.
        int error = Na_load(fileHandler.getHandle(), pImage);
        if (error != 0) {
            throw new PDFException(error);
        }
        Image image = new Image(pImage);
        return image;
    }

    protected native int Na_countFrames(long arg0, Integer arg1);

    protected native Bitmap Na_getCurrentFrameBitmap(long arg0, Integer arg1);

    protected native int Na_getCurrentFrameSize(long arg0, Size arg1);

    protected native int Na_getDPI(long arg0, int[] arg1);

    protected native int Na_getSize(long arg0, Size arg1);

    protected native int Na_getType(long arg0, Integer arg1);

    protected native int Na_loadFrame(long arg0, int arg1);

    protected native int Na_release(long arg0);

    public int countFrames() throws PDFException {
        // A bitmap counts as exactly one frame.
        if (bitmap != null) {
            return 1;
        } else if (handle == 0) {
            throw new PDFException(9999);
        }
        Integer pFrameCount = new Integer(0);
        int error = Na_countFrames(handle, pFrameCount);
        if (error != 0) {
            throw new PDFException(error);
        }
        return pFrameCount;
    }

    public Bitmap getCurrentFrameBitmap() throws PDFException {
        if (bitmap != null) {
            return bitmap;
        } else if (handle == 0) {
            throw new PDFException(9999);
        }
        // The native call returns the bitmap and reports its error through pError, which is
        // checked before the bitmap is handed out.
        Integer pError = new Integer(0);
        Bitmap pAndroidBitmap = Na_getCurrentFrameBitmap(handle, pError);
        int error = pError.intValue();
        if (error != 0) {
            throw new PDFException(error);
        }
        return pAndroidBitmap;
    }

    public Size getCurrentFrameSize() throws PDFException {
        Size size = null;
        // For a bitmap the current frame is the whole image, so getSize answers.
        if (bitmap != null) {
            size = getSize();
            return size;
        } else if (handle == 0) {
            throw new PDFException(9999);
        }
        size = new Size();
        int error = Na_getCurrentFrameSize(handle, size);
        if (error != 0) {
            throw new PDFException(error);
        }
        return size;
    }

    public int[] getDPI() throws PDFException {
        int[] dpi = new int[2];
        // Bitmap-backed images report -1 for both entries.
        if (bitmap != null) {
            dpi[0] = -1;
            dpi[1] = -1;
            return dpi;
        }
        if (handle == 0) {
            throw new PDFException(9999);
        }
        int error = Na_getDPI(handle, dpi);
        if (error != 0) {
            throw new PDFException(error);
        }
        return dpi;
    }

    public long getHandle() {
        // Bitmap-backed images report 0 whatever the field holds.
        if (bitmap != null) {
            return 0;
        }
        return this.handle;
    }

    public Size getSize() throws PDFException {
        if (bitmap != null) {
            Size size = new Size();
            size.setHeight(bitmap.getHeight());
            size.setWidth(bitmap.getWidth());
            return size;
        } else if (handle == 0) {
            throw new PDFException(9999);
        }
        Size size = new Size();
        int error = Na_getSize(handle, size);
        if (error != 0) {
            throw new PDFException(error);
        }
        return size;
    }

    public int getType() throws PDFException {
        if (bitmap != null) {
            return TYPE_BMP;
        }

        if (handle == 0) {
            throw new PDFException(9999);
        }

        Integer pType = new Integer(0);
        int error = Na_getType(handle, pType);
        if (error != 0) {
            throw new PDFException(error);
        }
        return pType.intValue();
    }

    public boolean isAndroidBitmap() {
        return isAndroidBitmap;
    }

    public boolean loadFrame(int frameIndex) throws PDFException {
        // Negative indexes return false without a native call, and a bitmap has only frame 0. True
        // means the native layer loaded the frame on this call.
        if (frameIndex < 0) {
            return false;
        } else if (bitmap != null) {
            return (frameIndex == 0);
        } else if (handle == 0) {
            throw new PDFException(9999);
        }
        // -14: the frame has already been loaded
        int error = Na_loadFrame(handle, frameIndex);
        if ((error != 0) && (error != -14)) {
            throw new PDFException(error);
        } else if (error == -14) {
            return false;
        }
        return true;
    }

    public void release() throws PDFException {
        // A bitmap is recycled and the fields stay unchanged. For a native image the handle is
        // zeroed only after Na_release succeeds, so a failed release keeps it and any release
        // after a successful one throws 9999.
        if (bitmap != null) {
            bitmap.recycle();
            return;
        }

        if (handle == 0) {
            throw new PDFException(9999);
        }
        int error = Na_release(handle);
        if (error != 0) {
            throw new PDFException(error);
        }
        handle = 0;
        return;
    }
}
