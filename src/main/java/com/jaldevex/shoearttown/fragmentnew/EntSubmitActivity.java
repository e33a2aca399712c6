/*
 * Lets a user fill in, save as a draft, submit or cancel a company application: company name,
 * contact person and phone, address, region, and an uploaded business-licence image. Starting
 * values come either from Intent extras or, when the "from" extra is present, from the first
 * record the request-history endpoint returns. The licence image is taken with the camera or
 * picked from the gallery, uploaded, and the returned URL is kept in reqBusinessLicense. That URL,
 * the region fields and the text views are read back when the application request is posted.
 * enableAll and disableAll switch the form between editable and read-only, and enableFlag gates
 * the city picker.
 */
package com.jaldevex.shoearttown.fragmentnew;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.YinsiDetailActivity;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.EntRequestResult;
import com.jaldevex.shoearttown.bean.JobAttachmentResult;
import com.jaldevex.shoearttown.bean.JobRequestHistoryResult;
import com.jaldevex.shoearttown.postBean.JobCompanyRequest;
import com.jaldevex.shoearttown.postBean.JobRequestHistory;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.Utils;
import com.jaldevex.shoearttown.util.photoUtil.ImageItem;
import com.jaldevex.shoearttown.view.SelectPicPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

import okhttp3.MediaType;

/**
 * 企业提交申请页
 *
 */
