/*
 * Shows a list of RendEntity rows inside a header view pager, paging through a POST endpoint with
 * the login token and the page number. Rows are kept in two places: adpter for display and data
 * for click lookup. Both are appended together on each successful page, so tapping position n
 * opens RendDetailActivity with the n-th id in data. Only the footer pull loads more, the header
 * pull does nothing, and the first page is requested when the view is created.
 */
package com.jaldevex.shoearttown.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.RendDetailActivity;
import com.jaldevex.shoearttown.adapter.RendAdpter;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.base.HeaderViewPagerFragment;
import com.jaldevex.shoearttown.bean.RendEntity;
import com.jaldevex.shoearttown.postBean.RendListEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 租房: the rental list of the old home page (RENDLISTNEW, no filters), ten rows a page.
 */
public class RentingFragment extends HeaderViewPagerFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView refreshView;
    private ListView lv_data;
    private RendAdpter adpter;
    /**
     * Mirrors the adapter's rows in the same order. onItemClick reads ids from here, so any change
     * to one list must be made to the other as well.
     */
    private List<RendEntity> data;
    private SATownApplication application;
    /**
     * Taken from the response's totalCount and compared with currentPage before each footer load;
     * it stays 0 until a page arrives with rows.
     */
    private int totalPage = 0;
    /**
     * The 1-based page to request next, advanced only after a non-empty page has been appended.
     */
    private int currentPage = 1;

    /**
     * A factory that takes no arguments; the fragment reads no extras.
     */
    public static RentingFragment newInstance() {
        return new RentingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.h_fragment_renting, container, false);
        application = SATownApplication.getInstance();
        adpter = new RendAdpter(getContext());
        data = new ArrayList<>();
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);
        lv_data = (ListView) rootView.findViewById(R.id.lv_data);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.canclePullD(true);
        lv_data.setAdapter(adpter);
        lv_data.setDivider(null);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), RendDetailActivity.class);
                // The position indexes data directly, which works because data and the adapter
                // receive the same rows in the same order. "" + id turns the id into a String
                // extra.
                intent.putExtra("id", "" + data.get(position).getId());
                startActivity(intent);
            }
        });
        getLoadData();
        return rootView;
    }

    /**
     * Supplies lv_data as the scrollable view that this base class asks for.
     */
    @Override
    public View getScrollableView() {
        return lv_data;
    }

    /**
     * Left empty, so a header pull starts no reload.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    /**
     * Loads the next page while currentPage <= totalPage. Example: after one page with totalCount
     * 2, currentPage is 2 and another load runs; after the second page, 3 > 2 and a toast appears
     * instead. If the first load never succeeded, totalPage is still 0, so the toast also appears.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (currentPage <= totalPage) {
            getLoadData();
        } else {
            refreshView.onFooterRefreshComplete();
            ToastUtil.defaultToast(getContext(), "已经没有数据了");
        }
    }

    private void getLoadData() {
        if (NetUtils.isConnected(getContext())) {
            // Passes the page number as text, a page size of 10 and the login token; the other
            // five string arguments are sent empty.
            String json = FormartPost.formartData(new RendListEntity("", "", "", String.valueOf(currentPage), 10, application.getloginToken(), "", ""));
            OkHttpUtils.postString().url(Constant.RENDLISTNEW)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "首页——租房列表" + e.getMessage());
                            // Closes the footer, and currentPage stays the same, so the next
                            // footer pull asks for the same page again.
                            refreshView.onFooterRefreshComplete();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Closes the footer before parsing, so it is closed for every reply,
                            // including error codes.
                            refreshView.onFooterRefreshComplete();
                            LogsUtil.e("zcy", "首页——租房列表" + response);
                            BaseEntity<List<RendEntity>> base = new Gson().fromJson(response, new TypeToken<BaseEntity<List<RendEntity>>>() {
                            }.getType());
                            if (base == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else if ("00".equals(base.getRespCode())) {
                                // A null or empty detail leaves totalPage, currentPage and both
                                // lists unchanged.
                                if (base.getDetail() != null && base.getDetail().size() > 0) {
                                    totalPage = base.getTotalCount();
                                    data.addAll(base.getDetail());
                                    adpter.addAll(base.getDetail());
                                    currentPage++;
                                }
                            } else if ("-1".equals(base.getRespCode())) {
                                ToastUtil.showDialogs(getContext(), base.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(getContext(), base.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
}
