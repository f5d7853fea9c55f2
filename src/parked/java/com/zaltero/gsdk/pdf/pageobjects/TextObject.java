package com.zaltero.gsdk.pdf.pageobjects;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.pdf.PDFPage;

/** 
Text is an object in the page.<br>
Use 
<CODE>PageObjectEditor</CODE> to add, remove, and transform text in a page.<br>
Creating a text is a two phase operation. First, use {@link #create create} method to create a text instance, and then use {@link #setTextState setTextState} and {@link #setString setString} method to add content to a text.<br>
The other methods of this class such as {@link #getTextState getTextState} and {@link #getString getString} works only after a valid text has been added.
<p>
<b>Notes: </b><br>
Although the {@link #getTextState getTextState} and {@link #getString getString} methods are present, it is through 
<CODE>PageObjectEditor</CODE> 
that these methods will be used frequently getting and modifying an exiting text.
*/
public class TextObject extends PageObject {

	protected TextObject(PDFPage page, long handle) {
		super(page, handle);
	}

	protected static native int Na_create(long page, Long result);
	
	/**
	 * Create a new TextObject for the pages.
	 * 
	 * @param page [in] A {@link PDFPage PDFPage} object.
	 * @return TextObject object.
	 * @exception PDFException <BR>If the handle of this object or the parameter is not available, or the PDF source is not available.
	 */
	public static TextObject create(PDFPage page)throws PDFException {
		if (page == null || page.getHandle() == 0) {
			throw new PDFException(-9);
		}
		
		Long result = new Long(0);
		int errCode = Na_create(page.getHandle(), result);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
		
		// result is unboxed to the handle. This line is reached only when errCode is 0.
		return new TextObject(page, result);
	}

	@Override
	public int getType() {
		// This type code is distinct from PathObject (2) and ImageObject (3).
		return 1;
	}

	protected native String Na_getString(long page, long text, Integer errCode);
	
	/**
	 * Get the text string.
	 * <p>
	 * Because text in a page can be drawn in a variety of ways, this method does not always return text exactly as it appears in the PDF content stream. The main purpose of this method is to provide Unicode text.
	 * </p>
	 * 
	 * @return The content of this object represented by a String.
	 * @exception PDFException <BR>If the handle of this object or the <CODE>PDFPage</CODE> is closed or incorrect.
	 */
	public String getString() throws PDFException {
		// A closed page or a zero handle reports -11 in this class, not the 9999 used by the other
		// page objects. Code that matches on error codes must allow for both.
		if (page == null || page.getHandle() == 0 || handle == 0) {
			throw new PDFException(-11);
		}
		
		Integer errCode = new Integer(0);
		// The error comes back in the boxed Integer rather than as a return value. The string is
		// returned only when that value is 0.
		String result = Na_getString(page.getHandle(), handle, errCode);
		if (errCode.intValue() != 0) {
			throw new PDFException(errCode.intValue());
		}
		
		return result;
	}
	
	protected native int Na_getTextState(long page, long text, TextState resultState);
	
	/**
	 * Get a text state.
	 * <p>
	 * <CODE>TextState</CODE> is an object used to describe the text properties, such as the font, position, fillcolor, etc.
	 * </p>
	 * 
	 * @return A {@link TextState TextState} object.
	 * @exception PDFException <BR> If the handle of this object or the <CODE>PDFPage</CODE> is closed or incorrect.
	 */
	public TextState getTextState()throws PDFException {
		if (page == null || page.getHandle() == 0 || handle == 0) {
			throw new PDFException(-11);
		}
		
		// A fresh TextState goes to the native call, and it is returned only when errCode is 0. A
		// failed call never hands back a partly set state.
		TextState resultState = new TextState();
		int errCode = Na_getTextState(page.getHandle(), handle, resultState);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
		
		return resultState;
	}
	
	protected native int Na_setString(long page, long text, String con);
	
	/**
	 * Set the content for the object.
	 * <p>
	 * A default text state will be used when you add contents to text firstly for this method object.
	 * </p>
	 * 
	 * @param content [in] The text to be set.
	 * @exception PDFException <BR> If the handle of this object or the <CODE>PDFPage</CODE> is closed or incorrect or content is null.
	 */
	public void setString(String content)throws PDFException {
		if (page == null || page.getHandle() == 0 || handle == 0) {
			throw new PDFException(-11);
		}

		// Only null is rejected. An empty or whitespace string is passed on, unlike the trimmed
		// keys and tags checked elsewhere.
		if (content == null) {
			throw new PDFException(-9);
		}
		
		int errCode = Na_setString(page.getHandle(), handle, content);
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
	}
	
	protected native int Na_setTextState(long page, long text, TextState textState, boolean strokeColor, int alignAlignment);
	
	/**
	 * Set a text state for this text object
	 * 
	 * @param textState [in] A {@link TextState TextState} object applied to this text. Should be obtained by <code>getTextState()</code> function of this object, or created by <code>TextState()</code> function of <CODE>TextState</CODE> object.
	 * @param strokeColor [in] Determine which color value is effective in <CODE>TextState</CODE> object, <CODE>TRUE</CODE> for stroke color, and <CODE>false</CODE> for fill color.
	 * @param alignAlignment [in] The alignment of the text.
	 * @exception PDFException <BR> If the handle of this object or the <CODE>PDFPage</CODE> is closed or incorrect or textState is null.
	 */
	public void setTextState(TextState textState, boolean strokeColor, int alignAlignment)throws PDFException {
		if (page == null || page.getHandle() == 0 || handle == 0) {
			throw new PDFException(-11);
		}
		
		if (textState == null) {
			throw new PDFException(-9);
		}
		
		// A font is required. fontSize may be 0 but not negative.
		if (textState.font == null || textState.fontSize < 0)
			throw new PDFException(-9);
		
		// valid text render modes are 0 to 7
		if (textState.textMode < 0 || textState.textMode > 7) {
			throw new PDFException(-9);
		}
		int errCode;
		// alignAlignment is passed through unchecked. strokeColor selects whether the stroke color
		// or the fill color of textState takes effect.
		errCode = Na_setTextState(page.getHandle(), handle, textState, strokeColor, alignAlignment);
		
		if (errCode != 0) {
			throw new PDFException(errCode);
		}
	}
}
