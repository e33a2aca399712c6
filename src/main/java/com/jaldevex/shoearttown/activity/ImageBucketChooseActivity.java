/*
 * Reads every image path and album name from MediaStore, groups the paths into one ImageBucket per
 * album name and lists the albums. Tapping an album sends its images, its name and the remaining
 * pick limit to ImageChooseActivity. The limit comes from the caller's EXTRA_CAN_ADD_IMAGE_SIZE,
 * falling back to MAX_IMAGE_SIZE, and is forwarded unchanged. When the grid replies with code 101,
 * that reply intent goes back to this screen's caller and the screen closes, so the album list
 * only passes the selection through.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.adapter.ImageBucketAdapter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.bean.CustomConstants;
import com.jaldevex.shoearttown.util.photoUtil.ImageBucket;
import com.jaldevex.shoearttown.util.photoUtil.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择相册: the albums of MediaStore; an album opens ImageChooseActivity, whose result (101 with
 * image_list) is handed back to the caller.
 */
public class ImageBucketChooseActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the grid screen's reply.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 1;
    private LinearLayout bt_back;
    private TextView tv_title;
    private ListView lv_bucket;
    /**
     * List shared with the adapter built in initViews; loadData fills this same instance, so the
     * adapter needs only a notify rather than a new list.
     */
    private List<ImageBucket> mDataList = new ArrayList<>();
    private ImageBucketAdapter mAdapter;
    /**
     * Number of images the user may still pick, passed on to the grid screen as is.
     */
    private int availableSize;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.h_activity_image_bucket;
    }

    @Override
    protected void initViews() {
        availableSize = getIntent().getIntExtra(CustomConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_bucket = (ListView) findViewById(R.id.lv_bucket);
        tv_title.setText("选择相册");
        mAdapter = new ImageBucketAdapter(this, mDataList);
        lv_bucket.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
        lv_bucket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position indexes mDataList directly because the adapter was built over that
                // same list.
                ImageBucket bucket = mDataList.get(position);
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                // putExtra needs a Serializable; every imageList that loadData builds is an
                // ArrayList.
                intent.putExtra(CustomConstants.EXTRA_IMAGE_LIST, (Serializable) bucket.imageList);
                intent.putExtra(CustomConstants.EXTRA_BUCKET_NAME, bucket.bucketName);
                intent.putExtra(CustomConstants.EXTRA_CAN_ADD_IMAGE_SIZE, availableSize);
                startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
            }
        });
    }

    @Override
    protected void loadData() {
        // LinkedHashMap keeps albums in the order each album's first image appears in the cursor.
        // The cursor is sorted by DATE_MODIFIED with no direction, which is ascending.
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<>();
        // The projection fixes the column order the loop relies on: index 0 is the file path and
        // index 1 is the album name.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED);
        // A null cursor skips the loop, leaving mDataList empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                // Images in one album share a bucket. Example: rows A, B, A, A give two buckets, A
                // with count 3 and B with count 1, with A listed first.
                ImageBucket bucket = buckets.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.setSourcePath(cursor.getString(0));
                bucket.imageList.add(item);
                // count rises with each add, so it equals imageList.size().
                bucket.count++;
            }
            cursor.close();
        }
        // The albums are added once, after the loop, so the adapter is notified a single time with
        // the full list.
        mDataList.addAll(buckets.values());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid's back button finishes without setting a result, so only its 完成 reply of 101 is
        // forwarded. Any other reply leaves this album list open.
        if (requestCode == REQUEST_CHOOSE_IMAGE && resultCode == 101) {
            // data still holds the grid's selected list under EXTRA_IMAGE_LIST, so the caller
            // reads it with the same key.
            setResult(101, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
        }
    }
}
