package com.zaltero.gsdk.pdf.pageobjects;

import android.graphics.Bitmap;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.image.Image;
import com.zaltero.gsdk.pdf.PDFPage;

/**
 * Image is an object in a page.<br>
 * Use 
 * <CODE>PageObjectEditor</CODE>
 * to add, remove, and transform the image in the page.
 */
public class ImageObject extends PageObject {

	protected ImageObject(PDFPage page, long handle) {
		super(page, handle);
	}

	protected static native int Na_create(long page, Long result);

	/**
	 * Create a new ImageObject for the page.
	 * 
	 * @param page
	 *            [in] The PDF page instance. It should be obtained by calling <code>getPage()</code> function of <CODE>PDFDocument</CODE> object.
	 * @return ImageObject object.
	 * @exception PDFException <BR>
	 *                If the handle of this object or the parameter is not available, or the PDF source is not available.
	 */
	public static ImageObject create(PDFPage page) throws PDFException {
		if (page == null || page.getHandle() == 0) {
			throw new PDFException(-9);
		}

		Long result = new Long(0);
		int errCode = Na_create(page.getHandle(), result);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}

		// result is unboxed to the long handle here. This line is reached only when errCode is 0.
		return new ImageObject(page, result);
	}

	@Override
	public int getType() {
		// This is a fixed type code for each subclass. TextObject returns 1, PathObject 2 and this
		// class 3, so the values stay distinct.
		return 3;
	}

	protected native int Na_setBitmap(long page, long image, Bitmap bmp, Bitmap mask);

	/**
	 * Set a source Bitmap and a mask Bitmap to this object.
	 * <p>
	 * If this argument <code>bmpMask</code> is set, then a bitmap cover will be created which is used for cropping the <code>bmp</code> source bitmap.
	 * 
	 * @param bmp
	 *            [in] Source bitmap, must not be null.
	 * @param bmpMask
	 *            [in] Bitmap mask used for cropping <code>bmp</code> source bitmap, could be null.
	 * @see Image#isAndroidBitmap()
	 * @exception PDFException <BR>
	 *                If the handle of this object or the parameter is not available, or the PDF source is not available.
	 */
	public void setBitmap(Bitmap bmp, Bitmap bmpMask) throws PDFException {
		// Only bmp is required. bmpMask is not checked and may reach the native call as null.
		if (handle == 0 || page == null || page.getHandle() == 0) {
			throw new PDFException(9999);
		}
		if (bmp == null) {
			throw new PDFException(-9);
		}

		int errCode = Na_setBitmap(page.getHandle(), handle, bmp, bmpMask);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
	}

	protected native int Na_setBitmapImage(long page, long image, Bitmap bmp);

	protected native int Na_setImage(long page, long image, long imageObj);

	/**
	 * Set an Image to this object.
	 * 
	 * @param imageObj
	 *            [in] Image object.
	 * @exception PDFException <BR>
	 *                If the handle of this object or the parameter is not available, or the PDF source is not available.
	 */
	public void setImage(Image imageObj) throws PDFException {
		if (handle == 0 || page == null || page.getHandle() == 0) {
			throw new PDFException(9999);
		}

		if (imageObj == null) {
			throw new PDFException(-9);
		}

		int errCode;
		// This branches on the kind of Image. A bitmap-backed Image hands over only the bitmap
		// from getCurrentFrameBitmap. Any other Image is set through its own native handle.
		if (imageObj.isAndroidBitmap()) {
			Bitmap bmp = imageObj.getCurrentFrameBitmap();
			if (bmp == null) {
				throw new PDFException(-9);
			}
			errCode = Na_setBitmapImage(page.getHandle(), handle, bmp);
		} else {
			// A non-bitmap Image with a zero handle is rejected with the same code as a null
			// argument.
			if (imageObj.getHandle() == 0) {
				throw new PDFException(-9);
			}
			errCode = Na_setImage(page.getHandle(), handle, imageObj.getHandle());
		}
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
	}

}
