/*
 * Runs the phone-and-SMS-code login screen, with its version check, agreement dialogs and a
 * face-verification fallback for accounts without an ID card number. Every request is an async
 * JSON POST whose callback parses a BaseEntity envelope and branches on its response code. Session
 * state lives in the SATownApplication singleton: a full login stores loginToken, which later
 * launches use to skip this screen. A login whose detail has no ID card stores only logintokenOne,
 * gets an identifier from getFaceID, and launches a mini program through goRegx with faceRexNew
 * set to "1". On return, onResume sees that flag and calls postRex, which either completes the
 * login or offers a retry, a phone-number update or a failure notice.
 */
package com.jaldevex.shoearttown.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevex.shoearttown.MainNewActivity;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.UpdateDataEntity;
import com.jaldevex.shoearttown.bean.UserMessage;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.postBean.LoginCodeEntity;
import com.jaldevex.shoearttown.postBean.ReginsterGetFaceID;
import com.jaldevex.shoearttown.postBean.UpdateEntity;
import com.jaldevex.shoearttown.postBean.UpdatePhoneEntity;
import com.jaldevex.shoearttown.postBean.UserEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.DownloadApkUtil;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogUtils;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.Utils;
import com.jaldevex.shoearttown.view.DialogUtil;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.jaldevex.shoearttown.view.SimpleAlertXieYiDialog;
import com.jaldevex.shoearttown.view.SimpleAlertXieYiPrivateDialog;
import com.jaldevex.shoearttown.view.SimpleAlertXieYiUserDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * Activity that BaseActivity drives through getContentViewLayoutID, initViews and initEvents; it
 * is the click listener for its buttons.
 */
public class LoginNewActivity extends BaseActivity {

    /**
     * bt_code sends the SMS code request and also shows the countdown text; bt_login is disabled
     * during the face-verification path and re-enabled when that path fails or ends.
     */
    private Button bt_code, bt_login, bt_xieyi, bt_ystk;
    /**
     * Singleton holding the tokens, flags and profile fields that this screen reads and writes
     * across its callbacks and onResume.
     */
    private SATownApplication application;
    private EditText et_username, et_code;


    /**
     * Agreement checkbox; bt_login refuses to submit until it is checked.
     */
    private CheckBox radio;

    /**
     * Seconds left on the SMS countdown; getCaptchaTime counts it down by one per tick and sets it
     * back to 60 when it reaches 0, so the next countdown starts from 60 again.
     */
    private int captchaTime = 60;
    //验证码倒计时用Handler
    private final Handler mHandler = new Handler();
    /**
     * The countdown runnable from the latest getCaptchaTime call, kept in a field so the tick
     * itself and onDestroy can remove it from mHandler.
     */
    private Runnable mRunnable;

    /**
     * tv_version shows the app version; tv_sp is hidden together with bt_ystk when
     * Constant.voioFlag is false.
     */
    private TextView tv_version, tv_sp;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Clears leftover face-verification state before binding views, so an interrupted earlier
     * attempt cannot trigger postRex in onResume.
     */
    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        // Both temporary values are cleared here: logintokenOne is the token of a login still
        // waiting for verification, and identifier is the id returned by getFaceID.
        application.setlogintokenOne("");
        application.setIdentifier("");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // faceRexNew "0" means no verification is pending; goRegx sets it to "1", and onResume
        // acts only on "1".
        application.setFaceRexNew("0");
        // When the launching intent carries kind equal to "shixiao", the saved token is cleared,
        // so the check below does not forward to the main screen.
        if ("shixiao".equals(getIntent().getStringExtra("kind"))) {
            application.setloginToken("");
        }
        et_username = (EditText) findViewById(R.id.et_username);
        et_code = (EditText) findViewById(R.id.et_code);
        bt_code = (Button) findViewById(R.id.bt_code);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_xieyi = (Button) findViewById(R.id.bt_xieyi);
        tv_sp = (TextView) findViewById(R.id.tv_sp);
        bt_ystk = (Button) findViewById(R.id.bt_ystk);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // Builds the label from the version name, e.g. a version name of 2.0.1 is shown as
        // "v2.0.1".
        tv_version.setText("v" + Utils.getAppVersionName(getApplicationContext()));
        radio = (CheckBox) findViewById(R.id.radio);
        // With no network, the screen only shows a toast. It does not forward and does not check
        // the version, even if a token is saved.
        if (NetUtils.isConnected(LoginNewActivity.this)) {
            //已经登陆过
            if (!RegExUtil.isNull(application.getloginToken())) {
                // A non-empty saved loginToken counts as logged in; the dataId and dataType extras
                // are passed on to MainNewActivity as they arrived, or null if absent.
                Intent intent = new Intent(LoginNewActivity.this, MainNewActivity.class);
                intent.putExtra("dataId", getIntent().getStringExtra("dataId"));
                intent.putExtra("dataType", getIntent().getStringExtra("dataType"));
                startActivity(intent);
                // Finishing removes the login screen from the back stack, so Back from the main
                // screen does not return here.
                finish();
            } else {
                // The version check runs only on the path where the user still has to log in.
                checkVersion();
            }
        } else {
            ToastUtil.defaultToast(LoginNewActivity.this, R.string.ky_toast_net_failed_again);
        }
        //是否提示协议
        if ("true".equals(application.getIsFistApp()))
            showDialogXieYi();
        // With voioFlag set, the agreement button gets a new label and the privacy-terms button
        // stays visible; without it, the privacy button and tv_sp are hidden.
        if (Constant.voioFlag) {
            bt_xieyi.setText("我已详细阅读并同意用户协议");
        } else {
            bt_ystk.setVisibility(View.GONE);
            tv_sp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        bt_code.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        bt_xieyi.setOnClickListener(this);
        bt_ystk.setOnClickListener(this);
        radio.setOnClickListener(this);
    }


