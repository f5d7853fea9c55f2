/*
 * Holds one encoded image: an identifier string, optional encoded bytes, pixel width and height, a
 * MIME type, and the wall-clock time in milliseconds at construction. When the bytes are null, the
 * object carries only an id and a size. getDataSize then reports 0, and toJson and toString both
 * use that value.
 */
package com.tordenix.rum.android.sdk.resource;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageResource {

    public final String data;
    public final byte[] dataBytes;
    public final int width;
    public final int height;
    public final String mimeType;
    public final long timestamp;

    public ImageResource(String data, byte[] dataBytes, int width, int height, String mimeType) {
        this.data = data;
        this.dataBytes = dataBytes;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.timestamp = System.currentTimeMillis();
    }

    public byte[] getDataBytes() {
        return dataBytes;
    }

    /**
     * A null byte array counts as size 0, so callers never need a null check before reading the
     * length.
     */
    public int getDataSize() {
        return dataBytes != null ? dataBytes.length : 0;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns the data field, which holds the identifier string, not the image bytes.
     */
    public String getIdentifier() {
        return data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Writes metadata only. The encoded bytes themselves are never serialized, just their length
     * under dataSize.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("identifier", data);
        json.put("width", width);
        json.put("height", height);
        json.put("mimeType", mimeType);
        json.put("dataSize", getDataSize());
        json.put("timestamp", timestamp);
        return json;
    }

    @Override
    public String toString() {
        return String.format("ImageResource{id=%s, size=%dx%d, dataSize=%d bytes, mimeType=%s}",
                data, width, height, getDataSize(), mimeType);
    }
}
