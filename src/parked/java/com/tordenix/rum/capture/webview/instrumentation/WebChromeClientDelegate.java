/*
 * Decides, for each WebChromeClient callback, whether the wrapped client or a caller-supplied
 * fallback handles it. Each method tests client for null on every call: when it is set, the
 * matching client method runs and its result, if any, is returned; otherwise the fallback runs and
 * its result is returned. Both fields are final, so that choice is the same for every call on one
 * delegate. Progress changes are the only case that reads the listener, and the only one where the
 * fallback runs alongside the client.
 */
package com.tordenix.rum.capture.webview.instrumentation;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.tordenix.rum.android.sdk.log.Logger2;

public final class WebChromeClientDelegate {

  /**
   * Used only to tag the debug log line written after the wrapped client handles a progress
   * change.
   */
  public static final String TAG = "WebView [WebChromeClientDelegate]";

  /**
   * Callers supply this for void callbacks; it takes no arguments, so a lambda must capture
   * whatever the default handling needs.
   */
  public interface VoidFallback {
    void call();
  }

  /**
   * For the Boolean uses, the value returned by call() is unboxed to boolean, so a fallback that
   * returns null would throw NullPointerException.
   */
  public interface ResultFallback<T> {
    T call();
  }


  /**
   * May be null; null means every method below runs its fallback, and non-null means the fallback
   * is skipped everywhere except in notifyProgressChanged.
   */
  public final WebChromeClient client;

  /**
   * May be null, and it is read only by notifyProgressChanged; every other callback ignores it.
   */
  public final WebChromeClientListener listener;

  /**
   * Both arguments are stored without validation.
   */
  public WebChromeClientDelegate(WebChromeClientListener listener,
                                 WebChromeClient client) {
    this.listener = listener;
    this.client = client;
  }

  /**
   * With a client set, the client receives the ValueCallback and the fallback is never called, so
   * the client alone is responsible for answering it.
   */
  public void notifyVisitedHistory(ValueCallback<String[]> callback, VoidFallback fallback) {
    if (client != null) {
      client.getVisitedHistory(callback);
    } else {
      fallback.call();
    }
  }


  public void notifyCloseWindow(WebView window, VoidFallback fallback) {
    if (client != null) {
      client.onCloseWindow(window);
    } else {
      fallback.call();
    }
  }

  public void notifyConsoleMessage(String message, int lineNumber, String sourceID, VoidFallback fallback) {
    if (client != null) {
      client.onConsoleMessage(message, lineNumber, sourceID);
    } else {
      fallback.call();
    }
  }

  /**
   * The client's boolean is returned directly; with no client, the Boolean from the fallback is
   * unboxed and returned.
   */
  public boolean consoleMessage(ConsoleMessage consoleMessage, ResultFallback<Boolean> fallback) {
    if (client != null) {
      return client.onConsoleMessage(consoleMessage);
    }
    return fallback.call();
  }

