/*
 * Encrypts and decrypts with AES/CBC/PKCS5Padding, exchanging ciphertext as uppercase hex and
 * using one string as both the key and the IV. Helper methods pick fixed character positions out
 * of input strings to assemble key material. getKeyBuilder stores its derived key in the static
 * totalKey, which getTotalKey later returns. decrypt, encrypt, getOEMDecryptKey and getSubKey
 * print any exception and return null.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * Suffix appended to derived key prefixes by getKeyBuilder and by getOEMDecryptKey when type
     * is not 1.
     */
    private static final String RIGHT_KEY = "Dumbledo";

    private static final String OEM_RIGHT_KEY = "it0uennN";
    /**
     * Shared static state, null until getKeyBuilder first runs and overwritten by each later call.
     */
    private static String totalKey;
    /**
     * 算法名称
     */
    private static final String KEY_ALGORITHM = "AES";
    /**
     * 加解密算法/工作模式/填充方式
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * AES 解密操作
     */
    public static String decrypt(String content, String key) {
        try {
            // 十六进制的字符串表示形式转换为字节数组
            byte[] byteArray = AESUtil.parseHexStr2Byte(content);
            // IV的字节数组
            byte[] iv = key.getBytes();
            // The key bytes also serve as the IV, so the key must encode to exactly 16 bytes; any
            // other length makes init throw.
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),
                    KEY_ALGORITHM);
            Cipher cipher = Cipher
                    .getInstance(DEFAULT_CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            byte[] result = cipher.doFinal(byteArray);
            // A wrong key usually fails the padding check in doFinal and yields null.
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密操作
     */
    public static String encrypt(String content, String key) {
        try {
            // IV的字节数组
            byte[] iv = key.getBytes();
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),
                    KEY_ALGORITHM);
            Cipher cipher = Cipher
                    .getInstance(DEFAULT_CIPHER_ALGORITHM);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(content.getBytes());
            // Two uppercase hex characters per byte, the form decrypt expects back.
            return parseByte2HexStr(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static StringBuilder getKeyBuilder(String content, String key) {
        String subkey = content.replaceAll("-", "");
        // After hyphens are removed, positions 0, 3-4, 7-8, 11-12 and 15 are kept. For example,
        // "0123456789ABCDEF" gives "03478BCF". Fewer than 16 characters throws, and this method
        // does not catch it.
        subkey = subkey.substring(0, 1) + subkey.substring(3, 5) + subkey.substring(7, 9) + subkey.substring(11, 13) + subkey.substring(15, 16);
        totalKey = subkey + RIGHT_KEY;
        StringBuilder stringBuilder = new StringBuilder(key);
        // Deletes run from the highest index down so earlier deletions don't shift later targets.
        // This removes the original characters at positions 0, 4, 6, 10, 12, 16, 18 and 22, so key
        // needs at least 23 characters.
        stringBuilder.delete(22, 23);
        stringBuilder.delete(18, 19);
        stringBuilder.delete(16, 17);
        stringBuilder.delete(12, 13);
        stringBuilder.delete(10, 11);
        stringBuilder.delete(6, 7);
        stringBuilder.delete(4, 5);
        stringBuilder.delete(0, 1);
        return stringBuilder;
    }


    public static String getOEMDecryptKey(String initKey, int type) {
        try {
            // Deletions run in ascending order, so each index refers to the already shortened
            // string. For "ABCDEFGHIJKLMNOPQRSTUVWX" this picks A, E, G, K, M, Q, S, W (original
            // positions 0, 4, 6, 10, 12, 16, 18, 22). Reversed, that gives "WSQMKGEA", followed by
            // the chosen suffix.
            int[] selIndex = new int[]{0, 3, 4, 7, 8, 11, 12, 15};
            StringBuilder stringBuilder = new StringBuilder(initKey);
            String subkey = "";
            for (int i : selIndex) {
                subkey += stringBuilder.substring(i, i + 1);
                stringBuilder.delete(i, i + 1);
            }
            if (type == 1) {
                StringBuilder subkeysb = new StringBuilder(subkey);
                return subkeysb.reverse().toString() + OEM_RIGHT_KEY;
            } else {
                StringBuilder subkeysb = new StringBuilder(subkey);
                return subkeysb.reverse().toString() + RIGHT_KEY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getSubKey(String content) {
        try {
            int[] selIndex = new int[]{0, 3, 4, 7, 8, 11, 12, 15};
            StringBuilder stringBuilder = new StringBuilder(content);
            // Same shrinking-index deletions as getOEMDecryptKey, so the remainder equals what
            // getKeyBuilder leaves of a key. A 24-character input returns 16 characters.
            for (int i : selIndex) {
                stringBuilder.delete(i, i + 1);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTotalKey() {
        return totalKey;
    }

    // 将二进制转换成16进制
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF avoids sign extension: byte -1 becomes "ff", then "FF", and 10
            // becomes "a", padded to "0A".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    // 将16进制转换为二进制
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
            return null;
        // For odd-length input the last character is ignored; a non-hex character throws
        // NumberFormatException.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2),
                    16);
            // For example, "7F" gives 7*16+15 = 127, and "FF" gives 255, which the cast stores as
            // -1.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

}
