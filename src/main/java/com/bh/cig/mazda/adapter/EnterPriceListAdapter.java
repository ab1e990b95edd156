/*
 * Shows enterprise items as rows with a title and a publish date, reusing the offers-info row
 * layout with its city field hidden on every bind. add appends, clear empties, and each refreshes
 * the list.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.Enterprise;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EnterPriceListAdapter extends BaseAdapter{

	private List<Enterprise> enterprisesList = null;
	private  Context context;
	public EnterPriceListAdapter(Context context) {
		this.context = context;
		enterprisesList = new ArrayList<Enterprise>();
	}
	public void add(List<Enterprise> list){
		enterprisesList.addAll(list);
		notifyDataSetChanged();
	}
	public void clear(){
		enterprisesList.clear();
		notifyDataSetChanged();
	}
	public List<Enterprise> getList()
	{
		return enterprisesList;
	}
	@Override
	public int getCount() {
		return enterprisesList.size();
	}

	@Override
	public Object getItem(int position) {
		return enterprisesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder{
		TextView title;
		TextView date;
		TextView city;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Enterprise enterprise = enterprisesList.get(position);
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_offers_info, null);
			viewHolder.title = (TextView)convertView.findViewById(R.id.textview_itenm_offers_info_title);
			viewHolder.date = (TextView)convertView.findViewById(R.id.textview_itenm_offers_info_date);
			viewHolder.city = (TextView)convertView.findViewById(R.id.textview_itenm_offers_info_city);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.title.setText(enterprise.getTitle());
		viewHolder.city.setVisibility(View.GONE);
		// Keeps the text before the first space, then parses it as month/day/year and writes it as
		// year-month-day. If parsing fails, the row shows the fallback string set in newDate.
		String publishDate =  enterprise.getPublishtime().split(" ")[0];
		String newDate = "0000-00-00";
		try {
			newDate = new SimpleDateFormat("yyyy-MM-dd")
					.format(new SimpleDateFormat("MM/dd/yyyy")
							.parse(publishDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		viewHolder.date.setText(newDate);
		return convertView;
	}
	
}
