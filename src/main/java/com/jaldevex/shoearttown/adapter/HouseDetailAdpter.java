/*
 * Binds RendDetailRoom rows to the houst_item layout and reports taps on each row's bt_qianyue
 * button to a listener set through setOnClickQianyue. addAll appends and clearall empties the
 * list, and each calls notifyDataSetChanged so the list redraws. getView reuses rows through a
 * ViewHolder kept in the view tag.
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
import com.jaldevex.shoearttown.bean.RendDetailRoom;
import com.jaldevex.shoearttown.bean.RendEntity;

import java.util.ArrayList;
import java.util.List;

public class HouseDetailAdpter extends BaseAdapter {

	private List<RendDetailRoom> data = new ArrayList<>();
	private Context context;
	private RendEntity data_item;
	private onClickQianyue onClickMyTextViewqianyue;

	public HouseDetailAdpter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, boxed, not the RendDetailRoom at that position.
		return i;
	}

	public void addAll(List<RendDetailRoom> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public void setOnClickQianyue(onClickQianyue onClickMyTextViewqianyue) {
		this.onClickMyTextViewqianyue = onClickMyTextViewqianyue;
	}

	public void clearall() {
		this.data.clear();
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.houst_item, null);

			holder = new ViewHolder();
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_company = (TextView) view.findViewById(R.id.tv_company);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			holder.bt_qianyue = (Button) view.findViewById(R.id.bt_qianyue);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_title.setText(data.get(i).getName());
		// Joins four getters into one line; size 90, room 3, parlour 2 and toilet 1 reads "90m² /
		// 3室 / 2厅 / 1卫".
		holder.tv_company.setText(data.get(i).getSize() + "m² / " +data.get(i).getRoom()
				+"室 / " +data.get(i).getParlour()
				+"厅 / " +data.get(i).getToilet()+"卫");
		holder.tv_price.setText(data.get(i).getPrice());
		// A fresh listener is set on every bind so that a recycled button reports the position it
		// now shows.
		holder.bt_qianyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener registered the tap does nothing; the id goes out as a string
				// built by concatenation with "".
				if(onClickMyTextViewqianyue != null){
					onClickMyTextViewqianyue.myTextViewClickQianyue(""+data.get(i).getId(),i);
				}
			}
		});

		return view;
	}

	public class ViewHolder {
		private TextView tv_title;
		private TextView tv_company;
		private TextView tv_price;
		private Button bt_qianyue;
	}

	public interface onClickQianyue{
		public void myTextViewClickQianyue(String id, int position);
	}
}
