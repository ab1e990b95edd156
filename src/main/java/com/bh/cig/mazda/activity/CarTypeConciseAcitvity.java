/*
 * Lists car models read from the bundled asset file cartypeselected_json.txt. The boolean extra
 * "iscartype" picks one of two flows. When it is true, tapping a row returns that model to the
 * caller under "cartype". Otherwise, the tap opens CarConfigConciseActivity for the model, and
 * when that returns OK, its "config" extra is passed back to this activity's caller. On destroy,
 * the two background layouts drop their drawables.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.CarTypeConciseAdapter;
import com.bh.cig.mazda.entity.CarConFig;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.framework.network.JsonDataParse;
import com.bh.framework.utils.DataUtils;
import com.bh.framework.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;

public class CarTypeConciseAcitvity extends Activity implements View.OnClickListener {
	private ListView listView;
	private CarTypeConciseAdapter adapter;
	private ArrayList<CarConFig> carConFigList;
	private ImageButton back;
	private TextView title;
	private boolean isCarType;
	private LinearLayout carTypeHomebg;
	private LinearLayout carTypeBg03;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_car_type_concise);
		initView();
		initData();
		setListener();
	}
	private void initView(){
		listView = (ListView) findViewById(R.id.listview_car_type_concise);
		back = (ImageButton) findViewById(R.id.back_button);  
		title = (TextView) findViewById(R.id.title_textview);
		carTypeHomebg = (LinearLayout)findViewById(R.id.car_type_homebg);
		carTypeBg03 = (LinearLayout)findViewById(R.id.car_type_bg03);
	}
	private void initData(){
		title.setText("车型选择");
		// Defaults to false when the extra is absent, which selects the configuration flow.
		isCarType = getIntent().getBooleanExtra("iscartype", false);
		adapter = new CarTypeConciseAdapter(this,isCarType);
		listView.setAdapter(adapter);
		String json = DataUtils.getAssetsText("cartypeselected_json.txt", this);
		try {
			// On a JSONException the error is only printed and the list stays empty.
			carConFigList = JsonDataParse.parseCarConFigList(json);
			adapter.add(carConFigList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("requestCode="+requestCode);
		// Request code 0 matches the startActivityForResult call in the item listener.
		if(requestCode == 0 && resultCode == RESULT_OK){
			Intent intent = new Intent();
			// The chosen configuration is relayed unchanged to this activity's caller, which then
			// closes the list.
			intent.putExtra("config", (CarConFigDetail)data.getExtras().get("config"));
			setResult(RESULT_OK, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setListener(){
		back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// In model-only mode the tapped model is returned at once, with no further screen.
				if(isCarType){
					Intent intent = new Intent();
					intent.putExtra("cartype", adapter.getItem(pos));
					setResult(RESULT_OK, intent);
					finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(CarTypeConciseAcitvity.this,CarConfigConciseActivity.class);
					intent.putExtra("cartype", adapter.getItem(pos));
					startActivityForResult(intent, 0);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Clearing the backgrounds before destruction means the views no longer hold their
		// drawables.
		carTypeHomebg.setBackgroundDrawable(null);
		carTypeBg03.setBackgroundDrawable(null);
		carTypeHomebg = null;
		carTypeBg03 = null;
		super.onDestroy();
	}
}
