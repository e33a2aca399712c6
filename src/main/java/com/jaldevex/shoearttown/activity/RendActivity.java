/*
 * Shows a paged list of rental entries from the server, filtered by a kind and a place picked from
 * two drop-down lists. initViews wires the views and posts an automatic pull-to-refresh, which
 * calls getLoadData(true); reaching the list end calls getLoadData(false) to append the next page.
 * Filter options come from getSpinnerKindItem with type "1" for kinds and "2" for places, each
 * list getting a leading "全部" entry with an empty key type. Picking an option stores its key type
 * in kind or place, resets paging and reloads, so kind, kindname, place, currentPage and data are
 * state shared by the pickers and the loader.
 */
package com.jaldevex.shoearttown.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.ListSpinnerAdapter;
import com.jaldevex.shoearttown.adapter.RendAdpter;
import com.jaldevex.shoearttown.adapter.SpinnerRendAdapter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.RendEntity;
import com.jaldevex.shoearttown.bean.RendSelectResult;
import com.jaldevex.shoearttown.postBean.RendListEntity;
import com.jaldevex.shoearttown.postBean.RendSelectEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.SpinnerRendPopupWindow;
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
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Fills the BaseActivity hooks getContentViewLayoutID, initViews and initEvents; loadData is empty
 * because the first load comes from the posted auto-refresh.
 */
public class RendActivity extends BaseActivity {

    private TextView tv_nodata;
    private SATownApplication application;
    private LinearLayout ll_kind,ll_place,ll_price,bt_back;
    private ListView lv_data;
    private TextView tv_kind,tv_place,tv_price;

    /**
     * Assigned only in getDialogKind.onCreate, so it is non-null only after that dialog has been
     * shown once.
     */
    private ListView mListViewkind;
    private ListSpinnerAdapter adapterkind;
    private RendSelectResult itemkind;
    /**
     * Kind options for the first picker, index 0 being the added "全部" entry; stays empty until a
     * type "1" request succeeds.
     */
    private List<RendSelectResult> spinnerEntityKind;

    private RendAdpter adpter;
    /**
     * Holds the same rows handed to adpter; item clicks read the id from here by position, so it
     * must stay in step with the adapter.
     */
    private List<RendEntity> data;
    /**
     * Place options for the second picker, index 0 being the added "全部" entry; stays empty until a
     * type "2" request succeeds.
     */
    private List<RendSelectResult> selectplace;
    private RendSelectResult itemplace;

    /**
     * kind and place hold the key types sent in the list request; kindname holds the chosen kind's
     * label and is only compared with "全部".
     */
    private String kind="",kindname="",place="",price="";
    /**
     * Set from the response's total count; getLoadData compares currentPage with it to decide
     * whether a page is appended.
     */
    private int totalPage = 0;// 总页数

    /**
     * Next page to request, starting at 1; it grows only after a page has been appended.
     */
    private int currentPage = 1;// 当前页码

    /**
     * Counts the list requests sent. Only the reply to the latest one is shown, so a late reply for
     * an earlier filter or page is dropped.
     */
    private int listRequest = 0;

    private LoadMoreListViewContainer loadMoreListViewContainer;

