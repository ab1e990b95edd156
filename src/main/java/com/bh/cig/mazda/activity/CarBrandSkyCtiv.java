/*
 * Shows a bundled HTML page from the app's assets in a WebView with JavaScript enabled, and shows
 * a loading dialog from page start to page finish. Every link tap is intercepted and kept out of
 * the WebView. Only links ending in ".mp4" do anything: if there is no network a toast is shown.
 * Otherwise a confirmation dialog, worded differently for Wi-Fi and mobile data, offers to hand
 * the video to an external player. isShowDialog keeps a second confirmation from opening while one
 * is already up. The back button simply closes the screen, while home also returns RESULT_OK.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.framework.common.LoadingDialog;
import com.bh.framework.utils.SystemConfing;
import com.umeng.analytics.MobclickAgent;

public class CarBrandSkyCtiv extends Activity implements View.OnClickListener{
	private LoadingDialog loadingDialog;
    /**
     * True while the play confirmation is open. It is reset by the play button, the cancel button
     * and cancelling the dialog, so a new dialog can open afterwards.
     */
    private boolean isShowDialog;

	private WebView webView; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_brand_skyctiv);
		loadingDialog = new LoadingDialog(this, "正在加载...");
		initViews();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};
	
	private void initViews() {
		((TextView)findViewById(R.id.title_textview)).setText("创驰蓝天");
		((ImageButton)findViewById(R.id.back_button)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.home_button)).setOnClickListener(this);
		 webView = (WebView) findViewById(R.id.skyctiv_web);
	     webView.getSettings().setJavaScriptEnabled(true);
	     webView.loadUrl("file:///android_asset/SkyCtiv/index.html");
	     webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public void onPageStarted(WebView view,String url,Bitmap favicon){
	        	super.onPageStarted(view, url, favicon);
	        	loadingDialog.show();
	        }
	        
	        @Override
	        public void onPageFinished(WebView view,String url ){
	        	super.onPageFinished(view, url);
	        	loadingDialog.close();
	        }
	        
	         @Override
	         public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		          // Only video links are acted on. Any other URL is swallowed, because the method
		          // returns true for every URL.
		          if(url.endsWith(".mp4")){
		        	  if(!SystemConfing.isNetworkConnected(getApplicationContext())){
		        		  Toast.makeText(CarBrandSkyCtiv.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
		        	  }else{
		        		  String dialogString;
		        		  // On Wi-Fi the prompt only warns of a wait. On other networks it warns
		        		  // that playback uses mobile data.
		        		  if(SystemConfing.isWifi(CarBrandSkyCtiv.this)){
		        			  dialogString = "视频加载可能需要稍稍等待，是否播放？";
		        		  }else{
		        			  dialogString = "在线视频，当前非wifi网络，播放将产生流量，是否继续？";
		        		  }
		        		  if(!isShowDialog){
		        			  isShowDialog = true;
		        			  AlertDialog.Builder buider = new AlertDialog.Builder(CarBrandSkyCtiv.this);
		        			    buider.setMessage(dialogString);
		        	            buider.setPositiveButton("播放",new DialogInterface.OnClickListener() {
		        					
		        					@Override
		        					public void onClick(DialogInterface dialog, int which) {
		        		                // A generic view intent with type video/mp4 lets the
		        		                // system pick a player. If none is installed,
		        		                // ActivityNotFoundException is caught and a toast is shown
		        		                // instead.
		        		                Intent intent = new Intent(Intent.ACTION_VIEW);  
		        		                String type = "video/mp4";  
		        		                Uri videoUri = Uri.parse(url);  
		        		                intent.setDataAndType(videoUri, type);  
		        		                try {
		        		                	startActivity(intent);
		        		                } catch (ActivityNotFoundException e) {
		        		                	Toast.makeText(CarBrandSkyCtiv.this, "未找到可播放视频的应用", Toast.LENGTH_SHORT).show();
		        		                }
		        		                // Reset after the start attempt, whether it succeeded or
		        		                // not, so the next video tap can prompt again.
		        		                isShowDialog = false;
		        					}
		        				});
		        	            buider.setNegativeButton("取消",new DialogInterface.OnClickListener() {
		        					
		        					@Override
		        					public void onClick(DialogInterface dialog, int which) {
		        						isShowDialog = false;
		        					}
		        				});
		        	            
		        	            buider.setOnCancelListener(new DialogInterface.OnCancelListener() {
									
									@Override
									public void onCancel(DialogInterface dialog) {
										isShowDialog = false;
									}
								});
		        	            buider.show();
		        		  }
		        	  }
		          }
		         // Returning true means the WebView never navigates away from the asset page.
		         return true;  
		        }
	   });
	    // Together with overview mode and a wide viewport, this starts the page zoomed out so its
	    // full width fits the screen.
	    webView.setInitialScale(1);
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setUseWideViewPort(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.home_button:
			// Unlike back, home reports RESULT_OK to the caller before closing.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
