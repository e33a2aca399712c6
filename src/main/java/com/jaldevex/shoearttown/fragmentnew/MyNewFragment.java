/*
 * Builds the signed-in user's profile page and turns its rows and buttons into screens,
 * confirmation dialogs and server requests. On view creation it fills the name, credit id, avatar
 * and version from the shared application object, then asks the server for the user's activity
 * state and a lock access token. One onClick handles both the page's own views and the buttons of
 * the photo popup. An avatar change runs from the circle tap through permission checks and
 * directory setup, the popup, the camera or the gallery, and onActivityResult (gallery images are
 * cropped first). It then goes to saveBitmap2file, postAvatar and postData(String). Every JSON
 * request is built by FormartPost and read through BaseEntity, where respCode "00" is success and
 * "-1" gets its own handling, and its results are written back into the application object that
 * the rest of the page reads.
 */
package com.jaldevex.shoearttown.fragmentnew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.ttlock.bl.sdk.api.TTLockClient;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.CorUserInvcodeActivity;
import com.jaldevex.shoearttown.activity.FeedbackActivity;
import com.jaldevex.shoearttown.activity.LoginNewActivity;
import com.jaldevex.shoearttown.activity.MyHouseActivity;
import com.jaldevex.shoearttown.activity.MyIntegralActivity;
import com.jaldevex.shoearttown.activity.MyIntegralShanghuActivity;
import com.jaldevex.shoearttown.activity.MyQiuZhiActivity;
import com.jaldevex.shoearttown.activity.MyVolunteerActivity;
import com.jaldevex.shoearttown.activity.RendActivity;
import com.jaldevex.shoearttown.activity.WebviewScanActivity;
import com.jaldevex.shoearttown.activity.YinsiDetailActivity;
import com.jaldevex.shoearttown.activity.ttblue.LockApiActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.AuthAcitvityEntity;
import com.jaldevex.shoearttown.bean.JobRequestHistoryResult;
import com.jaldevex.shoearttown.bean.PhotoResult;
import com.jaldevex.shoearttown.bean.UserMessage;
import com.jaldevex.shoearttown.bean.VolunteerResult;
import com.jaldevex.shoearttown.model.JobStatusEnum;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.postBean.JobRequestHistory;
import com.jaldevex.shoearttown.postBean.MyPhotoEntity;
import com.jaldevex.shoearttown.util.AppManager;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.Utils;
import com.jaldevex.shoearttown.view.DialogUtil;
import com.jaldevex.shoearttown.view.SelectPicPopupWindow;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.jaldevex.shoearttown.view.SimpleAlertXieYiDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * The fragment is its own click listener for the page's rows and also for the SelectPicPopupWindow
 * that ShowPickDialog creates with this as listener, so onClick also sees the popup's btn_cancel,
 * btn_pick_photo and btn_take_photo ids.
 */
