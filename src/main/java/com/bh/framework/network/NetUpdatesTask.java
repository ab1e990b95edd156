/*
 * Runs one HTTP request off the UI thread and reports the outcome to a Handler. Callers construct
 * it with a context and url, then set the handler, parameters, target class, flag and dialog
 * option before starting it. doInBackground checks connectivity, sends a GET or POST through
 * NetRequest, optionally turns the response text into objects with JSONUtils, and maps any
 * exception to an Integer code from Constant. onPostExecute then wraps that result in a Message
 * that carries the flag in arg1, after showing an alert for errors if asked to.
 */
package com.bh.framework.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.bh.framework.common.Constant;
import com.bh.framework.utils.JSONUtils;
import com.bh.framework.utils.Log;

import java.io.EOFException;
import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取网络数据更新线程
 * 
 */
public class NetUpdatesTask<T> extends NetAsyncTask<Boolean, Integer, Object> {
	/**
	 * The result is either the response (a raw string or parsed JSON) or a negative Integer error
	 * code. onPostExecute sends Integers as what=DID_ERROR and anything else as what=DID_SUCCEED.
	 */
	private String url;
	private Context activity;
	private Handler handler;
	private boolean isAutoParserJson = true;
	/**
	 * Target type for single-object parsing; it is not used when isList is true.
	 */
	private Class<T> cls;
	private boolean isList = false;
	private List<NameValuePair> paramList;
	private int postType = Constant.GET;
	/**
	 * Controls only the error alert in onPostExecute. It is changed through isShowExcepDialog, not
	 * by the isShow constructor arguments, which go to the superclass.
	 */
	private boolean isShow = true;
	/**
	 * Copied into arg1 of every message, so one handler can tell several tasks apart.
	 */
	private int flag;

	/**
	 * Get String Data
	 * 
	 * @param activity
	 * @param url
	 */
	public NetUpdatesTask(Context activity, String url) {
		super(activity, null, true, true, true);
		this.activity = activity;
		this.url = url;
	}

	public NetUpdatesTask(Context activity, String url, boolean isShow) {
		super(activity, null, true, true, isShow);
		this.activity = activity;
		this.url = url;
	}

	public NetUpdatesTask(Context activity, String url, boolean isList,
			boolean isShow) {
		super(activity, null, true, true, isShow);
		this.activity = activity;
		this.url = url;
		this.isList = isList;
	}

	public NetUpdatesTask(Context activity, String url, int postType) {
		super(activity, null, true, true, true);
		this.activity = activity;
		this.url = url;
		this.postType = postType;
	}

	public NetUpdatesTask(Context activity, String url, int postType,
			boolean isShow) {
		super(activity, null, true, true, isShow);
		this.activity = activity;
		this.url = url;
		this.postType = postType;
	}

