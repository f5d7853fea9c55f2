package com.zaltero.gsdk.pdf.pageobjects;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.pdf.PDFDocument;
import com.zaltero.gsdk.pdf.PDFPage;
import com.zaltero.gsdk.pdf.objects.Dictionary;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * This wraps a native marked-content handle tied to a PDFPage. Every public method checks both
 * handles before any native call and throws 9999 if either is missing.
 */
public class MarkedContent {
	private MarkedContent(PDFPage page, long handle) {
		mcHandle = handle;
		pdfPage = page;
	}

	private long mcHandle = 0;
	private PDFPage pdfPage = null;

	/**
	 * addItem checks the range 0 to 2 as literal numbers. A new parameter type needs that bound
	 * widened as well as a new constant.
	 */
	public static final int PARAMTYPE_NONE = 0;
	public static final int PARAMTYPE_PROPERTIESDICT = 1;
	public static final int PARAMTYPE_DIRECTDICT = 2;

	protected native int Na_addItem(long page, long mc, String tag,
			int paramType, long param);

	/**
	 * Add a name/value pair to the specified MarkedContent.
	 * 
	 * @param tag
	 *            [in] Name or tag of the pair, e.g. "HTML".
	 * @param paramType
	 *            [in] A parameter type, see values in {@link MarkedContent MarkContent} class. If <code>paramType</code> is <code>PARAMTYPE_NONE</code>, <code>param</code> must be null.
	 * @param param
	 *            [in] Value of the pair. Currently, only Dictionary object can be added to.
	 * @exception PDFException <BR>
	 *                If this MarkedContent object or <CODE>PDFPage</CODE> object is closed or incorrect; or <code>tag</code> is null or empty; or <code>paramType</code> is invalid; or paramType is not label type but param is null.
	 */
	public void addItem(String tag, int paramType, Object param)
			throws PDFException {
		if (mcHandle == 0 || pdfPage == null || pdfPage.getHandle() == 0) {
			throw new PDFException(9999);
		}

		if (tag == null || tag.trim().length() == 0) {
			throw new PDFException(-9);
		}

		// The range check comes first, so an out-of-range type reports -9 whatever param is.
		if (paramType < 0 || paramType > 2)
			throw new PDFException(-9);
		// The two dictionary types need a param. PARAMTYPE_NONE requires param to be null, so a
		// stray value is rejected rather than ignored.
		if (PARAMTYPE_PROPERTIESDICT == paramType
				|| PARAMTYPE_DIRECTDICT == paramType) {
			if (param == null) {
				throw new PDFException(-9);
			}
		} else if (paramType == PARAMTYPE_NONE) {
			if (null != param)
				throw new PDFException(-9);
		}

		// The instance check runs after the null checks, so a null param gives -9 and only a
		// non-null, non-Dictionary param gives -15.
		if (paramType == PARAMTYPE_PROPERTIESDICT
				|| paramType == PARAMTYPE_DIRECTDICT) {
			if (!(param instanceof Dictionary)) {
				throw new PDFException(-15);
			}
		}

		// For PARAMTYPE_NONE the handle stays 0. It is unboxed to long for the native call.
		Long paramHandle = new Long(0);
		if (paramType != PARAMTYPE_NONE) {
			paramHandle = ((Dictionary) param).getHandle();
		}
		int errCode = Na_addItem(pdfPage.getHandle(), mcHandle, tag,
				paramType, paramHandle);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
	}

	protected native int Na_countItems(long page, long mc, Integer result);

	/**
	 * Count the number of name/value pairs in the Content.
	 * 
	 * @return The number of name/value pairs.
	 * @exception PDFException <BR>
	 *                If this MarkedContent object or <CODE>PDFPage</CODE> object is closed or incorrect.
	 */
	public int countItems() throws PDFException {
		if (mcHandle == 0 || pdfPage == null || pdfPage.getHandle() == 0) {
			throw new PDFException(9999);
		}

		Integer result = new Integer(0);
		int errCode = Na_countItems(pdfPage.getHandle(), mcHandle, result);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}

