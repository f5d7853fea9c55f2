/*
 * Receives header frames with their stream id and header list, and data buffers.
 */
package app.util;

import frames.FrameBuffer;

import java.util.List;

public interface FrameListener {
    void onHeaders(Frame reader, int streamId, List requestHeaders, Frame source);
    void onData(Object source, FrameBuffer buffer);
}
