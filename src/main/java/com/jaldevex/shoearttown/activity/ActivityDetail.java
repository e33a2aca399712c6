/*
 * Shows the detail screen for one activity. loadData posts the intent's "id" extra, with the user
 * id and login token, to the detail endpoint. The response fills the image pager and its
 * indicator, the registrant list, the text fields, the HTML WebView and the share fields. Later
 * clicks post the same id to the sign-up endpoint, or to the collect endpoint with type "4" or
 * "1". Each success flips local UI state (the tv_shoucang label, isdianzan and dianzannum) without
 * reloading the detail. The share button stays hidden until a detail response with a picture list
 * arrives, so sharing always reads fields that response filled.
 */
package com.jaldevex.shoearttown.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.widget.tab.CircleIndicator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.ActivityPPDetailAdpter;
import com.jaldevex.shoearttown.adapter.LoopImageAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.ActivityListResult;
import com.jaldevex.shoearttown.bean.ImageEntity;
import com.jaldevex.shoearttown.postBean.AcitivityBaoMing;
import com.jaldevex.shoearttown.postBean.GoodsEntity;
import com.jaldevex.shoearttown.postBean.PostCollectEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.WxUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Fills in the BaseActivity hooks. The four views registered in initEvents send their clicks to
 * onClick, which dispatches to the three network calls or to finish.
 */
public class ActivityDetail extends BaseActivity {
    private ViewPager loopPager;
    CircleIndicator ci;
    private LinearLayout bt_back;
    private TextView tv_people, tv_place, tv_time, tv_push_time, tv_starttime;
    private ListView listview;
    private WebView webview;
    private TextView tv_liulan, tv_dianzan, tv_shoucang;
    private RelativeLayout rl_collect;
    private Button bt_baoming;
    /**
     * Starts from the server's getIsFabulous flag after loading and is flipped by each successful
     * type "1" post. postshoucang uses it to pick whether to add or remove one, so it must match
     * the icon being shown.
     */
    boolean isdianzan = false;
    private ActivityPPDetailAdpter adpter;
    private LoopImageAdpter loopImageAdpter;
    private List<ImageEntity> imageEntityList;
    private SATownApplication application;
    private TextView tv_titledetail, tv_state;
    private ImageView iv_dianzan;
    private LinearLayout bt_share;
    /**
     * The share fields are filled only by a detail response with a non-null picture list.
     * shareTitle stays null until then, but the share button is hidden until that point.
     */
    private String shareDesc = "";
    private String shareUrl = "";
    private String sharePicUrl = "";
    private String shareTitle;
    private LinearLayout ll_dianzan;
    /**
     * The count shown after the tv_dianzan label. It stays 0 unless the server count is non-blank,
     * and it moves by one on each successful type "1" post.
     */
    private int dianzannum;
    /**
     * Created and registered with Constant.WX_APPID in initViews, then used from shareRun's worker
     * thread.
     */
    private IWXAPI wxApi;

