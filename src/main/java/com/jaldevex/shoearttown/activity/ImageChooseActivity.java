/*
 * Shows one album's images in a grid and keeps a selection capped at the pick limit the caller
 * passes. Each tap flips the item's isSelected flag and adds it to or removes it from the selected
 * list, then refreshes the counter button and the grid. The finish button returns the selected
 * list with result code 101; back closes without a result.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.adapter.ImageGridAdapter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.bean.CustomConstants;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.photoUtil.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one album; at most can_add_image_size are picked, and 完成 returns them with
 * result code 101 under image_list.
 */
public class ImageChooseActivity extends BaseActivity {
    private LinearLayout bt_back;
    private TextView tv_title;
    private GridView gv_image;
    private Button bt_finish;
    private List<ImageItem> mDataList;
    /**
     * Picked items in tap order. Being an ArrayList, it goes straight into the result intent as a
     * Serializable extra.
     */
    private ArrayList<ImageItem> selected = new ArrayList<>();
    private ImageGridAdapter mAdapter;
    /**
     * Cap on selected.size(), taken from the caller or from MAX_IMAGE_SIZE.
     */
    private int availableSize;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.h_activity_image_choose;
    }

    @Override
    protected void initViews() {
        // The cast is unchecked; the album screen puts an ArrayList of ImageItem under this key.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra(CustomConstants.EXTRA_IMAGE_LIST);
        // A missing extra gives an empty grid instead of a null list reaching the adapter.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        availableSize = getIntent().getIntExtra(CustomConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        gv_image = (GridView) findViewById(R.id.gv_image);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        tv_title.setText(getIntent().getStringExtra(CustomConstants.EXTRA_BUCKET_NAME));
        mAdapter = new ImageGridAdapter(this, mDataList);
        gv_image.setAdapter(mAdapter);
        // Shows the counter before any tap. With a limit of 9, the button reads 完成(0/9).
        showCount();
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
        bt_finish.setOnClickListener(this);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mDataList.get(position);
                // Deselecting is always allowed, even when the cap is reached.
                if (item.isSelected) {
                    item.isSelected = false;
                    selected.remove(item);
                } else if (selected.size() < availableSize) {
                    item.isSelected = true;
                    selected.add(item);
                } else {
                    ToastUtil.defaultToast(ImageChooseActivity.this, "最多选择" + availableSize + "张图片");
                    return;
                }
                showCount();
                mAdapter.refresh(false);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    private void showCount() {
        bt_finish.setText("完成(" + selected.size() + "/" + availableSize + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_finish:
                Intent data = new Intent();
                // ImageBucketChooseActivity forwards this intent unchanged, so its caller reads
                // the list under EXTRA_IMAGE_LIST.
                data.putExtra(CustomConstants.EXTRA_IMAGE_LIST, selected);
                setResult(101, data);
                finish();
                break;
        }
    }
}
