/*
 * Binds IntegralDataResult rows to the integral_item layout: name, listing time, exchange place,
 * stock, the recordSale value and a picture loaded by Glide. addAll appends and clearall empties
 * the list, and each calls notifyDataSetChanged. Taps on a row's bt_duihuan go to the listener set
 * with setOnClickDuiHuan, which receives the row's id, name and recordSale; with no listener the
 * tap is ignored.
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
import com.jaldevex.shoearttown.bean.IntegralDataResult;

import java.util.ArrayList;
import java.util.List;

public class IntegralAdpter extends BaseAdapter {

	private List<IntegralDataResult> data = new ArrayList<>();
	private Context context;
	private IntegralDataResult data_item;
	private onClickDuiHuan onClickMyTextViewDuiHuan;

	public IntegralAdpter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position, boxed, not the row object.
		return i;
	}

	public void addAll(List<IntegralDataResult> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 清空
	 */
	public void clearall() {
		this.data.clear();
		notifyDataSetChanged();
	}

	public void setOnClickDuiHuan(onClickDuiHuan onClickMyTextViewDuiHuan){
		this.onClickMyTextViewDuiHuan = onClickMyTextViewDuiHuan;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Inflates and caches the child views only for a new row; a recycled row reuses the
		// ViewHolder from its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.integral_item, null);
			holder = new ViewHolder();

			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_place = (TextView) view.findViewById(R.id.tv_place);
			holder.tv_right = (TextView) view.findViewById(R.id.tv_right);
			holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			holder.iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
			holder.bt_duihuan = (Button) view.findViewById(R.id.bt_duihuan);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_title.setText(data.get(i).getName());
		holder.tv_time.setText("上架时间：" + data.get(i).getCreateTime());
		holder.tv_place.setText("兑换地点："+data.get(i).getAddress());
		// Wraps getNumbers in the stock label, so 8 becomes "库存8件".
		holder.tv_right.setText("库存"+data.get(i).getNumbers()+"件");
		holder.tv_num.setText(data.get(i).getRecordSale());
		// Set anew on every bind so that a recycled button reports the row it now shows.
		holder.bt_duihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickMyTextViewDuiHuan != null){
					// The id is made into a string by concatenation with "".
					onClickMyTextViewDuiHuan.myTextViewClickDuiHuan(""+data.get(i).getId(),data.get(i).getName(),data.get(i).getRecordSale());
				}
			}
		});
		// Loaded on every bind so that a recycled ImageView points at this row's picture URL.
		Glide.with(context).load(data.get(i).getPictureUrl())
				.into(holder.iv_picture);
		return view;
	}

	public class ViewHolder {
		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_place;
		private TextView tv_right;
		private TextView tv_num;
		private ImageView iv_picture;
		private Button bt_duihuan;
	}

	public interface onClickDuiHuan{
		public void myTextViewClickDuiHuan(String id, String name,String num);
	}
}
