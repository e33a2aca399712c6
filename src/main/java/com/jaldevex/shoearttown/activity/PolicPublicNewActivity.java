/*
 * Shows a paged list of entries for the id passed in the launching intent, filtered by a dropdown
 * whose options come from a separate request. initViews starts the filter request and schedules a
 * pull-to-refresh 100 ms later; the isfirst flag makes that first refresh do nothing, so the
 * filter response triggers the first page load instead. getLoadData posts the token, a page size
 * of 10, the page number, the intent id and the chosen placeid. A refresh resets to page one,
 * while load-more appends the next page. Picking a dropdown entry stores its id in placeid and
 * reloads from page one.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.ListSpinnerPolicAdapter;
import com.jaldevex.shoearttown.adapter.PolicPublicAdpter;
import com.jaldevex.shoearttown.adapter.SpinnerAdapter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.PolicPublicItem;
import com.jaldevex.shoearttown.bean.PolicPublicResult;
import com.jaldevex.shoearttown.postBean.PolicPublicList;
import com.jaldevex.shoearttown.postBean.PolicPublicNewKind;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.SpinnerPopupWindow;
import com.jaldevex.shoearttown.view.loadmore.KYunFrameLayoutHeader;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreContainer;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreHandler;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreListViewContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PolicPublicNewActivity extends BaseActivity{

    private LinearLayout bt_back,ll_kind,ll_place,ll_price;
    private ListView lv_data;
    private TextView tv_kind,tv_place,tv_price,tv_nodata,tv_title;
    private ListSpinnerPolicAdapter adapterkind;
    private ListView mListViewkind;
    private PolicPublicItem itemkind,itemplace;
    private List<PolicPublicItem> spinnerEntityKind;
    /**
     * Of these filter strings only placeid is sent in the list request; kind is only logged, and
     * place holds the chosen entry's title.
     */
    private String kind = "",kindname = "",place = "",placeid = "",price = "";
    SpinnerPopupWindow.IOnItemClickListener onItemClickListener;

    private PolicPublicAdpter adpter;
    private List<PolicPublicResult> data;
    private SATownApplication application;
    //刷新、加载框架
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * Options for the dropdown: a synthetic "全部" entry with id "" first, then the items from the
     * filter response; it stays empty until that response succeeds.
     */
    private List<PolicPublicItem> selectplace;
    private List<PolicPublicItem> kinddata;
    /**
     * Filled from the response's total count and compared against currentPage, so it is used as
     * the number of pages.
     */
    private int totalPage = 0;
    /**
     * Next page to request, starting at 1; it only advances after a page has been appended, so a
     * failed load-more asks for the same page again.
     */
    private int currentPage = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_policpublic;
    }

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        adpter = new PolicPublicAdpter(this);
        spinnerEntityKind = new ArrayList<>();
        data = new ArrayList<>();
        selectplace = new ArrayList<>();
        kinddata = new ArrayList<>();

        bt_back           = (LinearLayout)  findViewById(R.id.bt_back);
        ll_kind           = (LinearLayout)  findViewById(R.id.ll_kind);
        ll_place          = (LinearLayout)  findViewById(R.id.ll_place);
        ll_price          = (LinearLayout)  findViewById(R.id.ll_price);
        lv_data           = (ListView)      findViewById(R.id.lv_data);
        tv_kind           = (TextView)      findViewById(R.id.tv_kind);
        tv_place          = (TextView)      findViewById(R.id.tv_place);
        tv_price          = (TextView)      findViewById(R.id.tv_price);
        tv_title          = (TextView)      findViewById(R.id.tv_title);
        // The screen title comes from the "name" extra, while the "id" extra scopes both requests.
        tv_title.setText(getIntent().getStringExtra("name"));
        ll_kind.setOnClickListener(this);
        ll_place.setOnClickListener(this);
        ll_price.setOnClickListener(this);

        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);

        lv_data.setAdapter(adpter);
        lv_data.setDivider(null);
        // The row position indexes data directly, which works because every page is added to both
        // data and the adapter in the same order.
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PolicPublicNewActivity.this,PolicPublicActivity.class);
                intent.putExtra("id",""+data.get(i).getId());
                startActivity(intent);
            }
        });
        // Posting the auto-refresh lets it run after initViews has returned, so getSpinnerKindItem
        // has already sent its request and set or cleared isfirst before onRefreshBegin fires.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);
        initEvent();
        getSpinnerKindItem();
    }

    /**
     * 上拉、下拉刷新数据监听
     */
    private void initEvent() {
        KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Keeps the header's loading state on screen for at least 1000 ms even when the response
        // is faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down only starts when lv_data is scrolled to its top, so normal scrolling
                // of the list is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_data, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
				// The first auto-refresh is skipped because the filter request in
				// getSpinnerKindItem starts the first list load itself once the filter list
				// arrives. If that request fails or returns no items, it clears isfirst and closes
				// the refresh, and the list loads on the next refresh.
				if(!isfirst){
					getLoadData(true);
				}else{
					isfirst = false;
				}
            }
        });

        // load more container
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more leaves currentPage as it is, so this request fetches the page after
                // the last one appended.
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

    /**
     * True until the first onRefreshBegin consumes it, or until the filter request fails. This
     * makes exactly one of the auto-refresh and the filter response start the first list load.
     */
    private boolean isfirst = true;

    @Override
    public void onClick(View view) {
        // bt_back closes the screen. ll_place opens the dropdown only once selectplace has been
        // filled by a successful filter response.
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_place:
                if (selectplace.size() > 0){
                    ShowPickDialogkindtwo();
                }
                break;

        }
    }

    /**
     * isRefresh true reloads from page one and empties the list; false appends the next page. Both
     * end by completing the refresh and updating the load-more footer.
     */
    private void getLoadData(final boolean isRefresh){
        if (NetUtils.isConnected(this)) {

            // Clearing data and the adapter together keeps row positions aligned with data. The
            // list is disabled while empty and only re-enabled in onResponse.
            if (isRefresh) {
                currentPage = 1;
                data.clear();
                adpter.clearall();
                adpter.notifyDataSetChanged();
                lv_data.setEnabled(false);
            }

            LogsUtil.e("zcy","第一类"+kind+"第二类"+placeid);
            // The fields are the login token, page size 10, currentPage as a string, the intent's
            // id and the selected placeid.
            String content = FormartPost.formartData(new PolicPublicList(application.getloginToken(),10,String.valueOf(currentPage), getIntent().getStringExtra("id"), placeid));
            // the request body carries the login token, so it is not logged
            LogsUtil.e("zcy","首页——政务公开列表请求");
            OkHttpUtils.postString()
                    .url(Constant.GETCORNEWSZWLIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy","首页——政务公开列表"+e.getMessage());
                            mPtrFrameLayout.refreshComplete();
                            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            lv_data.setEnabled(true);
                            mPtrFrameLayout.refreshComplete();
                            LogsUtil.e("zcy","首页——政务公开列表"+response);
                            Gson gson = new Gson();
                            // The type token keeps the generic list type, so each detail element
                            // is parsed as a PolicPublicResult rather than a map.
                            BaseEntity<List<PolicPublicResult>> entity = gson.fromJson(response, new TypeToken<BaseEntity<List<PolicPublicResult>>>() {}.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(PolicPublicNewActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            if ("00".equals(entity.getRespCode())) {
                                if (entity.getDetail() != null) {
                                    // Example with a total of 3: pages 1, 2 and 3 are appended and
                                    // currentPage reaches 4. The next load-more sends page 4,
                                    // fails the check below, discards whatever arrived and
                                    // finishes with false as the second argument so paging stops.
                                    totalPage = entity.getTotalCount();
                                    if (currentPage <= totalPage){
                                        tv_nodata.setVisibility(View.GONE);
                                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                                        data.addAll(entity.getDetail());
                                        currentPage++;
                                        adpter.addAll(entity.getDetail());
                                        loadMoreListViewContainer.loadMoreFinish(false, true);
                                    }else{
                                        loadMoreListViewContainer.loadMoreFinish(false, false);
                                        // On a refresh with a total of 0, currentPage 1 exceeds 0,
                                        // so the no-data text replaces the list area.
                                        if (totalPage ==0){
                                            tv_nodata.setVisibility(View.VISIBLE);
                                            mPtrFrameLayout.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // A null detail keeps the previous totalPage, so the empty
                                    // view only appears if no count has been stored yet.
                                    if (totalPage ==0){
                                        tv_nodata.setVisibility(View.VISIBLE);
                                        mPtrFrameLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else if ("-1".equals(entity.getRespCode())){
                                ToastUtil.showDialogs(PolicPublicNewActivity.this, entity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(PolicPublicNewActivity.this, entity.getRespMsg());
                            }
                        }
                    });

        } else {
            // Offline, the refresh header is released and the footer shows the retry message, so
            // the user can try the same page again.
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
        }
    }

    List<String> name_list = new ArrayList<>();

    /**
     * 获取政务公开第一次筛选
     */
    private void getSpinnerKindItem() {

        if (NetUtils.isConnected(this)) {
            // Asks for the dropdown options for the intent's id, using the same token and JSON
            // content type as the list request.
            String content = FormartPost.formartData(new PolicPublicNewKind(application.getloginToken(),getIntent().getStringExtra("id")));
            // the request body carries the login token, so it is not logged
            LogsUtil.e("zcy","首页——政务公开one筛选");
            OkHttpUtils.postString()
                    .url(Constant.GETCORNEWSZWTYPELIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy","首页——政务公开one筛选"+e.getMessage());
                            // Clearing isfirst lets the next pull-down load the list itself, since
                            // this request will not do it.
                            isfirst = false;
                            mPtrFrameLayout.refreshComplete();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——政务公开one筛选"+response);
                            Gson gson = new Gson();
                            BaseEntity<List<PolicPublicItem>> entity = gson.fromJson(response, new TypeToken<BaseEntity<List<PolicPublicItem>>>() {}.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(PolicPublicNewActivity.this, R.string.default_toast_server_back_error);
                                isfirst = false;
                                mPtrFrameLayout.refreshComplete();
                                return;
                            }
                            // Only a "00" code with a non-empty detail list counts as success; an
                            // empty list is handled like an error.
                            if ("00".equals(entity.getRespCode()) && entity.getDetail() != null && entity.getDetail().size() > 0) {
                                // The synthetic "全部" entry goes first, so dropdown position 0
                                // selects placeid "" and positions from 1 on map to the server
                                // items in order.
                                kinddata = entity.getDetail();
                                itemkind = new PolicPublicItem();
                                itemkind.setTitle("全部");
                                itemkind.setId("");
                                selectplace.add(itemkind);
                                selectplace.addAll(entity.getDetail());
                                // This is the first list load, made with placeid still "", the
                                // value the "全部" entry carries.
                                getLoadData(true);
                                LogsUtil.e("zcy","首页——政务公开one筛选大小"+spinnerEntityKind.size());
                            } else {
                                ToastUtil.defaultToast(PolicPublicNewActivity.this, entity.getRespMsg());
                                isfirst = false;
                                mPtrFrameLayout.refreshComplete();
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
            // Offline, the request is never sent. When the scheduled auto-refresh fires 100 ms
            // later, it finds isfirst false and calls getLoadData(true), which hits its own
            // offline branch and releases the header.
            isfirst = false;
        }
    }


    /**
     * The adapter is given selectplace itself, so the isselect flags set below are what it sees
     * the next time the dropdown opens.
     */
    private void ShowPickDialogkindtwo() {
        SpinnerPopupWindow listMenuWindow = new SpinnerPopupWindow(this);
        listMenuWindow.setAdapter(new SpinnerAdapter(this, selectplace));
        listMenuWindow.setItemListener(new SpinnerPopupWindow.IOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                tv_place.setText(""+selectplace.get(position).getTitle());
                place = ""+selectplace.get(position).getTitle();
                // The entry's id is what the list request filters by; the title is only shown and
                // stored in place.
                placeid = selectplace.get(position).getId();
                // Only the tapped entry stays marked as selected. For example, tapping position 2
                // of 4 sets it true and clears positions 0, 1 and 3.
                selectplace.get(position).setIsselect(true);
                if(selectplace.size()>1){
                    for (int i = 0;i<selectplace.size();i++){
                        if(i != position){
                            selectplace.get(i).setIsselect(false);
                        }
                    }
                }
                // getLoadData(true) below also resets the page and clears both lists, so this
                // block only repeats that reset.
                if(data.size()>0){
                    data.clear();
                    adpter.clearall();
                    currentPage = 1;
                }
                getLoadData(true);
            }
        });
        // The dropdown is anchored under the ll_rendkindpop view, not under the ll_place view that
        // was tapped.
        listMenuWindow.showAsDropDown(findViewById(R.id.ll_rendkindpop));
        listMenuWindow.isShowing();
    }
}
