package com.zaltero.gsdk.pdf.objects;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.pdf.PDFDocument;

/**
 * This class represents a PDF dictionary. A Dictionary contains <key, value>pairs; where values can be other PDFObjects.<br>
 * All sub-objects must reference the same PDFDocument object as the parent.
 */
public class Dictionary extends PDFObject {

	/**
	 * MarkedContent.createDictionary finds this constructor by reflection with the exact parameter
	 * types (PDFDocument, long). Changing the signature breaks that lookup at run time, not at
	 * compile time.
	 */
	protected Dictionary(PDFDocument doc, long handle) {
		super(doc, handle);
	}

	protected static native int Na_create(long pdf, Long result);

	/**
	 * Create a new Dictionary object.
	 * 
	 * @param doc
	 *            [in] A valid <CODE>PDFDocument</CODE> object. If the PDFDocument is closed, the result will be undefined.
	 * @return Dictionary object.
	 * @exception PDFException If handle of <CODE>PDFDocument</CODE> object is null; or the <CODE>PDFDocument</CODE> object is closed or incorrect.
	 */
	public static Dictionary create(PDFDocument doc) throws PDFException {
		// A null document and a zero handle are rejected the same way. A handle of 0 means there
		// is no native object behind the wrapper.
		if (doc == null || doc.getHandle() == 0) {
			throw new PDFException(-9);
		}

		// result carries the new handle out of Na_create. It is read only when errCode is 0, so a
		// failed call never yields a Dictionary.
		Long result = new Long(0);
		int errCode = Na_create(doc.getHandle(), result);
		if (errCode == 0) {
			return new Dictionary(doc, result.longValue());
		}

		throw new PDFException(errCode);
	}

	protected native int Na_getInteger(long pdf, long dict, String key, Integer result);

	/**
	 * Obtain a integer value from the dictionary with the specified key.
	 * 
	 * @param key
	 *            [in] Key for the <CODE>int</CODE> value in the dictionary, e.g. "Count".
	 * @return Integer value.
	 * @exception PDFException <BR>
	 *                If the handle of this method object or handle of <CODE>PDFDocument</CODE> object is null; or this method object or the <CODE>PDFDocument</CODE> object is closed or incorrect; or key is null.
	 * @exception PDFException <BR>
	 *                If the key do not exist or corresponding value is not numberical.
	 */
	public int getInteger(String key) throws PDFException {
		// The object and document checks run before the key check, so a closed dictionary reports
		// 9999 even when the key is also bad.
		if (mObjHandle == 0 || mDocument == null || mDocument.getHandle() == 0) {
			throw new PDFException(9999);
		} else if (key == null || key.trim().length() == 0) {
			throw new PDFException(-9);
		}

		Integer result = new Integer(0);
		int errCode = Na_getInteger(mDocument.getHandle(), mObjHandle, key, result);

		if (errCode == 0) {
			return result.intValue();
		}

		throw new PDFException(errCode);
	}

	protected native int Na_setAtInteger(long pdf, long dict, String key, int value);

	/**
	 * Set an integer value in the dictionary by the specified key.
	 * 
	 * @param key
	 *            [in] Key for the integer value in the dictionary, e.g. "Count".
	 * @param value
	 *            [in] Integer value to be set.
	 * @exception PDFException <BR>
	 *                If this method object or the <CODE>PDFDocument</CODE> object is closed or incorrect or does not exist; or key is null.
	 */
	public void setAtInteger(String key, int value) throws PDFException {
		if (mObjHandle == 0 || mDocument == null || mDocument.getHandle() == 0) {
			throw new PDFException(9999);
		} else if (key == null || key.trim().length() == 0) {
			throw new PDFException(-9);
		}

		// Any int, including a negative one or zero, is passed through unchanged.
		int errCode = Na_setAtInteger(mDocument.getHandle(), mObjHandle, key, value);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
	}
}
