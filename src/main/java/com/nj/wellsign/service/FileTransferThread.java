/*
 * Runs one download on its own thread. It looks up the import record by uuid, chooses a save path,
 * and passes the url to FileTransferUtils.download. Progress is reported through broadcasts
 * limited to this app. On success the record is updated and pinned, and the remote-address
 * broadcast goes out before the final 100 progress. On failure only the record's result is marked,
 * and no failure broadcast is sent.
 */
package com.nj.wellsign.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.ProgressListener;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.utils.FileTransferUtils;
import com.parse.ParseObject;

/**
 * Fetches the converted PDF of an imported office file (at url) to its import record's local path,
 * telling the home import list the progress ("download.service.refresh.prgress": progress,
 * progressMax, saveFile, fileName, uuid) and, once it is there, the record's new address
 * ("download.service.update.remoteurl": uuid, remoteUrl); the record takes the address and the
 * time of the conversion (date), or FileImport.FAILED_DOWNLOAD when the fetch fails.
 */
public class FileTransferThread extends Thread {

    public static final String ACTION_PROGRESS = "download.service.refresh.prgress";
    public static final String ACTION_REMOTE_URL = "download.service.update.remoteurl";

    private final Context context;
    private final String url;
    private final String uuid;
    private final String date;
    private final String remoteUrl;
    private final String fileName;
    private final String tag;

    public FileTransferThread(Context context, String url, String uuid, String date, String remoteUrl, String fileName, String tag) {
        // Keeping the application context rather than the caller's avoids holding an activity for
        // the whole download.
        this.context = context.getApplicationContext();
        this.url = url;
        this.uuid = uuid;
        this.date = date;
        this.remoteUrl = remoteUrl;
        this.fileName = fileName;
        this.tag = tag;
    }

    @Override
    public void run() {
        // The lookup runs on this thread. With no record there is nowhere to keep the result, so
        // the download is skipped and only an error is logged.
        final ParseObject record = FileImportManager.getInstance().findByLocalSearchId(uuid);
        if (record == null) {
            Log.e("FileTransferThread", tag + ": no import record " + uuid);
            return;
        }
        String localUrl = record.getString("localUrl");
        // Example: localUrl empty and fileName "report" gives "<import dir>/report.pdf". The
        // import dir falls back to AppContext.defaultDir when no user is signed in.
        final String saveFile = localUrl != null && !localUrl.isEmpty() ? localUrl
                : (AppContext.userInfo != null ? AppContext.userInfo.getImportDir() : AppContext.defaultDir) + "/" + fileName + ".pdf";
        FileTransferUtils.download(context, url, fileName, saveFile, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // A progress of 100 is dropped here so that 100 is sent only from onSuccess, after
                // the record holds the new address.
                if (progress < 100) {
                    sendProgress(saveFile, progress);
                }
            }

            @Override
            public void onSuccess() {
                record.put("localUrl", saveFile);
                record.put("remoteUrl", remoteUrl);
                record.put("updatetime", date);
                // The pin runs asynchronously, so the broadcasts below may reach receivers before
                // the pin completes.
                record.pinInBackground();
                Intent update = new Intent(ACTION_REMOTE_URL).setPackage(context.getPackageName());
                update.putExtra("uuid", uuid);
                update.putExtra("remoteUrl", remoteUrl);
                context.sendBroadcast(update);
                sendProgress(saveFile, 100);
            }

            @Override
            public void onFailure() {
                FileImportManager.getInstance().updateResult(FileImport.FAILED_DOWNLOAD, uuid);
            }
        });
    }

    private void sendProgress(String saveFile, int progress) {
        // progressMax is fixed at 100, so receivers can read progress as a percentage.
        Intent intent = new Intent(ACTION_PROGRESS).setPackage(context.getPackageName());
        intent.putExtra("progress", progress);
        intent.putExtra("progressMax", 100);
        intent.putExtra("saveFile", saveFile);
        intent.putExtra("fileName", fileName);
        intent.putExtra("uuid", uuid);
        context.sendBroadcast(intent);
    }
}
