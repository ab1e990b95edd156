/*
 * Holds a list of CarQuotedPrice entries and draws each one as a row with the dealer name, address
 * and sale price. Callers fill it through add and empty it through clear, and both notify the list
 * view so it redraws.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.CarQuotedPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商报价列表：每行一个经销商的名称、地址与报价
 */
public class CarTypeQuotedPriceAdapter extends BaseAdapter {

	private Context context;
	private List<CarQuotedPrice> list = new ArrayList<CarQuotedPrice>();

	public CarTypeQuotedPriceAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends rather than replaces: to show a new result set, call clear first, or the old rows
	 * stay above the new ones.
	 */
	public void add(List<CarQuotedPrice> list) {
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
		return position;
	}

	class ViewHolder {
		TextView title;
		TextView address;
		TextView price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarQuotedPrice quotedPrice = list.get(position);
		ViewHolder viewHolder;
		// A new row is inflated only when none is offered for reuse. Its three text views are
		// cached in a ViewHolder tag so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type_quoted_price, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.textview_car_type_quoted_price_title);
			viewHolder.address = (TextView) convertView.findViewById(R.id.textview_car_type_quoted_price_adress);
			viewHolder.price = (TextView) convertView.findViewById(R.id.textview_car_type_quoted_price_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(quotedPrice.getDealerName());
		viewHolder.address.setText(quotedPrice.getAddress());
		viewHolder.price.setText(quotedPrice.getSaleprice());
		return convertView;
	}

}
