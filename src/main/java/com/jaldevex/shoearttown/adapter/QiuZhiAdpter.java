/*
 * Lists job postings, each row showing the position name, work address, degree, pay, years of
 * experience, publish date and company name. The kind passed to the constructor fixes the state
 * label for every row: "people" shows "已投递" (applied) and anything else shows "已发布" (published).
 * Degree, years and address are hidden with GONE when RegExUtil.isNull reports them empty, and
 * shown again otherwise. Rows are appended with addAll and wiped with clearall.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.QiuZhiResult;
import com.jaldevex.shoearttown.util.RegExUtil;

import java.util.ArrayList;
import java.util.List;

public class QiuZhiAdpter extends BaseAdapter {

    /**
     * addAll copies the given elements in, so this list belongs to the adapter.
     */
    private List<QiuZhiResult> data = new ArrayList<>();
    private Context context;
    private QiuZhiResult data_item;
    /**
     * Compared only with "people"; null or any other value gives the published label.
     */
    private String kind;//类型

    public QiuZhiAdpter(Context context,String kind) {
        this.context = context;
        this.kind=kind;
    }

    @Override
    public int getCount() {
        return data.size();
    }


    public void addAll(List<QiuZhiResult> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clearall() {
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the position rather than the QiuZhiResult, and getItemId does the same.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * viewholder
     */
    public class ViewHolder {
        private TextView tv_title;//职位标题
        private TextView tv_time;//时间
        private TextView tv_place;//地点
        private TextView tv_xueli;//学历
        private TextView tv_price;//薪资
        private TextView tv_nianxian;//年限
        private TextView tv_companyname;//公司名称
        private TextView tv_state;//投递类型（投递、发布）
    }


    /**
     * Recycles rows through a ViewHolder in the view's tag, so each bind must reset both texts and
     * visibility.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.qiuzhi_item, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_place = (TextView) view.findViewById(R.id.tv_place);
            holder.tv_xueli = (TextView) view.findViewById(R.id.tv_xueli);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_nianxian = (TextView) view.findViewById(R.id.tv_nianxian);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
            holder.tv_companyname = (TextView) view.findViewById(R.id.tv_companyname);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Text is set before visibility is decided, so a hidden field still holds this row's value
        // rather than an older one.
        holder.tv_title.setText(data.get(i).getPostName());//职位名称
        holder.tv_place.setText(data.get(i).getWorkAddress());//地点
        holder.tv_xueli.setText(data.get(i).getDegree());//学历
        holder.tv_price.setText(data.get(i).getPayLevel());//薪资
        holder.tv_nianxian.setText(data.get(i).getHandsOn());//年限
        holder.tv_time.setText(data.get(i).getPublishDate());//时间
        holder.tv_companyname.setText(data.get(i).getCompanyName());//公司名称

        // The same label goes on every row, since kind is fixed when the adapter is built.
        if("people".equals(kind)){
            holder.tv_state.setText("已投递");
        }else {
            holder.tv_state.setText("已发布");
        }

        // Visibility is set in both branches because a recycled row may have hidden the field for
        // an earlier entry; GONE lets the neighbouring views close the gap.
        if(RegExUtil.isNull(data.get(i).getDegree())){
            holder.tv_xueli.setVisibility(View.GONE);
        }else {
            holder.tv_xueli.setVisibility(View.VISIBLE);
        }

        if(RegExUtil.isNull(data.get(i).getHandsOn())){
            holder.tv_nianxian.setVisibility(View.GONE);
        }else {
            holder.tv_nianxian.setVisibility(View.VISIBLE);
        }

        // The work address follows the same rule, so a row with no address drops that field
        // entirely.
        if(RegExUtil.isNull(data.get(i).getWorkAddress())){
            holder.tv_place.setVisibility(View.GONE);
        }else{
            holder.tv_place.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
