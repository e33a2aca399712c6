/*
 * Shows one rental listing: it fetches the listing by the id passed in the launching Intent, fills
 * a picture carousel, text fields, a room list and a facility grid from the reply, and lets the
 * user sign for a room. The fetch starts at the end of initViews, after every view and adapter it
 * writes to exists. Signing goes from the room adapter's click callback to a confirm dialog and
 * then to goRegx, which opens a WeChat mini program page with the room id as JSON.
 */
package com.jaldevex.shoearttown.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.widget.tab.CircleIndicator;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.HouseDetailAdpter;
import com.jaldevex.shoearttown.adapter.LoopImageAdpter;
import com.jaldevex.shoearttown.adapter.RendFacilitiesAdapter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.ImageEntity;
import com.jaldevex.shoearttown.bean.RendDetailEntity;
import com.jaldevex.shoearttown.bean.RendDetailFacilities;
import com.jaldevex.shoearttown.bean.RendWxResult;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.Utils;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/*
 *
 租房详情
 * */
public class RendDetailActivity extends BaseActivity {

    private LinearLayout bt_back;
    /**
     * Backs the facility grid; it is filled only once the detail reply arrives.
     */
    private RendFacilitiesAdapter adapter;
    private ListView listview;
    /**
     * Backs the room list; its sign callback is the only path into the signing dialog.
     */
    private HouseDetailAdpter houseDetailAdpter;
    /**
     * Listing id read from the "id" Intent extra and sent as the lookup key; null if the extra is
     * missing.
     */
    private  String id;
    private GridView gridView;
    /**
     * Carousel items, one per picture URL in the reply; the list is only ever added to.
     */
    private List<ImageEntity> imageEntityList;
    private ViewPager loopPager;
    private CircleIndicator ci;
    private LoopImageAdpter loopImageAdpter;
    private TextView tv_place_name,tv_price,tv_kind, tv_rendkind,tv_address,tv_descripe;
    private Button bt_qianyue;
    private SATownApplication application;
    /**
     * Holds the facilities that get icons by position; see the length check in getLoadData.
     */
    private List<RendDetailFacilities> rendDetailFacilities;
    /**
     * Nineteen facility icons matched to the server's facility list by index, so the order here
     * must follow the order of the server's list.
     */
    public int[] images = new int[]{
            R.drawable.aircondition,
            R.drawable.wash,
            R.drawable.lift,
            R.drawable.wifirend,
            R.drawable.shower,
            R.drawable.refrigerator,
            R.drawable.wardrobe,
            R.drawable.microwave,
            R.drawable.mirror,
            R.drawable.doublebed,
            R.drawable.singlebed,
            R.drawable.diningtable,
            R.drawable.bathtub,
            R.drawable.doorlock,
            R.drawable.heating,
            R.drawable.desk,
            R.drawable.chair,
            R.drawable.outexit,
            R.drawable.tv,};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_rend_detail;
    }

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        // Must be read before getLoadData runs at the end of this method, because the request body
        // is built from it.
        id =   getIntent().getStringExtra("id");
        rendDetailFacilities = new ArrayList<>();
        adapter = new RendFacilitiesAdapter(this);
        houseDetailAdpter = new HouseDetailAdpter(this);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        imageEntityList = new ArrayList<>();
        loopPager = (ViewPager) findViewById(R.id.loopPager);
        ci = (CircleIndicator) findViewById(R.id.ci);
        tv_place_name= (TextView) findViewById(R.id.tv_place_name);
        tv_price= (TextView) findViewById(R.id.tv_price);
        tv_kind= (TextView) findViewById(R.id.tv_kind);
        tv_rendkind= (TextView) findViewById(R.id.tv_rendkind);
        tv_address= (TextView) findViewById(R.id.tv_address);
        bt_qianyue= (Button) findViewById(R.id.bt_qianyue);
        bt_qianyue.setOnClickListener(this);
        tv_descripe= (TextView) findViewById(R.id.tv_descripe);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(houseDetailAdpter);

                // The id here is the room id given by the adapter, and it shadows the listing id
                // field; the position is passed on but showDialogduihuan does not use it.
                houseDetailAdpter.setOnClickQianyue(new HouseDetailAdpter.onClickQianyue() {
                    @Override
                    public void myTextViewClickQianyue( String id, int postion) {
                        showDialogduihuan(id,postion);
                    }
                });

        // Starts the network fetch here, because loadData is left empty.
        getLoadData();
    }


    /**
     * Asks "Are you sure you want to sign?"; cancel only closes the dialog, and confirm closes it
     * and then launches the signing page for this room id.
     */
    private void showDialogduihuan(final String  id, int positon) {
        final SimpleAlertDialog sadDialog = new SimpleAlertDialog(RendDetailActivity.this);
        sadDialog.setTitleText("");
        sadDialog.setContentText("您确定要签约吗？");
        sadDialog.setConfirmText("确定");
        sadDialog.setCancelText("取消");
        sadDialog.setCancelClickListener(new SimpleAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SimpleAlertDialog sDialog) {
                sadDialog.dismiss();
            }
        });
        // The listener closes over the final parameter id, so the room that was tapped is the one
        // signed.
        sadDialog.setConfirmClickListener(new SimpleAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SimpleAlertDialog sweetAlertDialog) {
                sadDialog.dismiss();
                goRegx( id);
            }
        });
        sadDialog.show();
    }
    /**
     * Left empty; the detail request is started from initViews instead.
     */
    @Override
    protected void loadData() {


    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }

    /**
     * Only the back button is handled, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;

        }

    }

    /**
     * When there is no network, a retry toast is shown and no request is sent. Otherwise the
     * listing id and the login token are posted as JSON, and the reply is parsed into a BaseEntity
     * that wraps a RendDetailEntity.
     */
    private void getLoadData() {
        if (NetUtils.isConnected(RendDetailActivity.this)) {
            // Pairs the listing id with the current login token taken from the application.
            IDEntity idEntity = new IDEntity(id, application.getloginToken());
            String jsonStr = FormartPost.formartData(idEntity);
            LogsUtil.e("zcy", "首页——租房详情"+jsonStr);
            OkHttpUtils
                    .postString()
                    .url(Constant.RENDDETAIL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            LogsUtil.e("zcy", "首页——租房详情" +e.getMessage() );
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            LogsUtil.e("zcy", "首页——租房详情" + response);

                            // If Gson returns null, which it does for an empty body, a generic
                            // server-error toast is shown and parsing stops.
                            BaseEntity<RendDetailEntity> baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity<RendDetailEntity>>() {}.getType());
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(RendDetailActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }

                            // Views are filled only when the code is "00" and a detail object is
                            // present. A code of "-1" shows the message in a dialog, and any other
                            // code shows it as a toast.
                            if ("00".equals(baseEntity.getRespCode()) && baseEntity.getDetail() != null) {
                                // Each picture URL is wrapped in an ImageEntity, and a new
                                // carousel adapter is built from the whole list. The indicator is
                                // then bound to the pager so it follows the pages.
                                if(baseEntity.getDetail().getPicArr().size()>0 ) {
                                    for (int i = 0; i < baseEntity.getDetail().getPicArr().size(); i++) {
                                        ImageEntity imageEntity = new ImageEntity();
                                        imageEntity.setUrl(baseEntity.getDetail().getPicArr().get(i));
                                        imageEntityList.add(imageEntity);
                                    }


                                    loopImageAdpter = new LoopImageAdpter(RendDetailActivity.this, imageEntityList);
                                    loopPager.setAdapter(loopImageAdpter);
                                    ci.setViewPager(loopPager);
                                }

                              tv_place_name.setText(baseEntity.getDetail().getName());
                              tv_price.setText(baseEntity.getDetail().getPriceDesc());
                              tv_kind.setText(baseEntity.getDetail().getSourceType());
                              tv_rendkind.setText(baseEntity.getDetail().getRentType());
                              tv_address.setText(baseEntity.getDetail().getAddress());
                              tv_descripe.setText("房间内有：  "+baseEntity.getDetail().getDescribe());

                                // Hands the rooms to the room list adapter, whose rows carry the
                                // sign button.
                                houseDetailAdpter.addAll(baseEntity.getDetail().getRooms());



                                if(baseEntity.getDetail().getFacilities()!=null){

                                    // Icons are assigned by index only when the counts match
                                    // exactly. For example, 19 facilities give facility i the icon
                                    // images[i], while 18 or 20 facilities get no icons at all, so
                                    // the loop cannot run past either list.
                                    if (images.length==baseEntity.getDetail().getFacilities().size()){
                                        rendDetailFacilities.addAll(baseEntity.getDetail().getFacilities());
                                        for (int i=0;i<images.length;i++){
                                            rendDetailFacilities.get(i).setIconid(images[i]);
                                        }


                                    }


                                    // The grid receives the facility list whether or not the icons
                                    // were assigned.
                                    adapter.addAll(baseEntity.getDetail().getFacilities());}


                            } else if ("-1".equals(baseEntity.getRespCode())) {
                                // Shows the server's message in a dialog rather than a toast.
                                ToastUtil.showDialogs(RendDetailActivity.this, baseEntity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(RendDetailActivity.this, baseEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(RendDetailActivity.this, R.string.ky_toast_net_failed_again);
        }
    }
    /**
     * Launches the WeChat mini program's signing page through the WeChat SDK, passing the room as
     * JSON.
     */
    private void goRegx(String  id) {
        // Wraps the room id in a RendWxResult and serialises it to JSON for the page query.
        String roomJson= Utils.toJson(new RendWxResult(id));

        // Builds a WeChat API handle for the app id; the request is sent from it.
        IWXAPI api=WXAPIFactory.createWXAPI(RendDetailActivity.this, Constant.WX_APPID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Constant.XCX_ID_JIYU;// 填小程序原始id
        LogsUtil.e("zcy", "rendWxResult值"+roomJson);
        // The JSON is appended to the path as the roomInfo query value, and the target page reads
        // the room from it.
        req.path = "pages/sign/sign" + "?roomInfo="+roomJson;////拉起小程序页面的可带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
