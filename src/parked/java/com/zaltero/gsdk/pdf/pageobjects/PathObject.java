package com.zaltero.gsdk.pdf.pageobjects;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.pdf.PDFPage;
import com.zaltero.gsdk.pdf.PDFPath;

/**
 * Path is an object in a page.<br>
 * Use 
 * <CODE>PageObjectEditor</CODE> 
 * to add, remove, and transform the path in the page.
 */
public class PathObject extends PageObject {

	protected PathObject(PDFPage page, long handle) {
		super(page, handle);
	}
	
	protected static native int Na_create(long page, Long result);
	
	/**
	 * Create a new PathObject for the page.
	 * 
	 * @param page [in] A {@link PDFPage PDFPage} object.
	 * @return PathObject object.
	 * @exception PDFException <BR>If the handle of this method object or handle of parameter is not available, or the PDF source is not available.
	 */
	public static PathObject create(PDFPage page)throws PDFException {
		// A null page and a page with a zero handle are rejected alike, before any native object
		// is created.
		if (page == null || page.getHandle() == 0) {
			throw new PDFException(-9);
		}
		
		Long result = new Long(0);
		int errCode = Na_create(page.getHandle(), result);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}	
		// result is unboxed to the new handle. This line is reached only when errCode is 0.
		return new PathObject(page, result);
	}
	
	/** No path; do not fill. */
	public static final int FILLMODE_NONE = 0;	
	/** The alternate fill rule.*/
	public static final int FILLMODE_ALTERNATE = 1; 
	/** The nonzero winding fill rule.*/
	public static final int FILLMODE_WINDING = 2; 
	
	@Override
	public int getType() {
		// This type code is distinct from TextObject (1) and ImageObject (3).
		return 2;
	}

	protected native int Na_setFillMode(long page, long objHandle, int fillMode);
	
	/**
	 * Set a fill mode on this path.
	 * 
	 * @param fillMode [in] Fill mode, See values in {@link PathObject PathObject} class.
	 * @exception PDFException <BR> If this method object or the page object is closed or incorrect; or fillMode is incorrect.
	 */
	public void setFillMode(int fillMode)throws PDFException {
		if (page == null || page.getHandle() == 0) {
			throw new PDFException(9999);
		}
		
		// The bound relies on the constants being contiguous from FILLMODE_NONE to
		// FILLMODE_WINDING. Adding a mode after WINDING means moving this upper bound.
		if (fillMode < FILLMODE_NONE || fillMode > FILLMODE_WINDING) {
			throw new PDFException(-9);
		}
		
		int errCode = Na_setFillMode(page.getHandle(), handle, fillMode);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
	}
	
	protected native int Na_setPathData(long page, long objHandle, long pathHandle);
	
	/**
	 * Set a path to this object.
	 * 
	 * @param path [in] A source path, see {@link PDFPath PDFPath} object.
	 * @exception PDFException <BR> If this method object or the page object is closed or incorrect; or the path is null.
	 */
	public void setPathData(PDFPath path)throws PDFException {
		if (page == null || page.getHandle() == 0) {
			throw new PDFException(9999);
		}
		
		// A PDFPath whose handle is 0 is rejected the same as a null path.
		if (path == null || path.getHandle() == 0) {
			throw new PDFException(-9);
		}
		
		int errCode = Na_setPathData(page.getHandle(), handle, path.getHandle());
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
	}
	
	protected native int Na_setStrokeState(long page, long objHandle, boolean stroke);
	
	/**
	 * Sets a stroke state of the path object.
	 * 
	 * @param stroke <CODE>true</CODE> to set the path to be stroked.
	 * @exception PDFException <BR> If this method object or the page object is closed or incorrect.
	 */
	public void setStrokeState(boolean stroke)throws PDFException {
		if (page == null || page.getHandle() == 0) {
			throw new PDFException(9999);
		}
		
		// There is no argument validation here: both true and false go straight to the native
		// call.
		int errCode = Na_setStrokeState(page.getHandle(), handle, stroke);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
	}
	
}