	/**
	 * Get Json Data
	 * 
	 * @param activity
	 * @param url
	 * @param isList
	 */
	public NetUpdatesTask(Context activity, String url, boolean isList,
			int postType, boolean isShow) {
		super(activity, null, true, true, isShow);
		this.activity = activity;
		this.url = url;
		this.isList = isList;
		this.postType = postType;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setAutoParserJson(boolean isAutoParserJson) {
		this.isAutoParserJson = isAutoParserJson;
	}

	public void setClazz(Class<T> cls) {
		this.cls = cls;
	}

	public void setPostType(int type) {
		this.postType = type;
	}

	/**
	 * 设置post方法的参数值
	 * 
	 * @param params
	 */
	public void setParams(Map<String, String> params) {
		// A null or empty map leaves paramList as it was, so a later POST sends whatever list an
		// earlier call built, or null. Each non-empty map replaces the whole list, with one
		// BasicNameValuePair per entry in the map's key order.
		if (null != params && params.size() > 0) {
			paramList = new ArrayList<NameValuePair>();
			Set<String> keyset = params.keySet();
			for (String key : keyset) {
				BasicNameValuePair bnv = new BasicNameValuePair(key,
						params.get(key));
				paramList.add(bnv);
				// Logs each pair against the url given to the constructor; nothing here changes
				// the url that is requested.
				Log.i("TEAG==url",  url + "?" + key + "=" + params.get(key));
			}
		}

	}

	@Override
	protected Object doInBackground(Boolean... params) {
		Object object = null;
		// 获取网络连接返回数据
		NetRequest request = NetRequest.getInstance(activity);
		Log.d(request.isWifiEnabled() + "============="
				+ request.isNetworkConnected());
		Log.d("request=" + url);
		// With neither Wi-Fi nor a network connection, no request is made and the result is NET_ENABLED_CODE.
		if (!request.isWifiEnabled() && !request.isNetworkConnected()) {
			object = Constant.NET_ENABLED_CODE;
		} else {
			try {
				String s = null;
				// postType GET sends a GET. Any other value posts paramList, which stays null unless
				// setParams got a non-empty map.
				if (postType == Constant.GET) {
					s = request.getRequest4Str(url);
				} else {
					s = request.postRequest(paramList, url);
				}

				// 是否自动转换json为对象
				if (isAutoParserJson) {
					if (isList) {
						object = JSONUtils.fromJson(s);
					} else {
						// The list branch above uses the one-argument overload; only this branch
						// reads the class from setClazz, which is null until that setter is
						// called.
						object = JSONUtils.fromJson(s, cls);
					}
				} else {
					object = s;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The checks run from most to least specific, and the order matters.
				// ConnectException and BindException are SocketException subclasses.
				// SocketTimeoutException, ConnectionPoolTimeoutException, EOFException and
				// UnknownHostException are IOException subclasses. Moving a broader check up would
				// swallow them; e.g. a refused connection yields CONNECT_EXCEPTION_CODE rather
				// than SOCKET_EXCEPTION_CODE.
				if (e instanceof TimeoutException
						|| e instanceof SocketTimeoutException
						|| e instanceof ConnectionPoolTimeoutException) {
					object = Constant.TIMEOUT_EXCEPTION_CODE;
				} else if (e instanceof ConnectException) {
					// 拒绝连接
					object = Constant.CONNECT_EXCEPTION_CODE;
				} else if (e instanceof BindException) {
					// 端口绑定异常
					object = Constant.BIND_EXCEPTION_CODE;
				} else if (e instanceof SocketException) {
					object = Constant.SOCKET_EXCEPTION_CODE;
				} else if (e instanceof EOFException) {
					// socket被意外关闭返回没有读到数据
					object = Constant.EOF_EXCEPTION_CODE;
				} else if (e instanceof HttpException) {
					object = Constant.HTTP_EXCEPTION_CODE;
				} else if (e instanceof UnknownHostException) {
					object = Constant.UNKNOWNHOST_EXCEPTION_CODE;
				} else if (e instanceof IOException) {
					// http连接出错
					object = Constant.IO_EXCEPTION_CODE;
				} else if (e instanceof ParseException) {
					object = Constant.PARSE_EXCEPTION_CODE;
				} else {
					// Any exception type not listed above becomes UNKNOWN_EXCEPTION_CODE.
					object = Constant.UNKNOWN_EXCEPTION_CODE;
				}

			}

		}
		return object;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// With no handler set, the result goes no further than the superclass's post-processing.
		if (handler != null) {
			Message message;
			if (result instanceof Integer) {
				// The alert text is the same for every error code; the specific code reaches the
				// caller only in the message's obj.
				if (isShow) {
					new AlertDialog.Builder(activity)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).setMessage("对不起，您的网络无法访问").create()
							.show();
				}
				message = Message.obtain(handler, Constant.DID_ERROR, result);
				// arg1 carries the value from setFlag, or 0 if it was never called.
				message.arg1 = flag;
			} else {
				message = Message.obtain(handler, Constant.DID_SUCCEED, result);
				message.arg1 = flag;
			}
			handler.sendMessage(message);
		}
	}

	public void isShowExcepDialog(boolean isShow) {
		this.isShow = isShow;
	}
}
