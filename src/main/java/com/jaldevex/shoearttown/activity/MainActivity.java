/*
 * Hosts the app's four bottom tabs, each backed by a fragment kept in a fixed array and switched
 * by hiding the current fragment and showing, adding first if needed, the chosen one in
 * fragment_container. On create it rewraps the window's content view in a ContentRootView, then
 * asks the server for the login credit. On a "00" reply it shows a two-second points dialog and
 * adds the points to the credit held by the application object. The selected tab index is saved in
 * the instance state and restored, so the same fragment is visible after recreation. A pop-up menu
 * opened from the record button launches a mini program or a job or resume page.
 */
package com.jaldevex.shoearttown.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.base.BaseFragmentActivity;
import com.jaldevex.shoearttown.bean.RecodeResult;
import com.jaldevex.shoearttown.fragment.HomeFragment;
import com.jaldevex.shoearttown.fragment.InformationFragment;
import com.jaldevex.shoearttown.fragment.IntegralFragment;
import com.jaldevex.shoearttown.fragment.MyFragment;
import com.jaldevex.shoearttown.interfaces.WindowFocusChanged;
import com.jaldevex.shoearttown.postBean.RecodeEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NavigationBarUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.ContentRootView;
import com.jaldevex.shoearttown.view.menupop.PopMenu;
import com.jaldevex.shoearttown.view.menupop.PopMenuItem;
import com.jaldevex.shoearttown.view.menupop.PopMenuItemListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;

public class MainActivity extends BaseFragmentActivity  {

    /**
     * Set to true in onResume and false in onPause, so other code can tell whether this screen is
     * in front; it is static, so every instance shares it.
     */
    public static boolean isForeground = false;

    /**
     * 保存fragment的位置索引
     */
    private static final String KEY_INDEX = "key_index";

    /**
     * Holds the tab buttons in the same order as the fragments array, so index i in both arrays
     * refers to the same tab.
     */
    private Button[] mTabs;

    /**
     * fragment的索引
     */
    private int index;

