package com.zaltero.gsdk.pdf.security;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.pdf.PDFDocument;

public class EncryptionParams {
	/**
	 * There is no need to encrypt. 
	 */
	public static final int CIPHER_NONE = 0; 
	
	/**
	 * Encrypt by RC4 algorithm. 
	 */
	public static final int CIPHER_RC4 = 1; 

	/**
	 * Encrypt by AES algorithm. 
	 */
	public static final int CIPHER_AES = 2; 
	
	protected PDFDocument document = null;
	
	protected int type = 0;
	
	protected String filter = null;
	
	protected String subFilter = null;
	
	protected int cipher = CIPHER_NONE;
	
	protected int keyLen = -1;
	
	protected boolean encryptMetadata = false;

	/**
	 * Maps a handler type (1 password, 2 certificate, 3 Zaltero DRM, 4 custom, 5 RMS) to its params
	 * subclass. Returns null for a missing document, a zero handle, type 0, or any other type not
	 * listed.
	 */
	protected static EncryptionParams create(PDFDocument document, int handlerType){
		
		EncryptionParams params = null;
		
		if(document == null || 0 == document.getHandle() || handlerType == 0){
			return params;
		}
		
		switch(handlerType){
		case 1:
			params = new PasswordEncryptionParams(document);
			break;
		case 2:
			params = new CertificateEncryptionParams(document);
			break;
		case 3:
			params = new ZalteroDRMEncryptionParams(document);
			break;
		case 4:
			params = new CustomEncryptionParams(document);
			break;
		case 5:
			params = new RMSEncryptionParams(document);
			break;
		}
		
		return params;
	}
	
	/**
	 * Get the encryption filter name.
	 * @return		Specifies the needed security handler name: an example of a standard security handler is "Standard"; a commercial example is "ZalteroDRM".
	 * @exception	PDFException
	 */
	public String getFilter() throws PDFException{
		
		// A missing document or a zero handle yields null instead of an exception.
		if(null == document || 0 == document.getHandle()){
			return null;
		}
		
		Integer errCode = new Integer(0);
		String filter = Na_getEncryptionFilter(document.getHandle(),errCode);
		
		// -14 (no encryption handler) is not treated as an error.
		if(errCode.intValue() != 0
				&& errCode.intValue() != -14){
			throw new PDFException(errCode.intValue());
		}
		
		return filter;
	}
	
	/**
	 * Get encryption parameter. 
	 * @param name			The parameter name. For standard encryption, one of these strings will be returned: "Length", "Version", "Remark", "CryptFilter";
	 * 							for certificate encryption, one of these strings will be returned: "CertFilePath", "CertFilePwd", "Version", "Remark", "CryptFilter";
	 * 							for the Zaltero DRM encryption, one of these strings will be returned: "serial_number", "license_start", "license_expir", "userid";
	 * 							for a custom encryption, one of these strings will be returned: "Remark", "CryptRevision", "CryptFilter";
	 * 							for Azure RMS, one of these strings will be returned: "PublishLicense", "ServerEULList". 
	 * @return				The parameter value.			
	 * @exception			PDFException
	 */
	public String getParam(String name) throws PDFException{
		
		if(null == document || 0 == document.getHandle()){
			return null;
		}
		
		// Blank names are rejected with -9 before reaching native code.
		if(name == null || name.trim().length() < 1){
			throw new PDFException(-9);
		}
		
		Integer errCode = new Integer(0);
		String value = Na_getEncryptionParam(document.getHandle(),name, errCode);
		
		if(errCode.intValue() != 0
				&& errCode.intValue() != -14){
			throw new PDFException(errCode.intValue());
		}
		
		return value;
	}
	
	/**
	 * Get the sub-filter name.
	 * @return 				Specifies the sub-filter: an example of a sub-filter is "Adobe.PPKLite".
	 * @exception			PDFException
	 */
	public String getSubFilter() throws PDFException{
		
		if(null == document || 0 == document.getHandle()){
			return null;
		}
		
		Integer errCode = new Integer(0);
		String subFilter = Na_getEncryptionSubFilter(document.getHandle(), errCode);
		
		if(errCode.intValue() != 0
				&& errCode.intValue() != -14){
			throw new PDFException(errCode.intValue());
		}
		
		return subFilter;
	}
	
