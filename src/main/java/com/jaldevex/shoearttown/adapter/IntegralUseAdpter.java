/*
 * Lists exchanged-goods records (IntegralGoodUseResult) in the integraluse_item layout with name,
 * exchange time, credits and a Glide picture. A row's status picks one of two buttons: "待使用" shows
 * bt_duihuan and "已使用" shows bt_yiduihuan. Tapping bt_duihuan sends the id, name and position to
 * the listener from setOnClickUse. setState takes such a position, flips that row to "已使用" and
 * redraws, so the other button appears.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.bean.IntegralGoodUseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分使用情况适配器
 */
public class IntegralUseAdpter extends BaseAdapter {

	private List<IntegralGoodUseResult> data = new ArrayList<>();
	private Context context;
	private onClickUse onClickMyTextViewUse;


	public IntegralUseAdpter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list; a null row at a valid
	 * position is skipped without a redraw.
	 */
	public void setState(int postion) {
		if (data.get(postion) != null) {
			data.get(postion).setStatus("已使用");
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Appends after the existing rows, so positions handed out earlier keep pointing at the same
	 * rows until clearall.
	 */
	public void addAll(List<IntegralGoodUseResult> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public void clearall() {
		this.data.clear();
		notifyDataSetChanged();
	}

	public void setOnClickUse(onClickUse onClickMyTextViewUse){
		this.onClickMyTextViewUse = onClickMyTextViewUse;
	}
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.integraluse_item, null);

			holder = new ViewHolder();
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_right = (TextView) view.findViewById(R.id.tv_right);
			holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			holder.iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
			holder.bt_duihuan = (Button) view.findViewById(R.id.bt_duihuan);
			holder.bt_yiduihuan = (Button) view.findViewById(R.id.bt_yiduihuan);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_title.setText(data.get(i).getGoodsName());
		holder.tv_time.setText("兑换时间：" + data.get(i).getCreateTime());
		holder.tv_num.setText(data.get(i).getCredits());
		// A status that matches neither string leaves both buttons as the recycled row had them.
		if ("待使用".equals(data.get(i).getStatus())) {
			holder.bt_duihuan.setVisibility(View.VISIBLE);
			holder.bt_yiduihuan.setVisibility(View.GONE);
		}else if ("已使用".equals(data.get(i).getStatus())) {
			holder.bt_duihuan.setVisibility(View.GONE);
			holder.bt_yiduihuan.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on each bind so that position i matches the row shown; the id
		// is sent as a string.
		holder.bt_duihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickMyTextViewUse != null){
					onClickMyTextViewUse.myTextViewClickUse(""+data.get(i).getId(),data.get(i).getGoodsName(),i);
				}
			}
		});
		// Run again on every bind so that a recycled ImageView shows this row's picture.
		Glide.with(context).load(data.get(i).getPictureUrl())
				.into(holder.iv_picture);
		return view;
	}

	public class ViewHolder {
		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_right;
		private TextView tv_num;
		private ImageView iv_picture;
		private Button bt_duihuan;
		private Button bt_yiduihuan;
	}

	public interface onClickUse{
		public void myTextViewClickUse(String id, String name, int position);
	}
}
