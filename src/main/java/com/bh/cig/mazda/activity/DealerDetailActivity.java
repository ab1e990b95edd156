/*
 * Shows dealer details as two tabs in one frame: a price screen and a map screen, each run as a
 * child activity and given the "dealer" parcelable from the launching intent. The "tab" extra
 * picks the first tab, and tapping a tab label swaps the child's decor view into the frame.
 * currentTab makes a tap on the tab already showing do nothing. The activity adds itself to
 * DealerPriceActivity.activityList so the home button can finish every listed activity and return
 * RESULT_OK to its caller. A child result with request code 111 and RESULT_OK is passed up the
 * same way.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.umeng.analytics.MobclickAgent;

public class DealerDetailActivity extends ActivityGroup{

	private TextView carTypeView; 
	private TextView carMapView;
	private FrameLayout contentView;
	
	private ImageButton backButton;
	private ImageButton homeButton;
	
	/**
	 * Only 0 and 1 are assigned, and each tap handler checks it before rebuilding the frame.
	 */
	private int currentTab ;//0经销商价格 1是经销商地图
	
	private Parcelable dealer;
    private LocalActivityManager manager;
    
    private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_detail);
		
        manager = getLocalActivityManager();
        
		initView();
		
		setListener();
		
		// Joining the shared static list lets a home tap here or on another listed screen finish
		// this activity too.
		DealerPriceActivity.activityList.add(this);
	}
	private void initView(){
		Intent intent=getIntent();
		dealer=intent.getParcelableExtra("dealer");
		// When the extra is missing, the tab defaults to 0, the price tab.
		int tab=intent.getIntExtra("tab", 0);
		
		carTypeView=(TextView)findViewById(R.id.car_type_view);
		carMapView=(TextView)findViewById(R.id.car_map_view);
		contentView=(FrameLayout)findViewById(R.id.content_view);
		backButton=(ImageButton)findViewById(R.id.back_button);
		homeButton=(ImageButton)findViewById(R.id.home_button);
		titleView=(TextView)findViewById(R.id.title_textview);
		
		titleView.setText("经销商详情");
		
		if(tab==0){
			carMapView.setBackgroundResource(R.drawable.ditu);
			carTypeView.setBackgroundResource(R.drawable.chexing);
			
			Intent priceIntent=new Intent(this,DealerPriceActivity.class);
			priceIntent.putExtra("dealer", dealer);
			// The frame is cleared first so it holds only the child view being shown.
			contentView.removeAllViews();
			View view = manager.startActivity("price", priceIntent).getDecorView();
            contentView.addView(view);
            currentTab=0;
		}else{
			carMapView.setBackgroundResource(R.drawable.ditu_04);
			carTypeView.setBackgroundResource(R.drawable.chexing_03);
			
			Intent mapIntent=new Intent(this,DealerQueryMapActivity.class);
			mapIntent.putExtra("dealer", dealer);
			contentView.removeAllViews();
			View view = manager.startActivity("map", mapIntent).getDecorView();
            contentView.addView(view);
            currentTab=1;
		}
	}
	
	private void setListener(){
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishes each activity in the shared list; RESULT_OK is then set so the caller
				// can tell a home exit from a back exit.
				for(int i=0;i<DealerPriceActivity.activityList.size();i++){
					DealerPriceActivity.activityList.get(i).finish();
				}
				
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		
		carTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rebuilds the frame only when switching away from the map tab.
				if(currentTab!=0){
					carMapView.setBackgroundResource(R.drawable.ditu);
					carTypeView.setBackgroundResource(R.drawable.chexing);
					
					Intent priceIntent=new Intent(DealerDetailActivity.this,DealerPriceActivity.class);
					priceIntent.putExtra("dealer", dealer);
					contentView.removeAllViews();
					View view = manager.startActivity("map", priceIntent).getDecorView();
		            contentView.addView(view);
		            currentTab=0;
				}
			}
		});
		
		carMapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(currentTab!=1){
					carMapView.setBackgroundResource(R.drawable.ditu_04);
					carTypeView.setBackgroundResource(R.drawable.chexing_03);
					
					Intent mapIntent=new Intent(DealerDetailActivity.this,DealerQueryMapActivity.class);
					mapIntent.putExtra("dealer", dealer);
					contentView.removeAllViews();
					View view = manager.startActivity("map", mapIntent).getDecorView();
		            contentView.addView(view);
		            currentTab=1;
				}
			}
		});
	}
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Only this request code together with RESULT_OK closes the screen, and the OK result is
        // forwarded to its own caller.
        if (requestCode==111&&resultCode==Activity.RESULT_OK) {
        	setResult(Activity.RESULT_OK);
        	finish();
        }  
        super.onActivityResult(requestCode, resultCode, data);
    }
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent's pause and resume calls are paired across the two lifecycle hooks.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
