/*
 * Runs a multi-step identity check on the registration screen before creating the account. The
 * face-scan button checks the name and ID number, then getFaceID gets an identifier from the
 * server. getWxAppFac sends a signed request with that identifier, and on success stores the
 * identifier as faceId, stores the login token and launches a mini program through goRegx. When
 * the user comes back, onResume sees the stored faceId and postRex fetches the check status into
 * faceRex. The register button needs a non-empty faceRex before postData submits. State shared
 * between these steps is kept on the SATownApplication instance, not on the activity.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.base.BaseEntityFace;
import com.jaldevex.shoearttown.bean.FaceResult;
import com.jaldevex.shoearttown.bean.UserMessage;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.postBean.ReginsterGetFaceID;
import com.jaldevex.shoearttown.postBean.RegisterEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.Md5Util;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.DialogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class RegisterActivity extends BaseActivity {

    private LinearLayout bt_back;
    private EditText et_name;
    private EditText et_card;
    private Button bt_faceregx;
    private Button bt_register;
    /**
     * identifier is set from getFaceID's reply and read by getWxAppFac, which signs it, sends it
     * and copies it into the application as faceId.
     */
    private String faceid,identifier;
    /**
     * The application object holds faceId, faceRex and logintokenOne between the steps, and the
     * user profile after registration succeeds.
     */
    private SATownApplication application;
    /**
     * This badge is shown only after postRex gets a "00" reply with a detail.
     */
    private ImageView iv_renzheng;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        et_name = (EditText) findViewById(R.id.et_name);
        et_card = (EditText) findViewById(R.id.et_card);
        bt_faceregx = (Button) findViewById(R.id.bt_faceregx);
        bt_register = (Button) findViewById(R.id.bt_register);
        iv_renzheng = (ImageView) findViewById(R.id.iv_renzheng);
    }

    @Override
    protected void initEvents() {
        // The activity itself is the listener, and onClick below picks the action by view id.
        bt_back.setOnClickListener(this);
        //人脸识别
        bt_faceregx.setOnClickListener(this);
        //注册
        bt_register.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            // The checks run in order on trimmed input. The first one that fails shows its toast
            // and breaks, so at most one message appears and no request is sent.
            case R.id.bt_faceregx://刷脸识别------------------------
                if (RegExUtil.isNull(et_name.getText().toString().trim())) {
                    ToastUtil.defaultToast(this, "请输入姓名");
                    break;
                }
                if (RegExUtil.isNull(et_card.getText().toString().trim())) {
                    ToastUtil.defaultToast(this, "请输入身份证号");
                    break;
                }
                if (!RegExUtil.checkIDNumber(et_card.getText().toString().trim())) {
                    ToastUtil.defaultToast(this, "请输入正确身份证号");
                    break;
                }
                getFaceID();

                break;
            // Same three checks as the face button, plus faceRex must be non-empty. Only postRex
            // sets faceRex, so registration cannot go ahead until a face check has run after
            // returning to this screen.
            case R.id.bt_register://注册------------------------------
                if (RegExUtil.isNull(et_name.getText().toString().trim())) {
                    ToastUtil.defaultToast(this, "请输入姓名");
                    break;
                }
                if (RegExUtil.isNull(et_card.getText().toString().trim())) {
                    ToastUtil.defaultToast(this, "请输入身份证号");
                    break;
                }
                if (!RegExUtil.checkIDNumber(et_card.getText().toString().trim())) {
                    ToastUtil.defaultToast(this, "请输入正确身份证号");
                    break;
                }
                if (RegExUtil.isNull(application.getFaceRex())) {
                    ToastUtil.defaultToast(this, "请先通过人脸识别");
                    break;
                }
                postData();
                break;


        }
    }
    /***
     * 进入微信跳转瓯越码实名认证
     */
    private void goRegx(String paramid)
    {
        String path = "pages/verify/verify";
        IWXAPI api =  WXAPIFactory.createWXAPI(RegisterActivity.this, Constant.WX_APPID);
        WXLaunchMiniProgram.Req req = new  WXLaunchMiniProgram.Req();
        req.userName = Constant.XCX_ID_JIYU; // 填小程序原始id
        req.path = path + "?unionId=" + paramid;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
    /**
     * Submits the trimmed name and ID number with the stored faceId and the intent's logintoken
     * extra. If the device is offline it only shows the network toast.
     */
    private void postData() {
        if (NetUtils.isConnected(this)) {
            RegisterEntity entity = new RegisterEntity(
                    et_name.getText().toString().trim(),
                    et_card.getText().toString().trim(),
                    application.getFaceId(), getIntent().getStringExtra("logintoken"));
            String json = FormartPost.formartData(entity);
            OkHttpUtils.postString().url(Constant.REGISTER)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // The progress dialog opens before the request goes out, and every
                            // path in onError and onResponse dismisses it.
                            DialogUtil.show(RegisterActivity.this, true, "认证中...");
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DialogUtil.dismiss();
                            ToastUtil.defaultToast(RegisterActivity.this, R.string.default_toast_server_back_error);
                            LogsUtil.e("zcy", "注册" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "注册" + response);
                            // Gson returns null for an empty body, which the null branch handles
                            // with the generic server-error toast.
                            BaseEntity<UserMessage> parseObject = new Gson().fromJson(response, new TypeToken<BaseEntity<UserMessage>>() {
                            }.getType());
                            if (parseObject == null) {
                                ToastUtil.defaultToast(RegisterActivity.this, R.string.default_toast_server_back_error);
                                DialogUtil.dismiss();
                            } else {
                                // 如果接口返回正确,把用户的信息保存到手机--------------------------------已注册
                                if ("00".equals(parseObject.getRespCode()) && parseObject.getDetail() != null) {
                                    DialogUtil.dismiss();
                                    // Clearing the three face fields stops onResume from running
                                    // postRex again, and any later registration needs a new face
                                    // check. They are cleared on every "00" reply, even when no
                                    // profile is stored.
                                    application.setFaceRex("");
                                    application.setFaceId("");
                                    application.setlogintokenOne("");
                                    // The profile is stored and MainActivity opened only when the
                                    // returned idcard is non-empty. Otherwise the dialog closes
                                    // and the user stays on this screen.
                                    if (!RegExUtil.isNull(parseObject.getDetail().getIdcard())) {
                                        ToastUtil.defaultToast(RegisterActivity.this, "认证成功");
                                        application.setloginToken(parseObject.getDetail().getLoginToken());
                                        application.setUserId(parseObject.getDetail().getId());
                                        application.setNickname(parseObject.getDetail().getName());
                                        // The display fields get the masked idcard and masked
                                        // telephone. setTelephoneJiaMi receives the full telephone
                                        // value.
                                        application.setIdcard(parseObject.getDetail().getMaskIdcard());
                                        application.setPhotourl(parseObject.getDetail().getAttachmentUrl());
                                        application.setTelephone(parseObject.getDetail().getMaskTelephone());
                                        application.setTelephoneJiaMi(parseObject.getDetail().getTelephone());
                                        application.setCreditId(parseObject.getDetail().getCreditVaild());
                                        application.setWebUrl(parseObject.getDetail().getMptLoginUrl());
                                        application.setIsVolunteer(parseObject.getDetail().getVolunteer());
                                        application.setHobby(parseObject.getDetail().getHobby());
                                        LogsUtil.e("zcy","注册瓯越码地址" + application.getWebUrl());
                                        RegisterActivity.this.startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                                        // finish removes the registration screen, so pressing back
                                        // in MainActivity does not return here.
                                        finish();
                                    }
                                } else if ("-1".equals(parseObject.getRespCode())) {
                                    DialogUtil.dismiss();
                                    ToastUtil.showDialogs(RegisterActivity.this, parseObject.getRespMsg());
                                } else {
                                    DialogUtil.dismiss();
                                   ToastUtil.defaultToast(RegisterActivity.this, parseObject.getRespMsg());
                                }
                            }
                        }
                    });

        } else {
            DialogUtil.dismiss();
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }

    }

    /***
     * 获取人脸识别ID
     */
    private void getFaceID() {
        if (NetUtils.isConnected(this)) {
            // The request uses the phone and logintoken extras from the launching intent, plus an
            // empty string for the fourth argument. An extra that was not supplied arrives as
            // null.
            ReginsterGetFaceID entity = new ReginsterGetFaceID(
                    et_name.getText().toString().trim(),
                    et_card.getText().toString().trim(),
                    getIntent().getStringExtra("phone"),
                    "",
                    getIntent().getStringExtra("logintoken"));
            LogsUtil.e("zcy", String.valueOf(getIntent().getStringExtra("phone")));
            String json = FormartPost.formartData(entity);
            OkHttpUtils.postString().url(Constant.REGISTERGETFACEID)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "人脸识别获取id" + e.getMessage());
                            ToastUtil.defaultToast(RegisterActivity.this, R.string.default_toast_server_back_error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "人脸识别获取id" + response);
                            BaseEntity<String> parseObject = new Gson().fromJson(response, new TypeToken<BaseEntity<String>>() {
                            }.getType());
                            if (parseObject == null) {
                                ToastUtil.defaultToast(RegisterActivity.this, R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(parseObject.getRespCode()) && parseObject.getDetail() != null) {
                                    // A new successful reply overwrites identifier, so getWxAppFac
                                    // always signs and sends the latest one.
                                    identifier = parseObject.getDetail();
                                    LogsUtil.e("zcy","identifier值"+identifier);
                                    getWxAppFac();

                                } else if ("-1".equals(parseObject.getRespCode())) {
                                    ToastUtil.showDialogs(RegisterActivity.this, parseObject.getRespMsg());
                                } else {
                                    ToastUtil.defaultToast(RegisterActivity.this, parseObject.getRespMsg());
                                }
                            }
                        }
                    });


        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    /***
     * 获取微信人脸识别ID faceID
     */
    private void getWxAppFac() {
        if (NetUtils.isConnected(this)) {
            // t is the Unix time in seconds, for example 1700000000123 ms / 1000 gives
            // "1700000000". It is computed once so the signed value and the sent parameter match.
            String t = String.valueOf(System.currentTimeMillis() / 1000);

            LogsUtil.e("zcy", "微信签名" + "WZRZ"
                    + et_name.getText().toString().trim()
                    + et_card.getText().toString().trim()
                    + identifier
                    + "https://face.example/api/interface/addFacialInformation"
                    + t);
            // sign = MD5(appId + name + idCard + identifier + callbackUrl + key + t)
            String sign = Md5Util.MD5Encode("WZRZ"
                    + et_name.getText().toString().trim()
                    + et_card.getText().toString().trim()
                    + identifier
                    + "https://face.example/api/interface/addFacialInformation"
                    + "SIGN_KEY_PLACEHOLDER"
                    + t, "UTF-8", false);
            // Sent as a GET, so each value below becomes a query parameter.
            OkHttpUtils.get().url(Constant.GetWxAppFace)
                    .addParams("appId", "WZRZ")
                    .addParams("name", et_name.getText().toString().trim())
                    .addParams("idCard", et_card.getText().toString().trim())
                    .addParams("identifier", identifier)
                    .addParams("remark", "")
                    .addParams("callbackUrl", "https://face.example/api/interface/addFacialInformation")
                    .addParams("t", t)
                    .addParams("sign", sign)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "人脸识别微信" + e.getMessage());
                            ToastUtil.defaultToast(RegisterActivity.this, R.string.default_toast_server_back_error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "人脸识别微信response" + response);
                            BaseEntityFace<FaceResult> parseObject = new Gson().fromJson(response, new TypeToken<BaseEntityFace<FaceResult>>() {
                            }.getType());
                            if (parseObject == null) {
                                ToastUtil.defaultToast(RegisterActivity.this, R.string.default_toast_server_back_error);
                            } else {
                                // Success needs both isSuccess and a non-null data object. Any
                                // other reply toasts the reply's message.
                                if (parseObject.isSuccess() && parseObject.getData() != null) {
                                    // The stored faceId is the server identifier from getFaceID,
                                    // not the returned data id. Both values are saved before the
                                    // launch so the next onResume triggers postRex with them.
                                    application.setFaceId(identifier);
                                    application.setlogintokenOne(getIntent().getStringExtra("logintoken"));
                                    // The returned data id becomes the unionId passed to the mini
                                    // program.
                                    goRegx(parseObject.getData().getId());
                                } else {
                                    ToastUtil.defaultToast(RegisterActivity.this, parseObject.getMessage());
                                }
                            }
                        }
                    });


        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }


    @Override
    protected void loadData() {

    }

    /**
     * This runs on every resume, including the first display. postRex only runs once getWxAppFac
     * has stored a faceId, and keeps running on each resume until a successful postData clears it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!RegExUtil.isNull(application.getFaceId())){
            postRex();   //在跳转的界面里需要判断本地缓存是否已经进行过人脸识别
        }
    }

    /***
     * 校验人脸识别是否成功
     */
    private void postRex() {
        if (NetUtils.isConnected(this)) {
            // The token comes from logintokenOne, saved by getWxAppFac, not from the intent extra.
            IDEntity entity = new IDEntity(application.getFaceId(), application.getlogintokenOne());
            LogsUtil.e("zcy","校验人脸识别是否成功"+application.getFaceId());
            String json = FormartPost.formartData(entity);
            OkHttpUtils.postString().url(Constant.REGISTERGETFACEIDREX)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.defaultToast(RegisterActivity.this, R.string.default_toast_server_back_error);
                            LogsUtil.e("zcy","校验人脸识别是否成功"+e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","校验人脸识别是否成功"+response);
                            BaseEntity<FaceResult> parseObject = new Gson().fromJson(response, new TypeToken<BaseEntity<FaceResult>>() {
                            }.getType());
                            if (parseObject == null) {
                                ToastUtil.defaultToast(RegisterActivity.this, R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(parseObject.getRespCode()) && parseObject.getDetail() != null) {
                                    // Whatever status string the server returns is stored. The
                                    // register button only checks that it is non-empty.
                                    application.setFaceRex(parseObject.getDetail().getStatus());
                                    iv_renzheng.setVisibility(View.VISIBLE);
                                } else if ("-1".equals(parseObject.getRespCode())) {
                                    ToastUtil.showDialogs(RegisterActivity.this, parseObject.getRespMsg());
                                } else {
                                    ToastUtil.defaultToast(RegisterActivity.this, parseObject.getRespMsg());
                                }
                            }
                        }
                    });


        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }


}
