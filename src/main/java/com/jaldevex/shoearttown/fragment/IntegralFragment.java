/*
 * Shows a points-exchange catalogue: a horizontal strip of categories on top and a paged list of
 * goods below, each fetched by a JSON POST through OkHttpUtils. onCreateView builds the views and
 * calls getKind, whose reply fills the strip with a "全部" entry first and starts page 1 through
 * getLoadData. Tapping a category resets the page and the list and loads again, and pulling up the
 * footer loads the next page while currentPage does not exceed totalPage. The fields key,
 * currentPage and totalPage are shared by these calls, and data must stay in step with the list
 * adapter because item clicks index into it. Exchanging a good goes through a confirm dialog and
 * then postDuiHuan, which on success lowers the credit shown in tv_recode.
 */
package com.jaldevex.shoearttown.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.DuiHuanRecodeActivity;
import com.jaldevex.shoearttown.activity.GoodDetailActivity;
import com.jaldevex.shoearttown.adapter.GalleryAdapterTitle;
import com.jaldevex.shoearttown.adapter.IntegralAdpter;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.GoodsDetail;
import com.jaldevex.shoearttown.bean.IntegralDataResult;
import com.jaldevex.shoearttown.bean.IntegralResult;
import com.jaldevex.shoearttown.postBean.DuiHuanGood;
import com.jaldevex.shoearttown.postBean.IntegralEntity;
import com.jaldevex.shoearttown.postBean.RendSelectEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.PullToRefreshView;
import com.jaldevex.shoearttown.view.SelectPicPopupWindow;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Listens to its own pull-to-refresh view for footer and header pulls and to the record button for
 * clicks; all three listeners are wired in initView.
 */
