/*
 * Shows the user's verification details in two panels, one for personal real-name data and one for
 * the enterprise, switched by a two-tab CommonTabLayout. The base-class hooks supply the layout,
 * build the tabs and find the views, wire the back button, and fill the personal fields from
 * values held by the application object.
 */
package com.jaldevex.shoearttown.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.bean.TabEntity;

import java.util.ArrayList;

/**
 * 我的认证
 */
public class MyAttestationActivity extends BaseActivity {

    private CommonTabLayout mTabLayout;
    private LinearLayout bt_back,ll_business,ll_people;

    /**
     * Holds one entry per title in tabTitles, filled in initViews before setTabData is called.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();//TAB数据源

    private String[] tabTitles = new String[]{"实名认证信息", "企业认证信息"};
    private SATownApplication application;
    private TextView pp_name,pp_card,pp_phone,business_name,business_card;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_myattestation;
    }

    @Override
    protected void initViews() {
        application= SATownApplication.getInstance();
        ll_people=(LinearLayout)findViewById(R.id.ll_people);
        ll_business=(LinearLayout)findViewById(R.id.ll_business);
        pp_name=(TextView)findViewById(R.id.pp_name);
        pp_card=(TextView)findViewById(R.id.pp_card);
        pp_phone=(TextView)findViewById(R.id.pp_phone);
        business_name=(TextView)findViewById(R.id.business_name);
        business_card=(TextView)findViewById(R.id.business_card);

        bt_back=(LinearLayout)findViewById(R.id.bt_back);
        //TAB
        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab gets its title and 0 for both icon values.
            mTabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 shows the personal panel and 1 the enterprise panel, each hiding the
                // other; only these two tabs exist.
                if (position == 0) {
                    ll_people.setVisibility(View.VISIBLE);
                    ll_business.setVisibility(View.GONE);
                } else if (1 == position) {
                    ll_business.setVisibility(View.VISIBLE);
                    ll_people.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Fills name, id card number and phone from values the application object already holds;
        // no request is made here.
        pp_name.setText(application.getNickname());
        pp_card.setText(application.getIdcard());
        pp_phone.setText(application.getTelephone());
    }

    @Override
    public void onClick(View v) {
        // This activity is registered as the click listener only for the back button.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
        }
    }
}
