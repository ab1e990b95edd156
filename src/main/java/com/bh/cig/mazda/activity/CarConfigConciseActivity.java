/*
 * Shows the configurations of the car type passed in as the "cartype" extra and hands the tapped
 * one back to the caller. onCreate copies the type's configuration list into configList.
 * ConfigAdapter reads that list to draw one name per row, and the item click listener reads the
 * same list by position, so a tapped row always maps to the right entry. Back closes without a
 * result.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.CarConFig;
import com.bh.cig.mazda.entity.CarConFigDetail;

import java.util.ArrayList;

/**
 * 配置选择：列出 "cartype" 车型的各个配置，选中的配置以 "config" 返回（RESULT_OK）。
 */
public class CarConfigConciseActivity extends Activity implements View.OnClickListener {
	private ListView listView;
	private ImageButton back;
	private TextView title;
	/**
	 * Filled once in onCreate and not changed afterwards; both the adapter and the click listener
	 * index into it.
	 */
	private ArrayList<CarConFigDetail> configList = new ArrayList<CarConFigDetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_car_config_concise);
		listView = (ListView) findViewById(R.id.listview_car_config_concise);
		back = (ImageButton) findViewById(R.id.back_button);
		title = (TextView) findViewById(R.id.title_textview);
		CarConFig carType = (CarConFig) getIntent().getSerializableExtra("cartype");
		title.setText(carType.getCarName());
		configList.addAll(carType.getCarConfigList());
		listView.setAdapter(new ConfigAdapter());
		back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				Intent intent = new Intent();
				// The chosen CarConFigDetail goes back under "config" with RESULT_OK; pos matches
				// configList because the rows are drawn from the same list.
				intent.putExtra("config", configList.get(pos));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// Finishing without setResult means the caller gets RESULT_CANCELED and no data.
			finish();
			break;
		}
	}

	/**
	 * 每行一个配置名称（行布局 item_car_config_concise）
	 */
	class ConfigAdapter extends BaseAdapter {

		public int getCount() {
			return configList.size();
		}

		public Object getItem(int position) {
			return configList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so the name is set on every call, not only when a row is
				// first inflated.
				convertView = LayoutInflater.from(CarConfigConciseActivity.this).inflate(R.layout.item_car_config_concise, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.textview_config);
			text.setText(configList.get(position).getCarName());
			return convertView;
		}
	}
}
