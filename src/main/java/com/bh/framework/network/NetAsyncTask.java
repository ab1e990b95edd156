/*
 * Ties a LoadingDialog to an AsyncTask's life. onPreExecute opens the dialog on the UI thread
 * before doInBackground starts, and both onPostExecute and onCancelled close it through
 * closeDialog. A subclass that overrides these hooks without calling super leaves the dialog open.
 */
package com.bh.framework.network;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.bh.framework.common.LoadingDialog;

/**
 * 网络异步任务基类：isShow 时在任务运行期间显示 LoadingDialog，结束或取消后关闭。
 * With isCancel the dialog can be cancelled (back key), which cancels the task too;
 * mayInterrupt then says whether a running request thread is interrupted.
 */
public abstract class NetAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private Context context;
	private String message;
	private boolean isCancel;
	private boolean mayInterrupt;
	private boolean isShow;
	private LoadingDialog dialog;

	/**
	 * @param context
	 * @param message 提示框文字，null 时用布局里的文字
	 * @param isCancel 提示框能否取消（取消即取消任务）
	 * @param mayInterrupt 取消时是否中断正在运行的线程
	 * @param isShow 是否显示提示框
	 */
	public NetAsyncTask(Context context, String message, boolean isCancel,
			boolean mayInterrupt, boolean isShow) {
		this.context = context;
		this.message = message;
		this.isCancel = isCancel;
		this.mayInterrupt = mayInterrupt;
		this.isShow = isShow;
	}

	/**
	 * This flag is read only in onPreExecute, so setting it after execute does not change a dialog
	 * that is already showing.
	 */
	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShow) {
			dialog = new LoadingDialog(context, message);
			dialog.setCancelable(isCancel);
			dialog.setCanceledOnTouchOutside(false);
			// The dialog can only be cancelled when isCancel made it cancelable. Cancelling makes
			// AsyncTask call onCancelled instead of onPostExecute, and onCancelled closes the
			// dialog.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					cancel(mayInterrupt);
				}
			});
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		closeDialog();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		closeDialog();
	}

	/**
	 * The field is set to null, so a second call does nothing.
	 */
	private void closeDialog() {
		if (dialog != null) {
			dialog.close();
			dialog = null;
		}
	}
}
