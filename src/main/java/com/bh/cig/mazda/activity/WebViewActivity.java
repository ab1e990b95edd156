/*
 * Shows a web page whose address arrives in the "url" extra and keeps an offline copy of it. With
 * a network connection it loads the live page, and on pages from JS_HOSTS it adds the local_obj
 * bridge: once loading ends the page reports its link, script and img counts, each resource
 * address goes to LoadCacheImg, and the page HTML is written to a file named after the URL's last
 * path segment. Without a connection that file is read back and loaded as HTML, and image_js swaps
 * each script and img source for a cached file path found in CacheData. The activity also joins
 * OffersInfoActivity.listActivity so the home button can finish every listed screen.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.LoadCacheImg;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.database.dao.impl.CacheDataImpl;
import com.bh.cig.mazda.database.vo.CacheData;
import com.bh.cig.mazda.parserImpl.DealersImpl;
import com.bh.framework.utils.Log;
import com.bh.framework.utils.SystemConfing;

import java.util.Arrays;
import java.util.List;

public class WebViewActivity extends Activity implements View.OnClickListener{
	
	/**
	 * webView
	 */
	private WebView webView;
	/***加载等待图标**/
	private LinearLayout progressBar;
	/***返回键**/
	private ImageButton back;
	
	/***home键**/
	private ImageButton home;
	/***加载网页URL**/
	private String url;
	/**标题**/
	private TextView title;
	/**是否有通知*/
	private boolean isNotify;
	/**只给本应用文章页面的域名注入javaScript接口**/
	private static final List<String> JS_HOSTS = Arrays.asList("m.carsite.example", "m.carmaker.example");
	/**
	 * initView must run before initData, which uses webView and title. initData may call finish(),
	 * but that only schedules closing, so the listeners are still set and the activity is still
	 * registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_webview);
		initView();
		initData();
		setListener();
		// Registering here lets any listed screen's home button finish this one; onClick and
		// onKeyDown take it out again.
		OffersInfoActivity.listActivity.add(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so getIntent returns the new extras; isNotify and the title are
		// not reread here and keep their values from the first intent.
		setIntent(intent);
		url = getIntent().getStringExtra("url");
		if(!TextUtils.isEmpty(url)){
			Log.e("load_url="+url);
			webviewSetting();
		}else{
			finish();
		}
	}
	
	/**
	 * 加载控件
	 */
	private void initView() {
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (LinearLayout) findViewById(R.id.linearlayout_progressbar);
		back = (ImageButton) findViewById(R.id.back_button);
		home = (ImageButton) findViewById(R.id.home_button);
		title = (TextView) findViewById(R.id.title_textview);
	}
	/**
	 * 加载数据
	 */
	private void initData() {
		// When "isReciver" is true, back opens IndexActivity before closing.
		isNotify = getIntent().getBooleanExtra("isReciver", false);
		webView.setFocusable(true);
		webView.requestFocus();  
		// Clearing WebView's own cache makes the live branch fetch the page again; offline display
		// uses only the file this activity writes.
		webView.clearCache(true);
		// A scale of 1 together with the wide viewport below lets WebView zoom out to fit the page
		// width.
		webView.setInitialScale(1); 
		webView.getSettings().setUseWideViewPort(true);  
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);  
		webView.getSettings().setBuiltInZoomControls(true); 
		url = getIntent().getStringExtra("url");
		// A missing or empty url ends the activity without loading anything.
		if(!TextUtils.isEmpty(url)){
			Log.e("load_url="+url);
			webviewSetting();
		}else{
			finish();
		}
		String titleStr = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(url)){
			title.setText(titleStr);
		}
	}
	
	/**
	 * 绑定监听
	 */
	private void setListener() {
		back.setOnClickListener(this);
		home.setOnClickListener(this);
	}
	
	/**
	 * webview设置
	 */
	private void webviewSetting() {
		// Picks live or cached mode once per load; both branches install a WebViewClient that
		// shows progressBar when a page starts and handles tel: links itself.
		boolean isWifiOr3GConnect = SystemConfing.isNetworkConnected(WebViewActivity.this);
		if(isWifiOr3GConnect){
			webView.loadUrl(url);
			/**
			 * 添加javaScript插入接口（其他域名的页面不注入）
			 */
			if(JS_HOSTS.contains(Uri.parse(url).getHost()))
				webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");  
			webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						progressBar.setVisibility(View.VISIBLE);
						super.onPageStarted(view, url, favicon);
					}
					@Override  
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		                // Returning true for every URL stops the WebView from following any link
		                // itself. Only tel: links do something: the text after the 4-character
		                // prefix goes to DealersImpl.getOnePhone and the number it returns is
		                // dialled.
		                if(url.startsWith("tel:")){  
		                	String onePhone = DealersImpl.getOnePhone(url.substring(4));
		                	Intent intent = new Intent(  
		                            Intent.ACTION_CALL, Uri.parse("tel:" + onePhone));  
		                	startActivity(intent); 
		                     }   
		                return true;    }  
					@Override
					public void onPageFinished(WebView view, String url) {
						webView.setInitialScale(1); 
						// Posted so it runs after the view has laid out. A content height of 0
						// skips all injection and leaves progressBar showing.
						view.post(new Runnable() {

							@Override
							public void run() {
								if (view.getContentHeight() != 0) {
									/**
									 * 注入css引用
									 */
									view.loadUrl("javascript:window.local_obj.getCssLength(document.getElementsByTagName('link').length)");//css cache code
									/**
									 * 注入js引用
									 */
									webView.loadUrl("javascript:window.local_obj.getJsLength(document.getElementsByTagName('script').length)");
									/**
									 * 注入图片引用
									 */
									view.loadUrl("javascript:window.local_obj.getLength(document.getElementsByTagName('img').length)");//img cache code
									/**
									 * 注入html片段
									 */
									webView.loadUrl("javascript:window.local_obj.showSource('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");//html cache code
									progressBar.setVisibility(View.INVISIBLE);
								}
							}
						});

						super.onPageFinished(view, url);
					}
				});  
			
		}else{
			// The cache file is named after the part of the URL following its last slash, so a URL
			// ending in "/news/123.html" reads "123.html"; an empty result shows the network-error
			// dialog instead.
			String content = Utils.readFileData(this, getFileName());
			if(TextUtils.isEmpty(content)){
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage("网络异常，请查看网络连接")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
				progressBar.setVisibility(View.GONE);
			}else{
				/**读取缓存页面**/
				content=changeText(content);
				webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
				/**
				 * 添加javaScript插入接口
				 */
				InitIamgeJs imgJs = new InitIamgeJs();
				// Added whatever the host, since the page comes from the locally saved file.
				webView.addJavascriptInterface(imgJs, "image_js");
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						progressBar.setVisibility(View.VISIBLE);
						super.onPageStarted(view, url, favicon);
					}
					@Override  
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		                if(url.startsWith("tel:")){  
		                	String onePhone = DealersImpl.getOnePhone(url.substring(4));
		                	Intent intent = new Intent(  
		                            Intent.ACTION_CALL, Uri.parse("tel:" + onePhone));  
		                	startActivity(intent); 
		                     }   
		                return true;    }  
					@Override
					public void onPageFinished(WebView view, String url) {
						webView.setInitialScale(1); 
						// Unlike the live branch, progress is hidden at once, before the sources
						// are rewritten.
						progressBar.setVisibility(View.INVISIBLE);
						view.post(new Runnable() {

							@Override
							public void run() {
									// These two calls start the rewrite pass: the page reports its
									// img and script counts back to InitIamgeJs.
									view.loadUrl("javascript:window.image_js.getLength(document.getElementsByTagName('img').length)");
									view.loadUrl("javascript:window.image_js.getJsLength(document.getElementsByTagName('script').length)");
							}
						});
						super.onPageFinished(view, url);
					}
				});  
			}
		}
	}

	 /**
	  * Called from page JavaScript on a thread other than the UI thread, so every method that
	  * drives the WebView posts to it first. Each count method asks the page, element by element,
	  * to pass that element's href or src back to downloadImage.
	  */
	 final class InJavaScriptLocalObj {
         @JavascriptInterface
         public void showSource(String html) {
        	 // Overwrites the cache file with the page's html element wrapped in html tags; this
        	 // is the content the offline branch reads.
        	 Utils.writeFileData(WebViewActivity.this, getFileName(), html);
         }
         
         @JavascriptInterface
         public void getCssLength(final int len){
        	 webView.post(new Runnable() {
					@Override
					public void run() {
						for(int i = 0;i<len;i++){
							 // With 3 link elements this issues three javascript: loads, for
							 // indexes 0, 1 and 2.
							 webView.loadUrl("javascript:window.local_obj.downloadImage(document.getElementsByTagName('link')["+i+"].href, "+i+")");
						}
					}
        		}
        	 );
         }
         
         @JavascriptInterface
         public void getJsLength(final int len){
        	 webView.post(new Runnable() {
					
					@Override
					public void run() {
						for(int i = 0;i<len;i++){
							 webView.loadUrl("javascript:window.local_obj.downloadImage(document.getElementsByTagName('script')["+i+"].src, "+i+")");
						}
					}
        		 
        	 });
        	
         }
        
         @JavascriptInterface
         public void getLength(final int len){
        	 webView.post(new Runnable() {
					
					@Override
					public void run() {
						for(int i = 0;i<len;i++){
							 webView.loadUrl("javascript:window.local_obj.downloadImage(document.getElementsByTagName('img')["+i+"].src, "+i+")");
						}
					}
        		 
        	 });
        	
         }
         @JavascriptInterface
         public void downloadImage(final String resourceUrl,final int i) {
        	 // Stylesheet, script and image addresses all pass through here to LoadCacheImg.
        	 LoadCacheImg.loadImageFromUrl(WebViewActivity.this,resourceUrl);
         }
         
   }
	
	/**
	 * Offline counterpart of local_obj: after the page reports its counts, each script or img
	 * source is looked up in CacheData and replaced in the page.
	 */
	class InitIamgeJs{
		@JavascriptInterface
		public void getJsLength(final int len){
			webView.post(new Runnable() {
				@Override
				public void run() {
					for(int i = 0;i<len;i++){
						webView.loadUrl("javascript:window.image_js.changeImageUrl(document.getElementsByTagName('script')["+i+"].src, "+i+", 0)");
					}
				}
			});
		}
		
		@JavascriptInterface
		public void getLength(final int len){
			webView.post(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0;i<len;i++){
						webView.loadUrl("javascript:window.image_js.changeImageUrl(document.getElementsByTagName('img')["+i+"].src, "+i+", -1)");
					}
				}
				
			});
			
		}
		
		@JavascriptInterface
		public void changeImageUrl(final String resourceUrl,final int i,final int flag){
			webView.post(new Runnable() {
				@Override
				public void run() {
					String url = resourceUrl;
					CacheDataImpl impl = new CacheDataImpl(WebViewActivity.this);
					// Takes the file path of the first CacheData row whose file_url equals the
					// source; with no match the original address is put back unchanged.
					List<CacheData> list = impl.find(null, "file_url = ?", new String[]{url}, null, null, null, null);
					if(!list.isEmpty()){
						url = list.get(0).getFilePath();
					}
					// getJsLength passes 0 to target script elements; getLength passes -1, and any
					// other nonzero value also targets img.
					if(flag==0){
						webView.loadUrl("javascript:document.getElementsByTagName('script')["+i+"].src='"+url+"'");
					}else{
						webView.loadUrl("javascript:document.getElementsByTagName('img')["+i+"].src='"+url+"'");
					}
				}
			});
		}
	}
	
	private String getFileName(){
		// With no slash, lastIndexOf returns -1 and the whole url is used as the name.
		return url.substring(url.lastIndexOf("/")+1);
	}
	
	private String changeText(String content){
		// Points the page's /common/touch.css reference at a copy under the app's webview_cache
		// directory so the cached page can load that stylesheet offline.
		content = content.replace("/common/touch.css", "file:///data/data/com.bh.cig.mazda/webview_cache/touch.css");
		return content;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:	/***返回键**/
			// Back takes this screen out of the shared list; when launched from a notification it
			// also opens IndexActivity before finishing.
			OffersInfoActivity.listActivity.remove(this);
			if(isNotify){
				Intent intent = new Intent(this,IndexActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.home_button:	/***主页**/
			// Finishes every listed screen, this one included, then empties the list; setResult
			// always applies to this activity, once per pass of the loop.
			for (Activity activity : OffersInfoActivity.listActivity) {
				setResult(Activity.RESULT_OK);
				activity.finish();
			}
			OffersInfoActivity.listActivity.clear();
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always takes this screen out of the list. With isNotify it also opens IndexActivity
        // and finishes, and super still handles the key afterwards.
        if( keyCode == KeyEvent.KEYCODE_BACK) {
			OffersInfoActivity.listActivity.remove(this);
        }
        if( keyCode == KeyEvent.KEYCODE_BACK && isNotify) {
			Intent intent = new Intent(this,IndexActivity.class);
			startActivity(intent);
			finish();
        }
		return super.onKeyDown(keyCode, event);
	}
}
