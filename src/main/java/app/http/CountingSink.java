/*
 * Counts the bytes of a request body as they pass to the wrapped sink, and posts each running
 * fraction to the main thread for the body's callback.
 */
package app.http;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

class CountingSink extends ForwardingSink {
    long bytesWritten = 0;
    long contentLength = 0;
    final HttpRequest.ProgressRequestBody requestBody;

    /**
     * Sets the delegate.
     */
    CountingSink(HttpRequest.ProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The length is read on the first write and read again while it is still 0; for example,
        // 4096 of 16384 bytes gives 0.25.
        if (contentLength == 0) {
            contentLength = requestBody.contentLength();
        }
        bytesWritten += byteCount;
        final float progress = bytesWritten * 1.0f / contentLength;
        HttpCallback.mMainHandler.post(new ProgressRunnable(this, progress));
    }
}
