/*
 * Logs in with a phone number and an SMS code. A "kind" extra of "shixiao" clears the stored
 * token, and otherwise a stored token with a live network skips straight to the main screen. The
 * code button checks the number, posts it, disables itself and starts a 60-second countdown on a
 * main-thread Handler that re-enables it. The login button checks both fields and posts them. On
 * success, the user fields are stored in the application object and MainNewActivity opens, unless
 * the id card is empty, in which case a dialog sends the user to RegisterActivity with the token
 * and phone.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.MainNewActivity;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.UserMessage;
import com.jaldevex.shoearttown.postBean.LoginCodeEntity;
import com.jaldevex.shoearttown.postBean.UserEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.DialogUtil;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_username, password;
    private Button bt_login, bt_register, bt_regxlogin;

    private SATownApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        application = SATownApplication.getInstance();
        // This must run before initViews, so a cleared token stops the automatic jump to the main
        // screen.
        if("shixiao".equals(getIntent().getStringExtra("kind"))){
            application.setloginToken("");
        }
        initViews();
        initEvents();
    }

    protected void initViews() {
        et_username = (EditText) findViewById(R.id.et_username);
        password = (EditText) findViewById(R.id.password);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_register = (Button) findViewById(R.id.bt_register);
        bt_regxlogin = (Button) findViewById(R.id.bt_regxlogin);
        // When offline the screen stays on login even if a token is stored, and only a toast
        // appears.
        if (NetUtils.isConnected(this)) {
            if (!RegExUtil.isNull(application.getloginToken())) {
                startActivity(new Intent(this, MainNewActivity.class));
                // finish() does not end onCreate: initEvents still runs on the finishing activity.
                this.finish();
            }
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
            return;
        }
    }

    protected void initEvents() {
        bt_login.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        bt_regxlogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_login: {
                String phone = et_username.getText().toString().trim();
                // trim() never returns null, so the length check decides here. The number must be
                // exactly 11 characters before the format check runs.
                if (phone == null || phone.length() != 11) {
                    ToastUtil.defaultToast(this, "请输入正确手机号");
                    return;
                }
                if (!RegExUtil.checkPhoneNum(phone)) {
                    ToastUtil.defaultToast(this, "手机号格式不对，请重新输入");
                    return;
                }
                // The field named password is checked for emptiness only. Its message asks for the
                // verification code, and postData sends it as the second UserEntity value.
                if (RegExUtil.isNull(password.getText().toString().trim())) {
                    ToastUtil.defaultToast(this, "请输入验证码");
                    return;
                }
                postData();
                break;
            }
            case R.id.bt_register: {
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            }
            case R.id.bt_regxlogin: {
                String phone = et_username.getText().toString().trim();
                if (phone == null || phone.length() != 11) {
                    ToastUtil.defaultToast(this, "请输入11位手机号");
                    return;
                }
                if (!RegExUtil.checkPhoneNum(phone)) {
                    ToastUtil.defaultToast(this, "手机号格式不对，请重新输入");
                    return;
                }
                // The countdown starts whatever getCode does. When offline, getCode leaves the
                // button clickable, yet the countdown still runs and then sets it clickable again
                // at zero.
                getCode();
                getCaptchaTime();
                break;
            }
            default:
                break;
        }

    }

    // 初始化变量
    private int captchaTime = 60;// 时间
    /**
     * This keeps a reference to the current countdown runnable so that run() and onDestroy can
     * remove it from mHandler.
     */
    private Runnable mRunnable;
    /**
     * Created while the activity is being constructed on the main thread, so posted runnables can
     * update the button directly.
     */
    private final Handler mHandler = new Handler();// 修改button

    private void postData() {

        // These three values are cleared before the network check, so they are empty even if the
        // login then fails or is never sent.
        application.setFaceId("");
        application.setFaceRex("");
        application.setlogintokenOne("");
        if (NetUtils.isConnected(this)) {
            String postData = FormartPost.formartData(new UserEntity(et_username.getText().toString().trim(), password.getText().toString().trim()));
            LogsUtil.e("zcy", "登录postdata");
            OkHttpUtils.postString().url(Constant.LOGIN)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // This dismisses the progress dialog that onBefore showed; each path
                            // through the callbacks dismisses it too.
                            DialogUtil.dismiss();
                            ToastUtil.defaultToast(LoginActivity.this, R.string.default_toast_server_back_error);
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            LogsUtil.e("zcy", "登录");
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseEntity<UserMessage>>() {
                            }.getType();
                            BaseEntity<UserMessage> result = gson.fromJson(response, type);
                            if (result == null) {
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(LoginActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            if ("00".equals(result.getRespCode()) && (result.getDetail() != null)) {
                                LogsUtil.e("zcy", "登录瓯越码地址" + application.getWebUrl());
                                DialogUtil.dismiss();
                                // An empty id card means the user is not yet verified. Nothing is
                                // stored in the application; the token only travels to
                                // RegisterActivity through the dialog.
                                if (RegExUtil.isNull(result.getDetail().getIdcard())) {
                                    showDialogs(result.getDetail().getLoginToken());
                                } else {
                                    // Both masked and raw forms of the id card and phone are
                                    // stored, along with the web URL used by later screens.
                                    application.setloginToken(result.getDetail().getLoginToken());
                                    application.setUserId(result.getDetail().getId());
                                    application.setNickname(result.getDetail().getName());
                                    application.setIdcard(result.getDetail().getMaskIdcard());
                                    application.setPhotourl(result.getDetail().getAttachmentUrl());
                                    application.setTelephone(result.getDetail().getMaskTelephone());
                                    application.setTelephoneJiaMi(result.getDetail().getTelephone());
                                    application.setCreditId(result.getDetail().getCreditVaild());
                                    application.setWebUrl(result.getDetail().getMptLoginUrl());
                                    application.setIdcardTwo(result.getDetail().getIdcard());
                                    application.setIsVolunteer(result.getDetail().getVolunteer());
                                    application.setHobby(result.getDetail().getHobby());
                                    // Only a non-null, non-empty invite code sets the flag, and
                                    // nothing here clears it.
                                    if (result.getDetail().getRegInviteCode() != null && result.getDetail().getRegInviteCode().length() > 0) {
                                        application.setIsYqm();
                                    }
                                    startActivity(new Intent(LoginActivity.this, MainNewActivity.class));
                                    finish();
                                }
                            } else {
                                // Any code other than "00", or a "00" with no detail, shows the
                                // server message as a toast.
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(LoginActivity.this, result.getRespMsg());
                            }
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // Shown before the request goes out; every outcome in onError and
                            // onResponse dismisses it.
                            DialogUtil.show(LoginActivity.this, true, "登录中...");
                        }
                    });
        } else {
            DialogUtil.dismiss();
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    private void showDialogs(final String logintoken) {
        // On confirm, RegisterActivity receives the login token and the trimmed phone number, and
        // the login screen is closed.
        final SimpleAlertDialog dialog = new SimpleAlertDialog(LoginActivity.this);
        dialog.setTitleText("温馨提示");
        dialog.setContentText("请先实名认证！");
        dialog.setConfirmText("立即认证");
        dialog.setConfirmClickListener(new SimpleAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SimpleAlertDialog sweetAlertDialog) {
                        Intent in = new Intent(LoginActivity.this, RegisterActivity.class);
                        in.putExtra("logintoken", logintoken);
                        in.putExtra("phone", et_username.getText().toString().trim());
                        startActivity(in);
                        finish();
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void getCode() {
        if (NetUtils.isConnected(this)) {
            // Disabled before sending; only the countdown reaching zero makes it clickable again,
            // not the response.
            bt_regxlogin.setClickable(false);
            String postData = FormartPost.formartData(new LoginCodeEntity(et_username.getText().toString().trim()));
            LogsUtil.e("zcy", "登录——获取验证码请求" + postData);
            OkHttpUtils.postString().url(Constant.GETCODE)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "登录——获取验证码onError" + e.getMessage());
                            ToastUtil.defaultToast(LoginActivity.this, "获取验证码错误。");
                            DialogUtil.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "登录——获取验证码" + response);
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseEntity<String>>() {
                            }.getType();
                            BaseEntity<String> result = gson.fromJson(response, type);
                            if (result == null) {
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(LoginActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }

                            // On success the response body's value goes unused; the user reads the
                            // code from the SMS.
                            if ("00".equals(result.getRespCode())) {
                                DialogUtil.dismiss();
                                LogsUtil.e("zcy", "获取验证码成功");
                            } else {
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(LoginActivity.this, result.getRespMsg());
                            }
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            DialogUtil.show(LoginActivity.this, true, "正在请求数据...");

                        }

                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
            return;
        }
    }

    /**
     * For example, a start of 60 shows "59 秒" after one second and so on down to "1 秒". On the
     * 60th tick the value becomes 0: the text resets, the button becomes clickable and the value
     * goes back to 60.
     */
    private void getCaptchaTime() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                captchaTime--;
                // This branch is reached only if a tick starts with the value at 0; it stops the
                // ticking without touching the button.
                if (captchaTime == -1) {
                    mHandler.removeCallbacks(mRunnable);
                } else if (captchaTime <= 0) {
                    mHandler.removeCallbacks(mRunnable);
                    bt_regxlogin.setText("重新获取验证码");
                    bt_regxlogin.setClickable(true);
                    // Resetting here makes the next code request count down a full 60 seconds
                    // again.
                    captchaTime = 60;

                } else {
                    bt_regxlogin.setText(captchaTime + " 秒");
                    // The runnable reposts itself; 'this' is the same object as mRunnable, so
                    // removeCallbacks(mRunnable) can cancel it.
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        // The first tick comes one second after the click, so the button text changes only then.
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

}
