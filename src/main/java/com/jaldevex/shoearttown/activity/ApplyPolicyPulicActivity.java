/*
 * Runs a screen where the user fills in an application. getDetail loads the event's items, and
 * each item opens a photo dialog. The dialog gathers gallery picks, camera captures and previously
 * uploaded urls. On confirm, local images are recompressed on a worker thread and uploaded by
 * postPhoto, which merges the returned attachments into applyMorePhotoLists at the item's index.
 * applyItemResults, applyMorePhotoLists and the adapter rows share one index space, so postion and
 * currentpostion address all three. Submitting checks required items, builds one comma-joined id
 * list per item, and sends it with either on-site or mailed pickup details through postDataAll.
 */
package com.jaldevex.shoearttown.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.ApplyAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.ApplyItemResult;
import com.jaldevex.shoearttown.bean.ApplyMorePhoto;
import com.jaldevex.shoearttown.bean.ApplyMorePhotoList;
import com.jaldevex.shoearttown.bean.ApplyResult;
import com.jaldevex.shoearttown.postBean.ApplyEntity;
import com.jaldevex.shoearttown.postBean.ApplyImageEntity;
import com.jaldevex.shoearttown.postBean.ApplyPostEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.photoUtil.ImageItem;
import com.jaldevex.shoearttown.view.DialogUtil;
import com.jaldevex.shoearttown.view.SimpleAlertApplyDialog;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ApplyPolicyPulicActivity  extends BaseActivity {
    /**
     * The four layouts below come in pairs. The "out" layouts are the click targets, and the "in"
     * layouts are the selected-state markers that setgetMessageState shows or hides.
     */
    private RelativeLayout rl_fastmailin;//快递邮寄现实状态
    private RelativeLayout rl_localgetin;//现场领取现实状态
    private RelativeLayout rl_localgetout;//现场领取跳转状态
    private RelativeLayout rl_fastmailout;//快递服务跳转状态
    private Button bt_applyhistory;
    private LinearLayout bt_back;
    private TextView dealclass;
    private TextView applything;
    private TextView tv_localcontent;
    private LinearLayout ll_fastmailcontent;
    private LinearLayout ll_localdata;
    private TextView tv_localcontentplace;
    private ListView listview;
    private ApplyAdpter applyAdpter;
    /**
     * Holds the items from the detail response in server order. The same index addresses the
     * adapter row and the applyMorePhotoLists entry. Each item's mutable flag sets the dialog's
     * image limit, and its must flag gates submission.
     */
    private  List<ApplyItemResult>  applyItemResults;
    /**
     * Rebuilt on every submit, with one entry per item that has uploaded attachments. Each entry
     * holds the item id and that item's attachment ids joined by commas.
     */
    private  List<ApplyImageEntity> postImageList;
    private Button apply_submit;
    private EditText et_name,et_phone,et_email,et_place;
    /**
     * true selects on-site pickup and false selects mail. setgetMessageState sets it, and both the
     * submit validation path and the type sent by postDataAll read it. It starts true, so on-site
     * is the default until the mail row is tapped.
     */
    private boolean local=true;
    private SATownApplication application;
    /**
     * Holds the image list most recently returned by the gallery picker. Entries whose source path
     * is already in the dialog are dropped before the rest is appended.
     */
    private List<ImageItem> incomingDataList=new ArrayList<>();
    public final static String REPORTPATH = "/sdcard/satys/image/";
    /**
     * STORAGE_CAMERA_REQUEST and PHOTO_REQUEST_CAMERA share the value 1. One is a permission
     * request code and the other an activity request code, so they reach different callbacks.
     */
    private static final int STORAGE_CAMERA_REQUEST = 1;
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    /**
     * Built in camera(). It is reused by the PHOTO permission callback, which adds the output URI
     * and starts the capture once the grant arrives, so camera() must run before that callback.
     */
    Intent openCameraIntent;
    /**
     * The file the camera is asked to write into. It is set in camera() or in the PHOTO permission
     * result, and its path is copied into path.
     */
    File vFile;
    private static final int TIGE_PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO = 3;
    /**
     * Taken from the id in the detail response and sent with the final submission. It stays empty
     * until getDetail succeeds.
     */
    private String eventId="";
    /**
     * Reset to true on each submit and cleared at the first required item that has no uploaded
     * images. The request is sent only while it stays true.
     */
    private boolean postImageall=true;
    /**
     * Holds one entry per item, created with only an id in getDetail. postPhoto replaces an entry
     * with the item's accumulated attachments, each with a url and an id. showDialog seeds the
     * dialog from the urls, and submit joins the ids.
     */
    private List<ApplyMorePhotoList> applyMorePhotoLists=new ArrayList<>();
    /**
     * The item index the dialog currently shows. A row click sets it, the left and right arrows
     * move it by one, and it picks which arrow drawables are shown.
     */
    private int currentpostion;
    private boolean postimageclick=true;
    /**
     * Holds the multipart parts for one upload, keyed photo0.jpg, photo1.jpg and so on. The
     * confirm handler clears it, then postPhoto fills it.
     */
    private Map<String, File> files = new HashMap<>();
    /**
     * The path of the pending camera capture. onActivityResult adds it to the dialog when the
     * camera returns RESULT_OK.
     */
    private String path="";
    /**
     * The photo dialog most recently created by showDialog. Every listener and onActivityResult
     * read this field rather than a local, so they act on whichever instance was created last.
     */
    SimpleAlertApplyDialog dialog ;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_apply_policy_pulic;
    }

    /**
     * Binds the views, sends submit clicks to onClick, asks for storage and camera permissions,
     * and starts the detail request. The permission prompt and the detail request both run
     * asynchronously, so the request does not wait for the grant.
     */
    @Override
    protected void initViews() {
        application =SATownApplication.getInstance();
        bt_back=(LinearLayout) findViewById(R.id.bt_back);
        applyItemResults=new ArrayList<>();
        postImageList=new ArrayList<>();
        applyAdpter=new ApplyAdpter(this);
        bt_applyhistory= (Button) findViewById(R.id.bt_applyhistory);
        applything=(TextView)findViewById(R.id.applything);
        dealclass=(TextView)findViewById(R.id.dealclass);
        rl_localgetout = (RelativeLayout) findViewById(R.id.rl_localgetout);
        rl_fastmailout = (RelativeLayout) findViewById(R.id.rl_fastmailout);
        rl_localgetin = (RelativeLayout) findViewById(R.id.rl_localgetin);
        rl_fastmailin = (RelativeLayout) findViewById(R.id.rl_fastmailin);
        ll_localdata= (LinearLayout) findViewById(R.id.ll_localdata);
        ll_fastmailcontent= (LinearLayout) findViewById(R.id.ll_fastmailcontent);
        tv_localcontent=(TextView)findViewById(R.id.tv_localcontent);
        tv_localcontentplace=(TextView)findViewById(R.id.tv_localcontentplace);
        listview=(ListView)findViewById(R.id.listview);
        listview.setAdapter(applyAdpter);
        et_name= (EditText) findViewById(R.id.et_name);
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_email= (EditText) findViewById(R.id.et_email);
        et_place= (EditText) findViewById(R.id.et_place);
        apply_submit= (Button) findViewById(R.id.apply_submit);
        apply_submit.setOnClickListener(this);
        getPermissionToUseStorageAndCamera();
        getDetail();
        // A row's upload tap sets currentpostion, picks the image limit from that item's mutable
        // flag, and opens the dialog for it.
        applyAdpter.setOnClickUpload(new ApplyAdpter.onClickUpload() {
            @Override
            public void myTextViewClickUpload(String id,int postion) {
                // Taps that arrive before the detail response has filled applyItemResults do
                // nothing.
                if(applyItemResults.size()>0){
                    currentpostion=postion;
                    // A mutable value of "1" allows up to 1000 images, and any other non-empty
                    // value allows 1. An empty value keeps whatever limit the application object
                    // already holds, which can be left over from the previously opened item.
                    if(!RegExUtil.isNull(applyItemResults.get(postion).getMutable())){
                        if("1".equals(applyItemResults.get(postion).getMutable())){
                            application.setMaxCount(1000);
                        }else{
                            application.setMaxCount(1);
                        }
                    }
                    showDialog(id,applyItemResults.get(postion).getName(),postion);
                }
            }
        });
    }

    /**
     * Creates a new photo dialog for the item at postion, using the current image limit. It
     * preloads the item's uploaded attachment urls and wires the confirm, arrow, gallery, camera
     * and delete listeners. It needs an applyMorePhotoLists entry at postion; getDetail creates
     * one for every profile item.
     */
    private void showDialog(final String id, String purpose,final int postion) {
         dialog = new SimpleAlertApplyDialog(ApplyPolicyPulicActivity.this,applyItemResults,application.getMaxCount());
        dialog.setTitleText(purpose);
        // Previously uploaded photos come back as ImageItems whose source path is a remote url.
        // The confirm handler treats any path containing "http" as already uploaded and does not
        // send it again.
        if(applyMorePhotoLists.get(postion).getMorePhotoList().size()>0){
            List<ImageItem> dates=new ArrayList<>();
            for (int i=0;i<applyMorePhotoLists.get(postion).getMorePhotoList().size();i++){
                ImageItem imageItem=new ImageItem();
                imageItem.setSourcePath(applyMorePhotoLists.get(postion).getMorePhotoList().get(i).getAttachmentUrl());
                dates.add(imageItem);
            }
            dialog.setBitMapList(dates);
        }
        //确定按钮的监听事件
        dialog.setConfirmClickListener(new SimpleAlertApplyDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertApplyDialog sweetAlertDialog) {
                // mList is filled on the worker thread and read on the UI thread only after the
                // whole loop has finished.
                List<String> mList=new ArrayList<>();
                LogsUtil.e("zcy",dialog.getBitMapList().size()+"确定图片"+incomingDataList.size());
                if(dialog!=null){
                    // Clearing here matters because postPhoto only adds keys. Without it, an
                    // earlier batch of 3 would leave photo2.jpg behind when the next batch has 2.
                    files.clear();
                    if(dialog.getBitMapList().size()>0){
                        DialogUtil.show(ApplyPolicyPulicActivity.this, false, "正在处理图片，请稍候...", false);
                        mList.clear();
                        // localice turns true if at least one image has a non-empty path without
                        // "http". If every image is remote, nothing is uploaded and the dialog
                        // just closes, leaving the stored attachments as they are.
                        boolean localice=false;//是否有本地地址
                        for (int i=0;i<dialog.getBitMapList().size();i++){
                            if(!RegExUtil.isNull(dialog.getBitMapList().get(i).getSourcePath())&&
                                    !dialog.getBitMapList().get(i).getSourcePath().contains("http")){
                                localice=true;
                            }
                        }
                        if(localice){
                            // Decoding and recompressing each image blocks, so the work runs on a
                            // separate thread while the progress dialog is shown.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i=0;i<dialog.getBitMapList().size();i++){
                                        // A remote entry in a mixed list makes loadBitmap return
                                        // null because no such local file exists.
                                        // compressBmpFromBmp then returns false, so only local
                                        // images reach mList.
                                        Bitmap bitmap=loadBitmap(dialog.getBitMapList().get(i).getSourcePath());
                                        // Each output goes to the root of external storage, named
                                        // by the current time in milliseconds with a .jpg suffix.
                                        String fileName= Environment.getExternalStorageDirectory().getPath()
                                                + "/"+System.currentTimeMillis()+".jpg";
                                        boolean result=compressBmpFromBmp(bitmap,dialog.getBitMapList().get(i).getSourcePath(),fileName);
                                        if(result){
                                            mList.add(fileName);
                                        }
                                        LogsUtil.e("zcy", new File(dialog.getBitMapList().get(i).getSourcePath()).length()+"保存大小"+new File(fileName).length());
                                    }
                                    // The UI thread is needed to dismiss the progress dialog and
                                    // to start the upload.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismiss();
                                            // If no image could be written, mList is empty and
                                            // postPhoto sends nothing, so the photo dialog stays
                                            // open.
                                            postPhoto(id,mList,postion);
                                        }
                                    });
                                }
                            }).start();

                        }else{
                            DialogUtil.dismiss();
                            dialog.dismiss();
                        }
                    }else{
                        // Confirming with an empty image list marks the item as not uploaded. This
                        // resets its adapter row, and a required item then blocks submission
                        // again.
                        if(applyItemResults.size()>0&&applyItemResults.get(postion)!=null){
                            applyItemResults.get(postion).setPostImage(false);
                            if(applyAdpter!=null){
                                applyAdpter.setState(postion,false);
                            }
                        }
                        DialogUtil.dismiss();
                        dialog.dismiss();
                    }
                }
            }
        });
        //上一步按钮的监听事件
        dialog.setLeftClickListener(new SimpleAlertApplyDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertApplyDialog sweetAlertDialog) {
                // With a single item there is nowhere to move, so only the end-state arrow
                // drawables are applied.
                if(applyItemResults.size()==1){
                    if(dialog!=null){
                        dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleft));
                        dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playrightnomal));
                    }
                }else{
                    // Left moves one item back, updates the limit and opens the dialog for that item.
                    // Index 0 gets the first-item arrows.
                    if(currentpostion>0){
                        if(applyItemResults.size()>0){
                            dialog.setTitleText(applyItemResults.get(currentpostion-1).getName());
                            currentpostion=currentpostion-1;
                            if(!RegExUtil.isNull(applyItemResults.get(currentpostion).getMutable())){
                                if("1".equals(applyItemResults.get(currentpostion).getMutable())){
                                    application.setMaxCount(1000);
                                }else{
                                    application.setMaxCount(1);
                                }
                                dialog.setMaxCount(application.getMaxCount());
                            }
                            // The dialog opens again for the new item, so its photos and 确定 are that item's.
                            dialog.dismiss();
                            showDialog(applyItemResults.get(currentpostion).getId()+"",applyItemResults.get(currentpostion).getName(),currentpostion);
                            if(dialog!=null){
                                // Index 0 gets the playleft drawable on the left arrow, and any
                                // other index gets playleftsure. The right arrow stays playright
                                // because a later item exists.
                                if(currentpostion==0){
                                    dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleft));
                                    dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playright));
                                }else {
                                    dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleftsure));
                                    dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playright));
                                }
                            }

                        }
                    }else{
                        // Already at index 0, so the only change is resetting the arrow drawables.
                        if(dialog!=null){
                            dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleft));
                            dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playright));
                        }
                    }
                }

            }
        });
        //下一步按钮的监听事件
        dialog.setRightClickListener(new SimpleAlertApplyDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertApplyDialog sweetAlertDialog) {
                if(applyItemResults.size()==1){
                    if(dialog!=null){
                        dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleft));
                        dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playrightnomal));
                    }
                }else{
                    if(applyItemResults.size()>0){
                        // The dialog moves forward only while a next item exists. With 3 items,
                        // index 1 moves to 2, and the right arrow then turns playrightnomal
                        // because 2 is the last index.
                        if(currentpostion<applyItemResults.size()-1){
                            dialog.setTitleText(applyItemResults.get(currentpostion+1).getName());
                            currentpostion=currentpostion+1;
                            if(!RegExUtil.isNull(applyItemResults.get(currentpostion).getMutable())){
                                if("1".equals(applyItemResults.get(currentpostion).getMutable())){
                                    application.setMaxCount(1000);
                                }else{
                                    application.setMaxCount(1);
                                }
                                dialog.setMaxCount(application.getMaxCount());
                            }
                            // The dialog opens again for the new item, so its photos and 确定 are that item's.
                            dialog.dismiss();
                            showDialog(applyItemResults.get(currentpostion).getId()+"",applyItemResults.get(currentpostion).getName(),currentpostion);
                            if(dialog!=null){
                                if(currentpostion==applyItemResults.size()-1){
                                    dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleftsure));
                                    dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playrightnomal));
                                }else {
                                    dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleftsure));
                                    dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playright));
                                }
                            }

                        }else{
                            // Already at the last index, so the only change is showing the
                            // end-state drawables.
                            if(dialog!=null){
                                dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleftsure));
                                dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playrightnomal));
                            }
                        }
                    }
                }
            }
        });
       //选择相册的监听
        dialog.setShowsSelecDialogClickListener(new SimpleAlertApplyDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertApplyDialog sweetAlertDialog) {
                if (application != null) {
                    Intent intent = new Intent(ApplyPolicyPulicActivity.this,ImageBucketChooseActivity.class);
                    // TIGE_PHOTO_REQUEST_GALLERY is the request code that
                    // onActivityResult matches. The picker is told how many more images the dialog
                    // can take.
                    intent.putExtra("can_add_image_size", dialog.getAvailableSize(application));
                    startActivityForResult(intent, TIGE_PHOTO_REQUEST_GALLERY);
                }
            }
        });
        //相机的监听事件
        dialog.setShowsSelecDialogCaramClickListener(new SimpleAlertApplyDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertApplyDialog sweetAlertDialog) {
                // camera() checks the permissions and starts the capture; the captured file is
                // added to the dialog in onActivityResult.
                camera();
            }
        });
        //监听删除图片
        dialog.setDeleteClickListener(new SimpleAlertApplyDialog.OnSweetClickListenerParam() {
            @Override
            public void onClick(SimpleAlertApplyDialog sweetAlertDialog,int imagehttpurlposition) {
                // Keeps applyMorePhotoLists in step with the dialog when an uploaded image is
                // removed. The index is removed only if it is below the list size. For example,
                // with 3 stored attachments, index 2 is removed and index 3 changes nothing.
                if(applyMorePhotoLists.get(postion).getMorePhotoList()!=null&&
                        applyMorePhotoLists.get(postion).getMorePhotoList().size()>0){
                    if(applyMorePhotoLists.get(postion).getMorePhotoList().size()>=imagehttpurlposition+1){
                        applyMorePhotoLists.get(postion).getMorePhotoList().remove(imagehttpurlposition);
                    }
                }
                LogsUtil.e("zcy","监听删除"+applyMorePhotoLists.get(postion).getMorePhotoList().size());
            }
        });
        dialog.show();
        // The last-index check runs first, so with a single item, whose index 0 is also the last,
        // the arrows show playleftsure and playrightnomal rather than the first-item drawables.
        if(dialog!=null&&dialog.getleftImage()!=null&&dialog.getRightImage()!=null){
            if(currentpostion==applyItemResults.size()-1){
                dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleftsure));
                dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playrightnomal));
            }else if(currentpostion==0){
                dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleft));
                dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playright));
            }else {
                dialog.getleftImage().setBackground(getResources().getDrawable(R.drawable.playleftsure));
                dialog.getRightImage().setBackground(getResources().getDrawable(R.drawable.playright));
            }
        }
    }

    /**
     * Nothing is loaded here; the detail request is started from initViews.
     */
    @Override
    protected void loadData() {

    }

    /**
     * The submit button's listener is set in initViews, so it is not registered here.
     */
    @Override
    protected void initEvents() {
        rl_localgetout.setOnClickListener(this);
        rl_fastmailout.setOnClickListener(this);
        bt_applyhistory.setOnClickListener(this);
        bt_back.setOnClickListener(this);
    }

    /**
     * One handler serves every registered view. The pickup rows switch the mode, the history
     * button opens ApplyHistoryActivity, back finishes the screen, and submit validates the input
     * and sends it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_localgetout:
                setgetMessageState(true);
                break;
            case R.id.rl_fastmailout:
                setgetMessageState(false);
                break;
            case  R.id.bt_applyhistory:
                startActivity(new Intent(this,ApplyHistoryActivity.class));
                break;
            case  R.id.bt_back:
                finish();
                break;
            // Each item whose must flag is "1" needs isPostImage true. The loop stops at the first
            // item that lacks it and names that item in the toast.
            case  R.id.apply_submit:
                postImageall=true;
                postImageList.clear();
                if(applyItemResults.size()>0){
                    for (int i=0;i<applyItemResults.size();i++){
                        if("1".equals(applyItemResults.get(i).getMust())){
                            if(!applyItemResults.get(i).isPostImage()){
                                ToastUtil.defaultToast(ApplyPolicyPulicActivity.this,"请上传【"+applyItemResults.get(i).getName()+"】的申请材料");
                                postImageall=false;
                                break;
                            }
                        }
                    }
                }
                // Both pickup modes build postImageList in the same way; the mail mode first
                // requires all four contact fields.
                if(postImageall){
                    if(local){
                        // Items with no stored attachments are left out of postImageList entirely.
                        for (int i=0;i<applyMorePhotoLists.size();i++){
                            if(applyMorePhotoLists.get(i).getMorePhotoList()!=null&&
                                    applyMorePhotoLists.get(i).getMorePhotoList().size()>0){
                                ApplyImageEntity applyImageEntity=new ApplyImageEntity();
                                applyImageEntity.setId(applyMorePhotoLists.get(i).getId());
                                // The attachment ids are joined with commas in stored order. For
                                // example, ids a, b and c give "a,b,c", and a single id is sent on
                                // its own.
                                String joiner="";
                                if(applyMorePhotoLists.get(i).getMorePhotoList().size()==0){
                                    joiner=applyMorePhotoLists.get(i).getMorePhotoList().get(0).getAttachmentId();
                                }else{
                                    for (int j=0;j<applyMorePhotoLists.get(i).getMorePhotoList().size();j++){
                                        if(j==0){
                                            joiner=applyMorePhotoLists.get(i).getMorePhotoList().get(0).getAttachmentId();
                                        }else{
                                            joiner=joiner+","+applyMorePhotoLists.get(i).getMorePhotoList().get(j).getAttachmentId();
                                        }
                                    }
                                }
                                applyImageEntity.setIds(joiner);
                                postImageList.add(applyImageEntity);
                           }
                        }
                        postDataAll();
                    }else{
                        // The fields are checked in the order name, phone, third field, address.
                        // The first one that RegExUtil.isNull reports as empty stops the
                        // submission with a toast, and nothing is sent.
                        if(RegExUtil.isNull(et_name.getText().toString())){
                            ToastUtil.defaultToast(this,"请输入收件人");
                            return;
                        }
                        if(RegExUtil.isNull(et_phone.getText().toString())){
                            ToastUtil.defaultToast(this,"请输入手机号");
                            return;
                        }
                        if(RegExUtil.isNull(et_email.getText().toString())){
                            ToastUtil.defaultToast(this,"请输入邮政编码");
                            return;
                        }
                        if(RegExUtil.isNull(et_place.getText().toString())){
                            ToastUtil.defaultToast(this,"请输入收件地址");
                            return;
                        }
                        for (int i=0;i<applyMorePhotoLists.size();i++){
                            if(applyMorePhotoLists.get(i).getMorePhotoList()!=null&&
                                    applyMorePhotoLists.get(i).getMorePhotoList().size()>0){
                                ApplyImageEntity applyImageEntity=new ApplyImageEntity();
                                applyImageEntity.setId(applyMorePhotoLists.get(i).getId());
                                String joiner="";
                                if(applyMorePhotoLists.get(i).getMorePhotoList().size()==0){
                                    joiner=applyMorePhotoLists.get(i).getMorePhotoList().get(0).getAttachmentId();
                                }else{
                                    for (int j=0;j<applyMorePhotoLists.get(i).getMorePhotoList().size();j++){
                                        if(j==0){
                                            joiner=applyMorePhotoLists.get(i).getMorePhotoList().get(0).getAttachmentId();
                                        }else{
                                            joiner=joiner+","+applyMorePhotoLists.get(i).getMorePhotoList().get(j).getAttachmentId();
                                        }
                                    }
                                }
                                applyImageEntity.setIds(joiner);
                                postImageList.add(applyImageEntity);
                            }
                        }
                        postDataAll();
                    }
                }
                break;
        }
    }
    /**
     * Shows the on-site or mail panel with its selected marker and records the choice in local.
     * local then decides both the validation path and the type that postDataAll sends.
     */
    public void setgetMessageState(boolean isLocal){
            if(isLocal){
                local=true;
                rl_localgetin.setVisibility(View.VISIBLE);
                rl_fastmailin.setVisibility(View.GONE);
                ll_localdata.setVisibility(View.VISIBLE);
                ll_fastmailcontent.setVisibility(View.GONE);
            }else{
                local=false;
                rl_localgetin.setVisibility(View.GONE);
                rl_fastmailin.setVisibility(View.VISIBLE);
                ll_localdata.setVisibility(View.GONE);
                ll_fastmailcontent.setVisibility(View.VISIBLE);
            }

    }
    /**
     * Posts the login token and the "id" extra of the launching intent to fetch the detail. On
     * code "00" it fills the header texts and takes eventId. It then appends profileList to both
     * the adapter and applyItemResults and creates an empty ApplyMorePhotoList per item at the
     * same index. Code "-1" shows the server message in a dialog, and other codes toast it.
     */
    private void getDetail(){
        if (NetUtils.isConnected(this)) {
            ApplyEntity applyEntity=new ApplyEntity( application.getloginToken(),getIntent().getStringExtra("id"));
            String returnJson= FormartPost.formartData(applyEntity);
            OkHttpUtils.postString()
                    .url(Constant.POLICYPUBLICAPPLY)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(returnJson)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","统一申请平台"+response);
                            Gson gson = new Gson();
                            BaseEntity baseEntity=gson.fromJson(  response, new TypeToken<BaseEntity<ApplyResult>>() {}.getType());
                            // Gson gives null for an empty body, and that case is reported as a
                            // server error.
                            if (baseEntity== null){
                                ToastUtil.defaultToast(ApplyPolicyPulicActivity.this, R.string.default_toast_server_back_error);
                            }else{
                                if ("00".equals(baseEntity.getRespCode())) {

                                    if(baseEntity.getDetail()!=null){
                                        initData((ApplyResult)baseEntity.getDetail());
                                        eventId=((ApplyResult)baseEntity.getDetail()).getId();
                                        if(((ApplyResult)baseEntity.getDetail()).getProfileList()!=null){
                                            applyAdpter.addAll(((ApplyResult)baseEntity.getDetail()).getProfileList());
                                            applyItemResults.addAll(((ApplyResult)baseEntity.getDetail()).getProfileList());
                                            for ( int i=0;i<((ApplyResult)baseEntity.getDetail()).getProfileList().size();i++){
                                                ApplyMorePhotoList applyMorePhoto=new ApplyMorePhotoList();
                                                applyMorePhoto.setId(((ApplyResult)baseEntity.getDetail()).getProfileList().get(i).getId());
                                                // The empty entries are inserted at index i so that
                                                // applyMorePhotoLists lines up with
                                                // applyItemResults; showDialog and postPhoto both
                                                // index the two lists with the same position.
                                                applyMorePhotoLists.add(i,applyMorePhoto);
                                            }
                                        }
                                    }

                                } else if ("-1".equals(baseEntity.getRespCode())) {
                                    ToastUtil.showDialogs(ApplyPolicyPulicActivity.this, baseEntity.getRespMsg());
                                } else {
                                    ToastUtil.defaultToast(ApplyPolicyPulicActivity.this, baseEntity.getRespMsg());
                                }
                            }
                        }
                    });
        }else{
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * Copies the event type, department, profile text and address from the detail into the header
     * views.
     */
    private void initData(ApplyResult applyResult) {
        applything.setText(applyResult.getEventType());
        dealclass.setText(applyResult.getEventDepart());
        tv_localcontent.setText(applyResult.getProfile());
        tv_localcontentplace.setText(applyResult.getAddress());
    }
    /**
     * Starts the system camera and has it write its output under a sat folder in external storage.
     * On M and later, both camera and write-storage permission must already be granted; otherwise
     * it requests them under PHOTO, and onRequestPermissionsResult starts the capture. Before M
     * the capture starts directly.
     */
    private void camera() {
        openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
                vFile = new File(Environment.getExternalStorageDirectory() + "/sat/", String.valueOf(System.currentTimeMillis()) + ".jpg");
                // The sat folder is created on first use, and an existing file with the same
                // timestamped name is deleted so the camera writes a new one.
                if (!vFile.exists()) {
                    vFile.getParentFile().mkdirs();
                } else {
                    if (vFile.exists()) {
                        vFile.delete();
                    }
                }
                // path is kept so that onActivityResult can add this file to the dialog when the
                // camera returns.
                path=vFile.getPath();
                LogsUtil.e("zcy","请求权限1"+path);
                Uri.fromFile(vFile);
                // getUriForFile chooses between a content URI and a file URI depending on the
                // platform version.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(this,vFile));
                startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAMERA);
            } else {
                LogsUtil.e("zcy","请求权限");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PHOTO);
            }
        } else {
            LogsUtil.e("zcy","Build.VERSION.SDK_INT"+Build.VERSION.SDK_INT);
            vFile = new File(Environment.getExternalStorageDirectory() + "/sat/", String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!vFile.exists()) {
                vFile.getParentFile().mkdirs();
            } else {
                if (vFile.exists()) {
                    vFile.delete();
                }
            }
            path=vFile.getPath();
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(this,vFile));
            startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAMERA);
        }

    }
    public Uri getUriForFile(Context context, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogsUtil.e("zcy","包名"+getFileProviderAuthority(context));
            fileUri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }
    /**
     * 获取 fileProvider 对应的 authority <br/>
     * 需与 AndroidManifest 中 provider 的 android:authorities 一致
     */
    public String getFileProviderAuthority(Context context) {
        // For a package named com.jaldevex.shoearttown this gives com.jaldevex.shoearttown.fileProvider.
        // The authority comes from this activity's package name, not from the context argument.
        return getPackageName() + ".fileProvider";
    }

    /**
     * Routes camera and gallery results into the open dialog's image list. Results arriving while
     * no dialog exists are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch(requestCode){
            case PHOTO_REQUEST_CAMERA:
                // A capture is added only while the dialog is open and holds fewer than 6 images;
                // path is the file set in camera() or in the PHOTO
                // permission result.
                if (null !=  dialog && dialog.getBitMapList().size() < 6) {
                    // A cancelled capture adds nothing; path may still point at a file the camera
                    // never wrote.
                    if (resultCode == RESULT_OK) {
                        if(!TextUtils.isEmpty(path)){
                            ImageItem photo=new ImageItem();
                            photo.setSourcePath(path);
                            dialog.getPhotoAdpter().List.add(photo);
                            dialog.getPhotoAdpter().notifyDataSetChanged();
                            LogsUtil.e("zcy","拍照返回"+path);
                        }
                    }
                }
                break;
            case TIGE_PHOTO_REQUEST_GALLERY:
                // The picker reports success with result code 101 and returns the chosen
                // ImageItems under the "image_list" extra.
                if (null != dialog && 101 == resultCode) {
                    incomingDataList = (List<ImageItem>) data.getSerializableExtra("image_list");
                    if(incomingDataList!=null&&!incomingDataList.isEmpty()&&
                            dialog.getBitMapList()!=null&&!dialog.getBitMapList().isEmpty()){
                        // Picks whose source path already appears in the dialog are removed, so
                        // reopening the picker on the same images does not add duplicates.
                        for (int i=0;i<dialog.getBitMapList().size();i++){
                            for (int j=0;j<incomingDataList.size();j++){
                                if(dialog.getBitMapList().get(i).sourcePath.equals(incomingDataList.get(j).sourcePath)){
                                   incomingDataList.remove(j);
                                }
                            }
                        }
                    }
                    dialog.getBitMapList().addAll(incomingDataList);
                    dialog.getPhotoAdpter().notifyDataSetChanged();
                }
                break;
            default:
                break;

        }



    }
    /**
     * STORAGE_CAMERA_REQUEST comes from getPermissionToUseStorageAndCamera. PHOTO comes from
     * camera() and starts the capture when its first grant, the camera permission, succeeded.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case STORAGE_CAMERA_REQUEST: {
                // Exactly three grants are expected, in the order getPermissionToUseStorageAndCamera
                // requests them; the outcome is only logged.
                if (grantResults.length == 3 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED ) {
                    System.out.println("应用权限获取成功");
                } else {
                    System.out.println("应用权限获取失败");
                }
                break;
            }
            case PHOTO:{
                // This branch uses the fixed name louphoto.jpg, unlike the timestamped name in
                // camera(). Any existing copy is deleted first, and path is set before the grant
                // is checked.
                vFile = new File(Environment.getExternalStorageDirectory() + "/sat/", "louphoto.jpg");
                if (!vFile.exists()) {
                    vFile.getParentFile().mkdirs();
                } else {
                    if (vFile.exists()) {
                        vFile.delete();
                    }
                }
                path=vFile.getPath();
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(this, vFile));
                    startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAMERA);
                } else {
                    // The toast appears only when shouldShowRequestPermissionRationale returns
                    // false for the camera permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.CAMERA)) {
                        ToastUtil.defaultToast(this,
                                "授权失败！");
                    }
                }
                break;
            }
            // Any other request code is passed on to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 加载本地图片，内存不足时逐步增大采样率
     */
    public static Bitmap loadBitmap(String url) {
        // Returns null for an empty path or a missing file; remote urls end up here too.
        if (TextUtils.isEmpty(url))
            return null;
        File file = new File(url);
        if (!file.exists())
            return null;
        // inTempStorage gives the decoder a 4 KB scratch buffer. inSampleSize starts at 1, which
        // is full size, and grows by one after each OutOfMemoryError. The decoder rounds values
        // that are not powers of two down, so 3 decodes like 2.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTempStorage = new byte[4 * 1024];
        Bitmap bitmap = null;
        int i = 1;
        while (true) {
            try {
                opts.inSampleSize = i;
                // The loop ends after the first decode that does not throw, even when decodeFile
                // returns null.
                bitmap = BitmapFactory.decodeFile(url, opts);
                break;
            } catch (OutOfMemoryError e) {
                i++;
                continue;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return bitmap;
    }
    /**
     * 压缩图片并保存到 dirPath
     */
    public static boolean compressBmpFromBmp(Bitmap image, final String path, String dirPath) {
        // Re-encodes a decoded bitmap as JPEG at dirPath and returns true only if that final write
        // succeeds. A null bitmap or an empty path or dirPath returns false at once.
        LogsUtil.e("zcy",path+"compressBmpFromBmp压缩"+dirPath);
        if (null == image) {
            return false;
        }
        if (TextUtils.isEmpty(path))
            return false;
        if (TextUtils.isEmpty(dirPath))
            return false;
        FileOutputStream fos = null;
        long len = 0;
        File file = new File(path);
        if (file.exists()) {
            len = file.length();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass runs at quality 100. While the output exceeds 100 KB, it is re-encoded at
        // 80, 70 and so on down to 10, and the loop then stops because options reaches 0. For
        // example, a 300 KB first pass is redone at 80; if that gives 90 KB, the loop ends. The
        // check divides the length by 1024 as integers, so up to 103,423 bytes passes.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 80;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG,
                    options, baos);//将压缩后的图片保存到baos中
            options -= 10;//每次都减少10
            if(options<=0){
               break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The compressed bytes are decoded back into a bitmap, and that bitmap is encoded once
        // more at quality 80 into the file. The written size can therefore differ from the loop's
        // last output.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

        if (null != bitmap && !TextUtils.isEmpty(dirPath)) {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            try {
                // If the file cannot be opened, fos stays null and the method returns false.
                fos = new FileOutputStream(dirPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (null != fos) {

                return bitmap.compress(format, 80, fos);
            }
        }

        return false;
    }

    /**
     * Requests read storage, write storage and camera together under STORAGE_CAMERA_REQUEST when
     * any of them is not granted. The toast appears first if any of them was denied before.
     */
    public void getPermissionToUseStorageAndCamera() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "需要定位位置权限,手机电话权限和存储权限才可以正常工作", Toast.LENGTH_SHORT).show();
            }
            // The array order (read storage, write storage, camera) fixes the grantResults indices
            // that onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, STORAGE_CAMERA_REQUEST);
        }
    }

    /**
     * Uploads the given local files as one multipart request under the field "files", along with
     * attachmentCategory "21" and the login token. It then merges the returned attachments into
     * applyMorePhotoLists at postion and marks the item as uploaded. For an empty list nothing is
     * sent and no progress dialog appears.
     */
    public void postPhoto(final String ids, final List<String> files, final int postion) {
            if (NetUtils.isConnected(this)) {
                PostFormBuilder formBuilder = OkHttpUtils.post()
                        .url(Constant.POSTMOREUPLOADPHOTO);
                if (files.size() > 0) {
                    DialogUtil.show(this, false, "正在上传图片，请稍候...", false);
                    for (int i = 0; i < files.size(); i++) {
                        // The parameter files shadows the field, so the qualified name is needed
                        // to fill the shared map that the confirm handler cleared.
                        ApplyPolicyPulicActivity.this.files.put("photo" + i + ".jpg", new File(files.get(i)));
                    }
                    formBuilder.files("files", this.files).addParams("attachmentCategory", "21")
                            .addParams("loginToken", application.getloginToken()).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            LogsUtil.e("zcy", "保存有图片onError" + e.getMessage());
                            ToastUtil.defaultToast(ApplyPolicyPulicActivity.this, R.string.ky_toast_net_failed_again);
                            DialogUtil.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            DialogUtil.dismiss();
                            Gson gson = new Gson();
                            LogsUtil.e("zcy", "保存有图片" + response);
                            BaseEntity baseEntity = gson.fromJson(response,
                                    new TypeToken<BaseEntity<List<ApplyMorePhoto>>>() {
                                    }.getType());
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(ApplyPolicyPulicActivity.this, R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(baseEntity.getRespCode())) {
                                    LogsUtil.e("zcy", "保存有图片成功");
                                    // The merge and the uploaded state are applied only while
                                    // dialog is non-null. The success toast is shown either way.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        // Each item's existing attachments come first, followed by
                                        // the returned ones, and the whole entry is replaced with
                                        // a new ApplyMorePhotoList. For example, 2 stored
                                        // attachments plus 3 uploaded give 5, and submit later
                                        // joins all 5 ids. One returned attachment and several are
                                        // merged in the same way.
                                        if (baseEntity.getDetail() != null && ((List) baseEntity.getDetail()).size() > 0) {
                                            if(((List) baseEntity.getDetail()).size()==1){
                                                if (((List) baseEntity.getDetail()).get(0)!= null) {
                                                    List<ApplyMorePhoto> applyMorePhotos=new ArrayList<>();
                                                    ApplyMorePhotoList applyMorePhotoList=new ApplyMorePhotoList();
                                                    // The new entry gets the item id only when the two
                                                    // lists have the same length and postion is within
                                                    // range.
                                                    if(applyItemResults.size()==applyMorePhotoLists.size()&&
                                                            applyItemResults.size()>=(postion+1)){
                                                        applyMorePhotoList.setId(applyItemResults.get(postion).getId());
                                                    }
                                                    if(applyMorePhotoLists.size()>=(postion+1)){
                                                        if(applyMorePhotoLists.get(postion).getMorePhotoList() != null &&
                                                                applyMorePhotoLists.get(postion).getMorePhotoList().size() > 0){
                                                            applyMorePhotos.addAll( applyMorePhotoLists.get(postion).getMorePhotoList());
                                                        }
                                                        ApplyMorePhoto applyMorePhoto = new ApplyMorePhoto();
                                                        applyMorePhoto.setAttachmentUrl(((List<ApplyMorePhoto>) baseEntity.getDetail()).get(0).getAttachmentUrl());
                                                        applyMorePhoto.setAttachmentId(((List<ApplyMorePhoto>) baseEntity.getDetail()).get(0).getAttachmentId());
                                                        applyMorePhotos.add(applyMorePhoto);
                                                        applyMorePhotoList.setMorePhotoList(applyMorePhotos);
                                                        applyMorePhotoLists.set(postion,applyMorePhotoList);
                                                    }
                                                    LogsUtil.e("zcy", postion + "applyMorePhotoLists大小" + applyMorePhotoLists.size());
                                                }
                                            }else{
                                                ApplyMorePhotoList applyMorePhotoList=new ApplyMorePhotoList();
                                                if(applyItemResults.size()==applyMorePhotoLists.size()&&
                                                        applyItemResults.size()>=(postion+1)){
                                                    applyMorePhotoList.setId(applyItemResults.get(postion).getId());
                                                }
                                                if(applyMorePhotoLists.size()>=(postion+1)){
                                                    List<ApplyMorePhoto> applyMorePhotos=new ArrayList<>();
                                                    if(applyMorePhotoLists.get(postion).getMorePhotoList() != null &&
                                                            applyMorePhotoLists.get(postion).getMorePhotoList().size() > 0){
                                                        applyMorePhotos.addAll(applyMorePhotoLists.get(postion).getMorePhotoList());
                                                    }
                                                    for (int i = 0; i < ((List) baseEntity.getDetail()).size(); i++) {
                                                        ApplyMorePhoto applyMorePhoto = new ApplyMorePhoto();
                                                        if (((List<ApplyMorePhoto>) baseEntity.getDetail()).get(i) != null) {
                                                            applyMorePhoto.setAttachmentUrl(((List<ApplyMorePhoto>) baseEntity.getDetail()).get(i).getAttachmentUrl());
                                                            applyMorePhoto.setAttachmentId(((List<ApplyMorePhoto>) baseEntity.getDetail()).get(i).getAttachmentId());
                                                            applyMorePhotos.add(applyMorePhoto);
                                                        }
                                                    }
                                                    LogsUtil.e("zcy", postion + "applyMorePhotoLists大小前" + applyMorePhotoLists.size());
                                                    applyMorePhotoList.setMorePhotoList(applyMorePhotos);
                                                    applyMorePhotoLists.set(postion,applyMorePhotoList);
                                                }
                                                LogsUtil.e("zcy", postion + "applyMorePhotoLists大小" + applyMorePhotoLists.size());
                                            }

                                            // Marks the item as uploaded and updates its adapter
                                            // row, which satisfies the must check at submit.
                                            if (applyItemResults.size() > 0 && applyItemResults.get(postion) != null) {
                                                applyItemResults.get(postion).setPostImage(true);
                                                if (applyAdpter != null) {
                                                    applyAdpter.setState(postion, true);
                                                }
                                            }
                                        }
                                    }
                                    ToastUtil.defaultToast(ApplyPolicyPulicActivity.this, baseEntity.getRespMsg());
                                } else if ("-1".equals(baseEntity.getRespCode())) {
                                    ToastUtil.showDialogs(ApplyPolicyPulicActivity.this, baseEntity.getRespMsg());
                                } else {
                                    ToastUtil.defaultToast(ApplyPolicyPulicActivity.this, baseEntity.getRespMsg());
                                }
                            }
                        }
                    });
                }
            } else {
                ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
            }
    }
    /**
     * Sends the final application. For on-site pickup the request has type "1" with the token,
     * eventId and postImageList. For mail it has type "2", with the four trimmed contact fields
     * added. Code "00" toasts the server message and closes the screen, and a network error is
     * only logged.
     */
    private void postDataAll() {
        if (NetUtils.isConnected(this)) {
            String returnJson="";
            if(local){
                ApplyPostEntity applyEntity=new ApplyPostEntity( application.getloginToken(),"1",eventId,postImageList);
                returnJson = FormartPost.formartData(applyEntity);
            }else{
                ApplyPostEntity applyEntity=new ApplyPostEntity( application.getloginToken(),"2",
                        et_name.getText().toString().trim(),
                        et_phone.getText().toString().trim(),
                        et_email.getText().toString().trim(),
                        et_place.getText().toString().trim(),eventId,postImageList);
             returnJson = FormartPost.formartData(applyEntity);
            }
            OkHttpUtils.postString()
                    .url(Constant.POSTALLDATA)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(returnJson)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "申报申请" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "申报申请" + response);
                            Gson gson = new Gson();
                            BaseEntity baseEntity = gson.fromJson(response,  new TypeToken<BaseEntity<String>>() {}.getType());
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(ApplyPolicyPulicActivity.this, R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(baseEntity.getRespCode())) {
                                    ToastUtil.defaultToast(ApplyPolicyPulicActivity.this, baseEntity.getRespMsg());
                                    finish();
                                } else if ("-1".equals(baseEntity.getRespCode())) {
                                    ToastUtil.showDialogs(ApplyPolicyPulicActivity.this, baseEntity.getRespMsg());
                                } else {
                                    ToastUtil.defaultToast(ApplyPolicyPulicActivity.this, baseEntity.getRespMsg());
                                }
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }
    /**
     * Builds a confirm-to-leave dialog whose confirm button finishes the activity and whose cancel
     * listener is empty.
     */
    private void showDialogs() {
        final SimpleAlertDialog backDialog = new SimpleAlertDialog(this);
        backDialog.setTitleText("");
        backDialog.setContentText("您确定要返回?");
        backDialog.setConfirmText("确定");
        backDialog.setCancelText("取消");
        backDialog.setCancelClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sDialog) {

            }
        });
        backDialog.setConfirmClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sweetAlertDialog) {
                finish();
            }
        });
        backDialog.show();
    }
}