public class MyNewFragment extends Fragment implements View.OnClickListener{
    /**
     * Shared singleton taken in onCreateView; it supplies the login token, nickname, photo URL and
     * the volunteer, credit and invitation flags, and the server callbacks below write fresh
     * values back into it.
     */
    private SATownApplication application;
    private ImageView circle;
    private RelativeLayout rl_exit;
    private RelativeLayout rl_zuke;
    private RelativeLayout rl_activity;
    private RelativeLayout rl_yonghu;
    private RelativeLayout rl_person;
    private RelativeLayout rl_qiye;
    private RelativeLayout rl_shangjia;
    private RelativeLayout rl_fangdong;
    /**
     * Replaced by a new popup on every ShowPickDialog call; the popup cases in onClick dismiss it,
     * so they can only run after ShowPickDialog has shown it.
     */
    private SelectPicPopupWindow window;
    /**
     * Request codes 1 to 3 are for startActivityForResult and pick the branch in onActivityResult;
     * PHOTO (4) and the storage code (5) below are permission request codes handled in
     * onRequestPermissionsResult.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final String CROP_HEAD_PHOTO_TEMP = "head_photo_temp.jpg";
    private static final String CROP_HEAD_PHOTO_NAME = "head_photo.jpg";
    /**
     * head_photo.jpg inside <external storage>/sat/sat; the code here only removes it when
     * non-empty before a new pick.
     */
    private File photoFile;
    /**
     * Camera output target head_photo_temp.jpg in the same directory; it stays null until the
     * circle tap or the PHOTO permission result sets it, and camera() and the camera result branch
     * read it.
     */
    private File photoTempFile;
    private RelativeLayout rl_suo;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 5;
    private static final int PHOTO = 4;
    /**
     * The <external storage>/sat/sat directory that holds photoFile and photoTempFile; it is
     * created when missing.
     */
    private File photo;
    private boolean ispermissonc = false;
    private boolean ispermissong = false;
    private Button tv_sp;
    private Button tv_fk;
    private Button tv_yinsi;
    private Button tv_yhxy;
    private Button tv_yqm;
    /**
     * Output URI of the crop step, set in crop() and read back in the PHOTO_REQUEST_CUT branch of
     * onActivityResult.
     */
    Uri uritempFile;
    File filepost;
    /**
     * Fixed upload file set by saveBitmap2file; callers check exists() on it before calling
     * postAvatar.
     */
    File savefile;
    /**
     * Attachment URL from the last successful upload, kept for the postData(String) reply.
     */
    private String photourl;
    private TextView tv_name;
    private RelativeLayout rl_thingrecode;
    private TextView tv_version;
    private TextView tv_codenum;
    /**
     * Starts true but onCreateView sets it false before any request goes out; getActivityState
     * shows its "-1" dialog, and onHiddenChanged refreshes, only while it is false.
     */
    private boolean isFirst=true;
    /**
     * Binds the views before initEvent attaches listeners and before getActivityState's reply
     * writes to tv_codenum. The two requests then start in parallel, and their replies may arrive
     * in either order.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_my_new, container, false);
        isFirst=false;
        application=SATownApplication.getInstance();
        initView(view);
        getActivityState();
        initEvent();
        // The lock token is fetched once per view creation; onResume and onHiddenChanged do not
        // fetch it again.
        getbluedata();
        return view;

    }

    /**
     * Looks up every view used later and fills them from values cached in the application object.
     * No request is made here, so the text shows whatever was stored by earlier screens or
     * replies.
     */
    private void initView(View view) {
        tv_codenum = view.findViewById(R.id.tv_codenum);
        circle = view.findViewById(R.id.circle);
        tv_name = view.findViewById(R.id.tv_name);
        rl_exit = view.findViewById(R.id.rl_exit);
        rl_zuke = view.findViewById(R.id.rl_zuke);
        rl_activity = view.findViewById(R.id.rl_activity);
        rl_thingrecode = view.findViewById(R.id.rl_thingrecode);
        rl_yonghu = view.findViewById(R.id.rl_yonghu);
        rl_person = view.findViewById(R.id.rl_person);
        rl_qiye = view.findViewById(R.id.rl_qiye);
        rl_shangjia = view.findViewById(R.id.rl_shangjia);
        rl_fangdong = view.findViewById(R.id.rl_fangdong);
        tv_yinsi = view.findViewById(R.id.tv_yinsi);
        tv_yhxy = view.findViewById(R.id.tv_yhxy);
        rl_suo = view.findViewById(R.id.rl_suo);
        tv_fk= view.findViewById(R.id.tv_fk);
        tv_name.setText(application.getNickname());
        // Cached credit id; getActivityState's reply overwrites it with the server value.
        tv_codenum.setText(application.getCreditId());
        tv_yqm = view.findViewById(R.id.tv_yqm);
        // The avatar loads only when a photo URL is stored, as judged by RegExUtil.isNull;
        // otherwise the layout's own image stays.
        if (!RegExUtil.isNull(application.getPhotourl())){
            Glide.with(getContext()).load(application.getPhotourl()).into(circle);
        }
        // With Constant.voioFlag true, tv_yinsi gets its text and the feedback and tv_yhxy buttons
        // stay visible; with it false both are hidden, and the tv_yinsi click then opens
        // YinsiDetailActivity without a url extra.
        if (Constant.voioFlag)
        {
            tv_yinsi.setText("隐私条款");
        }else {
            tv_fk.setVisibility(View.GONE);
            tv_yhxy.setVisibility(View.GONE);
        }
        // The flag is compared as the string "true"; "true".equals(...) also copes with null, and
        // any other value leaves the invitation button visible.
        if("true".equals(application.getIsYqm()))
        {
            tv_yqm.setVisibility(View.GONE);
        }
        tv_version = view.findViewById(R.id.tv_version);
        // The installed version name gets a "v" prefix, so a version name of 2.1.0 shows as
        // v2.1.0.
        tv_version.setText("v"+Utils.getAppVersionName(getActivity()));
    }

    /**
     * Every clickable view bound in initView is routed to this fragment's onClick, so a new row
     * needs both a binding there and a line here, plus a case in the switch.
     */
    private void initEvent() {
        circle.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        rl_zuke.setOnClickListener(this);
        rl_activity.setOnClickListener(this);
        rl_yonghu.setOnClickListener(this);
        rl_person.setOnClickListener(this);
        rl_qiye.setOnClickListener(this);
        rl_fangdong.setOnClickListener(this);
        rl_shangjia.setOnClickListener(this);
        rl_suo.setOnClickListener(this);
        tv_yinsi.setOnClickListener(this);
        rl_thingrecode.setOnClickListener(this);
        tv_fk.setOnClickListener(this);
        tv_yhxy.setOnClickListener(this);
        tv_yqm.setOnClickListener(this);
    }

