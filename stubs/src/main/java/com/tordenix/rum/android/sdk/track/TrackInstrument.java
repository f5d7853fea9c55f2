// Stand-in for the real-user-monitoring SDK's tracking hooks (no registry serves that SDK): each hook records nothing and leaves the app's own call to do the work.
package com.tordenix.rum.android.sdk.track;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLConnection;

import okhttp3.OkHttpClient;

/**
 * The app calls each hook beside the call it tracks: inside a click or touch listener, just before
 * its own WebView.loadUrl / setWebViewClient. So the hooks leave views and pages alone (the app's
 * own call loads the page and sets the client); the two network hooks hand back what the app uses.
 */
public class TrackInstrument {

    public static void trackViewOnClick(View view) {
    }

    public static void trackViewOnClick(Class<?> owner, View view) {
    }

    public static void trackViewOnTouch(View view, MotionEvent event) {
    }

    public static void loadUrl(WebView webView, String url) {
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
    }

    /** The client built from the app's builder, with no monitoring added. */
    public static OkHttpClient trackOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder.build();
    }

    public static URLConnection trackHttpUrlConnection(URLConnection connection) {
        return connection;
    }
}
