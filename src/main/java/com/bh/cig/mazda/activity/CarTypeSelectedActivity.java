/*
 * Lists the configurations of one car type passed in the "carconfig" extra, with the car name as
 * title and a header image chosen by its image code. Layout, data and listeners are built in
 * onResume and the drawables are released in onStop, so each return to the page rebuilds it.
 * Tapping a row opens CarTypeContrastActivity with that configuration under request code 111.
 * Home, or a RESULT_OK coming back under 111, closes this page with RESULT_OK.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.CarTypeSelectedAdapter;
import com.bh.cig.mazda.entity.CarConFig;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * 车型配置列表页.
 */
public class CarTypeSelectedActivity extends Activity implements View.OnClickListener{
    private ImageButton back;
    private ImageButton home;
    private TextView title;
    private ImageView topImg;
    private LinearLayout bg07;
    private LinearLayout homeBg;
    private ListView listView;
    private CarTypeSelectedAdapter adapter;
    private CarConFig carConFig;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup happens in onResume, because onStop clears views that must be rebuilt when the
        // page returns.
        super.onCreate(savedInstanceState);
        
    }
    
    /***
     * 初始化控件
     */
    private void initView(){
        // Called on every resume, so the view tree is replaced each time and the fields are looked
        // up again.
        this.setContentView(R.layout.view_car_type_selected);
        back = (ImageButton) findViewById(R.id.back_button);
        home = (ImageButton) findViewById(R.id.home_button);
        title = (TextView) findViewById(R.id.title_textview);
        topImg = (ImageView) findViewById(R.id.imageview_car_type_seleted_top);
        listView = (ListView) findViewById(R.id.listview_car_type_selected);
        homeBg = (LinearLayout) findViewById(R.id.car_type_selected_homebg);
        bg07 = (LinearLayout) findViewById(R.id.car_type_selected_yuankuang_07);
    }
    
    /**
     * 初始化数据层
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
        	// A missing bundle and a null "carconfig" both show a toast and finish.
        	carConFig = (CarConFig)bundle.get("carconfig");
        	if(carConFig==null){
        		Toast.makeText(CarTypeSelectedActivity.this, "没有相关车型！", Toast.LENGTH_LONG).show();
        		finish();
        	}else{
        		adapter = new CarTypeSelectedAdapter(CarTypeSelectedActivity.this);
        		listView.setAdapter(adapter);
        		adapter.clear();
        		// The rows come from getCarConfigList, the same list the item click indexes, so
        		// pos maps straight to an entry.
        		adapter.add(carConFig.getCarConfigList());
        		title.setText(carConFig.getCarName());
        		// Image codes 0 to 4 choose a header drawable; any other value keeps the layout's
        		// image.
        		if( "0".equals(carConFig.getCarImg())){
        			topImg.setImageResource(R.drawable.car_typ_0);
        		}
        		if( "1".equals(carConFig.getCarImg())){
        			topImg.setImageResource(R.drawable.car_typ_1);
        		}
        		if( "2".equals(carConFig.getCarImg())){
        			topImg.setImageResource(R.drawable.car_typ_2);
        		}
        		if( "3".equals(carConFig.getCarImg())){
        			topImg.setImageResource(R.drawable.car_typ_3);
        		}
        		if( "4".equals(carConFig.getCarImg())){
        			topImg.setImageResource(R.drawable.car_typ_4);
        		}
        	}
        }else{
        	Toast.makeText(CarTypeSelectedActivity.this, "没有相关车型！", Toast.LENGTH_LONG).show();
        	finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// RESULT_OK under 111 from the contrast page is passed up so the chain of pages started
    	// under that code closes in turn.
    	if(requestCode == 111 && resultCode == Activity.RESULT_OK) {
    		setResult(Activity.RESULT_OK);
    		finish();
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 事件层
     */
    private void setListener(){
        back.setOnClickListener(this);
        home.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos,
                    long arg3) {
                Intent intent = new Intent();
                intent.setClass(CarTypeSelectedActivity.this, CarTypeContrastActivity.class);
                // The cast selects the Serializable putExtra overload; an entry that is not
                // Serializable makes it throw ClassCastException.
                intent.putExtra("carconfigdetail", (Serializable)carConFig.getCarConfigList().get(pos));
                startActivityForResult(intent, 111);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button:
            finish();
            break;
        case R.id.home_button:
        	// RESULT_OK makes a caller waiting under 111 close as well.
        	setResult(Activity.RESULT_OK);
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onPause(){
        super.onPause();
        // Umeng session tracking pairs this onPause with the onResume call below.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume(){
        initView();
        initData();
        setListener();
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    /** Set while onStop runs onDestroy: the pictures are released, the activity itself lives on. */
    private boolean isStopping = false;

    @Override
    protected void onStop() {
        isStopping = true;
        // A later real onDestroy finds the fields null, skips them, and reaches super.onDestroy.
        onDestroy();
        isStopping = false;
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        // Null guards are needed because onStop may already have run this method and cleared these
        // fields.
        if(homeBg != null){
            homeBg.setBackgroundDrawable(null);
        }
        if(bg07 != null){
            bg07.setBackgroundDrawable(null);
        }
        if(topImg != null){
            topImg.setImageBitmap(null);
        }
        homeBg = null;
        bg07 = null;
        topImg = null;
        if (!isStopping)
            super.onDestroy();
    }
}
