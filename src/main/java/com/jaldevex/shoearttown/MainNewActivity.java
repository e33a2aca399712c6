/*
 * Runs the app's main screen: a bottom bar of five tabs that swap fragments in one container, plus
 * start-up network work. onCreate first sends an asynchronous version check, then moves the
 * inflated content under a new ContentRootView, then wires the tabs and fragments, and finally
 * opens a detail screen when the launching intent carries both a dataType and a dataId. One tab
 * index is shared by mTabs, mTabsText and fragments, so the three arrays must keep the same order.
 * Each onResume posts a login-points request, and an MMKV flag keyed by user id selects the
 * first-login endpoint once per user; the replies may show a points dialog.
 */
package com.jaldevex.shoearttown;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.jaldevex.shoearttown.activity.ActivityDetail;
import com.jaldevex.shoearttown.activity.GoodDetailActivity;
import com.jaldevex.shoearttown.activity.InformationDetailActivity;
import com.jaldevex.shoearttown.activity.NewJobDetailActivity;
import com.jaldevex.shoearttown.activity.PolicPublicActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.base.BaseFragmentActivity;
import com.jaldevex.shoearttown.bean.RecodeResult;
import com.jaldevex.shoearttown.bean.UpdateDataEntity;
import com.jaldevex.shoearttown.fragmentnew.HomeNewFragment;
import com.jaldevex.shoearttown.fragmentnew.InformationNewFragment;
import com.jaldevex.shoearttown.fragmentnew.IntegralNewFragment;
import com.jaldevex.shoearttown.fragmentnew.MyNewFragment;
import com.jaldevex.shoearttown.fragmentnew.OxyFragment;
import com.jaldevex.shoearttown.interfaces.WindowFocusChanged;
import com.jaldevex.shoearttown.postBean.RecodeEntity;
import com.jaldevex.shoearttown.postBean.UpdateEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.DownloadApkUtil;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NavigationBarUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.Utils;
import com.jaldevex.shoearttown.view.ContentRootView;
import com.jaldevex.shoearttown.view.menupop.PopMenu;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

public class MainNewActivity extends BaseFragmentActivity {
    /**
     * Tab containers in index order 0 home, 1 information, 2 record, 3 integral, 4 person;
     * onTabClicked, hideFragments and the saved KEY_INDEX all use this numbering.
     */
    private RelativeLayout[] mTabs;
    private TextView[] mTabsText;
    private HomeNewFragment homeFragment;
    private InformationNewFragment informationFragment;
    private IntegralNewFragment integralFragment;
    private MyNewFragment myFragment;
    private OxyFragment oxyFragment;
    /**
     * Same order as mTabs, with oxyFragment in slot 2 behind the record tab; on a fresh start only
     * slots 0 and 1 are added at once and the rest are added on first click.
     */
    private Fragment[] fragments;
    /**
     * Target tab of the latest click; if a clicked view id matches no case it keeps its previous
     * value, so that click selects the previous target again.
     */
    private int index;
    /**
     * Tab now shown; it is written to the saved state under KEY_INDEX and read back in
     * initFragment, so recreation returns to the same tab.
     */
    private int currentTabIndex;
    private SATownApplication application;
    private PopMenu mPopMenu;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always takes the toast branch.
     */
    private long mBackOneExitTime;//双击返回退出
    private RelativeLayout btn_main_record;

    private static final String KEY_INDEX = "key_index";
    /**
     * Set true in onResume and false in onPause; being static, it can be read without an instance.
     */
    public static boolean isForeground = false;
    /**
     * Cleared in onResume once the first-login request is sent; the persisted MMKV flag, not this
     * field, decides which request onResume sends.
     */
    public static boolean ifFirstRun = true;

