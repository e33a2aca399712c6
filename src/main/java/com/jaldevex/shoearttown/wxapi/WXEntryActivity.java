/*
 * Handles the replies that the WeChat OpenSDK sends back to this app, and closes itself once each
 * reply is dealt with. onCreate builds an IWXAPI for the app id and passes the launching intent to
 * handleIntent with this activity as the handler, so the SDK calls onReq or onResp. onResp acts
 * only on a mini program launch reply, which sets a flag on the shared application object to "1".
 * postRex posts the application's face id and login token as JSON and reports the returned status
 * through toasts or a dialog.
 */
package com.jaldevex.shoearttown.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.FaceResult;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate before handleIntent runs, so it is set whenever onReq or onResp is
     * called.
     */
    private IWXAPI api;
    private SATownApplication application;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        application = SATownApplication.getInstance();
        // The false argument turns off the SDK's signature check for this instance.
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APPID, false);
        try {
            Intent intent = getIntent();
            boolean result = api.handleIntent(intent, this);

            // handleIntent returns false when the intent holds no SDK payload; finishing here
            // keeps an empty activity from staying on screen.
            if (!result) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Checking the type first makes the cast on the next line valid; any other response type
        // goes to the else branch and only finishes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData =launchMiniProResp.extMsg;
            // The flag is stored as the string "1" on the application singleton, so it outlives
            // this short-lived activity.
            application.setFaceRexNew("1");
            finish();

            LogsUtil.e("zcy","微信回调");
        }else {
             finish();
             return;
        }
    }

    private void postRex() {
        // When offline, no request is sent and only the retry toast is shown.
        if(NetUtils.isConnected(WXEntryActivity.this)){
            IDEntity entity = new IDEntity(application.getFaceId(),application.getlogintokenOne());
            LogsUtil.e("zcy","微信回调参数"+entity);
            OkHttpUtils.postString().url(Constant.REGISTERGETFACEIDREX).mediaType(MediaType.parse("application/json; charset=utf-8")).content(FormartPost.formartData(entity)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.defaultToast(WXEntryActivity.this,R.string.default_toast_server_back_error);
                    LogsUtil.e("zcy","微信回调"+e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy","微信回调"+response);
                    BaseEntity<FaceResult> entity = null;
                    Gson gson=new Gson();
                    // The TypeToken keeps the generic argument, so detail is parsed as a
                    // FaceResult rather than a map; Gson returns null for an empty body.
                    entity = gson.fromJson(response, new TypeToken<BaseEntity<FaceResult>>() {
                    }.getType());
                    if (entity == null) {
                        ToastUtil.defaultToast(WXEntryActivity.this,R.string.default_toast_server_back_error);
                    } else  if ("00".equals(entity.getRespCode())&&entity.getDetail()!=null) {
                        ToastUtil.defaultToast(WXEntryActivity.this,entity.getDetail().getStatus());
                        application.setFaceRex(entity.getDetail().getStatus());
                    } else if("-1".equals(entity.getRespCode())){
                        ToastUtil.showDialogs(WXEntryActivity.this,entity.getRespMsg());
                    } else {
                        ToastUtil.defaultToast(WXEntryActivity.this,entity.getRespMsg());
                    }
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                }
            });
        }else{
            ToastUtil.defaultToast(WXEntryActivity.this,R.string.ky_toast_net_failed_again);
        }
    }

}
