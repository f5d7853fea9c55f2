/*
 * Defines the contract a request hands its response to. A subclass parses the response on the
 * thread that delivers it. The parsed object, failures and progress are then posted through one
 * shared main-looper Handler, so onResponse, onFailure and onProgress(float) run on the UI thread.
 * StringCallback reads the body as text. FileCallback streams the body into a file, takes the name
 * from its arguments or from the Content-Disposition header, and reports percent progress while it
 * writes.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nj.wellsign.young.wellsignsdk.Util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpCallback {

    /**
     * Shared by every callback and by upload progress posting; each post runs on the main thread
     * in the order it arrives.
     */
    public static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * request success callback:
     * parses the response with onParseResponse and posts the result to the main thread
     */
    public void onSuccess(final Call call, Response response) {
        // Parsing runs here, before the post, so blocking reads such as a body download stay off
        // the main thread when this is called from a network callback.
        final Object o = onParseResponse(call, response);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(o);
            }
        });
    }

    public void onError(final Call call, final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    /**
     * progress, posted to the main thread
     */
    public void onProgress(final float progress, final long total) {
        // total is dropped, and only the float reaches the abstract onProgress. That method
        // therefore sees a fraction for uploads and a 0 to 100 percent value for downloads.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(progress);
            }
        });
    }

    public abstract Object onParseResponse(Call call, Response response);

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(Object response);

    public abstract void onProgress(float progress);


    /**
     * Reads the whole body as text and hands it to onResponse(String). Progress is ignored by the
     * empty onProgress. Callers write it with or without a type argument (StringCallback<String>).
     */
    public static abstract class StringCallback<T> extends HttpCallback {
        @Override
        public void onResponse(Object response) {
            onResponse((String) response);
        }

        public void onResponse(String response) {
        }

        @Override
        public String onParseResponse(Call call, Response response) {
            // An IOException while reading leads to the empty string below.
            try {

                return response.body().string();
            } catch (IOException e) {
                new RuntimeException("failure");
            }
            return "";
        }

        @Override
        public void onProgress(float progress) {

        }

    }


    public static abstract class FileCallback extends HttpCallback {
        @Override
        public void onResponse(Object response) {
            onResponse((File) response);
        }

        public abstract void onResponse(File response);

        /**
         * 目标文件存储的文件夹路径
         */
        private String mDestFileDir;
        /**
         * 目标文件存储的文件名
         */
        private String mdestFileName;

        public FileCallback(String destFileDir, String destFileName) {
            this.mDestFileDir = destFileDir;
            this.mdestFileName = destFileName;
        }

        @Override
        public File onParseResponse(Call call, Response response) {
            InputStream is = null;
            byte[] buf = new byte[8192];
            int len = 0;
            FileOutputStream fos = null;
            try {
                final File fileToSave;
                // With no file name and a '.' after the first character, the directory argument is
                // taken as the full file path, e.g. "/sdcard/a.pdf". Otherwise the folder is
                // created and a name is chosen inside it.
                if (StringUtils.isEmpty(mdestFileName) && mDestFileDir.indexOf(".") > 0) {
                    fileToSave = new File(mDestFileDir);
                } else {
                    File dir = new File(mDestFileDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (StringUtils.isEmpty(mdestFileName)) {
                        mdestFileName = getFileName(response);
                    } else {
                        // A name whose first '.' is missing or at index 0 gets ".pdf" appended:
                        // "report" becomes "report.pdf" and ".cfg" becomes ".cfg.pdf".
                        if (mdestFileName.indexOf(".") <= 0) {
                            mdestFileName = mdestFileName + ".pdf";
                        }
                    }
                    fileToSave = new File(dir, mdestFileName);
                }
                if (response.code() == 200) {
                    //文件存在的情况下，将文件删除掉
                    if (fileToSave.exists()) {
                        fileToSave.delete();
                    }
                    is = response.body().byteStream();
                    final long total = response.body().contentLength();


                    fos = new FileOutputStream(fileToSave);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        final long finalSum = sum;
                        // Progress is posted only when the length is known; 50 of 200 bytes gives
                        // 25.0. The inner onProgress posts a second time before the abstract
                        // method runs.
                        if (total > 0) mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onProgress(finalSum * 100f/total, total);
                            }
                        });
                    }

                    fos.flush();
                }
                return fileToSave;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure. The body is closed before the streams, and each
                // group has its own try, so one failed close does not skip the other.
                try {
                    response.body().close();
                    if (is != null) is.close();
                } catch (IOException e) {
                }
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                }
            }
            return null;
        }



    }

    static String getFileName(Response response) {
        return parseFileName(response);
    }

    /**
     * Keeps only the part after the last slash or backslash, so "../x.pdf" becomes "x.pdf". A
     * result of "." or ".." becomes an empty name.
     */
    private static String baseName(String name) {
        String s = name.trim();
        int idx = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
        if (idx >= 0) {
            s = s.substring(idx + 1);
        }
        if (s.equals(".") || s.equals("..")) {
            return "";
        }
        return s;
    }

    private static String parseFileName(Response response) {
        String cd = response.header("Content-Disposition");
        if (!TextUtils.isEmpty(cd)) {
            // Only the segment after the first ';' is read. For attachment; filename*=UTF-8''x.pdf
            // the prefix and quotes are stripped, leaving x.pdf. The result is then URL-decoded,
            // so %20 or '+' become spaces.
            String[] strs = cd.split(";");
            if (strs.length > 1) {
                cd = strs[1].replace("filename*=UTF-8", "").replace("filename=", "")
                        .replace("'", "").replace("\"", "");
                try {
                    String s = URLDecoder.decode(cd, "UTF-8");
                    return baseName(s);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // No header, no ';', or a decoding failure gives an empty name.
        return "";
    }

}
