/*
 * run streams the response body to targetFile in 8 KB chunks, telling the listener the percentage
 * only when its whole-number value changes. A failed status or missing body reports onError before
 * any file is opened; an I/O failure deletes the partial file, then reports onError. setListener
 * has to be called before start, as every path calls the listener without a null check.
 */
package com.nj.wellsign.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads one file (the update package) to a path on its own thread, telling the listener the progress and the end. */
public class DownloadTask extends Thread {

    /**
     * Every callback runs on this download thread, not the main thread, so callers post to their
     * views themselves.
     */
    public interface DownloadListener {
        void onProgress(int progress, String url, String targetFile);

        void onFinished(int code, String url, String targetFile);

        void onError(String reason, String url);
    }

    private final String targetFile;
    private final String url;
    private DownloadListener listener;

    public DownloadTask(String targetFile, String url) {
        this.targetFile = targetFile;
        this.url = url;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        File file = new File(targetFile);
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                listener.onError("HTTP " + response.code(), url);
                return;
            }
            // Missing parent folders are made so that FileOutputStream can open the path.
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Long arithmetic keeps done * 100 from overflowing; e.g. 4,096,000 of
                    // 8,192,000 bytes gives 50, while an unknown length (contentLength -1) keeps
                    // progress at 0.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress, url, targetFile);
                    }
                }
            }
            // Reached only after both streams have closed, so the file is complete when the
            // listener hears the HTTP code.
            listener.onFinished(response.code(), url, targetFile);
        } catch (IOException e) {
            // a broken download must not stay behind: the caller installs whatever is at the path
            file.delete();
            listener.onError(e.getMessage(), url);
        }
    }
}
