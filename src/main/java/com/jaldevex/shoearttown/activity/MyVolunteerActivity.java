/*
 * Shows the user's volunteer screen in one of three states, chosen from the volunteer flag held by
 * the shared SATownApplication: a paged list of volunteer records, a read-only pending
 * application, or an editable application form. At start, getMessage posts the login token and
 * writes the returned volunteer flag and hobby back into that application object, which postData
 * also updates after a successful application. Records arrive page by page through getLoadData,
 * driven by pull-to-load-more in onFooterRefresh, with currentPage and totalPage shared between
 * them. Sex is picked from a small dialog, which stores its list view in the activity field
 * mListView when it is created.
 */
package com.jaldevex.shoearttown.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.ListAdapter;
import com.jaldevex.shoearttown.adapter.MyVolunteerAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.ActivityListResult;
import com.jaldevex.shoearttown.bean.InfoEntity;
import com.jaldevex.shoearttown.bean.UserMessage;
import com.jaldevex.shoearttown.postBean.ActivityVolunteer;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.postBean.VolunteerEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.DialogUtil;
import com.jaldevex.shoearttown.view.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 我的志愿者
 */

public class MyVolunteerActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private LinearLayout ll_novolunteer, ll_volunteer;// 没志愿者、志愿者
    private LinearLayout bt_back;// 返回
    private TextView tv_title, tv_nikename;// 标题
    private ListView lv_data;
    private PullToRefreshView refreshView;
    private MyVolunteerAdpter adpter;
    private SATownApplication application;
    private ImageView imageView, circle;// 二维码
    /**
     * Size of the QR bitmap in pixels; zxing allocates a width * height pixel buffer, so 600 x 600
     * gives 360000 ints.
     */
    private int width = 600, height = 600;
    private Bitmap bitmap;
    /**
     * Keeps every record page appended so far, in the same order as the adapter's contents.
     */
    private List<ActivityListResult> data;
    /**
     * Set from the server's total count on each successful page; it is 0 until then, so a footer
     * pull before the first response finds currentPage 1 > 0 and shows the no-more-data toast.
     */
    private int totalPage = 0;
    /**
     * Next page to request, starting at 1; it advances only after a page that holds at least one
     * record.
     */
    private int currentPage = 1;// 页数
    private Button bt_zhiyuan;// 志愿者申请
    private List<InfoEntity> listEntity;
    private ListAdapter adaptersex;
    /**
     * Assigned inside getDialogSEX.onCreate, so it stays null until the sex dialog has been shown
     * once.
     */
    private ListView mListView;
    private TextView ed_sex, ed_sexname, ed_idcard;// 性别
    /**
     * The two picker entries 男 and 女, built in loadData.
     */
    InfoEntity maleInfo, femaleInfo;
    private EditText et_happy;// 爱好
    private RelativeLayout rl_shenhe;//审核中。。
    private TextView tv_nodata;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_volunteer;
    }

    @Override
    protected void initViews() {
        // The application object must be fetched before getMessage, because that request reads the
        // login token from it.
        application = SATownApplication.getInstance();
        // The request is asynchronous, so the volunteer flag checks below read whatever value the
        // application already holds; the response only updates the stored flag and hobby.
        getMessage();
        adpter = new MyVolunteerAdpter(this);
        ll_novolunteer = (LinearLayout) findViewById(R.id.ll_novolunteer);
        ll_volunteer = (LinearLayout) findViewById(R.id.ll_volunteer);
        ed_sex = (TextView) findViewById(R.id.ed_sex);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        bt_zhiyuan = (Button) findViewById(R.id.bt_zhiyuan);
        et_happy = (EditText) findViewById(R.id.et_happy);
        ed_sexname = (TextView) findViewById(R.id.ed_sexname);
        ed_idcard = (TextView) findViewById(R.id.ed_idcard);
        circle = (ImageView) findViewById(R.id.circle);
        rl_shenhe = (RelativeLayout) findViewById(R.id.rl_shenhe);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        if (!RegExUtil.isNull(application.getPhotourl())) {
            Glide.with(MyVolunteerActivity.this).load(application.getPhotourl()).into(circle);
        }
        tv_nikename = (TextView) findViewById(R.id.tv_nikename);
        imageView = (ImageView) findViewById(R.id.imageView);
        data = new ArrayList<>();
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        lv_data = (ListView) findViewById(R.id.lv_data);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.canclePullD(true);
        lv_data.setAdapter(adpter);
        lv_data.setDivider(null);
        // The two leading spaces pad the name and ID number away from their labels.
        ed_sexname.setText("  " + application.getNickname());
        ed_idcard.setText("  " + application.getIdcard());
        if (!RegExUtil.isNull(application.getIdcard())) {
            // A result of 1 shows 男 and 2 shows 女; any other result leaves the field with its
            // layout text.
            if (RegExUtil.isSex(application.getIdcard()) == 1) {
                ed_sex.setText("男");
            } else if (RegExUtil.isSex(application.getIdcard()) == 2) {
                ed_sex.setText("女");
            }
        }
        LogsUtil.e("zcy", "志愿者标识" + application.getIsVolunteer());
        // "1" shows the record list and starts loading page currentPage; "0" and every other value
        // show the application form.
        if ("1".equals(application.getIsVolunteer())) {//志愿者申请成功
            getLoadData();
            tv_title.setText("志愿者记录");
            ll_novolunteer.setVisibility(View.GONE);
            ll_volunteer.setVisibility(View.VISIBLE);
            rl_shenhe.setVisibility(View.GONE);
            bt_zhiyuan.setVisibility(View.GONE);
        } else if ("0".equals(application.getIsVolunteer())) //志愿者申请审核中
        {
            tv_title.setText("志愿者申请");
            ll_novolunteer.setVisibility(View.VISIBLE);
            ll_volunteer.setVisibility(View.GONE);
            rl_shenhe.setVisibility(View.GONE);
            bt_zhiyuan.setText("审核中");
            // TYPE_NULL keeps the soft keyboard from editing the stored hobby; bt_zhiyuan gets no
            // click listener in this branch, so tapping it does nothing.
            et_happy.setInputType(InputType.TYPE_NULL);
            et_happy.setText(application.getHobby());
            bt_zhiyuan.setBackground(getResources().getDrawable(R.drawable.registerfaceregxshenhe));
        } else {
            // Any other flag value, null included, leaves the form editable and wires the sex
            // picker and submit button to onClick.
            tv_title.setText("志愿者申请");
            ed_sex.setOnClickListener(this);
            ll_novolunteer.setVisibility(View.VISIBLE);
            ll_volunteer.setVisibility(View.GONE);
            rl_shenhe.setVisibility(View.GONE);
            bt_zhiyuan.setOnClickListener(this);
        }
    }


    private void getMessage() {
        //判断网络是否可用
        if (NetUtils.isConnected(MyVolunteerActivity.this)) {
            IDEntity entity = new IDEntity(application.getloginToken());
            String data = FormartPost.formartData(entity);
            LogsUtil.e("zcy", "我的信息" + data);
            // 使用okhttp发起网络请求
            OkHttpUtils.postString().url(Constant.GETUSERBYTOKEN).mediaType(MediaType.parse("application/json; charset=utf-8")).content(data).build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int what) {
                    LogsUtil.e("zcy", "我的信息" + response);
                    //利用gson解析数据
                    BaseEntity baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity<UserMessage>>() {
                    }.getType());
                    if (baseEntity == null) {
                        ToastUtil.defaultToast(MyVolunteerActivity.this, R.string.default_toast_server_back_error);
                    } else {
                        // "00" marks success; "-1" shows the server message in a dialog, and any
                        // other code shows it as a toast.
                        if ("00".equals(baseEntity.getRespCode())) {
                            application.setIsVolunteer(((UserMessage) baseEntity.getDetail()).getVolunteer());
                            application.setHobby(((UserMessage) baseEntity.getDetail()).getHobby());
                        } else if ("-1".equals(baseEntity.getRespCode())) {//data数据请求失败
                            ToastUtil.showDialogs(MyVolunteerActivity.this, baseEntity.getRespMsg());
                        } else {//data数据请求失败
                            ToastUtil.defaultToast(MyVolunteerActivity.this, baseEntity.getRespMsg());
                        }
                    }
                }

                // Request errors are ignored here, so the stored flag and hobby keep their earlier
                // values.
                @Override
                public void onError(Call call, Exception e, int what) {
                }
            });
        } else {
            ToastUtil.defaultToast(MyVolunteerActivity.this, R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Builds the fixed list that clickSelectSEX shows; onClick passes listEntity to it, so
        // this must run before the sex field is tapped.
        maleInfo = new InfoEntity();
        femaleInfo = new InfoEntity();
        maleInfo.setMessage("男");
        femaleInfo.setMessage("女");
        listEntity = new ArrayList<>();
        listEntity.add(maleInfo);
        listEntity.add(femaleInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back://返回
                finish();
                break;
            case R.id.bt_zhiyuan://志愿者申请
                postData();
                break;
            case R.id.ed_sex://选择性别
                clickSelectSEX(listEntity, ed_sex);
                break;
        }
    }

    //志愿者申请
    private void postData() {
        //判断网络是否可用
        if (NetUtils.isConnected(MyVolunteerActivity.this)) {
            // Only the exact text 女 maps to "0"; 男, an empty field or the untouched layout text
            // all send "1".
            String sex = "女".equals(ed_sex.getText().toString().trim()) ? "0" : "1";
            String data = FormartPost.formartData(new VolunteerEntity(sex, et_happy.getText().toString().trim(), application.getloginToken()));
            // 使用okhttp发起网络请求
            OkHttpUtils.postString().url(Constant.VOLUNTEERREGISTRATION).mediaType(MediaType.parse("application/json; charset=utf-8")).content(data).build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int what) {
                    LogsUtil.e("zcy", "我的志愿者" + response);
                    //利用gson解析数据
                    BaseEntity baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity<String>>() {
                    }.getType());
                    if (baseEntity == null) {
                        DialogUtil.dismiss();
                        ToastUtil.defaultToast(MyVolunteerActivity.this, R.string.default_toast_server_back_error);
                    } else {
                        // On success the local flag becomes "1" and the activity closes, so the
                        // next opening takes the record-list branch in initViews.
                        if ("00".equals(baseEntity.getRespCode())) {
                            DialogUtil.dismiss();
                            LogsUtil.e("zcy", "我的志愿者" + response);
                            ToastUtil.defaultToast(MyVolunteerActivity.this, "申请成功");
                            application.setHobby(et_happy.getText().toString().trim());
                            application.setIsVolunteer("1");
                            finish();
                        } else if ("-1".equals(baseEntity.getRespCode())) {//data数据请求失败
                            DialogUtil.dismiss();
                            // Code "-1" sends the user to the login screen instead of showing a
                            // message.
                            startActivity(new Intent(MyVolunteerActivity.this, LoginNewActivity.class));
                        } else {//data数据请求失败
                            DialogUtil.dismiss();
                            ToastUtil.defaultToast(MyVolunteerActivity.this, baseEntity.getRespMsg());
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int what) {
                    LogsUtil.e("zcy", "我的志愿者" + e.getMessage());
                    DialogUtil.dismiss();
                }

                // Shows the blocking "申请中..." progress dialog before the request goes out; every
                // response and error path dismisses it.
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    DialogUtil.show(MyVolunteerActivity.this, true, "申请中...");
                }
            });
        } else {
            // No request was sent, so dismissing here only clears any progress dialog still open.
            DialogUtil.dismiss();
            ToastUtil.defaultToast(MyVolunteerActivity.this, R.string.ky_toast_net_failed_again);
        }
    }

    // 选择性别
    private void clickSelectSEX(final List<InfoEntity> list, final TextView tv) {
        listEntity = list;
        // The adapter must exist before the dialog is shown, because the dialog's onCreate
        // attaches adaptersex to its list.
        adaptersex = new ListAdapter(listEntity, MyVolunteerActivity.this);
        final getDialogSEX dialog = new getDialogSEX(MyVolunteerActivity.this, listEntity);
        // On first show, Dialog.show runs onCreate, which assigns mListView, so this call must
        // come before the listener is set below.
        dialog.show();
        if (list.size() > 0) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The tapped entry's text, 男 or 女, becomes the field's text, which postData
                    // later turns into "0" or "1".
                    tv.setText("" + list.get(position).getMessage());
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 性别 dialog
     */
    class getDialogSEX extends Dialog {
        private List<InfoEntity> list;
        private TextView tv_Title;

        /**
         * Keeps the list it is given, but the rows it shows come from the activity's adaptersex.
         */
        public getDialogSEX(Context context, List<InfoEntity> list) {
            super(context);
            this.list = list;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature has to be requested before setContentView, or Android throws an
            // exception.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(R.layout.fragment_openvip_dialog);
            // Writes into the enclosing activity's field, which clickSelectSEX then uses to handle
            // row taps.
            mListView = (ListView) findViewById(R.id.mListView);
            mListView.setAdapter(adaptersex);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {//加载更多
        // Waits 1000 ms before checking, so the footer spinner stays visible for at least that
        // long.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, with totalPage 2, pages 1 and 2 load and currentPage becomes 3; the
                // next pull takes the else branch and shows the toast.
                if (currentPage <= totalPage) {
                    getLoadData();
                } else {
                    LogsUtil.e("zcy", "已经没有数据了" + currentPage + "     " + totalPage);
                    refreshView.onFooterRefreshComplete();
                    ToastUtil.defaultToast(MyVolunteerActivity.this, "已经没有数据了");
                }
                LogsUtil.e("zcy", "页码" + currentPage + "     " + totalPage);
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    //生成二维码
    private void zxing(String json) {
        // Encodes the text as UTF-8 at error correction level H, then paints each matrix cell as
        // one pixel.
        QRCodeWriter writer = new QRCodeWriter();
        HashMap hintMap = new HashMap();
        hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");//内容所使用编码
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix = null;
        try {
            matrix = writer.encode(json, BarcodeFormat.QR_CODE, width, height, hintMap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // One int per pixel, in ARGB form, filled from the bit matrix below.
        int[] pixels = new int[width * height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (matrix.get(i, j)) {
                    // 0xff000000 is opaque black for a set cell, and 0xffffffff is opaque white
                    // for a clear one.
                    pixels[width * i + j] = 0xff000000;
                } else {
                    pixels[width * i + j] = 0xffffffff;
                }
            }
        }
        // RGB_565 drops the alpha channel, which is fine because every pixel is fully opaque.
        bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        imageView.setImageBitmap(bitmap);
    }


    /**
     * 加载数据
     */
    private void getLoadData() {
        //判断网络是否可用
        if (NetUtils.isConnected(MyVolunteerActivity.this)) {
            // Sends the user id, the current page number as a string and the login token, so the
            // page requested always follows currentPage.
            String data = FormartPost.formartData(new ActivityVolunteer(application.getUserId_2(), "5", String.valueOf(currentPage), 10, application.getloginToken()));
            LogsUtil.e("zcy", "我的志愿者请求" + data);
            // 使用okhttp发起网络请求
            OkHttpUtils.postString().url(Constant.VOLUNTEERACTIVITY).mediaType(MediaType.parse("application/json; charset=utf-8")).content(data).build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    // The list is enabled again and the footer closed as soon as any response
                    // arrives, successful or not.
                    lv_data.setEnabled(true);
                    refreshView.onFooterRefreshComplete();
                    LogsUtil.e("zcy", "我的志愿者列表" + response);
                    //利用gson解析数据
                    BaseEntity baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity<List<ActivityListResult>>>() {
                    }.getType());
                    if (baseEntity == null) {
                        ToastUtil.defaultToast(MyVolunteerActivity.this, R.string.default_toast_server_back_error);
                    } else {
                        if ("00".equals(baseEntity.getRespCode())) {
                            LogsUtil.e("zcy", "我的志愿者size" + ((List<ActivityListResult>) baseEntity.getDetail()).size());
                            // Overwritten on every successful response, so the last response
                            // decides when footer loading stops.
                            totalPage = baseEntity.getTotalCount();
                            ll_volunteer.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                            if (((List<ActivityListResult>) baseEntity.getDetail()).size() > 0) {
                                ll_volunteer.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);
                                // The page goes into both the local list and the adapter, and the
                                // page counter advances only afterwards.
                                MyVolunteerActivity.this.data.addAll((Collection<? extends ActivityListResult>) baseEntity.getDetail());
                                adpter.addAll((List<ActivityListResult>) baseEntity.getDetail());
                                refreshView.onFooterRefreshComplete();
                                currentPage++;
                            } else {
                                // An empty page hides the list only when the server reports no
                                // records at all; for example, a first page with 0 items and a
                                // total of 0 shows tv_nodata.
                                if (totalPage == 0) {
                                    ll_volunteer.setVisibility(View.GONE);
                                    tv_nodata.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if ("-1".equals(baseEntity.getRespCode())) {//data数据请求失败
                            // Unlike postData, a "-1" code here only shows the message and does
                            // not open the login screen.
                            ToastUtil.showDialogs(MyVolunteerActivity.this, baseEntity.getRespMsg());
                        } else {//data数据请求失败
                            ToastUtil.defaultToast(MyVolunteerActivity.this, baseEntity.getRespMsg());
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Closing the footer on error lets the user pull again for the same page,
                    // since currentPage did not advance.
                    refreshView.onFooterRefreshComplete();
                    ToastUtil.defaultToast(MyVolunteerActivity.this, R.string.ky_toast_net_failed_again);
                }
            });
        } else {
            // With no network the footer is closed at once, so it does not keep spinning.
            refreshView.onFooterRefreshComplete();
            ToastUtil.defaultToast(MyVolunteerActivity.this, R.string.ky_toast_net_failed_again);
        }
    }
}