    /**
     * 检查更新
     */
    private void checkVersion() {
        // Checks the current version code against the server and may store an update URL or show
        // an update dialog.
        if (NetUtils.isConnected(LoginNewActivity.this)) {
            /**
             * 字符串数据格式化
             */
            String postData = FormartPost.formartData(new UpdateEntity("1", "" + Utils.getVersionCode(getApplicationContext())));
            // Posts the formatted body as UTF-8 JSON to CHECK_VERSION; the result arrives in one
            // of the two callbacks below.
            OkHttpUtils
                    .postString()
                    .url(Constant.CHECK_VERSION)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network failure the user sees only a toast, and login stays
                            // possible.
                            e.printStackTrace();
                            LogsUtil.e("zcy", "e.printStackTrace(checkVersion)" + e.getMessage());
                            ToastUtil.defaultToast(LoginNewActivity.this, R.string.ky_toast_net_failed_again);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic detail type for Gson; a null result,
                            // as Gson returns for an empty body, takes the server-error branch.
                            BaseEntity<UpdateDataEntity> baseEntity = gson.fromJson(response, new TypeToken<BaseEntity<UpdateDataEntity>>() {
                            }.getType());
                            LogsUtil.e("zcy", "更新" + response);
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(LoginNewActivity.this, R.string.default_toast_server_back_error);
                            } else if ("00".equals(baseEntity.getRespCode())) {
                                // An update is taken into account only if the detail has a
                                // non-empty apkUrl containing "http", e.g. one starting with
                                // https.
                                if (baseEntity.getDetail() != null && !RegExUtil.isNull(baseEntity.getDetail().getApkUrl()) && baseEntity.getDetail().getApkUrl().contains("http")) {
                                    application.setUpdateUrl(baseEntity.getDetail().getApkUrl());
                                    // versionType "1" shows the dialog that cannot be cancelled,
                                    // and "0" shows the optional one; any other value stores the
                                    // URL without a dialog.
                                    if ("1".equals(baseEntity.getDetail().getVersionType())) {
                                        showDialogQiangzhi(baseEntity.getDetail().getApkUrl());
                                    } else if ("0".equals(baseEntity.getDetail().getVersionType())) {
                                        showDialog(baseEntity.getDetail().getApkUrl());
                                    }
                                }
                            } else if ("01".equals(baseEntity.getRespCode())) {
                                if (baseEntity.getDetail() != null && !RegExUtil.isNull(baseEntity.getDetail().getApkUrl()) && baseEntity.getDetail().getApkUrl().contains("http")) {
                                    application.setUpdateUrl(baseEntity.getDetail().getApkUrl());
                                }
                            } else {
                                // For any other code, the server's own message is shown.
                                ToastUtil.defaultToast(LoginNewActivity.this, baseEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(LoginNewActivity.this, R.string.ky_toast_net_failed_again);
        }
    }


    /***
     * 下载更新弹框
     *
     * @param url
     */
    private void showDialog(final String url) {
        // Optional update prompt: "更新" hands the URL to DownloadApkUtil, and "取消" just closes the
        // dialog and leaves the login screen usable.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginNewActivity.this);
        builder.setMessage("发现新版本，是否立即更新?");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadApkUtil.updateDialogNew(LoginNewActivity.this, url);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /***
     * 下载更新弹框（强制）
     *
     * @param url
     */
    private void showDialogQiangzhi(final String url) {
        // Mandatory update prompt: the user can only update or quit the app.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginNewActivity.this);
        builder.setMessage("发现新版本，是否立即更新?");
        builder.setTitle("温馨提示");
        // Non-cancelable, so Back and taps outside the dialog do not dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadApkUtil.updateDialogNew(LoginNewActivity.this, url);
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish closes this activity, then System.exit(0) ends the whole process, so the
                // user cannot continue on the old version.
                finish();
                System.exit(0);
            }
        });

