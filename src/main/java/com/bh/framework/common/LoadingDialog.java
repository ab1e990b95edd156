/*
 * Untitled dialog built from layout_loading. The text view is replaced only when a message is
 * given, and the dialog holds no other state.
 */
package com.bh.framework.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.bh.cig.mazda.R;

/**
 * 加载中提示框：layout_loading 中的进度圈和一行文字。
 * show() shows it (again), close() takes it away; a null text keeps the layout's own text.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String text) {
		super(context);
		// Must come before setContentView, because requesting a window feature after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_loading);
		if (text != null) {
			((TextView) findViewById(R.id.loading_text)).setText(text);
		}
	}

	/**
	 * 关闭提示框
	 */
	public void close() {
		dismiss();
	}
}
