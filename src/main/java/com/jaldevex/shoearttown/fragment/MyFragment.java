/*
 * Shows the signed-in user's profile, sends taps on its rows to other activities, and replaces the
 * user's avatar. Profile text and image come from the SATownApplication singleton when the view is
 * built, and the credit id is refreshed each time the fragment is shown again. Avatar replacement
 * is a chain of callbacks. A tap on the circle checks permissions, prepares files and opens a
 * popup whose buttons come back to onClick. Gallery picks are cropped and camera shots are used as
 * taken; either way onActivityResult writes a JPEG with saveBitmap2file, postAvatar uploads it,
 * and postData links the returned attachment id to the user.
 */
package com.jaldevex.shoearttown.fragment;

import android.Manifest;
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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.DuiHuanRecodeActivity;
import com.jaldevex.shoearttown.activity.LoginNewActivity;
import com.jaldevex.shoearttown.activity.MyAttestationActivity;
import com.jaldevex.shoearttown.activity.MyHouseActivity;
import com.jaldevex.shoearttown.activity.MyIntegralActivity;
import com.jaldevex.shoearttown.activity.MyPushActivity;
import com.jaldevex.shoearttown.activity.MyQiuZhiActivity;
import com.jaldevex.shoearttown.activity.MyVolunteerActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.PhotoResult;
import com.jaldevex.shoearttown.postBean.MyPhotoEntity;
import com.jaldevex.shoearttown.util.AppManager;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.Utils;
import com.jaldevex.shoearttown.view.SelectPicPopupWindow;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * One OnClickListener serves both the fragment's own views and the buttons of the picture popup,
 * because ShowPickDialog passes this to the popup; every click is routed through the id switch in
 * onClick.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Permission request codes (5 here, PHOTO = 4 below) are matched in
     * onRequestPermissionsResult, while PHOTO_REQUEST_CAMERA, _GALLERY and _CUT (1 to 3) are
     * matched in onActivityResult; the codes in each group must stay distinct.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 5;
    /**
     * The photo files sit in the external-storage directory sat/sat; the temp file is the one the
     * camera writes into.
     */
    private static final String CROP_HEAD_PHOTO_NAME = "head_photo.jpg";
    private static final String CROP_HEAD_PHOTO_TEMP = "head_photo_temp.jpg";
    private static final int PHOTO_REQUEST_CAMERA = 1;      // 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;     // 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;         // 结果
    private static final int PHOTO = 4;
    private SelectPicPopupWindow window;
    /**
     * These stay null until a circle tap with permission granted, or a granted PHOTO request,
     * builds them; camera() and the cancelled-crop branch read photoTempFile, so both rely on that
     * earlier step.
     */
    private File photoFile;
    private File photoTempFile;
    private File photo;
    private RelativeLayout rl_fabu, rl_shoucang, rl_jifen, rl_fangwu, rl_qiuzhi, rl_renzheng, rl_zhiyuan, rl_duihuan;
    private RelativeLayout rl_exit;
    private ImageView circle;
    private TextView tv_name, tv_renzheng, tv_qiye, tv_fabu, tv_shoucang, tv_jifen, tv_recode, tv_volunteer_title;
    private ImageView iv_shezhi, iv_saomiao;
    private SATownApplication application;
    File filepost;
    private boolean ispermissonc = false;
    private boolean ispermissong = false;
    /**
     * initView clears this flag, so onHiddenChanged touches tv_recode only after the views have
     * been looked up.
     */
    private boolean isFirst = true;
    /**
     * Set by crop() before the crop activity starts, and read back when its PHOTO_REQUEST_CUT
     * result arrives.
     */
    Uri uritempFile;
    /**
     * Set by each saveBitmap2file call; callers check it exists before uploading it.
     */
    File savefile;
    /**
     * Filled from the upload response in postAvatar and copied into the application once
     * postData's request succeeds.
     */
    private String photourl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // initView must run first, since initEvent registers listeners on the views it finds.
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View rootview) {
        isFirst = false;
        application = SATownApplication.getInstance();
        circle = (ImageView) rootview.findViewById(R.id.circle);
        tv_name = (TextView) rootview.findViewById(R.id.tv_name);
        tv_renzheng = (TextView) rootview.findViewById(R.id.tv_renzheng);
        tv_qiye = (TextView) rootview.findViewById(R.id.tv_qiye);
        iv_shezhi = (ImageView) rootview.findViewById(R.id.iv_shezhi);
        iv_saomiao = (ImageView) rootview.findViewById(R.id.iv_saomiao);
        rl_fabu = (RelativeLayout) rootview.findViewById(R.id.rl_fabu);
        rl_shoucang = (RelativeLayout) rootview.findViewById(R.id.rl_shoucang);
        rl_jifen = (RelativeLayout) rootview.findViewById(R.id.rl_jifen);
        rl_fangwu = (RelativeLayout) rootview.findViewById(R.id.rl_fangwu);
        tv_fabu = (TextView) rootview.findViewById(R.id.tv_fabu);
        tv_shoucang = (TextView) rootview.findViewById(R.id.tv_shoucang);
        tv_jifen = (TextView) rootview.findViewById(R.id.tv_jifen);
        rl_qiuzhi = (RelativeLayout) rootview.findViewById(R.id.rl_qiuzhi);
        rl_renzheng = (RelativeLayout) rootview.findViewById(R.id.rl_renzheng);
        rl_zhiyuan = (RelativeLayout) rootview.findViewById(R.id.rl_zhiyuan);
        rl_duihuan = (RelativeLayout) rootview.findViewById(R.id.rl_duihuan);
        rl_exit = (RelativeLayout) rootview.findViewById(R.id.rl_exit);
        tv_recode = (TextView) rootview.findViewById(R.id.tv_recode);
        tv_volunteer_title = (TextView) rootview.findViewById(R.id.tv_volunteer_title);
        // Values are read once from the application singleton here; apart from the credit id
        // refreshed in onHiddenChanged, later changes show only when the view is recreated.
        tv_name.setText(application.getNickname());
        // The image is loaded only when a photo URL is present; otherwise the circle keeps the
        // layout's own drawable.
        if (!RegExUtil.isNull(application.getPhotourl())) {
            Glide.with(getContext()).load(application.getPhotourl()).into(circle);
        }

        // Only "1" and "0" change the title; any other value, including null, leaves the text set
        // in the layout.
        if ("1".equals(application.getIsVolunteer())) {
            tv_volunteer_title.setText("我是志愿者");
        } else if ("0".equals(application.getIsVolunteer())) {
            tv_volunteer_title.setText("志愿者申请");
        }
        tv_recode.setText(application.getCreditId());
    }

    private void initEvent() {
        iv_saomiao.setOnClickListener(this);
        iv_saomiao.setOnClickListener(this);
        rl_fabu.setOnClickListener(this);
        rl_shoucang.setOnClickListener(this);
        rl_jifen.setOnClickListener(this);
        tv_fabu.setOnClickListener(this);
        tv_shoucang.setOnClickListener(this);
        tv_jifen.setOnClickListener(this);
        rl_fangwu.setOnClickListener(this);
        rl_qiuzhi.setOnClickListener(this);
        rl_renzheng.setOnClickListener(this);
        rl_zhiyuan.setOnClickListener(this);
        rl_duihuan.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        circle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The ids include btn_cancel, btn_pick_photo and btn_take_photo from the popup, which
        // reach this method because the popup was given this as its listener.
        switch (view.getId()) {
            case R.id.circle:
                // Runtime permission checks apply only from API 23 on; on older versions the
                // permissions are granted at install, so the else branch goes straight to
                // preparing files.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck1 = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA);
                    int permissionCheck2 = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // CAMERA is needed for capture and WRITE_EXTERNAL_STORAGE for the files under
                    // external storage; if either is missing both are requested.
                    if (permissionCheck1 == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                        ispermissonc = true;
                        photoFile = new File(Environment.getExternalStorageDirectory() + File.separator
                                + "sat" + File.separator + "sat", CROP_HEAD_PHOTO_NAME);
                        photoTempFile = new File(Environment.getExternalStorageDirectory() + File.separator
                                + "sat" + File.separator + "sat", CROP_HEAD_PHOTO_TEMP);
                        photo = new File(Environment.getExternalStorageDirectory() + File.separator
                                + "sat" + File.separator + "sat");
                        // Earlier head photos are deleted so a new capture does not meet stale
                        // files; length() is 0 for a missing file, so the delete is skipped then.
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
                        if (!this.photo.exists()) {
                            this.photo.mkdirs();
                        }
                        // The popup opens only after the files are prepared, which is what lets
                        // camera() later use photoTempFile.
                        ShowPickDialog();
                    } else {
                        // The answer to this request is expected under request code PHOTO, whose
                        // case repeats the file setup and opens the camera directly, without the
                        // popup.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{
                                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, PHOTO);
                    }
                } else {
                    // Same file preparation as the API 23 and later branch, with no permission
                    // check.
                    ispermissonc = true;
                    photoFile = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "sat" + File.separator + "sat", CROP_HEAD_PHOTO_NAME);
                    photoTempFile = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "sat" + File.separator + "sat", CROP_HEAD_PHOTO_TEMP);
                    photo = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "sat" + File.separator + "sat");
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
                    if (!this.photo.exists()) {
                        this.photo.mkdirs();
                    }
                    ShowPickDialog();
                }
                break;
            // Each popup button dismisses the window before acting, so the popup does not stay
            // over the picker or camera screen.
            case R.id.btn_cancel:
                window.dismiss();
                break;
            case R.id.btn_pick_photo:
                window.dismiss();
                gallery();
                break;
            case R.id.btn_take_photo:
                window.dismiss();
                camera();
                break;
            case R.id.rl_fabu:
                startActivity(new Intent(getContext(), MyPushActivity.class));
                break;
            case R.id.rl_shoucang:
                startActivity(new Intent(getContext(), MyPushActivity.class));
                break;
            case R.id.rl_jifen:
                startActivity(new Intent(getContext(), MyIntegralActivity.class));
                break;
            case R.id.tv_fabu:
                startActivity(new Intent(getContext(), MyPushActivity.class));
                break;
            case R.id.tv_shoucang:
                startActivity(new Intent(getContext(), MyPushActivity.class));
                break;
            case R.id.tv_jifen:
                startActivity(new Intent(getContext(), MyIntegralActivity.class));
                break;
            case R.id.rl_fangwu:
                startActivity(new Intent(getContext(), MyHouseActivity.class));
                break;
            case R.id.rl_qiuzhi:
                startActivity(new Intent(getContext(), MyQiuZhiActivity.class));
                break;
            case R.id.rl_renzheng:
                startActivity(new Intent(getContext(), MyAttestationActivity.class));
                break;
            case R.id.rl_zhiyuan:
                startActivity(new Intent(getContext(), MyVolunteerActivity.class));
                break;
            case R.id.rl_duihuan:
                startActivity(new Intent(getContext(), DuiHuanRecodeActivity.class));
                break;
            // Logout is not done here; it waits for the user to confirm in showDialogs.
            case R.id.rl_exit:
                showDialogs();
                break;

        }
    }

    private void showDialogs() {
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
        // On confirm, the login screen is started first, then the stored token is cleared, then
        // AppManager closes the other activities and the host activity is finished; getActivity()
        // is null-checked because the fragment may already be detached.
        dialog.setConfirmClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                startActivity(new Intent(getContext(), LoginNewActivity.class));
                application.setloginToken("");
                AppManager.getAppManager().finishAllActivityChangeAccout();
                if(getActivity()!=null){
                    getActivity().finish();
                }
            }
        });
        dialog.show();
    }

    private void ShowPickDialog() {
        // The popup is anchored to R.id.main in the host activity's layout, so the host must
        // contain a view with that id.
        window = new SelectPicPopupWindow(getActivity(), this);
        //显示窗口
        window.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    public void gallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck1 = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // The picker result arrives as PHOTO_REQUEST_GALLERY, and onActivityResult sends the
            // chosen image to crop().
            if (permissionCheck1 == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                try {
                    ispermissong = true;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.defaultToast(getActivity(), "设备缺少图片查看器");
                }
            } else {
                // When this request is answered, the MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                // case opens the picker itself.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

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

    public void camera() {
        // Without storage the camera has nowhere to write, so only a toast is shown.
        if (Utils.hasSdcard()) {
            Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image into photoTempFile instead of
            // returning a thumbnail; getUriForFile gives a FileProvider URI on Android N and
            // later, where file URIs cannot be shared with other apps.
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(getContext(), photoTempFile));
            startActivityForResult(cameraintent, PHOTO_REQUEST_CAMERA);
        } else {
            ToastUtil.defaultToast(getActivity(), "未找到存储卡，无法存储照片！");
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void crop(Uri uri) {
        try {
            LogsUtil.e("zcy", "33");
            // This crop action is answered by whatever installed app declares it; if none does,
            // the catch below shows a toast.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(uri, "image/*");

            // 设置裁剪
            cropIntent.putExtra("crop", "true");
            // A 1:1 aspect ratio with a 300 by 300 output gives a square avatar.
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY", 300);
            // Lets the cropping app read a content URI returned by the gallery.
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.putExtra("outputFormat", "JPEG");
            cropIntent.putExtra("noFaceDetection", true);
            LogsUtil.e("zcy", "crop");
            // The crop result is written to small.jpg at the root of external storage, and the
            // PHOTO_REQUEST_CUT branch reads it back through this same URI.
            uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
            // This replaces the earlier outputFormat extra; CompressFormat.JPEG.toString() is the
            // enum name "JPEG", so the value stays the same.
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//返回格式
            startActivityForResult(cropIntent, PHOTO_REQUEST_CUT);
        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "设备缺少图片编辑器";
            ToastUtil.defaultToast(getActivity(), errorMessage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a null Intent is screened out here; resultCode is not checked before cropping.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                crop(data.getData());
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // Camera shots skip cropping: the temp file is shown at once, decoded, saved and
            // uploaded. skipMemoryCache stops Glide from reusing a bitmap it cached earlier for
            // the same path.
            if (Activity.RESULT_OK == resultCode) {
                Glide.with(getActivity()).load(photoTempFile).skipMemoryCache(true).into(circle);
                Bitmap photo = null;
                try {
                    // Decodes through the same URI the camera was given, so the content resolver
                    // can open it on every Android version.
                    photo = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(getUriForFile(getContext(), photoTempFile)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Without a picture there is nothing to save or upload.
                if (photo == null) {
                    return;
                }
                // The bitmap is compressed into savefile, and it is uploaded only if that file now
                // exists.
                saveBitmap2file(photo, String.valueOf(System.currentTimeMillis()));
                if (savefile.exists()) {
                    LogsUtil.e("zcy", "66" + savefile.length());
                    postAvatar(savefile);
                }

                LogsUtil.e("zcy", "22");
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            LogsUtil.e("zcy", "44" + "RESULT_OK" + "-1" + resultCode);
            if (Activity.RESULT_OK == resultCode) {
                LogsUtil.e("zcy", "55");
                try {
                    // Any failure in this block, including a null bitmap reaching compress in
                    // saveBitmap2file, lands in the catch, and no upload happens.
                    Bitmap bit = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uritempFile));
                    circle.setImageBitmap(bit);
                    saveBitmap2file(bit, String.valueOf(System.currentTimeMillis()));
                    if (savefile.exists()) {
                        LogsUtil.e("zcy", "66" + savefile.length());
                        postAvatar(savefile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A cancelled or failed crop removes the temp file, so no leftover file remains.
                if (photoTempFile.length() > 0) {
                    photoTempFile.delete();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every call writes to the same satpost/headphoto.jpg, so each saved avatar replaces the last
     * one; the filename argument does not change that path.
     */
    public void saveBitmap2file(Bitmap bmp, String filename) {
        savefile = new File(Environment.getExternalStorageDirectory() + "/satpost", "headphoto.jpg");
        // A missing file means its directory may be missing too, so the parent is created; an
        // existing file is deleted before the new write.
        if (!savefile.exists()) {
            savefile.getParentFile().mkdirs();
        } else {
            if (savefile.exists()) {
                savefile.delete();
            }
        }
        // JPEG quality runs from 0 to 100; 50 keeps the upload small at some cost in detail.
        int quality = 50;
        OutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(savefile));
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                ispermissong = true;
                // Only the first entry of grantResults is checked; on a grant the image picker is
                // opened directly, with no popup in between.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    LogsUtil.e("zcy", "授权成功相册" + ispermissong);
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } else {
                    ispermissong = false;

                    LogsUtil.e("zcy", "授权失败2" + ispermissong);
                    // shouldShowRequestPermissionRationale returns false after a denial with
                    // "don't ask again" (or when policy forbids the permission), so the toast
                    // appears only in that case.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission
                            .READ_EXTERNAL_STORAGE)) {
                        ToastUtil.defaultToast(getActivity(), "授权失败！");
                    }
                }
                break;
            }
            case PHOTO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogsUtil.e("zcy", "授权成功拍照" + ispermissong);
                    ispermissonc = true;

                    // The circle tap stopped at the permission request, so the same sat/sat file
                    // setup is done here before the camera is opened.
                    photoFile = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "sat" + File.separator + "sat", CROP_HEAD_PHOTO_NAME);
                    photoTempFile = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "sat" + File.separator + "sat", CROP_HEAD_PHOTO_TEMP);
                    photo = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "sat" + File.separator + "sat");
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

                    final Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(getContext(), photoTempFile));
                    startActivityForResult(cameraintent, PHOTO_REQUEST_CAMERA);

                } else {
                    ispermissonc = false;

                    LogsUtil.e("zcy", "授权失败" + ispermissonc);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission
                            .CAMERA)) {
                        ToastUtil.defaultToast(getActivity(), "授权失败！");
                    }
                }
                break;
            }
            // Request codes this fragment does not use are passed to the base class.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Uploads the JPEG as multipart field "file" named file.jpg, with the attachmentCategory and
     * loginToken form parameters; with no network it only shows a toast.
     */
    private void postAvatar(File file) {
        if (NetUtils.isConnected(getActivity())) {
            OkHttpUtils.post()
                    .url(Constant.POSTFILE)
                    .addFile("file", "file.jpg", file)
                    .addParams("attachmentCategory", "5")
                    .addParams("loginToken", application.getloginToken())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "上传头像失败" + e.getMessage());
                            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            if (!RegExUtil.isNull(response)) {
                                // Every literal null becomes an empty string before parsing, so
                                // {"respMsg":null} becomes {"respMsg":""}; text that merely
                                // contains "null" inside a string is rewritten too.
                                response = response.replaceAll("null", "\"\"");
                            }
                            LogsUtil.e("zcy", "上传头像" + response);
                            Gson gson = new Gson();
                            // The TypeToken keeps the PhotoResult type argument, which is what
                            // makes the casts of getDetail() below work.
                            BaseEntity baseEntity = gson.fromJson(response, new TypeToken<BaseEntity<PhotoResult>>() {
                            }.getType());
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else if ("00".equals(baseEntity.getRespCode())) {
                                postData(((PhotoResult) baseEntity.getDetail()).getAttachmentId());
                                // Assigned right after postData starts its request; postData's
                                // response handler reads it later to store it in the application.
                                photourl = ((PhotoResult) baseEntity.getDetail()).getAttachmentUrl();
                            } else if ("-1".equals(baseEntity.getRespCode())) {
                                ToastUtil.showDialogs(getContext(), baseEntity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(getContext(), baseEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(getActivity(), R.string.ky_toast_net_failed_again);
        }
    }


    /**
     * Sends the user id, attachment id and login token as a JSON body, built by
     * FormartPost.formartData, to link the uploaded image to the user.
     */
    private void postData(String attachmentId) {
        if (NetUtils.isConnected(getContext())) {
            MyPhotoEntity myPhotoEntity = new MyPhotoEntity(application.getUserId_2(), attachmentId, application.getloginToken());
            String jsonStr = FormartPost.formartData(myPhotoEntity);
            OkHttpUtils.postString().url(Constant.MYIVAR)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "替换头像" + response);
                            Gson gson = new Gson();
                            BaseEntity<String> baseEntity = gson.fromJson(response, new TypeToken<BaseEntity<String>>() {
                            }.getType());
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else if ("00".equals(baseEntity.getRespCode()) && baseEntity.getDetail() != null) {
                                application.setPhotourl(photourl);
                            } else if ("-1".equals(baseEntity.getRespCode())) {
                                ToastUtil.showDialogs(getContext(), baseEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * A null context falls back to the fragment's own, and a null file or context gives null. From
     * Android N a FileProvider content URI is returned, otherwise a plain file URI.
     */
    public Uri getUriForFile(Context context, File file) {
        if (context == null) {
            context = getContext();
        }
        if (context != null && file != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                LogsUtil.e("zcy", "包名" + getFileProviderAuthority(context));
                return FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
            }
            return Uri.fromFile(file);
        }
        return null;
    }

    /**
     * 获取适配于 android N 手机拍照的 authority
     *
     * @return String
     */
    public String getFileProviderAuthority(Context context) {
        // The authority is the package name plus ".fileProvider"; for package
        // com.jaldevex.shoearttown that gives com.jaldevex.shoearttown.fileProvider. It must match
        // a FileProvider declared in the manifest, or FileProvider.getUriForFile throws
        // IllegalArgumentException.
        if (context == null) {
            context = getContext();
        }
        return context.getPackageName() + ".fileProvider";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            return;
        } else {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the credit id is reloaded from the application,
        // so changes made elsewhere appear without rebuilding the view.
        if (hidden) {
        } else {
            if (!isFirst) {
                tv_recode.setText(application.getCreditId());
            }
        }

    }


    public void getData() {

    }

}