    private RelativeLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_homenew);

        application = SATownApplication.getInstance();
        // 输入法弹出时平移窗口，不压缩布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // android 6.0以上设置状态栏字体深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Only starts an asynchronous request; any update dialog appears later from its callback,
        // which checks isFinishing first.
        checkVersion();//检查更新
        // Must follow setContentView because it detaches the android.R.id.content view and
        // reattaches that same instance under a new root; the findViewById calls in initViews
        // still find the tabs because the view is reused, not recreated.
        initkeyword();
        initViews(savedInstanceState);

        // Runs on every creation, including recreation from saved state, because the intent and
        // its extras are still the same.
        openAct();
    }

    /**
     * 根据intent中的dataType和dataId直接打开对应的详情页
     */
    private void openAct() {
        // Both extras are read as strings and must both be non-null; an unknown dataType opens
        // nothing.
        String dataId = getIntent().getStringExtra("dataId");
        String dataType = getIntent().getStringExtra("dataType");
        if (dataType != null && dataId != null) {
            if ("news".equals(dataType)) {
                Intent intent = new Intent(MainNewActivity.this, InformationDetailActivity.class);
                intent.putExtra("id", dataId);
                MainNewActivity.this.startActivity(intent);
            } else if ("newZw".equals(dataType)) {
                Intent intent = new Intent(MainNewActivity.this, PolicPublicActivity.class);
                intent.putExtra("id", dataId);
                MainNewActivity.this.startActivity(intent);
            } else if ("goods".equals(dataType)) {
                Intent intent = new Intent(MainNewActivity.this, GoodDetailActivity.class);
                intent.putExtra("id", dataId);
                MainNewActivity.this.startActivity(intent);
            } else if ("activity".equals(dataType)) {
                Intent intent = new Intent(MainNewActivity.this, ActivityDetail.class);
                intent.putExtra("id", dataId);
                startActivity(intent);
            } else if ("workshare".equalsIgnoreCase(dataType)) {
                Intent intent = new Intent(MainNewActivity.this, NewJobDetailActivity.class);
                intent.putExtra("id", dataId);
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化底部tab
     */
    private void initViews(Bundle savedInstanceState) {
        // Both arrays are sized for exactly five tabs; the order of the assignments below fixes
        // the index each tab gets in onTabClicked.
        mTabs = new RelativeLayout[5];
        mTabsText = new TextView[5];
        mTabs[0] = findViewById(R.id.btn_container_home1);
        mTabs[1] = findViewById(R.id.btn_container_information1);
        mTabs[2] = findViewById(R.id.btn_main_record1);
        mTabs[3] = findViewById(R.id.btn_container_integral1);
        mTabs[4] = findViewById(R.id.btn_container_person1);

        mTabsText[0] = findViewById(R.id.text_home1);
        mTabsText[1] = findViewById(R.id.text_information1);
        mTabsText[2] = findViewById(R.id.text_record1);
        mTabsText[3] = findViewById(R.id.text_integral1);
        mTabsText[4] = findViewById(R.id.text_person1);
        // initFragment highlights entries of these arrays, so they must be filled before it runs.
        initFragment(savedInstanceState);
    }

    /**
     * 初始化fragment
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {// 为了避免重复加载，限制在这个判断里
            // A fresh start always opens on tab 0, which matches currentTabIndex's default value
            // of 0.
            mTabs[0].setSelected(true);
            mTabsText[0].setTextColor(Color.parseColor("#F06E1F"));

            homeFragment = new HomeNewFragment();
            informationFragment = new InformationNewFragment();
            oxyFragment = new OxyFragment();
            integralFragment = new IntegralNewFragment();
            myFragment = new MyNewFragment();
            fragments = new Fragment[]{homeFragment, informationFragment, oxyFragment, integralFragment, myFragment};

            // Information is added already hidden, so switching to it later needs no add; the tag
            // is the simple class name so the restore branch can find each fragment by tag.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, homeFragment, HomeNewFragment.class.getSimpleName())
                    .add(R.id.fragment_container, informationFragment, InformationNewFragment.class.getSimpleName())
                    .hide(informationFragment)
                    .show(homeFragment)
                    .commit();
        } else {
            // After recreation the fragment manager restores the fragments it held, and they are
            // looked up by the same simple-name tags; a fragment that had never been added gets a
            // fresh instance below and is added by onTabClicked on first use.
            homeFragment = (HomeNewFragment) getSupportFragmentManager().findFragmentByTag(HomeNewFragment.class.getSimpleName());
            informationFragment = (InformationNewFragment) getSupportFragmentManager().findFragmentByTag(InformationNewFragment.class.getSimpleName());
            oxyFragment = (OxyFragment) getSupportFragmentManager().findFragmentByTag(OxyFragment.class.getSimpleName());
            integralFragment = (IntegralNewFragment) getSupportFragmentManager().findFragmentByTag(IntegralNewFragment.class.getSimpleName());
            myFragment = (MyNewFragment) getSupportFragmentManager().findFragmentByTag(MyNewFragment.class.getSimpleName());
            if (homeFragment == null) {
                homeFragment = new HomeNewFragment();
            }
            if (informationFragment == null) {
                informationFragment = new InformationNewFragment();
            }
            if (oxyFragment == null) {
                oxyFragment = new OxyFragment();
            }
            if (integralFragment == null) {
                integralFragment = new IntegralNewFragment();
            }
            if (myFragment == null) {
                myFragment = new MyNewFragment();
            }

            fragments = new Fragment[]{homeFragment, informationFragment, oxyFragment,integralFragment, myFragment};
            // Falls back to 0 when no index was saved.
            currentTabIndex = savedInstanceState.getInt(KEY_INDEX, 0);
            mTabs[currentTabIndex].setSelected(true);
            mTabsText[currentTabIndex].setTextColor(Color.parseColor("#F06E1F"));
            // Without this step the restored fragments would keep their visibility from before, so
            // the shown tab might not match the highlighted one.
            hideFragments();
        }
    }

    /**
     * hides all fragments expect fragments[currentTabIndex]
     */
    private void hideFragments() {
        // All slot changes go into one transaction; for example, with currentTabIndex 3 it hides
        // slots 0, 1, 2 and 4, then shows slot 3.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        for (int i = 0; i < fragments.length; i++) {
            if (i != currentTabIndex) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.show(fragments[currentTabIndex]).commit();
    }

    /**
     * button OnClick method
     *
     * @param view
     */
    public void onTabClicked(View view) {
        // Maps the clicked container's view id to its array position; the ids are the same ones
        // initViews used to fill mTabs.
        switch (view.getId()) {
            case R.id.btn_container_home1:
                index = 0;
                break;
            case R.id.btn_container_information1:
                index = 1;
                break;
            case R.id.btn_main_record1:
                index = 2;
                break;
            case R.id.btn_container_integral1:
                index = 3;
                break;
            case R.id.btn_container_person1:
                index = 4;
                break;
        }
        // A click on the tab already shown skips the transaction, but the highlight code below
        // still runs and deselects, then reselects, that same tab.
        if (currentTabIndex != index) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments[currentTabIndex]);
            // Fragments are added lazily and tagged with their simple class name, which is how
            // initFragment finds them after recreation.
            if (!fragments[index].isAdded()) {
                transaction.add(R.id.fragment_container, fragments[index], fragments[index].getClass().getSimpleName());
            }
            transaction.show(fragments[index]).commit();
        }

        // The old tab turns grey and the new one gets the highlight color; currentTabIndex is set
        // last because these lines still need the old value.
        mTabs[currentTabIndex].setSelected(false);
        mTabsText[currentTabIndex].setTextColor(Color.parseColor("#C3C3C3"));
        mTabs[index].setSelected(true);
        mTabsText[index].setTextColor(Color.parseColor("#F06E1F"));
        currentTabIndex = index;
    }

    @Override
    protected void onResume() {
        isForeground = true;
        LogsUtil.e("zcy", "onResumeonResumeonResumeonResumeonResume首次登录登陆积分response");

        // The key appends the user id, so each user on the device gets the first-login request
        // once; a missing key reads as true.
        MMKV mmkv = MMKV.defaultMMKV();
        if (mmkv.getBoolean("ifFirstRun"+application.getUserId_2(), true)) {
            LogsUtil.e("zcy", "@@@@@@@@@@@@@@@首次登录登陆积分response");
            getFirstRecode();//首次登陆送积分
            ifFirstRun = false;
            // The flag is written as soon as the request is sent, before any reply arrives, so
            // later resumes take the getRecode branch whatever the first reply was.
            mmkv.encode("ifFirstRun"+application.getUserId_2(), false);
        } else {
            getRecode();//登陆积分
        }

        // The points request is sent before super.onResume; it is asynchronous, so its reply only
        // arrives after the activity has resumed.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes reach only the home fragment, and only when it implements
        // WindowFocusChanged; the other tabs get no such call.
        if (homeFragment != null){
            //首页的监听事件
            if(homeFragment instanceof WindowFocusChanged){
                WindowFocusChanged windowFocusChanged = (WindowFocusChanged) homeFragment;
                windowFocusChanged.onWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initFragment's restore branch; without it recreation would fall back to tab
        // 0.
        outState.putInt(KEY_INDEX, currentTabIndex);
    }

    @Override
    public void onBackPressed() {
        // Two-press exit with a 2000 ms window: presses at 10000 and 11500 exit, while presses at
        // 10000 and 12500 show the toast twice, since the second one only resets the time.
        if (System.currentTimeMillis() - mBackOneExitTime > 2000) {
            ToastUtil.defaultToast(getApplicationContext(), R.string.ky_str_back_again_exit);
            mBackOneExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 全面屏底部有虚拟导航键，Activity的layout不会挤压Activity的root view，因此部分底部button被部分遮挡，无法点击
     */
    private void initkeyword() {
        // 原始的获取contentView的方法
        final ViewGroup contentView = ((ViewGroup) findViewById(android.R.id.content));
        // 因为setContentView上来的的会是一个ViewGroup，所以直接转换是安全的
        ViewGroup oldRootView = (ViewGroup) contentView.getParent();

        // 原始的root view的布局参数，也就是说这些参数是用来布局contentView的
        final ViewGroup.LayoutParams contentParams = oldRootView.getLayoutParams();

        // decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
        // 通过decorView获取到程序显示的内容界面
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

        // 把原始内容移除
        decorView.removeAllViews();
        // 把原始的内容view移除
        oldRootView.removeAllViews();
        // With fitsSystemWindows set, this new root takes the system window insets as padding;
        // clipToPadding false lets its children still draw into that padding.
        final ViewGroup rootView = new ContentRootView(this);
        // 设置
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(false);

        // 重新添加内容，这里的contentView还是之前的content，并没有重新创建实例
        rootView.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 把原始的根view重新添加到布局中，该view里面包含了整个布局
        decorView.addView(rootView, contentParams);

        // After removeAllViews the rebuilt root is child 0 of the decor view, so on each layout of
        // the root, any view added to the decor later is set GONE and only the root stays visible.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 遍历decorView除第一个以外的子view
                for (int i = 1; i < decorView.getChildCount(); ++i) {
                    // 设置为不可见
                    decorView.getChildAt(i).setVisibility(View.GONE);
                }
            }
        });

        // 如果底盘 有虚拟导航 则进行替换view的方式
        if (NavigationBarUtil.hasNavigationBar(this)) {
            LogsUtil.e("zcy", "虚拟键");
            // 全面屏底部虚拟键适配
            NavigationBarUtil.initActivity(findViewById(android.R.id.content));
        }
    }

    /**
     * 登陆积分
     */
    private void getRecode() {
        // Without a connection only a toast is shown and nothing is retried.
        if (NetUtils.isConnected(MainNewActivity.this)) {
            LogsUtil.e("zcy", "userid" + application.getUserId_2());
            // The body is the user id and login token formatted by FormartPost, sent as JSON;
            // getFirstRecode sends the same body to a different endpoint.
            String json = FormartPost.formartData(new RecodeEntity(application.getUserId_2(), application.getloginToken()));
            OkHttpUtils.postString()
                    .url(Constant.GETRECODE)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            ToastUtil.defaultToast(MainNewActivity.this, "exception=" + e.getMessage());

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "登陆积分response" + response);
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic RecodeResult type for detail; a null
                            // result, as Gson gives for an empty body, shows the server-error
                            // toast instead.
                            BaseEntity<RecodeResult> recodeBaseEntity = gson.fromJson(response, new TypeToken<BaseEntity<RecodeResult>>() {
                            }.getType());
                            if (recodeBaseEntity == null) {
                                ToastUtil.defaultToast(MainNewActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            // Only respCode 00 leads to a dialog, and any other code is dropped
                            // without notice; the credit is only logged, and the detail message is
                            // the text shown.
                            if ("00".equals(recodeBaseEntity.getRespCode())) {
                                LogsUtil.e("zcy", "登陆积分" + recodeBaseEntity.getDetail().getCredit());
                                String point = recodeBaseEntity.getDetail().getMessage();
                                showGetPoint(point, MainNewActivity.this);
                            }
                        }
                    });

        } else {
            ToastUtil.defaultToast(MainNewActivity.this, R.string.ky_toast_net_failed_again);
        }

    }

    /**
     * 首次登录登陆积分
     */
    private void getFirstRecode() {
        if (NetUtils.isConnected(MainNewActivity.this)) {
            LogsUtil.e("zcy", "userid" + application.getUserId_2());
            String json = FormartPost.formartData(new RecodeEntity(application.getUserId_2(), application.getloginToken()));
            OkHttpUtils.postString()
                    .url(Constant.FIRSTLOGINPOINT)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed first-login request is only logged: no toast and no
                            // fallback to getRecode.
                            LogsUtil.e("zcy", "&&&&&&&&&&&&首次登录登陆积分response" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "%%%%%%%%%%%%%%%%首次登录登陆积分response" + response);
                            Gson gson = new Gson();
                            BaseEntity<RecodeResult> recodeBaseEntity = gson.fromJson(response, new TypeToken<BaseEntity<RecodeResult>>() {
                            }.getType());
                            if (recodeBaseEntity == null) {
                                ToastUtil.defaultToast(MainNewActivity.this, R.string.default_toast_server_back_error);
                            } else if ("99".equals(recodeBaseEntity.getRespCode())) {
                                getRecode();//登陆积分
                                LogsUtil.e("zcy", "=============首次登录送积分失败");
                            } else if ("00".equals(recodeBaseEntity.getRespCode())) {
                                LogsUtil.e("zcy", "**********首次登录登陆" + recodeBaseEntity.getDetail().getCredit());
                                String point = recodeBaseEntity.getDetail().getMessage();
                                // On 00 the first-login dialog is shown, and dismissing it
                                // triggers getRecode, so the regular request follows and may show
                                // a second dialog.
                                showFistGetPoint(point, MainNewActivity.this);
                            } else {
                                ToastUtil.defaultToast(MainNewActivity.this, R.string.default_toast_server_back_error);
                            }
                        }
                    });

        } else {
            ToastUtil.defaultToast(MainNewActivity.this, R.string.ky_toast_net_failed_again);
        }

    }

    /**
     * 显示首次登陆分数
     */
    public void showFistGetPoint(String point, Activity mActivity) {
        // No dialog is shown for a null, empty, "0" or literal "null" message; the string equals
        // calls and TextUtils.isEmpty all accept null, so point may be null here.
        if (!"0".equals(point) && !TextUtils.isEmpty(point) && !"null".equals(point)) {
            if (mActivity == null) {
                return;
            }
            // A finishing activity gets no dialog, since its window is about to go away.
            if (mActivity.isFinishing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            // Inflated with a null parent because builder.setView attaches it to the dialog.
            View view = mActivity.getLayoutInflater().inflate(R.layout.kyun_point_alert_dialog, null);
            TextView tv_kyun_alert_dialog_title = view.findViewById(R.id.tv_kyun_alert_dialog_title);
            tv_kyun_alert_dialog_title.setText(point);

            builder.setView(view);
            final android.app.AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This chaining is what makes the regular points request follow the
                    // first-login one.
                    getRecode();//登陆加分
                }
            });
            dialog.show();

        }
    }

    /**
     * 显示登陆积分
     */
    public void showGetPoint(String point, Activity mActivity) {
        // Same filter as showFistGetPoint, but dismissing this dialog triggers no further request.
        if (!"0".equals(point) && !TextUtils.isEmpty(point) && !"null".equals(point)) {
            if (mActivity == null) {
                return;
            }
            if (mActivity.isFinishing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            View view = mActivity.getLayoutInflater().inflate(R.layout.kyun_point_alert_dialog, null);
            TextView tv_kyun_alert_dialog_title = view.findViewById(R.id.tv_kyun_alert_dialog_title);
            tv_kyun_alert_dialog_title.setText(point);

            builder.setView(view);
            builder.create().show();

        }
    }

    /**
     * 检查版本升级
     */
    private void checkVersion() {
        // The version code is logged before the connection check, so it is logged even when
        // offline.
        LogsUtil.e("zcy", "code" + Utils.getVersionCode(getApplicationContext()));

        if (NetUtils.isConnected(MainNewActivity.this)) {
            // Sends the fixed first argument "1" and the installed version code as text.
            String json = FormartPost.formartData(new UpdateEntity("1", "" + Utils.getVersionCode(getApplicationContext())));
            OkHttpUtils.postString()
                    .url(Constant.CHECK_VERSION)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            LogsUtil.e("zcy", "e.printStackTrace(checkVersion)" + e.getMessage());

                            ToastUtil.defaultToast(MainNewActivity.this, R.string.ky_toast_net_failed_again);

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            BaseEntity<UpdateDataEntity> updateDataEntityBaseEntity = gson.fromJson(response, new TypeToken<BaseEntity<UpdateDataEntity>>() {
                            }.getType());
                            LogsUtil.e("zcy", "更新" + response);
                            if (updateDataEntityBaseEntity == null) {
                                ToastUtil.defaultToast(MainNewActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            if ("00".equals(updateDataEntityBaseEntity.getRespCode())) {//有最新版本
                                // The URL is kept only when detail exists, RegExUtil does not
                                // treat it as null, and it contains "http"; for example, a bare
                                // file name with no scheme is ignored and no dialog appears.
                                if (updateDataEntityBaseEntity.getDetail() != null && !RegExUtil.isNull(updateDataEntityBaseEntity.getDetail().getApkUrl()) && updateDataEntityBaseEntity.getDetail().getApkUrl().contains("http")) {
                                    //将更新链接传递出去
                                    application.setUpdateUrl(updateDataEntityBaseEntity.getDetail().getApkUrl());
                                    // A screen that was left before the reply came shows no dialog.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // versionType 1 gives the dialog that cannot be cancelled, 0
                                    // gives the optional one, and any other value stores the URL
                                    // without showing a dialog.
                                    if ("1".equals(updateDataEntityBaseEntity.getDetail().getVersionType())) {//强制升级
                                        showDialogQiangzhi(updateDataEntityBaseEntity.getDetail().getApkUrl());
                                    } else if ("0".equals(updateDataEntityBaseEntity.getDetail().getVersionType())) {
                                        showDialog(updateDataEntityBaseEntity.getDetail().getApkUrl());
                                    }
                                }
                            } else if ("01".equals(updateDataEntityBaseEntity.getRespCode())) {//已经是最新版本
                                // The 01 branch still stores a valid URL in the application but
                                // shows no dialog.
                                if (updateDataEntityBaseEntity.getDetail() != null && !RegExUtil.isNull(updateDataEntityBaseEntity.getDetail().getApkUrl()) && updateDataEntityBaseEntity.getDetail().getApkUrl().contains("http")) {
                                    //将更新链接传递出去
                                    application.setUpdateUrl(updateDataEntityBaseEntity.getDetail().getApkUrl());
                                }

                            } else {
                                // Any other code shows the server's respMsg as a toast.
                                ToastUtil.defaultToast(MainNewActivity.this, updateDataEntityBaseEntity.getRespMsg());
                            }

                        }
                    });

        } else {
            ToastUtil.defaultToast(MainNewActivity.this, R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * 版本升级dialog
     *
     * @param url
     */
    private void showDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("发现新版本，是否立即更新?");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The download is handed to DownloadApkUtil with the URL that checkVersion
                // received.
                DownloadApkUtil.updateDialogNew(MainNewActivity.this, url);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog; the check runs again on the next onCreate and can
                // offer the update again.
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 版本升级dialog强制
     *
     * @param url
     */
    private void showDialogQiangzhi(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("发现新版本，是否立即更新?");
        builder.setTitle("温馨提示");
        // With cancelable false, neither the back key nor a touch outside closes it, so the only
        // ways out are the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DownloadApkUtil.updateDialogNew(MainNewActivity.this, url);
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Exit finishes this activity, then System.exit(0) ends the whole process, so no
                // other activity of the app stays alive.
                MainNewActivity.this.finish();//退出
                System.exit(0);

            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 转发给当前显示的fragment
        if (fragments[currentTabIndex] != null) {
            fragments[currentTabIndex].onActivityResult(requestCode, resultCode, data);
        }
    }

}
