/*
 * Takes an invitation code typed by the user and submits it to the server together with the login
 * token. onClick first checks that the input is non-empty after trimming and exactly four
 * characters long, and only then calls postData. postData builds a JSON body and shows a progress
 * dialog in onBefore. Each response branch and the error callback dismiss that dialog. On response
 * code "00", the application singleton is marked through setIsYqm and the screen closes. On "-1"
 * the server message appears as a dialog, and on any other code as a toast.
 */
package com.jaldevex.shoearttown.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.UserMessage;
import com.jaldevex.shoearttown.postBean.CorUserEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.DialogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class CorUserInvcodeActivity extends BaseActivity {

    private LinearLayout bt_back;
    private EditText et_name;
    private Button bt_register;
    private String identifier;
    /**
     * Singleton that supplies the login token and records a successful submission.
     */
    private SATownApplication application;

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        et_name = (EditText) findViewById(R.id.et_name);
        bt_register = (Button) findViewById(R.id.bt_register);
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
        bt_register.setOnClickListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cor_user;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_register:
                //提交

                if (RegExUtil.isNull(et_name.getText().toString().trim())) {
                    ToastUtil.defaultToast(this, "请输入邀请码");
                    return;
                }
                // The length check uses the untrimmed text, while the empty check uses the trimmed
                // text. For example, " ab1" (space included) passes both checks because its length
                // is 4, and "ab12 " fails because its length is 5.
                if (et_name.getText().toString().length() != 4) {
                    ToastUtil.defaultToast(this, "请输入4位邀请码");
                    return;
                }
                // Reached only after both checks pass, so postData can assume a four-character
                // code.
                postData();

                break;

            default:
                break;
        }
    }

    /**
     * 提交邀请码
     */
    private void postData() {
        if (NetUtils.isConnected(this)) {
            // The code is taken from the field again here without trimming, so it matches exactly
            // what passed the length check.
            CorUserEntity entity = new CorUserEntity(application.getloginToken(), et_name.getText().toString());
            String strJson = FormartPost.formartData(entity);
            OkHttpUtils.postString().url(Constant.ADD_COR_USER_INVCODE_LOG)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strJson).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The progress dialog opened in onBefore must be closed on failure too, or it
                    // stays on screen.
                    DialogUtil.dismiss();
                    ToastUtil.defaultToast(CorUserInvcodeActivity.this, R.string.default_toast_server_back_error);
                    LogsUtil.e("yqm", "邀请码" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("yqm", "邀请码" + response);
                    Gson gson = new Gson();
                    BaseEntity<UserMessage> base = gson.fromJson(response,
                            new TypeToken<BaseEntity<UserMessage>>() {
                            }.getType());
                    // Gson gives null for an empty body; the dialog is dismissed before returning
                    // so it does not outlive the request.
                    if (base == null) {
                        DialogUtil.dismiss();
                        ToastUtil.defaultToast(CorUserInvcodeActivity.this, R.string.default_toast_server_back_error);
                        return;
                    }
                    if ("00".equals(base.getRespCode())) {
                        DialogUtil.dismiss();
                        ToastUtil.defaultToast(CorUserInvcodeActivity.this, "成功");
                        // Success is recorded on the application singleton before finish(), so the
                        // flag remains after this activity is destroyed.
                        application.setIsYqm();
                        finish();
                    } else if ("-1".equals(base.getRespCode())) {
                        DialogUtil.dismiss();
                        ToastUtil.showDialogs(CorUserInvcodeActivity.this, base.getRespMsg());
                    } else {
                        DialogUtil.dismiss();
                        ToastUtil.defaultToast(CorUserInvcodeActivity.this, base.getRespMsg());
                    }
                }

                // Runs before the request goes out, which is why every path in onResponse and
                // onError calls DialogUtil.dismiss().
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    DialogUtil.show(CorUserInvcodeActivity.this, true, "提交中...");
                }
            });
        } else {
            DialogUtil.dismiss();
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
