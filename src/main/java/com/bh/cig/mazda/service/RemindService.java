/*
 * Polls a push endpoint every 30 seconds while the service exists and turns each returned message
 * into a status-bar notification. A Timer thread only posts a what=-100 message; the main-thread
 * Handler then issues the request if Global.currentCity is set. The same Handler receives the
 * success message and passes its text to dealResult. Each notification gets its own increasing id,
 * and tapping it opens the screen chosen by the message's keyword. onDestroy cancels the timer to
 * end polling.
 */
package com.bh.cig.mazda.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.activity.IndexActivity;
import com.bh.cig.mazda.activity.WebViewActivity;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.RemindMessage;
import com.bh.cig.mazda.local.Global;
import com.bh.cig.mazda.parserImpl.RemindParserImpl;
import com.bh.framework.common.Constant;
import com.bh.framework.network.NetUpdatesTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 推送在通知栏自动提醒用户
 */
public class RemindService extends Service {
	private Timer messageTimer;
	private NotificationManager mNotificationManager;
	/**
	 * Incremented after every notification and used both as the notify id and as the PendingIntent
	 * request code, so later notifications are added beside earlier ones instead of replacing
	 * them.
	 */
	private int notificationId = 0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
			mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			messageTimer=new Timer();
			// The task only posts a message, so the network request is started from the Handler's
			// thread rather than from the Timer's.
			TimerTask messageTask=new TimerTask(){
				@Override
				public void run() {
					Message msg=new Message();
			        msg.what=-100;
			        handler.sendMessage(msg);
				}
			};
			// Zero delay, then every 30000 ms: the first poll happens at once and ticks continue
			// until the timer is cancelled.
			messageTimer.schedule(messageTask, 0, 30*1000);
		super.onCreate();
	}
	private  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==-100){
                // With no city chosen the tick is skipped, since postMessage reads the city name.
                if(Global.currentCity!=null){
                	postMessage();
                }
            }else if(msg.what==Constant.DID_SUCCEED){
            	dealResult(msg.obj.toString());
            }
        }
    };
    /**
     * 处理消息
     * @param str
     */
    private void dealResult(String str) {
        RemindParserImpl pserImpl=new RemindParserImpl();
        Log.i("TAGG", str);
        List<RemindMessage> remindMessages=pserImpl.parseData2List(this,str);
        for(RemindMessage message:remindMessages){
        	Intent intent=null;
        	// Keywords 1 to 3 open the web view with a title for each kind; 0 and any unknown
        	// keyword open the index screen.
        	switch (message.getKeyWord()) {
			case 0:
				intent=new Intent(this, IndexActivity.class);
				break;
			case 1:
				intent=new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "优惠详情");
				break;
			case 2:
				intent=new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "资讯详情");
				break;
			case 3:
				intent=new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "品牌推送");
				break;
			default:
				intent=new Intent(this, IndexActivity.class);
				break;
			}
        	intent.putExtra("isReciver", true);
        	intent.putExtra("url", message.getUrl());
			// A data URI that is unique per millisecond keeps this intent distinct from earlier
			// ones, so each PendingIntent keeps its own url extra instead of matching an existing
			// one.
			intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			PendingIntent contentIntent=PendingIntent.getActivity(this, notificationId, intent, 0);
			String contentTitle=message.getContent();
			String contentText="";
			Notification notification=new Notification(R.drawable.notify_icon, contentTitle, System.currentTimeMillis());
			notification.defaults|=Notification.DEFAULT_SOUND;
			notification.defaults|=Notification.DEFAULT_VIBRATE;
			// Auto-cancel removes the notification once tapped; the content text is left empty, so
			// only the message content shows, as the title.
			notification.flags|=Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);
			mNotificationManager.notify(notificationId, notification);
			notificationId++;
		}
	}

	@Override
	public void onDestroy() {
		if(messageTimer!=null){
			messageTimer.cancel();
		}
		super.onDestroy();
	}
	/* 发出请求*/
	private void postMessage(){
		// The stored value is sent as the time parameter; when the file is missing or empty, "0"
		// is sent instead.
		String param=Utils.readFileData(this, "remind_message_time");
		if(TextUtils.isEmpty(param)){
			param="0";
		}
		String url="http://assistant.carbrand.example/index.php?r=api/push";
		Map<String, String> params=new HashMap<String, String>();
		params.put("city", Global.currentCity.getCityName());
		params.put("time", param);
		params.put("type", "2");
		NetUpdatesTask<Object> task=new NetUpdatesTask<Object>(this, url, false, false);
		task.setHandler(handler);
		task.setClazz(Object.class);
		task.setFlag(0);
		task.setCancel(false);
		task.isShowExcepDialog(false);
		// With raw output, the success message's obj is turned into a string and parsed by
		// RemindParserImpl.
		task.setAutoParserJson(false);
		task.setPostType(Constant.POST);
		task.setParams(params);
		task.execute();
	}

}