    private PtrFrameLayout mPtrFrameLayout;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_renting;
    }

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        adpter=new RendAdpter(this);
        spinnerEntityKind=new ArrayList<>();
        data=new ArrayList<>();
        selectplace=new ArrayList<>();

        bt_back= (LinearLayout) findViewById(R.id.bt_back);
        ll_kind= (LinearLayout) findViewById(R.id.ll_kind);
        ll_place= (LinearLayout) findViewById(R.id.ll_place);
        ll_price= (LinearLayout) findViewById(R.id.ll_price);
        lv_data = (ListView) findViewById(R.id.lv_data);
        tv_kind = (TextView) findViewById(R.id.tv_kind);
        tv_place= (TextView) findViewById(R.id.tv_place);
        tv_price= (TextView) findViewById(R.id.tv_price);
        ll_kind.setOnClickListener(this);
        ll_place.setOnClickListener(this);
        ll_price.setOnClickListener(this);

        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);


        lv_data.setAdapter(adpter);
        lv_data.setDivider(null);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RendActivity.this, RendDetailActivity.class);
                // The id is passed as a String extra built by concatenation with an empty string.
                intent.putExtra("id",""+data.get(position).getId());
                startActivity(intent);
            }
        });


        // Posted with a 100 ms delay, so it runs after initEvent below has installed the
        // PtrHandler and the refresh reaches onRefreshBegin and getLoadData(true).
        mPtrFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);

        initEvent();
        // Both filter lists are fetched up front so the pickers can open at once; if a fetch
        // fails, a click on that filter retries it (see onClick).
        getSpinnerKindItem("1");
        getSpinnerKindItem("2");
    }
    private void initEvent() {

        final KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        // The refresh header stays visible for at least 1000 ms even when the reply arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down starts a refresh only when lv_data is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_data, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

				getLoadData(true);
            }
        });

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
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
        switch (v.getId()){
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_kind:
                // The picker opens only once options have arrived; otherwise this click just
                // requests them again and another click is needed to open it.
                if(spinnerEntityKind.size()>0){
                    ShowPickDialogkindone();
                }else{
                    getSpinnerKindItem("1");
                }
                break;
            case R.id.ll_place:
                if(selectplace.size()>0){
                    ShowPickDialogkindtwo();
                }else{
                    getSpinnerKindItem("2");
                }
                break;

        }
    }

    /**
     * With isRefresh true this reloads from page 1 after clearing the list. Otherwise it requests
     * currentPage and appends. When offline it shows a toast and closes the refresh and load-more.
     */
    private void getLoadData(final boolean isRefresh) {
        // 网络加载数据
        if (NetUtils.isConnected(this)) {
            // Choosing the "全部" kind clears kind, so the request carries no kind filter.
            if("全部".equals(kindname)){
                kind="";
            }
            if("全部".equals(place)){
                place="";
            }

            // A refresh restarts at page 1 and empties both data and the adapter; the list stays
            // disabled until a reply to the latest request re-enables it, so no row can be clicked
            // while rows are being replaced.
            if (isRefresh) {
                currentPage = 1;
                data.clear();
                adpter.clearall();
                adpter.notifyDataSetChanged();
                lv_data.setEnabled(false);
            }

            LogsUtil.e("zcy","租房地址"+place+"类型"+kind);
            // Page size is fixed at 10; the page number is sent as a string together with the
            // login token.
            RendListEntity requestEntity=new RendListEntity("",kind,place,String.valueOf(currentPage), 10, application.getloginToken(),"","");
            String json = FormartPost.formartData(requestEntity);
            LogsUtil.e("zcy","首页——租房列表请求"+currentPage);
            // The number is taken before sending: if a filter change sends request 3 while request
            // 2 is pending, reply 2 finds listRequest equal to 3 and returns early.
            final int request = ++listRequest;
            OkHttpUtils.postString().url(Constant.RENDLISTNEW).mediaType(MediaType
                    .parse("application/json; charset=utf-8")).content(json)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogsUtil.e("zcy","首页——租房列表"+e.getMessage());
                    // A failure ends the refresh animation and puts the footer into a retry state;
                    // currentPage is left as it was, so a retry asks for the same page.
                    mPtrFrameLayout.refreshComplete();
                    loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
                }

                @Override
                public void onResponse(String response, int id) {
                    if (request != listRequest) {
                        return;
                    }
                    lv_data.setEnabled(true);
                    mPtrFrameLayout.refreshComplete();
                    LogsUtil.e("zcy","首页——租房列表"+response);
                    // Gson yields null for an empty body, which shows the generic server error
                    // toast instead of being read.
                    BaseEntity base=new Gson().fromJson(response,new TypeToken<BaseEntity<List<RendEntity>>>(){}.getType());
                    if(base==null){
                        ToastUtil.defaultToast(RendActivity.this, R.string.default_toast_server_back_error);
                    }else{
                        if("00".equals(base.getRespCode())){
                            if(base.getDetail() != null){
                                // totalPage is refreshed on every successful reply that has a
                                // detail list.
                                totalPage = base.getTotalCount();
                                tv_nodata.setVisibility(View.GONE);
                                mPtrFrameLayout.setVisibility(View.VISIBLE);
                                // With totalPage 3, pages 1, 2 and 3 are appended and currentPage
                                // ends at 4; the next load-more then fails this test, calls
                                // loadMoreFinish with false instead of true and appends nothing.
                                // With totalPage 0 even page 1 fails it and the empty view
                                // replaces the list.
                                if (currentPage <= totalPage) {
                                    // The page goes into both data and the adapter, in the same
                                    // order, so list positions map to data indices.
                                    data.addAll((Collection<? extends RendEntity>) base.getDetail());
                                    currentPage++;
                                    adpter.addAll((List<RendEntity>) base.getDetail());
                                    loadMoreListViewContainer.loadMoreFinish(false, true);
                                } else {
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                    if (totalPage == 0) {
                                        tv_nodata.setVisibility(View.VISIBLE);
                                        mPtrFrameLayout.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                // With no detail list, totalPage keeps its earlier value; only
                                // when that value is 0 does the empty view replace the list.
                                if (totalPage == 0) {
                                    tv_nodata.setVisibility(View.VISIBLE);
                                    mPtrFrameLayout.setVisibility(View.GONE);
                                }
                            }
                        }else if("-1".equals(base.getRespCode())){
                            // A "-1" code shows respMsg in a dialog; any other code except "00"
                            // shows it as a toast.
                            ToastUtil.showDialogs(RendActivity.this,base.getRespMsg());
                        }else{
                            ToastUtil.defaultToast(RendActivity.this, base.getRespMsg());
                        }

                    }

                }
            });
        } else {
            // 网络没连接上
            ToastUtil.defaultToast(RendActivity.this, R.string.ky_toast_net_failed_again);
            // When offline, the refresh and the footer are closed the same way as in onError, so
            // the user can pull again or tap to retry.
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
        }
    }

    /**
     * Fetches filter options: type "1" fills spinnerEntityKind and any other type fills
     * selectplace. Network errors are only logged, and nothing happens without a connection but a
     * toast.
     */
    private void getSpinnerKindItem(final String type){
        // 网络加载数据
        if (NetUtils.isConnected(this)) {

            RendSelectEntity entity=new RendSelectEntity(type, application.getloginToken());
            String json = FormartPost.formartData(entity);
            LogsUtil.e("zcy","首页——租房筛选"+type);
            OkHttpUtils.postString().url(Constant.RENDSELECT).mediaType(MediaType
                    .parse("application/json; charset=utf-8")).content(json)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogsUtil.e("zcy","首页——租房筛选"+e.getMessage());
                }
                @Override
                public void onResponse(String response, int id) {
                    lv_data.setEnabled(true);
                    LogsUtil.e("zcy","首页——租房筛选"+response);
                    BaseEntity base=new Gson().fromJson(response,new TypeToken<BaseEntity<List<RendSelectResult>>>(){}.getType());
                    if(base==null){
                        ToastUtil.defaultToast(RendActivity.this, R.string.default_toast_server_back_error);
                    }else{
                        // A missing or empty result list is treated like a failed code and shows
                        // respMsg.
                        if("00".equals(base.getRespCode()) && base.getDetail() != null && ((List<RendSelectResult>) base.getDetail()).size()>0){
                            // Each list is rebuilt rather than appended, so a repeated fetch
                            // leaves no duplicate entries; the added first entry has an empty key
                            // type and starts selected, so no filter is the default.
                            if("1".equals(type)){
                                spinnerEntityKind.clear();
                                itemkind=new RendSelectResult();
                                itemkind.setKeyValue("全部");
                                itemkind.setKeyType("");
                                spinnerEntityKind.add(itemkind);
                                spinnerEntityKind.addAll((Collection<? extends RendSelectResult>) base.getDetail());
                                spinnerEntityKind.get(0).setIsselect(true);
                            }else{
                                selectplace.clear();
                                itemplace=new RendSelectResult();
                                itemplace.setKeyValue("全部");
                                itemplace.setKeyType("");
                                selectplace.add(itemplace);
                                selectplace.addAll((Collection<? extends RendSelectResult>) base.getDetail());
                                selectplace.get(0).setIsselect(true);
                            }
                        }else{
                            ToastUtil.defaultToast(RendActivity.this, base.getRespMsg());
                        }

                    }

                }
            });
        } else {
            ToastUtil.defaultToast(RendActivity.this, R.string.ky_toast_net_failed_again);
        }
    }
    /**
     * Dialog-based picker for a given list: adapterkind must be built before dialog.show() because
     * getDialogKind.onCreate attaches it, and show() runs onCreate on first display, which sets
     * mListViewkind before the item listener is attached below.
     */
    private void clickSelectKind( final List<RendSelectResult> list, final TextView tv, final String kindclickKind){
        LogsUtil.e("zcy",""+list.size());
        adapterkind=new ListSpinnerAdapter(list,this);
        final getDialogKind dialog=new getDialogKind(this,list);
        dialog.show();
        if(list.size()>0){
            mListViewkind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    tv.setText(list.get(position).getKeyValue());
                    // kindclickKind "kind" updates kind and kindname; any other value updates
                    // place only.
                    if("kind".equals(kindclickKind)){
                        kind=""+list.get(position).getKeyType();
                        kindname=""+list.get(position).getKeyValue();
                    }else{
                        place=""+list.get(position).getKeyType();
                    }

                    dialog.dismiss();
                    //清空数据
                    if(data.size()>0){
                        data.clear();
                        adpter.clearall();
                        currentPage = 1;
                    }
                    getLoadData(true);
                }
            });
        }
    }
    /**
     * Title-less dialog with a transparent background listing the options; it reads adapterkind
     * and writes mListViewkind in the activity, so it only works after clickSelectKind has set
     * adapterkind.
     */
    class getDialogKind extends Dialog {
        public getDialogKind(Context context, List<RendSelectResult> list) {
            super(context);
            this.list=list;
        }

        private List<RendSelectResult> list;
        private TextView tv_Title;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            setContentView(R.layout.fragment_openvip_dialog);
            mListViewkind = (ListView) findViewById(R.id.mListView);
            mListViewkind.setAdapter(adapterkind);
        }

    }

    /**
     * Shows the kind options as a drop-down; a pick sets the label, kind and kindname, marks only
     * that entry selected so the adapter can show it, and reloads from page 1.
     */
    private void ShowPickDialogkindone() {
        final SpinnerRendPopupWindow popView = new SpinnerRendPopupWindow(this);

        popView.setAdapter(new SpinnerRendAdapter(this, spinnerEntityKind));
        popView.setItemListener(new SpinnerRendPopupWindow.IOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(spinnerEntityKind.size()>0){
                    tv_kind.setText(""+spinnerEntityKind.get(position).getKeyValue());
                    kind=""+spinnerEntityKind.get(position).getKeyType();
                    kindname=""+spinnerEntityKind.get(position).getKeyValue();
                    // After the loop exactly one entry is selected: picking position 2 of 4 sets
                    // entry 2 and clears 0, 1 and 3.
                    spinnerEntityKind.get(position).setIsselect(true);
                    if(spinnerEntityKind.size()>1){
                        for (int i=0;i<spinnerEntityKind.size();i++){
                            if(i!=position){
                                spinnerEntityKind.get(i).setIsselect(false);
                            }
                        }
                    }
                    //清空数据
                    if(data.size()>0){
                        data.clear();
                        adpter.clearall();
                        currentPage = 1;
                    }
                    getLoadData(true);
                }
            }
        });
        popView.showAsDropDown(findViewById(R.id.ll_rendkindpop));
        popView.isShowing();
    }

    /**
     * Same flow as ShowPickDialogkindone for places; a pick changes place and tv_place but leaves
     * kind and kindname as they are.
     */
    private void ShowPickDialogkindtwo() {
        final SpinnerRendPopupWindow popView = new SpinnerRendPopupWindow(this);

        popView.setAdapter(new SpinnerRendAdapter(this, selectplace));
        popView.setItemListener(new SpinnerRendPopupWindow.IOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(selectplace.size()>0){
                    tv_place.setText(""+selectplace.get(position).getKeyValue());
                    place=""+selectplace.get(position).getKeyType();
                    // The new choice is marked before the others are cleared, so the picked entry
                    // is the only one left selected.
                    selectplace.get(position).setIsselect(true);
                    if(selectplace.size()>1){
                        for (int i=0;i<selectplace.size();i++){
                            if(i!=position){
                                selectplace.get(i).setIsselect(false);
                            }
                        }
                    }
                    //清空数据
                    if(data.size()>0){
                        data.clear();
                        adpter.clearall();
                        currentPage = 1;
                    }
                    getLoadData(true);
                }
            }
        });
        // Both pickers drop down from the same anchor view, ll_rendkindpop.
        popView.showAsDropDown(findViewById(R.id.ll_rendkindpop));
        popView.isShowing();
    }

}
