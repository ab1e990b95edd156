/*
 * Draws a list of Areas either as area names with an arrow or as city names without one. The mode
 * is chosen once by isArea at construction, and the list is kept by reference, not copied.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.database.vo.Areas;

import java.util.List;

/**
 * 地区列表：第一级每行显示地区名称（带箭头），第二级每行显示城市名称
 */
public class SelectAreaAdapter extends BaseAdapter {

	private Context context;
	private List<Areas> list;
	/** true：显示地区；false：显示地区下的城市 */
	private boolean isArea;

	public SelectAreaAdapter(Context context, List<Areas> list, boolean isArea) {
		this.context = context;
		// The caller's list is used directly; its size and items are read at draw time.
		this.list = list;
		this.isArea = isArea;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_city_item, null);
		}
		Areas areas = list.get(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.cityNameView);
		nameView.setText(isArea ? areas.getArea() : areas.getCityName());
		// Visibility is set on every call because rows are recycled and would otherwise keep the
		// previous row's arrow state.
		convertView.findViewById(R.id.select_city_item_jiantou).setVisibility(isArea ? View.VISIBLE : View.GONE);
		return convertView;
	}

}
