/*
 * Routes every WebChromeClient callback through one WebChromeClientDelegate, passing the event's
 * arguments plus a lambda that runs the WebChromeClient superclass implementation of the same
 * method. The delegate decides whether the wrapped client or that lambda handles the event, so
 * this class only supplies the super calls that the delegate cannot make itself. The listener and
 * client given to the constructor are held only by the delegate, and either may be null. Return
 * values, where a callback has one, come back unchanged from whichever side the delegate chose.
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

import com.tordenix.rum.android.sdk.instrumentation.InstrumentedClient;

import org.jetbrains.annotations.Nullable;

/**
 * WebChromeClient that forwards every callback to a wrapped client when one is set,
 * and otherwise falls back to the default WebChromeClient behaviour.
 */
public class InstrumentedWebChromeClient extends WebChromeClient implements InstrumentedClient {
  /**
   * Built once in the constructor and never replaced, so the wrapped client and listener are fixed
   * for the lifetime of this object.
   */
  public final WebChromeClientDelegate delegate;

  /**
   * No null checks: a null client makes the delegate take the fallback path for each callback,
   * which here means the default WebChromeClient behaviour.
   */
  public InstrumentedWebChromeClient(WebChromeClientListener listener, WebChromeClient client) {
    this.delegate = new WebChromeClientDelegate(listener, client);
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    // The lambda is needed because super.onConsoleMessage can only be called from inside this
    // subclass; inside a lambda, super still refers to this instance's WebChromeClient superclass,
    // so the delegate can trigger the default handling without holding a reference to it.
    return this.delegate.consoleMessage(consoleMessage, () -> super.onConsoleMessage(consoleMessage));
  }

  @Nullable
  @Override
  public Bitmap getDefaultVideoPoster() {
    // The result can be null, either from the wrapped client or from the default implementation,
    // hence the nullable annotation.
    return this.delegate.defaultVideoPoster(() -> super.getDefaultVideoPoster());
  }

  @Nullable
  @Override
  public View getVideoLoadingProgressView() {
    return this.delegate.videoLoadingProgressView(() -> super.getVideoLoadingProgressView());
  }

  @Override
  public void getVisitedHistory(ValueCallback<String[]> callback) {
    // Void callbacks pass a VoidFallback; the delegate either hands the ValueCallback to the
    // wrapped client or lets the default implementation handle it, never both.
    this.delegate.notifyVisitedHistory(callback, () -> super.getVisitedHistory(callback));
  }

  @Override
  public void onCloseWindow(WebView window) {
    this.delegate.notifyCloseWindow(window, () -> super.onCloseWindow(window));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onConsoleMessage(String message, int lineNumber, String sourceId) {
    // The deprecated three-argument overload is routed separately from the ConsoleMessage version
    // above, and each reaches only its own counterpart on the wrapped client.
    this.delegate.notifyConsoleMessage(message, lineNumber, sourceId, () -> super.onConsoleMessage(message, lineNumber, sourceId));
  }

  @Override
  public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    // The boolean is returned to WebView as is; it tells WebView whether the host will create the
    // new window and complete resultMsg.
    return delegate.createWindow(view, isDialog, isUserGesture, resultMsg,() -> super.onCreateWindow(view, isDialog, isUserGesture, resultMsg));
  }

  @Override
  public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota,
      WebStorage.QuotaUpdater quotaUpdater) {
    this.delegate.notifyExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater, () -> super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater));
  }

  @Override
  public void onGeolocationPermissionsHidePrompt() {
    this.delegate.notifyGeolocationPermissionsHidePrompt(() -> super.onGeolocationPermissionsHidePrompt());
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    this.delegate.notifyGeolocationPermissionsShowPrompt(origin, callback, () -> super.onGeolocationPermissionsShowPrompt(origin, callback));
  }

  @Override
  public void onHideCustomView() {
    this.delegate.notifyHideCustomView(() -> super.onHideCustomView());
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    // The JavaScript dialog handlers all follow this shape: the boolean from the wrapped client,
    // or from super when none is set, is passed straight back to WebView.
    return delegate.jsAlert(view, url, message, result, () -> super.onJsAlert(view, url, message, result));
  }

  @Override
  public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
    return delegate.jsBeforeUnload(view, url, message, result, () -> super.onJsBeforeUnload(view, url, message, result));
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    return delegate.jsConfirm(view, url, message, result, () -> super.onJsConfirm(view, url, message, result));
  }

  @Override
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    return delegate.jsPrompt(view, url, message, defaultValue, result, () -> super.onJsPrompt(view, url, message, defaultValue, result));
  }

  @Override
  public boolean onJsTimeout() {
    return this.delegate.jsTimeout(() -> super.onJsTimeout());
  }

  @Override
  public void onPermissionRequest(PermissionRequest request) {
    this.delegate.notifyPermissionRequest(request, () -> super.onPermissionRequest(request));
  }

  @Override
  public void onPermissionRequestCanceled(PermissionRequest request) {
    this.delegate.notifyPermissionRequestCanceled(request, () -> super.onPermissionRequestCanceled(request));
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // Unlike the neighbouring overrides, the super call wrapped here runs even when a wrapped
    // client exists, and the listener is notified in between.
    this.delegate.notifyProgressChanged(view, newProgress, () -> super.onProgressChanged(view, newProgress));
  }

  @Override
  public void onReceivedIcon(WebView view, Bitmap icon) {
    this.delegate.notifyReceivedIcon(view, icon, ()-> super.onReceivedIcon(view, icon));
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    this.delegate.notifyReceivedTitle(view, title, () -> super.onReceivedTitle(view, title));
  }

  @Override
  public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    this.delegate.notifyReceivedTouchIconUrl(view, url, precomposed, () -> super.onReceivedTouchIconUrl(view, url, precomposed));
  }

  @Override
  public void onRequestFocus(WebView view) {
    this.delegate.notifyRequestFocus(view, () -> super.onRequestFocus(view));
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    this.delegate.notifyShowCustomView(view, callback, () -> super.onShowCustomView(view, callback));
  }

  @Override
  public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
    // This overload carries a requested orientation and goes to the matching four-argument
    // delegate method, so the wrapped client receives the same overload WebView invoked.
    this.delegate.notifyShowCustomView(view, requestedOrientation, callback, () -> super.onShowCustomView(view, requestedOrientation, callback));
  }

  @Override
  public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    // The wrapped client's answer decides whether WebView expects filePathCallback to be
    // completed; without a client, the superclass result is returned.
    return this.delegate.showFileChooser(view, filePathCallback, fileChooserParams, () -> super.onShowFileChooser(view, filePathCallback, fileChooserParams));
  }

}
