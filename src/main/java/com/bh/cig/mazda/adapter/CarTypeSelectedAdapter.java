/*
 * Draws CarConFigDetail entries as rows showing the configuration name and guide price. The rows
 * come from an internal list that add appends to and clear empties, and each call is followed by a
 * redraw.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.CarConFigDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型配置列表：每行一个配置的名称与指导价
 */
public class CarTypeSelectedAdapter extends BaseAdapter {

	private Context context;
	private List<CarConFigDetail> list = new ArrayList<CarConFigDetail>();

	public CarTypeSelectedAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Rows accumulate across calls; call clear before add to replace the contents.
	 */
	public void add(List<CarConFigDetail> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		this.list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with an entry across clear and
		// add.
		return position;
	}

	class ViewHolder {
		TextView title;
		TextView price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarConFigDetail detail = list.get(position);
		ViewHolder viewHolder;
		// Holders are attached to freshly inflated rows and read back from recycled ones, so the
		// title and price are rewritten on every call for the current position.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type_selected, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.textview_car_type_selected_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.textview_car_type_selected_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(detail.getCarName());
		viewHolder.price.setText(detail.getCarPrice());
		return convertView;
	}

}
