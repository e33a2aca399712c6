/*
 * Shows a searchable, paged list of job posts under a banner header, with pull-to-refresh and
 * load-more. Each trigger goes through reqeustGetWorkListApi: the search icon, a keyboard action,
 * each change in the keyword box, a pull, or reaching the end of the list. That method posts the
 * token, page number and keyword, then appends the reply to the data list that backs myadapter.
 * currentPage, totalPage and listRequest are the state that this method and its callback share.
 * Each row can open NewJobDetailActivity by id, share the job, or fetch the detail and then dial
 * the contact.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.JobResult;
import com.jaldevex.shoearttown.postBean.JobDetailApi;
import com.jaldevex.shoearttown.postBean.JobList;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ShareUtil;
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

public class NewJobActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private PtrFrameLayout mPtrFrameLayout;
    /**
     * Set from the reply's getTotalCount and compared with currentPage. Replies are appended only
     * while currentPage does not exceed it.
     */
    private int totalPage = 0;
    /**
     * Next page to ask for, counted from 1. It is reset to 1 on refresh and raised by one after
     * each appended reply.
     */
    private int currentPage = 1;
    /**
     * Counts the list requests sent. Only the reply to the latest one is shown, so a late reply for
     * an earlier keyword or page is dropped.
     */
    private int listRequest = 0;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private SATownApplication application;
    private ListView pub_job_listview;
    private LinearLayout bt_back;
    private CommonAdapter<JobResult> myadapter;
    /**
     * Handed to the adapter in initViews, then cleared and filled in place by
     * reqeustGetWorkListApi.
     */
    private List<JobResult> data;
    private ImageView search_imageView;
    private TextView keyword_textview;
    /**
     * Keyword read from keyword_textview at the start of each list request.
     */
    private String searchWord = "";


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_job;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        pub_job_listview = (ListView) findViewById(R.id.pub_job_listview);
        search_imageView = (ImageView) findViewById(R.id.search_imageView);
        keyword_textview = (TextView) findViewById(R.id.keyword_textview);
        data = new ArrayList<>();
        // The banner becomes the list's first header, so positions reported by the ListView count
        // it as well as the job rows.
        View header = LayoutInflater.from(this).inflate(R.layout.pub_job_banner_item, null, false);
        pub_job_listview.addHeaderView(header);
        // Assigns myadapter, so it has to run before the setAdapter call below, which would
        // otherwise pass null.
        renderListView(pub_job_listview, data);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        pub_job_listview.setAdapter(myadapter);
        // This runs after BaseActivity's initEvents has installed the PtrHandler, so the auto refresh
        // reaches onRefreshBegin and loads page 1; loadData itself is empty.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);
        pub_job_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
        search_imageView.setOnClickListener(this);
        keyword_textview.setOnEditorActionListener(this);
        keyword_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new page-1 request. Because of listRequest, typing "ab"
                // quickly shows the results for "ab" only, not for "a".
                reqeustGetWorkListApi(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        final KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Keeps the refresh header shown for at least 1000 ms, even if the reply comes sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests pub_job_listview rather than the passed content view, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, pub_job_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reqeustGetWorkListApi(true);

            }
        });

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        // use default footer
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more keeps currentPage, so it asks for the page after the last one
                // appended.
                reqeustGetWorkListApi(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.search_imageView:
                reqeustGetWorkListApi(true);
                break;
            default:
                break;
        }
        if (v.getId() == 100) {
            /* 进入详情页面 */
            startActivity(new Intent(NewJobActivity.this, NewJobDetailActivity.class));
        }

    }


    /**
     * Fetches one page of jobs for the keyword. With isRefresh, it restarts from page 1 and
     * empties the list first. Without a connection nothing is requested, and the refresh and
     * load-more are closed.
     */
    private void reqeustGetWorkListApi(final boolean isRefresh) {
        if (NetUtils.isConnected(this)) {
            if (isRefresh) {
                // Refresh empties the list before the request is sent. The old rows vanish at once
                // and stay gone until a reply is appended.
                currentPage = 1;
                data.clear();
                myadapter.notifyDataSetChanged();
            }
            searchWord = keyword_textview.getText().toString();
            if (TextUtils.isEmpty(searchWord)) {
                searchWord = "";
            }
            // Stamps this request. The callback compares the stamp with listRequest before it
            // touches any state.
            final int request = ++listRequest;
            // The page number is sent as a string built from currentPage.
            String josn = FormartPost.formartData(new JobList(application.getloginToken(), 10, "" + currentPage, searchWord));
            OkHttpUtils.postString().url(Constant.GET_WORK_LIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(josn)
                    .build()
                    .execute(new JsonStringCallback<List<JobResult>>(this, new TypeToken<BaseEntity<List<JobResult>>>() {
                    }.getType()) {
                        @Override
                        public void onSussess(BaseEntity<List<JobResult>> data) {
                            // A newer request was sent in the meantime, so this reply is stale.
                            // Returning here also skips refreshComplete, which the newer reply
                            // will call.
                            if (request != listRequest) {
                                return;
                            }
                            mPtrFrameLayout.refreshComplete();
                            pub_job_listview.setEnabled(true);
                            totalPage = data.getTotalCount();
                            mPtrFrameLayout.setVisibility(View.VISIBLE);
                            // Worked case with totalPage 3: the replies for pages 1, 2 and 3 are
                            // appended and currentPage ends at 4. The next load-more reply fails 4
                            // <= 3 and is not appended.
                            if (currentPage <= totalPage) {
                                // The callback's parameter shadows the field, hence the qualified
                                // NewJobActivity.this.data.
                                NewJobActivity.this.data.addAll(data.getData());
                                ++currentPage;
                                myadapter.notifyDataSetChanged();
                                loadMoreListViewContainer.loadMoreFinish(false, true);

                            } else {
                                // Past the last page the reply's rows are dropped, and load-more
                                // is finished with false where the branch above passes true.
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                                if (totalPage == 0) {
                                    myadapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        } else {
            // Offline, nothing is cleared or sent. The refresh is closed and the footer shows an
            // error text.
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
        }
    }


    private void renderListView(final ListView listView, List<JobResult> datalist) {
        listView.setAdapter(myadapter);
        // Creates the adapter and stores it in myadapter, which reqeustGetWorkListApi uses to
        // redraw after it changes data.
        listView.setAdapter(myadapter = new CommonAdapter<JobResult>(NewJobActivity.this, R.layout.pub_job_detail_item, datalist) {
            @Override
            protected void convert(ViewHolder holder, final JobResult jobResult, int position) {
                holder.setText(R.id.entname_textview, jobResult.getEntname());
                holder.setText(R.id.jobSalary_textView, jobResult.getJobSalary());
                holder.setText(R.id.contactTel_textView, jobResult.getContactTel());
                holder.setText(R.id.address_textView, jobResult.getAddress());
                holder.setText(R.id.job_content_textView, jobResult.getJobContent());
                holder.setText(R.id.createtime_textView, jobResult.getUpdateTime());
                holder.setText(R.id.needNum_textView, jobResult.getNeedNum());
                // The remark row is hidden when there is no remark, and shown again on a reused row
                // that has one.
                if (TextUtils.isEmpty(jobResult.getRemark())) {
                    LinearLayout remark_LinearLayout = (LinearLayout) holder.getView(R.id.remark_LinearLayout);
                    remark_LinearLayout.setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.remark_LinearLayout).setVisibility(View.VISIBLE);
                    holder.setText(R.id.remark_textView, jobResult.getRemark());
                }
                holder.setOnClickListener(R.id.liji_lianxi_Btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the job again by id and dials the number from that reply, not
                        // the one already shown in the row.
                        reqeustGetWorkDetailApi(v,jobResult);
                    }
                });
                holder.setOnClickListener(R.id.share_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShareUtil(v.getContext()).wechatShare(jobResult.getEntname(),jobResult.getJobContent(), null,jobResult.getShareUrl());
                    }
                });
                holder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), NewJobDetailActivity.class);
                        // The id travels as a string, and NewJobDetailActivity parses it back to
                        // an int.
                        intent.putExtra("id", "" + jobResult.getId());
                        v.getContext().startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, go, done and next from the keyboard all start a page-1 search and are consumed.
        // Any other action returns false so the default handling runs.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_NEXT:
                reqeustGetWorkListApi(true);
                return true;
        }
        return false;
    }


    private void reqeustGetWorkDetailApi(final View v, JobResult job) {
        // Offline, the tap does nothing.
        if (NetUtils.isConnected(v.getContext())) {
            String josn = FormartPost.formartData(new JobDetailApi(SATownApplication.getInstance().getloginToken(), job.getId()));
            OkHttpUtils.postString().url(Constant.GET_WORK_DETAIL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(josn)
                    .build()
                    .execute(new JsonStringCallback<JobResult>(v.getContext(), new TypeToken<BaseEntity<JobResult>>() {
                    }.getType()) {
                        @Override
                        public void onSussess(BaseEntity<JobResult> data) {
                            JobResult jobResult = data.getData();
                            LogsUtil.e("dsy ",jobResult.toString());
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call.
                            Intent PhoneIntent = new Intent(Intent.ACTION_DIAL);
                            PhoneIntent.setData(Uri.parse("tel:" + jobResult.getContactTel() ));
                            v.getContext().startActivity(PhoneIntent);
                        }
                    });
        }
    }
}
