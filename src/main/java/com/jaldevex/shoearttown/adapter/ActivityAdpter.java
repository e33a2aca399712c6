/*
 * Backs a ListView of activity rows, reusing each row's views through a ViewHolder kept in the
 * view's tag. addAll and clearall change the held list and redraw, and getView rebuilds a row from
 * the entry at its position. The status code picks the state label, and statusName picks which of
 * tv_right, bt_yibaoming and bt_yiqiandao is shown. A tap on an active tv_right hands the entry's
 * id and the row position to the listener from setOnClickBaoMing. The caller can then pass that
 * position to setState, which switches the row to its bt_yibaoming view.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.ActivityListResult;
import com.jaldevex.shoearttown.util.BitmapUtil;
import com.jaldevex.shoearttown.util.RegExUtil;

import java.util.ArrayList;
import java.util.List;

public  class ActivityAdpter extends BaseAdapter {

    /**
     * getView reads rows by position, so this list and getCount must change together; addAll and
     * clearall change the list first and notify after.
     */
    private List<ActivityListResult> data = new ArrayList<>();
    private Context context;
    private ActivityListResult data_item;
    private onClickBaoMing onClickMyTextViewBaoMing;

    public ActivityAdpter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Appends rather than replaces, so repeated calls extend the list; call clearall first to
     * reload from scratch. The elements are added into the adapter's own list, not the passed list
     * object.
     */
    public void addAll(List<ActivityListResult> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    public void clearall(){
        this.data.clear();
        notifyDataSetChanged();
    }
    /**
     * Writes the same statusName that getView tests in its second branch, so after the redraw that
     * row hides tv_right and shows bt_yibaoming. postion must lie in 0..getCount()-1 or List.get
     * throws; the null check only skips a null entry.
     */
    public void setState(int postion){
        if (data.get(postion)!=null){
            data.get(postion).setStatusName("已报名");
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Receives the entry id, turned into a String by concatenation, and the row position, which is
     * the index setState expects.
     */
    public static interface onClickBaoMing{
        public void myTextViewClickBaoMing(String id, int postion);
    }
    public void setOnClickBaoMing(onClickBaoMing  onClickMyTextViewBaoMing){
        this.onClickMyTextViewBaoMing = onClickMyTextViewBaoMing;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.activity_item, null);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_starttime = convertView.findViewById(R.id.tv_starttime);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            holder.bt_yiqiandao = convertView.findViewById(R.id.bt_yiqiandao);
            holder.bt_yibaoming = convertView.findViewById(R.id.bt_yibaoming);
            holder.iv_picture = convertView.findViewById(R.id.iv_picture);
            holder.tv_right = convertView.findViewById(R.id.tv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view in the holder is set again on each call, because a recycled view still shows
        // the values of the row it held before.
        holder.tv_title.setText(data.get(position).getTitle());
        holder.tv_starttime.setText("开始时间："+data.get(position).getStartTime());
        holder.tv_time.setText("结束时间："+data.get(position).getEndTime());
        // Codes "0" to "3" each get a fixed label; any other value, null included, clears the
        // label so a recycled row shows nothing stale.
        if("0".equals(data.get(position).getStatus())){
            holder.tv_state.setText("待发布");


        }else if("1".equals(data.get(position).getStatus())){
            holder.tv_state.setText("报名中");

        }else if("2".equals(data.get(position).getStatus())){
            holder.tv_state.setText("报名结束");

        }else if("3".equals(data.get(position).getStatus())){
            holder.tv_state.setText("活动结束");

        }else{
            holder.tv_state.setText("");

        }
        // Every branch sets all three controls, so no visibility carries over from a recycled row;
        // an unknown or null statusName hides all three.
        if ("未报名".equals(data.get(position).getStatusName())){
            holder.tv_right.setVisibility(View.VISIBLE);
            // tv_right is active only while status is "1"; otherwise it gets the grey background
            // and an empty listener, which replaces a listener a recycled view may still carry
            // from an active row.
            if ("1".equals(data.get(position).getStatus())){
                holder.tv_right.setBackground(context.getResources().getDrawable(R.drawable.home_activity_item));
                holder.tv_right.setClickable(true);

                // A fresh listener is set on each bind, so the position it reports is the one last
                // bound to this view.
                holder.tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onClickMyTextViewBaoMing != null){
                            onClickMyTextViewBaoMing.myTextViewClickBaoMing(data.get(position).getId()+""
                                    , position);
                        }
                    }
                });
            }else{
                holder.tv_right.setBackground(context.getResources().getDrawable(R.drawable.home_activity_item_hui));
                holder.tv_right.setClickable(false);
                holder.tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            holder.bt_yibaoming.setVisibility(View.GONE);
            holder.bt_yiqiandao.setVisibility(View.GONE);

        }else  if ("已报名".equals(data.get(position).getStatusName())){
            holder.tv_right.setVisibility(View.GONE);
            holder.bt_yibaoming.setVisibility(View.VISIBLE);
            holder.bt_yiqiandao.setVisibility(View.GONE);

        }else  if ("已签到".equals(data.get(position).getStatusName())){
            holder.tv_right.setVisibility(View.GONE);
            holder.bt_yibaoming.setVisibility(View.GONE);
            holder.bt_yiqiandao.setVisibility(View.VISIBLE);
        }else{
            holder.tv_right.setVisibility(View.GONE);
            holder.bt_yibaoming.setVisibility(View.GONE);
            holder.bt_yiqiandao.setVisibility(View.GONE);
        }


        // Only the first attachment is shown. A blank URL shows the same banner image as a row
        // without pictures. Any exception, including a null picture list, is printed and the image
        // is left as it is.
        try {
            if (data.get(position).getPictureList().size() > 0) {
                if (RegExUtil.isNull(data.get(position).getPictureList().get(0).getAttachmentUrl())) {
                    holder.iv_picture.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.banner));
                } else {
                    // Values containing "http" load through Glide with a placeholder; any other
                    // non-blank value is passed to BitmapUtil.base64ToBitmap as encoded image
                    // data.
                    if (data.get(position).getPictureList().get(0).getAttachmentUrl().contains("http")){
                        Glide.with(context)
                                .load(data.get(position).getPictureList().get(0).getAttachmentUrl())
                                .placeholder(R.drawable.morenbg)
                                .into(holder.iv_picture);
                    }else{
                        holder.iv_picture.setImageBitmap(BitmapUtil.base64ToBitmap(data.get(position).getPictureList().get(0).getAttachmentUrl()));
                    }

                }

            } else {
                holder.iv_picture.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.banner));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        private  TextView tv_title;
        private  TextView tv_time;
        private  TextView tv_starttime;
        private  TextView tv_state;
        private Button bt_yiqiandao;
        private Button bt_yibaoming;
        private ImageView iv_picture;
        private Button tv_right;

    }

}