    /**
     * 上一次点击的fragment的索引
     */
    private int currentTabIndex;
	/**
	 * Holds home, information, integral and my at indexes 0 to 3, matching mTabs and the values
	 * onTabClicked assigns to index.
	 */
	private Fragment[] fragments;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first back
     * press always shows the toast.
     */
    private long mBackOneExitTime;
	private HomeFragment homeFragment;
	private InformationFragment informationFragment;
	private IntegralFragment integralFragment;
	private MyFragment myFragment;
    private PopMenu mPopMenu;
    private Button btn_main_record;
    private RelativeLayout mainLayout;
    private SATownApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initkeyword, because initkeyword moves the view with id
		// android.R.id.content into a new wrapper.
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_homenew);
        application = SATownApplication.getInstance();
		// Pans the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initkeyword();
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {
		//获取登录积分
        getRecode();
		mTabs = new Button[4];
		mTabs[0] = (Button) findViewById(R.id.btn_main_home);
		mTabs[1] = (Button) findViewById(R.id.btn_main_information);
        mTabs[2] = (Button) findViewById(R.id.btn_main_integral);
        mTabs[3] = (Button) findViewById(R.id.btn_main_person);
		// initFragment marks one entry of mTabs as selected, so the buttons must be looked up
		// first.
		initFragment(savedInstanceState);
	}
	
	private void initFragment(Bundle savedInstanceState) {
		// On a fresh start all four fragments are created, but only home and information are added
		// to the container; integral and my are added the first time their tab is clicked.
		if (savedInstanceState == null) {
			mTabs[0].setSelected(true);
			homeFragment = new HomeFragment();
			informationFragment = new InformationFragment();
			integralFragment=new IntegralFragment();
			myFragment = new MyFragment();
			fragments = new Fragment[] { homeFragment, informationFragment, integralFragment, myFragment };
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, homeFragment, HomeFragment.class.getSimpleName()).add(R.id.fragment_container, informationFragment,InformationFragment.class.getSimpleName()).hide(informationFragment).show(homeFragment).commit();
		} else {
			// After recreation the fragment manager restores the fragments that were added, and
			// looking them up by their simple-class-name tag reuses them instead of adding
			// duplicates. A fragment that was never added, such as a tab never opened, comes back
			// null and is recreated here without being added.
			homeFragment=(HomeFragment)getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
			informationFragment=(InformationFragment)getSupportFragmentManager().findFragmentByTag(InformationFragment.class.getSimpleName());
			integralFragment=(IntegralFragment)getSupportFragmentManager().findFragmentByTag(IntegralFragment.class.getSimpleName());
			myFragment=(MyFragment)getSupportFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName());
			
			if(homeFragment==null){
				homeFragment=new HomeFragment();
			}
			if(informationFragment==null){
				informationFragment=new InformationFragment();
			}
			if(integralFragment==null){
				integralFragment=new IntegralFragment();
			}
			if(myFragment==null){
				myFragment=new MyFragment();
			}
			fragments = new Fragment[] { homeFragment, informationFragment, integralFragment, myFragment };
			// 隐藏起所有Fragment
			currentTabIndex = savedInstanceState.getInt(KEY_INDEX, 0);
			mTabs[currentTabIndex].setSelected(true);
			hideFragments();
		}
		initialize();
	}

	/**
	 * 隐藏掉所有的Fragment
	 */
	private void hideFragments() {
		// Hides every fragment except the one at currentTabIndex and shows that one, all in one
		// transaction.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != currentTabIndex) {
				transaction.hide(fragments[i]);
			}
		}
		transaction.show(fragments[currentTabIndex]).commit();
	}

	/**
	 * 选择tab的点击事件
	 */
	public void onTabClicked(View view) {
		// Maps the button id to a tab index from 0 to 3; an id not listed leaves index at its last
		// value.
		switch (view.getId()) {
		case R.id.btn_main_home:
			index = 0;
			break;
		case R.id.btn_main_information:
			index = 1;
			break;
		case R.id.btn_main_integral:
			index = 2;
			break;
        case R.id.btn_main_person:
			index = 3;
			break;

		}
		// Clicking the tab that is already selected skips the transaction. For example, the first
		// click on integral from home hides fragment 0, adds fragment 2 with the tag
		// "IntegralFragment" and shows it.
		if (currentTabIndex != index) {
			// 开启事务
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// 隐藏掉之前的fragment
			transaction.hide(fragments[currentTabIndex]);
			// 没有添加进activity的fragment，添加进来
			if (!fragments[index].isAdded()) {
				// The tag is the class simple name, so initFragment can find this fragment again
				// with findFragmentByTag after recreation.
				transaction.add(R.id.fragment_container, fragments[index], fragments[index].getClass().getSimpleName());
			}
			// 显示当前点击的fragment
			transaction.show(fragments[index]).commit();
		}
		// 切换fragment后，原来的取消选中，赋值新的fragment
		mTabs[currentTabIndex].setSelected(false);
		// The old button is deselected before the new one is selected, so when both indexes are
		// the same the button stays selected.
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	@Override
	protected void onResume() {
		isForeground = true;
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
		// Forwards window focus changes only to the home fragment, and only when that fragment
		// implements WindowFocusChanged.
		if (homeFragment!=null && homeFragment instanceof WindowFocusChanged) {
			((WindowFocusChanged)homeFragment).onWindowFocusChanged(hasFocus);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores currentTabIndex under KEY_INDEX; initFragment reads it back to decide which
		// fragment to show.
		super.onSaveInstanceState(outState);
		// 记录当前的fragment位置
		outState.putInt(KEY_INDEX, currentTabIndex);
	}

	private void initialize() {

		// Builds a one-column menu with four icon-only items; the click position follows the order
		// in which the items are added, from 0 to 3.
		mPopMenu = new PopMenu.Builder()

		.columnCount(1)

		.horizontalPadding(20)

		.verticalPadding(-10)

		.attachToActivity(this)

		.addMenuItem(new PopMenuItem("",getResources().getDrawable(R.drawable.onemenu)))

		.addMenuItem(new PopMenuItem("", getResources().getDrawable(R.drawable.twomenu)))

		.addMenuItem(new PopMenuItem("", getResources().getDrawable(R.drawable.threemenu)))

		.addMenuItem(new PopMenuItem("", getResources().getDrawable(R.drawable.fourmenu)))

		.setOnItemClickListener(new PopMenuItemListener() {//监听项的点击

		@Override

		public void onItemClick(PopMenu popMenu, int position) {

				// Only positions 1, 2 and 3 act; a click on the first item, position 0, does
				// nothing in this listener.
				if(position==1){//小程序
					// Sends a launch request through the WeChat open SDK for the release build of
					// the mini program named by the constant original id.
					String appId= Constant.WX_APPID;//开发者id
					IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this.getApplicationContext(), appId);
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName =Constant.XCX_ID_JIYU; // 填小程序原始id
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
					api.sendReq(req);
				}else if(position==2){//发布职位
					// Opens PushJobActivity, passing the page title and the web address it loads
					// as extras.
					Intent resume= new Intent(MainActivity.this,PushJobActivity.class);
					resume.putExtra("title","发布职位");
					resume.putExtra("url","https://recruit-portal.example/recruit/companyphone/toIndex.do");
					startActivity(resume);
				}else if(position==3){//发布简历
					Intent resume= new Intent(MainActivity.this,PushActivity.class);
					resume.putExtra("title","发布简历");
					resume.putExtra("url","https://recruit-portal.example/recruit/index/toResume.do");
					startActivity(resume);
				}
		}

		})

		.build();
        mPopMenu.setCloseMenuMarginbottom(50);//间隙
        mPopMenu.setmMarginTopRemainSpace(-10);
        mPopMenu.setmBackGroundColor(Color.parseColor("#ffffff"));

        // The record button is the only place the pop-up menu is opened from.
        btn_main_record=(Button)findViewById(R.id.btn_main_record);

        mainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
        btn_main_record.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPopMenu!=null){
                    mPopMenu.show();
                }
            }
        });
	}
	@Override
	public void onBackPressed() {
		// Two-press exit works on a 2000 ms window. A press at t=10000 shows the toast and records
		// the time; a press at t=11500 is 1500 ms later, which is not more than 2000, so it exits.
		// A second press at t=12500 would instead show the toast again.
		if (System.currentTimeMillis() - mBackOneExitTime > 2000) {
			ToastUtil.defaultToast(getApplicationContext(), R.string.ky_str_back_again_exit);
			mBackOneExitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * Detaches the content view from its parent and the decor view, then wraps it in a
	 * ContentRootView with fitsSystemWindows set, so system insets are applied as padding on the
	 * wrapper. The wrapper is reattached with the parent's original layout params.
	 */
	private void initkeyword() {
		//contextView是一个ViewGroup，这里就是Activity的根View

		final ViewGroup contextView = (ViewGroup) findViewById(android.R.id.content);
		// The parent's layout params are read before the views are removed, so the new wrapper can
		// be added with the same params.
		ViewGroup parent = (ViewGroup) contextView.getParent();
		ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
		final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		// Both removals are needed: contextView must have no parent before addView, because
		// ViewGroup.addView throws IllegalStateException for a child that already has one.
		decorView.removeAllViews();
		parent.removeAllViews();
		ViewGroup contentView = new ContentRootView(this);
		contentView.setFitsSystemWindows(true);
		contentView.setClipToPadding(false);
		contentView.addView(contextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		decorView.addView(contentView, layoutParams);
		// After every layout of the wrapper, any decor child after index 0, the wrapper itself, is
		// set to GONE, so views added to the decor view later stay hidden.
		contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				for (int i = 1; i < decorView.getChildCount(); i++) {
					decorView.getChildAt(i).setVisibility(View.GONE);
				}
			}
		});

		//判断虚拟键是否显示,如果显示进行高度调整
		if (NavigationBarUtil.hasNavigationBar(this)) {
			LogsUtil.e("zcy","虚拟键");
			NavigationBarUtil.initActivity(findViewById(android.R.id.content));
		}
	}

    /**
     * Posts the user id and login token as JSON to GETRECODE when a network is available;
     * otherwise it only shows a network-failure toast.
     */
    private void getRecode() {
        if (NetUtils.isConnected(this)) {
            LogsUtil.e("zcy","userid" + application.getUserId_2());
            RecodeEntity requestEntity = new RecodeEntity(application.getUserId_2(), application.getloginToken());
            String json = FormartPost.formartData(requestEntity);
            // 请求数据
            OkHttpUtils
                    .postString()
                    .url(Constant.GETRECODE)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","登陆积分response" +response);
                            Gson gson = new Gson();

                            // Gson returns null for an empty body, and a body that is not JSON, such as
                            // an error page, is taken as null too; both get the toast below.
                            BaseEntity baseEntity;
                            try {
                                baseEntity = gson.fromJson(response,new TypeToken<BaseEntity<RecodeResult>>() {}.getType());
                            } catch (JsonSyntaxException e) {
                                baseEntity = null;
                            }
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(MainActivity.this,R.string.default_toast_server_back_error);
                            } else {
                                // Only reply code "00" is acted on; any other code is ignored here
                                // without a message.
                                if ("00".equals(baseEntity.getRespCode())) {
                                    //显示积分
                                    LogsUtil.e("zcy","登陆积分" +((RecodeResult) baseEntity.getDetail()).getCredit());
                                    // The dialog is shown before the stored credit is updated;
                                    // showGetPoint itself skips the values "0", "null" and empty.
                                    showGetPoint(((RecodeResult) baseEntity.getDetail()).getCredit(), MainActivity.this);
                                    // If RegExUtil.isNull reports the stored credit as absent, the
                                    // reply's credit is stored as it is. Otherwise both values are
                                    // parsed as integers and summed, so a stored "120" plus a
                                    // reply of "5" becomes "125".
                                    if(!RegExUtil.isNull(((RecodeResult) baseEntity.getDetail()).getCredit())){
                                        //刷新积分
                                        if(!RegExUtil.isNull(application.getCreditId())){
                                            application.setCreditId(""+((Integer.parseInt(application.getCreditId()))+Integer.parseInt(((RecodeResult) baseEntity.getDetail()).getCredit())));
                                        }else{
                                            application.setCreditId(((RecodeResult) baseEntity.getDetail()).getCredit());
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }

    }

    /**
     * 获得积分后的提示对话框，2秒后自动关闭
     */
    public static void showGetPoint(String getPoint, Activity mActivity) {

        // No dialog is shown for a credit of zero, an empty value or the text "null".
        if ("0".equals(getPoint) || TextUtils.isEmpty(getPoint) || "null".equals(getPoint)) return;
        if (mActivity == null) return;

        // A dialog is not shown for an activity that is finishing, since its window is going away.
        if (mActivity.isFinishing()) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.kyun_point_alert_dialog, null);
        TextView tv_point_dialog_num =
                (TextView) view.findViewById(R.id.tv_point_dialog_num);
        tv_point_dialog_num.setText(getPoint);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The dialog is dismissed by a timer task that runs 2000 ms after it is shown.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                alertDialog.dismiss();
            }
        }, 2000);
    }



}
