package com.zaltero.gsdk.pdf.security;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.pdf.PDFDocument;

import java.util.HashMap;

public class ZalteroDRMEncryptionParams extends EncryptionParams{
	
	protected ZalteroDRMHandler.CryptionParams cryptionParams = null;
	
	protected HashMap<String, String> drmParamMap = null;
	
	/**Constructor*/
	public ZalteroDRMEncryptionParams(){
		// Without a document, getDRMParam returns null and verifyDRMParams returns false.
		this(null);
	}
	
	/**Constructor*/
	protected ZalteroDRMEncryptionParams(PDFDocument document){
		super();
		this.document = document;
		
		super.type = 3;
		
		super.filter = "ZalteroDRM";
	}
	
	/**
	 * Set encryption parameter, includes "Length" and "Version" parameters of Zaltero DRM. 
	 * @param params	A type of {@link ZalteroDRMHandler.CryptionParams} object that specifies the 
	 * 						Zaltero DRM encryption setting, such as cipher, keyLen and so on.
	 * @exception		PDFException		
	 */
	public void setCryptionParams(ZalteroDRMHandler.CryptionParams params) throws PDFException{
		if(params == null){
			throw new PDFException(-9);
		}
		
		// The reference is kept, not copied, so later changes to params show up here.
		// checkEncryptionParams needs it to be non-null.
		cryptionParams = params;
	}
	
	/**
	 * Get Zaltero DRM parameter.
	 * @param name			The parameter name: one of these strings will be returned: "serial_number", 
	 * 							"license_start", "license_expir", "userid".
	 * @return				The Zaltero DRM parameter value.
	 * @exception			PDFException
	 */
	public String getDRMParam(String name) throws PDFException{
		
		if(null == document || 0 == document.getHandle()){
			return null;
		}
		
		if(name == null || name.trim().length() == 0){
			throw new PDFException(-9);
		}
		
		Integer errCode = new Integer(0);
		String value = Na_getZalteroDRMEncryptionParamValue(document.getHandle(), name, errCode);
		
		// Unlike getParam in the base class, -14 is not tolerated here; any nonzero code throws.
		if(errCode.intValue() != 0){
			throw new PDFException(errCode.intValue());
		}
		
		return value;
	}
	
	/**
	 * Set a Zaltero DRM encryption parameter. Only the parameter name is validated; the value is not stored.
	 * @param param			The parameter name: such as "serial_number", "license_start", "license_expir", "userid".
	 * @param val			The parameter value.
	 * @exception			PDFException
	 */
	public void setDRMParam(String param,String val) throws PDFException {
		if(param == null || param.trim().length() == 0){
			throw new PDFException(-9);
		}
	}
	
	/**
	 * Set the subfilter name.
	 * @param subFilter		The subfilter name: such as Zaltero_DRM_Std_AES, Zaltero_DRM_Std_RC4, Zaltero_DRM_Adv_AES, Zaltero_DRM_Adv_RC4,
	 * 							Zaltero_DRM_Adv_CERT.
	 * @exception			PDFException
	 */
	public void setSubFilter(String subFilter) throws PDFException{
		if(subFilter == null || subFilter.trim().length() == 0){
			throw new PDFException(-9);
		}
		
		// checkEncryptionParams requires a non-blank subfilter for type 3.
		this.subFilter = subFilter;
	}
	
	/**
	 * To know whether the Zaltero DRM related parameters are valid or not.
	 * @return 				true means verification is valid; false means verification is invalid.
	 * @exception			PDFException
	 */
	public boolean verifyDRMParams() throws PDFException{
		// A false result here cannot be told apart from params that the native check reports as
		// invalid.
		if(null == document || 0 == document.getHandle()){
			return false;
		}
		
		Boolean valid = new Boolean(false);
		int errCode = Na_verifyZalteroDRMEncryptionParams(document.getHandle(),valid);
		
		if(errCode != 0){
			throw new PDFException(errCode);
		}
		
		return valid.booleanValue();
	}
	
	private native int Na_verifyZalteroDRMEncryptionParams(long pdfDocHandle,Boolean valid);
	
	private native String Na_getZalteroDRMEncryptionParamValue(long pdfDocHandle, String param,Integer errCode);
	
}
