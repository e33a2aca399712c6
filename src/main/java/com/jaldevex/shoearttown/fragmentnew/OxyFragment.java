/*
 * Shows the signed-in user's personal and company QR codes on two tabs. It scans codes with the
 * HMS scan kit and sends each decoded text to a matching server call, and it uploads an image
 * picked from the gallery as a health-code picture. onResume, and onHiddenChanged when the
 * fragment is shown again, start a Timer task that keeps posting getPeople back through the
 * handler and call getCompanyNew to fill the company card. onPause and hiding cancel that timer
 * and clear isStop. Apart from the multipart file upload, every request posts FormartPost JSON
 * through OkHttpUtils, parses the reply with Gson into BaseEntity, and branches on the codes "00"
 * and "-1" or anything else.
 */
package com.jaldevex.shoearttown.fragmentnew;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.IdCardActivity;
import com.jaldevex.shoearttown.activity.WebviewScanActivity;
import com.jaldevex.shoearttown.adapter.SpinnerRendAdapter;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.GoodsDetail;
import com.jaldevex.shoearttown.bean.OxyCompany;
import com.jaldevex.shoearttown.bean.OxyPeople;
import com.jaldevex.shoearttown.bean.RendSelectResult;
import com.jaldevex.shoearttown.bean.ScanResult;
import com.jaldevex.shoearttown.bean.TabEntity;
import com.jaldevex.shoearttown.bean.ZingEntity;
import com.jaldevex.shoearttown.bean.ZingShangpinEntity;
import com.jaldevex.shoearttown.postBean.ActitivityQiandao;
import com.jaldevex.shoearttown.postBean.ActivityQiaoDaoResult;
import com.jaldevex.shoearttown.postBean.GoodUseEntity;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.SelectPicPopupWindow;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.jaldevex.shoearttown.view.SpinnerRendPopupWindow;
import com.jaldevex.shoearttown.zxing.android.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Click handling for its own views and for the photo popup is routed through this class's onClick,
 * because the fragment registers itself as the View.OnClickListener.
 */
public class OxyFragment extends Fragment implements View.OnClickListener {

