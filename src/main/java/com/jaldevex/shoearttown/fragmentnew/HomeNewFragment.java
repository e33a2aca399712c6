/*
 * Drives the app's home screen. A fragment wires up tiles for scanning, jobs, volunteering, door
 * unlocking, public affairs and a Wi-Fi badge, and fills a weather line, a street name and a
 * membership badge from location and server calls. onCreateView starts the location fix and then
 * posts for the lock token, the weather, any pending Wi-Fi ticket, membership data and the Wi-Fi
 * state; each post sends JSON built by FormartPost and branches on respCode "00", "-1" or anything
 * else. The Wi-Fi status is a code from "1" to "5", kept in wifistatus and drawn by setWifiState;
 * it is decided locally when the radio is off or already on Wi-Fi, and by the server otherwise.
 * Scanned codes come back through onActivityResult and are routed by their query key to check-in,
 * coupon redemption, person pages or an ID lookup, while a WLANListener is registered on resume or
 * show and dropped on pause, hide or destroy.
 */
package com.jaldevex.shoearttown.fragmentnew;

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
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ttlock.bl.sdk.api.TTLockClient;
import com.jaldevex.shoearttown.MainNewActivity;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.ActivityActivity;
import com.jaldevex.shoearttown.activity.IdCardActivity;
import com.jaldevex.shoearttown.activity.NewJobActivity;
import com.jaldevex.shoearttown.activity.PolicPublicNewTwoActivity;
import com.jaldevex.shoearttown.activity.PushActivity;
import com.jaldevex.shoearttown.activity.PushJobActivity;
import com.jaldevex.shoearttown.activity.WebviewScanActivity;
import com.jaldevex.shoearttown.activity.WifiOutActivity;
import com.jaldevex.shoearttown.activity.ttblue.LockApiActivity;
import com.jaldevex.shoearttown.adapter.SpinnerRendAdapter;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.AuthAcitvityEntity;
import com.jaldevex.shoearttown.bean.GoodsDetail;
import com.jaldevex.shoearttown.bean.LoginRoleList;
import com.jaldevex.shoearttown.bean.RendSelectResult;
import com.jaldevex.shoearttown.bean.ScanResult;
import com.jaldevex.shoearttown.bean.UserMessage;
import com.jaldevex.shoearttown.bean.WifiResult;
import com.jaldevex.shoearttown.bean.WifiStateResult;
import com.jaldevex.shoearttown.bean.ZingEntity;
import com.jaldevex.shoearttown.bean.ZingShangpinEntity;
import com.jaldevex.shoearttown.listener.WLANListener;
import com.jaldevex.shoearttown.postBean.ActitivityQiandao;
import com.jaldevex.shoearttown.postBean.ActivityQiaoDaoResult;
import com.jaldevex.shoearttown.postBean.GoodUseEntity;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.postBean.WifiEntity;
import com.jaldevex.shoearttown.postBean.WifiStateEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.SelectWorkPopupWindow;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.jaldevex.shoearttown.view.SpinnerRendPopupWindow;
import com.jaldevex.shoearttown.zxing.android.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be MainNewActivity, because onCreate casts getActivity() to it. The
 * fragment is its own click listener for its tiles, for the role row and for the buttons of the
 * job popup that ShowPickDialog opens.
 */
