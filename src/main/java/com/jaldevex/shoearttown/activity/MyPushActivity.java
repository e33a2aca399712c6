/*
 * Hosts a two-tab screen whose tabs, titled 职位 and 简历, switch the pages of a KYParentViewPager.
 * initViews builds one tab entity per title and links tab selection to the pager. initEvents then
 * attaches the pager adapter and the back button. Pages come from MyCollectPagerAdapter, and
 * loadData fetches nothing.
 */
package com.jaldevex.shoearttown.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.adapter.MyCollectPagerAdapter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.bean.TabEntity;
import com.jaldevex.shoearttown.view.KYParentViewPager;

import java.util.ArrayList;

public class MyPushActivity extends BaseActivity {
    private LinearLayout bt_back;//返回键
    /**
     * tablayout适配器
     */
    private MyCollectPagerAdapter mPagerAdapter;
    /**
     * 选项卡切换控件
     */
    private CommonTabLayout mTabLayout;
    /**
     * tablayout的切换联动viewpager
     */
    private KYParentViewPager mViewPager;
    /**
     * 选项卡实体集合
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * tablayou的tab文字数组
     */
    private String[] tabTitles = new String[]{"职位", "简历"};

    @Override
    protected void initViews() {
        //初始化tablayout的标题
        for (int i = 0; i < tabTitles.length; i++) {
            // Each title becomes one tab entity, so the number of tabs follows the length of
            // tabTitles.
            mTabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        //获取适配器
        mPagerAdapter = new MyCollectPagerAdapter(getSupportFragmentManager());
        //获取tablayout控件
        mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        //获取viewpager控件
        mViewPager = (KYParentViewPager) findViewById(R.id.ky_fragment_pager);


        //设置tabLayout选项卡
        mTabLayout.setTabData(mTabEntities);
        //设置tabLayout选项卡切换监听
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting tab i shows pager page i, so the tab order must match the page order
                // of the adapter.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);

        //设置viewpager的适配器
        mViewPager.setAdapter(mPagerAdapter);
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
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_push;
    }
}
