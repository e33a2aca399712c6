/*
 * Sends a web page link with a title, a description and an optional thumbnail to a WeChat chat
 * through the open SDK. The constructor creates the API client and registers it with
 * Constant.WX_APPID. wechatShare then wraps a webpage object in a media message and sends it as a
 * request aimed at a chat session.
 */
package com.jaldevex.shoearttown.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat chat.
 */
public class ShareUtil {
    private final IWXAPI wxApi;

    public ShareUtil(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, Constant.WX_APPID);
        wxApi.registerApp(Constant.WX_APPID);
    }

    public void wechatShare(String title, String desc, Bitmap thumb, String webpageUrl) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            msg.thumbData = WxUtil.bmpToByteArray(thumb, false);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds becomes the transaction id that tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
}
