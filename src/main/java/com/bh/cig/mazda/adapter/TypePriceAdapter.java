/*
 * Backs a list view of TypeAndPrice entries: each row shows an entry's name and its price with the
 * 万 suffix, and tapping the row's shopping image starts CalcActivity for a result, carrying that
 * entry's price.
 */
package com.bh.cig.mazda.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.activity.CalcActivity;
import com.bh.cig.mazda.entity.TypeAndPrice;

import java.util.List;

/**
 * @File:TypePriceAdapter.java
 * @Package com.bh.cig.mazda.adapter
 * 
 */
public class TypePriceAdapter extends BaseAdapter {

	private List<TypeAndPrice> list;
	private LayoutInflater inflater;
	private Activity activity;

	public TypePriceAdapter(Activity activity, List<TypeAndPrice> list) {
		this.list = list;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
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
		// The row position doubles as the id, so ids stay stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TypeAndPrice typePrice = list.get(position);
		// Recycled rows are reused as they are; every field and the click listener are set again
		// below, so nothing from the earlier row survives.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.type_price_item, null);
		}
		TextView typeNameView = (TextView) convertView.findViewById(R.id.type_name_view);
		typeNameView.setText(typePrice.getName());
		TextView previceView = (TextView) convertView.findViewById(R.id.price_view);
		previceView.setText(typePrice.getPrice() + "万");
		ImageView imageView = (ImageView)convertView.findViewById(R.id.shopping_imageview);
		// A new listener is set on every bind, so the captured typePrice always matches the row
		// now shown and not the one the view was first built for.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CalcActivity.class);
				intent.putExtra("carPrice", typePrice.getPrice());
				// The result returns to the hosting activity's onActivityResult under request code
				// 111.
				activity.startActivityForResult(intent, 111);
			}
		});
		return convertView;
	}

}
