/*
 * Shows a full-screen dialog for submitting a shoe application, with a title, confirm and cancel
 * buttons, two header images and a grid of picked photos. The constructor builds the photo adapter
 * and the in, out and overlay-fade animations, and onCreate inflates the layout, applies any texts
 * set earlier and routes the clicks of its two images and two buttons to onClick. Each click goes
 * to the OnSweetClickListener registered for that view; when none is set the dialog closes itself
 * through dismissWithAnimation, whose out animation ends by calling the real cancel or dismiss.
 * The grid's trailing plus cell opens a picture-source popup whose buttons report back through the
 * same onClick. The photo list is one instance shared by the dialog and its adapter.
 */
package com.jaldevex.shoearttown.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.bean.ApplyItemResult;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.photoUtil.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交申请鞋款的Dialog
 *
 */
public class SimpleAlertApplyDialog extends Dialog implements View.OnClickListener {
    /**
     * Default alert type used by the three-argument constructor; it is only stored and read back
     * through getAlerType.
     */
    public static final int NORMAL_TYPE = 0;

    private static final int TIGE_PHOTO_REQUEST_GALLERY = 2;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;
    //头部
    private OnSweetClickListener leftClickListener;
    /**
     * Like the other button listeners, when left null the matching click just closes the dialog
     * with the out animation.
     */
    private OnSweetClickListener rightClickListener;
    /**
     * Called after the popup's gallery button has closed the popup.
     */
    private OnSweetClickListener showsSelecDialogClickListener;
    /**
     * Called after the popup's camera button has closed the popup.
     */
    private OnSweetClickListener showsSelecDialogCaramClickListener;
    private OnSweetClickListener setMaxCountClickListener;
    /**
     * Called only when a deleted photo's source path contains "http", and receives that photo's
     * grid position before it is removed.
     */
    private OnSweetClickListenerParam setDeleteClickListener;

    private MyGridView mGridView;
    private TextView mTitleTextView;
    private String mTitleText;
    private String mContentText;
    private boolean mShowCancel;
    private boolean mShowContent;

    /**
     * Chooses whether the finished out animation calls the real cancel or the real dismiss; each
     * dismissWithAnimation call sets it again.
     */
    private boolean mCloseFromCancel;

    private String mCancelText;
    private String mConfirmText;
    private int mContentTextGravity = -1;
    private View mCancelDivider;
    private Drawable mCustomImgDrawable;
    private Button mConfirmButton;
    private Button mCancelButton;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    private AnimationSet mErrorXInAnim;
    private ImageView iv_playleft;
    private ImageView iv_playright;
    private ProgressHelper mProgressHelper;
    private int mAlertType;
    private Context context;
    private TextView tv_tip;

    /**
     * Each dialog has its own adapter over its own photo list.
     */
    public PhotosShowAdapter adapterphpto;
    /**
     * Photo cap that decides when the grid drops its plus cell; the default 9 is replaced by the
     * constructor's maxcount and later by setMaxCount.
     */
    private int MAX_IMAGE_SIZE = 9;
    /**
     * Same list instance the adapter shows, so adding or removing here changes the grid once
     * notifyDataSetChanged runs.
     */
    private List<ImageItem> bitmaps = new ArrayList<ImageItem>();
    private List<ApplyItemResult> listdata;

    public SimpleAlertApplyDialog(Context context, List<ApplyItemResult> list, int maxcount) {
        this(context, list, maxcount, SimpleAlertApplyDialog.NORMAL_TYPE);
    }

    public SimpleAlertApplyDialog(Context context, List<ApplyItemResult> list, int maxcount, int alertType) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.listdata = list;
        this.MAX_IMAGE_SIZE = maxcount;

        // Built before onCreate, so getPhotoAdpter and setBitMapList work even before the dialog
        // is shown.
        adapterphpto = new PhotosShowAdapter(context, bitmaps);

