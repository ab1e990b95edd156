/*
 * Backs a list of car-type rows, each showing one of five fixed drawables chosen by
 * CarConFig.getCarImg values "0" to "4", with an arrow that isCarType hides. Callers fill the list
 * with add and empty it with clear, and each call refreshes the view. Rows are recycled through
 * ViewHolder.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.CarConFig;

import java.util.ArrayList;

public class CarTypeConciseAdapter extends BaseAdapter{

	/**表示是否是车型选择界面*/
	private boolean isCarType = false;
	private Context context; 
	
	private ArrayList<CarConFig> list;
	
	/**
	 * isCarType true marks the car-type selection screen, where the arrow is hidden on every row.
	 */
	public CarTypeConciseAdapter(Context context,boolean isCarType)
	{
		this.context = context;
		this.isCarType = isCarType;
		list = new ArrayList<CarConFig>();
	}
	public int getCount() 
	{
		return list.size(); 
	}
 
	public CarConFig getItem(int position) 
	{ 
		return list.get(position); 
	}
 
	public long getItemId(int position)
	{
		return 0;
	} 
	/**
	 * 添加list
	 * @param list
	 */
	public void add(ArrayList<CarConFig> list)
	{
		// Appends to the existing items; to replace them, call clear first.
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	public ArrayList<CarConFig> getList()
	{
		// Returns the live backing list, so outside changes show only after notifyDataSetChanged.
		return this.list;
	}
	/**
	 * 清除list
	 */
	public void clear()
	{
		this.list.clear();
		notifyDataSetChanged();
	}
	class ViewHolder
	{
		ImageView img;
		ImageView jianTouImg;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Rows are inflated once and their views kept in the ViewHolder stored as the tag;
		// recycled rows reuse it.
		CarConFig carConfig = list.get(position);
		ViewHolder viewHolder;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type_concise, null);
			viewHolder.img = (ImageView)convertView.findViewById(R.id.imageview_car_type);
			viewHolder.jianTouImg = (ImageView)convertView.findViewById(R.id.imageview_arrow_left);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// A value outside "0" to "4" sets no image, so a recycled row keeps the picture it last
		// showed.
		if("0".equals(carConfig.getCarImg()))
		{
			viewHolder.img.setImageResource(R.drawable.ct1);
		}
		if("1".equals(carConfig.getCarImg()))
		{
			viewHolder.img.setImageResource(R.drawable.ct2);
		}
		if("2".equals(carConfig.getCarImg()))
		{
			viewHolder.img.setImageResource(R.drawable.ct3);
		}
		if("3".equals(carConfig.getCarImg()))
		{
			viewHolder.img.setImageResource(R.drawable.ct4);
		}
		if("4".equals(carConfig.getCarImg()))
		{
			viewHolder.img.setImageResource(R.drawable.ct5);
		}
		//是选择车型界面不显示剪头
		if(isCarType)
		{
			viewHolder.jianTouImg.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.jianTouImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