    private CommonTabLayout mTabLayout;
    /**
     * Filled in initView with one TabEntity per tabTitles entry in array order, so tab position 0
     * is the personal panel and position 1 the company panel, matching the checks in onTabSelect.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Exactly two titles, so the tab layout only ever reports positions 0 and 1, which are the two
     * cases onTabSelect handles.
     */
    private String[] tabTitles = {"个人码", "企业码"};
    private LinearLayout ll_people;
    private LinearLayout ll_business;
    private TextView pp_name;
    private TextView pp_card;
    private TextView pp_phone;
    private TextView business_name;
    private TextView business_card;
    private TextView business_place;
    private ImageView imageViewpeople;
    private ImageView imageViewqiye;
    private TextView tv_companyname;
    private Button bt_upload_health;
    private TextView tv_kind;
    private RelativeLayout ll_kind;
    private RelativeLayout rl_san;
    private ImageView iv_xie;
    /**
     * Side length in pixels of every generated QR bitmap; zxing allocates width * height ints,
     * which is 600 * 600 = 360000 for these values.
     */
    private int width = 600;
    private int height = 600;
    /**
     * Holds the bitmap most recently produced by zxing; each call replaces it, whichever image
     * view it was drawn into.
     */
    private Bitmap bit;
    /**
     * Created lazily by startTimer and set back to null by onPause and onHiddenChanged, because a
     * cancelled Timer cannot schedule again and a fresh one is needed on the next start.
     */
    private Timer mTimer = null;
    /**
     * Volatile because the main thread replaces or clears it while the timer thread compares it
     * against its own task in the loop condition.
     */
    private volatile TimerTask mTimerTask = null;
    /**
     * Volatile for the same reason: startTimer sets it true on the main thread, teardown sets it
     * false, and the timer thread reads it after each sleep.
     */
    private volatile boolean isStop = false;
    /**
     * Poll interval in seconds; the loop multiplies it by 1000 as an int, so it must stay at or
     * below 2147483 (2147483 * 1000 = 2147483000, which still fits in an int).
     */
    public int intTimer = 170;
    /**
     * The timer loop only posts getPeople while this holds "1"; any other value keeps the loop
     * sleeping without requesting the personal code.
     */
    public String strIsLogin = "1";
    /**
     * Starts true and is cleared in onCreateView, so the "-1" dialogs in getCompany and
     * getCompanyNew, and the restart in onHiddenChanged, only take effect once the view exists.
     */
    private boolean isFirst = true;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; the
     * timer thread posts getPeople through it so the request starts from that thread.
     */
    Handler handler = new Handler();
    private boolean ispermissonc = false;
    private boolean ispermissong = false;
    /**
     * Shared application singleton that supplies the login token, user id and the profile fields
     * shown on the personal card.
     */
    private SATownApplication application;
    /**
     * Companies from the latest successful getCompanyNew reply; the whole list is swapped for the
     * reply's list each time, and an empty or missing list leaves it unchanged.
     */
    private List<OxyCompany> oxyCompanyList=new ArrayList<>();
    /**
     * Rows shown in the company picker, built lazily from oxyCompanyList on the first click of
     * ll_kind; getCompanyNew swaps in a new empty list so the next click rebuilds the rows from
     * fresh data.
     */
    List<RendSelectResult> companyList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain every id initView looks up; a missing id would leave its field
        // null and fail at the first setOnClickListener or setText.
        View view = inflater.inflate(R.layout.fragment_oxy, container, false);
        // Cleared before initView so that any server reply arriving after this point may show its
        // "-1" dialog, and so that onHiddenChanged may restart polling.
        isFirst = false;
        initView(view);
        return view;
    }

    /**
     * Binds the views, wires the click listeners and tabs, then fills the personal card once from
     * the application; later getPeople replies only update the QR image, not these texts.
     */
    private void initView(View rootview) {
        application=SATownApplication.getInstance();
        ll_people = (LinearLayout) rootview.findViewById(R.id.ll_people);
        ll_business = (LinearLayout) rootview.findViewById(R.id.ll_business);
        pp_name = (TextView) rootview.findViewById(R.id.pp_name);
        pp_card = (TextView) rootview.findViewById(R.id.pp_card);
        pp_phone = (TextView) rootview.findViewById(R.id.pp_phone);
        business_name = (TextView) rootview.findViewById(R.id.business_name);
        business_card = (TextView) rootview.findViewById(R.id.business_card);
        business_place = (TextView) rootview.findViewById(R.id.business_place);
        imageViewpeople = (ImageView) rootview.findViewById(R.id.imageViewpeople);
        imageViewqiye = (ImageView) rootview.findViewById(R.id.imageViewqiye);
        tv_companyname = (TextView) rootview.findViewById(R.id.tv_companyname);
        bt_upload_health = (Button) rootview.findViewById(R.id.bt_upload_health);
        ll_kind = (RelativeLayout) rootview.findViewById(R.id.ll_kind);
        tv_kind = (TextView) rootview.findViewById(R.id.tv_kind);
        // The picker row, scan area, iv_xie and upload button all share this fragment as their
        // listener, and onClick tells them apart by view id.
        ll_kind.setOnClickListener(this);

        rl_san = (RelativeLayout) rootview.findViewById(R.id.rl_san);
        iv_xie = (ImageView) rootview.findViewById(R.id.iv_xie);

        rl_san.setOnClickListener(this);
        iv_xie.setOnClickListener(this);
        bt_upload_health.setOnClickListener(this);

        // One entity per title, with both icon arguments set to 0.
        for (int i = 0; i < tabTitles.length; i++) {
            mTabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }

        mTabLayout = (CommonTabLayout) rootview.findViewById(R.id.tab_layout);
        mTabLayout.setTabData(mTabEntities);
        // Shows the panel for the selected tab and hides the other; any other position changes
        // nothing, and reselecting the current tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    ll_people.setVisibility(View.VISIBLE);
                    ll_business.setVisibility(View.GONE);
                } else if (1 == position) {
                    ll_business.setVisibility(View.VISIBLE);
                    ll_people.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Values are copied once at view creation; if the profile changes later, these fields keep
        // the old text until the view is created again.
        pp_name.setText(application.getNickname());
        pp_card.setText(application.getIdcard());
        pp_phone.setText(application.getTelephone());

    }

    @Override
    public void onClick(View v) {
        // iv_xie has a listener but no case here, so its clicks fall through to default and do
        // nothing.
        switch (v.getId()) {

            // Starts the health-code upload flow: dialog first, then the permission check and
            // directory setup in showPostPhoto, then the gallery popup.
            case R.id.bt_upload_health:// 上传个人健康码
                showDialogScan();
                break;
            // This id belongs to the SelectPicPopupWindow built in ShowPickDialog with this
            // fragment as its listener, so window has already been assigned when this case runs.
            case R.id.btn_pick_photo:// 从图库中选择照片
                window.dismiss();
                gallery();
                break;
            // Reuses existing picker rows when there are any; otherwise it turns each OxyCompany
            // into a RendSelectResult, all unselected, with entname used as both key type and key
            // value. An empty company list shows a toast instead of the picker.
            case R.id.ll_kind:
                if (companyList.size()>0){
                    ShowPickDialogkind();
                }else {
                    if (oxyCompanyList!=null){
                        if (oxyCompanyList.size()>0){
                            for (int i = 0; i < oxyCompanyList.size(); i++) {
                                RendSelectResult rendSelectResult=new RendSelectResult();
                                rendSelectResult.setKeyType(oxyCompanyList.get(i).getEntname());
                                rendSelectResult.setKeyValue(oxyCompanyList.get(i).getEntname());
                                rendSelectResult.setAddress(oxyCompanyList.get(i).getAddress());
                                rendSelectResult.setEntname(oxyCompanyList.get(i).getEntname());
                                rendSelectResult.setOrgCode(oxyCompanyList.get(i).getOrgCode());
                                rendSelectResult.setQrcode(oxyCompanyList.get(i).getQrcode());
                                rendSelectResult.setIsselect(false);
                                companyList.add(rendSelectResult);
                            }
                            ShowPickDialogkind();
                        }else {
                            ToastUtil.defaultToast(getContext(),"暂无企业");
                        }
                    }
                }
                break;
            case R.id.rl_san:
                // Without camera permission it asks for CAMERA and READ_EXTERNAL_STORAGE under
                // CAMERA_REQ_CODE; that case in onRequestPermissionsResult starts the scan
                // whatever the user chose.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // no permission, request it
                    requestPermission(CAMERA_REQ_CODE, DECODE);
                } else {
                    // Limits recognition to QR and Data Matrix codes; the scan started after a
                    // permission grant in onRequestPermissionsResult uses default options instead.
                    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                            .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                            .create();
                    // The decoded text comes back under REQUEST_CODE_SCAN_ONE, which
                    // onActivityResult matches to parse the scan. Because the request is started
                    // from the host activity, this fragment's handler only runs if that activity
                    // passes the result on.
                    ScanUtil.startScan(getActivity(), REQUEST_CODE_SCAN_ONE, options);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the companyList rows in a drop-down under ll_kind. Choosing a row copies that company
     * onto the card, draws its QR code from Constant.ZXINGBASE + "uuid=" + qrcode when the qrcode
     * is not empty, and marks only that row as selected.
     */
    private void ShowPickDialogkind() {
        SpinnerRendPopupWindow spinnerRendPopupWindow = new SpinnerRendPopupWindow(getContext());
        spinnerRendPopupWindow.setAdapter(new SpinnerRendAdapter(getContext(), companyList));
        spinnerRendPopupWindow.setItemListener(new SpinnerRendPopupWindow.IOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The key value is the company name, as set when the rows were built in onClick.
                tv_kind.setText(companyList.get(position).getKeyValue());
                // An empty qrcode keeps whatever QR image is already in imageViewqiye, while the
                // texts below still switch to the new company.
                if (!RegExUtil.isNull(companyList.get(position).getQrcode())) {
                    zxing(Constant.ZXINGBASE + "uuid=" + companyList.get(position).getQrcode(), imageViewqiye);
                }
                business_name.setText(companyList.get(position).getEntname());
                business_card.setText(companyList.get(position).getOrgCode());
                business_place.setText(companyList.get(position).getAddress());
                companyList.get(position).setIsselect(true);
                // Keeps a single selection: picking position 1 of three rows sets row 1 true and
                // rows 0 and 2 false.
                if (companyList.size() > 1) {
                    for (int i = 0; i < companyList.size(); i++) {
                        if (i!=position){
                            companyList.get(i).setIsselect(false);
                        }
                    }
                }
            }
        });
        // Anchored to the ll_kind view found in the fragment's own view, so this needs
        // onCreateView to have run.
        spinnerRendPopupWindow.showAsDropDown(getView().findViewById(R.id.ll_kind));
        spinnerRendPopupWindow.isShowing();
    }
    /**
     * 提示弹框
     */
    private void showDialogScan() {
        // Explains the upload and asks for confirmation; only the confirm button continues into
        // showPostPhoto, and both buttons dismiss the dialog.
        final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
        dialog.setTitleText("");
        dialog.setContentText("请预先下载支付宝【浙江健康码（温州）】中健康码，点击下方【上传】按钮扫码上传");
        dialog.setConfirmText("上传");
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
                showPostPhoto();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * File names inside the external-storage folder sat/sat that showPostPhoto prepares; each run
     * deletes old copies that are not empty.
     */
    private static final String CROP_HEAD_PHOTO_NAME = "head_photo.jpg";
    private static final String CROP_HEAD_PHOTO_TEMP = "head_photo_temp.jpg";
    private File photoFile;
    private File photoTempFile;
    private File photo;
    private String photourl;
    Uri uritempFile;
    /**
     * 健康码上传处理
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private SelectPicPopupWindow window;
    private static final int PHOTO = 4;                   //相机权限回调
    /**
     * Permission request code for gallery access; onRequestPermissionsResult opens the picker
     * under this code when the first permission is granted.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 5;  //相册权限回调
    /**
     * On Android M and later it requires both CAMERA and WRITE_EXTERNAL_STORAGE before preparing
     * the folder and showing the picker; if either is missing it requests both and returns without
     * showing anything. Below M the permissions come from installation, so it goes straight to the
     * preparation.
     */
    private void showPostPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionstatus = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            int permissionstora = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionstatus==PackageManager.PERMISSION_GRANTED&&permissionstora==PackageManager.PERMISSION_GRANTED) {
                ispermissonc = true;
                photoFile = new File(Environment.getExternalStorageDirectory() + File.separator + "sat"
                        + File.separator + "sat", CROP_HEAD_PHOTO_NAME);
                photoTempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "sat"
                        + File.separator + "sat", CROP_HEAD_PHOTO_TEMP);
                photo = new File(Environment.getExternalStorageDirectory() + File.separator + "sat"
                        + File.separator + "sat");
                // File.length() is 0 for a file that does not exist, so only existing, non-empty
                // leftovers are deleted.
                if (photo.exists()) {
                    if (photoFile.length() > 0) {
                        photoFile.delete();
                    }
                    if (photoTempFile.length() > 0) {
                        photoTempFile.delete();
                    }
                } else {
                    photo.mkdirs();
                }
                // Retries creation when the folder is still missing after the branch above, for
                // example after mkdirs returned false.
                if (!photo.exists()) {
                    photo.mkdirs();
                }
                ShowPickDialog();
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PHOTO);
            }
        } else {
            ispermissonc = true;
            photoFile = new File(Environment.getExternalStorageDirectory() + File.separator + "sat"
                    + File.separator + "sat", CROP_HEAD_PHOTO_NAME);
            photoTempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "sat"
                    + File.separator + "sat", CROP_HEAD_PHOTO_TEMP);
            photo = new File(Environment.getExternalStorageDirectory() + File.separator + "sat"
                    + File.separator + "sat");
            // Same folder preparation as the branch for newer Android versions.
            if (photo.exists()) {
                if (photoFile.length() > 0) {
                    photoFile.delete();
                }
                if (photoTempFile.length() > 0) {
                    photoTempFile.delete();
                }
            } else {
                photo.mkdirs();
            }
            if (!photo.exists()) {
                photo.mkdirs();
            }
            ShowPickDialog();
        }
    }
    /**
     * Shows the photo source popup at the bottom of the activity view with id oxynew, which the
     * host layout must provide, then hides the take-photo option so only the gallery choice
     * reaches onClick.
     */
    private void ShowPickDialog() {
        window = new SelectPicPopupWindow(getContext(), this);
        window.showAtLocation((View) getActivity().findViewById(R.id.oxynew), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (window != null) {
            window.setTakePhotoGone();
        }
    }
    /**
     * Opens the system image picker under PHOTO_REQUEST_GALLERY. On Android M and later it first
     * needs READ and WRITE_EXTERNAL_STORAGE and otherwise requests them under code 5. With no app
     * able to handle ACTION_PICK it shows a toast instead.
     */
    public void gallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionstatus= ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionstora= ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionstatus==PackageManager.PERMISSION_GRANTED&&permissionstora==PackageManager.PERMISSION_GRANTED) {
                try {
                    ispermissong = true;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // The picked image returns to onActivityResult, which decodes, compresses and
                    // uploads it.
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.defaultToast(getActivity(), "设备缺少图片查看器");
                }
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        } else {
            try {
                ispermissong = true;
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            } catch (ActivityNotFoundException e) {
                ToastUtil.defaultToast(getActivity(), "设备缺少图片查看器");
            }
        }
    }
    /**
     * 扫描二维码
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private static final int REQUEST_CODE_SCAN = 200;
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    /**
     * DECODE and GENERATE select which permission set requestPermission asks for; CAMERA_REQ_CODE
     * tags the camera request made from the scan click.
     */
    public static final int CAMERA_REQ_CODE = 111;
    public static final int PERMISSION_CAMERA = 2;
    public static final int DECODE = 1;
    public static final int GENERATE = 2;

    /**
     * Dispatches on mode: DECODE asks for camera and read storage, GENERATE for write storage, and
     * any other mode requests nothing.
     */
    private void requestPermission(int requestCode, int mode) {
        if (mode == DECODE) {
            decodePermission(requestCode);
        } else if (mode == GENERATE) {
            generatePermission(requestCode);
        }

    }

    /**
     * Asks only for WRITE_EXTERNAL_STORAGE; the grant or denial is reported under the given
     * request code.
     */
    private void generatePermission(int requestCode) {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestCode);
    }

    /**
     * Asks for CAMERA and READ_EXTERNAL_STORAGE together; onRequestPermissionsResult receives both
     * results in that order.
     */
    private void decodePermission(int requestCode) {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                requestCode);
    }

    /**
     * Encodes content as a width by height QR code using UTF-8 and error correction level H, then
     * maps each module to an opaque black or white pixel. The pixels become an RGB_565 bitmap that
     * is stored in bit and shown in imageView.
     */
    private void zxing(String content,ImageView imageView) {
        LogsUtil.e("zcy","二维码生成"+content);
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix = null;
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        try {
            // If encoding fails, matrix remains null.
            matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Row-major buffer: the pixel at row y and column x sits at y * width + x, so y = 2 and x
        // = 5 gives index 2 * 600 + 5 = 1205.
        int[] pixels = new int[width * height];
        // 下面这里按照二维码的算法，逐个生成二维码的图片，
        // 两个for循环是图片横列扫描的结果
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                if (matrix.get(y, x)) {
                    // Set modules become opaque black and all others opaque white; the 0xff alpha
                    // byte is kept even though RGB_565 has no alpha channel.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }

            }
        }
        // 生成二维码图片的格式，使用RGB_565
        bit = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        imageView.setImageBitmap(bit);
    }

    private void goScan() {
        // Starts the in-app capture screen under REQUEST_CODE_SCAN.
        Intent i = new Intent(getContext(), CaptureActivity.class);
        startActivityForResult(i,REQUEST_CODE_SCAN);
    }
    /**
     * Signs the user in to an activity: posts the activity id, login token and user id. "00" shows
     * a success toast, "-1" shows the server message in a dialog, and any other code shows it as a
     * toast. Requests that end in onError give the user no feedback.
     */
    private void qiandao(String activityUUid){
        if (NetUtils.isConnected(getContext())){
            String formartData = FormartPost.formartData(new ActitivityQiandao(activityUUid, application.getloginToken(),application.getUserId_2()));
            LogsUtil.e("zcy","首页——签到"+formartData);
            OkHttpUtils.postString().url(Constant.ACITIVITYQIANDAO)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(formartData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——签到"+response);
                            // Gson returns null for an empty body, which this null check turns
                            // into the generic server-error toast.
                            BaseEntity<ActivityQiaoDaoResult> entity = new Gson().fromJson(response, new TypeToken<BaseEntity<ActivityQiaoDaoResult>>() {
                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(entity.getRespCode())) {
                                    ToastUtil.defaultToast(getContext(),"签到成功");
                                } else if ("-1".equals(entity.getRespCode())) {
                                    ToastUtil.showDialogs(getContext(), entity.getRespMsg());
                                }else {
                                    ToastUtil.defaultToast(getContext(), entity.getRespMsg());
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    //获取企业详情
    private void getQYDetail(String qyUuid){
        if (NetUtils.isConnected(getContext())){
            String formartData = FormartPost.formartData(new ZingEntity(qyUuid, application.getloginToken()));
            LogsUtil.e("zcy","首页——企业详情"+formartData);
            OkHttpUtils.postString().url(Constant.QUERYPEOPLECOMPANYINFO)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(formartData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——企业详情"+response);
                            BaseEntity<ScanResult> entity = new Gson().fromJson(response, new TypeToken<BaseEntity<ScanResult>>() {
                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(entity.getRespCode())) {
                                    if (entity.getDetail()!=null){
                                        showDialogQyIn(entity.getDetail().getEntname(),entity.getDetail().getQrcode());
                                        LogsUtil.e("zcy","企业马尔"+entity.getDetail().getQrcode());
                                    }
                                } else if ("-1".equals(entity.getRespCode())) {
                                    ToastUtil.showDialogs(getContext(), entity.getRespMsg());
                                } else {
                                    ToastUtil.defaultToast(getContext(), entity.getRespMsg());
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    /**
     * Posts the company code with the login token; a "00" reply shows its message only when detail
     * is present, so a "00" reply without detail shows nothing.
     */
    private void postQianRu(String code){
        if (NetUtils.isConnected(getContext())){
            String formartData = FormartPost.formartData(new ZingEntity(code, application.getloginToken()));
            LogsUtil.e("zcy","首页——企业迁入"+code);
            OkHttpUtils.postString().url(Constant.GETMOVEDINTO)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(formartData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——企业迁入"+response);
                            BaseEntity<ScanResult> entity = new Gson().fromJson(response, new TypeToken<BaseEntity<ScanResult>>() {
                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(entity.getRespCode())) {
                                    if (entity.getDetail()!=null){
                                        ToastUtil.defaultToast(getContext(), entity.getRespMsg());
                                    }
                                } else if ("-1".equals(entity.getRespCode())) {
                                    ToastUtil.showDialogs(getContext(), entity.getRespMsg());
                                } else {
                                    ToastUtil.defaultToast(getContext(), entity.getRespMsg());
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    //获取个人迎检信息
    private void getPeopleDetail(String ids) {
        if (NetUtils.isConnected(getContext())) {
            String formartPost = FormartPost.formartData(new ZingEntity(ids, application.getloginToken()));
            LogsUtil.e("zcy", "首页——个人码儿详情" + formartPost);
            OkHttpUtils.postString().url(Constant.PERSONALCARDSCAN)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(formartPost)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "首页——个人码儿详情" + response);
                            BaseEntity<ScanResult> entity = new Gson().fromJson(response, new TypeToken<BaseEntity<ScanResult>>() {
                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(entity.getRespCode())) {
                                    if (entity.getDetail()!=null){
                                        Intent intent = new Intent(getContext(), IdCardActivity.class);
                                        intent.putExtra("idcard", ids);
                                        startActivity(intent);
                                    }
                                } else if ("-1".equals(entity.getRespCode())) {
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

    //获取商品详情
    private void getGoodsDetail(String ordercode) {
        if (NetUtils.isConnected(getContext())) {
            // Argument order differs from ZingEntity: the token comes first and the order code
            // second.
            String formartPost = FormartPost.formartData(new ZingShangpinEntity(application.getloginToken(), ordercode));
            LogsUtil.e("zcy", "首页——订单详情" + formartPost);
            OkHttpUtils.postString().url(Constant.SELECTGOODSORDERDETAIL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(formartPost)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "首页——订单详情" + response);
                            BaseEntity<GoodsDetail> entity = new Gson().fromJson(response, new TypeToken<BaseEntity<GoodsDetail>>() {
                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(entity.getRespCode())) {
                                    if (entity.getDetail() != null) {
                                        showDialogduihuan(entity.getDetail().getGoodsName(), entity.getDetail().getOrderCode());
                                    }
                                } else if ("-1".equals(entity.getRespCode())) {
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

    //兑换码使用
    private void postDuiHuanUse(String code) {
        if (NetUtils.isConnected(getContext())) {
            String formartData = FormartPost.formartData(new GoodUseEntity(code, application.getUserId_2(), application.getloginToken()));
            LogsUtil.e("zcy", "首页——订单使用" + formartData);
            OkHttpUtils.postString().url(Constant.GOODSORDERUSENEW)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(formartData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "首页——订单使用" + response);
                            BaseEntity<ScanResult> entity = new Gson().fromJson(response, new TypeToken<BaseEntity<ScanResult>>() {
                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(entity.getRespCode())) {
                                    if (entity.getDetail() != null) {
                                        ToastUtil.defaultToast(getContext(), entity.getRespMsg());
                                    }
                                } else if ("-1".equals(entity.getRespCode())) {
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


    /**
     * 兑换券兑换弹框
     */
    private void showDialogduihuan(String name,String ordercode) {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
        dialog.setTitleText("");
        dialog.setContentText("您确定要使用【" + name + "】优惠券？");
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
                postDuiHuanUse(ordercode);
            }
        });
        dialog.show();
    }
    /**
     * 迁入提示弹框
     */
    private void showDialogQyIn(String name,String codeqye) {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
        dialog.setTitleText("");
        dialog.setContentText("您将迁入【" + name + "】企业？");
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
                postQianRu(codeqye);
            }
        });
        dialog.show();
    }

    //个人二维码获取接口
    private void getPeople(){
        if (NetUtils.isConnected(getContext())){
            String formartData = FormartPost.formartData(new IDEntity(application.getloginToken()));
            LogsUtil.e("oxy","首页——个人码"+formartData);
            OkHttpUtils.postString().url(Constant.GETPEOPLE)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(formartData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——个人码"+response);
                            BaseEntity<OxyPeople> entity = new Gson().fromJson(response, new TypeToken<BaseEntity<OxyPeople>>() {
                            }.getType());
                            if (entity == null) {
                            } else {
                                if ("00".equals(entity.getRespCode())) {
                                    // An empty or missing qrcode keeps the previously drawn
                                    // personal image.
                                    if (entity.getDetail() != null && !RegExUtil.isNull(entity.getDetail().getQrcode())){
                                        zxing(entity.getDetail().getQrcode(),imageViewpeople);
                                    }
                                } else if ("-1".equals(entity.getRespCode())) {

                                }
                            }
                        }
                    });
        }
    }
    //企业二维码获取接口
    private void getCompany(){
        if (NetUtils.isConnected(getContext())){
            String formartData = FormartPost.formartData(new IDEntity(application.getloginToken()));
            LogsUtil.e("zcy","首页——企业码"+formartData);
            OkHttpUtils.postString().url(Constant.GETCOMPANY)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(formartData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——企业码"+response);
                            BaseEntity<OxyCompany> entity = new Gson().fromJson(response, new TypeToken<BaseEntity<OxyCompany>>() {
                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(entity.getRespCode()) && entity.getDetail() != null) {
                                    if (!RegExUtil.isNull(entity.getDetail().getQrcode())){
                                        zxing(Constant.ZXINGBASE+"uuid="+entity.getDetail().getQrcode(),imageViewqiye);
                                    }
                                    business_name.setText(entity.getDetail().getEntname());
                                    business_card.setText(entity.getDetail().getOrgCode());
                                    business_place.setText(entity.getDetail().getAddress());
                                } else if ("-1".equals(entity.getRespCode())) {
                                    if (!isFirst)
                                        ToastUtil.showDialogs(getContext(), entity.getRespMsg());
                                }else {
                                    ToastUtil.defaultToast(getContext(), entity.getRespMsg());
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    //获取企业码列表，默认显示第一个企业
    private void getCompanyNew(){
        if (NetUtils.isConnected(getContext())){
            String formartData = FormartPost.formartData(new IDEntity(application.getloginToken()));
            LogsUtil.e("zcy","首页——企业码最新"+formartData);
            OkHttpUtils.postString().url(Constant.GETCOMPANYNEW)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(formartData)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——企业码最新"+response);
                            BaseEntity<List<OxyCompany>> entity = new Gson().fromJson(response, new TypeToken<BaseEntity<List<OxyCompany>>>() {
                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(entity.getRespCode())) {
                                    if (entity.getDetail()!=null&&entity.getDetail().size()>0){
                                        // The reply's list replaces the field itself, so
                                        // oxyCompanyList and the parsed entity refer to the same
                                        // list.
                                        oxyCompanyList=entity.getDetail();
                                        if (!RegExUtil.isNull(oxyCompanyList.get(0).getQrcode())){
                                            zxing(Constant.ZXINGBASE+"uuid="+oxyCompanyList.get(0).getQrcode(),imageViewqiye);
                                        }
                                        business_name.setText(oxyCompanyList.get(0).getEntname());
                                        business_card.setText(oxyCompanyList.get(0).getOrgCode());
                                        business_place.setText(oxyCompanyList.get(0).getAddress());
                                        // Dropping the old rows means the previous selection is
                                        // gone and the next ll_kind click rebuilds from this list,
                                        // every row unselected.
                                        companyList=new ArrayList<>();
                                        tv_kind.setText(oxyCompanyList.get(0).getEntname());
                                    }
                                } else if ("-1".equals(entity.getRespCode())) {
                                    // The dialog is skipped only while isFirst is still true,
                                    // meaning before onCreateView has run.
                                    if (!isFirst)
                                        ToastUtil.showDialogs(getContext(), entity.getRespMsg());
                                }else {
                                    ToastUtil.defaultToast(getContext(), entity.getRespMsg());
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    /**
     * 开启计时器
     */
    private void startTimer() {
        // Starts background polling of the personal code. The Timer runs the task once, with no
        // delay, and the task itself loops, calling getPeople every intTimer seconds until isStop
        // is cleared or another start replaces the task. With intTimer = 170 the loop sleeps
        // 170 * 1000 = 170000 ms between requests.
        LogsUtil.e("zcy","startTimer");
        // Must be set before the task is scheduled. The do/while checks this flag after each
        // sleep; clearing it, or replacing mTimerTask, is the only way the loop ends on its own.
        isStop = true;
        // An existing Timer is reused; teardown nulls it, so after onPause or hiding a new one is
        // created here.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // A new task is built only when none is held; teardown clears mTimerTask, so each resume
        // after a pause gets its own task that the loop can compare against.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    do {
                        try {
                            // Plain text comparison against the login flag; when it does not hold,
                            // the loop still sleeps and checks the exit condition.
                            if (strIsLogin == "1") {
                                Log.e("zcy","计时器开始定位");
                                // Posts to handler so getPeople and its context lookup start from
                                // the handler's thread instead of the Timer thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getPeople();
                                    }
                                });
                            }
                            // Timer.cancel and TimerTask.cancel do not interrupt this sleep. After
                            // onPause, the loop runs until the current sleep ends, then sees that
                            // isStop is false or that mTimerTask is no longer this task (a quick
                            // resume started another) and exits. An interrupt ends the task at
                            // once through the catch below.
                            Thread.sleep(intTimer * 1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    } while (isStop && mTimerTask == this);
                }
            };
        }

        // Delay 0 runs the task's loop once on the Timer thread straight away; there is no period
        // argument.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN_ONE && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // The decoded text is read from the scan kit's ScanUtil.RESULT extra.
                HmsScan scan = data.getParcelableExtra(ScanUtil.RESULT);
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                String result = scan.originalValue;
                LogsUtil.e("zcy", "扫码结果" + result);
                if (!RegExUtil.isNull(result)){
                    // The value is everything after the first "=" in the whole text. For
                    // "…miniprogram?activityQrcode=abc", substring gives "=abc" (length 4), so the
                    // id is "abc". A text ending right after "=" gives length 1 and is ignored.
                    if(result.contains("miniprogram?activityQrcode=")){
                        String substring = result.substring(result.indexOf("="));
                        if (substring.length()>1){
                            String activityUUId = result.substring(result.indexOf("=")+1);
                            LogsUtil.e("zcy", "活动码" + activityUUId);
                            qiandao(activityUUId);
                        }
                    }else if(result.contains("miniprogram?goodsOrderQrcode=")) {
                        String substring = result.substring(result.indexOf("="));
                        if (substring.length()>1){
                            String orderCode = result.substring(result.indexOf("=")+1);
                            LogsUtil.e("zcy", "商品码" + orderCode);
                            getGoodsDetail(orderCode);
                        }
                    }else if (result.contains("miniprogram?uuid=")) {
                        String substring = result.substring(result.indexOf("="));
                        if (substring.length()>1){
                            String uuid = result.substring(result.indexOf("=")+1);
                            LogsUtil.e("zcy", "小程序码" + uuid);
                            Intent intent=new Intent(getContext(), WebviewScanActivity.class);
                            intent.putExtra("content",uuid);
                            intent.putExtra("type","person");
                            intent.putExtra("loginToken",application.getloginToken());
                            startActivity(intent);
                        }
                    }else if (result.contains("miniprogram?workType=")) {
                        String substring = result.substring(result.indexOf("="));
                        if (substring.length()>1){
                            String workType = result.substring(result.indexOf("=")+1);
                            LogsUtil.e("zcy", "小程序码" + workType);
                            Intent intent=new Intent(getContext(), WebviewScanActivity.class);
                            intent.putExtra("content",workType);
                            intent.putExtra("type","work");
                            intent.putExtra("loginToken",application.getloginToken());
                            startActivity(intent);
                        }
                    }else {
                        // Any other non-empty text is treated as a personal code and sent
                        // unchanged to getPeopleDetail.
                        getPeopleDetail(result);
                    }
                }
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            try {
                Bitmap bitmapgallery = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData()));
                // saveBitmap2file replaces the given name with "heathphoto.jpg", so every upload
                // overwrites satpost/heathphoto.jpg in external storage and the timestamp argument
                // has no effect on the path.
                saveBitmap2file(bitmapgallery, String.valueOf(System.currentTimeMillis()));
                if (savefile.exists()){
                    LogsUtil.e("zcy","66"+savefile.length());
                    postAvatar(savefile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 上传文件
    File savefile;
    /**
     * Sends the image as a multipart form with part name "file", file name "file.jpg" and a
     * loginToken field. A "00" reply shows nothing, "-1" opens a dialog, other codes and network
     * errors show toasts.
     */
    private void postAvatar(final File file) {
        if (NetUtils.isConnected(getActivity())) {
            OkHttpUtils.post().url(Constant.POSTFILEHEATH)
                    .addFile("file", "file.jpg", file)
                    .addParams("loginToken", application.getloginToken())
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "onError上传健康码"+e.getMessage());
                            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "上传健康码"+response);
                            BaseEntity<String> entity = new Gson().fromJson(response, new TypeToken<BaseEntity<String>>() {
                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(entity.getRespCode())) {
                                }else if ("-1".equals(entity.getRespCode())){
                                    ToastUtil.showDialogs(getContext(), entity.getRespMsg());
                                } else {
                                    ToastUtil.defaultToast(getContext(), entity.getRespMsg());
                                }
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(getActivity(), R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * Writes bitmap as JPEG at quality 50 into the satpost folder. It creates the parent folders
     * when the target is missing and deletes an existing file first, so savefile always points at
     * the new image.
     */
    public void saveBitmap2file(Bitmap bitmap, String filename) {
        filename = "heathphoto.jpg";
        savefile = new File(Environment.getExternalStorageDirectory() + "/satpost", filename);
        if (!savefile.exists()) {
            savefile.getParentFile().mkdirs();
        } else {
            if (savefile.exists()) {
                savefile.delete();
            }
        }
        try {
            // The stream is closed only on the success path; an IOException from compress, flush
            // or close is printed and savefile may then be missing or partly written.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(savefile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results for requests made through ActivityCompat on the activity reach the activity first;
     * this method runs only if that activity forwards them. Each case is matched by the request
     * code used when asking.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Request code 1 (REQUEST_CODE_SCAN_ONE) starts a scan with default options only when
            // the first permission, normally CAMERA, was granted; otherwise it shows a short
            // toast.
            case REQUEST_CODE_SCAN_ONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogsUtil.e("zcy", "首页——相机获取权限");

                    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().create();
                    ScanUtil.startScan(getActivity(), REQUEST_CODE_SCAN_ONE, options);

                } else {
                    Toast.makeText(getContext(),"你拒绝了权限申请，可能无法打开相机扫码哟！",Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // The scan starts here without looking at grantResults, so it also runs after a
            // denial.
            case CAMERA_REQ_CODE: {
                ScanUtil.startScan(getActivity(), REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
                break;
            }
            // Only grantResults[0], READ_EXTERNAL_STORAGE in gallery's request, decides whether
            // the picker opens.
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                ispermissong = true;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogsUtil.e("zcy", "授权成功相册" + ispermissong);
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } else {
                    ispermissong = false;
                    LogsUtil.e("zcy", "授权失败2" + ispermissong);
                    // A false rationale after a denial typically means the user chose not to be
                    // asked again, so only then does it show the failure toast.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ToastUtil.defaultToast(getActivity(),"授权失败！");
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        LogsUtil.e("zcy","onResume");
        // A hidden fragment is resumed without polling; onHiddenChanged starts polling later, when
        // the fragment is shown.
        if (!isHidden()) {
            startTimer();
            getCompanyNew();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogsUtil.e("zcy","onPause");
        // Timer.cancel ends the Timer thread's scheduling and makes that Timer unusable, so the
        // field is nulled and startTimer builds a new one.
        if (mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }

        // Nulling the task makes the running loop's mTimerTask == this check fail, and lets
        // startTimer create a fresh task, because a scheduled TimerTask cannot be scheduled again.
        if (mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // Clearing the flag makes the loop exit after its current sleep even if a new task is not
        // created.
        isStop = false; // 停止定时器
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogsUtil.e("zcy","onHiddenChanged");
        // Hiding runs the same teardown as onPause, so no personal-code requests are sent while
        // another fragment is on screen.
        if (hidden) {
            // 不在最前端界面显示
            LogsUtil.e("zcy","hidden");
            if (mTimer!=null){
                mTimer.cancel();
                mTimer = null;
            }

            if (mTimerTask!=null){
                mTimerTask.cancel();
                mTimerTask = null;
            }

            isStop = false; // 停止定时器
        }
        // Being shown again restarts polling and refreshes the company card, but only once
        // onCreateView has cleared isFirst.
        if (!hidden&&!isFirst) {
            startTimer();
            getCompanyNew();
        }
    }

}
