/*
 * Checks for a newer app build and opens UpdateInfoActivity when one applies. checkVersion reads
 * the installed versionCode and versionName, then passes a fixed company_key as JSON to
 * HttpGetJson together with Constant.UPDATEAPP. The reply is handled in the anonymous subclass's
 * handleSuccess. There the first UpdateEntity is checked by version name, then against a cached
 * jq.apk, then by version number, and it is passed on as JSON in the "extra_update_info" extra.
 */
package com.jaldevex.shoearttown.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.bean.BaseCallBackBean;
import com.jaldevex.shoearttown.update.info.UpdateInfoActivity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.HttpGetJson;
import com.jaldevex.shoearttown.util.LogsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UpdateManager {
    public static void checkVersion(final Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            final PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionCode drives the numeric comparison below; versionName drives the early
            // exact-match exit.
            final int versionCode = packInfo.versionCode;
            String versionName = packInfo.versionName;
            LogsUtil.e("update_version", "update_version:" + versionCode + ",version name" + versionName);

            Map<String, String> params = new HashMap<>();
            params.put("company_key", "JINQIAO");

            String json = new Gson().toJson(params);
            LogsUtil.e("update_version", "" + json);
            new HttpGetJson<UpdateEntity>(context, Constant.UPDATEAPP, json) {
                private UpdateEntity updateEntity;

                @Override
                public void handleSuccess(String response) {
                    LogsUtil.e("update_version", "查询success：" + response);

                    BaseCallBackBean<UpdateEntity> resultBean = new Gson().fromJson(response, new TypeToken<BaseCallBackBean<UpdateEntity>>() {
                    }.getType());
                    Log.e("update_version", "update" + response.toString());
                    // Only resultCode 1 is treated as success; any other code just logs the raw
                    // response.
                    if (resultBean.getResultCode() == 1) {
                        // Takes the first entry only, so resultData must hold at least one element
                        // or get(0) throws.
                        updateEntity = resultBean.getResultData().get(0);
                        if (updateEntity.getVersion().equals(versionName)) {
                            Log.e("update_version", "最新版本，不需要更新");
                            return;
                        }
                        // Looks for jq.apk in the app's external files directory as a copy of the
                        // new build that is already present.
                        File file = new File(context.getExternalFilesDir(null) + File.separator + "jq.apk");
                        if (file.exists()) {
                            // getVersionCodeFromApk returns 1 when the file cannot be parsed, so a
                            // damaged file matches only a version_num of "1".
                            int localVersionCode = Util.getVersionCodeFromApk(context, file.getAbsolutePath());
                            LogsUtil.e("update_version", "版本文件已存在，版本名为" + localVersionCode);
                            // When the cached file matches version_num, the screen opens with
                            // update set to "false" and the method returns, skipping the numeric
                            // check below. Example: version_num "6" and a jq.apk with versionCode
                            // 6.
                            if (!TextUtils.isEmpty(updateEntity.getVersion_num()) && Integer.valueOf(updateEntity.getVersion_num()) == localVersionCode) {
                                Intent intent = new Intent(context, UpdateInfoActivity.class);
                                intent.putExtra("extra_update_info", new Gson().toJson(updateEntity));
                                intent.putExtra("update", "false");
                                context.startActivity(intent);
                                Log.e("update_version", "update:false");
                                return;
                            }
                        }

                        // Otherwise the prompt opens with update "true" only when version_num is
                        // strictly greater than the installed versionCode. An equal or lower
                        // number, or an empty version_num, only logs.
                        if (!TextUtils.isEmpty(updateEntity.getVersion_num()) && Integer.valueOf(updateEntity.getVersion_num()) > versionCode) {
                            Intent intent = new Intent(context, UpdateInfoActivity.class);
                            intent.putExtra("extra_update_info", new Gson().toJson(updateEntity));
                            intent.putExtra("update", "true");
                            Log.e("update_version", "update:true");
                            context.startActivity(intent);
                        } else {
                            Log.e("update_version", "没有更新");
                        }
                    } else {
                        Log.d("update_version", "检查更新失败,response:" + response.toString());
                    }
                }

                @Override
                public void handleError(Call call, Exception e, int id) {

                    Log.e("resultData", "检查更新失败");
                }
            }.getJson();
        } catch (Exception e) {
            Log.e("update_error", e.getMessage());
        }

    }
}
