/*
 * Shows recommended apps as rows with an icon and a name. An icon URL that is http and ends in
 * .png or .jpg goes through AsyncImageLoader: a bitmap returned at once is shown immediately,
 * otherwise the callback sets it later. Every other icon gets a fixed drawable. addList appends a
 * non-null list and refreshes the rows.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.RecomApp;
import com.bh.framework.network.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShareAppAdapter extends BaseAdapter{

	private List<RecomApp> appList;
	private LayoutInflater inflater;
	
	public ShareAppAdapter(Context context,List<RecomApp> appList){
		// A null list becomes an empty ArrayList so getCount and addList work; a non-null list is
		// used as given, so the caller shares it with the adapter.
		this.appList=appList == null ? new ArrayList<RecomApp>():appList;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public RecomApp getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecomApp recomApp=appList.get(position);
		HolderView holder;
		if(convertView==null){
			holder=new HolderView();
			convertView=inflater.inflate(R.layout.share_app_item, null);
			holder.iconView=(ImageView) convertView.findViewById(R.id.share_panel_logo_view);
			holder.nameView=(TextView) convertView.findViewById(R.id.share_panel_name_view);
			convertView.setTag(holder);
		}else{
			holder=(HolderView) convertView.getTag();
		}
		
		holder.nameView.setText(recomApp.getAppname());
		
		String imgUrl = recomApp.getAppimage();
		final ImageView imageView = holder.iconView;
		if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http://") 
				&& (imgUrl.endsWith(".png") || imgUrl.endsWith(".jpg"))
				&& imgUrl != null && URLUtil.isHttpUrl(imgUrl)) {  
            // The tag records which URL this view currently wants. The callback compares it so
            // that a recycled view does not show the image of a row it displayed earlier.
            imageView.setTag(imgUrl);  
            Bitmap bitmap = AsyncImageLoader.loadBitmap(imgUrl, new AsyncImageLoader.ImageCallback() {  
                @Override  
                public void imageLoaded(Bitmap bitmap, String bitmapUrl) {  
                    String url = (String) imageView.getTag();  
                    if (url.equals(bitmapUrl)) {  
                        imageView.setImageBitmap(bitmap);  
                    }  
                }  
            });  
  
            // A non-null return means the bitmap was already available, so it is shown without
            // waiting for the callback.
            if (bitmap != null) {  
                imageView.setImageBitmap(bitmap);   
            }  
		}else{
			imageView.setImageResource(R.drawable.fenxianag_xinlang);
		}
		return convertView;
	}
	
	class HolderView{
		ImageView iconView;
		TextView nameView;
	}
	
	/**
	 * 加载 RecomApp list
	 * @param list
	 */
	public void addList(List<RecomApp> list){
		// A null list is ignored and nothing is refreshed.
		if(list!=null){
			this.appList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

}
