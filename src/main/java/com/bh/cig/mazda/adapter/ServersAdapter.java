/*
 * Reads the asset MaintenanceGuide.plist once, in the constructor, as an array of dictionaries,
 * and shows each dictionary's "Title" and "Context" strings as a row. Any failure while reading or
 * parsing leaves an empty array, so the list just shows no rows.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;

public class ServersAdapter extends BaseAdapter{

	private NSArray array;
	private Context context;
	public ServersAdapter(Context context){
		this.context = context;
		try{
			byte []buffer = new byte[65535];
			InputStream in = context.getAssets().open("MaintenanceGuide.plist");
			// A single read fills at most 65535 bytes, and only the count it returns is copied
			// into copys for parsing. An empty file returns -1, which makes the array allocation
			// throw and falls into the catch.
			int length = in.read(buffer);
			in.close();
			byte copys[] = new byte[length];
			System.arraycopy(buffer, 0, copys, 0, length);
			array = (NSArray) PropertyListParser.parse(copys);
		}catch (Exception e) {
			array = new NSArray();
		}
		
	}
	@Override
	public int getCount() {
		return array.count();
	}

	@Override
	public Object getItem(int position) {
		return array.objectAtIndex(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder{
		TextView title,content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each entry is cast to NSDictionary and its values to NSString; any other type throws
		// here in getView, outside the constructor's catch.
		NSDictionary dictionary = (NSDictionary) array.objectAtIndex(position);
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.servers_item, null);
			viewHolder.title = (TextView)convertView.findViewById(R.id.servers_item_title);
			viewHolder.content = (TextView)convertView.findViewById(R.id.servers_item_context);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		String title = ((NSString)dictionary.objectForKey("Title")).getContent();
		String content = ((NSString)dictionary.objectForKey("Context")).getContent();
		viewHolder.title.setText(title);
		viewHolder.content.setText(content);
		return convertView;
	}
	
}
