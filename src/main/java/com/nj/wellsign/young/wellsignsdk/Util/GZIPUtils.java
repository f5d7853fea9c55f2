/*
 * Packs text as base64 of gzipped UTF-8 and unpacks it back. compress and uncompress are inverses,
 * and I/O errors surface as IllegalStateException.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Text packed for the server: UTF-8, gzip, then base64 (and back). */
public class GZIPUtils {

    public static String compress(String text) {
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try-with-resources closes the gzip stream, which writes the gzip trailer before the
        // bytes are read below.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // NO_WRAP keeps the base64 on one line, with no line breaks.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static String uncompress(String packed) {
        // Null and empty text come back as given, because an empty string would otherwise fail the
        // gzip header read.
        if (packed == null || packed.isEmpty()) {
            return packed;
        }
        byte[] data = Base64.decode(packed, Base64.DEFAULT);
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
