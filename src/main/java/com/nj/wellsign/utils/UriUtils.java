package com.nj.wellsign.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Uris of the older screens: a shared file or content Uri as a local path, whether a file is a picture, and whether a
 * web view shows a page of a given site.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /** The local path of a shared Uri (a content Uri's stream is copied to the cache first); null when it cannot be read. */
    public static String getPathFromUri(Context context, Uri uri) {
        File file = com.blankj.utilcode.util.UriUtils.uri2File(uri);
        return file == null ? null : file.getAbsolutePath();
    }

    /** Whether the file at path is a picture (by its content, not its name). */
    public static boolean isImageFile(String path) {
        return ImageUtils.isImage(path);
    }

    /**
     * Whether the page that webView shows has the scheme and host of one of siteUrls (a null one matches nothing). The
     * page address is read on the main thread, so a JavaScript bridge may ask from its own thread.
     */
    public static boolean showsPageOf(Activity activity, WebView webView, String... siteUrls) {
        FutureTask<String> current = new FutureTask<>(webView::getUrl);
        activity.runOnUiThread(current);
        try {
            String page = current.get();
            if (page == null) {
                return false;
            }
            Uri pageUri = Uri.parse(page);
            for (String site : siteUrls) {
                Uri siteUri = site == null ? null : Uri.parse(site);
                if (siteUri != null && siteUri.getHost() != null && siteUri.getHost().equalsIgnoreCase(pageUri.getHost())
                        && siteUri.getScheme() != null && siteUri.getScheme().equalsIgnoreCase(pageUri.getScheme())) {
                    return true;
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }
}
