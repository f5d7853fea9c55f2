package com.zaltero.gsdk.pdf.security;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.pdf.PDFDocument;

public class PasswordEncryptionParams extends EncryptionParams {
	
	protected long userPermissions = 0;
	
	protected byte[] userPassword = null;
	
	protected byte[] ownerPassword = null;
	
	/**Constructor*/
	public PasswordEncryptionParams(){
		this(null);
	}
	
	/**Constructor*/
	protected PasswordEncryptionParams(PDFDocument document){
		super();
		this.document = document;
		
		super.type = 1;
		
		super.filter = "Standard";
	}
	
	/**
	 * Set user permissions.
	 * @param userPermissions 	The permissions for user after the document is decrypted. 
	 */
	public void setUserPermissions(long userPermissions){
		//the userPermissions  may be 0.
		this.userPermissions = userPermissions;
	}
	
	/**
	 * Set user password.
	 * @param userPassword		The user password for user.
	 */
	public void setUserPassword(byte[] userPassword){
		// A null or empty password is ignored and leaves any earlier value in place, so this
		// cannot clear a password.
		if(userPassword == null || userPassword.length <= 0){
			return;
		}
		
		// Copied so that later changes to the caller's array do not alter the stored password.
		this.userPassword = new byte[userPassword.length];
		System.arraycopy(userPassword, 0, this.userPassword, 0, userPassword.length);
	}
	
	/**
	 * Set owner password.
	 * @param ownerPassword		The user password for owner.
	 * 
	 */
	public void setOwnerPassword(byte[] ownerPassword){
		if(ownerPassword == null || ownerPassword.length <= 0){
			return;
		}
		
		this.ownerPassword = new byte[ownerPassword.length];
		System.arraycopy(ownerPassword, 0, this.ownerPassword, 0, ownerPassword.length);
	}
	
	/**
	 * Set cipher.
	 * @param cipher		The cipher type, currently, RC4 and AES method is supported, the param can be {@link EncryptionParams#CIPHER_RC4} or {@link EncryptionParams#CIPHER_AES}.
	 * @param keyLen 		Specifies the key length. In case of RC4 method, the key length can be between 5(40-bits) and 16(128-bits);
	 *                          In case of AES method, the key length can be 16(128-bits) or 32(256-bits).
	 * @exception			PDFException
	 */
	public void setCipher(int cipher,int keyLen) throws PDFException{
		// Validated before assignment, so a rejected call keeps the previous cipher and key
		// length. For example, RC4 with 4 or AES with 24 throws -16.
		boolean eff = checkCipher(cipher, keyLen, false);
		if(!eff){
			throw new PDFException(-16);
		}
		
		this.cipher = cipher;
		this.keyLen = keyLen;
	}
	
	/**
	 * Check the user password or owner password.
	 * @param password The user password or owner password.
	 * @return The password type reported by the document, or -1 if there is no valid document.
	 * @exception			PDFException
	 */
	public int checkPassword(byte[] password) throws PDFException{
		
		// -1 is returned before the password is checked, so an empty password with no document
		// does not throw.
		if(null == document || 0 == document.getHandle()){
			return -1;
		}
		
		if(password == null || password.length == 0){
			throw new PDFException(-9);
		}
		
		Integer valid = new Integer(0);
		int lCode = Na_checkPassword(document.getHandle(),password, valid);
		
		if(lCode != 0){
			throw new PDFException(lCode);
		}
		
		return valid.intValue();
	}
	
	private native int Na_checkPassword(long pdfDocHandle, byte[] password,Integer valid);
	
}