public class EntSubmitActivity extends BaseActivity implements
        CityPickerListener {
    /**
     * Region picker built in initViews with this activity as its listener, so a chosen region
     * arrives in getCity.
     */
    private CityPicker cityPicker;
    private LinearLayout bt_back;
    private TextView xieyi;
    private CheckBox agree;
    private TextView entZone_textView;
    private ImageView image_upload_imageView;
    private TextView contactName_textView;
    private TextView contactTel_textView;
    private TextView address_textView;

    /**
     * URL of the licence image as returned by the upload endpoint or passed in; validateOK
     * requires it to be non-empty and requestCompanyApi sends it as is.
     */
    private String reqBusinessLicense;
    /**
     * The three region parts are normalised to "" (never left null) by initValue, getContentValue
     * and getCity before they are shown or posted.
     */
    private String regorgProvince;
    private String regorgCity;
    private String regorgCounty;
    private TextView entname_textview;


    private LinearLayout cancel_layout;
    private LinearLayout save_layout;
    private Button save_btn;
    private Button submit_btn;
    private Button cancel_btn;
    private ImageView right_more_btn;
    /**
     * Set by enableAll and cleared by disableAll; the region text and more button open the city
     * picker only while it is true.
     */
    private boolean enableFlag = true;


    /**
     * Photo-source popup, recreated on each ShowPickDialog call; the take, pick and cancel cases
     * in onClick dismiss it, so they rely on it having been assigned there.
     */
    private SelectPicPopupWindow window;


    /**
     * Codes 1 to 3 tell results apart in onActivityResult; 4 and 5 are only passed as permission
     * request codes.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
    private static final int PHOTO = 4;// 授权
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 5;// 授权
    /**
     * Both files live in the same sat/sat folder on external storage; the image click deletes
     * non-empty copies before a new pick so an earlier photo is not reused.
     */
    private static final String CROP_HEAD_PHOTO_NAME = "head_photo.jpg";
    private static final String CROP_HEAD_PHOTO_TEMP = "head_photo_temp.jpg";

    private File photo;
    private File photoFile; // 用户选中图片存储的文件
    private File photoTempFile; // 用于拍照时缓存图片的临时文件
    private boolean ispermissonc = false;
    private boolean ispermissong = false;
    private ImagePicker imagePicker;
    /**
     * Fixed output file written by saveBitmap2file and then uploaded by onActivityResult, so each
     * new photo replaces the previous one.
     */
    File savefile;
    /**
     * File URI that crop asks the cropper to write to; the crop branch of onActivityResult decodes
     * the result from here.
     */
    Uri uritempFile;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ent_submit;
    }

    /**
     * Views are looked up first, because enableAll and getContentValue both touch them; enableAll
     * runs before getContentValue so a non-draft status in the extras can still lock the form
     * through disableAll.
     */
    @Override
    protected void initViews() {
        //接收参数的  进入当前页面  自己申请或者企业管理者重新编辑
        entZone_textView = (TextView) findViewById(R.id.entZone_textView);
        right_more_btn = (ImageView) findViewById(R.id.right_more_btn);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        xieyi = (TextView) findViewById(R.id.xieyi);
        agree = (CheckBox) findViewById(R.id.agree);
        image_upload_imageView = (ImageView) findViewById(R.id.image_upload_imageView);
        contactName_textView = (TextView) findViewById(R.id.contactName_textView);
        contactTel_textView = (TextView) findViewById(R.id.contactTel_textView);
        address_textView = (TextView) findViewById(R.id.address_textView);
        entname_textview = (TextView) findViewById(R.id.entname_textview);
        save_btn = (Button) findViewById(R.id.save_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        save_layout = (LinearLayout) findViewById(R.id.save_layout);
        cancel_layout = (LinearLayout) findViewById(R.id.cancel_layout);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        audit_layout = (LinearLayout) findViewById(R.id.audit_layout);
        auditStatusStr_textView = (TextView) findViewById(R.id.auditStatusStr_textView);

        // Both arguments are this activity: one as the context, one as the CityPickerListener that
        // receives getCity.
        cityPicker = new CityPicker(this, this);


        initXieyi();
        initPickImage();
        enableAll();
        getContentValue(getIntent());
    }

    /**
     * 根据接口是否返回判断数据
     * @param result
     */
    private void initValue(JobRequestHistoryResult result) {
        // The status text and audit result are read but not shown here; only the form fields are
        // filled.
        String auditStatus = result.getAuditStatus();
        result.getAuditStatusStr();
        String contactTel = result.getContactTel();
        String contactName = result.getContactName();
        result.getAuditRes();
        reqBusinessLicense = result.getReqBusinessLicense();
        String entname = result.getEntname();
        regorgProvince = result.getRegorgProvince();
        regorgCity = result.getRegorgCity();
        regorgCounty = result.getRegorgCounty();
        String address = result.getAddress();
        // Empty or null region parts become "" so the later concatenation never shows the word
        // null.
        if (TextUtils.isEmpty(regorgProvince)) {
            regorgProvince = "";
        }
        if (TextUtils.isEmpty(regorgCity)) {
            regorgCity = "";
        }
        if (TextUtils.isEmpty(regorgCounty)) {
            regorgCounty = "";
        }
        // Fields are filled only when the record carries a status; unlike the Intent path, this
        // never calls disableAll, so the form stays editable whatever the status.
        if(!TextUtils.isEmpty(auditStatus)){
            contactName_textView.setText(contactName);
            contactTel_textView.setText(contactTel);
            entname_textview.setText(entname);
            address_textView.setText(address);
            // With all three parts already normalised to "", this test means no region was stored,
            // so the hint is shown instead of "  " of blanks.
            if (TextUtils.isEmpty(regorgProvince) && TextUtils.isEmpty(regorgCity) && TextUtils.isEmpty(regorgCounty)) {
                entZone_textView.setHint("请选择企业所在区域");
            } else {
                entZone_textView.setText(regorgProvince + " " + regorgCity + " " + regorgCounty);
            }
            // A stored record is taken as already agreed, so the agreement box is pre-ticked.
            agree.setChecked(true);
            // Only a non-empty URL is handed to Glide, which keeps the placeholder image
            // otherwise.
            if (!TextUtils.isEmpty(reqBusinessLicense)) {
                Glide.with(this).load(reqBusinessLicense)
                        .into(image_upload_imageView);
            }
        }
    }

    /**
     * Banner and text that show the audit status; visible only after disableAll.
     */
    private LinearLayout audit_layout;
    private TextView auditStatusStr_textView;

    /**
     * A non-empty "from" extra means the form is loaded from the server via getRequestHistory; any
     * other launch takes every value from the Intent extras.
     */
    private void getContentValue(Intent intent) {
        String selfApplyCompany = intent.getStringExtra("from");
        if (!TextUtils.isEmpty(selfApplyCompany)) {
            getRequestHistory();
        } else {
            // "remark" holds the audit result, which is appended to the status text below when it
            // is present.
            String auditStatus = intent.getStringExtra("auditStatus");
            String auditStatusStr = intent.getStringExtra("auditStatusStr");

            String contactTel = intent.getStringExtra("contactTel");
            String contactName = intent.getStringExtra("contactName");
            String auditRes = intent.getStringExtra("remark");
            reqBusinessLicense = intent.getStringExtra("reqBusinessLicense");
            String entname = intent.getStringExtra("entname");
            regorgProvince = intent.getStringExtra("regorgProvince");
            regorgCity = intent.getStringExtra("regorgCity");
            regorgCounty = intent.getStringExtra("regorgCounty");
            String address = intent.getStringExtra("address");
            // Same normalisation as in initValue, so the region fields are never null when posted
            // or validated.
            if (TextUtils.isEmpty(regorgProvince)) {
                regorgProvince = "";
            }
            if (TextUtils.isEmpty(regorgCity)) {
                regorgCity = "";
            }
            if (TextUtils.isEmpty(regorgCounty)) {
                regorgCounty = "";
            }
            if (!TextUtils.isEmpty(auditStatus)) {
                // Status "0" is treated as a draft: fields are filled and the form stays editable.
                if (auditStatus.equalsIgnoreCase("0")) {
                    contactName_textView.setText(contactName);
                    contactTel_textView.setText(contactTel);
                    entname_textview.setText(entname);
                    address_textView.setText(address);
                    if (TextUtils.isEmpty(regorgProvince) && TextUtils.isEmpty(regorgCity) && TextUtils.isEmpty(regorgCounty)) {
                        entZone_textView.setHint("请选择企业所在区域");
                    } else {
                        entZone_textView.setText(regorgProvince + " " + regorgCity + " " + regorgCounty);
                    }
                    agree.setChecked(true);
                    if (!TextUtils.isEmpty(reqBusinessLicense)) {
                        Glide.with(this).load(reqBusinessLicense)
                                .into(image_upload_imageView);
                    }
                } else {
                    // Any other non-empty status fills the same fields but then locks the form.
                    contactName_textView.setText(contactName);
                    contactTel_textView.setText(contactTel);
                    if (!TextUtils.isEmpty(reqBusinessLicense)) {
                        Glide.with(this).load(reqBusinessLicense)
                                .into(image_upload_imageView);
                    }
                    entname_textview.setText(entname);
                    address_textView.setText(address);
                    if (TextUtils.isEmpty(regorgProvince) && TextUtils.isEmpty(regorgCity) && TextUtils.isEmpty(regorgCounty)) {
                        entZone_textView.setHint("请选择企业所在区域");
                    } else {
                        entZone_textView.setText(regorgProvince + " " + regorgCity + " " + regorgCounty);
                    }
                    agree.setChecked(true);
                    // disableAll writes its own fixed status text; the lines below run after it on
                    // purpose so the status from the extras replaces that text. Example: status
                    // text "S" with remark "R" shows "S", a line break, then "(R)".
                    disableAll();
                    if (TextUtils.isEmpty(auditRes)) {
                        auditStatusStr_textView.setText(auditStatusStr);
                    } else {
                        auditStatusStr_textView.setText(auditStatusStr + "\n(" + auditRes + ")");
                    }
                }
            }

        }
    }

    @Override
    protected void initEvents() {
        // Every listener is this activity, so all taps, including the popup buttons, are
        // dispatched by view id in onClick.
        bt_back.setOnClickListener(this);
        entZone_textView.setOnClickListener(this);
        right_more_btn.setOnClickListener(this);
        image_upload_imageView.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

    }

    /**
     * Builds the agreement line so that only the bracketed title opens the document screen.
     */
    private void initXieyi() {
        // 知晓内容点击事件
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        // The first nine characters are plain text; the bracketed title starts at offset 9 and the
        // string is 18 characters long.
        spanStr.append("我已详细阅读并同意《招聘发布责任书》");
        // The span runs from 9 up to 18 exclusive, covering the title and its two brackets; other
        // offsets would make the wrong characters clickable.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(EntSubmitActivity.this, YinsiDetailActivity.class);
                // When Constant.voioFlag is false the screen is opened with no url or title
                // extras.
                if (Constant.voioFlag) {
                    Bundle data = new Bundle();
                    data.putString("url", "https://portal.example/app/job.html");
                    data.putString("title", "招聘发布责任书");
                    intent.putExtras(data);
                }
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline; the colour comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, 9, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xieyi.setText(spanStr);
        // Adds the blue colour over the same 9 to 18 range as the click span.
        spanStr.setSpan(new ForegroundColorSpan(Color
                .parseColor("#3E86FF")), 9, 18,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets a ClickableSpan receive taps; the text is set again
        // afterwards so the view shows the builder with both spans.
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        xieyi.setText(spanStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            // Both the region text and the more button open the picker, and only while the form is
            // editable.
            case R.id.entZone_textView:
            case R.id.right_more_btn:
                if (enableFlag) {
                    cityPicker.show();
                }
                break;
            case R.id.image_upload_imageView: //上传图片
                // From Android 6.0 camera and storage permissions are checked at run time; older
                // versions skip the check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int writeExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // The camera and storage permissions must both be granted; with either one
                    // missing a permission request is made instead and the popup is not shown.
                    if (cameraPermission == PackageManager.PERMISSION_GRANTED && writeExternalPermission == PackageManager.PERMISSION_GRANTED) {
                        ispermissonc = true;
                        photoFile = new File(
                                Environment.getExternalStorageDirectory() + File.separator + "sat" + File.separator + "sat",
                                CROP_HEAD_PHOTO_NAME);
                        photoTempFile = new File(
                                Environment.getExternalStorageDirectory() + File.separator + "sat" + File.separator + "sat",
                                CROP_HEAD_PHOTO_TEMP);
                        // The shared folder for the photo files; it is created when missing so the
                        // camera has somewhere to write the temp file.
                        photo = new File(Environment.getExternalStorageDirectory() + File.separator
                                + "sat" + File.separator + "sat");
                        // Only non-empty files are deleted, so an empty leftover stays in place
                        // but is harmless.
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
                    } else {
                        // Request code PHOTO is used for this request; the popup does not open as
                        // part of this tap.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE}, PHOTO);
                    }
                } else {
                    // Below Android 6.0 only the temp file path is prepared and its folder created
                    // before the popup opens.
                    photoTempFile = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "sat" + File.separator + "sat",
                            CROP_HEAD_PHOTO_TEMP);
                    photoTempFile.getParentFile().mkdirs();
                    ShowPickDialog();
                }
                break;
            case R.id.submit_btn:   //提交-状态为审核
                // Submit posts with no status at all, and only after every validateOK check
                // passes.
                if (validateOK()) {
                    requestCompanyApi(null, null);
                }
                break;
            case R.id.save_btn: //保存-状态为草稿
                // Save posts status "0" without validation, so a partly filled draft can be
                // stored.
                requestCompanyApi("0", null);
                break;
            case R.id.cancel_btn: //取消申请-状态为草稿
                // Cancel also posts status "0"; the non-empty second argument makes the success
                // handler unlock the form instead of closing the screen.
                requestCompanyApi("0", "from");
                break;
            // Popup buttons: each one dismisses the window first, then starts the camera, the
            // gallery or nothing.
            case R.id.btn_take_photo:
                window.dismiss();
                camera();
                break;
            case R.id.btn_pick_photo:
                window.dismiss();
                gallery();
                break;
            case R.id.btn_cancel:
                window.dismiss();
                break;
            default:
                break;
        }
    }

    // 地址的变更
    @Override
    public void getCity(String s) {
        // The raw picker text is shown at once and replaced below when it splits into exactly
        // three parts.
        entZone_textView.setText(s);
        String[] split = s.split(" ");
        // Any split other than three parts leaves the region fields at their previous values even
        // though the raw text is shown.
        if (split.length == 3) {
            regorgProvince = split[0];
            regorgCity = split[1];
            // A county part of "undefined" is stored as "". Example: "P C undefined" gives
            // province P, city C, county "" and shows "P C " in the text.
            if (!TextUtils.isEmpty(split[2]) && !split[2].equalsIgnoreCase("undefined")) {
                regorgCounty = split[2];
            } else {
                regorgCounty = "";
            }
            entZone_textView.setText(regorgProvince + " " + regorgCity + " " + regorgCounty);
        }
    }

    @Override
    public void onBackPressed() {
        // With the picker open, back only closes it; the activity finishes only on a later back
        // press.
        if (cityPicker.isShow()) {
            cityPicker.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * The popup is given this activity as its second argument and is anchored to the bottom centre
     * of the page's outer layout.
     */
    public void ShowPickDialog() {
        // 实例化SelectPicPopupWindow
        window = new SelectPicPopupWindow(this, EntSubmitActivity.this);
        // 显示窗口
        window.showAtLocation((View) this.findViewById(R.id.request_ent_outter),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置布局显示的位置
    }

    // 从相册中获取
    public void gallery() {
        // Opens the system picker only when read and write storage permissions are both granted;
        // otherwise it asks for them with code 5 and returns without opening anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readExternalPermission == PackageManager.PERMISSION_GRANTED && writeExternalPermission == PackageManager.PERMISSION_GRANTED) {
                try {
                    ispermissong = true;
                    // 激活系统图库，选择一张图片
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // The chosen image comes back in onActivityResult under PHOTO_REQUEST_GALLERY;
                    // a device with no picker shows a toast instead.
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.defaultToast(EntSubmitActivity.this, "设备缺少图片查看器");
                }
            } else {
                //申请读写存储权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        } else {//6.0以下系统无需动态申请权限
            try {
                ispermissong = true;
                // 激活系统图库，选择一张图片
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

            } catch (ActivityNotFoundException e) {
                ToastUtil.defaultToast(EntSubmitActivity.this, "设备缺少图片查看器");
            }
        }

    }

    /**
     * Uses photoTempFile, which the image tap assigns before the popup opens, so the camera writes
     * its full-size image there.
     */
    public void camera() {
        if (Utils.hasSdcard()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // On Android 7.0 and later this is a FileProvider content URI, because plain file URIs
            // cannot be passed to the camera app there.
            Uri uri = getUriForFile(this, photoTempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);

        } else {
            ToastUtil.defaultToast(EntSubmitActivity.this, "未找到存储卡，无法存储照片！");
        }

    }

    private void initPickImage() {
        //获取ImagePicker  配置 裁剪  选择图片数量 图片尺寸 保存裁剪大小等
        imagePicker = ImagePicker.getInstance();
        // ImagePicker is a shared instance, so these settings hold for every user of it: one
        // image, cropped to a rectangle, camera shown.
        imagePicker.setImageLoader(new GlideImageLoader()); //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch below is chosen by the request code the matching startActivityForResult
        // used.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                //上传图片并回显
                Uri uri = data.getData();
                // A gallery result is uploaded from its file path without any local preview; the
                // image view changes only when the upload succeeds.
                requestImageUploadApi(RealPathUtils.getRealPathFromUri(this, uri), PHOTO_REQUEST_GALLERY);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            if (RESULT_OK == resultCode) {
                // Skipping the memory cache matters because the temp file keeps the same path, so
                // a cached earlier photo would otherwise be shown.
                Glide.with(this).load(photoTempFile).skipMemoryCache(true).into(
                        image_upload_imageView);
                Bitmap bitmap = null;
                //根据Uri获取bitmap
                try {
                    // The photo is decoded back through the same URI given to the camera; if the
                    // file is missing the bitmap stays null and no upload happens.
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(getUriForFile(this, photoTempFile)));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                //压缩可能发生oom 应处理下
                saveBitmap2file(bitmap, String.valueOf(System.currentTimeMillis()));
                // Upload goes through the gallery code path with the compressed copy, not the
                // full-size camera file.
                if (savefile.exists()) {
                    LogsUtil.e("devA", "66" + savefile.length());
                    requestImageUploadApi(savefile.getPath(), PHOTO_REQUEST_GALLERY);
                }
                LogsUtil.e("devA", "22");
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            LogsUtil.e("devA", "44RESULT_OK-1" + resultCode);
            // Any other result deletes the temp photo so no stale file is left.
            if (RESULT_OK == resultCode) {
                try {
                    LogsUtil.e("devA", "55");
                    // Decodes the cropped image from uritempFile, shows it at once, then
                    // re-compresses and uploads it like a camera photo.
                    Bitmap bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                    image_upload_imageView.setImageBitmap(bm);
                    ///上传
                    saveBitmap2file(bm, String.valueOf(System.currentTimeMillis()));
                    if (savefile.exists()) {
                        LogsUtil.e("devA", "66" + savefile.length());
                        requestImageUploadApi(savefile.getPath(), PHOTO_REQUEST_GALLERY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                if (photoTempFile.length() > 0) {
                    photoTempFile.delete();
                }
            }

        }
    }

    /**
     * Asks an installed cropper to crop the image at urlpath and write JPEG output to a fixed file
     * on external storage; the result comes back under PHOTO_REQUEST_CUT.
     */
    private void crop(Uri urlpath) {
        try {
            LogsUtil.e("devA", "33");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(urlpath, "image/*");
            intent.putExtra("crop", "true");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("outputFormat", "JPEG");// 返回格式
            intent.putExtra("noFaceDetection", true);
            LogsUtil.e("devA", "crop");
            // Output always goes to the same small.jpg, which the crop result branch decodes.
            uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
            intent.putExtra("output", uritempFile);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        } catch (ActivityNotFoundException e) {
            ToastUtil.defaultToast(EntSubmitActivity.this, "设备缺少图片编辑器");

        }
    }

    /**
     * 获取文件url
     *
     * @param context
     * @param file
     * @return
     */
    public Uri getUriForFile(Context context, File file) {
        // A null context falls back to this activity; a null file makes the method return null.
        if (context == null) {
            context = this;
        }
        Uri imageUri = null;
        if (context != null && file != null) {
            // Android 7.0 and later need a FileProvider content URI; earlier versions get a plain
            // file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LogsUtil.e("devA", "包名" + getFileProviderAuthority(context));
                imageUri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
            } else {
                imageUri = Uri.fromFile(file);
            }
        }
        return imageUri;
    }

    public String getFileProviderAuthority(Context context) {
        if (context == null) {
            context = this;
        }
        // Authority is the package name plus ".fileProvider"; for package com.jaldevex.shoearttown
        // that is com.jaldevex.shoearttown.fileProvider, and it must match the provider the app
        // declares.
        return context.getPackageName() + ".fileProvider";
    }


    /**
     * 保存bitmap到文件
     *
     * @param bitmap
     * @param name
     */
    public void saveBitmap2file(Bitmap bitmap, String name) {
        // Every call targets the same satpost/headphoto.jpg, so an older image is deleted before a
        // new one is written.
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
        try {
            // JPEG at quality 50 keeps the upload small; a write error is only logged, and the
            // caller still uploads whatever file exists.
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(savefile));
            //50为JPEG压缩质量，不压缩是100
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //7: 上传图片
    private void requestImageUploadApi(final ImageItem imageItem, int requestCode) {
        // Uploads the image at imageItem.sourcePath with the same form fields and success handling
        // as the String overload.
        String token = SATownApplication.getInstance().getloginToken();
        // Multipart post: the file part is always named file.jpg, with the login token and a fixed
        // attachment category.
        OkHttpUtils.post().url(Constant.FILE_UPLOAD)
                .addFile("file", "file.jpg", new File(imageItem.sourcePath)).addParams("loginToken", token)
                .addParams("attachmentCategory", "99").build()
                .execute(new JsonStringCallback<JobAttachmentResult>(this,
                        new TypeToken<BaseEntity<JobAttachmentResult>>() {
                        }.getType()) {

                    @Override
                    public void onSussess(BaseEntity<JobAttachmentResult> response) {
                        JobAttachmentResult result = response.getData();
                        if (result != null && result.getAttachmentUrl() != null) {
                            reqBusinessLicense = result.getAttachmentUrl();
                            Glide.with(EntSubmitActivity.this).load(result.getAttachmentUrl())
                                    .into(image_upload_imageView);
                        }
                    }
                });
    }


    //7: 上传图片
    private void requestImageUploadApi(final String imagePath, int requestCode) {
        String token = SATownApplication.getInstance().getloginToken();
        // The response data is parsed as JobAttachmentResult through the given TypeToken.
        OkHttpUtils.post().url(Constant.FILE_UPLOAD)
                .addFile("file", "file.jpg", new File(imagePath)).addParams("loginToken", token)
                .addParams("attachmentCategory", "99").build()
                .execute(new JsonStringCallback<JobAttachmentResult>(this, true,
                        new TypeToken<BaseEntity<JobAttachmentResult>>() {
                        }.getType()) {

                    @Override
                    public void onSussess(BaseEntity<JobAttachmentResult> response) {
                        JobAttachmentResult result = response.getData();
                        // Only a non-null URL replaces reqBusinessLicense and the preview; a
                        // failed upload keeps the previous licence.
                        if (result != null && result.getAttachmentUrl() != null) {
                            reqBusinessLicense = result.getAttachmentUrl();
                            Glide.with(EntSubmitActivity.this).load(result.getAttachmentUrl())
                                    .into(image_upload_imageView);
                        }
                    }
                });
    }

    //执行自己申请的接口
    private void getRequestHistory() {
        // Without a network connection nothing is requested and the form stays empty, with no
        // message.
        if (NetUtils.isConnected(this)) {
            SATownApplication instance = SATownApplication.getInstance();
            // The request carries the login token plus two fixed values; the body is the formatted
            // JSON from FormartPost.
            JobRequestHistory jobRequestHistory = new JobRequestHistory(instance.getloginToken(), 10, "1");
            String data = FormartPost.formartData(jobRequestHistory);

            OkHttpUtils.postString().url(Constant.GET_REQUEST_HISTORY).mediaType(MediaType.parse("application/json; charset=utf-8")).content(data).build().execute(new JsonStringCallback<List<JobRequestHistoryResult>>(this, new TypeToken<BaseEntity<List<JobRequestHistoryResult>>>() {
            }.getType()) {
                @Override
                public void onSussess(BaseEntity<List<JobRequestHistoryResult>> response) {
                    List<JobRequestHistoryResult> resultList = response.getData();
                    LogsUtil.e("devB ", String.valueOf(resultList));
                    // Only the first record is used; an empty or null list leaves the form
                    // unchanged.
                    if (resultList != null && resultList.size() > 0) {
                        JobRequestHistoryResult result = resultList.get(0);
                        initValue(result);
                    }
                }

            });
        }
    }

    //请求api(草稿和提交)
    private void requestCompanyApi(final String auditStatus, final String isFromPerson) {
        // Offline, the tap does nothing and shows no message.
        if (NetUtils.isConnected(this)) {

            SATownApplication instance = SATownApplication.getInstance();
            JobCompanyRequest jobCompany = new JobCompanyRequest();
            jobCompany.setLoginToken(instance.getloginToken());
            // Text fields are read at post time, so what is sent is whatever the views show,
            // edited or loaded.
            jobCompany.setContactTel(contactTel_textView.getText().toString());
            jobCompany.setContactName(contactName_textView.getText().toString());
            jobCompany.setReqBusinessLicense(reqBusinessLicense);
            //地址换成文字
            jobCompany.setAddress(address_textView.getText().toString());
            jobCompany.setRegorgProvince(regorgProvince);
            jobCompany.setRegorgCity(regorgCity);
            jobCompany.setRegorgCounty(regorgCounty);
            jobCompany.setEntname(entname_textview.getText().toString());
            // The status is added only when non-empty, so submit sends no status field.
            if (!TextUtils.isEmpty(auditStatus)) {
                jobCompany.setAuditStatus(auditStatus);// 为空时表示提交审核
            }
            String data = FormartPost.formartData(jobCompany);
            OkHttpUtils.postString().url(Constant.REQUEST_COMPANY).mediaType(MediaType.parse("application/json; charset=utf-8")).content(data).build().execute(new JsonStringCallback<EntRequestResult>(this, new TypeToken<BaseEntity<EntRequestResult>>() {
            }.getType()) {
                @Override
                public void onSussess(BaseEntity<EntRequestResult> response) {
                    // Submit and save both close the screen after a success toast; cancel keeps it
                    // open.
                    if (TextUtils.isEmpty(auditStatus)) {
                        ToastUtil.defaultToast(EntSubmitActivity.this, "保存完成");
                        finish();
                    } else {
                        // Only cancel passes a second argument; it unlocks the form and switches
                        // back to the save buttons without closing.
                        if (TextUtils.isEmpty(isFromPerson)) { //如果是保存
                            ToastUtil.defaultToast(EntSubmitActivity.this, "保存完成");
                            finish();
                        } else { //如果是取消
                            enableAll();
                            ToastUtil.defaultToast(EntSubmitActivity.this, "取消成功");
                        }
                    }
                }

            });
        }
    }

    private boolean validateOK() {
        // Checks run in a fixed order and only the first failure is shown as a toast.
        if (!agree.isChecked()) {
            ToastUtil.defaultToast(this, "需要先同意协议内容");
            return false;
        }
        if (TextUtils.isEmpty(reqBusinessLicense)) {
            ToastUtil.defaultToast(this, "请上传营业执照");
            return false;
        }
        // Only the province is required; empty city and county are accepted.
        if (TextUtils.isEmpty(regorgProvince)) {
            ToastUtil.defaultToast(this, "请选择企业所在区域");
            return false;
        }
        if (TextUtils.isEmpty(contactName_textView.getText().toString())) {
            ToastUtil.defaultToast(this, "请输入联系人信息");
            return false;
        }
        if (TextUtils.isEmpty(contactTel_textView.getText().toString())) {
            ToastUtil.defaultToast(this, "请输入联系人电话");
            return false;
        }
        if (TextUtils.isEmpty(address_textView.getText().toString())) {
            ToastUtil.defaultToast(this, "请输入企业地址");
            return false;
        }
        if (TextUtils.isEmpty(entname_textview.getText().toString())) {
            ToastUtil.defaultToast(this, "请输入企业名称");
            return false;
        }

        return true;
    }

    /**
     * Locks the text fields and agreement box, blocks the region picker through enableFlag, and
     * shows the cancel and audit areas instead of save.
     */
    private void disableAll() {
        agree.setEnabled(false);
        entname_textview.setEnabled(false);
        address_textView.setEnabled(false);
        contactName_textView.setEnabled(false);
        contactTel_textView.setEnabled(false);
        enableFlag = false;
        save_layout.setVisibility(View.GONE);
        cancel_layout.setVisibility(View.VISIBLE);
        audit_layout.setVisibility(View.VISIBLE);
        // A fixed status text is written here; getContentValue overwrites it right after with the
        // status from the extras.
        auditStatusStr_textView.setText("审核中");
    }

    /**
     * Reverses disableAll: fields editable, picker allowed, save area shown, and the cancel and
     * audit areas hidden.
     */
    private void enableAll() {
        agree.setEnabled(true);
        entname_textview.setEnabled(true);
        address_textView.setEnabled(true);
        contactName_textView.setEnabled(true);
        contactTel_textView.setEnabled(true);
        // Re-enables the region tap and more button, which both check this flag before opening the
        // picker.
        enableFlag = true;
        save_layout.setVisibility(View.VISIBLE);
        cancel_layout.setVisibility(View.GONE);
        audit_layout.setVisibility(View.GONE);

    }
}
