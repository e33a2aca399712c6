/*
 * Shows the logged-in user's published job postings in a list with pull-to-refresh and load-more
 * paging. Pulling down, coming back to the screen and the item delegate's refresh callback all
 * call reqeustGetWorkListApi(true), which restarts at page 1. The load-more footer calls it with
 * false to fetch the next page. The data list, the adapter wrapped around it, currentPage and
 * totalPage are shared by every one of these paths, and each accepted reply appends one page and
 * advances currentPage by one.
 */
package com.jaldevex.shoearttown.fragmentnew;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.EntPubJobDetailItemDelagate;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.JobResult;
import com.jaldevex.shoearttown.postBean.JobList;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.view.loadmore.KYunFrameLayoutHeader;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreContainer;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreHandler;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreListViewContainer;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public class EntZhaopinHistoryActivity extends BaseActivity {
    /**
     * Is listened to in initEvents, and onClick finishes the activity when it is tapped.
     */
    private LinearLayout bt_back;
    private MultiItemTypeAdapter adapter;
    private ListView pub_job_listview;
    private List<JobResult> data;
    private TextView tv_nodata;
    private PtrFrameLayout mPtrFrameLayout;

    /**
     * totalPage takes getTotalCount from the latest accepted reply and is compared against
     * currentPage as a page count; currentPage is the number of the next page to request, starting
     * at 1.
     */
    private int totalPage = 0;
    private int currentPage = 1;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ent_zhoapin_history;
    }

    @Override
    protected void initViews() {
        bt_back= (LinearLayout) findViewById(R.id.bt_back);
        pub_job_listview = (ListView) findViewById(R.id.pub_job_listview);
        // Is the same list object handed to the adapter in renderListView, so clearing or adding
        // here followed by notifyDataSetChanged is what changes the rows on screen.
        data = new ArrayList<JobResult>();

        tv_nodata= (TextView) findViewById(R.id.tv_nodata);
        mPtrFrameLayout = (PtrFrameLayout) this.findViewById(R.id.ptr_frame_layout);

        // Must run before any request, because reqeustGetWorkListApi calls
        // adapter.notifyDataSetChanged and would hit a null adapter otherwise.
        renderListView(pub_job_listview, data);

        // The refresh starts 100 ms later through the frame's message queue, not straight away;
        // autoRefresh then runs onRefreshBegin, which loads page 1.
        mPtrFrameLayout.postDelayed(new Runnable()
                {
                        @Override
                public void run() {
                        mPtrFrameLayout.autoRefresh();
                    }
                }, 100);

        pub_job_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                        @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
                });
        initLoadEvent();
    }
    private void initLoadEvent() {
        KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The pull header stays in its loading state for at least 1000 ms, even when the reply
        // comes back sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // A pull-down starts a refresh only when the list itself can no longer scroll up,
                // that is, when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, pub_job_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // 请求首页数据
                reqeustGetWorkListApi(true);
            }
        });
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler()
        {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer)
            {
                // 加载更多列表数据
                reqeustGetWorkListApi(false);

            }
        });
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the activity returns to the foreground, on top of the
        // delayed autoRefresh set up in initViews.
        reqeustGetWorkListApi(true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_back:

                finish();

                break;


            default:
                break;

        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Loads one page into the list. When isRefresh is true, it resets to page 1 and empties the
     * list first. Without a network connection it only ends the refresh header and the footer.
     */
    private void reqeustGetWorkListApi(final boolean isRefresh) {

        if (NetUtils.isConnected(EntZhaopinHistoryActivity.this)) {
            if (isRefresh) {
                this.currentPage = 1;
                data.clear();
                adapter.notifyDataSetChanged();
                // Taps on the list are blocked while page 1 reloads; onSussess enables the list
                // again.
                pub_job_listview.setEnabled(false);
            }
            final SATownApplication application = SATownApplication.getInstance();
            // Sends the login token, a page size of 10 and the page number as a string; the last
            // field is left empty.
            final JobList mWorkListPost = new JobList(
                    application.getloginToken(), 10, currentPage + "", "");
            // Records which page this request was for, so the reply can be matched against
            // currentPage later.
            final int page = currentPage;

            String jsonStr = FormartPost.formartData(mWorkListPost);


            OkHttpUtils.postString()
                    .url(Constant.GET_MY_PUB_WORKLIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new JsonStringCallback<List<JobResult>>(this, new TypeToken<BaseEntity<List<JobResult>>>() {
                    }.getType()) {

                        @Override
                        public void onSussess(BaseEntity<List<JobResult>> data) {
                      LogsUtil.e("dsy ",data.getData().toString());


                            mPtrFrameLayout.refreshComplete();
                            pub_job_listview.setEnabled(true);
                            // A reply for a page other than the next one (a second request for
                            // page 1 sent before the first reply, say) is dropped.
                            if (page != currentPage) {
                                return;
                            }
                            // With a total count of 3, replies for pages 1, 2 and 3 are appended
                            // and push currentPage to 4, after which the else branch tells the
                            // footer to stop.
                            totalPage = data.getTotalCount();
                            mPtrFrameLayout.setVisibility(View.VISIBLE);
                            if (currentPage <= totalPage) {
                                EntZhaopinHistoryActivity.this.data.addAll(data.getData());
                                currentPage++;
                                adapter.notifyDataSetChanged();
                                // The two loadMoreFinish calls differ only in the second argument:
                                // true here, while pages remain, and false in the else branch.
                                loadMoreListViewContainer.loadMoreFinish(false, true);

                            } else {
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                                // With nothing to show, the pull frame is hidden and one blank
                                // JobResult is put in the list, so the adapter has a single row
                                // for the delegate to draw.
                                if (totalPage == 0) {
                                    mPtrFrameLayout.setVisibility(View.GONE);
                                    if (EntZhaopinHistoryActivity.this.data != null && EntZhaopinHistoryActivity.this.data.size() == 0) {

                                        EntZhaopinHistoryActivity.this.data.add(0, new JobResult());
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                            }

                        }


                    });
        } else {
            // Without a connection no request is sent; only the header is ended and the footer
            // shows a retry message.
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
        }
    }

    /**
     * Wraps datalist, the list shared with data, in a multi-type adapter that has one delegate;
     * the delegate's refresh callback reloads from page 1.
     */
    private void renderListView(ListView pub_job_listview, List<JobResult> datalist) {
        adapter = new MultiItemTypeAdapter<JobResult>(this, datalist);
        adapter.addItemViewDelegate(new EntPubJobDetailItemDelagate(adapter, new EntPubJobDetailItemDelagate.ListCallBack() {
            @Override
            public void refresh() {
                reqeustGetWorkListApi(true);
            }
        }));
        pub_job_listview.setAdapter(adapter);
    }


}