  /**
   * resultMsg is passed through untouched, so whichever side runs must deal with completing it.
   */
  public boolean createWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg, ResultFallback<Boolean> fallback) {
    if (client != null) {
      return client.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }
    return fallback.call();
  }

  public void notifyExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater, VoidFallback fallback) {
    if (client != null) {
      client.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    } else {
      fallback.call();
    }
  }

  /**
   * A null client makes this return whatever the fallback yields, which may be null.
   */
  public Bitmap defaultVideoPoster(ResultFallback<Bitmap> fallback) {
    if (client != null) {
      return client.getDefaultVideoPoster();
    }
    return fallback.call();
  }

  public View videoLoadingProgressView(ResultFallback<View> fallback) {
    if (client != null) {
      return client.getVideoLoadingProgressView();
    }
    return fallback.call();
  }

  public void notifyGeolocationPermissionsHidePrompt(VoidFallback fallback) {
    if (client != null) {
      client.onGeolocationPermissionsHidePrompt();
    } else {
      fallback.call();
    }
  }

  public void notifyGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback, VoidFallback fallback) {
    if (client != null) {
      client.onGeolocationPermissionsShowPrompt(origin, callback);
    } else {
      fallback.call();
    }
  }

  public void notifyHideCustomView(VoidFallback fallback) {
    if (client != null) {
      client.onHideCustomView();
    } else {
      fallback.call();
    }
  }

  /**
   * Each JavaScript dialog method passes the JsResult to exactly one handler, the client or the
   * fallback, and returns that handler's boolean.
   */
  public boolean jsAlert(WebView view, String url, String message, JsResult result, ResultFallback<Boolean> fallback) {
    if (client != null) {
      return client.onJsAlert(view, url, message, result);
    }
    return fallback.call();
  }

  public boolean jsBeforeUnload(WebView view, String url, String message, JsResult result, ResultFallback<Boolean> fallback) {
    if (client != null) {
      return client.onJsBeforeUnload(view, url, message, result);
    }
    return fallback.call();
  }

  public boolean jsConfirm(WebView view, String url, String message, JsResult result, ResultFallback<Boolean> fallback) {
    if (client != null) {
      return client.onJsConfirm(view, url, message, result);
    }
    return fallback.call();
  }

  public boolean jsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result, ResultFallback<Boolean> fallback) {
    if (client != null) {
      return client.onJsPrompt(view, url, message, defaultValue, result);
    }
    return fallback.call();
  }

  public boolean jsTimeout(ResultFallback<Boolean> fallback) {
    if (client != null) {
      return client.onJsTimeout();
    }
    return fallback.call();
  }

  public void notifyPermissionRequest(PermissionRequest request, VoidFallback fallback) {
    if (client != null) {
      client.onPermissionRequest(request);
    } else {
      fallback.call();
    }
  }

  public void notifyPermissionRequestCanceled(PermissionRequest request, VoidFallback fallback) {
    if (client != null) {
      client.onPermissionRequestCanceled(request);
    } else {
      fallback.call();
    }
  }

  // Unlike the other callbacks, the listener is notified and the fallback always runs,
  // even when a wrapped client handled the event.
  public void notifyProgressChanged(WebView view, int newProgress, VoidFallback fallback) {
    // Order is client, then listener, then fallback; with both client and listener set, a progress
    // value of 50 reaches all three in that order.
    if (client != null) {
      client.onProgressChanged(view, newProgress);
      // Logged only after the client call returns, so the line is missing if the client throws.
      Logger2.d(TAG, "<onProgressChanged> call delegate end", new Object[0]);
    }
    // A null listener is skipped, leaving only the client, if any, and the fallback.
    if (listener != null) {
      listener.onProgressChanged(view, newProgress);
    }
    // Runs whether or not a client exists, so the default handling always sees the progress value.
    fallback.call();
  }

  public void notifyReceivedIcon(WebView view, Bitmap icon, VoidFallback fallback) {
    if (client != null) {
      client.onReceivedIcon(view, icon);
    } else {
      fallback.call();
    }
  }

  public void notifyReceivedTitle(WebView view, String title, VoidFallback fallback) {
    if (client != null) {
      client.onReceivedTitle(view, title);
    } else {
      fallback.call();
    }
  }

  public void notifyReceivedTouchIconUrl(WebView view, String url, boolean precomposed, VoidFallback fallback) {
    if (client != null) {
      client.onReceivedTouchIconUrl(view, url, precomposed);
    } else {
      fallback.call();
    }
  }

  public void notifyRequestFocus(WebView view, VoidFallback fallback) {
    if (client != null) {
      client.onRequestFocus(view);
    } else {
      fallback.call();
    }
  }

  public void notifyShowCustomView(View view, WebChromeClient.CustomViewCallback callback, VoidFallback fallback) {
    if (client != null) {
      client.onShowCustomView(view, callback);
    } else {
      fallback.call();
    }
  }

  /**
   * Overload for the orientation-aware callback; it forwards requestedOrientation unchanged to the
   * client's matching method.
   */
  public void notifyShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback, VoidFallback fallback) {
    if (client != null) {
      client.onShowCustomView(view, requestedOrientation, callback);
    } else {
      fallback.call();
    }
  }

  /**
   * The client's boolean is returned to the caller as is; with no client, the fallback's Boolean
   * is unboxed and returned.
   */
  public boolean showFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams, ResultFallback<Boolean> fallback) {
    if (client != null) {
      return client.onShowFileChooser(view, filePathCallback, fileChooserParams);
    }
    return fallback.call();
  }

}
