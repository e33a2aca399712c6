/*
 * Shows an available update and lets the user download and install it, or postpone it. onCreate
 * parses UpdateEntity from EXTRA_UPDATE_INFO, shows the version and the notes, and wires the two
 * buttons. The update button calls download, which builds the URL the same way DownloadService
 * does, hides the info container behind a non-cancellable progress dialog, and fetches jq.apk into
 * the external files directory. On success it hands the file to AndPermission to install.
 * quanxian, anzhuang, onRequestPermissionsResult and onActivityResult form a separate install
 * route for Android O and above. That route checks the install-packages permission, requests it,
 * falls back to the system settings page with request code 998, and checks again on return.
 */
package com.jaldevex.shoearttown.update.info;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.SPTool;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class UpdateInfoActivity extends Activity {

    public static final String EXTRA_UPDATE_INFO = "extra_update_info";
    public static final int INSTALL_APK_REQUESTCODE = 10001;
    String TAG = "update_version";
    ProgressDialog dialog;
    private ViewGroup mInfoContainer;
    private TextView mTvLatestVersion;
    private TextView mTvDownloadState;
    private TextView mTvUpdateLog;
    private Button mBtnUpdate;
    private Button mBtnUpdateLater;
    private CheckBox mCbIgnore;
    private UpdateEntity entity;
    private File apkFile;
    /**
     * Set when a download starts; the dialog overrides below read it to swallow the back key.
     */
    private boolean isDownloading;
    private String update;
    private boolean download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        update = getIntent().getStringExtra("update");
        // Same path as the FileCallBack target, so quanxian and anzhuang install the downloaded
        // file.
        apkFile = new File(UpdateInfoActivity.this.getExternalFilesDir(null) + File.separator + "jq.apk");
        // A missing extra leaves entity null, and the setText calls below then throw.
        entity = new Gson().fromJson(getIntent().getStringExtra(EXTRA_UPDATE_INFO), UpdateEntity.class);
        mInfoContainer = (ViewGroup) findViewById(R.id.ll_container);
        mTvLatestVersion = (TextView) findViewById(R.id.tv_latest_version);
        mTvDownloadState = (TextView) findViewById(R.id.tv_download_state);
        mTvUpdateLog = (TextView) findViewById(R.id.tv_update_log);
        mBtnUpdate = (Button) findViewById(R.id.btn_update);
        mBtnUpdateLater = (Button) findViewById(R.id.btn_update_later);
        mCbIgnore = (CheckBox) findViewById(R.id.cb_ignore);
        mBtnUpdateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches finish the screen; only a ticked box first stores this version
                // under "hulue_version" through SPTool.
                if (mCbIgnore.isChecked()) {
                    getSharedPreferences("com.wiseljz.jq", Context.MODE_PRIVATE);
                    SPTool.save(UpdateInfoActivity.this, "hulue_version", entity.getVersion());
                    finish();
                } else {
                    finish();
                }

            }
        });
        mTvLatestVersion.setText("最新版本:" + entity.getVersion());
        mTvUpdateLog.setText(entity.getUpdate_content());
        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });

    }

    private void download() {
        apkFile = new File(UpdateInfoActivity.this.getExternalFilesDir(null) + File.separator + "jq.apk");
        LogsUtil.e("update_verison", entity.toString());
        LogsUtil.e("update_verison", apkFile.getAbsolutePath());
        LogsUtil.e("update_verison", Constant.UPDATEAPP_IP+entity.getApk_url());
        try {
            // Returns with a toast before any dialog is shown, so the info container stays
            // visible.
            if (TextUtils.isEmpty(entity.getApk_url())) {
                ToastUtil.defaultToast(this, "下载链接为空");
                return;
            }

            String apkUrl;
            // The same rule as DownloadService: a value starting with "http" after trimming is
            // used as is, and anything else gets the Constant.UPDATEAPP_IP prefix.
            if (entity.getApk_url().trim().startsWith("http")) {
                apkUrl = entity.getApk_url().trim();
            } else {
                apkUrl = Constant.UPDATEAPP_IP+entity.getApk_url();
            }
            LogsUtil.e("update_verison", apkUrl);
            isDownloading = true;
            // The dialog is built once and reused on later taps. The container is hidden only on
            // this first build, and onError shows it again.
            if (dialog == null) {
                dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT) {
                    @Override
                    public boolean onKeyDown(int keyCode, KeyEvent event) {
                        // Returning false leaves the back key unhandled by the dialog, and
                        // onBackPressed below ignores it; together with setCancelable(false), this
                        // keeps the dialog up during a download.
                        if (isDownloading && keyCode == KeyEvent.KEYCODE_BACK) {
                            // 按下退回键
                            return false;
                        }

                        return super.onKeyDown(keyCode, event);
                    }

                    @Override
                    public void onBackPressed() {
                        if (isDownloading) {
                        } else {
                            super.onBackPressed();
                        }
                    }
                };
                mInfoContainer.setVisibility(View.INVISIBLE);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Matches the 0 to 100 percent computed in inProgress.
                dialog.setMax(100);

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();


            OkHttpUtils
                    .get()//
                    .url(apkUrl)//
                    .build()//
                    .execute(new FileCallBack(UpdateInfoActivity.this.getExternalFilesDir(null) + File.separator, "jq.apk")//
                    {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.defaultToast(UpdateInfoActivity.this, "下载失败");
                            Log.e("update_version: ", "onError :" + e.getMessage());
                            mInfoContainer.setVisibility(View.VISIBLE);
                            if (dialog != null) {
                                dialog.dismiss();

                            }

                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            // The cast truncates; 0.999 gives 99, so 100 appears only when
                            // progress reaches exactly 1.
                            int percent = (int) (100 * progress);
                            Log.e("update_version: ", "inProgress" + percent);
                            if (null != dialog) {
                                dialog.setProgress(percent);
                            }
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            ToastUtil.defaultToast(UpdateInfoActivity.this, "下载成功");
                            Log.e("update_version: ", "onResponse :" + response.getAbsolutePath() + ":" + response.length());
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // The dialog is dismissed first, and the install is then handed to
                            // AndPermission with the file the callback reports.
                            AndPermission.with(UpdateInfoActivity.this)
                                    .install()
                                    .file(response)
                                    .start();
                            Log.e("update_version: ", "onResponse :" + response.getAbsolutePath());
                        }
                    });
        } catch (Exception e) {
            ToastUtil.defaultToast(this, "下载失败");
        }
    }

    /**
     * Acts only on Android O and above. If installs from this app are already allowed, it installs
     * at once; otherwise it requests the permission, and the answer comes back to
     * onRequestPermissionsResult.
     */
    private void quanxian() {
        // 适配8.0安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                anzhuang(apkFile);
                Log.e(TAG, "有权限安装");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_APK_REQUESTCODE);
            }
        }
    }

    /**
     * Opens the downloaded APK in the system installer. On N and above the file goes through a
     * FileProvider whose authority string must match the provider declared for the app; older
     * versions use a plain file URI.
     */
    private void anzhuang(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0及以上
            Log.e(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
            Log.e(TAG, "apkfile:" + file.length());
            // setFlags replaces the NEW_TASK flag set above, leaving only the read grant on this
            // branch.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    this
                    , "com.jaldevex.shoearttown.fileProvider"
                    , file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Log.w(TAG, "正常进行安装");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        }
        startActivity(intent);
        // Ends this app's process right after launching the installer, so nothing after the call
        // runs.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_APK_REQUESTCODE) {
            // A grant installs immediately. A denial, or an empty result, opens this package's
            // unknown-sources settings page under request code 998.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                anzhuang(apkFile);
            } else {
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, 998);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the settings page closes, quanxian checks again, installing if the permission is
        // now allowed or requesting it again.
        if (requestCode == 998) {
            quanxian();
        }
    }

}
