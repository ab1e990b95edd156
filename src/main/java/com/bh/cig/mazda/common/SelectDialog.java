package com.bh.cig.mazda.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/**
 * Wraps an AlertDialog with a title and content view, building it on show and guarding show and
 * close against a finishing activity.
 */
public class SelectDialog {
	private Activity mActivity;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	/**
	 * 弹出窗口
	 * 
	 * @param act
	 *            上下文
	 * @param title
	 *            标题
	 * @param view
	 *            要显示内容
	 */
	public SelectDialog(Activity act, String title, View view) {
		// mActivity is null on a new instance, so this branch always runs and the builder is
		// always set.
		if (!act.equals(mActivity)) {
			mActivity = act;
			builder = new AlertDialog.Builder(act);
			builder.setTitle(title);
			builder.setView(view);
		}
	}

	/**
	 * 显示窗口
	 */
	public void show() {
		// A fresh dialog is built only when none is showing, so a second show keeps the one on
		// screen.
		if (!isShow())
			dialog = builder.create();
		if (!mActivity.isFinishing() && !isShow()) {
			dialog.show();
		}
	}

	/**
	 * 关闭
	 */
	public void close() {
		if (!mActivity.isFinishing() && isShow()) {
			dialog.dismiss();
		}
	}

	public boolean isShow() {
		return dialog != null && dialog.isShowing();
	}
	
	/**
	 * Needs show to have run first, since dialog is created only there; returning false lets the
	 * dialog's own back handling continue.
	 */
	public void OnKeyDown(final View view){
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK)
					view.setEnabled(true);
				return false;
			}
		});
	}
	
	public void OnKeyDown(DialogInterface.OnKeyListener listener){
		dialog.setOnKeyListener(listener);
	}
}