public class IntegralFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView recycle;
    //标题list
    private List<IntegralResult> kinddata;
    /**
     * Holds the same entries as kinddata after each category reply; galleryAdapterTitle.addAll
     * receives it, and the first selected key and name are read from it.
     */
    private List<IntegralResult> kinddataadpter;
    //数据list
    private List<IntegralDataResult> data;
    //当前页，和总页数,默认是第一页为啥是第一页是因为刚进入的时候应该肯定要加载第一页的
    private int totalPage = 0;
    /**
     * currentPage is the next page to request, not the last one loaded: it only grows after a
     * non-empty reply, so a failed or empty reply leaves the same page to be asked for again.
     */
    private int currentPage = 1;

    private GalleryAdapterTitle galleryAdapterTitle;
    private PullToRefreshView refreshView;

    private ListView lv_data;
    private IntegralAdpter adapter;
    private OnFragmentInteractionListener mListener;
    private SelectPicPopupWindow windowduihuan;
    private SATownApplication application;
    private TextView tv_recode;
    private Button bt_recode;
    //设置刷新的时候不刷新标题吧
    private boolean isFirst = true;
    /**
     * One shared entry, reused for "全部" on every category reply; its empty id becomes key, so the
     * first list request after each category reply carries an empty category.
     */
    IntegralResult item = new IntegralResult();
    /**
     * key and name hold the selected category; getLoadData sends key and checks each reply against
     * it.
     */
    private String key;
    private  String name;

    public IntegralFragment() {

    }

    /**
     * Stores both strings in the argument bundle so they survive re-creation; onCreate reads them
     * back.
     */
    public static IntegralFragment newInstance(String param1, String param2) {
        IntegralFragment fragment = new IntegralFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments, mParam1 and mParam2 stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_integral, container, false);
        // The lists are created before initView because the title adapter is built around kinddata
        // and the click handlers read data.
        application = SATownApplication.getInstance();
        kinddata = new ArrayList<>();
        data = new ArrayList<>();
        initView(view);
        //获取商品类别
        getKind();

        return view;
    }

    /**
     * Wires the category strip, the goods list and the record button, and hooks the adapters'
     * callbacks to the loading and exchange methods below.
     */
    private void initView(View rootview) {
        kinddataadpter = new ArrayList<>();
        adapter = new IntegralAdpter(getContext());
        galleryAdapterTitle = new GalleryAdapterTitle(getContext(), kinddata);
        recycle = (RecyclerView) rootview.findViewById(R.id.recycle);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(manager);
        recycle.setAdapter(galleryAdapterTitle);
        refreshView = rootview.findViewById(R.id.pull_to_refresh);
        lv_data = rootview.findViewById(R.id.lv_data);
        tv_recode = rootview.findViewById(R.id.tv_recode);
        bt_recode = rootview.findViewById(R.id.bt_recode);
        bt_recode.setOnClickListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.canclePullD(true);
        lv_data.setAdapter(adapter);
        galleryAdapterTitle.setOnItemClickLitener(new GalleryAdapterTitle.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Resets to page 1 and empties the adapter and data together, so list positions
                // keep matching data indexes for the item click handler.
                currentPage = 1;
                adapter.clearall();
                data.clear();
                key = kinddata.get(position).getId();
                name = kinddata.get(position).getName();
                getLoadData();
                // Selection is marked after the request is sent; the loop clears every other entry
                // so only one title stays marked, e.g. tapping position 2 of 5 leaves only index 2
                // selected.
                kinddata.get(position).setIsselect(true);
                if (kinddata.size() > 1) {
                    for (int i = 0; i < kinddata.size(); i++) {
                        if (i != position) {
                            kinddata.get(i).setIsselect(false);
                        }
                    }
                }
                galleryAdapterTitle.notifyDataSetChanged();

            }
        });
        //底部标题滑动监听
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the visible range is only read and logged; no loading
                // depends on it.
                if (kinddata.size() > 0 && newState == recyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                } else if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        LogsUtil.e("zcy", "滑动字条目的个数" + kinddata.size() + "lastPosition" + lastPosition);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Shows the stored credit string as it is; postDuiHuan rewrites both the stored value and
        // this text after a successful exchange.
        tv_recode.setText(application.getCreditId());

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                // i indexes data directly, which holds because in this file data and the adapter
                // are appended and cleared together.
                intent.putExtra("id", data.get(i).getId());
                startActivity(intent);
            }
        });

        adapter.setOnClickDuiHuan(new IntegralAdpter.onClickDuiHuan() {
            @Override
            public void myTextViewClickDuiHuan(final String id, final String name, final String code) {
                // The adapter reports id, name and code; they are reordered here to match the
                // name, id, code order of showDialogduihuan.
                showDialogduihuan(name, id, code);
            }
        });
    }

    /**
     * Loads the category list and, on a usable reply, rebuilds the strip and starts a fresh page-1
     * load; it runs from onCreateView and from onHiddenChanged.
     */
    private void getKind() {
        //比较屌的一个判断网络的方法哦
        if (NetUtils.isConnected(getContext())) {
            // Only the login token is sent; without a connection no request is made and a toast is
            // shown instead.
            String params = FormartPost.formartData(new RendSelectEntity(application.getloginToken()));
            LogsUtil.e("zcy", "积分——类别" + params);
            OkHttpUtils.postString()
                    .url(Constant.RECODEKIND)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "积分——类别" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "积分——类别" + response);
                            BaseEntity<List<IntegralResult>> listBaseEntity = new Gson().<BaseEntity<List<IntegralResult>>>fromJson(response,
                                    new TypeToken<BaseEntity<List<IntegralResult>>>() {
                                    }.getType());
                            // A null parse result, as Gson gives for an empty body, shows the
                            // server-error toast.
                            if (listBaseEntity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                                return;
                            }
                            // Only a "00" code with at least one category rebuilds anything; an
                            // empty list leaves the old strip and goods as they were, and codes
                            // other than "00" and "-1" show nothing.
                            if ("00".equals(listBaseEntity.getRespCode())&&listBaseEntity.getDetail().size() > 0) {
                                kinddataadpter.clear();
                                kinddata.clear();
                                // The "全部" entry is put first and marked selected, so after every
                                // reload it is the chosen title and key becomes its empty id.
                                item.setName("全部");
                                item.setIsselect(true);
                                item.setPictureUrl("http://203.0.113.10:8080/fmtownapk/all.png");
                                item.setId("");
                                kinddata.add(item);
                                kinddata.addAll(listBaseEntity.getDetail());


                                kinddataadpter.add(item);
                                kinddataadpter.addAll(listBaseEntity.getDetail());
                                galleryAdapterTitle.clearall();
                                // The page counter and the goods lists are reset before
                                // getLoadData so the new category starts from page 1 on an empty
                                // list.
                                currentPage = 1;
                                adapter.clearall();
                                data.clear();
                                galleryAdapterTitle.addAll(kinddataadpter);
                                key = kinddataadpter.get(0).getId();
                                name = kinddataadpter.get(0).getName();
                                getLoadData();
                            } else if ("-1".equals(listBaseEntity.getRespCode())) {
                                ToastUtil.showDialogs(getContext(), listBaseEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }


    }

    /**
     * Asks for confirmation, naming the good; only the confirm button calls postDuiHuan, after
     * dismissing the dialog, while cancel just closes it.
     */
    private void showDialogduihuan(String name, final String id, final String code) {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
        dialog.setTitleText("");
        dialog.setContentText("您确定要兑换" + name + "？");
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
                //兑换
                postDuiHuan(name, id, code);

            }
        });
        dialog.show();

    }

    /**
     * Sends the good id with the user id and login token; a "00" reply toasts success and lowers
     * the credit, any other code toasts the server message.
     */
    private void postDuiHuan(final String name, String id, final String code) {
        //比较屌的一个判断网络的方法哦
        if (NetUtils.isConnected(getContext())) {
            String params = FormartPost.formartData(new DuiHuanGood(id,  application.getUserId_2(), application.getloginToken()));
            OkHttpUtils.postString()
                    .url(Constant.DUIHUANGOODS)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "兑换" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "兑换" + response);
                            BaseEntity<GoodsDetail> listBaseEntity = new Gson().<BaseEntity<GoodsDetail>>fromJson(response,
                                    new TypeToken<BaseEntity<GoodsDetail>>() {
                                    }.getType());
                            if (listBaseEntity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                                return;
                            }
                            if ("00".equals(listBaseEntity.getRespCode())) {
                                ToastUtil.defaultToast(getContext(), "兑换成功，请前去交换");
                                // The credit update is skipped when RegExUtil.isNull reports the
                                // stored credit as null; Integer.parseInt throws
                                // NumberFormatException if either string is not a plain integer.
                                if(!RegExUtil.isNull(application.getCreditId())){
                                    // code is taken off the stored credit, e.g. credit "500" and
                                    // code "120" give 380, which is stored back as "380" and
                                    // shown.
                                    int balance = Integer.parseInt(application.getCreditId())-Integer.parseInt(code);
                                    application.setCreditId(String.valueOf(balance));
                                    tv_recode.setText(application.getCreditId());
                                }
                            } else {
                                ToastUtil.defaultToast(getContext(), listBaseEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }

    }

    /**
     * Requests page currentPage of category key, passing 10 beside the page, and on a non-empty
     * "00" reply appends the items to data and the adapter, sets totalPage and advances
     * currentPage.
     */
    private void getLoadData() {

        //比较屌的一个判断网络的方法哦
        if (NetUtils.isConnected(getContext())) {
            LogsUtil.e("zcy", "请求"+name+key);
            String params = FormartPost.formartData(new IntegralEntity("",key, String.valueOf(currentPage), 10, application.getloginToken()));
            // Key and page are captured at send time so the reply can tell whether they changed
            // since; e.g. a reply for page 2 of one category, arriving after a tap on another
            // reset currentPage to 1, is ignored.
            final String requestKey = key;
            final int requestPage = currentPage;
            OkHttpUtils.postString()
                    .url(Constant.RECODELIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Errors end the footer spinner and show the network toast without
                            // comparing key or page, unlike onResponse.
                            refreshView.onFooterRefreshComplete();
                            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            // A reply for a page or category that was left while it was on its
                            // way is dropped, so it cannot fill the list of the one shown now.
                            if (requestPage != currentPage || !TextUtils.equals(requestKey, key)) {
                                return;
                            }
                            // The list is re-enabled as soon as a current reply arrives, before
                            // the reply is checked.
                            lv_data.setEnabled(true);
                            refreshView.onFooterRefreshComplete();
                            LogsUtil.e("zcy", "首页——积分列表" + response);
                            BaseEntity<List<IntegralDataResult>> listBaseEntity = new Gson().<BaseEntity<List<IntegralDataResult>>>fromJson(response,
                                    new TypeToken<BaseEntity<List<IntegralDataResult>>>() {
                                    }.getType());
                            if (listBaseEntity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                                return;
                            }

                            // An empty or non-"00" reply adds nothing and keeps currentPage, so
                            // the next footer pull asks for the same page.
                            if ("00".equals(listBaseEntity.getRespCode())&&listBaseEntity.getDetail().size() > 0) {
                                LogsUtil.e("zcy", "首页——积分列表size" + listBaseEntity.getDetail().size());
                                // totalPage takes getTotalCount and is compared with currentPage
                                // in onFooterRefresh; e.g. with 3 and pages 1 to 3 loaded,
                                // currentPage becomes 4 and the next pull reports no more data.
                                totalPage = listBaseEntity.getTotalCount();
                                data.addAll(listBaseEntity.getDetail());
                                adapter.addAll(listBaseEntity.getDetail());
                                currentPage++;


                            }
                        }
                    });

        } else {
            // The spinner is ended here too, since no callback will run for a request that is
            // never sent.
            refreshView.onFooterRefreshComplete();
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);

        }

    }

    /**
     * Forwards the uri only while a listener is set; onDetach clears mListener, so nothing is
     * forwarded after detachment.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onClick(View view) {

        // Only the record button is registered with this listener; it opens the exchange record
        // screen.
        switch (view.getId()) {
            case R.id.bt_recode:
                Intent intent = new Intent(getContext(), DuiHuanRecodeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Waits one second before deciding: while currentPage is at most totalPage another page is
        // requested, otherwise the spinner is ended and a no-more-data toast is shown.
        refreshView.postDelayed(new Runnable() {

            public void run() {
                //这里写上啦加载更多要请求的网络，把更多增加
                if ((currentPage) <= totalPage) {
                    getLoadData();
                } else {
                    LogsUtil.e("zcy", "已经没有数据了" + currentPage + "     " + totalPage);
                    refreshView.onFooterRefreshComplete();
                    ToastUtil.defaultToast(getContext(), "已经没有数据了");
                }
                LogsUtil.e("zcy", "页码" + currentPage + "     " + totalPage);
            }
        }, 1000);
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloading on show needs isFirst to be false, and it goes through getKind, which returns
        // to the "全部" category and page 1.
        if (!hidden && !isFirst) {
            //刷新的时候调用
            getKind();
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