    @Override
    protected void initViews() {
        // Supplies the user id and login token read fresh by every request, and holds the refresh
        // flag set after a successful sign-up.
        application = SATownApplication.getInstance();
        loopPager = (ViewPager) findViewById(R.id.loopPager);
        ci = (CircleIndicator) findViewById(R.id.ci);
        listview = (ListView) findViewById(R.id.listview);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_push_time = (TextView) findViewById(R.id.tv_push_time);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        webview = (WebView) findViewById(R.id.webview);
        tv_liulan = (TextView) findViewById(R.id.tv_liulan);
        tv_dianzan = (TextView) findViewById(R.id.tv_dianzan);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        bt_baoming = (Button) findViewById(R.id.bt_baoming);
        iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
        ll_dianzan = (LinearLayout) findViewById(R.id.ll_dianzan);
        tv_titledetail = (TextView) findViewById(R.id.tv_titledetail);
        tv_state = (TextView) findViewById(R.id.tv_state);
        // The adapter starts empty; getLoadData appends the registrant list to it once the detail
        // arrives.
        adpter = new ActivityPPDetailAdpter(this);
        listview.setAdapter(adpter);
        listview.setDivider(null);
        // Runs before any content load, so the client and settings are already in place when the
        // detail response calls loadDataWithBaseURL.
        initWebView();
        bt_share = (LinearLayout) findViewById(R.id.bt_share);
        // Kept hidden until a detail response sets the share fields and makes it visible.
        bt_share.setVisibility(View.GONE);
        // The same app id is used both to create the API object and to register it, before any
        // share request can be sent.
        wxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID);
        wxApi.registerApp(Constant.WX_APPID);
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare();
            }
        });
    }

    /**
     * Offers two targets in one dialog. The negative button sends scene 1 and the positive button
     * sends scene 0; in the WeChat SDK these are the timeline and the chat session.
     */
    private void wechatShare() {
        AlertDialog dialog = new AlertDialog.Builder(ActivityDetail.this).create();
        dialog.setMessage("分享到");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "朋友圈", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                shareRun(1);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "微信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                shareRun(0);
            }
        });
        dialog.show();
    }

    /**
     * Builds and sends the share request on a new thread, because opening the thumbnail URL is
     * network I/O, which Android does not allow on the main thread. The share fields are read when
     * the thread runs, not at click time.
     */
    private void shareRun(final int scene) {
        final WXWebpageObject webpage = new WXWebpageObject();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDesc;
                    try {
                        // Any IOException from opening or reading the image is caught here, so the
                        // request still goes out, only without thumbData. Other exceptions fall
                        // through to the outer catch, and then no request is sent.
                        Bitmap bitmapIcon = BitmapFactory.decodeStream(new URL(sharePicUrl).openStream());
                        // Scales to a fixed 120 by 150 with filtering, whatever the source's
                        // aspect ratio. The source bitmap is recycled right away because only the
                        // thumbnail is kept.
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmapIcon, 120, 150, true);
                        bitmapIcon.recycle();
                        msg.thumbData = WxUtil.bmpToByteArray(thumb, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds gives each request its own transaction
                    // string.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // The scene is the 0 or 1 chosen in wechatShare.
                    req.scene = scene;
                    //调用api接口发送数据到微信
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    @Override
    protected void initEvents() {
        // All four views share this activity as their listener, and onClick tells them apart by
        // view id.
        rl_collect.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        bt_baoming.setOnClickListener(this);
        ll_dianzan.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Created once, before the request, so the single detail response appends its pictures
        // into an empty list.
        imageEntityList = new ArrayList<>();
        getLoadData();

    }

    @Override
    public void onClick(View view) {
        // rl_collect and ll_dianzan hit the same endpoint and differ only in the type string, "4"
        // or "1". postshoucang's success branch uses that string to decide which UI to update.
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_collect:
                postshoucang("4");
                break;
            case R.id.bt_baoming:
                postbaoming();
                break;
            case R.id.ll_dianzan:
                postshoucang("1");
                break;
            default:
                break;
        }


    }

    private void postbaoming() {
        if (NetUtils.isConnected(this)) {
            // The request carries the intent "id" extra, the same key every request here uses,
            // plus the user id, an empty string and the token.
            String acitivityBaoMing = FormartPost.formartData(new AcitivityBaoMing(getIntent().getStringExtra("id"), application.getUserId_2(), "", application.getloginToken()));
            // Sent as a JSON body. A failure is only logged, so the button stays visible and can
            // be pressed again.
            OkHttpUtils
                    .postString()
                    .url(Constant.ACITIVITYBAOMING)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(acitivityBaoMing)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "活动-报名" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "活动-报名" + response);
                            // A null result, which Gson returns for an empty body, is reported as
                            // a server error instead of being dereferenced.
                            BaseEntity<String> baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity<String>>() {
                            }.getType());
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(ActivityDetail.this, R.string.default_toast_server_back_error);
                            } else if ("00".equals(baseEntity.getRespCode())) {
                                ToastUtil.defaultToast(ActivityDetail.this, "报名成功");
                                // After a successful sign-up the button is hidden, and the string
                                // "true" is stored on the application object, where other code can
                                // read it to refresh.
                                bt_baoming.setVisibility(View.GONE);
                                application.setRefeshActivity("true");
                                LogsUtil.e("zcy", "refesh" + application.getRefeshActivity());
                            } else if ("-1".equals(baseEntity.getRespCode())) {
                                // Response code "-1" shows the server message in a dialog; any
                                // other code shows it as a toast.
                                ToastUtil.showDialogs(ActivityDetail.this, baseEntity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(ActivityDetail.this, baseEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    private void getLoadData() {
        if (NetUtils.isConnected(this)) {
            // The detail request carries the activity id, the user id and the token.
            String goodsEntity = FormartPost.formartData(new GoodsEntity(getIntent().getStringExtra("id"), application.getUserId_2(), application.getloginToken()));
            LogsUtil.e("zcy", "活动详情post" + getIntent().getStringExtra("id"));
            OkHttpUtils
                    .postString()
                    .url(Constant.ACTIVITYDETAIL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(goodsEntity)
                    .build()
                    .execute(new StringCallback() {
                        // A failed request leaves the screen with its initial views and the share
                        // button hidden.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "活动详情" + response);
                            BaseEntity<ActivityListResult> baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity<ActivityListResult>>() {
                            }.getType());
                            // Code "00" with a null detail falls through to the final else and
                            // toasts getRespMsg. For example, a response with code "00" and no
                            // detail ends in a toast, not a filled screen.
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(ActivityDetail.this, R.string.default_toast_server_back_error);
                            } else if ("00".equals(baseEntity.getRespCode()) && baseEntity.getDetail() != null) {
                                // Everything below, including showing the share button and the
                                // share fields, runs whenever the detail has a picture list; an
                                // empty one only leaves the pager and the share thumbnail empty.
                                if (baseEntity.getDetail().getPictureList() != null) {
                                    bt_share.setVisibility(View.VISIBLE);
                                    shareDesc = baseEntity.getDetail().getTitle();
                                    shareTitle = baseEntity.getDetail().getTitle();
                                    // Only the first picture becomes the share thumbnail. An empty
                                    // list leaves sharePicUrl at its earlier value.
                                    if (baseEntity.getDetail().getPictureList().size() > 0) {
                                        sharePicUrl = baseEntity.getDetail().getPictureList().get(0).getAttachmentUrl();
                                    }
                                    shareUrl = baseEntity.getDetail().getActivityDetailUrl();
                                    // Each picture becomes one ImageEntity, with its attachment
                                    // URL and name, in server order, and the pager shows them in
                                    // that order.
                                    for (int i = 0; i < baseEntity.getDetail().getPictureList().size(); i++) {
                                        ImageEntity imageEntity = new ImageEntity();
                                        imageEntity.setUrl(baseEntity.getDetail().getPictureList().get(i).getAttachmentUrl());
                                        imageEntity.setTitle(baseEntity.getDetail().getPictureList().get(i).getAttachmentName());
                                        imageEntityList.add(imageEntity);
                                    }
                                    // The pager's adapter is built from the filled list, and the
                                    // indicator is bound only after the adapter is set.
                                    loopImageAdpter = new LoopImageAdpter(ActivityDetail.this, imageEntityList);
                                    loopPager.setAdapter(loopImageAdpter);
                                    ci.setViewPager(loopPager);
                                    // addAll appends the registrant list to the adapter created in
                                    // initViews.
                                    adpter.addAll(baseEntity.getDetail().getReqList());
                                    LogsUtil.e("zcy", "活动详情报名人size" + baseEntity.getDetail().getReqList().size());
                                    tv_people.setText(baseEntity.getDetail().getManager());
                                    tv_place.setText(baseEntity.getDetail().getAddress());
                                    tv_starttime.setText(baseEntity.getDetail().getStartTime());
                                    tv_titledetail.setText(baseEntity.getDetail().getTitle());
//0：待发布，1：报名中 2：报名结束  3：活动结束
                                    if ("0".equals(baseEntity.getDetail().getStatus())) {
                                        tv_state.setText("待发布");
                                    } else if ("1".equals(baseEntity.getDetail().getStatus())) {
                                        tv_state.setText("报名中");
                                    } else if ("2".equals(baseEntity.getDetail().getStatus())) {
                                        tv_state.setText("报名结束");
                                    } else if ("3".equals(baseEntity.getDetail().getStatus())) {
                                        tv_state.setText("活动结束");
                                    } else {
                                        tv_state.setText("");
                                    }
                                    tv_push_time.setText(baseEntity.getDetail().getPushTime());
                                    // tv_time shows the end time, while tv_starttime shows the
                                    // start.
                                    tv_time.setText(baseEntity.getDetail().getEndTime());
                                    // The HTML is loaded from a string with no base URL. Links
                                    // tapped inside it go through NewsWebViewClient.
                                    webview.loadDataWithBaseURL(null, baseEntity.getDetail().getContent(), "text/html", "utf-8", null);
                                    tv_liulan.setText("浏览：" + baseEntity.getDetail().getSeeCount());
                                    tv_dianzan.setText("点赞：" + baseEntity.getDetail().getFabulousCount());
                                    // The count is parsed only when it is non-blank by
                                    // RegExUtil.isNull. For example, "12" gives dianzannum 12,
                                    // which matches the label just set.
                                    if (!RegExUtil.isNull(baseEntity.getDetail().getFabulousCount())) {
                                        dianzannum = Integer.parseInt(baseEntity.getDetail().getFabulousCount());
                                    }
                                    LogsUtil.e("zcy", "报名状态" + baseEntity.getDetail().getIsReq());
                                    // "1" hides the sign-up button and "0" shows it; any other
                                    // value leaves it as the layout has it.
                                    if ("1".equals(baseEntity.getDetail().getIsReq())) {
                                        bt_baoming.setVisibility(View.GONE);
                                    } else if ("0".equals(baseEntity.getDetail().getIsReq())) {
                                        bt_baoming.setVisibility(View.VISIBLE);
                                    }
                                    // These exact label strings are what postshoucang compares
                                    // against to decide which way to toggle, so both places must
                                    // use the same text.
                                    if ("0".equals(baseEntity.getDetail().getIsCollection())) {
                                        tv_shoucang.setText("收藏");
                                    } else if ("1".equals(baseEntity.getDetail().getIsCollection())) {
                                        tv_shoucang.setText("取消收藏");
                                    }
//0：未点赞，1：已点赞
                                    if ("0".equals(baseEntity.getDetail().getIsFabulous())) {
                                        isdianzan = false;
                                        // View.setBackground needs API 16 (JELLY_BEAN); below that
                                        // the icon keeps its layout background.
                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            iv_dianzan.setBackground(getResources().getDrawable(R.drawable.dianzannomal));
                                        }
                                        tv_dianzan.setTextColor(getResources().getColor(R.color.cl_424947));
                                    } else if ("1".equals(baseEntity.getDetail().getIsFabulous())) {
                                        isdianzan = true;
                                        // In this branch the text color change also sits inside
                                        // the version check, unlike the "0" branch.
                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            iv_dianzan.setBackground(getResources().getDrawable(R.drawable.dianzan));
                                            tv_dianzan.setTextColor(getResources().getColor(R.color.cl_02A0FB));
                                        }
                                    }
                                }
                            } else if ("-1".equals(baseEntity.getRespCode())) {
                                ToastUtil.showDialogs(ActivityDetail.this, baseEntity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(ActivityDetail.this, baseEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * The server response holds no new state, so the UI flips based on current local state. For
     * example, with isdianzan false and dianzannum 12, a "00" reply to type "1" makes isdianzan
     * true and shows 13.
     */
    private void postshoucang(final String type) {
        if (NetUtils.isConnected(this)) {
            LogsUtil.e("zcy", type + "活动详情-收藏" + application.getUserId_2() + "活动" + getIntent().getStringExtra("id"));
            String postCollectEntity = FormartPost.formartData(new PostCollectEntity(type, application.getUserId_2(), application.getloginToken(), getIntent().getStringExtra("id")));
            OkHttpUtils
                    .postString()
                    .url(Constant.POSTSHOUCANG)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postCollectEntity)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "活动详情-收藏r" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "活动详情-收藏" + response);
                            BaseEntity<String> baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity<String>>() {
                            }.getType());
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(ActivityDetail.this, R.string.default_toast_server_back_error);
                            } else if ("00".equals(baseEntity.getRespCode())) {
                                // The toggle for both types runs only when tv_shoucang's trimmed
                                // text is non-blank. Otherwise a "00" reply changes nothing on
                                // screen.
                                if (!RegExUtil.isNull(tv_shoucang.getText().toString().trim())) {
                                    if ("4".equals(type)) {
                                        // Any label text other than "收藏" counts as the collected
                                        // state and is switched back to "收藏".
                                        if ("收藏".equals(tv_shoucang.getText().toString().trim())) {
                                            tv_shoucang.setText("取消收藏");
                                            ToastUtil.defaultToast(ActivityDetail.this, "收藏成功");
                                        } else {
                                            tv_shoucang.setText("收藏");
                                            ToastUtil.defaultToast(ActivityDetail.this, "取消收藏成功");
                                        }
                                    } else {
                                        // The else-if test is always true when reached, so every
                                        // success flips the state exactly once.
                                        if (!isdianzan) {
                                            ToastUtil.defaultToast(ActivityDetail.this, "点赞成功");
                                            isdianzan = true;
                                            dianzannum++;
                                            tv_dianzan.setText("点赞：" + dianzannum);

                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                iv_dianzan.setBackground(getResources().getDrawable(R.drawable.dianzan));
                                            }
                                            tv_dianzan.setTextColor(getResources().getColor(R.color.cl_02A0FB));
                                        } else if (isdianzan) {
                                            ToastUtil.defaultToast(ActivityDetail.this, "取消点赞成功");

                                            // Decrements with no lower bound. The value is the
                                            // same one the load step parsed, adjusted by earlier
                                            // posts.
                                            dianzannum--;
                                            tv_dianzan.setText("点赞：" + dianzannum);
                                            isdianzan = false;
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                iv_dianzan.setBackground(getResources().getDrawable(R.drawable.dianzannomal));
                                            }
                                            tv_dianzan.setTextColor(getResources().getColor(R.color.cl_424947));

                                        }
                                    }
                                }

                            } else if ("-1".equals(baseEntity.getRespCode())) {
                                ToastUtil.showDialogs(ActivityDetail.this, baseEntity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(ActivityDetail.this, baseEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    //加载webview
    private void initWebView() {
        // Set before any load so that link taps are routed to NewsWebViewClient.
        webview.setWebViewClient(new NewsWebViewClient());
        webview.requestFocus();
        WebSettings webSettings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, pages mixing HTTP and HTTPS follow the compatibility mode; older
            // versions keep their default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, every page load goes to the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void finish() {
        // Stops pending loads and clears history before the activity finishes. The back key and
        // the error dialog's OK both end up here.
        webview.stopLoading();
        webview.clearHistory();
        super.finish();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail;
    }

    @Override
    protected void onPause() {
        try {
            // Calls WebView.onPause through reflection. Any of the three reflective exceptions is
            // logged, and super.onPause still runs.
            webview.getClass().getMethod("onPause").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // Mirrors onPause: WebView.onResume is called reflectively, failures are logged, and
            // super.onResume always runs.
            webview.getClass().getMethod("onResume").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is nothing to go back to does the
        // default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps navigation inside this WebView and turns load errors into a dialog that closes the
     * screen.
     */
    class NewsWebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every requested URL in the same WebView and returns true to mark it handled,
            // so no external app opens.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the error description with an OK button. Pressing OK calls finish, which stops
            // and clears the WebView before closing the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetail.this)
                    .setTitle("ERROR")
                    .setMessage(description)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }
}