        builder.create().show();
    }

    /**
     * 提示修改手机号
     */
    private void showDialogUpdatePhone(String messge, String identifier, String logintokenOne) {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(LoginNewActivity.this);
        dialog.setTitleText("");
        dialog.setContentText(messge);
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setCancelClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sDialog) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                // The confirm listener closes the dialog before starting updatePhone, which shows
                // its own progress dialog.
                updatePhone(identifier, logintokenOne);
            }
        });
        dialog.show();
    }

    /**
     * 更改手机号
     */
    private void updatePhone(String identifier, String logintokenOne) {
        // Sends the saved identifier and pending token to UPDATEPHONE; a "00" reply carries the
        // full profile and completes the login.
        if (NetUtils.isConnected(LoginNewActivity.this)) {
            /**
             * 字符串数据格式化
             */
            String postData = FormartPost.formartData(new UpdatePhoneEntity(identifier, logintokenOne));
            LogsUtil.e("zcy", "登录——更改手机号" + postData);
            OkHttpUtils
                    .postString()
                    .url(Constant.UPDATEPHONE)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "登录——更改手机号onError" + e.getMessage());
                            // A network error only closes the progress dialog; no toast is shown
                            // here.
                            DialogUtil.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "登录——更改手机号" + response);
                            Gson gson = new Gson();
                            BaseEntity<UserMessage> baseEntity = gson.fromJson(response, new TypeToken<BaseEntity<UserMessage>>() {
                            }.getType());
                            // A null parse result closes progress and shows the server-error
                            // toast.
                            if (baseEntity == null) {
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(LoginNewActivity.this, R.string.default_toast_server_back_error);
                            } else if ("00".equals(baseEntity.getRespCode()) && baseEntity.getDetail() != null) {
                                DialogUtil.dismiss();
                                // Setting faceRexNew back to "0" stops onResume from calling
                                // postRex again.
                                application.setFaceRexNew("0");
                                // Copies the returned profile into the application singleton. The
                                // non-empty loginToken stored here is what lets later launches
                                // skip this screen.
                                application.setloginToken(baseEntity.getDetail().getLoginToken());
                                application.setUserId(baseEntity.getDetail().getId());
                                application.setNickname(baseEntity.getDetail().getName());
                                application.setIdcard(baseEntity.getDetail().getMaskIdcard());
                                application.setPhotourl(baseEntity.getDetail().getAttachmentUrl());
                                application.setTelephone(baseEntity.getDetail().getMaskTelephone());
                                application.setTelephoneJiaMi(baseEntity.getDetail().getTelephone());
                                application.setCreditId(baseEntity.getDetail().getCreditVaild());
                                application.setWebUrl(baseEntity.getDetail().getMptLoginUrl());
                                application.setIdcardTwo(baseEntity.getDetail().getIdcard());
                                application.setIsVolunteer(baseEntity.getDetail().getVolunteer());
                                application.setHobby(baseEntity.getDetail().getHobby());
                                // A null or empty role list leaves the stored role list unchanged;
                                // otherwise it is stored as JSON.
                                if (baseEntity.getDetail().getRoleList() != null && baseEntity.getDetail().getRoleList().size() > 0) {
                                    application.setRoleList(Utils.toJson(baseEntity.getDetail().getRoleList()));
                                }
                                // Opens the main screen and finishes, so Back does not return to
                                // login.
                                startActivity(new Intent(LoginNewActivity.this, MainNewActivity.class));
                                finish();
                            } else {
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(LoginNewActivity.this, baseEntity.getRespMsg());
                            }
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // Shows the blocking progress dialog before the request; every
                            // callback branch above dismisses it.
                            DialogUtil.show(LoginNewActivity.this, true, "正在修改手机号...");
                        }
                    });
        } else {
            ToastUtil.defaultToast(LoginNewActivity.this, R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    public void onClick(View v) {
        // Click dispatch: bt_code requests an SMS code, bt_login validates and submits, and the
        // other two buttons open the agreement dialogs.
        switch (v.getId()) {
            case R.id.bt_code:
                String phone = et_username.getText().toString().trim();
                // Length is checked before the format, e.g. a trimmed input of 10 digits gets the
                // 11-digit toast and never reaches checkPhoneNum.
                if (phone == null || phone.length() != 11)
                    ToastUtil.defaultToast(LoginNewActivity.this, "请输入11位手机号");
                else {
                    if (RegExUtil.checkPhoneNum(phone)) {
                        // The countdown starts right after the request is issued, without waiting
                        // for the reply.
                        getCode();
                        getCaptchaTime();
                    } else {
                        ToastUtil.defaultToast(LoginNewActivity.this, "手机号格式不对，请重新输入");
                    }
                }
                break;
            case R.id.bt_login:
                String loginPhone = et_username.getText().toString().trim();
                // The checks run in order (length, format, non-empty code, agreement ticked); the
                // first failing check shows its toast, and postData runs only if all pass.
                if (loginPhone == null || loginPhone.length() != 11)
                    ToastUtil.defaultToast(LoginNewActivity.this, "请输入正确手机号");
                else if (!RegExUtil.checkPhoneNum(loginPhone)) {
                    ToastUtil.defaultToast(LoginNewActivity.this, "手机号格式不对，请重新输入");
                } else if (RegExUtil.isNull(et_code.getText().toString().trim())) {
                    ToastUtil.defaultToast(LoginNewActivity.this, "请输入验证码");
                } else if (!radio.isChecked()) {
                    ToastUtil.defaultToast(LoginNewActivity.this, "请阅读和勾选下方的用户协议及隐私条款才可登录");
                } else {
                    postData();
                }
                break;
            case R.id.bt_xieyi:
                // voioFlag decides which agreement dialog opens; see showDialogXieYilong.
                showDialogXieYilong();
                break;
            case R.id.bt_ystk:
                // Opens the privacy-terms dialog, whose confirm only dismisses it.
                showDialogXiePrivateDialog();
                break;
        }
    }


    /**
     * 登录
     */
    private void postData() {
        // Clears every value left by an earlier verification attempt before the new request, so
        // stale identifiers or tokens cannot be sent by postRex.
        application.setlogintokenOne("");
        application.setIdentifier("");
        application.setFaceId("");
        application.setFaceRex("");
        application.setlogintokenOne("");
        application.setCreditId("");
        application.setSelectrole("");
        if (NetUtils.isConnected(LoginNewActivity.this)) {
            /**
             * 字符串数据格式化
             */
            String postData = FormartPost.formartData(new UserEntity(et_username.getText().toString().trim(), et_code.getText().toString().trim()));
            LogsUtil.e("zcy", "登录postdata" + postData);
            OkHttpUtils
                    .postString()
                    .url(Constant.LOGIN)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Any network error closes progress and shows the generic server-error
                            // toast.
                            DialogUtil.dismiss();
                            ToastUtil.defaultToast(LoginNewActivity.this, R.string.default_toast_server_back_error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "登录" + response);
                            Gson gson = new Gson();
                            BaseEntity<UserMessage> baseEntity = gson.fromJson(response, new TypeToken<BaseEntity<UserMessage>>() {
                            }.getType());
                            // A null parse result is treated as a server error.
                            if (baseEntity == null) {
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(LoginNewActivity.this, R.string.default_toast_server_back_error);
                            } else if ("00".equals(baseEntity.getRespCode()) && baseEntity.getDetail() != null) {
                                // Logs the web URL from the previous session; the new one is
                                // stored further down only on the full-login path.
                                LogsUtil.e("zcy", "登录瓯越码地址" + application.getWebUrl());
                                DialogUtil.dismiss();
                                // Clears the role list first, so a user with no roles does not
                                // inherit the previous account's list.
                                application.setRoleList("");
                                // An empty ID card number means real-name verification is needed.
                                // The token is kept only as logintokenOne, so the initViews
                                // auto-login check still finds no loginToken, and the user is sent
                                // to the verification prompt.
                                if (RegExUtil.isNull(baseEntity.getDetail().getIdcard())) {
                                    application.setlogintokenOne(baseEntity.getDetail().getLoginToken());
                                    showDialogs(baseEntity.getDetail().getLoginToken());
                                } else {
                                    // Full login: storing loginToken means the next launch goes
                                    // straight to MainNewActivity from initViews.
                                    application.setloginToken(baseEntity.getDetail().getLoginToken());
                                    application.setUserId(baseEntity.getDetail().getId());
                                    application.setNickname(baseEntity.getDetail().getName());
                                    application.setIdcard(baseEntity.getDetail().getMaskIdcard());
                                    application.setPhotourl(baseEntity.getDetail().getAttachmentUrl());
                                    application.setTelephone(baseEntity.getDetail().getMaskTelephone());
                                    application.setTelephoneJiaMi(baseEntity.getDetail().getTelephone());
                                    application.setCreditId(baseEntity.getDetail().getCreditVaild());
                                    application.setWebUrl(baseEntity.getDetail().getMptLoginUrl());
                                    application.setIdcardTwo(baseEntity.getDetail().getIdcard());
                                    application.setIsVolunteer(baseEntity.getDetail().getVolunteer());
                                    application.setHobby(baseEntity.getDetail().getHobby());
                                    application.setPoliceUrl(baseEntity.getDetail().getZwgkUrl());
                                    if (baseEntity.getDetail().getRoleList() != null && baseEntity.getDetail().getRoleList().size() > 0) {
                                        application.setRoleList(Utils.toJson(baseEntity.getDetail().getRoleList()));
                                    }
                                    // A non-null, non-empty regInviteCode calls setIsYqm; a null
                                    // or empty one calls setIsYqmNo.
                                    if (baseEntity.getDetail().getRegInviteCode() != null && baseEntity.getDetail().getRegInviteCode().length() > 0) {
                                        application.setIsYqm();
                                    } else {
                                        application.setIsYqmNo();
                                    }
                                    LogsUtil.e("zcy", "角色qian" + application.getRoleList());

                                    // Opens the main screen and finishes the login activity.
                                    startActivity(new Intent(LoginNewActivity.this, MainNewActivity.class));
                                    finish();
                                }
                            } else {
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(LoginNewActivity.this, baseEntity.getRespMsg());
                            }
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // Shows "登录中..." before the request starts; each branch of both
                            // callbacks dismisses it.
                            DialogUtil.show(LoginNewActivity.this, true, "登录中...");
                        }
                    });
        } else {
            // With no network no request is sent, so dismissing here only covers a progress dialog
            // that may still be open.
            DialogUtil.dismiss();
            ToastUtil.defaultToast(LoginNewActivity.this, R.string.ky_toast_net_failed_again);
        }
    }


    /**
     * 第一次打开app,提示协议
     */
    private void showDialogXieYi() {
        // The flag is set to "false" only in the confirm listener, so the prompt keeps coming back
        // on later launches until the user confirms.
        final SimpleAlertXieYiDialog dialog = new SimpleAlertXieYiDialog(LoginNewActivity.this);
        dialog.setConfirmClickListener(new SimpleAlertXieYiDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertXieYiDialog sweetAlertDialog) {
                application.setIsFistApp("false");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 登录页点击协议提示
     */
    private void showDialogXieYilong() {
        // With voioFlag set, the user-agreement dialog opens; otherwise the same dialog as the
        // first-launch prompt opens, but with a cancel button and a confirm that does not change
        // the flag.
        if (Constant.voioFlag) {
            final SimpleAlertXieYiUserDialog dialog = new SimpleAlertXieYiUserDialog(
                    LoginNewActivity.this);
            dialog.showCancelButton(true);
            dialog.setConfirmClickListener(new SimpleAlertXieYiUserDialog.OnSweetClickListener() {
                @Override
                public void onClick(
                        SimpleAlertXieYiUserDialog sweetAlertDialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            final SimpleAlertXieYiDialog dialog = new SimpleAlertXieYiDialog(LoginNewActivity.this);
            dialog.showCancelButton(true);
            dialog.setConfirmClickListener(new SimpleAlertXieYiDialog.OnSweetClickListener() {
                @Override
                public void onClick(SimpleAlertXieYiDialog sweetAlertDialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }


    /**
     * 登录页点击隐私协议提示
     */
    private void showDialogXiePrivateDialog() {
        // Shows the privacy-terms dialog with a cancel button; confirm just closes it.
        final SimpleAlertXieYiPrivateDialog dialog = new SimpleAlertXieYiPrivateDialog(
                LoginNewActivity.this);
        dialog.showCancelButton(true);
        dialog.setConfirmClickListener(new SimpleAlertXieYiPrivateDialog.OnSweetClickListener() {
            @Override
            public void onClick(
                    SimpleAlertXieYiPrivateDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /***
     * 没有身份证号时提示实名认证
     */
    private void showDialogs(final String logintoken) {
        // Real-name prompt with a single confirm button, which starts the face-verification path
        // with the pending token.
        final SimpleAlertDialog dialog = new SimpleAlertDialog(LoginNewActivity.this);
        dialog.setTitleText("温馨提示");
        dialog.setContentText("请先实名认证！");
        dialog.setConfirmText("立即认证");
        dialog.setConfirmClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sweetAlertDialog) {
                // bt_login is disabled and reads "请稍候" until a getFaceID failure, a postRex error
                // or a postRex reply sets it back to "登录".
                bt_login.setEnabled(false);
                bt_login.setText("请稍候");
                getFaceID(logintoken);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        if (NetUtils.isConnected(LoginNewActivity.this)) {
            // bt_code becomes clickable again only when the countdown in getCaptchaTime runs out;
            // with no network it stays clickable, and only a toast is shown.
            bt_code.setClickable(false);
            /**
             * 字符串数据格式化
             */
            String postData = FormartPost.formartData(new LoginCodeEntity(et_username.getText().toString().trim()));
            LogsUtil.e("zcy", "登录——获取验证码请求" + postData);
            OkHttpUtils
                    .postString()
                    .url(Constant.GETCODE)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "登录——获取验证码onError" + e.getMessage());
                            // A network error shows a toast but does not stop the countdown, so
                            // bt_code stays locked until the countdown ends.
                            ToastUtil.defaultToast(LoginNewActivity.this, "获取验证码错误。");
                            DialogUtil.dismiss();
                        }


                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "登录——获取验证码" + response);
                            Gson gson = new Gson();
                            BaseEntity<String> baseEntity = gson.fromJson(response, new TypeToken<BaseEntity<String>>() {
                            }.getType());
                            if (baseEntity == null) {
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(LoginNewActivity.this, R.string.default_toast_server_back_error);
                            } else if ("00".equals(baseEntity.getRespCode())) {
                                DialogUtil.dismiss();
                                LogsUtil.e("zcy", "获取验证码成功");
                            } else {
                                // For any other code, the server's message is shown.
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(LoginNewActivity.this, baseEntity.getRespMsg());
                            }
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            DialogUtil.show(LoginNewActivity.this, true, "正在请求数据...");
                        }
                    });
        } else {
            ToastUtil.defaultToast(LoginNewActivity.this, R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * 获取验证码时间
     */
    private void getCaptchaTime() {
        // Tick runnable: each tick takes one second off captchaTime and shows it, e.g. 60 becomes
        // "59 秒" on the first tick.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                captchaTime--;
                if (captchaTime == -1) {
                    mHandler.removeCallbacks(mRunnable);
                } else if (captchaTime <= 0) {
                    mHandler.removeCallbacks(mRunnable);
                    bt_code.setText("重新获取");
                    bt_code.setBackground(getResources().getDrawable(R.drawable.login_new_code));
                    bt_code.setClickable(true);
                    captchaTime = 60;
                } else {
                    bt_code.setText(captchaTime + " 秒");
                    bt_code.setBackground(getResources().getDrawable(R.drawable.login_newget_code));
                    // Re-posts itself every 1000 ms while the count is above 0; `this` and
                    // mRunnable are the same object here, so removeCallbacks(mRunnable) stops the
                    // chain.
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        // The first tick is delayed by one second, so the button keeps its current label for that
        // first second.
        mHandler.postDelayed(mRunnable, 1000);
    }


    /**
     * 获取人脸识别id
     */
    private void getFaceID(String logintoken) {
        // Asks REGISTERGETFACEID for the identifier that the verification mini program needs; the
        // untrimmed phone text, an empty second field and the pending token are sent.
        if (NetUtils.isConnected(LoginNewActivity.this)) {
            /**
             * 字符串数据格式化
             */
            ReginsterGetFaceID idEntity = new ReginsterGetFaceID(et_username.getText().toString(), "", logintoken);
            LogsUtil.e("zcy", "人脸识别获取参数" + et_username.getText().toString());
            String postData = FormartPost.formartData(idEntity);
            LogsUtil.e("zcy", "人脸识别获取后" + postData);
            OkHttpUtils
                    .postString()
                    .url(Constant.REGISTERGETFACEID)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network error, bt_login gets back the label and enabled state
                            // that showDialogs changed.
                            LogsUtil.e("zcy", "人脸识别获取id" + e.getMessage());
                            ToastUtil.defaultToast(LoginNewActivity.this, R.string.default_toast_server_back_error);
                            bt_login.setText("登录");
                            bt_login.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "人脸识别获取id" + response);
                            Gson gson = new Gson();
                            BaseEntity<String> baseEntity = gson.fromJson(response, new TypeToken<BaseEntity<String>>() {
                            }.getType());
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(LoginNewActivity.this, R.string.default_toast_server_back_error);
                                bt_login.setText("登录");
                                bt_login.setEnabled(true);
                            } else if ("00".equals(baseEntity.getRespCode()) && baseEntity.getDetail() != null) {
                                application.setIdentifier(baseEntity.getDetail());
                                LogsUtil.e("zcy", "identifier值" + baseEntity.getDetail());
                                goRegx(application.getIdentifier());
                            } else if ("-1".equals(baseEntity.getRespCode())) {
                                ToastUtil.defaultToast(LoginNewActivity.this, baseEntity.getRespMsg());
                                bt_login.setText("登录");
                                bt_login.setEnabled(true);
                            } else {
                                ToastUtil.defaultToast(LoginNewActivity.this, baseEntity.getRespMsg());
                                bt_login.setText("登录");
                                bt_login.setEnabled(true);
                            }
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                        }
                    });
        } else {
            ToastUtil.defaultToast(LoginNewActivity.this, R.string.ky_toast_net_failed_again);
            bt_login.setText("登录");
            bt_login.setEnabled(true);
        }
    }

    /**
     * 跳转微信小程序人脸识别
     */
    private void goRegx(String paramid) {
        // The phone number is saved so onResume can fill the field again if it comes back empty,
        // and faceRexNew "1" tells onResume to call postRex when the user returns.
        application.setTempTelephone(et_username.getEditableText().toString());
        application.setFaceRexNew("1");
        // Both flags above are set before the launch request is sent; the boolean that sendReq
        // returns is not checked.
        IWXAPI api = WXAPIFactory.createWXAPI(LoginNewActivity.this,
                Constant.WX_APPID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Constant.XCX_ID_JIYU;  // 填小程序原始id
        // The identifier is passed as the unionId query value, e.g. identifier abc gives
        // "pages/verify/verify?unionId=abc".
        req.path = "pages/verify/verify?unionId=" + paramid;   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 人脸识别返回接口
     */
    @Override
    protected void onResume() {
        // On every resume the code checks faceRexNew; only the value "1", set by goRegx or left
        // after a postRex network error, leads to a verification request.
        super.onResume();
        if ("1".equals(application.getFaceRexNew())) {
            // The saved phone is copied into the field only if the field is empty, and is then
            // cleared so it is used once.
            if (application.getTempTelephone() != null && application.getTempTelephone().length() > 0) {
                if (et_username != null && et_username.getText().length() == 0) {
                    et_username.setText(application.getTempTelephone());
                }
                application.setTempTelephone("");
            }
            // Sends the verification check using the identifier and pending token still held in
            // the application.
            postRex();
        }
    }

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * 再次提交人脸识别认证
     */
    private void showRePostDialog() {
        // Shown after a postRex network error. Retry calls postRex again with the same application
        // values, which that error left in place; cancel clears them and resets faceRexNew, ending
        // this attempt.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginNewActivity.this);
        builder.setMessage("网络链接超时，请重试!");
        builder.setTitle("");
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postRex();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                application.setlogintokenOne("");
                application.setIdentifier("");
                application.setFaceRexNew("0");
            }
        });

        builder.create().show();
    }

    /**
     * 实名认证未完成提示
     */
    private void showCelentPostDialog() {
        // Shown for response code "99": its only button closes it and clears the same three values
        // that postRex has already cleared on reply.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginNewActivity.this);
        builder.setMessage("实名认证未完成，请重新认证!");
        builder.setTitle("");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                application.setlogintokenOne("");
                application.setIdentifier("");
                application.setFaceRexNew("0");
            }
        });

        builder.create().show();
    }


    /**
     * 校验人脸识别结果
     */
    private void postRex() {
        // Asks REGISTERGETFACEIDREX whether verification succeeded, then finishes the login or
        // sends the user to a retry, phone-update or failure dialog.
        if (NetUtils.isConnected(LoginNewActivity.this)) {
            // Local copies are taken here because onResponse clears the application's identifier
            // and logintokenOne before the "01" branch hands them to showDialogUpdatePhone.
            final String identifier = application.getIdentifier();
            final String logintokenOne = application.getlogintokenOne();
            final IDEntity entity = new IDEntity(application.getIdentifier(), application.getlogintokenOne());
            LogsUtil.e("zcy", "校验人脸识别是否成功" + application.getIdentifier());
            LogsUtil.e("zcy", "校验人脸识别是否成功" + application.getFaceId());
            final String postdata = FormartPost.formartData(entity);
            try {
                Map<String, String> map = new HashMap<>();
                map.put("postData1", Utils.toJson(entity));
                map.put("postData2", postdata);
                throw new Exception(Utils.toJson(map));
            } catch (Exception e) {
                // Posts the formatted IDEntity body as JSON; the callback below uses entity and
                // postdata from the enclosing scope.
                OkHttpUtils
                        .postString()
                        .url(Constant.REGISTERGETFACEIDREX)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(postdata)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                try {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("postData1", Utils.toJson(entity));
                                    map.put("postData2", postdata);
                                    if (e != null) {
                                        map.put("OkHttpError", LogUtils.genException(e));
                                    }
                                    throw new Exception(Utils.toJson(map));
                                } catch (Exception e2) {
                                    // After a network error, bt_login is restored and the retry
                                    // dialog opens; faceRexNew is still "1" here, so resuming the
                                    // screen also triggers postRex again.
                                    ToastUtil.defaultToast(LoginNewActivity.this, R.string.default_toast_server_back_error);
                                    LogsUtil.e("zcy", "校验人脸识别是否成功" + e.getMessage());
                                    DialogUtil.dismiss();
                                    bt_login.setText("登录");
                                    bt_login.setEnabled(true);
                                    showRePostDialog();
                                }
                            }


                            @Override
                            public void onResponse(String response, int id) {
                                LogsUtil.e("zcy", application.getIdentifier() + "校验人脸识别是否成功" + response);
                                // Any reply clears the pending token, identifier and flag before
                                // it is parsed, so a later onResume does not verify the same
                                // attempt twice.
                                application.setlogintokenOne("");
                                application.setIdentifier("");
                                application.setFaceRexNew("0");
                                DialogUtil.dismiss();
                                Gson gson = new Gson();
                                BaseEntity<UserMessage> baseEntity = gson.fromJson(response, new TypeToken<BaseEntity<UserMessage>>() {
                                }.getType());
                                if (baseEntity == null) {
                                    // A null parse result gets its own "empty response" toast
                                    // string.
                                    ToastUtil.defaultToast(LoginNewActivity.this, R.string.default_toast_server_back_error_emty);
                                } else if ("00".equals(baseEntity.getRespCode()) && baseEntity.getDetail() != null) {
                                    ToastUtil.defaultToast(LoginNewActivity.this, "识别成功");
                                    application.setFaceRexNew("0");
                                    application.setFaceId("");
                                    application.setloginToken(baseEntity.getDetail().getLoginToken());
                                    application.setUserId(baseEntity.getDetail().getId());
                                    application.setNickname(baseEntity.getDetail().getName());
                                    application.setIdcard(baseEntity.getDetail().getMaskIdcard());
                                    application.setPhotourl(baseEntity.getDetail().getAttachmentUrl());
                                    application.setTelephone(baseEntity.getDetail().getMaskTelephone());
                                    application.setTelephoneJiaMi(baseEntity.getDetail().getTelephone());
                                    application.setCreditId(baseEntity.getDetail().getCreditVaild());
                                    application.setWebUrl(baseEntity.getDetail().getMptLoginUrl());
                                    application.setIdcardTwo(baseEntity.getDetail().getIdcard());
                                    application.setIsVolunteer(baseEntity.getDetail().getVolunteer());
                                    application.setHobby(baseEntity.getDetail().getHobby());
                                    // Roles are stored as JSON only when the list has entries; the
                                    // login request has already cleared the old list.
                                    if (baseEntity.getDetail().getRoleList() != null && baseEntity.getDetail().getRoleList().size() > 0) {
                                        application.setRoleList(Utils.toJson(baseEntity.getDetail().getRoleList()));
                                    }
                                    // Same invite-code rule as in postData: a non-empty
                                    // regInviteCode calls setIsYqm, otherwise setIsYqmNo.
                                    if (baseEntity.getDetail().getRegInviteCode() != null && baseEntity.getDetail().getRegInviteCode().length() > 0) {
                                        application.setIsYqm();
                                    } else {
                                        application.setIsYqmNo();
                                    }
                                    LogsUtil.e("zcy", "角色" + application.getRoleList());

                                    startActivity(new Intent(LoginNewActivity.this, MainNewActivity.class));
                                    finish();
                                } else if ("01".equals(baseEntity.getRespCode())) {
                                    //更改手机号
                                    application.setFaceRexNew("0");
                                    // For "01", the phone-update dialog gets the server message
                                    // and the identifier and token captured at the start of
                                    // postRex.
                                    showDialogUpdatePhone(baseEntity.getRespMsg(), identifier, logintokenOne);
                                } else if ("99".equals(baseEntity.getRespCode())) {
                                    //实名认证失败
                                    showCelentPostDialog();
                                } else {
                                    // Any other code shows the server message, and the user can
                                    // try logging in again.
                                    ToastUtil.defaultToast(LoginNewActivity.this, baseEntity.getRespMsg());
                                }
                                // Runs after every parsed outcome, so bt_login is usable again
                                // after any reply, including on "00" just before this activity
                                // finishes.
                                bt_login.setText("登录");
                                bt_login.setEnabled(true);
                            }

                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                // Shows "识别中..." before the request; onResponse and onError both
                                // dismiss it.
                                DialogUtil.show(LoginNewActivity.this, true, "识别中...");
                            }
                        });
            }

        } else {
            // With no network, no request is sent and faceRexNew stays "1", so the next resume
            // tries again.
            ToastUtil.defaultToast(LoginNewActivity.this, R.string.ky_toast_net_failed_again);
        }
    }

}
