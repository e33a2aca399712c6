/*
 * Lists activities, each row showing the title, start time and address, a status button labelled
 * from a numeric status code, and a second button that carries the entry's status name. Rows are
 * appended with addAll and wiped with clearall, and both redraw the list. Views are recycled
 * through a ViewHolder stored in each row's tag, so every field is set on each bind to overwrite
 * the previous row's values.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.ActivityListResult;
import com.jaldevex.shoearttown.util.RegExUtil;

import java.util.ArrayList;
import java.util.List;

public class MyVolunteerAdpter extends BaseAdapter{

    /**
     * addAll copies the given elements in, so the adapter owns this list.
     */
    private List<ActivityListResult> data = new ArrayList<>();
    private Context context;
    private ActivityListResult data_item;
    private onClickdelete onClickMyTextViewdelete;
    public MyVolunteerAdpter(Context context){
        this.context=context;
    }
    @Override
    public int getCount() {
        return data.size();
    }


    public void addAll(List<ActivityListResult> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    public void clearall(){
        this.data.clear();
        notifyDataSetChanged();
    }
    /**
     * Returns the position rather than the bean, and getItemId does the same.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setOnClickdelete(onClickdelete listener) {
        this.onClickMyTextViewdelete = listener;
    }

    public interface onClickdelete {
        void myTextViewClickdelete(String str);
    }

    /**
     *viewholder
     */
    public class ViewHolder{
        private TextView tv_title;//活动标题
        private TextView tv_time;//活动时间
        private TextView tv_place;//活动地点
        private Button bt_people;
        private Button bt_huodong;//活动状态
    }


    /**
     * Inflates volunteer_item only when no row is being recycled, and otherwise reads the holder
     * back from the tag.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (view == null) {
            view= LayoutInflater.from(context).inflate(R.layout.volunteer_item,null);
            holder=new ViewHolder();
            holder.tv_title=(TextView)view.findViewById(R.id.tv_title);
            holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
            holder.tv_place=(TextView)view.findViewById(R.id.tv_place);
            holder.bt_people=(Button) view.findViewById(R.id.bt_people);
            holder.bt_huodong=(Button) view.findViewById(R.id.bt_huodong);
            view.setTag(holder);
        } else{
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_title.setText(data.get(i).getTitle());
        holder.tv_time.setText("开始时间："+data.get(i).getStartTime());
        holder.tv_place.setText("地址："+data.get(i).getAddress());
        // Status is compared as a string: "0" is awaiting publication, "1" is signing up, "2" is
        // sign-up closed and "3" is activity ended. Null or any other value gives empty text, so a
        // recycled row does not keep an old label.
        if("0".equals(data.get(i).getStatus())){
            holder.bt_huodong.setText("待发布");
        }else if("1".equals(data.get(i).getStatus())){
            holder.bt_huodong.setText("报名中");
        }else if("2".equals(data.get(i).getStatus())){
            holder.bt_huodong.setText("报名结束");
        }else if("3".equals(data.get(i).getStatus())){
            holder.bt_huodong.setText("活动结束");
        }else {
            holder.bt_huodong.setText("");
        }

        // INVISIBLE, unlike GONE, keeps the button's space, so row layout stays the same whether
        // or not a status name exists.
        if(!RegExUtil.isNull(data.get(i).getStatusName())){
            holder.bt_people.setVisibility(View.VISIBLE);
        }else {
            holder.bt_people.setVisibility(View.INVISIBLE);
        }
        // The text is set in both cases, so a hidden button is still cleared of the last row's
        // name.
        holder.bt_people.setText(data.get(i).getStatusName());
        return view;
    }
}
