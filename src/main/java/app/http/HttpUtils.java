/*
 * Static entry points that build one HttpRequest per call and send it. The async methods enqueue
 * the request and deliver to the given callback, while getSync blocks and returns the body text or
 * null.
 */
package app.http;

import java.io.File;
import java.util.Map;

public abstract class HttpUtils {

    /**
     * Neither parameters nor headers are added.
     */
    public static void getAsync(String url, HttpCallback callback) {
        get(url, null, null, callback);
    }

    /**
     * Blocks the caller and adds no params or headers.
     */
    public static String getSync(String url) {
        HttpRequest httpRequest = new HttpRequest("GET", url);
        return httpRequest.execute();
    }

    public static void get(String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        HttpRequest httpRequest = new HttpRequest("GET", url, params, headers, callback);
        httpRequest.enqueue();
    }

    public static void post(String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        HttpRequest httpRequest = new HttpRequest("POST", url, params, headers, callback);
        httpRequest.enqueue();
    }

    public static void put(String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        HttpRequest httpRequest = new HttpRequest("PUT", url, params, headers, callback);
        httpRequest.enqueue();
    }

    public static void delete(String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        HttpRequest httpRequest = new HttpRequest("DELETE", url, params, headers, callback);
        httpRequest.enqueue();
    }

    /**
     * Null params send the file as the raw POST body with upload progress. Non-null params send a
     * multipart form with the file under fileKey.
     */
    public static void postFile(String url, File file, String fileKey, String mediaType, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        HttpRequest httpRequest = new HttpRequest("POST", url, params, file, fileKey, mediaType, headers, callback);
        httpRequest.enqueue();
    }

    public static void download(String url, HttpCallback.FileCallback callback) {
        downloadWithParams(url, null, callback);
    }

    /**
     * Downloads are plain GET requests; params go into the query string and the FileCallback
     * writes the body to disk.
     */
    public static void downloadWithParams(String url, Map<String, String> params, HttpCallback.FileCallback callback) {
        HttpRequest httpRequest = new HttpRequest("GET", url, params, null, callback);
        httpRequest.enqueue();
    }

}
