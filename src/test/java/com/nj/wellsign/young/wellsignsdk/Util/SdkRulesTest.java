/*
 * Checks the SDK's static helpers one at a time with fixed inputs and exact expected results: AES
 * and RSA encryption, GZIP packing of sign-element JSON, cross-page range arithmetic, fitting a
 * signature image into a cell, and colour strings. No test shares state with another. The
 * Robolectric runner supplies Android classes such as android.util.Base64, which the RSA test uses
 * to encode its key.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signing SDK's data rules: AES of its keys, packed sign elements, cross-page ranges, cell fitting. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void aesRoundTripsAndRejectsAnotherKey() {
        // A second key of the same length is used below, so only the key differs between the two
        // decryptions.
        String key = "0123456789abcdef";
        String cipherHex = AESUtil.encrypt("file-key-42", key);
        assertNotEquals("file-key-42", cipherHex);
        assertEquals("file-key-42", AESUtil.decrypt(cipherHex, key));
        // The check only asks for a result other than the plaintext, so it passes whether
        // decryption with the wrong key gives garbage, an empty string or null.
        assertNotEquals("file-key-42", AESUtil.decrypt(cipherHex, "fedcba9876543210"));
    }

    @Test
    public void requestParametersAreEncryptedForTheServerKey() throws Exception {
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key with PKCS#1 v1.5 padding takes at most 117 bytes of plaintext, and the
        // JSON here is far shorter, so it fits in one block.
        generator.initialize(1024);
        java.security.KeyPair pair = generator.generateKeyPair();
        // The key is passed as the X.509 encoding of the public key, in Base64 on a single line.
        String publicKey = android.util.Base64.encodeToString(pair.getPublic().getEncoded(), android.util.Base64.NO_WRAP);
        String hex = RSAUtil.encrypt("{\"fileId\":\"f1\"}", publicKey);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, pair.getPrivate());
        // Decrypting with the private key under RSA/ECB/PKCS1Padding shows that the hex output is
        // a standard PKCS#1 block. parseHexStr2Byte turns it back into bytes first.
        assertEquals("{\"fileId\":\"f1\"}", new String(cipher.doFinal(RSAUtil.parseHexStr2Byte(hex)), "UTF-8"));
        // the SDK's own request signature is one 1024-bit block in hex
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("fileId", "f1");
        // 1024 bits is 128 bytes, and at two hex digits per byte that gives 256 characters.
        assertEquals(256, SDKOHelpUtil.createRequestSignature(params).length());
    }

    @Test
    public void signElementsPackAndUnpack() {
        // The id contains '=' and the text is not ASCII, so packing must carry both kinds of
        // character through unchanged.
        String json = "[{\"id\":\"a=1\",\"text\":\"签字\"}]";
        String packed = GZIPUtils.compress(json);
        assertNotEquals(json, packed);
        assertEquals(json, GZIPUtils.uncompress(packed));
    }

    @Test
    public void crossPageRangeCoversItsPagesOrAll() {
        // For the range "2,4", the start is 2, the end is 4, the count is 4 − 2 + 1 = 3, and page
        // 3 sits at index 3 − 2 = 1 within the range.
        assertEquals(2, TextTransformerUtils.getCrossPageStart("2,4"));
        assertEquals(4, TextTransformerUtils.getCrossPageEnd("2,4", 10));
        assertEquals(3, TextTransformerUtils.getCrossPageCount("2,4", 10));
        assertEquals(1, TextTransformerUtils.getCrossPageIndex("2,4", 3));
        // no range: every page, and a range past the end stops at the last page
        assertEquals(10, TextTransformerUtils.getCrossPageCount(null, 10));
        // With 6 pages the end is clamped to 5, that is 6 − 1, so the range numbers are zero-based
        // page indexes.
        assertEquals(5, TextTransformerUtils.getCrossPageEnd("2,40", 6));
        // The form id is the base id and the number joined by '='.
        assertEquals("x1y2z=3", TextTransformerUtils.assembleFormId("x1y2z", 3));
    }

    @Test
    public void signImageFitsItsCellKeepingRatio() {
        // The image is 200x100 and the cell 50x80. The width scale is 50/200 = 0.25 and the height
        // scale is 80/100 = 0.8. The smaller scale wins, giving 50x25.
        assertArrayEquals(new float[]{50f, 25f}, BaseUtil.checkSignInGridSize(200f, 100f, 50f, 80f), 0.001f);
        // The image is 100x200. The scales are 50/100 = 0.5 and 80/200 = 0.4, so 0.4 gives 40x80,
        // which fills the cell's height.
        assertArrayEquals(new float[]{40f, 80f}, BaseUtil.checkSignInGridSize(100f, 200f, 50f, 80f), 0.001f);
        assertEquals("1,2,3", BaseUtil.createPRCString(1, 2, 3));
        // Parsing accepts a space after a comma, as in "1, 2.5".
        assertArrayEquals(new Float[]{1f, 2.5f, 3f, 4f}, BaseUtil.changeStringToFloat("1, 2.5,3,4"));
    }

    @Test
    public void colourStringsRoundTrip() {
        assertEquals(0xFF336699, BaseUtil.getColorInt(BaseUtil.getColorHexString(0xFF336699)));
        // A null colour string gives opaque black, 0xFF000000.
        assertEquals(0xFF000000, BaseUtil.getColorInt(null));
    }

    @Test
    public void signatureWithoutStrokesFileHasNoStrokes() {
        // a signature picked from the gallery is a template without a strokes' file: it is sent as a picture
        com.nj.wellsign.young.wellsignsdk.bean.Image2Json picked = new com.nj.wellsign.young.wellsignsdk.bean.Image2Json();
        // Only the image type is set. Every other field keeps the default from the no-argument
        // constructor.
        picked.setImageType(4);
        assertEquals(0, SDKOHelpUtil.generateImageSignToSignStroke(picked, null).size());
    }
}
