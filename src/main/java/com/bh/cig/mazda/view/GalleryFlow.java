/*
 * A Gallery with no added behaviour. The three constructors pass straight through, and layout
 * inflation of the tag in car_home calls the (Context, AttributeSet) one.
 */
package com.bh.cig.mazda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 车型画廊（CarHome 的布局 car_home 中的 gallery），显示 ImageAdapter 给出的带倒影的车图。
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
