/*
 * Downloads an update APK described by a JSON extra and reports progress and the outcome to one
 * registered listener. Both onStartCommand and onBind call download. It parses an UpdateEntity
 * from EXTRA_UPDATE_INFO and, unless a download is already running, starts a worker thread that
 * issues an OkHttpUtils GET saving jq.apk under the app's external files directory. The HTTP
 * callbacks post messages to mHandler: what 1 carries a percentage and what 2 a result string. The
 * handler forwards these to the listener, hands the file to Util.install on success, clears
 * isDownloading and stops the service. A bound client reaches the service through DownloadBinder
 * to set the listener.
 */
package com.jaldevex.shoearttown.update.info;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jaldevex.shoearttown.update.Util;
import com.jaldevex.shoearttown.util.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.ResponseBody;

public class DownloadService extends Service {

    public static final String EXTRA_UPDATE_INFO = "extra_update_info";
    String TAG = "DownloadService";
    private DownloadListener listener;
    /**
     * Keeps a second bind or start from launching another thread while one is in flight; it is
     * cleared only in the what 2 branch of the handler.
     */
    private boolean isDownloading;
    private File apkFile;
    /**
     * Replaced on every download call, even when the guard below skips starting a new thread.
     */
    private UpdateEntity entity;
    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs the
     * service; listener calls therefore arrive there and not on the worker thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The payload is the boxed float percentage, 0 to 100, produced as 100 * progress,
                // hence the Float cast.
                case 1:
                    if (null != listener) {
                        listener.onProgress((Float) msg.obj);
                    }
                    break;
                case 2:
                    if (null != listener) {
                        // Success is recognised only by equality with the exact text posted by
                        // onResponse. Any other text, including the exception text from the catch
                        // below, is delivered as a failure with a null file.
                        if ("下载成功".equals(msg.obj)) {
                            listener.onEnd(apkFile, "下载成功");
                        } else {
                            listener.onEnd(null, (String) msg.obj);
                        }
                    }
                    // The install runs on success even when no listener is attached.
                    if (null != entity && "下载成功".equals(msg.obj)) {
                        Util.install(DownloadService.this, apkFile);
                    }
                    isDownloading = false;
                    // Each terminal message, success or failure, ends the service.
                    stopSelf();
                    break;
            }
            return true;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // Binding starts a download as well, so a client that both starts and binds gets only one
        // thread, because of the isDownloading guard.
        download(intent);
        return new DownloadBinder();
    }

    private void download(Intent intent) {
        // Must name the same directory and file as the FileCallBack below, so the handler passes
        // on the file that was actually written.
        apkFile = new File(this.getExternalFilesDir(null) + File.separator + "jq.apk");
        // Gson returns null for a null string, so a missing extra leaves entity null; the
        // dereference inside the thread then lands in its catch as a failure message.
        entity = new Gson().fromJson(intent.getStringExtra(EXTRA_UPDATE_INFO), UpdateEntity.class);
        if (!isDownloading) {
            isDownloading = true;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // An empty or null URL ends the attempt without a request; the what 2
                        // message still resets isDownloading and stops the service.
                        if (TextUtils.isEmpty(entity.getApk_url())) {
                            mHandler.sendMessage(Message.obtain(mHandler, 2, "下载链接为空"));
                            return;
                        }

                        String apkUrl;
                        // A trimmed value starting with "http" (which includes https) is used as
                        // is. Anything else, for example "/apk/a.apk", becomes
                        // Constant.UPDATEAPP_IP + "/apk/a.apk", without trimming.
                        if (entity.getApk_url().trim().startsWith("http")) {
                            apkUrl = entity.getApk_url().trim();
                        } else {
                            apkUrl = Constant.UPDATEAPP_IP+entity.getApk_url();
                        }


                        OkHttpUtils
                                .get()//
                                .url(apkUrl)//
                                .build()//
                        .execute(new FileCallBack(getExternalFilesDir(null)+ File.separator, "jq.apk")//
                        {

                            @Override
                            public void onError(Call call, Exception e, int id)
                            {
                                mHandler.sendMessage(Message.obtain(mHandler, 2, "下载失败"));
                                Log.e("info: ", "onError :" + e.getMessage());
                            }

                            @Override
                            public void inProgress(float progress, long total, int id) {
                                super.inProgress(progress, total, id);
                                // progress is a fraction; 0.42 becomes 42.0f, boxed as the Float
                                // the handler casts.
                                mHandler.sendMessage(Message.obtain(mHandler, 1, 100 * progress));
                                Log.e("info: ", "inProgress" + (int) (100 * progress));
                            }

                            @Override
                            public void onResponse(File response, int id)
                            {
                                mHandler.sendMessage(Message.obtain(mHandler, 2, "下载成功"));
                                Log.e("update_version: ", "onResponse :" + response.getAbsolutePath());
                            }
                        });

                    } catch (Exception e) {
                        // Covers exceptions thrown while building or starting the request; the
                        // exception message is appended to the failure text.
                        mHandler.sendMessage(Message.obtain(mHandler, 2, "下载失败:" + e.getMessage()));
                    }
                }
            };
            thread.start();
        }
    }

    public DownloadListener getDownloadListener() {
        return listener;
    }

    /**
     * Until this is called, progress messages are dropped, but the success install still happens.
     */
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        download(intent);
        // The system will not recreate the service after killing it, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Copies the body into apkFile in 4096-byte chunks and posts the cumulative percentage after
     * each chunk; for example, 8192 of 16384 bytes posts 50.0. It returns true after the flush,
     * and false on any IOException, including one from close.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(apkFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    mHandler.sendMessage(Message.obtain(mHandler, 1, fileSizeDownloaded * 100.0F / fileSize));
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * onEnd receives the file only on success and null otherwise; onProgress receives 0 to 100.
     */
    public interface DownloadListener {
        void onEnd(File file, String msg);

        void onProgress(float progressRize);
    }

    /**
     * Hands a bound client the service itself so it can call setDownloadListener.
     */
    class DownloadBinder extends Binder {
        DownloadService getService() {
            return DownloadService.this;
        }
    }
}
