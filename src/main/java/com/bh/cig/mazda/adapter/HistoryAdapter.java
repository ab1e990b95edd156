/*
 * Draws History entries as rows of a formatted date and the event text. The list is filled by add
 * and emptied by clear. dateFormat renders each time as year-month-day separated by dashes.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.History;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 大事记列表：每行一个事件的日期与内容
 */
public class HistoryAdapter extends BaseAdapter {

	private Context context;
	private List<History> list = new ArrayList<History>();
	/**
	 * One formatter per adapter, used only from getView, which runs on the UI thread.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public HistoryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 解析失败时 CarBrandMazdaHistory 传入 null（随后提示“暂无数据”），此时列表不变
	 */
	public void add(List<History> list) {
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		// Clearing and then adding nothing, as with a null list, leaves an empty list that still
		// redraws.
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
		TextView time;
		TextView content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		History history = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.car_brand_history_item, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.car_brand_history_item_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.car_brand_history_item_context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 没有 time 的事件只显示内容
		viewHolder.time.setText(history.getTime() == null ? "" : dateFormat.format(history.getTime()));
		viewHolder.content.setText(history.getName());
		return convertView;
	}

}
