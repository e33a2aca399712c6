/*
 * Backs a ListView of review history entries, each showing its code, review time and remark after
 * fixed prefixes. The event status picks the indicator layout: "3" shows ll_right, "4" shows
 * ll_erro, and anything else hides both. addAll appends and clearall empties the list, each
 * followed by a redraw. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.ActivityListResult;
import com.jaldevex.shoearttown.bean.ApplyHistoryResult;

import java.util.ArrayList;
import java.util.List;

public class ApplyHistoryAdpter extends BaseAdapter {

    private List<ApplyHistoryResult> data = new ArrayList<>();
    private Context context;
    private ActivityListResult data_item;

    public ApplyHistoryAdpter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Appends without checking for duplicates; to reload rather than extend, call clearall first.
     */
    public void addAll(List<ApplyHistoryResult> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    public void clearall(){
        this.data.clear();
        notifyDataSetChanged();
    }


    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is offered; otherwise its holder comes back
        // from the tag set at inflation.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.applyhistoryitemlayout, null);
            holder = new ViewHolder();
            holder.apply_num = convertView.findViewById(R.id.apply_num);
            holder.apply_time = convertView.findViewById(R.id.apply_time);
            holder.apply_reson = convertView.findViewById(R.id.apply_reson);
            holder.apply_remark = convertView.findViewById(R.id.apply_remark);
            holder.ll_right = convertView.findViewById(R.id.ll_right);
            holder.ll_erro = convertView.findViewById(R.id.ll_erro);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String concatenation turns a null field into the text null after the prefix, so an
        // incomplete entry still yields a label.
        holder.apply_num.setText("【受理编号】"+data.get(position).getEvent_code());
        holder.apply_time.setText("审核时间："+data.get(position).getUpdate_time());
        holder.apply_remark.setText("备注："+data.get(position).getRemark());

        // Both layouts are set in every branch, so a recycled row keeps no indicator from the
        // entry it showed before.
        if ("3".equals(data.get(position).getEvent_status())){//审核通过
            holder.ll_right.setVisibility(View.VISIBLE);
            holder.ll_erro.setVisibility(View.GONE);
        }else if ("4".equals(data.get(position).getEvent_status())){//审核失败
            holder.ll_right.setVisibility(View.GONE);
            holder.ll_erro.setVisibility(View.VISIBLE);
        }else{
            holder.ll_right.setVisibility(View.GONE);
            holder.ll_erro.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private TextView apply_num;
        private  TextView apply_time;
        private  TextView apply_reson;
        private  TextView apply_remark;
        private  LinearLayout ll_right;
        private LinearLayout ll_erro;

    }

}