@SuppressWarnings("ALL")
public class HomeNewFragment extends Fragment implements View.OnClickListener {
    /**
     * Tiles bound in initView. setWifiState turns rl_wifi's clickability on or off, so only some
     * Wi-Fi states react to taps.
     */
    private RelativeLayout rl_san, rl_rend, rl_findwork, rl_scode, rl_volunteer, rl_door,rl_zhengwu,rl_wifi;
    /**
     * Street name from the last location fix, and yesterday's weather type with its temperature
     * range.
     */
    private TextView tv_nowplace,tv_weather;
    /**
     * Yesterday's low and high temperature text from the weather reply, with any 低温 or 高温 prefix
     * cut off before display.
     */
    private String low,high;
    /**
     * Latitude and longitude of the last successful fix. They stay 0.0 until mLocationListener
     * stores one, and getWifiStateNet sends them as "lon,lat".
     */
    double currentLat;
    double currentLon;
    /**
     * One-shot location client. getCurrentLocationLatLng destroys it and makes a new one, onPause
     * only stops it and onDestroy destroys it.
     */
    AMapLocationClient mLocationClient =null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Request code 0 for the coarse location prompt, which onRequestPermissionsResult handles in
     * its first case.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 0;
    /**
     * Role row: tapping ll_kind opens the picker, and tv_kind shows the picked role's name.
     */
    private LinearLayout ll_kind;
    private TextView tv_kind,wifistate;
    /**
     * Role choices for the picker. The first ll_kind tap fills the list from the application's
     * role list JSON, later taps reuse it, and the isselect flag marks the one picked.
     */
    List<RendSelectResult> rendSelectResultList = new ArrayList<>();
    /**
     * Membership badge image and label, set from the credit level in getActivityState; ppname
     * shows the nickname.
     */
    private ImageView iv_pp;
    private TextView ppname,ppstatus;
    /**
     * Job popup made by ShowPickDialog. The bt_people and bt_qiye branches of onClick dismiss it,
     * so they rely on ShowPickDialog having run.
     */
    private SelectWorkPopupWindow window;
    /**
     * Request code given to the scanner; onActivityResult parses only results that carry this
     * code.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    /**
     * Request code that goScan uses when it opens CaptureActivity.
     */
    private static final int REQUEST_CODE_SCAN = 200;
    /**
     * Intent extra keys; onActivityResult reads DECODED_BITMAP_KEY from the scanner's reply.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";

    /**
     * CAMERA_REQ_CODE 111 is the code the scan tile asks with. DECODE and GENERATE pick which
     * permission set requestPermission asks for, and DECODE is also the case label for code 1 in
     * onRequestPermissionsResult. PERMISSION_CAMERA 2 is the case that opens the lock screen
     * there.
     */
    public static final int CAMERA_REQ_CODE = 111;
    public static final int DECODE = 1;
    public static final int GENERATE = 2;
    public static final int PERMISSION_CAMERA = 2;
    /**
     * Application singleton holding session data such as the login token, user id, role list,
     * Wi-Fi ticket and lock token. onCreateView assigns it before initView, which reads the
     * nickname from it.
     */
    private SATownApplication application;
    /**
     * Host activity, cast in onCreate; the rl_scode tile uses it to switch tabs.
     */
    private MainNewActivity mainNewActivity;
    /**
     * True until the end of onCreateView. While it is true, onHiddenChanged skips its refresh,
     * because onCreateView already does the first load.
     */
    private boolean isFirst = true;
    /**
     * WebView from the layout; postWifiToken loads the Wi-Fi authentication URL into it.
     */
    private  WebView webview;
    /**
     * Last Wi-Fi status code, from "1" to "5", set next to each setWifiState call and read by the
     * wifi tile's branch in onClick. It stays null until a state is known, and while it is null
     * none of that branch's actions run.
     */
    private String wifistatus;
   /**
    * Wi-Fi authentication ticket read from the application in onCreateView; postWifiToken runs
    * only when it is not blank.
    */
   private String ticket;
   /**
    * Wi-Fi broadcast listener. It is non-null only between its creation in onResume or a show and
    * the next unregister, and each unregister site sets it back to null.
    */
   private WLANListener listener;
   /**
    * Set when Wi-Fi turns off, so that the next turn-on schedules the delayed refresh in
    * registerWifi.
    */
   private  boolean wifiisout=false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity. The reference is
        // later used by the rl_scode tile to switch tabs.
        mainNewActivity= (MainNewActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Location is only requested here and comes back later through mLocationListener, which
        // asks for the Wi-Fi state again with the position; getWifiState below still sends 0.0.
        View rootview = inflater.inflate(R.layout.fragment_home_new, container, false);
        // The application must be fetched before initView, which reads the nickname from it.
        application = SATownApplication.getInstance();
        initView(rootview);
        // Without coarse location the fix waits for onRequestPermissionsResult, which starts it on
        // a grant.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION);
        } else {
         getCurrentLocationLatLng();
        }
        // Network calls start in this order, but their replies come back asynchronously and in any
        // order; each reply touches only its own views or application fields.
        getbluedata();
        getWether();
        // A non-blank stored ticket causes one authentication post, and postWifiToken clears the
        // stored ticket whatever the outcome.
        ticket=application.getWifiToken();
        if(!RegExUtil.isNull(ticket)){
            postWifiToken();
        }
        getActivityState();
        // This first status check runs before any fix, so a server query made here carries the
        // zero position.
        getWifiState();
        // From here on, onHiddenChanged refreshes the screen each time the fragment is shown.
        isFirst=false;
        // Clears any role chosen before; the picker sets it again through
        // application.setSelectrole.
        application.setSelectrole("");
        return rootview;
    }
    // 获取移动的wifi  先获取wifi状态  如果wifi是开着的 去获取
    private void getWifiState() {
        // The status code is decided in three steps. A radio that is off gives "3" at once; an
        // active Wi-Fi connection gives "1" at once; any other case, mobile data only or no
        // network, asks the server through getWifiStateNet, which sets wifistatus later when its
        // reply arrives. This runs from onCreateView, after each fix, on each show and on the
        // listener's off and delayed on events.
        LogsUtil.e("zcy","getWifiState");
        // The application context is used so that the manager is not bound to the activity's
        // context.
        WifiManager wifiManager = (WifiManager)getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            if (!wifiManager.isWifiEnabled()) {//判断WiFi是否打开
                setWifiState("3");//无线未开
                wifistatus="3";
            }else {
                // Both checks go through NetUtils. A mobile-only connection goes to the server
                // query, and so does no connection at all, where getWifiStateNet then only shows a
                // network toast.
                boolean isconnect=NetUtils.isConnected(getContext());
                if(isconnect){
                    if(NetUtils.isWifi(getContext())){
                        setWifiState("1");//已连接
                        wifistatus="1";
                    }else {
                        getWifiStateNet();
                    }
                }else {
                    getWifiStateNet();
                }
            }
        }
    }

    /**
     * Binds the views, makes this fragment the click handler for every tile and for the role row,
     * shows the nickname and gives the WebView its client.
     */
    private void initView(View rootview) {
        rl_wifi=rootview.findViewById(R.id.wifi);
        wifistate=rootview.findViewById(R.id.wifistate);
        tv_nowplace=rootview.findViewById(R.id.tv_nowplace);
        tv_weather=rootview.findViewById(R.id.tv_weather);
         rl_san = rootview.findViewById(R.id.rl_san);
         rl_rend=rootview.findViewById(R.id.rl_rend);
         rl_findwork=rootview.findViewById(R.id.rl_findwork);
         rl_scode=rootview.findViewById(R.id.rl_scode);
         rl_volunteer=rootview.findViewById(R.id.rl_volunteer);
         rl_door=rootview.findViewById(R.id.rl_door);
         rl_zhengwu=rootview.findViewById(R.id.rl_zhengwu);
         iv_pp=rootview.findViewById(R.id.iv_pp);
         ppname=rootview.findViewById(R.id.ppname);
         ppstatus=rootview.findViewById(R.id.ppstatus);
        ll_kind=rootview.findViewById(R.id.ll_kind);
        tv_kind=rootview.findViewById(R.id.tv_kind);
        ll_kind.setOnClickListener(this);
        rl_san.setOnClickListener(this);
        rl_rend.setOnClickListener(this);
        rl_findwork.setOnClickListener(this);
        rl_scode.setOnClickListener(this);
        rl_volunteer.setOnClickListener(this);
        rl_door.setOnClickListener(this);
        rl_zhengwu.setOnClickListener(this);
        rl_wifi.setOnClickListener(this);
        // Needs application to be set already; onCreateView assigns it just before calling here.
        ppname.setText(application.getNickname());
        webview=rootview.findViewById(R.id.webview);
        // Loading each requested URL in the same view and returning true marks the navigation as
        // handled, so redirects of the Wi-Fi authentication page keep loading inside this WebView.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前WebView中打开链接
                view.loadUrl(url);
                return true;
            }
        };
        //设置Web视图
        webview.setWebViewClient(webViewClient);
    }
    //设置wifi状态
    private void setWifiState(String string){
        // A null code is ignored, and any code outside "1" to "5" matches no case, so the tile
        // stays as it was.
        if (string == null) {
            return;
        }
        // Each case sets the background, the text colour and the label. Only "1" (connected) and
        // "4" (saturated) make the tile unclickable; onClick has actions only for "2", "3" and
        // "5".
        switch (string){
            case "1":
                rl_wifi.setBackground(getResources().getDrawable(R.drawable.home_wifi_bg1));//已连接
                wifistate.setTextColor(getResources().getColor(R.color.cl_464646));
                wifistate.setText("已连接");
                rl_wifi.setClickable(false);
                break;
            case "2":
                rl_wifi.setBackground(getResources().getDrawable(R.drawable.home_wifi_bg2));//可连接
                wifistate.setTextColor(getResources().getColor(R.color.cl_6FBD69));
                wifistate.setText("可连接");
                rl_wifi.setClickable(true);
                break;
            case "3":
                rl_wifi.setBackground(getResources().getDrawable(R.drawable.home_wifi_bg3));//无线未开
                wifistate.setTextColor(getResources().getColor(R.color.cl_737373));
                wifistate.setText("无线未开");
                rl_wifi.setClickable(true);
                break;
            case "4":
                rl_wifi.setBackground(getResources().getDrawable(R.drawable.home_wifi_bg4));//已饱和
                wifistate.setTextColor(getResources().getColor(R.color.F28282));
                wifistate.setText("已饱和");
                rl_wifi.setClickable(false);
                break;
            case "5":
                rl_wifi.setBackground(getResources().getDrawable(R.drawable.home_wifi_bg5));//范围外
                wifistate.setTextColor(getResources().getColor(R.color.D2D2D2));
                wifistate.setText("范围外");
                rl_wifi.setClickable(true);
                break;
        }
    }
    //获取当前连接的wifi名字
    private String getConnectWifiSsid(){
        // Reads the SSID of the current connection from the WifiManager. The platform returns it
        // in double quotes when it decodes as UTF-8.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo",wifiInfo.toString());
        Log.d("SSID",wifiInfo.getSSID());
        return  wifiInfo.getSSID();
    }
    //获取当前位置
    private void getCurrentLocationLatLng() {
        // A new client is built on every call, and the previous one destroyed. onCreateView, the
        // location permission result and every show through onHiddenChanged all call this method.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // The listener is attached before startLocation so that the single result reaches
        // mLocationListener.
        mLocationClient = new AMapLocationClient(getContext());//声明AMapLocationClient类对象
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);//声明定位监听器
        // A new option object is built for each client, with the same settings every time.
        mLocationOption = new AMapLocationClientOption();//声明AMapLocationClientOption对象
        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度
        // Single fix: each start gives at most one callback, so each call here leads to at most
        // one street update and one Wi-Fi refresh.
        mLocationOption.setOnceLocation(true);//设置仅定位一次
        // 20000 ms, that is 20 s, as the timeout for the network request of the fix.
        mLocationOption.setHttpTimeOut(20000);//请求超时时间
        // No cached fix is used, so each call asks for a fresh position.
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
    /**
     * True only when a LocationManager exists and its GPS provider is on; network-only location
     * does not count.
     */
    private boolean isGpsEnabled(Context context) {
        LocationManager lm = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    /**
     * Callback for the one-shot fix. The GPS check comes first.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // With GPS off the toast shows and even a valid fix is dropped, so the coordinates
            // stay as they were.
            if (!isGpsEnabled(getContext())) {
                Toast toast = Toast.makeText(getContext(), "未开启GPS", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                if (amapLocation != null) {
                    // Error code 0 means success. Any other code is only logged and leaves
                    // currentLat and currentLon unchanged.
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        currentLat = amapLocation.getLatitude();//获取纬度
                        currentLon = amapLocation.getLongitude();//获取经度
                        amapLocation.getAccuracy();//获取精度信息
                        amapLocation.getAddress();
                        // Only the street part of the address is shown in the place label.
                        tv_nowplace.setText(amapLocation.getStreet());//拿到地址
                        // Runs the status check again now that the coordinates are set, so a
                        // server query sends the real position instead of 0.0,0.0.
                        getWifiState();
                        LogsUtil.e("zcy","地址"+amapLocation.getStreet());
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        }
    };
    /**
     * Asks the weather endpoint for one fixed district and shows yesterday's type and temperature
     * range. Nothing happens offline or when the request fails.
     */
    private void getWether() {
        if(NetUtils.isConnected(getContext())){

            OkHttpUtils.get().url(Constant.BASE + "/weather_mini").addParams("city","鹿城区").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // The reply is read level by level, data and then yesterday, each parsed from
                    // the optString of the level above. A missing level gives an empty string and
                    // a JSONException, which is printed and leaves the label unchanged.
                    if(!RegExUtil.isNull(response)){
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String data=jsonObject.optString("data");
                            JSONObject  dataObject = new JSONObject(data);
                            String yesterday=dataObject.optString("yesterday");
                            JSONObject yesterdayObject = new JSONObject(yesterday);
                            // optString with a null default gives null when the key is absent, and
                            // the blank checks below then skip the trimming.
                            high=yesterdayObject.optString("high",null);
                            low=yesterdayObject.optString("low",null);
                            if(!RegExUtil.isNull(high)){
                                // Cuts the text up to and including the first 温. For "高温 25℃",
                                // indexOf gives 1 and substring(2) leaves " 25℃".
                                if(high.contains("高温")){
                                    high=high.substring(high.indexOf("温")+1);
                                }
                            }
                            if(!RegExUtil.isNull(low)){
                                if(low.contains("低温")){
                                    low=low.substring(low.indexOf("温")+1);
                                }
                            }
                            String type=yesterdayObject.optString("type",null);
                            // Shows the type and then low～high. For example, type 晴 with " 15℃"
                            // and " 25℃" gives "晴 15℃～ 25℃".
                            tv_weather.setText(type+low+"～"+high);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
    /**
     * One switch on the view id handles the home tiles, the role row and the two buttons of the
     * job popup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_people: { //发布简历
                // This branch and the next dismiss window, which only ShowPickDialog assigns, and
                // then open the posting screen with a title and a url as extras.
                window.dismiss();
                Intent intent = new Intent(getContext(), PushActivity.class);
                intent.putExtra("title","发布简历");
                intent.putExtra("url","https://portal.example/recruit/index/toResume.do");
                startActivity(intent);
                break;
            }
            case R.id.bt_qiye: { //发布职位
                window.dismiss();
                Intent intent = new Intent(getContext(), PushJobActivity.class);
                intent.putExtra("title","发布职位");
                intent.putExtra("url","https://portal.example/recruit/companyphone/toIndex.do");
                startActivity(intent);
                break;
            }
            case R.id.ll_kind: //选择角色
                // The list is built only on the first tap. Later taps reuse it, and the isselect
                // flags of earlier picks are kept.
                if(rendSelectResultList.size()>0){
                    ShowPickDialogkindone();
                }else {
                    // The role list is stored in the application as JSON. Each LoginRoleList
                    // becomes a choice with its role as the key and its name as the shown value. A
                    // blank string or an empty list means no picker is shown.
                    if(!RegExUtil.isNull(application.getRoleList())){
                        Gson gson = new Gson();
                        List<LoginRoleList> roleListList = gson.fromJson(application.getRoleList(), new TypeToken<List<LoginRoleList>>() {}.getType());
                        if(roleListList!=null&&roleListList.size()>0){
                            for(int i=0;i<roleListList.size();i++){
                                RendSelectResult bean = new RendSelectResult();
                                bean.setKeyType(roleListList.get(i).getRole());
                                bean.setKeyValue(roleListList.get(i).getName());
                                bean.setIsselect(false);
                                rendSelectResultList.add(bean);
                            }
                            ShowPickDialogkindone();
                        }
                    }
                }

                break;
            case R.id.rl_san: //扫一扫
                // Without camera permission, camera and storage access are asked for under code
                // 111 and no scan starts now. The CAMERA_REQ_CODE branch of
                // onRequestPermissionsResult starts the scan later.
                if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(CAMERA_REQ_CODE, DECODE);
                }else{
                    // The scanner is limited to QR and DataMatrix codes, and its result comes back
                    // tagged with REQUEST_CODE_SCAN_ONE.
                    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                            .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE,HmsScan.DATAMATRIX_SCAN_TYPE)
                            .create();
                    ScanUtil.startScan(getActivity(), REQUEST_CODE_SCAN_ONE, options);
                }
                break;
            case R.id.rl_rend:
                // Opens the released build of a WeChat mini program whose original id is
                // Constant.XCX_ID_JIYU, using the app id in Constant.WX_APPID.
                IWXAPI mWxApi= WXAPIFactory.createWXAPI(getContext(),Constant.WX_APPID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                //微信小程序原始ID
                req.userName = Constant.XCX_ID_JIYU;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                mWxApi.sendReq(req);
                break;
            case R.id.rl_findwork:
                // Opens the job-search screen with a title and a fixed page url as extras.
                Intent intent = new Intent(getContext(), NewJobActivity.class);//工作
                intent.putExtra("title","我要找工作");
                intent.putExtra("url","https://c2.rabbitpre.com/m2/aUe1ZjZpbH");
                startActivity(intent);
                break;
            case R.id.rl_scode:
                // Switches the host activity to another tab by handing it that tab's view; with a
                // null host nothing happens.
                if(mainNewActivity!=null){
                    mainNewActivity.onTabClicked(mainNewActivity.findViewById(R.id.btn_container_integral1));
                }
                break;
            case R.id.rl_volunteer:
                startActivity(new Intent(getContext(), ActivityActivity.class));//志愿活动
                break;
            case R.id.rl_door:
                // With Bluetooth off, this asks the system to enable it and returns without
                // opening LockApiActivity, so the user has to tap again once it is on.
                if (!TTLockClient.getDefault().isBLEEnabled(getContext())) {
                    TTLockClient.getDefault().requestBleEnable(getActivity());
                    return;
                }
                startActivity(new Intent(getContext(), LockApiActivity.class));
                break;
            case R.id.rl_zhengwu:
                startActivity(new Intent(getContext(), PolicPublicNewTwoActivity.class));//政务公开
                break;
            case R.id.wifi:
                // The action depends on the last status code: "3" turns the radio on, "5" opens
                // WifiOutActivity and "2" opens the system Wi-Fi settings. "1" and "4" have no
                // action, and setWifiState makes the tile unclickable for them.
                LogsUtil.e("zcy","wifistatu1状态"+wifistatus);
                if("3".equals(wifistatus)){//3无线未开
                    WifiManager wifiManager = (WifiManager)getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (null != wifiManager) {
                        // Turning the radio on makes WLANListener call onStateEnabled, but the
                        // delayed refresh there runs only if an off event was seen first.
                        if (!wifiManager.isWifiEnabled()) {//判断WiFi是否打开
                            wifiManager.setWifiEnabled(true);//打开wifi
                        }
                    }
                }else if("5".equals(wifistatus)){//直接进入
                    LogsUtil.e("zcy","wifistatus"+wifistatus);
                    startActivity(new Intent(getContext(), WifiOutActivity.class));
                };
                // This is a separate if, but wifistatus holds one value at a time, so it never
                // runs together with the branches above.
                if("2".equals(wifistatus)) {
                    LogsUtil.e("zcy","wifistatus"+wifistatus);
                    startWiFiSetting();
                }
                break;
        }
    }
    /**
     * Shows rendSelectResultList below ll_homekindpop. Picking item pos shows its name, stores its
     * key as the selected role in the application and leaves exactly one isselect flag true; for
     * example, picking item 1 of three gives false, true, false.
     */
    private void ShowPickDialogkindone(){
        SpinnerRendPopupWindow spinnerPopuwindow = new SpinnerRendPopupWindow(getContext());
        spinnerPopuwindow.setAdapter(new SpinnerRendAdapter(getContext(), rendSelectResultList));
        spinnerPopuwindow.setItemListener(new SpinnerRendPopupWindow.IOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                tv_kind.setText(rendSelectResultList.get(pos).getKeyValue());
               application.setSelectrole(rendSelectResultList.get(pos).getKeyType());
                rendSelectResultList.get(pos).setIsselect(true);
                if(rendSelectResultList.size()>1){
                    for(int i=0;i<rendSelectResultList.size();i++){
                        if(i!=pos){
                            rendSelectResultList.get(i).setIsselect(false);
                        }
                    }
                }
            }
        });
        // getView() is non-null only while the view exists, so the picker is shown only from
        // clicks on a live view.
        spinnerPopuwindow.showAsDropDown(getView().findViewById(R.id.ll_homekindpop));
        spinnerPopuwindow.isShowing();
    }
    /**
     * DECODE asks for camera and storage read access, GENERATE asks for storage write access, and
     * any other type asks for nothing. Each request goes through the activity with the given code.
     */
    private void requestPermission(int requestCode,int type) {
        if(type==DECODE) {
            decodePermission(requestCode);
        } else if(type==GENERATE) {
            generatePermission(requestCode);
        }
    }

    private void generatePermission(int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                ,requestCode);
    }

    private void decodePermission(int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }
    /**
     * 开始扫一扫
     */
    private void goScan(){
        // Opens the bundled CaptureActivity scanner and expects a result under REQUEST_CODE_SCAN.
        Intent intent =new Intent(getContext(), CaptureActivity.class);
        startActivityForResult(intent,REQUEST_CODE_SCAN);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Branches on the code used when the permission was requested.
        switch (requestCode) {
            case REQUEST_PERMISSION_LOCATION:
                // A location grant starts the one-shot fix. A denial opens this app's details page
                // in the system settings and shows a toast, because no fix can run without the
                // permission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogsUtil.e("zcy","111");
                    getCurrentLocationLatLng();

                } else {
                    //引导用户到设置中去进行设置
                    Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    // The NEW_TASK flag starts the settings screen as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(getContext(), "没有权限无法定位，请打开权限", Toast.LENGTH_LONG).show();
                }
                break;
            // Code 1: when the first permission is granted, the scanner starts with default
            // options rather than the tile's QR and DataMatrix filter.
            case DECODE: // 相机权限
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    LogsUtil.e("zcy","首页——相机获取权限");
                    ScanUtil.startScan(getActivity(), REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
                } else {
                    Toast.makeText(getContext(), "你拒绝了权限申请，可能无法打开相机扫码哟！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Code 2: a grant opens the lock screen directly.
            case PERMISSION_CAMERA:// 蓝牙获取权限CODE=2
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogsUtil.e("zcy","首页——蓝牙");
                    startActivity(new Intent(getContext(), LockApiActivity.class));
                } else {
                    Toast.makeText(getContext(), "你拒绝了权限申请，可能无法打开蓝牙", Toast.LENGTH_SHORT).show();
                }
                break;
            // Code 111, the one the scan tile asks with, starts the scanner without reading
            // grantResults.
            case CAMERA_REQ_CODE: // 扫一扫申请的相机权限
                ScanUtil.startScan(getActivity(), REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and replies without data return here.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Routing is by substring, and the first match wins, in this order: activity check-in,
        // goods order, personal code, work code. Any other text goes whole to getPeopleDetail.
        if (requestCode==REQUEST_CODE_SCAN_ONE) {
            HmsScan scan = data.getParcelableExtra(ScanUtil.RESULT);
            String result = scan.originalValue;
            Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
            LogsUtil.e("zcy","扫码结果"+result);
            if(!RegExUtil.isNull(result)){
                if(result.contains("miniprogram?activityQrcode=")){
                    // The value is whatever follows the first = in the whole text, and the length
                    // check requires at least one character after it. For
                    // "…miniprogram?activityQrcode=ab12", the substring from = is "=ab12", of
                    // length 5, so result becomes "ab12".
                    if(result.substring(result.indexOf("=")).length()>1){
                        result=result.substring(result.indexOf("=")+1);
                        LogsUtil.e("zcy","活动码"+result);
                        qiandao(result);
                    }
                }else  if(result.contains("miniprogram?goodsOrderQrcode=")){//商品码
                    if(result.substring(result.indexOf("=")).length()>1){
                        result=result.substring(result.indexOf("=")+1);
                        LogsUtil.e("zcy","商品码"+result);
                        getGoodsDetail(result);
                    }
                }else if(result.contains("miniprogram?uuid=")){//个人码
                    if(result.substring(result.indexOf("=")).length()>1){
                        result=result.substring(result.indexOf("=")+1);
                        LogsUtil.e("zcy","小程序码"+result);
                        // Personal and work codes are shown by WebviewScanActivity, which receives
                        // the code, a type of person or work, and the login token.
                        Intent intent = new Intent(getContext(), WebviewScanActivity.class);
                        intent.putExtra("content",result);
                        intent.putExtra("type","person");
                        intent.putExtra("loginToken",application.getloginToken());
                        startActivity(intent);
                    }
                }else if(result.contains("miniprogram?workType=")){//工作码
                    if(result.substring(result.indexOf("=")).length()>1){
                        result=result.substring(result.indexOf("=")+1);
                        LogsUtil.e("zcy","小程序码"+result);
                        Intent intent = new Intent(getContext(), WebviewScanActivity.class);
                        intent.putExtra("content",result);
                        intent.putExtra("type","work");
                        intent.putExtra("loginToken",application.getloginToken());
                        startActivity(intent);
                    }
                }else {
                    // Unrecognised text is treated as a person's code and checked with the server.
                    getPeopleDetail(result);
                }


            }
        }
    }
    // 签到
    private void qiandao(String activityUUId) {
        if(NetUtils.isConnected(getContext())){
            // Check-in request: the activity id with the login token and the user id.
            ActitivityQiandao actitivityQiandao = new ActitivityQiandao(activityUUId,application.getloginToken(),application.getUserId_2());
            String content= FormartPost.formartData(actitivityQiandao);
            LogsUtil.e("zcy","首页——签到"+content);
            OkHttpUtils.postString()
                    .url(Constant.ACITIVITYQIANDAO)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——签到"+response);
                            Gson gson = new Gson();
                            // Reply handling shared by the request methods below: a reply that
                            // Gson maps to null, such as an empty body, gives the server error
                            // toast; "00" is success; "-1" shows the message in a dialog; any
                            // other code shows the message as a toast.
                            BaseEntity<ActivityQiaoDaoResult> responseData = gson.fromJson(response,new TypeToken<BaseEntity<ActivityQiaoDaoResult>>(){}.getType());
                            if(responseData == null){
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            }else if("00".equals(responseData.getRespCode())) {
                                ToastUtil.defaultToast(getContext(),"签到成功");
                            }else if("-1".equals(responseData.getRespCode())){
                                ToastUtil.showDialogs(getContext(),responseData.getRespMsg());
                            }else{
                                ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                            }
                        }
                    });
        }else {
            // Offline, only a network toast shows and nothing is sent; the other request methods
            // do the same.
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    // 企业码接口 结果弹框
    private void getQYDetail(String qrcode) {
        if(NetUtils.isConnected(getContext())){
            // Looks up a company by the scanned code. On "00" with a detail, it opens
            // showDialogQyIn with the company name and the code the server returns, and confirming
            // that dialog posts the move-in.
            ZingEntity zingEntity = new ZingEntity(qrcode,application.getloginToken());
            String content = FormartPost.formartData(zingEntity);
            LogsUtil.e("zcy","首页——企业详情"+content);
            OkHttpUtils.postString()
                    .url(Constant.QUERYPEOPLECOMPANYINFO)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——企业详情"+response);
                            Gson gson = new Gson();
                            BaseEntity<ScanResult> responseData = gson.fromJson(response,new TypeToken<BaseEntity<ScanResult>>(){}.getType());
                            if(responseData == null){
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            }else if("00".equals(responseData.getRespCode())) {
                                if(responseData.getDetail()!=null){
                                    showDialogQyIn(responseData.getDetail().getEntname(),responseData.getDetail().getQrcode());
                                    LogsUtil.e("zcy","企业马尔"+responseData.getDetail().getQrcode());
                                }
                            }else if("-1".equals(responseData.getRespCode())){
                                ToastUtil.showDialogs(getContext(),responseData.getRespMsg());
                            }else{
                                ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    // 企业迁入
    private void postQianRu(String qrcode) {
        if(NetUtils.isConnected(getContext())){
            // Posts the move-in for the company code. On success it only toasts the server
            // message, and only when the reply has a detail.
            ZingEntity zingEntity = new ZingEntity(qrcode,application.getloginToken());
            String content = FormartPost.formartData(zingEntity);
            LogsUtil.e("zcy","首页——企业迁入"+qrcode);
            OkHttpUtils.postString()
                    .url(Constant.GETMOVEDINTO)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——企业迁入"+response);
                            Gson gson = new Gson();
                            BaseEntity<ScanResult> responseData = gson.fromJson(response,new TypeToken<BaseEntity<ScanResult>>(){}.getType());
                            if(responseData == null){
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            }else if("00".equals(responseData.getRespCode())) {
                                if(responseData.getDetail()!=null){
                                    ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                                }
                            }else if("-1".equals(responseData.getRespCode())){
                                ToastUtil.showDialogs(getContext(),responseData.getRespMsg());
                            }else{
                                ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    // 人员码接口
    private void getPeopleDetail(String qrcode) {
        if(NetUtils.isConnected(getContext())){
            // Posts the raw scanned text as a person's code. On "00" with a detail, it opens
            // IdCardActivity with that same text under "idcard", not with data from the reply.
            ZingEntity zingEntity = new ZingEntity(qrcode,application.getloginToken());
            String content = FormartPost.formartData(zingEntity);
            LogsUtil.e("zcy","首页——个人码儿详情"+content);
            OkHttpUtils.postString()
                    .url(Constant.PERSONALCARDSCAN)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——个人码儿详情"+response);
                            Gson gson = new Gson();
                            BaseEntity<ScanResult> responseData = gson.fromJson(response,new TypeToken<BaseEntity<ScanResult>>(){}.getType());
                            if(responseData == null){
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            }else if("00".equals(responseData.getRespCode())) {
                                if(responseData.getDetail()!=null){
                                    Intent intent = new Intent(getContext(), IdCardActivity.class);
                                    intent.putExtra("idcard",qrcode);//身份证
                                    startActivity(intent);
                                }
                            }else if("-1".equals(responseData.getRespCode())){
                                ToastUtil.showDialogs(getContext(),responseData.getRespMsg());
                            }else{
                                ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    //商品码
    private void getGoodsDetail(String orderCode) {
        if(NetUtils.isConnected(getContext())){
            // First of two steps for a goods order. The constructor takes the token first and the
            // code second, the reverse of ZingEntity. Nothing is used up until the confirm button
            // of the dialog below calls postDuiHuanUse with the order code from the reply.
            ZingShangpinEntity zingEntity = new ZingShangpinEntity(application.getloginToken(),orderCode);
            String content = FormartPost.formartData(zingEntity);
            LogsUtil.e("zcy","首页——订单详情"+content);
            OkHttpUtils.postString()
                    .url(Constant.SELECTGOODSORDERDETAIL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——订单详情"+response);
                            Gson gson = new Gson();
                            BaseEntity<GoodsDetail> responseData = gson.fromJson(response,new TypeToken<BaseEntity<GoodsDetail>>(){}.getType());
                            if(responseData == null){
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            }else if("00".equals(responseData.getRespCode())) {
                                if(responseData.getDetail()!=null){
                                    showDialogduihuan(responseData.getDetail().getGoodsName(),responseData.getDetail().getOrderCode());
                                }
                            }else if("-1".equals(responseData.getRespCode())){
                                ToastUtil.showDialogs(getContext(),responseData.getRespMsg());
                            }else{
                                ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    //核销
    private void postDuiHuanUse(String orderCode) {
        if(NetUtils.isConnected(getContext())){
            // Second step: marks the order as used, sending the order code, user id and login
            // token. On success it toasts the server message when a detail comes back.
            GoodUseEntity goodUseEntity = new GoodUseEntity(orderCode,application.getUserId_2(),application.getloginToken());
            String content = FormartPost.formartData(goodUseEntity);
            LogsUtil.e("zcy","首页——订单使用"+content);
            OkHttpUtils.postString()
                    .url(Constant.GOODSORDERUSENEW)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——订单使用"+response);
                            Gson gson = new Gson();
                            BaseEntity<ScanResult> responseData = gson.fromJson(response,new TypeToken<BaseEntity<ScanResult>>(){}.getType());
                            if(responseData == null){
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            }else if("00".equals(responseData.getRespCode())) {
                                if(responseData.getDetail()!=null){
                                    ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                                }
                            }else if("-1".equals(responseData.getRespCode())){
                                ToastUtil.showDialogs(getContext(),responseData.getRespMsg());
                            }else{
                                ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    //兑换弹框
    private void showDialogduihuan(String title,String orderCode){
        // Confirmation dialog naming the goods. Cancel only dismisses it; confirm dismisses it and
        // then posts the redemption, so the server is called once per confirm.
        SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
        dialog.setTitleText("");
        dialog.setContentText("您确定要使用【"+title+"】优惠券？");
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
                postDuiHuanUse(orderCode);
            }
        });
        dialog.show();
    }
    // 企业迁入确认弹框
    private void showDialogQyIn(String qyname,String codeqye){
        // Confirmation dialog naming the company. Confirm dismisses it and then posts the move-in
        // with the code from the lookup reply.
        SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
        dialog.setTitleText("");
        dialog.setContentText("您将迁入【"+qyname+"】企业？");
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
                postQianRu(codeqye);
            }
        });
        dialog.show();
    }
    //获取蓝牙开门token
    private void getbluedata() {
        if(NetUtils.isConnected(getContext())){
            // Fetches the door-lock access token with the login token and keeps it in the
            // application as the blue token. Only "00" with a detail stores it, and other codes
            // show nothing.
            IDEntity entity=new IDEntity(application.getloginToken());
            String content=FormartPost.formartData(entity);
            LogsUtil.e("zcy","蓝牙获取"+content);
            OkHttpUtils.postString()
                    .url(Constant.GETLOCKTOKEN)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","；蓝牙获取"+response);
                            Gson gson=new Gson();
                            BaseEntity<AuthAcitvityEntity> responseData=gson.fromJson(response,new TypeToken<BaseEntity<AuthAcitvityEntity>>(){}.getType());
                            if(responseData==null){
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            }else if("00".equals(responseData.getRespCode())){
                                if(responseData.getDetail()!=null){
                                    application.setBlueToken(responseData.getDetail().getAccessToken());
                                }
                            }

                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    public void ShowPickDialog() {
        if (getActivity()!=null) {
            // Creates the job popup with this fragment as its listener and shows it at the bottom
            // centre of the activity's homemain view; without an activity nothing happens. The
            // window it assigns is the one the popup's button branches in onClick dismiss.
            window = new SelectWorkPopupWindow(getActivity(),this);
            // 设置layout在PopupWindow中显示的位置
            window.showAtLocation((View) getActivity().findViewById(R.id.homemain), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    // 获取会员信息
    private void getActivityState() {
        if(NetUtils.isConnected(getContext())){
            // Fetches member data. On "00" it stores the credit validity, credit level,
            // public-affairs URL and volunteer flag in the application, then draws the badge from
            // the level. Runs on create and on each later show.
            IDEntity idEntity = new IDEntity(application.getloginToken());
            String content = FormartPost.formartData(idEntity);
            LogsUtil.e("zcy","首页——活动管理"+content);
            OkHttpUtils.postString()
                    .url(Constant.GETACTIVITYSTATE)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——活动管理"+response);
                            Gson gson = new Gson();
                            BaseEntity<UserMessage> responseData = gson.fromJson(response,new TypeToken<BaseEntity<UserMessage>>(){}.getType());
                            if(responseData == null){
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            }else if("00".equals(responseData.getRespCode())) {
                                application.setCreditId(responseData.getDetail().getCreditVaild());
                                application.setJinPai(responseData.getDetail().getCreditLevel());
                                application.setPoliceUrl(responseData.getDetail().getZwgkUrl());
                                application.setIsVolunteer(responseData.getDetail().getVolunteer());
                                // Level "1" gives gold, "2" silver and "3" bronze; any other level
                                // leaves the badge and label as they were.
                                if("1".equals(application.getJinPai())){
                                    iv_pp.setBackground(getResources().getDrawable(R.drawable.jinpai));
                                    ppstatus.setText("金牌会员：");
                                }else if("2".equals(application.getJinPai())){
                                    iv_pp.setBackground(getResources().getDrawable(R.drawable.yin));
                                    ppstatus.setText("银牌会员：");
                                }else if("3".equals(application.getJinPai())){
                                    iv_pp.setBackground(getResources().getDrawable(R.drawable.tong));
                                    ppstatus.setText("铜牌会员：");
                                    ppstatus.setText("铜牌会员：");
                                }
                            }else if("-1".equals(responseData.getRespCode())){
                                ToastUtil.showDialogs(getContext(),responseData.getRespMsg());
                            }else{
                                ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    // 提交wifi认证票据
    private void postWifiToken() {
        if(NetUtils.isConnected(getContext())){
            LogsUtil.e("zcy","首页——wifi认证");
            // Sends the stored ticket with the login token. Every outcome, whether error, null
            // reply, success or any other code, clears the stored ticket, so each ticket is posted
            // at most once. Here "-1" has no dialog branch and falls to the plain toast.
            WifiEntity wifiEntity = new WifiEntity(ticket,application.getloginToken());
            String content =  FormartPost.formartData(wifiEntity);
            OkHttpUtils.postString()
                    .url(Constant.POSTWIFI)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            application.setWifiToken("");
                            ToastUtil.defaultToast(getContext(),"wifi onError拉起"+e.getMessage());
                            LogsUtil.e("zcy","首页——wifi返回值onError拉起" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——wifi返回值" + response);
                            Gson gson = new Gson();
                            BaseEntity<WifiResult> responseData = gson.fromJson(response,new TypeToken<BaseEntity<WifiResult>>(){}.getType());
                            if(responseData == null){
                                application.setWifiToken("");
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            }else if("00".equals(responseData.getRespCode())) {
                                if(responseData.getDetail()!=null){
                                   // On "00", a non-blank authentication URL from the reply is
                                   // loaded into the WebView. An exception there is printed, and
                                   // the ticket is still cleared and the toast still shown.
                                   try{
                                       if(!RegExUtil.isNull(responseData.getDetail().getFatApAuthURL())){
                                           webview.loadUrl(responseData.getDetail().getFatApAuthURL());
                                       }
                                   } catch (Exception e) {
                                     e.printStackTrace();
                                   }
                                }
                                application.setWifiToken("");
                                ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                            }else{
                                application.setWifiToken("");
                                ToastUtil.defaultToast(getContext(),responseData.getRespMsg());
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    //wifi状态接口
    private void getWifiStateNet(){
        if(NetUtils.isConnected(getContext())){
            // Sends the login token and the position as "lon,lat": 120.65 and 28.01 give
            // "120.65,28.01", or "0.0,0.0" before any fix.
            WifiStateEntity wifiStateEntity=new WifiStateEntity(application.getloginToken(),currentLon+","+currentLat);
            LogsUtil.e("zcy","经度"+currentLon+"纬度"+currentLat+"经纬度"+currentLon+","+currentLat);
            String content =  FormartPost.formartData(wifiStateEntity);
            OkHttpUtils.postString()
                    .url(Constant.GETWIFICONNECTSTATUS)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Transport errors show their message as a toast and leave the tile
                            // and wifistatus unchanged.
                            ToastUtil.defaultToast(getContext(),"wifi onError拉起"+e.getMessage());
                            LogsUtil.e("zcy","首页——wifi状态返回值" + e.getMessage() );
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——wifi状态返回值" + response );
                            Gson gson = new Gson();
                            BaseEntity<WifiStateResult> responseData = gson.fromJson(response,new TypeToken<BaseEntity<WifiStateResult>>(){}.getType());
                            if(responseData == null){
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            }else if("00".equals(responseData.getRespCode())) {
                                if(responseData.getDetail()!=null){
                                    // On "00" with a detail, the returned code is drawn and stored
                                    // in wifistatus; other codes change nothing.
                                    setWifiState(responseData.getDetail().getWifiStatus());
                                    wifistatus=responseData.getDetail().getWifiStatus();
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    public void registerWifi() {
        // Registers callbacks on listener, which must be non-null; onResume and onHiddenChanged
        // create it first. Only the off and on events act. Off checks the state again and sets
        // wifiisout, and on, after an off, schedules the delayed refresh.
        Log.e("zcy","注册广播registerWifi ");
        listener.register(new WLANListener.WLANStateListener() {//注册wifi状态接收广播
            //wifi状态变化时触发
            @Override
            public void onStateChanged() {
                Log.e("zcy", "MainActivity --> onStateChanged--> ");
            }
            //wifi已经关闭时触发
            @Override
            public void onStateDisabled() {
                Log.e("zcy", "MainActivity --> onStateDisabled--> ");
                // A radio that is off gives code "3" locally, so the tile updates at once without
                // a server call.
                getWifiState();
                wifiisout=true;
            }
            //wifi正在关闭时触发
            @Override
            public void onStateDisabling() {
                Log.e("zcy", "MainActivity --> onStateDisabling--> ");
            }
            //wifi已经开启时触发
            @Override
            public void onStateEnabled() {
                if(wifiisout){
                    // Waits 3 s without holding the thread that delivers the callback, then
                    // re-reads the state and opens the system Wi-Fi settings. The flag is cleared
                    // at once, so this runs once per disable.
                    wifiisout=false;
                    rl_wifi.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have closed during the wait.
                            if (!isAdded()) {
                                return;
                            }
                            Log.e("zcy","广播延时3秒");

                            getWifiState();
                            startWiFiSetting();
                        }
                    }, 3*1000);// 延时3秒
                }


                Log.e("zcy", "MainActivity --> onStateEnabled--> ");

            }
            //wifi正在开启时触发
            @Override
            public void onStateEnabling() {
                Log.e("zcy", "MainActivity --> onStateEnabling--> ");

            }
            @Override
            public void onStateUnknow() {
                Log.e("zcy", "MainActivity --> onStateUnknow--> ");
            }
        });
    }
    //打开系统wifi设置页
    public void startWiFiSetting(){
        // Opens the system Wi-Fi settings screen through the standard settings action.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }
    @Override
    public void onDestroy() {
        // Releases the location client and unregisters the Wi-Fi listener if it is still
        // registered.
        super.onDestroy();
        if(null != mLocationClient){
            mLocationClient.onDestroy();
        }
        if (listener != null) {
            LogsUtil.e("zcy","取消广播");
            listener.unregister();
            listener=null;
        }
    }
    @Override
    public void onPause() {
        // Stops location without destroying the client, and drops the listener; onResume makes a
        // new one.
        super.onPause();
        if(null != mLocationClient){
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        }
        if (listener != null) {
            LogsUtil.e("zcy","取消广播22");
            listener.unregister();
            listener=null;
        }
    }
    @Override
    public void onResume() {
        // Creates the listener if needed and registers it. If a listener is left over from a show,
        // register is called again on that same instance.
        super.onResume();
        LogsUtil.e("zcy","onResume");
        if (listener== null) {
            listener = new WLANListener(getContext());
        }
        registerWifi();
    }
    /**
     * Showing the screen refreshes membership, the Wi-Fi listener, the Wi-Fi status and the
     * location, unless isFirst is true. Hiding it unregisters the listener.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Empty branch: the first load already ran in onCreateView.
            if(isFirst){
            }else {
                getActivityState();
                if (listener== null) {
                    listener = new WLANListener(getContext());
                    LogsUtil.e("zcy","注册开启广播");
                    registerWifi();
                }else {
                    LogsUtil.e("zcy","开启广播");
                    registerWifi();
                }
                // The status check runs before the new fix arrives, so a server query here sends
                // the position from the previous fix; the fix callback checks again afterwards.
                getWifiState();
                // If location permission is still missing, it is asked for again on every show.
                if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION);
                } else {
                    getCurrentLocationLatLng();
                }
            }
        }
        // Hiding unregisters and drops the listener, so no Wi-Fi events reach a hidden screen.
        if(hidden){
            if (listener != null) {
                LogsUtil.e("zcy","取消广播33");
                listener.unregister();
                listener=null;
            }
        }

    }
}
