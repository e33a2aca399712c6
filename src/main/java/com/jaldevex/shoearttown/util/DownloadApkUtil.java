package com.jaldevex.shoearttown.util;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.jaldevex.shoearttown.update.info.DownloadService;
import com.jaldevex.shoearttown.update.info.UpdateEntity;

public class DownloadApkUtil {

    /**
     * Downloads the apk at apkUrl and installs it: DownloadService does the download and then
     * calls update.Util.install.
     */
    public static void updateDialogNew(Activity activity, String apkUrl) {
        UpdateEntity entity = new UpdateEntity();
        entity.setApk_url(apkUrl);
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra(DownloadService.EXTRA_UPDATE_INFO, new Gson().toJson(entity));
        activity.startService(intent);
    }
}
