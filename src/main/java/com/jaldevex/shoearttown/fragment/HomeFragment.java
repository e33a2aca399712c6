/*
 * Drives the home tab: it binds the header, shortcut row, banner carousel and a two-page tabbed
 * list, then starts several independent server requests whose callbacks fill those views or store
 * tokens in the shared application object. onCreateView fixes the order: it asks for location
 * permission or starts a one-shot location fix, posts any stored Wi-Fi ticket, binds views (which
 * also fetches the weather), then requests the lock token, banner images and the news headline.
 * Permission results and the scanner result come back through onRequestPermissionsResult and
 * onActivityResult, which pick a branch by request code. Location updates the place label through
 * the listener field, and onPause and onDestroy stop and release that client.
 */
package com.jaldevex.shoearttown.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.widget.HeaderViewPager;
import com.lzy.widget.tab.CircleIndicator;
import com.lzy.widget.tab.PagerSlidingTabStrip;
import com.ttlock.bl.sdk.api.TTLockClient;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.ActivityActivity;
import com.jaldevex.shoearttown.activity.NewJobActivity;
import com.jaldevex.shoearttown.activity.RendActivity;
import com.jaldevex.shoearttown.activity.WebViewActivity;
import com.jaldevex.shoearttown.activity.ttblue.LockApiActivity;
import com.jaldevex.shoearttown.adapter.LoopImageAdpter;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.base.HeaderViewPagerFragment;
import com.jaldevex.shoearttown.bean.AuthAcitvityEntity;
import com.jaldevex.shoearttown.bean.ImageEntity;
import com.jaldevex.shoearttown.bean.InformationResult;
import com.jaldevex.shoearttown.bean.LunBoResult;
import com.jaldevex.shoearttown.bean.WifiResult;
import com.jaldevex.shoearttown.interfaces.WindowFocusChanged;
import com.jaldevex.shoearttown.postBean.ActitivityQiandao;
import com.jaldevex.shoearttown.postBean.ActivityQiaoDaoResult;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.postBean.InformationListEntity;
import com.jaldevex.shoearttown.postBean.RendSelectEntity;
import com.jaldevex.shoearttown.postBean.WifiEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.jaldevex.shoearttown.zxing.android.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements WindowFocusChanged, View.OnClickListener {
    /**
     * Request code for the scanner launched by goScan; onActivityResult acts only on results
     * carrying this same code and RESULT_OK.
     */
    private static final int REQUEST_CODE_SCAN = 200;
    /**
     * Extra keys read from the scanner's result intent; they must match the keys the scanner
     * activity writes, or onActivityResult finds no content and does nothing.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * Request code passed to the fragment's own requestPermissions in onCreateView, so the
     * location grant lands in the first case of onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 0;
    private View status_bar_fix;
    private View titleBar;
    private RelativeLayout rl_head;
    private View homebg;
    private TextView titleBar_title;
    CircleIndicator ci;
    private HeaderViewPager scrollableLayout;
    private EditText edtTxt_search_keywords;
    /**
     * Shortcut entries; each one's id selects a branch in onClick, and ll_palce is bound but gets
     * no listener here.
     */
    private LinearLayout ll_work, ll_renting, ll_activity, ll_door, ll_scann, ll_scanmy, ll_palce;
    private ViewPager loopPager;
    private LoopImageAdpter loopImageAdpter;
    private LinearLayout pagerHeader;
    private TextView tv_place, tv_infomessge, tv_weather;
    private TextView wifiname;
    /**
     * Pages of the tabbed pager, in the order renting then activity; ContentAdapter and the
     * scroll-container switch both index into this list by page position.
     */
    public List<HeaderViewPagerFragment> fragments;
    /**
     * Banner entries collected by getLunBo; it is recreated in onCreateView, so each new view
     * starts with an empty list that the banner reply then fills.
     */
    private List<ImageEntity> imageEntityList;
    private ImageView iv_connectwifi;
    private WebView webview;
    private SATownApplication application;

    /**
     * Created only in getCurrentLocationLatLng, so it stays null when permission is still pending
     * or denied; onPause and onDestroy check for null before using it.
     */
    AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Starts true and is set false in onCreateView, so onHiddenChanged re-checks Wi-Fi only after
     * the view has been created once.
     */
    private boolean isFirst = true;
    /**
     * Temperature texts parsed from the weather reply; they are kept as fields but read only
     * inside that reply's handler.
     */
    private String high, low;
    /**
     * Wi-Fi ticket copied from the application in onCreateView and sent by postWifiToken.
     */
    private String ticket;
    /**
     * 定位结果的监听器
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The GPS provider is checked on every callback; when it is off, a centered toast is
            // shown and the fix is ignored even if it succeeded.
            if (!isGpsEnabled(getContext())) {
                Toast toast = Toast.makeText(getContext(), "未开启GPS", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                //可在其中解析amapLocation获取相应内容。
                if (null != aMapLocation) {
                    // An error code of 0 means success; only then is the street written to the
                    // place label, and any other code is just logged with its code and message.
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        aMapLocation.getLocationType();//获取当前定位结果来源
                        aMapLocation.getLatitude();//获取纬度
                        aMapLocation.getLongitude();//获取经度
                        aMapLocation.getAccuracy();//获取精度信息
                        aMapLocation.getAddress();//地址
                        tv_place.setText(aMapLocation.getStreet());
                        LogsUtil.e("zcy", "地址" + aMapLocation.getStreet());
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // Cleared here so that later show/hide changes in onHiddenChanged are allowed to trigger
        // the Wi-Fi check.
        isFirst = false;
        application = SATownApplication.getInstance();
        fragments = new ArrayList<HeaderViewPagerFragment>();
        // The order added here must match the two tab titles in ContentAdapter, because both are
        // indexed by the same page position.
        fragments.add(RentingFragment.newInstance());
        fragments.add(ActivityFragment.newInstance());
        imageEntityList = new ArrayList<>();
        // Coarse location is checked first; if it is missing, the request's result is handled in
        // onRequestPermissionsResult and location starts there instead of here.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION);
        } else {
            getCurrentLocationLatLng();
        }


        // A non-empty ticket stored in the application triggers postWifiToken; after a successful
        // post it is overwritten with an empty string.
        ticket = application.getWifiToken();
        if (!RegExUtil.isNull(ticket)) {
            // The reply handler writes to webview and wifiname, which initView binds on the line
            // after this block, so the handler relies on initView having run before the reply
            // arrives.
            postWifiToken();
        }
        // initView must run before the requests below it, because their reply handlers write into
        // the views it binds (banner pager, indicator, headline label).
        initView(root);
        getbluedata();
        getLunBo();
        initEvent();
        getLoadData();
        return root;
    }

    private void initEvent() {
        // ll_door and ll_scanmy get their listeners in initView, and iv_connectwifi gets its
        // listener there too; together with these four, that covers every branch of onClick.
        ll_work.setOnClickListener(this);
        ll_renting.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_scann.setOnClickListener(this);
    }

    /**
     * 如果外部的 HeaderViewPager 需要嵌套滚动子 View 需要通过下面代码告诉  HeaderViewPager 当前需要滚动的View 如果不ScrollView等带有滚动属性的View 则不需要传递
     */
    private void initView(View root) {
        rl_head = (RelativeLayout) root.findViewById(R.id.rl_head);
        homebg = root.findViewById(R.id.homebg);
        titleBar = root.findViewById(R.id.titleBar);
        scrollableLayout = (HeaderViewPager) root.findViewById(R.id.scrollableLayout);
        pagerHeader = root.findViewById(R.id.pagerHeader);

        //获取状态栏高度
        status_bar_fix = titleBar.findViewById(R.id.status_bar_fix);
        //动态修改状态布局的高度
        status_bar_fix
                .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusHeight(getContext())));
        titleBar_title = (TextView) titleBar.findViewById(R.id.title);
        ll_palce = (LinearLayout) titleBar.findViewById(R.id.ll_palce);
        ll_scann = (LinearLayout) root.findViewById(R.id.ll_scann);
        tv_place = titleBar.findViewById(R.id.tv_place);
        tv_infomessge = root.findViewById(R.id.tv_infomessge);
        tv_weather = titleBar.findViewById(R.id.tv_weather);
        edtTxt_search_keywords = (EditText) root.findViewById(R.id.edtTxt_search_keywords);
        ll_work = (LinearLayout) root.findViewById(R.id.ll_work);
        ll_renting = (LinearLayout) root.findViewById(R.id.ll_renting);
        ll_activity = (LinearLayout) root.findViewById(R.id.ll_activity);
        ll_door = (LinearLayout) root.findViewById(R.id.ll_door);
        ll_scanmy = (LinearLayout) root.findViewById(R.id.ll_scanmy);
        ll_door.setOnClickListener(this);
        ll_scanmy.setOnClickListener(this);

        iv_connectwifi = root.findViewById(R.id.iv_connectwifi);
        wifiname = root.findViewById(R.id.wifiname);
        webview = root.findViewById(R.id.webview);


        // 重写WebViewClient类，使用webview加载页面
        webview.setWebViewClient(new WebViewClient() {

            // Returning true after loading the URL in this view keeps every link the page follows
            // inside the embedded WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        iv_connectwifi.setOnClickListener(this);


        loopPager = root.findViewById(R.id.loopPager);
        ci = (CircleIndicator) root.findViewById(R.id.ci);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.viewPager);
        // ContentAdapter serves pages straight from the fragments list, with the titles defined in
        // the adapter.
        viewPager.setAdapter(new ContentAdapter(getFragmentManager()));
        tabs.setViewPager(viewPager);
        tabs.setTextColor(getResources().getColor(R.color.theme_color));
        // The header layout needs to know which page's list is scrolling; page 0 is set now, and
        // the page listener below updates this on every page change.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        // The header background starts fully transparent and fades in as the onScroll listener
        // below raises its alpha.
        homebg.setAlpha(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Parallax and fade: with currentY 150 and maxY 300, the header shifts down 75 px
                // (integer division), the background alpha becomes 0.5, and the title shows 50%.
                pagerHeader.setTranslationY(currentY / 2);
                float progress = currentY * 1.0f / maxY;
                homebg.setAlpha(progress);
                titleBar_title.setText("标题栏透明度(" + (int) (progress * 100) + "%)");
            }
        });
        viewPager.setCurrentItem(0);
        // Weather is requested at the end of view setup, so tv_weather is already bound when its
        // reply comes in.
        getWether();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The title bar's height is read on window focus, when layout has measured it (before
        // layout getHeight returns 0), and is passed to the scroll layout as its top offset.
        int top = titleBar.getHeight();
        scrollableLayout.setTopOffset(top);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_work://招工
                startActivity(new Intent(getContext(), NewJobActivity.class));
                break;
            case R.id.ll_renting://租房
                startActivity(new Intent(getContext(), RendActivity.class));
                break;
            case R.id.ll_door://蓝牙门锁
                // If Bluetooth LE is on, the lock screen opens directly; otherwise the lock SDK is
                // only asked to request enabling, and the user must tap again afterwards.
                if (TTLockClient.getDefault().isBLEEnabled(getContext())) {//判断蓝牙功能是否可用
                    startActivity(new Intent(getContext(), LockApiActivity.class));
                } else {
                    TTLockClient.getDefault().requestBleEnable(getActivity());
                }
                break;
            case R.id.ll_activity://活动
                startActivity(new Intent(getContext(), ActivityActivity.class));
                break;

            case R.id.ll_scanmy://扫码签到
                // The sign-in scan needs the camera; with permission already granted, the scanner
                // opens at once and its result comes back to onActivityResult.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The request is made through the activity with code 3; the case 3 branch of
                    // onRequestPermissionsResult handles code 3 and opens the scanner.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            3);
                } else {
                    goScan();
                }
                break;

            case R.id.ll_scann://scan
                // This entry also checks the camera permission but opens WebViewActivity rather
                // than the scanner; code 1 ties it to case 1 of onRequestPermissionsResult, which
                // opens the same screen once permission is granted.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            1);
                } else {
                    startActivity(new Intent(getContext(), WebViewActivity.class));
                }
                break;
            case R.id.iv_connectwifi://connectwifi
                // The Wi-Fi manager is taken from the application context; Wi-Fi is switched on
                // only when it is off, and a null manager is skipped.
                WifiManager wifiManager = (WifiManager) (getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
                if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开启扫码
     */
    private void goScan() {
        // 二维扫码
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        // Launched for a result, so the decoded QR text comes back to this fragment's
        // onActivityResult under REQUEST_CODE_SCAN.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /*
        * 获取轮播图
        * */
    private void getLunBo() {
        if (NetUtils.isConnected(getContext())) {
            // The request body is the login token wrapped by FormartPost; the reply is a
            // BaseEntity whose detail is a list of banner records.
            String jsonParams = FormartPost.formartData(new RendSelectEntity(application.getloginToken()));
            LogsUtil.e("zcy", "轮播图" + jsonParams);
            OkHttpUtils.postString().url(Constant.LUNBOLIST).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonParams).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogsUtil.e("zcy", "轮播图" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy", "轮播图" + response);
                    BaseEntity<List<LunBoResult>> baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity<List<LunBoResult>>>() {
                    }.getType());
                    // When Gson returns null (for example, for an empty body), a generic
                    // server-error toast is shown and nothing else happens.
                    if (baseEntity == null) {
                        ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                        return;
                    }
                    // Only code "00" with at least one record rebuilds the banner; other codes or
                    // an empty list leave the carousel as it was.
                    if ("00".equals(baseEntity.getRespCode())) {
                        if (baseEntity.getDetail().size() > 0) {
                            for (int i = 0; i < baseEntity.getDetail().size(); i++) {
                                // Records without an image URL are skipped; each kept record
                                // carries its image URL and the web link opened for it.
                                if (!RegExUtil.isNull(baseEntity.getDetail().get(i).getAttachmentUrl())) {
                                    ImageEntity imageEntity = new ImageEntity();
                                    imageEntity.setUrl(baseEntity.getDetail().get(i).getAttachmentUrl());
                                    imageEntity.setWeburl(baseEntity.getDetail().get(i).getUrl());
                                    imageEntityList.add(imageEntity);
                                }

                            }
                            // A new adapter is built over the whole list and the indicator is
                            // bound to the pager again, so its dots match the final count.
                            loopImageAdpter = new LoopImageAdpter(getContext(), imageEntityList);
                            loopPager.setAdapter(loopImageAdpter);
                            ci.setViewPager(loopPager);
                            LogsUtil.e("zcy", "轮播图大小" + imageEntityList.size());
                        }
                    }
                }
            });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    /*
    * 请求天气数据
    * */
    private void getWether() {
        if (NetUtils.isConnected(getContext())) {
            // A GET to the weather path with a fixed city parameter; a failure is silently ignored
            // in onError.
            OkHttpUtils
                    .get()
                    .url(Constant.BASE + "/weather_mini")
                    .addParams("city", "鹿城区")
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onResponse(String response, int id) {
                            if (!RegExUtil.isNull(response)) {
                                try {
                                    JSONObject weatherjson = new JSONObject(response);
                                    // The reply is nested: a "data" object holds a "yesterday"
                                    // object, which supplies the type, high and low values; if
                                    // "data" is missing, getString throws JSONException and the
                                    // label is left unchanged.
                                    String datas = weatherjson.getString("data");
                                    JSONObject dataJson = new JSONObject(datas);
                                    String yesterday = dataJson.optString("yesterday");
                                    JSONObject yestday = new JSONObject(yesterday);
                                    high = yestday.optString("high", null);
                                    low = yestday.optString("low", null);
                                    // The label text before "温" is cut off: for example, a high of
                                    // "高温 28℃" becomes " 28℃"; values without the marker are kept
                                    // whole.
                                    if (!RegExUtil.isNull(high) && high.contains("高温")) {
                                        high = high.substring(high.indexOf("温") + 1);
                                    }
                                    if (!RegExUtil.isNull(low) && low.contains("低温")) {
                                        low = low.substring(low.indexOf("温") + 1);
                                    }
                                    // The label reads type, then low, a tilde and high; if "type"
                                    // is missing, optString with a null fallback gives null, which
                                    // shows as the text "null".
                                    tv_weather.setText(yestday.optString("type", null) + low + "～" + high);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                    });
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // Stays -1 if any step of the reflection lookup throws, and the caller then receives -1.
        int statusHeight = -1;
        try {
            // The status bar dimension's resource id is read by reflection from the platform's
            // internal R$dimen class, then turned into pixels through the context's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    private void getCurrentLocationLatLng() {
        //初始化client
        mLocationClient = new AMapLocationClient(getContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            //销毁定位客户端，同时销毁本地定位服务。
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // Stops a fix still in progress; nothing in this fragment starts location again on resume.
        super.onPause();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            //停止定位后，本地定位服务并不会被销毁
        }
    }

    //判断GPS是否开启
    private boolean isGpsEnabled(Context context) {
        LocationManager lm = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // Reports false when the location service is not available, so the listener then treats
        // GPS as off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_LOCATION://首页定位
                // An empty grantResults array counts as a denial, so each branch below needs both
                // a non-empty array and a granted first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//成功
                    LogsUtil.e("zcy", "111");
                    getCurrentLocationLatLng();
                } else {//拒绝后跳转到应用设置页
                    // When location is denied, the app's system settings page opens (built from a
                    // package: URI) so the permission can be turned on there, and a long toast
                    // explains why.
                    Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(getContext(), "没有权限无法定位，请打开权限", Toast.LENGTH_LONG).show();
                }
                break;
            // Request code 1 matches the camera request made from the scan entry in onClick.
            case 1://相机权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//成功
                    LogsUtil.e("zcy", "首页——相机获取权限");
                    startActivity(new Intent(getContext(), WebViewActivity.class));
                } else {//拒绝
                    Toast.makeText(getContext(), "你拒绝了权限申请，可能无法打开相机扫码哟！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2://跳转蓝牙
                // Code 2 opens the Bluetooth lock screen when granted; on denial only a toast is
                // shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//成功
                    LogsUtil.e("zcy", "首页——蓝牙");
                    startActivity(new Intent(getContext(), LockApiActivity.class));
                } else {//拒绝
                    Toast.makeText(getContext(), "你拒绝了权限申请，可能无法打开蓝牙", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3://扫码签到相机权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//成功
                    goScan();
                } else {//拒绝
                    Toast.makeText(getContext(), "你拒绝了权限申请，可能无法打开相机扫码哟！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /*
        * 信息列表
        *
        * */
    private void getLoadData() {
        if (NetUtils.isConnected(getContext())) {
            int currenPage = 1;
            // Always asks for page 1 with 10 items; only the first item's title is used, as the
            // headline text.
            String jsonParams = FormartPost.formartData(new InformationListEntity(String.valueOf(currenPage), 10, application.getloginToken()));
            LogsUtil.e("zcy", "首页——资讯列表请求" + jsonParams);
            OkHttpUtils.postString().url(Constant.INFORMATIONLIST).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonParams).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy", "首页——资讯列表" + response);
                    BaseEntity<List<InformationResult>> baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity<List<InformationResult>>>() {
                    }.getType());
                    if (baseEntity == null) {
                        ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                        return;
                    }
                    // A successful reply with at least one item sets the headline; code "-1" shows
                    // the server message in a dialog; any other reply changes nothing.
                    if ("00".equals(baseEntity.getRespCode()) && baseEntity.getDetail().size() > 0) {
                        LogsUtil.e("zcy", "首页——资讯列表title" + baseEntity.getDetail().get(0).getTitle());
                        tv_infomessge.setText(baseEntity.getDetail().get(0).getTitle());
                    } else if ("-1".equals(baseEntity.getRespCode())) {//登录过期
                        ToastUtil.showDialogs(getContext(), baseEntity.getRespMsg());
                    }
                }
            });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * Tab pages come from the shared fragments list; titles has two entries, so the fragments list
     * must keep exactly two pages for getPageTitle to stay in range.
     */
    private class ContentAdapter extends FragmentPagerAdapter {
        public String[] titles = new String[]{"租房", "活动"};

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /*
     * 提交wifi Token
     * */
    private void postWifiToken() {
        if (NetUtils.isConnected(getContext())) {
            // Sends the stored ticket together with the login token; the reply detail carries an
            // authentication URL.
            String jsonParams = FormartPost.formartData(new WifiEntity(ticket, application.getloginToken()));
            OkHttpUtils.postString().url(Constant.POSTWIFI).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonParams).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.defaultToast(getContext(), "wifi onError拉起" + e.getMessage());
                    LogsUtil.e("zcy", "首页——wifi返回值onError拉起" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy", "首页——wifi返回值" + response);
                    BaseEntity<WifiResult> baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity<WifiResult>>() {
                    }.getType());
                    if (baseEntity == null) {
                        ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                        return;
                    }
                    // On "00", the auth URL loads in the embedded WebView, the stored ticket is
                    // replaced by an empty string, and the label shows the current SSID.
                    if ("00".equals(baseEntity.getRespCode())) {//免认证
                        webview.loadUrl(baseEntity.getDetail().getFatApAuthURL());
                        application.setWifiToken("");
                        wifiname.setVisibility(View.VISIBLE);
                        wifiname.setText("检测到 " + getConnectWifiSsid() + " wifi");
                        ToastUtil.defaultToast(getContext(), baseEntity.getRespMsg());
                    }
                }
            });


        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }

    }

    /**
     * Confirm-style dialog whose two buttons both just dismiss it.
     */
    private void showDialogs() {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
        dialog.setTitleText("");
        dialog.setContentText("您确定要退出登录?");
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
            }
        });
        dialog.show();
    }

    private String getConnectWifiSsid() {
        //获取当前连接信息
        WifiManager wifiManager = (WifiManager) (getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // The SSID is read from the current connection info and returned as the platform reports
        // it; postWifiToken puts it inside the label text.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo", wifiInfo.toString());
        Log.d("SSID", wifiInfo.getSSID());//SSID就是Wifi名称
        return wifiInfo.getSSID();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan launched with REQUEST_CODE_SCAN is handled; cancelled scans and
        // other request codes fall through.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                // The decoded bitmap is read from the extras but is not passed on; only the text
                // content is used.
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                // The UUID is everything after the first "=": for example, "id=ab12" gives "ab12";
                // content ending in "=" leaves a substring of length 1 and is skipped.
                if (!RegExUtil.isNull(content) && content.contains("=")) {
                    String substring = content.substring(content.indexOf("="));
                    if (substring.length() > 1) {
                        String uuid = content.substring(content.indexOf("=") + 1);
                        LogsUtil.e("zcy", "contentcode!!!" + uuid);
                        qiandao(uuid);
                    }
                }


            }
        }
    }

    /*
        * 活动扫码签到
        * */
    private void qiandao(String uuid) {
        if (NetUtils.isConnected(getContext())) {
            // Sign-in sends the scanned UUID with the login token and user id; "00" shows success,
            // "-1" shows the server message in a dialog, and other codes show it as a toast.
            String jsonParams = FormartPost.formartData(new ActitivityQiandao(uuid, application.getloginToken(), application.getUserId_2()));
            LogsUtil.e("zcy", "首页——签到" + jsonParams);
            OkHttpUtils.postString().url(Constant.ACITIVITYQIANDAO).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonParams).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy", "首页——签到" + response);
                    BaseEntity<ActivityQiaoDaoResult> baseEntity = new Gson().fromJson(response,
                            new TypeToken<BaseEntity<ActivityQiaoDaoResult>>() {
                            }.getType());
                    if (baseEntity == null) {
                        ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                        return;
                    }
                    if ("00".equals(baseEntity.getRespCode())) {//成功
                        ToastUtil.defaultToast(getContext(), "签到成功");
                    } else if ("-1".equals(baseEntity.getRespCode())) {//登录过期
                        ToastUtil.showDialogs(getContext(), baseEntity.getRespMsg());
                    } else {
                        ToastUtil.defaultToast(getContext(), baseEntity.getRespMsg());
                    }
                }
            });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    /*
     * 获取蓝牙token
     * */
    private void getbluedata() {
        if (NetUtils.isConnected(getContext())) {
            // Requests the lock access token with the login token; on "00" with a detail present,
            // the token is stored in the application for the lock screens.
            String jsonParams = FormartPost.formartData(new IDEntity(application.getloginToken()));
            LogsUtil.e("zcy", "蓝牙获取" + jsonParams);
            OkHttpUtils.postString().url(Constant.GETLOCKTOKEN).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonParams).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy", "；蓝牙获取" + response);
                    BaseEntity<AuthAcitvityEntity> baseEntity = new Gson().fromJson(response,
                            new TypeToken<BaseEntity<AuthAcitvityEntity>>() {
                            }.getType());
                    if (baseEntity == null) {
                        ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                        return;
                    }
                    if ("00".equals(baseEntity.getRespCode())) {
                        if (baseEntity.getDetail() != null) {
                            application.setBlueToken(baseEntity.getDetail().getAccessToken());
                        }
                    }
                }
            });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the Wi-Fi check runs only while the fragment is visible; onHiddenChanged
        // covers being shown again within the same activity.
        if (!isHidden()) {
            LogsUtil.e("zcy", "onResume");
            checkWifiIsEnable();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The check runs only when the fragment is shown and after the view has been created at
        // least once.
        if (!hidden && !isFirst) {
            LogsUtil.e("zcy", "onHiddenChanged");
            checkWifiIsEnable();
        }
    }

    private boolean checkWifiIsEnable() {
        WifiManager wifiManager = ((WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // True only when a Wi-Fi manager exists and Wi-Fi is on; the two callers above discard
        // this result.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    private void showDialogss(String str) {
        // Dialog with a fixed title and the given message; confirm dismisses it, and no cancel
        // listener is set here.
        final SimpleAlertDialog mSimpleAlertDialog = new SimpleAlertDialog(getContext());
        mSimpleAlertDialog.setTitleText("认证永久通过");
        mSimpleAlertDialog.setContentText(str);
        mSimpleAlertDialog.setCancelText("取消");
        mSimpleAlertDialog.setConfirmText("设置");
        mSimpleAlertDialog.setConfirmClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sweetAlertDialog) {
                mSimpleAlertDialog.dismiss();
            }
        });
        mSimpleAlertDialog.show();
    }

}