    /**
     * Shows the agreement dialog; its confirm button only dismisses it.
     */
    private void showDialogXieYilong() {
        final SimpleAlertXieYiDialog dialog = new SimpleAlertXieYiDialog(getActivity());

        dialog.setConfirmClickListener(new SimpleAlertXieYiDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertXieYiDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dispatches by view id. The popup's button ids share this switch with the page's own views,
     * so ids must stay distinct across both layouts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // window is non-null here because these buttons exist only inside the popup that
            // ShowPickDialog created.
            case R.id.btn_cancel:
                window.dismiss();
                break;
            case R.id.btn_pick_photo:
                window.dismiss();
                gallery();
                // 从相册中选取
                break;
            // camera() passes photoTempFile as the capture target, which the circle branch set
            // before it showed this popup.
            case R.id.btn_take_photo:
                window.dismiss();
                camera();
                // 拍照
                break;

            // On API 23 and above the camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE.
            // With both granted, the files are prepared and the popup is shown. Otherwise both are
            // requested under PHOTO, and onRequestPermissionsResult opens the camera directly
            // without the popup. Below API 23 the else branch does the same preparation without a
            // runtime check.
            case R.id.circle:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA);
                    int permissionstore = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    //检查权限是否申请过
                    if (permission == PackageManager.PERMISSION_GRANTED &&permissionstore== PackageManager.PERMISSION_GRANTED) {
                        //已经申请过
                        ispermissonc = true;
                        // 指定调用相机拍照后照片的储存路径
                        photoFile = new File(Environment.getExternalStorageDirectory()
                                + java.io.File.separator + "sat" + File.separator + "sat",
                                CROP_HEAD_PHOTO_NAME);
                        // Both files live under <external storage>/sat/sat, for example <external
                        // storage>/sat/sat/head_photo_temp.jpg for the camera output.
                        photoTempFile = new File(Environment
                                .getExternalStorageDirectory()
                                + java.io.File.separator + "sat" + File.separator + "sat",
                                CROP_HEAD_PHOTO_TEMP);

                        photo = new File(Environment
                                .getExternalStorageDirectory()
                                + java.io.File.separator + "sat" + File.separator + "sat");
                        // Non-empty leftovers from an earlier pick are removed so a new capture
                        // starts from an empty target; File.length() is 0 for a missing file, so
                        // that case skips the delete.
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
                        // The popup opens only after the directory and file paths are set, because
                        // its take-photo button depends on photoTempFile.
                        ShowPickDialog();
                    } else {
                        // 没申请过进行申请
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PHOTO);
                    }
                } else {
                    // Before API 23 permissions come with installation, so this branch repeats the
                    // same file preparation and shows the popup without asking.
                    ispermissonc = true;
                    // 指定调用相机拍照后照片的储存路径
                    photoFile = new File(Environment.getExternalStorageDirectory()
                            + java.io.File.separator + "sat" + File.separator + "sat",
                            CROP_HEAD_PHOTO_NAME);
                    photoTempFile = new File(Environment
                            .getExternalStorageDirectory()
                            + java.io.File.separator + "sat" + File.separator + "sat",
                            CROP_HEAD_PHOTO_TEMP);

                    photo = new File(Environment
                            .getExternalStorageDirectory()
                            + java.io.File.separator + "sat" + File.separator + "sat");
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

                break;
            case R.id.rl_exit:
                // Logout goes through a confirmation dialog; nothing is cleared until the user
                // confirms.
                showDialogs();
                break;
            case R.id.rl_zuke:
                startActivity(new Intent(getContext(), MyHouseActivity.class));
                break;
            case R.id.rl_activity:
                // The volunteer flag is a string with three cases: "0" shows the pending toast,
                // "1" opens MyVolunteerActivity, and any other value, null included, offers to
                // apply through showDialogActivity.
                if ("0".equals(application.getIsVolunteer())){
                    ToastUtil.defaultToast(getContext(),"您的志愿者申请正在审核中...");
                }else  if ("1".equals(application.getIsVolunteer())){
                    startActivity(new Intent(getContext(), MyVolunteerActivity.class));
                }else {
                    showDialogActivity();
                }
                break;
            case R.id.rl_yonghu:
                startActivity(new Intent(getContext(), MyIntegralActivity.class));
                break;
            case R.id.rl_person:
                // This intent variable is declared in the switch's shared scope, so the later
                // cases reuse it by assignment; each case assigns it before use.
                Intent intent  = new Intent(getContext(), MyQiuZhiActivity.class);
                intent.putExtra("title","个人职位管理");
                intent.putExtra("kind","people");
                startActivity(intent);
                break;
            case R.id.rl_qiye:
                // This row does not open a screen directly; getRequestHistory asks the server and
                // picks the screen from the latest request's audit status.
                getRequestHistory();
                break;
            case R.id.rl_shangjia:
                 intent  = new Intent(getContext(), MyIntegralShanghuActivity.class);
                intent.putExtra("title","商家积分管理");
                startActivity(intent);
                break;
            case R.id.rl_fangdong:
                intent  = new Intent(getContext(), RendActivity.class);
                intent.putExtra("title","房屋管理");
                startActivity(intent);
                break;
            case R.id.rl_suo:
                // If Bluetooth is off, the system is only asked to turn it on and no screen opens;
                // the user has to tap the row again once it is on.
                boolean isBLEEnable = TTLockClient.getDefault().isBLEEnabled(getContext());
                if (!isBLEEnable) {
                    TTLockClient.getDefault().requestBleEnable(getActivity());
                }else
                {
                    startActivity(new Intent(getContext(), LockApiActivity.class));
                }
                break;
            case R.id.tv_yinsi:
                intent = new Intent(getContext(), YinsiDetailActivity.class);
                // The url extra is added only when Constant.voioFlag is true.
                if (Constant.voioFlag)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("url","https://terms.example/app/dataw.html");
                    intent.putExtras(bundle);
                }
                startActivity(intent);

                break;
            case R.id.tv_yhxy:
                intent  = new Intent(getContext(), YinsiDetailActivity.class);
                if (Constant.voioFlag)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("url","https://terms.example/app/user.html");
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            case R.id.rl_thingrecode:
                // The scan page receives type "thing" and the current login token as extras.
                intent  = new Intent(getContext(), WebviewScanActivity.class);
                intent.putExtra("type","thing");
                intent.putExtra("loginToken",application.getloginToken());
                startActivity(intent);
                break;
            case R.id.tv_fk:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.tv_yqm:
                startActivity(new Intent(getContext(), CorUserInvcodeActivity.class));
                break;
        }
    }
    /**
     * Posts a JobRequestHistory built from the login token and the fixed arguments 10 and "1".
     * JsonStringCallback parses the reply with the given TypeToken into
     * BaseEntity<List<JobRequestHistoryResult>> and hands it to onSussess. When offline, nothing
     * is sent and no toast appears.
     */
    private void getRequestHistory() {
        if (NetUtils.isConnected(getContext())) {
            String jsonStr = FormartPost.formartData(new JobRequestHistory(application.getloginToken(),10,"1"));
            OkHttpUtils.postString().url(Constant.GET_REQUEST_HISTORY).mediaType(MediaType.parse("application/json; charset=utf-8")).
                    content(jsonStr).build().execute(new JsonStringCallback<List<JobRequestHistoryResult>>(getContext(),new TypeToken<BaseEntity<List<JobRequestHistoryResult>>>(){}.getType()) {
                @Override
                public void onSussess(BaseEntity<List<JobRequestHistoryResult>> response) {
                    List<JobRequestHistoryResult> result = response.getData();
                    LogsUtil.e("dsy ", String.valueOf(result));
                    // Only the first record is used. A null or empty list opens EntSubmitActivity
                    // with just title and kind, which is the form for a new submission.
                    if (result != null && result.size() > 0) {
                        JobRequestHistoryResult jobRequestHistoryResult = result.get(0);
                        // The status is turned into an int and tested against the JobStatusEnum
                        // values in turn; a status matching none of them opens no screen.
                        int auditStatus = new Integer(jobRequestHistoryResult.getAuditStatus());
                        // 审核中
                        if (auditStatus == JobStatusEnum.SHENHEZHONG.getValue() ) {
                            Intent intent = new Intent(getContext(), EntSubmitResultActivity.class);
                            intent.putExtra("title","企业职位管理");
                            intent.putExtra("kind","qiye");
                            intent.putExtra("auditStatus", jobRequestHistoryResult.getAuditStatus());
                            intent.putExtra("auditStatusStr", jobRequestHistoryResult.getAuditStatusStr());
                            intent.putExtra("contactTel", jobRequestHistoryResult.getContactTel());
                            intent.putExtra("contactName", jobRequestHistoryResult.getContactName());
                            intent.putExtra("reqBusinessLicense", jobRequestHistoryResult.getReqBusinessLicense());
                            intent.putExtra("entname",jobRequestHistoryResult.getEntname());
                            intent.putExtra("regorgProvince", jobRequestHistoryResult.getRegorgProvince());
                            intent.putExtra("regorgCity", jobRequestHistoryResult.getRegorgCity());
                            intent.putExtra("regorgCounty", jobRequestHistoryResult.getRegorgCounty());
                            intent.putExtra("address", jobRequestHistoryResult.getAddress());
                            startActivity(intent);
                        } else if (auditStatus == JobStatusEnum.DAISHENHE.getValue() ) {// 待审核
                            Intent intent = new Intent(getContext(), EntSubmitResultActivity.class);
                            intent.putExtra("title","企业职位管理");
                            intent.putExtra("kind","qiye");
                            intent.putExtra("auditStatus", jobRequestHistoryResult.getAuditStatus());
                            intent.putExtra("auditStatusStr", jobRequestHistoryResult.getAuditStatusStr());
                            intent.putExtra("contactTel", jobRequestHistoryResult.getContactTel());
                            intent.putExtra("contactName", jobRequestHistoryResult.getContactName());
                            intent.putExtra("reqBusinessLicense", jobRequestHistoryResult.getReqBusinessLicense());
                            intent.putExtra("entname",jobRequestHistoryResult.getEntname());
                            intent.putExtra("regorgProvince", jobRequestHistoryResult.getRegorgProvince());
                            intent.putExtra("regorgCity", jobRequestHistoryResult.getRegorgCity());
                            intent.putExtra("regorgCounty", jobRequestHistoryResult.getRegorgCounty());
                            intent.putExtra("address", jobRequestHistoryResult.getAddress());
                            startActivity(intent);
                        } else if (auditStatus == JobStatusEnum.SHENHETONGGUO.getValue()){ // 审核通过
                            Intent intent = new Intent(getContext(), EntSubmitResultActivity.class);
                            intent.putExtra("title","企业职位管理");
                            intent.putExtra("kind","qiye");
                            intent.putExtra("auditStatus", jobRequestHistoryResult.getAuditStatus());
                            intent.putExtra("auditStatusStr", jobRequestHistoryResult.getAuditStatusStr());
                            intent.putExtra("contactTel", jobRequestHistoryResult.getContactTel());
                            intent.putExtra("contactName", jobRequestHistoryResult.getContactName());
                            intent.putExtra("reqBusinessLicense", jobRequestHistoryResult.getReqBusinessLicense());
                            intent.putExtra("entname",jobRequestHistoryResult.getEntname());
                            intent.putExtra("regorgProvince", jobRequestHistoryResult.getRegorgProvince());
                            intent.putExtra("regorgCity", jobRequestHistoryResult.getRegorgCity());
                            intent.putExtra("regorgCounty", jobRequestHistoryResult.getRegorgCounty());
                            intent.putExtra("address", jobRequestHistoryResult.getAddress());
                            MMKV kv = MMKV.defaultMMKV();
                            kv.encode("entname",jobRequestHistoryResult.getEntname());
                            kv.encode("address", jobRequestHistoryResult.getAddress());
                            kv.encode("contatctName" , jobRequestHistoryResult.getContactName());
                            kv.encode("contactTel", jobRequestHistoryResult.getContactTel());
                            startActivity(intent);
                        } else if (auditStatus == JobStatusEnum.JUJUE.getValue()) {// 拒绝
                            Intent intent = new Intent(getContext(), EntSubmitResultActivity.class);
                            intent.putExtra("title","企业职位管理");
                            intent.putExtra("kind","qiye");
                            intent.putExtra("auditStatus", jobRequestHistoryResult.getAuditStatus());
                            intent.putExtra("auditStatusStr", jobRequestHistoryResult.getAuditStatusStr());
                            intent.putExtra("contactTel", jobRequestHistoryResult.getContactTel());
                            intent.putExtra("contactName", jobRequestHistoryResult.getContactName());
                            intent.putExtra("reqBusinessLicense", jobRequestHistoryResult.getReqBusinessLicense());
                            intent.putExtra("entname",jobRequestHistoryResult.getEntname());
                            intent.putExtra("regorgProvince", jobRequestHistoryResult.getRegorgProvince());
                            intent.putExtra("regorgCity", jobRequestHistoryResult.getRegorgCity());
                            intent.putExtra("regorgCounty", jobRequestHistoryResult.getRegorgCounty());
                            intent.putExtra("address", jobRequestHistoryResult.getAddress());
                            intent.putExtra("remark",jobRequestHistoryResult.getAuditRes());  //审核意见
                            startActivity(intent);
                        } else if (auditStatus == JobStatusEnum.CAOGAO.getValue()){ // 草稿
                            Intent intent = new Intent(getContext(), EntSubmitActivity.class);
                            intent.putExtra("title","企业职位管理");
                            intent.putExtra("kind","qiye");
                            intent.putExtra("auditStatus", jobRequestHistoryResult.getAuditStatus());
                            intent.putExtra("auditStatusStr", jobRequestHistoryResult.getAuditStatusStr());
                            intent.putExtra("contactTel", jobRequestHistoryResult.getContactTel());
                            intent.putExtra("contactName", jobRequestHistoryResult.getContactName());
                            intent.putExtra("reqBusinessLicense", jobRequestHistoryResult.getReqBusinessLicense());
                            intent.putExtra("entname",jobRequestHistoryResult.getEntname());
                            intent.putExtra("regorgProvince", jobRequestHistoryResult.getRegorgProvince());
                            intent.putExtra("regorgCity", jobRequestHistoryResult.getRegorgCity());
                            intent.putExtra("regorgCounty", jobRequestHistoryResult.getRegorgCounty());
                            intent.putExtra("address", jobRequestHistoryResult.getAddress());
                            startActivity(intent);
                        } else if (auditStatus == JobStatusEnum.WEIGUI.getValue()){ // 违规
                            Intent intent = new Intent(getContext(), EntSubmitResultActivity.class);
                            intent.putExtra("title","企业职位管理");
                            intent.putExtra("kind","qiye");
                            intent.putExtra("auditStatus", jobRequestHistoryResult.getAuditStatus());
                            intent.putExtra("auditStatusStr", jobRequestHistoryResult.getAuditStatusStr());
                            intent.putExtra("contactTel", jobRequestHistoryResult.getContactTel());
                            intent.putExtra("contactName", jobRequestHistoryResult.getContactName());
                            intent.putExtra("reqBusinessLicense", jobRequestHistoryResult.getReqBusinessLicense());
                            intent.putExtra("entname",jobRequestHistoryResult.getEntname());
                            intent.putExtra("regorgProvince", jobRequestHistoryResult.getRegorgProvince());
                            intent.putExtra("regorgCity", jobRequestHistoryResult.getRegorgCity());
                            intent.putExtra("regorgCounty", jobRequestHistoryResult.getRegorgCounty());
                            intent.putExtra("address", jobRequestHistoryResult.getAddress());
                            intent.putExtra("remark",jobRequestHistoryResult.getAuditRes());
                            startActivity(intent);
                        }else if (auditStatus == JobStatusEnum.XIAJIA.getValue()){ // 下架
                            Intent intent = new Intent(getContext(), EntSubmitResultActivity.class);
                            intent.putExtra("title","企业职位管理");
                            intent.putExtra("kind","qiye");
                            intent.putExtra("auditStatus", jobRequestHistoryResult.getAuditStatus());
                            intent.putExtra("auditStatusStr", jobRequestHistoryResult.getAuditStatusStr());
                            intent.putExtra("contactTel", jobRequestHistoryResult.getContactTel());
                            intent.putExtra("contactName", jobRequestHistoryResult.getContactName());
                            intent.putExtra("reqBusinessLicense", jobRequestHistoryResult.getReqBusinessLicense());
                            intent.putExtra("entname",jobRequestHistoryResult.getEntname());
                            intent.putExtra("regorgProvince", jobRequestHistoryResult.getRegorgProvince());
                            intent.putExtra("regorgCity", jobRequestHistoryResult.getRegorgCity());
                            intent.putExtra("regorgCounty", jobRequestHistoryResult.getRegorgCounty());
                            intent.putExtra("address", jobRequestHistoryResult.getAddress());
                            intent.putExtra("remark",jobRequestHistoryResult.getAuditRes());
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(getContext(), EntSubmitActivity.class);
                        intent.putExtra("title","企业职位管理");
                        intent.putExtra("kind","qiye");
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Posts IDEntity(login token) to GETLOCKTOKEN. On "00" with a non-null detail, the access
     * token is stored through setBlueToken. Transport errors and other codes are dropped silently,
     * and only the offline case shows a toast.
     */
    private void getbluedata() {
        if (NetUtils.isConnected(getContext())) {
            String jsonStr = FormartPost.formartData(new IDEntity(application.getloginToken()));
            LogsUtil.e("zcy","蓝牙获取");
            OkHttpUtils.postString().url(Constant.GETLOCKTOKEN).mediaType(MediaType.parse("application/json; charset=utf-8")).
                    content(jsonStr).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy","；蓝牙获取");
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, and that is the case the bean == null
                    // branch reports with the server-error toast.
                    BaseEntity<AuthAcitvityEntity> bean = gson.fromJson(response, new TypeToken<BaseEntity<AuthAcitvityEntity>>() {
                    }.getType());
                    if (bean == null) {
                        ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                    } else if ("00".equals(bean.getRespCode())) {
                        if (bean.getDetail() != null) {
                            AuthAcitvityEntity webToken = bean.getDetail();
                            application.setBlueToken(webToken.getAccessToken());
                        }
                    }
                }
            });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    /**
     * Asks for confirmation before sending the volunteer application; cancel only closes the
     * dialog.
     */
    private void showDialogActivity() {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
        dialog.setTitleText("");
        dialog.setContentText("是否申请为志愿者");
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
                //申请接口
                postData();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Posts IDEntity(login token) to VOLUNTEERREGISTRATION. onBefore opens the progress dialog,
     * and every branch of onError and onResponse dismisses it, so no reply path leaves it open.
     * "-1" opens the login screen; other non-"00" codes show the server's message.
     */
    private void postData() {
        if (NetUtils.isConnected(getContext())) {
            String jsonStr = FormartPost.formartData(new IDEntity(application.getloginToken()));
            OkHttpUtils.postString().url(Constant.VOLUNTEERREGISTRATION).mediaType(MediaType.parse("application/json; charset=utf-8")).
                    content(jsonStr).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogsUtil.e("zcy", "我的志愿者"+e.getMessage());
                    DialogUtil.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy", "我的志愿者"+response);
                    Gson gson = new Gson();
                    BaseEntity<VolunteerResult> bean = gson.fromJson(response, new TypeToken<BaseEntity<VolunteerResult>>() {
                    }.getType());
                    if (bean == null) {
                        DialogUtil.dismiss();
                        ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                    } else if ("00".equals(bean.getRespCode())) {
                        DialogUtil.dismiss();
                        LogsUtil.e("zcy", "我的志愿者"+response);
                        ToastUtil.defaultToast(getContext(), "申请提交成功，审核中...");
                        // The stored value decides the next rl_activity tap through the three
                        // cases in onClick, so a reply of "0" makes that tap show the pending
                        // toast.
                        application.setIsVolunteer(bean.getDetail().getVolunteer());
                    }else if ("-1".equals(bean.getRespCode()))
                    {
                        DialogUtil.dismiss();
                        startActivity(new Intent(getContext(), LoginNewActivity.class));
                    }else {
                        DialogUtil.dismiss();
                        ToastUtil.defaultToast(getContext(),bean.getRespMsg());
                    }
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // onBefore runs before the request is sent, so the progress dialog is already
                    // up when any reply handler dismisses it.
                    DialogUtil.show(getContext(), true, "申请中...");
                }
            });
        } else {
            DialogUtil.dismiss();
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }


    /**
     * 点击退出
     */
    private void showDialogs() {
        // On confirm, the login screen is started in a new task that clears the back stack. The
        // token, second token and face id are then set to "", and AppManager finishes its tracked
        // activities. The role is cleared and the host finished only while the fragment is still
        // attached, because getActivity() is null after detachment.
        final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
        dialog.setTitleText("");
        dialog.setContentText("您确定要退出登录?");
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
                Intent intent = new Intent(getContext(), LoginNewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                application.setloginToken("");
                application.setlogintokenOne("");
                application.setFaceId("");
                AppManager.getAppManager().finishAllActivityChangeAccout();
                if (getActivity() != null) {
                    application.setSelectrole("");
                    getActivity().finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds a fresh popup with this fragment as listener and anchors it at the bottom centre of
     * the host's mainnew view, so the host layout must contain that id.
     */
    private void ShowPickDialog() {

        // 实例化SelectPicPopupWindow

        window = new SelectPicPopupWindow(getContext(), this);
        // 显示窗口
        window.showAtLocation((View) getActivity().findViewById(R.id.mainnew), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    public void gallery() {

        // 激活系统图库，选择一张图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionstore = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //检查权限是否申请过
            if (permission == PackageManager.PERMISSION_GRANTED &&permissionstore== PackageManager.PERMISSION_GRANTED) {
                //已经申请过
                try {
                    ispermissong = true;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.defaultToast(getActivity(), "设备缺少图片查看器");
                }
            } else {
                // 没申请过进行申请
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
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
     * With EXTRA_OUTPUT set, the camera app writes the full image into photoTempFile and the
     * result intent carries no image, so the camera branch of onActivityResult reads the file. On
     * API 24 and above the URI is a FileProvider content URI.
     */
    public void camera() {
        if (Utils.hasSdcard()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    getUriForFile(getContext(), photoTempFile));
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        } else {
            ToastUtil.defaultToast(getActivity(), "未找到存储卡，无法存储照片！");
        }
    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 300 by 300 pixels. The read
     * grant lets the crop app open the content URI the gallery returned. The result is written to
     * small.jpg at the external storage root, which uritempFile points to.
     */
    private void crop(Uri uri) {
        try {
            LogsUtil.e("zcy", "33");
            // 裁剪图片意图
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("outputFormat", "JPEG");// 图片格式
            intent.putExtra("noFaceDetection", true);// 取消人脸识别
            LogsUtil.e("zcy", "crop");
            uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
            // putExtra with an existing key replaces the earlier value;
            // CompressFormat.JPEG.toString() is "JPEG", so outputFormat stays the same.
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                    .toString());
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        } catch (ActivityNotFoundException e) {
            ToastUtil.defaultToast(getActivity(), "设备缺少图片编辑器");
        }
    }

    /**
     * The three branches follow the three request codes. Gallery images go through crop, camera
     * photos are uploaded uncropped, and crop results are uploaded. Each upload path decodes a
     * Bitmap, writes it with saveBitmap2file, and calls postAvatar only if savefile exists
     * afterwards.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                // A null data intent, as when the picker is closed without a choice, skips the
                // crop entirely.
                crop(uri);
            }

        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // 从相机返回的数据
            if (Activity.RESULT_OK == resultCode) {
                // photoTempFile is the same path on every capture, so skipping Glide's memory
                // cache keeps it from showing an earlier photo cached under that path.
                Glide.with(getActivity()).load(photoTempFile).skipMemoryCache(true).into(circle);
                Bitmap bm = null;
                try {
                    // If the file cannot be opened, bm stays null and saveBitmap2file returns
                    // before writing, so no upload follows.
                    bm = BitmapFactory.decodeStream(getActivity().getContentResolver()
                            .openInputStream(getUriForFile(getContext(),
                                    photoTempFile)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                saveBitmap2file(bm, System.currentTimeMillis() + "");
                if (savefile.exists()) {
                    LogsUtil.e("zcy", "66" + savefile.length());
                    postAvatar(savefile);
                }
                LogsUtil.e("zcy", "22");
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            LogsUtil.e("zcy", "44RESULT_OK-1" + resultCode);
            if (Activity.RESULT_OK == resultCode) {
                LogsUtil.e("zcy", "55");
                Bitmap bitmap = null;
                try {
                    // Any failure while decoding, showing, saving or uploading the crop is caught
                    // and only printed, and the avatar then stays as it was.
                    bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uritempFile));
                    circle.setImageBitmap(bitmap);
                    saveBitmap2file(bitmap, System.currentTimeMillis() + "");
                    if (savefile.exists()) {
                        LogsUtil.e("zcy", "66" + savefile.length());
                        postAvatar(savefile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A cancelled or failed crop removes a non-empty temp photo so it is not reused by
                // the next pick.
                if (photoTempFile.length() > 0) {
                    photoTempFile.delete();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always writes to <external storage>/satpost/headphoto.jpg, so each save replaces the
     * previous upload file. A missing file gets its parent directories created, and an existing
     * one is deleted before the new write. The bitmap is re-encoded as JPEG at quality 50; a 300
     * by 300 crop, for example, is saved at that size with lossy compression.
     */
    public void saveBitmap2file(Bitmap bitmap, String filename) {
        savefile = new File(Environment.getExternalStorageDirectory() + "/satpost", "headphoto.jpg");
        if (!savefile.exists()) {
            savefile.getParentFile().mkdirs();
        } else if (savefile.exists()) {
            savefile.delete();
        }
        // A photo that could not be read leaves no file, so nothing is uploaded.
        if (bitmap == null) {
            return;
        }
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(savefile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles three request codes and hands any other code to super. For PHOTO and code 5, only
     * grantResults[0] is tested, which is CAMERA or READ_EXTERNAL_STORAGE in the order the
     * permissions were requested; the storage result at index 1 is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A grant repeats the circle branch's file preparation and then starts the camera
            // directly instead of showing the popup.
            case PHOTO:// 拍照
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 判断是否有权限
                    LogsUtil.e("zcy", "授权成功拍照" + ispermissong);
                    ispermissonc = true;
                    // 指定调用相机拍照后照片的储存路径
                    photoFile = new File(Environment.getExternalStorageDirectory()
                            + java.io.File.separator + "sat" + File.separator + "sat",
                            CROP_HEAD_PHOTO_NAME);
                    photoTempFile = new File(Environment
                            .getExternalStorageDirectory()
                            + java.io.File.separator + "sat" + File.separator + "sat",
                            CROP_HEAD_PHOTO_TEMP);

                    photo = new File(Environment
                            .getExternalStorageDirectory()
                            + java.io.File.separator + "sat" + File.separator + "sat");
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
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            getUriForFile(getContext(), photoTempFile));
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                } else {
                    ispermissonc = false;
                    LogsUtil.e("zcy", "授权失败" + ispermissonc);
                    // shouldShowRequestPermissionRationale returns false after the user chose not
                    // to be asked again, so the failure toast appears in that case and not after
                    // an ordinary first denial.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        ToastUtil.defaultToast(getActivity(), "授权失败！");
                    }
                }
                break;
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // grantResults数组与权限申请里面的String数组一一对应起来，
                ispermissong = true;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 授权成功
                    LogsUtil.e("zcy", "授权成功相册" + ispermissong);
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // 激活系统图库，选择一张图片
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } else {
                    ispermissong = false;
                    LogsUtil.e("zcy", "授权失败2" + ispermissong);
                    // 授权失败
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        ToastUtil.defaultToast(getActivity(), "授权失败！");

                    }
                }
                break;
            // Code 2 opens the lock screen when permission was granted and otherwise shows a
            // toast.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogsUtil.e("zcy", "首页——蓝牙");
                    startActivity(new Intent(getContext(), LockApiActivity.class));
                } else {
                    Toast.makeText(getContext(), "你拒绝了权限申请，可能无法打开蓝牙", Toast.LENGTH_SHORT).show();
                    // Permission Denied
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    //上传头像
    private void postAvatar(File avatar) {
        if (NetUtils.isConnected(getActivity())) {
            OkHttpUtils.post().url(Constant.POSTFILE)
                    .addFile("file", "file.jpg", avatar)
                    .addParams("attachmentCategory", "5")
                    .addParams("loginToken", application.getloginToken())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogsUtil.e("zcy", "上传头像失败"+e.getMessage());
                    ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!RegExUtil.isNull(response)) {
                        // Every occurrence of null in the body is replaced by an empty JSON string
                        // before parsing, so a field such as "respMsg":null reaches Gson as
                        // "respMsg":"".
                        response = response.replaceAll("null", "\"\"");
                    }
                    LogsUtil.e("zcy", "上传头像" + response);
                    Gson gson = new Gson();
                    BaseEntity<PhotoResult> bean = gson.fromJson(response, new TypeToken<BaseEntity<PhotoResult>>() {
                    }.getType());
                    if (bean == null) {
                        ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                    } else if ("00".equals(bean.getRespCode())) {
                        // The returned URL is kept in photourl for postData(String) and saved in
                        // the application right away; postData binds the avatar to the user.
                        photourl = bean.getDetail().getAttachmentUrl();
                        application.setPhotourl(photourl);
                        postData(bean.getDetail().getAttachmentId());
                    } else if ("-1".equals(bean.getRespCode())) {
                        ToastUtil.showDialogs(getContext(), bean.getRespMsg());
                    }else {
                        ToastUtil.defaultToast(getContext(),bean.getRespMsg());
                    }
                }
            });
        } else {
            ToastUtil.defaultToast(getActivity(), R.string.ky_toast_net_failed_again);
        }
    }
    /**
     * 替换新头像
     */
    private void postData(String id) {
        if (NetUtils.isConnected(getContext())) {
            // Binds the attachment postAvatar returned to the user; on success its photourl is stored.
            String jsonStr = FormartPost.formartData(new MyPhotoEntity(application.getUserId_2(), id, application.getloginToken()));
            OkHttpUtils.postString().url(Constant.MYIVAR).mediaType(MediaType.parse("application/json; charset=utf-8")).
                    content(jsonStr).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy", "替换头像" + response);
                    Gson gson = new Gson();
                    BaseEntity<String> bean = gson.fromJson(response, new TypeToken<BaseEntity<String>>() {
                    }.getType());
                    if (bean == null) {
                        ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                    } else if ("00".equals(bean.getRespCode())) {
                        application.setPhotourl(photourl);
                        LogsUtil.e("zcy","头像更新地址"+photourl);

                    } else if ("-1".equals(bean.getRespCode())) {
                        ToastUtil.showDialogs(getContext(), bean.getRespMsg());
                    }
                }
            });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    /**
     * Posts IDEntity(login token) to GETACTIVITYSTATE. On "00" it refreshes the volunteer flag and
     * the credit id, taken from getCreditVaild, and redraws tv_codenum. It is called from
     * onCreateView, onResume and onHiddenChanged, so a first display sends it twice, once from
     * creation and once from the onResume that follows.
     */
    private void getActivityState() {
        if (NetUtils.isConnected(getContext())) {
            String jsonStr = FormartPost.formartData(new IDEntity(application.getloginToken()));
            LogsUtil.e("zcy","首页——活动管理");
            OkHttpUtils.postString().url(Constant.GETACTIVITYSTATE).mediaType(MediaType.parse("application/json; charset=utf-8")).
                    content(jsonStr).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy", "首页——活动管理" + response);
                    Gson gson = new Gson();
                    BaseEntity<UserMessage> bean = gson.fromJson(response, new TypeToken<BaseEntity<UserMessage>>() {
                    }.getType());
                    if (bean == null) {
                        ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                    } else if ("00".equals(bean.getRespCode())) {
                        application.setIsVolunteer(bean.getDetail().getVolunteer());
                        application.setCreditId(bean.getDetail().getCreditVaild());
                        tv_codenum.setText(application.getCreditId());
                    } else if ("-1".equals(bean.getRespCode())) {
                        // "-1" is shown in a dialog only once isFirst is false; other non-"00"
                        // codes fall through to a toast with the server's message.
                        if (!isFirst)
                        {
                            ToastUtil.showDialogs(getContext(), bean.getRespMsg());
                        }
                    }else {
                        ToastUtil.defaultToast(getContext(),bean.getRespMsg());
                    }
                }
            });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    public Uri getUriForFile(Context context, File file) {
        if (context == null) {
            // 如果第一个参数为空则不能获取到ContentResolver对象
            context = getContext();
        }
        if (context == null || file == null) {
            return null;
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogsUtil.e("zcy", "包名"+getFileProviderAuthority(context));
            uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 清单文件中provider的名称
     *
     * @param context
     * @return
     */
    public String getFileProviderAuthority(Context context) {
        // The authority is the package name plus ".fileProvider", so package a.b gives
        // a.b.fileProvider. It must match the provider authority declared in the manifest exactly,
        // or FileProvider.getUriForFile throws.
        if (context == null) {
            context = getContext();
        }
        return context.getPackageName() + ".fileProvider";
    }

    /**
     * Shows the cached credit id at once, and the reply from getActivityState replaces it. The
     * invitation button is only ever hidden here, once the flag reads "true", and never shown
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivityState();
        tv_codenum.setText(application.getCreditId());
        if ("true".equals(application.getIsYqm())) tv_yqm.setVisibility(View.GONE);
    }

    /**
     * Fires on show and hide through fragment transactions, which do not call onResume; when the
     * fragment becomes visible, the credit text and activity state are refreshed, guarded by
     * isFirst.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden )
        {
            if (!isFirst) {
                tv_codenum.setText(application.getCreditId());
                getActivityState();
            }
        }
    }
}
