/*
 * Runs on the main thread to pass one upload fraction, together with the sink's cached length, to
 * the callback of the body being written.
 */
package app.http;

class ProgressRunnable implements Runnable {
    final CountingSink countingSink;
    final float progress;

    ProgressRunnable(CountingSink countingSink, float progress) {
        this.countingSink = countingSink;
        this.progress = progress;
    }

    @Override
    public void run() {
        HttpRequest.ProgressRequestBody.getCallback(countingSink.requestBody).onProgress(progress, countingSink.contentLength);
    }
}
