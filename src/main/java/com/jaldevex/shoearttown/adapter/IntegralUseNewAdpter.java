/*
 * Backs a list of goods bought with points, where each row shows the goods name, redemption time
 * and credits, plus either a use button or a used label. Which one appears depends on whether the
 * row's status is "待使用" (waiting to be used) or "已使用" (used). Rows are appended with addAll and
 * wiped with clearall, and both redraw the list. Tapping the use button passes the row's id, name,
 * position and a QR URL to the listener registered through setOnClickUse. setState(position) can
 * then mark that row used, so the next bind swaps the button for the label.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.IntegralGoodUseResult;
import com.jaldevex.shoearttown.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class IntegralUseNewAdpter extends BaseAdapter{

    /**
     * Owned by the adapter: addAll copies the given elements in, so later changes to the caller's
     * list are not seen.
     */
    private List<IntegralGoodUseResult> data = new ArrayList<>();
    private Context context;
    /**
     * 使用处理的回调
     */
    private onClickUse onClickMyTextViewUse;

    public IntegralUseNewAdpter(Context context){
        this.context=context;
    }


    @Override
    public int getCount() {
        return data.size();
    }
    /**
     * The position must lie between 0 and getCount()-1, because data.get throws before the null
     * check runs; the check only skips null elements.
     */
    public void setState(int postion){
        if(data.get(postion)!=null){
            data.get(postion).setStatus("已使用");
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces, so call clearall first to show a fresh page of results.
     */
    public void addAll(List<IntegralGoodUseResult> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    public void clearall(){
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the position itself as an Integer, not the bean, and getItemId likewise returns the
     * position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    public void setOnClickUse(onClickUse listener) {
        this.onClickMyTextViewUse = listener;
    }

    /**
     * Arguments in order: the id turned into a string, the goods name, the row position, and the
     * QR URL built in getView.
     */
    public interface onClickUse {
        void myTextViewClickUse(String index,String name,int postion,String url);
    }

    /**
     *viewholder
     */
    public class ViewHolder{
        private TextView tv_codetitle;//商品名称
        private TextView tv_codenumber;//兑换分数
        private Button bt_nouse;//使用按钮
        private TextView tv_use;//已使用
        private TextView tv_time;//兑换时间
        private LinearLayout rl_interg;//背景
    }


    /**
     * Reuses a recycled row's ViewHolder from its tag, so findViewById runs only when a row is
     * first inflated.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (view == null) {
            view= LayoutInflater.from(context).inflate(R.layout.integraluse_new_item,null);
            holder=new ViewHolder();
            holder.tv_codenumber=(TextView)view.findViewById(R.id.tv_codenumber);
            holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
            holder.tv_codetitle=(TextView)view.findViewById(R.id.tv_codetitle);
            holder.tv_use=(TextView)view.findViewById(R.id.tv_use);
            holder.bt_nouse=(Button)view.findViewById(R.id.bt_nouse);
            holder.rl_interg =(LinearLayout) view.findViewById(R.id.rl_interg);
            view.setTag(holder);
        } else{
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_codetitle.setText(data.get(i).getGoodsName());
        holder.tv_time.setText("兑换时间："+data.get(i).getCreateTime());
        holder.tv_codenumber.setText(data.get(i).getCredits());
        // Any status other than these two leaves the button, label and background as the recycled
        // row last had them.
        if ("待使用".equals(data.get(i).getStatus())) {
            holder.bt_nouse.setVisibility(View.VISIBLE);
            holder.tv_use.setVisibility(View.GONE);
            holder.rl_interg.setBackground(context.getResources().getDrawable(R.drawable.integral_press));
        } else if ("已使用".equals(data.get(i).getStatus())) {
            holder.bt_nouse.setVisibility(View.GONE);
            holder.tv_use.setVisibility(View.VISIBLE);
            holder.rl_interg.setBackground(context.getResources().getDrawable(R.drawable.integral_nomal));
        }
        // The listener is set again on every bind so a recycled button reports the current row i,
        // not the one it was first made for.
        holder.bt_nouse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (onClickMyTextViewUse != null) {
                    // For an order code "A1" the URL is Constant.ZXINGBASE followed by
                    // "goodsOrderQrcode=A1".
                    onClickMyTextViewUse.myTextViewClickUse(data.get(i).getId()+"",data.get(i).getGoodsName(),i,Constant.ZXINGBASE+"goodsOrderQrcode="+data.get(i).getOrderCode());
                }
            }
        });
        return view;
    }
}
