/*
 * Shows a GalleryFlow carousel of five bundled car images, using an adapter that builds reflected
 * copies of the images before it is attached. A handler parses a city list from a string message
 * and logs each city's id, province id and name.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.ImageAdapter;
import com.bh.cig.mazda.entity.City;
import com.bh.cig.mazda.parserImpl.CityImpl;
import com.bh.cig.mazda.view.GalleryFlow;
import com.bh.framework.utils.Log;

import java.util.List;

public class CarHome extends Activity {
	private GalleryFlow galleryflow;
	/**
	 * Drawable ids in the order the gallery shows them.
	 */
	private  Integer[] images = {R.drawable.car1, R.drawable.car2, R.drawable.car3, R.drawable.car4, R.drawable.car5};
	private Context context;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a non-null payload is handled. It must be a String, because it is cast before
			// parsing.
			if (msg.obj != null) {
				CityImpl cityimpl = new CityImpl();
				List<City> citylist = cityimpl.parseData2List((String) msg.obj);
				for (int i = 0; i < citylist.size(); i++) {
					Log.i("result--->", "" + citylist.get(i).getid());
					Log.i("result--->", "" + citylist.get(i).getProvinceID());
					Log.i("result--->", "" + citylist.get(i).getname());
				}
				return;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_home);
		initViews();
		initDatas();
		setListener();
	}
	
	private void initViews() {
		galleryflow = (GalleryFlow) findViewById(R.id.gallery);
		ImageAdapter adapter = new ImageAdapter(this, this.images);
		// Reflections are built before setAdapter, so the gallery receives the processed images
		// from the start.
		adapter.createReflectedImages();
		galleryflow.setAdapter(adapter);
	}

	private void initDatas() {
	}

	private void setListener() {
		
	}
  }
