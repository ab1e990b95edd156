/*
 * Draws Offers entries as rows of title and time, with the single city name set through setCity
 * repeated on every row. add appends, clear empties, and getList hands out the backing list
 * itself.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.Offers;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠信息列表：每行一条优惠的标题、时间，以及所查询的城市
 */
public class OffersInfoAdapter extends BaseAdapter {

	private Context context;
	private List<Offers> offersList = new ArrayList<Offers>();
	/** 列表所属的城市名称，每行都显示 */
	private String city;

	public OffersInfoAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends after any existing rows; call clear first to replace the list.
	 */
	public void add(List<Offers> list) {
		offersList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		offersList.clear();
		notifyDataSetChanged();
	}

	public List<Offers> getList() {
		// Returns the live list, not a copy; changes made through it show only after the next
		// notifyDataSetChanged.
		return offersList;
	}

	public void setCity(String city) {
		this.city = city;
		// Redraws so that rows already on screen pick up the new city name.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return offersList.size();
	}

	@Override
	public Object getItem(int position) {
		return offersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView title;
		TextView date;
		TextView city;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Offers offers = offersList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_offers_info, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.textview_itenm_offers_info_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.textview_itenm_offers_info_date);
			viewHolder.city = (TextView) convertView.findViewById(R.id.textview_itenm_offers_info_city);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(offers.getTitle());
		viewHolder.date.setText(offers.getTime());
		// Until setCity is called, city is null and every row's city text is set from it, which
		// TextView shows as empty.
		viewHolder.city.setText(city);
		return convertView;
	}

}
