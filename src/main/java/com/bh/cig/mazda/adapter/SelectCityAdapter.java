/*
 * Draws a list of Citys by name, with a trailing arrow unless isCity marks the list as the last
 * level.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.database.vo.Citys;

import java.util.List;

/**
 * 城市列表，每行一个城市名称
 */
public class SelectCityAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference; the caller's list is read on every draw.
	 */
	private List<Citys> list;
	/** 是否为最后一级（城市），是则不显示行尾箭头 */
	private boolean isCity;

	public SelectCityAdapter(Context context, List<Citys> list, boolean isCity) {
		this.context = context;
		this.list = list;
		this.isCity = isCity;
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
			// This is the same select_city_item row used by the area and province lists, so the
			// cityNameView and arrow ids must stay in that layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.select_city_item, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.cityNameView);
		nameView.setText(list.get(position).getCityName());
		// Set on each call because recycled rows keep the previous visibility; isCity true hides
		// the arrow and false shows it.
		convertView.findViewById(R.id.select_city_item_jiantou).setVisibility(isCity ? View.GONE : View.VISIBLE);
		return convertView;
	}

}
