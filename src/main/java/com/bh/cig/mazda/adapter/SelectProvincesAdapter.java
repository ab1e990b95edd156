/*
 * Draws a list of Province entries by name in select_city_item rows, reading the caller's list by
 * reference.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.Province;

import java.util.List;

/**
 * 省份列表，每行一个省份名称；行尾箭头表示还有下一级城市
 */
public class SelectProvincesAdapter extends BaseAdapter {

	private Context context;
	private List<Province> list;

	public SelectProvincesAdapter(Context context, List<Province> list) {
		this.context = context;
		this.list = list;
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
			// A row is inflated only when no recycled one is offered; the name is rewritten on
			// each call.
			convertView = LayoutInflater.from(context).inflate(R.layout.select_city_item, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.cityNameView);
		// Only the name is set; the arrow's visibility is never touched, so every row shows it as
		// the select_city_item layout defines it.
		nameView.setText(list.get(position).getname());
		return convertView;
	}

}
