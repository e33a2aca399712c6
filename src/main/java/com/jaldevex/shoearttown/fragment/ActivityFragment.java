/*
 * Shows a paged list of activities fetched from the server and lets the user sign up for one.
 * Creating the view builds the adapter, wires the pull-to-refresh footer and list clicks, and
 * requests page 1. Each non-empty successful page is appended to both the local data list and the
 * adapter, and advances currentPage. Pulling the footer requests the next page while currentPage
 * is within totalPage. Showing the fragment again, or resuming with the application's refresh flag
 * set to "true", clears both lists and reloads from page 1. Signing up goes through a confirmation
 * dialog, then a separate POST whose success marks the tapped row in the adapter.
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
import com.jaldevex.shoearttown.activity.ActivityDetail;
import com.jaldevex.shoearttown.adapter.ActivityAdpter;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.base.HeaderViewPagerFragment;
import com.jaldevex.shoearttown.bean.ActivityListResult;
import com.jaldevex.shoearttown.postBean.AcitivityBaoMing;
import com.jaldevex.shoearttown.postBean.ActivityLlistEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.PullToRefreshView;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * z活动
 */
public class ActivityFragment extends HeaderViewPagerFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    private PullToRefreshView refreshView;
    private ListView lv_data;
    private ActivityAdpter adpter;
    /**
     * Mirrors the rows held by the adapter so a clicked position can be mapped to its item id;
     * every append and clear touches both, keeping their indexes aligned.
     */
    private List<ActivityListResult> data;
    private SATownApplication application;
    private View rootView;
    /**
     * Holds the server's totalCount from the last non-empty "00" reply; onFooterRefresh compares
     * currentPage against it to decide whether another page is requested.
     */
    private int totalPage = 0;
    /**
     * 1-based number of the next page to request, not the last one loaded; it grows only after a
     * non-empty "00" reply and is reset to 1 on reload.
     */
    private int currentPage = 1;
    /**
     * True until the first list reply that is a non-empty "00" page or a "-1" code; while true, a
     * "-1" reply shows no dialog and onHiddenChanged skips its reload.
     */
    private boolean isfirst;

    public ActivityFragment() {
        // Required empty public constructor
    }

    public static ActivityFragment newInstance() {
        return new ActivityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData must run before initView, because initView binds adpter to the list and
        // registers its sign-up callback.
        rootView = inflater.inflate(R.layout.fragment_activity, container, false);
        initData();
        initView(rootView);
        return rootView;
    }

    private void initData() {
        adpter = new ActivityAdpter(getContext());
    }

    private void initView(View rootView) {
        isfirst = true;
        application = SATownApplication.getInstance();
        // Clears the application-wide flag at creation, so only a later change to "true" makes
        // onResume reload.
        application.setRefeshActivity("false");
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
                Intent intent = new Intent(getContext(), ActivityDetail.class);
                // Reads the id from data, not from the adapter, so this relies on data holding the
                // same rows in the same order as the adapter.
                intent.putExtra("id", "" + data.get(position).getId());
                startActivity(intent);
            }
        });

        // The adapter reports the activity id and row position of a tapped sign-up control; the
        // position is carried through the dialog into postBaoMing so the same row can be updated
        // on success.
        adpter.setOnClickBaoMing(new ActivityAdpter.onClickBaoMing() {

            @Override
            public void myTextViewClickBaoMing(String id,int positon) {
                showDialogBaoMing(id,positon);
            }
        });

        getLoadData();
    }

    private void showDialogBaoMing(final String id,final int positon) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());

        dialog.setTitleText("");
        dialog.setContentText("您确定要报名吗？");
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
                // Dismisses before sending, so the request runs after the dialog is gone; the
                // cancel path only dismisses and sends nothing.
                dialog.dismiss();
                postBaoMing(id,positon);
            }
        });
        dialog.show();
    }

    private void postBaoMing(String id, final int positon) {
        if (NetUtils.isConnected(getContext())) {
            // The body carries the activity id, the current user id, an empty string and the login
            // token, serialized by FormartPost.
            final String data = FormartPost.formartData(new AcitivityBaoMing(id, application.getUserId_2(), "", application.getloginToken()));
            OkHttpUtils
                    .postString()
                    .url(Constant.ACITIVITYBAOMING)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(data)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure is only logged; the user sees no message and the
                            // row state is unchanged.
                            LogsUtil.e("zcy", "活动-报名" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "活动-报名" + response);
                            Gson gson = new Gson();
                            BaseEntity entity = gson.fromJson(response,
                                    new TypeToken<BaseEntity<String>>() {
                                    }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                // "00" is success and updates row positon via setState; "-1" shows
                                // the server message in a dialog; any other code shows it as a
                                // toast.
                                if ("00".equals(entity.getRespCode())) {
                                    ToastUtil.defaultToast(getContext(), "报名成功");
                                    if (adpter != null) {
                                        adpter.setState(positon);
                                    }
                                }  else if ("-1".equals(entity.getRespCode())) {
                                    ToastUtil.showDialogs(getContext(), entity.getRespMsg());
                                } else {
                                    ToastUtil.defaultToast(getContext(), entity.getRespMsg());
                                }
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }


    @Override
    public View getScrollableView() {
        return lv_data;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Waits 1000 ms before deciding. Example: with totalPage 3 and pages 1 and 2 loaded,
        // currentPage is 3, so page 3 is requested; after it loads currentPage is 4, so the next
        // pull only ends the footer and shows the no-more-data toast.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPage <= totalPage) {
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

    private void getLoadData() {
        if (NetUtils.isConnected(getContext())) {
            // Asks for page currentPage, sent as a string, with a page size of 10.
            final String activitydata = FormartPost.formartData(new ActivityLlistEntity(String.valueOf(currentPage), 10, "", "", application.getloginToken(), ""));
            LogsUtil.e("zcy", "首页——活动列表请求" + currentPage);
            OkHttpUtils
                    .postString()
                    .url(Constant.ACTIVITY)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(activitydata)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // currentPage is unchanged on failure, so the next footer pull asks
                            // for the same page again.
                            refreshView.onFooterRefreshComplete();
                            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            lv_data.setEnabled(true);
                            // Ends the footer spinner for every reply before parsing, so it is
                            // ended even when the reply is then rejected.
                            refreshView.onFooterRefreshComplete();
                            LogsUtil.e("zcy", "首页——活动列表" + response);
                            Gson gson = new Gson();
                            BaseEntity entity = gson.fromJson(response,
                                    new TypeToken<BaseEntity<List<ActivityListResult>>>() {
                                    }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                // Only this branch advances currentPage. An empty "00" page
                                // leaves it untouched.
                                if ("00".equals(entity.getRespCode()) && ((List<ActivityListResult>) entity.getDetail()).size() > 0) {
                                    LogsUtil.e("zcy", "首页——活动列表size" + ((List<ActivityListResult>) entity.getDetail()).size());
                                    // totalPage is overwritten on each non-empty page, so the
                                    // latest server value decides onFooterRefresh.
                                    totalPage = entity.getTotalCount();
                                    data.addAll((List<ActivityListResult>) entity.getDetail());
                                    adpter.addAll((List<ActivityListResult>) entity.getDetail());
                                    currentPage++;
                                    isfirst=false;
                                }  else if ("-1".equals(entity.getRespCode())) {
                                    // The first "-1" reply is silent but still clears isfirst;
                                    // later ones show the server message in a dialog.
                                    if (!isfirst) {
                                        ToastUtil.showDialogs(getContext(), entity.getRespMsg());
                                    }
                                    isfirst=false;
                                }
                            }
                        }
                    });
        } else {
            refreshView.onFooterRefreshComplete();
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the fragment is visible and the shared flag is "true"; the flag is set
        // back to "false" so the reload happens once per request.
        if (!isHidden() && "true".equals(application.getRefeshActivity())) {
            // Both lists must be cleared together before page 1 is fetched, or item clicks would
            // resolve against stale rows.
            currentPage = 1;
            adpter.clearall();
            data.clear();
            getLoadData();
            application.setRefeshActivity("false");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Once isfirst is cleared, each time the fragment becomes visible again it discards the
        // loaded pages and reloads from page 1.
        if (hidden == false && !isfirst) {
            currentPage = 1;
            adpter.clearall();
            data.clear();
            getLoadData();
            LogsUtil.e("zcy","活动onHiddenChanged");
        }
    }
}
