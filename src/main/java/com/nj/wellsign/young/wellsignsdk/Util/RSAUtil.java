/*
 * Encrypts and decrypts short strings with RSA and PKCS#1 v1.5 padding, using a public key given
 * as Base64 X.509 bytes. encrypt turns UTF-8 text into a hex string, and decrypt reverses that
 * through parseHexStr2Byte. Each call does a single doFinal, so the input must fit in one RSA
 * block.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtil {

    private static final String DEFAULT_CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";// 默认的加密算法

    /**
     * Each byte is masked to 0–255 and padded to two digits: 0x0A gives "0a" and -1 gives "ff". A
     * null or empty array gives null, not "".
     */
    private static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        for (int i = 0; i < bArray.length; i++) {
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp);
        }
        return sb.toString();
    }

    public static String decrypt(String encryptedString, String publicKey)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Note: Need to use this to convert the encrypted data to a byte array.
        byte[] encryptedBytes = parseHexStr2Byte(encryptedString);
        // The Base64 text is decoded and parsed as an X.509 public key, the same way as in
        // encrypt.
        byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey keyPublic = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, keyPublic);
        byte[] retStr = cipher.doFinal(encryptedBytes);
        // The decrypted bytes are read as UTF-8, to match how encrypt encoded the text.
        return new String(retStr, "UTF-8");
    }

    public static String encrypt(String content, String publicKey) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey keyPublic = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, keyPublic);
        // The text is encoded as UTF-8 before encryption, and the cipher output is returned as
        // lowercase hex.
        byte[] encryptedBytes = cipher.doFinal(content.getBytes("UTF-8"));
        return bytesToHexString(encryptedBytes);
    }

    // 从十六进制字符串到字节数组转换
    public static byte[] parseHexStr2Byte(String hexStr) {
        // An empty string gives null. With an odd length the last digit is ignored, since the loop
        // runs length/2 times.
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length()/2];
        for (int i = 0;i< hexStr.length()/2; i++) {
            // Each pair of digits gives one byte: "1f" is 1*16+15 = 31, and "ff" is 255, which the
            // cast turns into -1.
            int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
