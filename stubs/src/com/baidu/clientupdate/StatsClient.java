/*
 * Stand-in for the update client (com.baidu.clientupdate.StatsClient), which the app also calls
 * under the shortened names com.baidu.b.* and com.baidu.update.*. The real update client is outside
 * code that can't be had. This stand-in does the client's work against the server named by the
 * server_url setting (asset stu_sdk_config.json):
 *   GET {server_url}/update/check?versioncode=<app versionCode>
 *       -> {"updateFlag":1|0,"versionCode":n,"versionName":"..","changelog":"..","downloadUrl":"..","size":bytes}
 *   GET downloadUrl -> the file's bytes.
 * The check compares the offered version code with the app's own; the download saves the file and
 * sends the PROGRESS_CHANGE and STATUS_CHANGE broadcasts with the "download" and "progress" extras.
 */
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.clientupdate.model.UpdateInfo;
import com.baidu.clientupdate.model.UpdateResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StatsClient {
    private static final String ACTION_PROGRESS_CHANGE = "com.baidu.clientupdate.download.PROGRESS_CHANGE";
    private static final String ACTION_STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE";

    private static final int TIMEOUT_MS = 10000;

    private static StatsClient instance;

    private Context context;

    private StatsClient(Context context) {
        this.context = context;
    }

    /**
     * One client per process; it follows the latest application context handed in.
     */
    public static synchronized StatsClient getInstance(Context context) {
        if (instance == null) {
            instance = new StatsClient(context.getApplicationContext());
        } else {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Asks the server for the newest version on a background thread. The callback gets onFetched
     * with the answer and then onCheckResult, or onError for an HTTP error, or onException when
     * the server can't be reached or its answer can't be read.
     */
    public void checkUpdate(final ClientUpdateCallback callback) {
        final Context appContext = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int currentCode = currentVersionCode(appContext);
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(serverUrl(appContext) + "/update/check?versioncode=" + currentCode);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    int status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        callback.onError(errorJson(status, "HTTP " + status));
                        return;
                    }
                    JSONObject answer = new JSONObject(readAll(conn.getInputStream()));
                    callback.onFetched(answer);
                    UpdateInfo info = new UpdateInfo();
                    info.versionCode = answer.optInt("versionCode", 0);
                    info.changelog = answer.optString("changelog", null);
                    info.downloadUrl = answer.optString("downloadUrl", null);
                    boolean newer = answer.optInt("updateFlag", 0) == 1 && info.versionCode > currentCode;
                    info.updateFlag = newer ? "1" : "0";
                    callback.onCheckResult(info, new UpdateResult(), null);
                } catch (IOException e) {
                    callback.onException(errorJson(-1, e.toString()));
                } catch (JSONException e) {
                    callback.onException(errorJson(-1, e.toString()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Downloads info.downloadUrl on a background thread into savePath (null: the app's files
     * folder "update") as fileName (null: the package name and the version code, e.g.
     * com.baidu.stu_2.apk). PROGRESS_CHANGE is sent as the percentage grows, STATUS_CHANGE once
     * with FINISH or FAILED.
     */
    public void startDownload(final UpdateInfo info, final String savePath, final String fileName) {
        final Context appContext = context;
        final String name = fileName != null ? fileName
                : appContext.getPackageName() + "_" + (info != null ? info.versionCode : 0) + ".apk";
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = savePath != null ? new File(savePath) : new File(appContext.getFilesDir(), "update");
                HttpURLConnection conn = null;
                try {
                    if (info == null || info.downloadUrl == null) {
                        throw new IOException("nothing to download");
                    }
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("can't create " + dir);
                    }
                    conn = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(new File(dir, name));
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastProgress = -1;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                sendProgress(appContext, name, progress);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    sendProgress(appContext, name, 100);
                    sendStatus(appContext, name, DownloadState.FINISH);
                } catch (IOException e) {
                    sendStatus(appContext, name, DownloadState.FAILED);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void sendProgress(Context context, String name, int progress) {
        Intent intent = new Intent(ACTION_PROGRESS_CHANGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("download", new Download(name, DownloadState.DOWNLOADING));
        intent.putExtra("progress", progress);
        context.sendBroadcast(intent);
    }

    private static void sendStatus(Context context, String name, DownloadState state) {
        Intent intent = new Intent(ACTION_STATUS_CHANGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("download", new Download(name, state));
        context.sendBroadcast(intent);
    }

    private static int currentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The server_url setting from the asset stu_sdk_config.json.
     */
    private static String serverUrl(Context context) throws IOException, JSONException {
        JSONObject config = new JSONObject(readAll(context.getAssets().open("stu_sdk_config.json")));
        String url = config.optString("server_url", "");
        if (url.length() == 0) {
            throw new IOException("no server_url setting");
        }
        return url;
    }

    private static JSONObject errorJson(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", code);
            json.put("errmsg", message);
        } catch (JSONException e) {
            // both values are plain
        }
        return json;
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
