package com.nj.wellsign.young.verticalScreen.hq.doc.model;

/**
 * The permission and security types are single bits meant to be combined with OR and tested with
 * AND. The handler, touch and document types are plain values.
 */
public class DM_Constants {
	
    public static final int PDF_PERMISSION_HIDDEN = 0x0002;  // 隐藏权限
    /** The permission of modifying. */
    public static final int PDF_PERMISSION_MODIFY = 0x0008;
    /** The permission of printing. */
    public static final int PDF_PERMISSION_PRINT = 0x0004;
    /** The permission of extracting content. */
    public static final int PDF_PERMISSION_EXTRACT = 0x0010;
    /** The permission of annotation-form. */
    public static final int PDF_PERMISSION_ANNOT_FORM = 0x0020;
    /** The permission of fill-form. */
    public static final int PDF_PERMISSION_FILL_FORM = 0x0100;
    public static final int PDF_PERMISSION_EXTRACT_ACCESS = 0x0200;
    public static final int PDF_PERMISSION_ASSEMBLE = 0x0400;
    public static final int PDF_PERMISSION_PRINT_HIGH = 0x0800;
    public static final int PDF_PERMISSION_PRINT_LOW = 0x1000;
    
    
    /** The handler belongs to tool type. */
    public static final int HANDLER_TYPE_TOOL = 0x0001;
    /** The handler belongs to annotation type. */
    public static final int HANDLER_TYPE_ANNOT = 0x0002;
    /** The handler belongs to security type. */
    public static final int HANDLER_TYPE_SECURITY = 0x0003;
	
    public static final int SECURITY_TYPE_STANDARD = 0x0001; //pdf standard security
    public static final int SECURITY_TYPE_PUBKEY = 0x0002; //pdf public key security    
    public static final int SECURITY_TYPE_FOXITDRM = 0x0010;
    public static final int SECURITY_TYPE_FOXITRMS = 0x0020;
    public static final int SECURITY_TYPE_MICROSOFTRMS = 0x0040;
    public static final int SECURITY_TYPE_SIGNATURE = 0x0080;
    public static final int SECURITY_TYPE_CPDFDRM = 0x0200;    
    public static final int SECURITY_TYPE_PPDF = 0X0100;
	
	/**
	 * Uses a high bit that no other security type here uses, so it can be ORed with any of them.
	 */
	public static final int SECURITY_TYPE_DECRYPT = 0x10000000;
	
	
	/**
	 * Raw touch phases use 0 to 3. Gesture codes start at 0x64 (100), so the two ranges never
	 * overlap.
	 */
	public static final int TOUCH_DOWN         = 0x0000;
	public static final int TOUCH_UP           = 0x0001;
	public static final int TOUCH_MOVE         = 0x0002;
	public static final int TOUCH_CANCEL       = 0x0003;
	public static final int TOUCH_SINGLETAP    = 0x0064;
	public static final int TOUCH_LONGPRESS    = 0x0065;
	public static final int TOUCH_LONGPRESSUP    = 0x0066;
    
    /**
     * Plain values, compared with ==.
     */
    public static final int DOC_TYPE_PDF = 0x0001; //pdf doc
    public static final int DOC_TYPE_PPDF = 0x0002; //PPDF doc

    public static final int DOC_TYPE_OFD = 0x0003; //OFD doc
}