		return result.intValue();
	}

	protected native int Na_deleteItem(long page, long mc, String tag);

	/**
	 * Remove a tag from the marked content.
	 * 
	 * @param tag
	 *            [in] Name or tag of the pair, e.g. "HTML".
	 * @exception PDFException <BR>
	 *                If this MarkedContent object or <CODE>PDFPage</CODE> object is closed or incorrect; or there is no item with the name in the marked content.
	 */
	public void deleteItem(String tag) throws PDFException {
		if (mcHandle == 0 || pdfPage == null || pdfPage.getHandle() == 0)
			throw new PDFException(9999);
		if (tag == null || tag.trim().length() == 0) {
			throw new PDFException(-9);
		}

		int errCode = Na_deleteItem(pdfPage.getHandle(), mcHandle, tag);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
	}

	protected native int Na_getItemParam(long page, long mc, String tag,
			Integer paramType, Long result);

	/**
	 * Get the item's parameter type.
	 * 
	 * @param tag
	 *            [in] Name or tag in the marked content.
	 * @return The item's parameter type. It could be PARAMTYPE_NONE, PARAMTYPE_PROPERTIESDICT or PARAMTYPE_DIRECTDICT. If there is no such item in the marked content, return -1.
	 * @exception PDFException <BR>
	 *                If this MarkedContent object or <CODE>PDFPage</CODE> object is closed or incorrect; or the specified tag is null.
	 */
	public int getItemType(String tag) throws PDFException {
		if (mcHandle == 0 || pdfPage == null || pdfPage.getHandle() == 0) {
			throw new PDFException(9999);
		}
		if (tag == null || tag.trim().length() == 0) {
			throw new PDFException(-9);
		}

		Long result = new Long(0);
		Integer itemType = new Integer(0);
		// A missing tag here yields -1. getItemValue gets the same -14 for a missing tag but
		// throws it instead.
		int errCode = Na_getItemParam(pdfPage.getHandle(), mcHandle, (String) tag, itemType, result);
		// -14: no item with this tag
		if (errCode == -14) {
			return -1;
		}
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
		return itemType.intValue();
	}

	/**
	 * Dictionary's constructor is protected and lives in another package, so it is reached through
	 * reflection. The handle is boxed into the argument array and unboxed back to long by
	 * newInstance.
	 */
	private Dictionary createDictionary(PDFDocument parent, long handle) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		Class<Dictionary> doc = Dictionary.class;
		Class<?>[] constructorArgumentsTypes = { PDFDocument.class, long.class };
		Constructor<Dictionary> con = doc.getDeclaredConstructor(constructorArgumentsTypes);
		con.setAccessible(true);

		Object[] constructorArgumentObjects = { parent, handle };

		Dictionary obj = (Dictionary) con.newInstance(constructorArgumentObjects);
		// Access is turned off again once the instance exists, so the Constructor object does not
		// stay open for later callers.
		con.setAccessible(false);
		return obj;
	}

	/**
	 * Both dictionary types produce a Dictionary bound to the page's document. Any reflection
	 * failure is printed and then rethrown as PDFException(-1). An unknown type gives null, the
	 * same as PARAMTYPE_NONE.
	 */
	private Object createItemObject(Integer paramType, Long handle	) throws PDFException{
		switch (paramType.intValue()) {
		case MarkedContent.PARAMTYPE_PROPERTIESDICT:
		case MarkedContent.PARAMTYPE_DIRECTDICT:{
			try {
				return createDictionary(pdfPage.getDocument(), handle);
			} catch (Exception e) {
				e.printStackTrace();
				throw new PDFException(-1);
			} 
		}
		case MarkedContent.PARAMTYPE_NONE:
			return null;
		default:
			return null;
		}
	}
	/**
	 * Obtain a value of the item specified by the name.
	 * <p>
	 * <b>Notes: The return value could be null.</b>
	 * 
	 * @param tag
	 *            [in] Name or tag in the marked content.
	 * @return The item value. It could be null or class Dictionary, depending on item parameter type <CODE>getItemType</CODE> for the specified tag.
	 * @exception PDFException <BR>
	 *                If this MarkedContent object or <CODE>PDFPage</CODE> object is closed or incorrect; or the specified tag is null.
	 */
	public Object getItemValue(String tag) throws PDFException {
		if (mcHandle == 0 || pdfPage == null || pdfPage.getHandle() == 0) {
			throw new PDFException(9999);
		}

		if (tag == null || tag.trim().length() == 0) {
			throw new PDFException(-9);
		}

		Long result = new Long(0);
		Integer itemType = new Integer(0);
		// Unlike getItemType, a missing tag is not mapped to a return value here. Its error code
		// is thrown.
		int errCode = Na_getItemParam(pdfPage.getHandle(), mcHandle, (String) tag,itemType, result);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
		
		return createItemObject(itemType, result);
	}

	protected native String Na_getTagName(long page, long mc, int index,
			Integer error);

	/**
	 * Get the specified tag.
	 * 
	 * @param index
	 *            [in] Zero-based index in the MarkedContent.
	 * @return A <CODE>String</CODE> specified by <code>index</code>. It could be null, e.g. if <code>index</code> is less than 0.
	 * @exception PDFException <BR>
	 *                If this MarkedContent object or <CODE>PDFPage</CODE> object is closed or incorrect.
	 */
	public String getTagName(int index) throws PDFException {
		if (mcHandle == 0 || pdfPage == null || pdfPage.getHandle() == 0) {
			throw new PDFException(9999);
		}
		// A negative index returns null without a native call. An index that reports -14 also
		// returns null, so null means there is no tag at that index, not a failure.
		if (index < 0) {
			return null;
		}
		Integer error = new Integer(0);
		String result = Na_getTagName(pdfPage.getHandle(), mcHandle, index, error);
		if (error.intValue() == -14) {
			return null;
		} else if (error.intValue() != 0) {
			throw new PDFException(error.intValue());
		}
		return result;
	}

	protected native boolean Na_hasTag(long page, long mc, String tag,
			Integer error);

	/**
	 * Judge if there is a tag in the marked content which is same with the parameter <code>tag</code>.
	 * 
	 * @param tag
	 *            [in] A <CODE>String</CODE>.
	 * @return true, if there is a tag named <code>tag</code>, otherwise, return false.
	 * @exception PDFException <BR>
	 *                If this MarkedContent object or <CODE>PDFPage</CODE> object is closed or incorrect; or the specified tag is null.
	 */
	public boolean hasTag(String tag) throws PDFException {
		if (mcHandle == 0 || pdfPage == null || pdfPage.getHandle() == 0) {
			throw new PDFException(9999);
		}
		if (tag == null || tag.trim().length() == 0) {
			throw new PDFException(-9);
		}
		Integer error = new Integer(0);
		// retValue is used only when error is still 0. Any other error code throws, so false
		// always means the tag was looked up and not found.
		boolean retValue = Na_hasTag(pdfPage.getHandle(), mcHandle, tag, error);
		if (error.intValue() != 0) {
			throw new PDFException(error.intValue());
		}
		return retValue;
	}
}
