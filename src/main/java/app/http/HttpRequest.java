/*
 * Turns a method, URL, parameters, headers and optional files into a finished OkHttp request
 * inside the constructor. It then sends the request either on the client's background threads with
 * an HttpCallback, or blocking with a text result. File uploads take precedence over the method
 * and, when attached, are sent with POST. Otherwise parameters become a JSON or form body for
 * POST, PUT and DELETE, or a query string for GET. Single-file uploads are wrapped in
 * ProgressRequestBody, whose CountingSink reports upload progress to the same callback.
 */
package app.http;

import android.net.Uri;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class HttpRequest {
    private String method;
    private String url;
    private Map<String, String> params;
    private Map<String, String> headers;
    private HttpCallback callback;
    private String body;

    /**
     * These are the upload sources; attachBody uses the first non-null of file, files and fileMap,
     * in that order.
     */
    private File file;

    private List<File> files;

    private String fileKey;

    private Map<String, File> fileMap;

    private String mediaType;
    private OkHttpClient client;
    private Request request;
    private Request.Builder requestBuilder;

    HttpRequest(String method, String url) {
        this(method, url, null, null, null, null, null, null, null, null, null);
    }

    HttpRequest(String method, String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        this(method, url, null, null, null, null, null, null, params, headers, callback);
    }

    HttpRequest(String method, String url, Map<String, String> params, File file, String fileKey, String mediaType, Map<String, String> headers, HttpCallback callback) {
        this(method, url, null, file, null, fileKey, null, mediaType, params, headers, callback);
    }


    /**
     * Every public constructor ends here, and the request is built before it returns, so later
     * field changes do not affect what enqueue or execute send.
     */
    private HttpRequest(String method, String url, String body, File file, List<File> files, String fileKey, Map<String, File> fileMap, String mediaType, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.file = file;
        this.files = files;
        this.fileKey = fileKey;
        this.fileMap = fileMap;
        this.mediaType = mediaType;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        buildRequest();
    }

    static HttpCallback getCallback(HttpRequest httpRequest) {
        return httpRequest.callback;
    }

    /**
     * Order matters here: the GET branch rewrites url with the query string, so url must be set on
     * the builder only after the switch.
     */
    private void buildRequest() {
        // TrackInstrument builds the client from the configured builder
        client = TrackInstrument.trackOkHttpBuilder(new OkHttpClient().newBuilder()
                .connectTimeout(180, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .callTimeout(120, TimeUnit.SECONDS));

        requestBuilder = new Request.Builder();
        // process params
        if (file != null || files != null || fileMap != null) {
            attachBody();
        } else {
            // A method outside the four cases adds no body and leaves the builder at its default
            // GET.
            switch (method) {
                case "POST":
                    requestBuilder.post(buildBody());
                    break;
                case "GET":
                    appendQueryParams();
                    break;
                case "PUT":
                    requestBuilder.put(buildBody());
                    break;
                case "DELETE":
                    requestBuilder.delete(buildBody());
                    break;
            }
        }


        requestBuilder.url(url);

        if (headers != null) {
            addHeaders();
        }

        request = requestBuilder.build();
    }

    private RequestBody buildBody() {
        RequestBody body;
        // A non-empty raw body is sent as UTF-8 JSON and params are then ignored. With neither a
        // body nor params, an empty form body is sent.
        if (!TextUtils.isEmpty(this.body)) {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.body);
        } else {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            if (params != null) {
                for (String key : params.keySet()) {
                    formBodyBuilder.add(key, params.get(key));
                }
            }
            body = formBodyBuilder.build();
        }
        return body;
    }

    private void attachBody() {
        if(file != null) {
            // With params a multipart form is built; without them the file itself is the whole
            // body.
            if (params == null) {
                attachSingleFile();
            } else {
                attachFileWithParams();
            }
        } else if (files != null) {
            attachFileList();
        } else if(fileMap != null){
            attachFileMap();
        }
    }

    private void appendQueryParams() {
        if (params != null) {
            url = url + "?";
            for (String key : params.keySet()) {
                url += key + "=" + Uri.encode(params.get(key)) + "&";
            }
            url = url.substring(0, url.length() - 1); //remove the last &
        }
    }

    private void addHeaders() {
        if (headers != null) {
            for (String key : headers.keySet()) {
                // addHeader keeps any earlier value for the same name instead of replacing it.
                requestBuilder.addHeader(key, headers.get(key));
            }
        }
    }

    private void attachSingleFile() {
        // If the file does not exist nothing is attached, so the request keeps the builder's
        // default GET.
        if (file != null && file.exists()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(mediaType), file);
            RequestBody requestBody = new ProgressRequestBody(fileBody, callback);
            requestBuilder.post(requestBody);
        }
    }

    private void attachFileWithParams() {
        if (params != null && file != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(mediaType), file));
            // Only this path and the single-file path wrap the body for progress; list and map
            // uploads report none.
            requestBuilder.post(new ProgressRequestBody(builder.build(), callback));
        }
    }

    private void attachFileList() {
        if (files != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (params != null) {
                for (String key : params.keySet()) {
                    builder.addFormDataPart(key, params.get(key));
                }
            }

            for (File file : files) {
                RequestBody fileBody = RequestBody.create(MediaType.parse(mediaType), file);
                builder.addFormDataPart(fileKey, file.getName(), fileBody);
            }
            requestBuilder.post(builder.build());
        }
    }

    private void attachFileMap() {
        if (fileMap != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (params != null) {
                for (String key : params.keySet()) {
                    builder.addFormDataPart(key, params.get(key));
                }
            }
            for (String key : fileMap.keySet()) {
                // Each map key is the form field name, and the file's own name is the part's file
                // name.
                builder.addFormDataPart(key, fileMap.get(key).getName(), RequestBody.create(MediaType.parse(mediaType), fileMap.get(key)));
            }
            requestBuilder.post(builder.build());
        }
    }

    void enqueue() {
        // OkHttp runs these methods on its own worker thread, and HttpCallback then moves the
        // results to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getCallback(HttpRequest.this) != null)
                    getCallback(HttpRequest.this).onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (getCallback(HttpRequest.this) != null) {
                    // A non-2xx status becomes an IOException such as "HTTP 404 Not Found". The
                    // response is closed here, since no parser will read it.
                    if (response.isSuccessful()) {
                        getCallback(HttpRequest.this).onSuccess(call, response);
                    } else {
                        getCallback(HttpRequest.this).onError(call, new IOException("HTTP " + response.code() + " " + response.message()));
                        response.close();
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Blocks the calling thread, so on Android it must not run on the main thread. Returns the
     * body text for a 2xx status and null otherwise, and rethrows I/O failures as unchecked
     * exceptions.
     */
    String execute() {
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) return response.body().string();
            response.close();
            return null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    //region progress
    static class ProgressRequestBody extends RequestBody {
        /**
         * The wrapped body supplies the type, length and bytes; this wrapper only adds counting.
         */
        private final RequestBody body;
        /**
         * Replaced on each writeTo, so a repeated write starts its own count at 0.
         */
        private BufferedSink sink;
        private HttpCallback callback;

        ProgressRequestBody(RequestBody body, HttpCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        /**
         * Lets ProgressRunnable reach the callback that progress should go to.
         */
        static HttpCallback getCallback(ProgressRequestBody requestBody) {
            return requestBody.callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A new counting sink is created on every write, wrapping the sink given for that write.
            this.sink = Okio.buffer(wrapSink(sink));
            body.writeTo(this.sink);
            // Flushing pushes the bytes still held in the buffer through CountingSink, so the last
            // chunk is counted before writeTo returns.
            this.sink.flush();
        }

        private Sink wrapSink(BufferedSink sink) {
            return new CountingSink(this, sink);
        }
    }
    //endregion

}