        setCancelable(true);
        // The back key still cancels, and it goes through the overridden cancel and its animation;
        // touches outside the dialog are ignored.
        setCanceledOnTouchOutside(false);
        mProgressHelper = new ProgressHelper(context);
        mAlertType = alertType;
        mErrorXInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.sw_error_x_in);

        // on old platforms, drop the alpha part of the error animation
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            List<Animation> childAnims = mErrorXInAnim.getAnimations();
            // idx stops at the first AlphaAnimation, or ends equal to the list size when there is
            // none, in which case nothing is removed.
            int idx = 0;
            for (; idx < childAnims.size(); idx++) {
                if (childAnims.get(idx) instanceof AlphaAnimation) {
                    break;
                }
            }
            if (idx < childAnims.size()) {
                childAnims.remove(idx);
            }
        }
        // modal dialog animation
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.sw_modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.sw_modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden first so the content stays invisible until the posted dismiss actually
                // runs.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calling the superclass methods skips the overridden cancel, which would
                        // otherwise start this out animation again.
                        if (mCloseFromCancel) {
                            SimpleAlertApplyDialog.super.cancel();
                        } else {
                            SimpleAlertApplyDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // dialog overlay fade out
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Fades the whole window from alpha 1 to 0 as interpolatedTime goes from 0 to 1;
                // at 0.25 the alpha is 0.75.
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_dialog);
        // The content frame is what the in and out animations move.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        WindowManager.LayoutParams wlp = getWindow().getAttributes();

        // Stretching the window to the display's full pixel size makes the dialog cover the
        // screen.
        wlp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        wlp.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(wlp);

        mGridView = (MyGridView) findViewById(R.id.mGridView);
        mTitleTextView = (TextView) findViewById(R.id.tv_applytitle);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mCancelDivider = findViewById(R.id.cancel_confirm_divider);
        iv_playright = (ImageView) findViewById(R.id.iv_playright);
        iv_playleft = (ImageView) findViewById(R.id.iv_playleft);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        iv_playleft.setOnClickListener(this);
        iv_playright.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        // Setters called before onCreate only stored their text, so it is applied here now that
        // the views exist; a null text leaves the layout's own text.
        setTitleText(mTitleText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        mGridView.setAdapter(adapterphpto);
        mGridView.setOnItemClickListener(new OnPhotoItemClick());
    }

    public int getAlerType() {
        return mAlertType;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public PhotosShowAdapter getPhotoAdpter() {
        return adapterphpto;
    }

    public String getContentText() {
        return mContentText;
    }

    public boolean isShowCancelButton() {
        return mShowCancel;
    }

    /**
     * Before onCreate this only records the flag; the views change only when the button already
     * exists.
     */
    public SimpleAlertApplyDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
            mCancelDivider.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
            if (mShowCancel)
                mConfirmButton.setBackgroundResource(R.drawable.simple_confirm_button_background);
        }
        return this;
    }

    public SimpleAlertApplyDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    public boolean isShowContentText() {
        return mShowContent;
    }

    public String getCancelText() {
        return mCancelText;
    }

    public SimpleAlertApplyDialog setCancelText(String text) {
        // A non-null text on a created dialog also makes the cancel button and its divider
        // visible.
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            showCancelButton(true);
            mCancelButton.setText(mCancelText);
        }
        return this;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    public SimpleAlertApplyDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public SimpleAlertApplyDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SimpleAlertApplyDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SimpleAlertApplyDialog setLeftClickListener(OnSweetClickListener listener) {
        leftClickListener = listener;
        return this;
    }

    public SimpleAlertApplyDialog setRightClickListener(OnSweetClickListener listener) {
        rightClickListener = listener;
        return this;
    }

    public SimpleAlertApplyDialog setShowsSelecDialogClickListener(OnSweetClickListener listener) {
        showsSelecDialogClickListener = listener;
        return this;
    }

    public SimpleAlertApplyDialog setShowsSelecDialogCaramClickListener(OnSweetClickListener listener) {
        showsSelecDialogCaramClickListener = listener;
        return this;
    }

    public SimpleAlertApplyDialog setMaxCountClickListener(OnSweetClickListener listener) {
        setMaxCountClickListener = listener;
        return this;
    }

    public SimpleAlertApplyDialog setDeleteClickListener(OnSweetClickListenerParam listener) {
        setDeleteClickListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // Plays the modal-in animation each time the dialog starts.
        mDialogView.startAnimation(mModalInAnim);
    }

    /**
     * Any cancel, including the back key, first plays the out animation; the real cancel runs when
     * that animation ends.
     */
    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * Needs onCreate to have run, since both animated views are looked up there.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        // The overlay animation is attached to the confirm button only so it gets driven; its
        // transformation changes the window alpha, not the button.
        mConfirmButton.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }

    /**
     * Callback for clicks on the dialog's buttons and images.
     */
    public interface OnSweetClickListener {

        void onClick(SimpleAlertApplyDialog sweetAlertDialog);
    }


    /**
     * Same as OnSweetClickListener but also passes the grid position of the photo being deleted.
     */
    public interface OnSweetClickListenerParam {

        void onClick(SimpleAlertApplyDialog sweetAlertDialog, int position);
    }

    public ImageView getleftImage() {
        return iv_playleft;
    }

    public ImageView getRightImage() {
        return iv_playright;
    }

    /**
     * Handles both the dialog's own views and the popup's buttons, because ShowPickDialog creates
     * the popup with this dialog as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_playleft:
                if (leftClickListener != null) {
                    leftClickListener.onClick(SimpleAlertApplyDialog.this);
                } else {
                    dismissWithAnimation();
                }
                break;
            case R.id.iv_playright:
                if (rightClickListener != null) {
                    rightClickListener.onClick(SimpleAlertApplyDialog.this);
                } else {
                    dismissWithAnimation();
                }
                break;
            case R.id.confirm_button:
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(SimpleAlertApplyDialog.this);
                } else {
                    dismissWithAnimation();
                }
                break;
            case R.id.cancel_button:
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(SimpleAlertApplyDialog.this);
                } else {
                    dismissWithAnimation();
                }
                break;
            case R.id.btn_pick_photo://相册
                // The popup ids can only arrive once ShowPickDialog has created the popup, so it
                // is closed before the choice is forwarded.
                window.dismiss();
                if (showsSelecDialogClickListener != null) {
                    showsSelecDialogClickListener.onClick(SimpleAlertApplyDialog.this);
                } else {
                    dismissWithAnimation();
                }
                break;
            case R.id.btn_take_photo://相机
                window.dismiss();
                if (showsSelecDialogCaramClickListener != null) {
                    showsSelecDialogCaramClickListener.onClick(SimpleAlertApplyDialog.this);
                } else {
                    dismissWithAnimation();
                }
                break;
            default:
                break;
        }
    }

    private SelectPicPopupWindow window;

    /**
     * Creates a new popup on every call and shows it at the bottom centre of the uploadMain view.
     */
    public void ShowPickDialog() {

        // 实例化SelectPicPopupWindow
        window = new SelectPicPopupWindow(context, this);
        // 显示窗口
        window.showAtLocation((View) findViewById(R.id.uploadMain),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    private class OnPhotoItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the plus cell sits at position == photo count; with 3 photos, cells 0 to 2 are
            // photos and 3 is the plus. When the list is full, getCount equals its size, so no
            // cell matches and nothing opens.
            if (position == getDataSize()) {//点击加号的事件
                ShowPickDialog();
            }
        }
    }

    private int getDataSize() {
        return adapterphpto.List == null ? 0 : adapterphpto.List.size();
    }

    /**
     * Counts against the application's max count, not MAX_IMAGE_SIZE, and clamps below zero; a max
     * of 9 with 4 photos gives 5, a max of 3 with 5 photos gives 0.
     */
    public int getAvailableSize(SATownApplication app) {
        int availSize;
        if (adapterphpto.List == null) {
            availSize = app.getMaxCount();
        } else {
            availSize = app.getMaxCount() - adapterphpto.List.size();//得到最多选择多少张图片
        }
        if (availSize >= 0) {
            return availSize;
        }
        return 0;
    }

    public class PhotosShowAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public List<ImageItem> List;

        public PhotosShowAdapter(Context context, List<ImageItem> list) {
            List = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows just the plus cell, a full list shows only the photos, otherwise
            // one extra plus cell follows them; with a cap of 9 and 4 photos that is 5 cells.
            if (List == null) {
                return 1;
            } else if (List.size() == MAX_IMAGE_SIZE) {
                return MAX_IMAGE_SIZE;
            } else {
                return List.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // A full list maps positions straight to photos; otherwise only positions 1 to size
            // map to the photo one place earlier, and anything else yields null.
            if (List != null && List.size() == MAX_IMAGE_SIZE) {
                return List.get(position);
            } else if (List != null && position - 1 >= 0 && position <= List.size()) {
                return List.get(position - 1);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View converView, ViewGroup parent) {

            // Inflates a new cell each time instead of reusing the recycled view, so every cell is
            // built from scratch.
            converView = inflater.inflate(R.layout.activity_addthing_gridview_item, null);

            ImageView iv = (ImageView) converView.findViewById(R.id.item_grid_image);
            ImageButton ib_delete = (ImageButton) converView.findViewById(R.id.iv_delete);

            if (isShowAddItem(position)) {
                iv.setBackgroundResource(R.drawable.add_btn_selector);
                ib_delete.setVisibility(View.GONE);
            } else {
                ib_delete.setVisibility(View.VISIBLE);
                // Photo cells index the list directly, since the plus cell always comes last.
                ImageItem bm = List.get(position);
                // Loads from the item's source path with the memory cache skipped and a
                // placeholder, then clears Glide's memory cache after each cell.
                Glide.with(context).load(bm.sourcePath).skipMemoryCache(true).placeholder(R.drawable.pic_tianjia_suolve).into(iv);
                Glide.get(context).clearMemory();
            }
            ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks again that this cell is a photo, since the add cell's delete button
                    // is only hidden, not removed.
                    if (!isShowAddItem(position)) {
//                    	刪除图片
                        if (!RegExUtil.isNull(bitmaps.get(position).getSourcePath()) && bitmaps.get(position).getSourcePath().contains("http")) {
                            if (setDeleteClickListener != null) {
                                setDeleteClickListener.onClick(SimpleAlertApplyDialog.this, position);
                            } else {
                                dismissWithAnimation();
                            }
                        }
                        // Removing shifts later photos down one place; notifyDataSetChanged
                        // rebuilds the cells so each delete button captures its new position.
                        bitmaps.remove(position);
                        adapterphpto.notifyDataSetChanged();
                    }
                }
            });
            return converView;
        }

        /**
         * True for the position just past the last photo, which is where the plus cell is drawn.
         */
        private boolean isShowAddItem(int position) {
            int size = List == null ? 0 : List.size();
            return position == size;
        }
    }

    /**
     * Returns the live shared list, so changes made by the caller show up on the next adapter
     * refresh.
     */
    public List<ImageItem> getBitMapList() {
        return bitmaps;
    }

    /**
     * Appends to the current photos instead of replacing them, and does not filter duplicates.
     */
    public void setBitMapList(List<ImageItem> bitMapList) {
        bitmaps.addAll(bitMapList);
        adapterphpto.notifyDataSetChanged();
    }

    /**
     * Must run after onCreate, because tv_tip is only looked up there; the grid uses the new cap
     * at its next refresh, since getCount reads it each time.
     */
    public void setMaxCount(int maxCounts) {
        this.MAX_IMAGE_SIZE = maxCounts;
        tv_tip.setText("最多上传" + MAX_IMAGE_SIZE + "张图片");
    }

}
