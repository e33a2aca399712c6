/*
 * Lists the user's job entries with pull-to-refresh and load-more paging. The intent's "kind"
 * extra picks the title and the name stored in url, while the request itself posts to
 * GET_MYLINE_WORK_LIST. A pull, started automatically 100 ms after setup, resets to page 1 and
 * clears the list. Scrolling to the end asks for the next page, and both paths run getLoadData and
 * then reqeustGetMyWorkListApi. On success the page is appended while currentPage is within the
 * total count; otherwise the footer reports no more data, and a total of zero shows the empty
 * text.
 */
package com.jaldevex.shoearttown.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.JobResult;
import com.jaldevex.shoearttown.postBean.JobList;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.loadmore.KYunFrameLayoutHeader;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreContainer;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreHandler;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreListViewContainer;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public class MyQiuZhiActivity extends BaseActivity {
    /**
     * Total from the latest response; a received page is appended only while currentPage <=
     * totalPage.
     */
    private int totalPage = 0;
    /**
     * 1-based; a refresh resets it to 1, and it advances after each appended page.
     */
    private int currentPage = 1;
    private String url = "";

    private LinearLayout bt_back;//返回键
    private SATownApplication application;//全局属性
    private TextView tv_title;
    private TextView tv_nodata;//没有数据时显示
    private ListView lv_data;//listview控件id
    /**
     * The same list object is handed to the adapter in renderListView, so clearing it or appending
     * to it changes what the adapter shows once notified.
     */
    private List<JobResult> data;//求职列表数据
    private CommonAdapter<JobResult> adpter;//适配器
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    @Override
    protected void initViews() {
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        application = SATownApplication.getInstance();
        data = new ArrayList<>();
        tv_title = (TextView) findViewById(R.id.tv_title);
        String kind = getIntent().getStringExtra("kind");
        // Any other kind, including a missing extra (null), selects the company title.
        if ("people".equals(kind)){
            tv_title.setText("个人职位管理");
             url = "selectPeopleDeliverList";
        }else{
             url = "selectCompanyHiringList";
            tv_title.setText("企业职位管理");
        }
        lv_data = (ListView) findViewById(R.id.lv_data);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);

        // Must run before the refresh starts, because getLoadData calls notifyDataSetChanged on
        // adpter, which is created here.
        renderListView(lv_data,data);
        // autoRefresh then runs the PtrHandler's onRefreshBegin, so the first page loads through
        // the same refresh path as a manual pull.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        initEvent();
    }
    private void initEvent() {
        KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The refresh header stays for at least 1000 ms, even when the response comes back sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down only starts when lv_data is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_data, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLoadData(true);
            }
        });

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        // 使用默认的加载更多视图
        loadMoreListViewContainer.useDefaultFooter();

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load more keeps currentPage and the loaded rows and just requests the next page.
                getLoadData(false);
            }
        });
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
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

    /***
     *自动刷新加载数据
     * @param isRefresh 是否为刷新操作
     */

    private void getLoadData(boolean isRefresh) {
        if (NetUtils.isConnected(this)) {
            // Example: while on page 3, a pull sets currentPage to 1, empties the list and blocks
            // taps until the response re-enables lv_data.
            if (isRefresh) {//在刷新情况要清空当前页码,已加载数据,禁止点击
                currentPage = 1;
                data.clear();
                adpter.notifyDataSetChanged();//通知更新界面
                lv_data.setEnabled(false);
            }
            LogsUtil.e("devA","值"+application.getloginToken());
            // When offline, neither the reset nor the request happens; the pull header and the
            // load-more footer are closed below.
            reqeustGetMyWorkListApi();
        } else {
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * 获取我的职位列表数据
     */
    private void reqeustGetMyWorkListApi() {


        // The request body carries the token, page size 10, the page number as a string and an
        // empty last field.
        if (NetUtils.isConnected(this)) {
            String json = FormartPost.formartData(new JobList(application.getloginToken(),
                    10,  String.valueOf(currentPage),""));

            OkHttpUtils.postString().url(
                    Constant.GET_MYLINE_WORK_LIST).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json).build()
                    .execute(new JsonStringCallback<List<JobResult>>(MyQiuZhiActivity.this, new TypeToken<BaseEntity<List<JobResult>>>(){}.getType()) {
                        @Override
                        public void onSussess(BaseEntity<List<JobResult>> data) {
                            mPtrFrameLayout.refreshComplete();
                            // Inside this callback data is the response entity, so the activity's
                            // list is reached as MyQiuZhiActivity.this.data further down.
                            List<JobResult> detail = data.getData();
                            LogsUtil.e("devB ",detail.size()+"");
                            LogsUtil.e("devB ",detail.toString());
                            // Re-enables the taps that a refresh disabled.
                            lv_data.setEnabled(true);
                            MyQiuZhiActivity.this.totalPage = data.getTotalCount();
                            tv_nodata.setVisibility(View.GONE);
                            mPtrFrameLayout.setVisibility(View.VISIBLE);
                            // Example: with totalCount 2, pages 1 and 2 are appended and
                            // currentPage becomes 3; a further load more still sends a request but
                            // takes the else branch and appends nothing.
                            if (currentPage <= totalPage){
                                MyQiuZhiActivity.this.data.addAll(data.getData());
                                currentPage++;
                                adpter.notifyDataSetChanged();//通知更新页面
                                //当前完成加载更多
                                loadMoreListViewContainer.loadMoreFinish(false,true);
                            }
                            else {
                                //没有更多数据了
                                loadMoreListViewContainer.loadMoreFinish(false,false);
                                // A total of zero hides the whole pull frame and shows the no-data
                                // text in its place.
                                if (totalPage == 0){
                                    tv_nodata.setVisibility(View.VISIBLE);
                                    mPtrFrameLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_qiu_zhi;
    }

    /**
     * 向页面上添加listview数,把数据显示在列表里面去
     *
     * @param listView 控件
     * @param dates    数据模型
     */

    private void renderListView(final ListView listView,  List <JobResult> dates) {
        // Each row binds company name, salary, phone, address and job content; the remark row and
        // the date are filled only when their values allow.
        adpter = new CommonAdapter<JobResult>(this, R.layout.pub_my_job_detail_item, dates) {
            @Override
            protected void convert(ViewHolder viewHolder, final JobResult item, final int position) {
                viewHolder.setText(R.id.entname_textview, item.getEntname());
                viewHolder.setText(R.id.jobSalary_textView, item.getJobSalary());
                viewHolder.setText(R.id.contactTel_textView, item.getContactTel());
                viewHolder.setText(R.id.address_textView, item.getAddress());
                viewHolder.setText(R.id.job_content_textView, item.getJobContent());
                if (TextUtils.isEmpty(item.getRemark())){
                    viewHolder.<LinearLayout>getView(R.id.remark_LinearLayout).setVisibility(View.GONE);
                }else{
                    // 复用的条目可能之前被隐藏过
                    viewHolder.<LinearLayout>getView(R.id.remark_LinearLayout).setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.remark_textView, item.getRemark());
                }
                // Shows only the first 10 characters of updateTime, and only when it is longer
                // than 10 characters; otherwise the date view is not set for this row.
                if (!TextUtils.isEmpty(item.getUpdateTime())&&item.getUpdateTime().length()>10)
                viewHolder.setText(R.id.date_textView, item.getUpdateTime().substring(0,10));
            }
        };

        listView.setAdapter(adpter);
    }

}