	/**
	 * Get the encryption type.
	 * @return				The encryption type: 0 unknown, 1 password, 2 certificate, 3 Zaltero DRM, 4 custom, 5 RMS.
	 */
	public int getType(){
		return type;
	}
	
	/**
	 * Set "EncryptMetadata" flag.
	 * @param encryptMetadata	A boolean value specifies if metadata should be encrypted or not.
	 * 							The default value is false. 
	 */
	public void setEncryptMetadata(boolean encryptMetadata){
		this.encryptMetadata = encryptMetadata;
	}
	
	/**
	 * Key lengths are in bytes: RC4 accepts 5 to 16 (40 to 128 bits), AES only 16 or 32. For
	 * CIPHER_NONE the passed-in eff is returned unchanged; every call here passes false, so no
	 * cipher is rejected.
	 */
	protected boolean checkCipher(int cipher,int keyLen,boolean eff){
		
		if(1 == cipher){
			eff = keyLen >= 5 && keyLen <= 16;
		}else if(2 == cipher){
			eff = keyLen == 16 || keyLen == 32;
		}else if(cipher == 0){
			// No cipher: the passed-in default is returned.
		}else{
			eff = false;
		}
		
		return eff;
	}
	
	/**
	 * Returns 0 when valid, -16 for a bad cipher or key length, and -9 for a missing required
	 * field or an unknown type. The casts rely on each subclass constructor setting the matching
	 * type.
	 */
	protected int checkEncryptionParams(){
		// Validate parameters according to the handler type.
		int type = getType();
		
		switch (type) {
		case 1: {
			PasswordEncryptionParams params = (PasswordEncryptionParams) this;
			
			// The defaults are CIPHER_NONE and keyLen -1, so this fails with -16 until setCipher
			// has succeeded.
			boolean eff = checkCipher(params.cipher, params.keyLen, false);
			if(!eff){
				return -16;
			}
			
			return 0;
		}
		
		case 2: {
			CertificateEncryptionParams params = 
				(CertificateEncryptionParams) this;
			String path = params.certFilePath;
			
			return (path != null && path.trim().length() != 0)?0:-9;
		}
		
		case 3: {
			ZalteroDRMEncryptionParams params = 
				(ZalteroDRMEncryptionParams) this;
			int ret = -9;
			String subFilter = params.subFilter;
			
			if(subFilter != null && subFilter.trim().length() != 0 
					&& params.cryptionParams != null){
				ret = 0;
			}
			
			// The cipher check runs even when ret is already -9, so a bad cipher reports -16 ahead
			// of a missing subfilter.
			ZalteroDRMHandler.CryptionParams cryptionParams = params.cryptionParams;
			if(cryptionParams != null){
				boolean eff = checkCipher(cryptionParams.cipher, cryptionParams.keyLen, false);
				if(!eff){
					return -16;
				}
			}
			
			return ret;
		}
		
		case 4: {
			CustomEncryptionParams params = (CustomEncryptionParams) this;
			String filter = params.filter;
			
			return (filter != null && filter.trim().length() != 0)?0:-9;
		}
		case 5: {
			// An empty serverEulList is rejected as well: lengths 0, 1 and 3 give -9, while
			// lengths 2 and 4 pass.
			RMSEncryptionParams params = (RMSEncryptionParams) this;
			
			// NULL is valid for serverEulList, 
			// but if serverEulList is not NULL, it must contains pair of keys and values,
			// that is, must have an even number of items.
			if(params.publishLicense == null|| 
					(params.serverEulList != null 
					&& ((params.serverEulList.length < 2) || (params.serverEulList.length %2) != 0 )))
				return -9;
			
			return 0;
		}
		}

		return -9;
	}
	
	protected native String Na_getEncryptionFilter(long pdfDocHandle,Integer errCode);
	
	protected native String Na_getEncryptionParam(long pdfDocHandle, String name,Integer errCode);
	
	protected native String Na_getEncryptionSubFilter(long pdfDocHandle,Integer errCode);
	
}
