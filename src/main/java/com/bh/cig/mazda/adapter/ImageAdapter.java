/*
 * Turns each drawable id into a picture with a mirrored, fading copy below it and serves those
 * pictures to a Gallery. createReflectedImages builds one ImageView per image into imageViews, and
 * getView only hands them out by position. Until createReflectedImages has run, every slot in
 * imageViews is null.
 */
package com.bh.cig.mazda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * CarHome 画廊的适配器：每张车图下方带一个渐隐的倒影。
 * 必须先调用 createReflectedImages()，再交给画廊显示。
 */
public class ImageAdapter extends BaseAdapter {

	/** 原图与倒影之间的间隔 */
	private static final int REFLECTION_GAP = 4;

	private Context context;
	private Integer[] images;
	private ImageView[] imageViews;

	public ImageAdapter(Context context, Integer[] images) {
		this.context = context;
		this.images = images;
		// Sized to match images, so position i in getView always maps to image i.
		this.imageViews = new ImageView[images.length];
	}

	/**
	 * 为每张图片生成“原图 + 倒影”的图片：倒影是原图下半部分的上下翻转，
	 * 从 0x70 的透明度渐隐到全透明。
	 */
	public void createReflectedImages() {
		for (int i = 0; i < images.length; i++) {
			Bitmap original = BitmapFactory.decodeResource(context.getResources(), images[i]);
			int width = original.getWidth();
			int height = original.getHeight();

			// 原图下半部分，上下翻转
			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);

			// For a 200 x 100 image the result is 200 x 154: 100 rows of the original, a 4-row
			// gap, then the 50-row reflection.
			Bitmap withReflection = Bitmap.createBitmap(width, height + REFLECTION_GAP + height / 2,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height + REFLECTION_GAP, null);

			// 倒影渐隐
			Paint paint = new Paint();
			// The gradient runs from the bottom of the original to the bottom of the bitmap. With
			// DST_IN it scales the pixels already drawn there by its alpha, from 0x70 out of 0xff
			// down to 0, so the gap stays transparent and the reflection fades out.
			paint.setShader(new LinearGradient(0, height, 0, withReflection.getHeight(),
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, withReflection.getHeight(), paint);

			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(withReflection);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			imageViews[i] = imageView;
		}
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return imageViews[position];
	}

}
