/*
 * Lists dealers by name and address. On each row the phone icon dials the dealer directly, and the
 * map icon opens DealerDetailActivity on tab 1 for a result with request code 111, which the
 * hosting activity's onActivityResult receives. add appends and clear empties, and each refreshes
 * the list.
 */
package com.bh.cig.mazda.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.activity.DealerDetailActivity;
import com.bh.cig.mazda.entity.Dealers;
import com.bh.framework.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class DealerQueryAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<Dealers> dealers = new ArrayList<Dealers>();
	
	public DealerQueryAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return dealers.size();
	}

	@Override
	public Object getItem(int position) {
		return dealers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Dealers dealer = dealers.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dealer_query_item, null);
		}
		
		TextView nameView = (TextView)convertView.findViewById(R.id.dealer_name);
		nameView.setText(dealer.getDealerName());
		TextView addressView = (TextView)convertView.findViewById(R.id.dealer_address);
		addressView.setText(dealer.getAddress());
		
		//电话图
		ImageView callImage = (ImageView)convertView.findViewById(R.id.call_image);
		// Listeners are set again on every bind so that a recycled row acts on its current dealer,
		// not the one it showed before.
		callImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("TAG callimage", dealer.getPhone());
				// ACTION_CALL places the call without a dialler step and needs the CALL_PHONE
				// permission.
				Intent intent = new Intent(  
                        Intent.ACTION_CALL, Uri.parse("tel:" + dealer.getPhone()));  
            	activity.startActivity(intent); 
			}
		});
		
		//地图图
		ImageView mapImage = (ImageView)convertView.findViewById(R.id.map_image);
		mapImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, DealerDetailActivity.class);
				intent.putExtra("dealer", dealer);
				intent.putExtra("tab", 1);
				// Request code 111 and the "tab" extra 1 go together; the detail screen reads the
				// tab and the host matches the code.
				activity.startActivityForResult(intent, 111);
			}
		});
		
		return convertView;
	}

	public void add(List<Dealers> dealers) {
		this.dealers.addAll(dealers);
		notifyDataSetChanged();
	}
	
	public void clear() {
		this.dealers.clear();
		notifyDataSetChanged();
	}
	
	public List<Dealers> getList() {
		return dealers;
	}
}
