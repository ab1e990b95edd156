/*
 * Shows a drag-to-rotate image sequence loaded from files, with tappable hotspot markers and a
 * detail overlay. Horizontal drags step a frame index through 1..size. onDraw decodes the frame
 * named by ComprehensiveActivity.path, the colour prefix and the index, centres it horizontally
 * and, while markers are shown, lets drawPoint add the matching hotline overlay and markers.
 * drawPoint also records marker positions in pointShow, which onTouchEvent hit-tests; a hit opens
 * that hotspot's detail image until the next release away from a marker, and the listener is told
 * of both changes. The setters store new data and request a redraw.
 */
package com.bh.cig.mazda.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.activity.ComprehensiveActivity;
import com.bh.cig.mazda.entity.CmprehensiveInfo;
import com.bh.cig.mazda.entity.ComprehensiveColor;
import com.bh.cig.mazda.entity.ComprehensivePoint;
import com.bh.cig.mazda.entity.ComprehensivePointArray;
import com.bh.framework.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ComprehensiveView extends View {
	private Paint paint;
	private Context context;
	float scale;
	float px,py;
	private int[] bitmapId;
	private String color;
	/**
	 * Number of frames; index wraps within 1..size. Replaced by the image count in setCarColor.
	 */
	private int size=24;
	private boolean showDetail;
	private CmprehensiveInfo cmprehensiveInfo;
	private ArrayList<ComprehensivePoint> points;
	/**
	 * Marker centres, relative to px/py, from the last frame drawPoint ran for; null until then,
	 * which makes touches do nothing.
	 */
	private float[][] pointShow;
	/**
	 * Position in points (and pointShow) of the tapped marker, which onDraw reads to pick the
	 * detail image.
	 */
	private int jiaIndex;
	private Bitmap jia;
	/**
	 * False while a drag is in progress; markers are then neither drawn nor refreshed.
	 */
	private boolean showJia;
	private onComprehensizeListener listener;
	private String path;
	private String strTmp;
	/**
	 * Frame number, starting at 1 and kept within 1..size by the touch handler.
	 */
	private int index;
	public void setonComprehensizeListener(onComprehensizeListener listener){
		this.listener=listener;
	}
	public ComprehensiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		index=1;
		paint=new Paint();
		Drawable drawable=context.getResources().getDrawable(R.drawable.jia_03);
		BitmapDrawable bd=(BitmapDrawable) drawable;
		jia=bd.getBitmap();
		showJia=true;
		showDetail=false;
	}
	float oldX=0f;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is still consumed, so later MOVE and UP events keep coming to this view.
		if(pointShow==null){
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(showDetail){
				return true;
			}
			for (int i = 0; i < pointShow.length; i++) {
				// The hit box is the marker bitmap centred on the stored point, with its edges
				// excluded. Example: marker 40 wide, px 20, point x 100: the touch x must lie
				// strictly between 100 and 140.
				if(event.getX()>px+(pointShow[i][0]-jia.getWidth()/2)&&event.getX()<px+(pointShow[i][0]+jia.getWidth()/2)&&
						event.getY()>py+(pointShow[i][1]-jia.getHeight()/2)&&event.getY()<py+(pointShow[i][1]+jia.getHeight()/2)){
					showDetail=true;
					jiaIndex=i;
					invalidate();
					if(listener!=null){
						listener.onJiaClick();
					}
					return true;
				}
			}
			// A miss starts a drag, and the markers stay hidden until release.
			oldX=event.getX();
			showJia=false;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if(showDetail){
				return true;
			}
			showJia=false;
			// Each move of at least 1 px steps exactly one frame, whatever the distance, and
			// resets the reference x. Example: size 24, index 24, a left move gives 25, which
			// wraps to 1.
			if((oldX-event.getX())>=1){//向左滑动
				index++;
				if(index>size){
					index=1;
				}
				oldX=event.getX();
				invalidate();
				return true;
			}else if((event.getX()-oldX)>=1){//向右滑动
				index--;
				if(index<1){
					index=size;
				}
				oldX=event.getX();
				invalidate();
				return true;
			}
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Releasing on a marker changes nothing; any other release closes an open detail or,
			// after a drag, shows the markers again.
			for (int i = 0; i < pointShow.length; i++) {
				if(event.getX()>px+(pointShow[i][0]-jia.getWidth()/2)&&event.getX()<px+(pointShow[i][0]+jia.getWidth()/2)&&
						event.getY()>py+(pointShow[i][1]-jia.getHeight()/2)&&event.getY()<py+(pointShow[i][1]+jia.getHeight()/2)){
					return true;
				}
			}
			if(showDetail){
				showDetail=false;
				invalidate();
				if(listener!=null){
					listener.onDetailHide();
				}
				return true;
			}
			showJia=true;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
	
	public void setBitmapId(int[] array){
		bitmapId=array;
		invalidate();
	}
	
	public void setCarColor(ComprehensiveColor colorSize){
		color=colorSize.getNamepre();
		// Throws NumberFormatException if the image count is not an integer.
		size=Integer.parseInt(colorSize.getImgcount());
		invalidate();
	}
	public void setFilePath(String path){
		this.path=path;
		invalidate();
	}
	public void setCmprehensiveInfo(CmprehensiveInfo cmprehensiveInfo){
		this.cmprehensiveInfo=cmprehensiveInfo;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		strTmp=".jpg";
		Log.e("path==="+ComprehensiveActivity.path+color+index+strTmp);
		// The file name is path + colour prefix + index + ".jpg"; for example prefix "c" and index
		// 3 give "c3.jpg" under the path. A missing frame shows a toast and draws nothing.
		Bitmap bm=getPicByPath(ComprehensiveActivity.path+color+index+strTmp);
		if(bm==null){
			Toast.makeText(context, "图片不存在", Toast.LENGTH_LONG).show();
			return;
		}
		scale=bm.getWidth()/ComprehensiveActivity.sw;
		scale=1;
		// scale ends up 1, so small returns a same-size copy and hotspot coordinates are used
		// unscaled.
		bm=small(bm);
		//下面画视图
		px=(ComprehensiveActivity.sw-bm.getWidth())/2.0f;
		py=getTop();
		canvas.drawBitmap(bm, px, py, paint);
		if(showJia){
			drawPoint(canvas, index);
		}
		if(showDetail ){
			// jiaIndex indexes the points list of the last frame that drawPoint matched.
			strTmp=this.points.get(jiaIndex).getImage();
			Bitmap bm1=getPicByPath(ComprehensiveActivity.path+strTmp);
			if(bm1!=null){
				canvas.drawBitmap(bm1, px+(bm.getWidth()-bm1.getWidth())/2,py+(bm.getHeight()-bm1.getHeight())/2 , paint);
			}
		}
		Paint paint1 = new Paint();
		paint1.setColor(Color.RED);    
		paint1.setTextSize(24);
		super.onDraw(canvas);
	}
	/**
	 * 根据index画热点线和热点
	 * @param canvas
	 * @param index
	 */
	public void drawPoint(Canvas canvas,int index){
		if(cmprehensiveInfo==null){
			return ;
		}
		ArrayList<ComprehensivePointArray> hotline=cmprehensiveInfo.getHotline();
		pointShow=new float[0][];//此帧没有热点时不留上一帧的热点
			for(ComprehensivePointArray pointArray:hotline){
				// Frame numbers in the hotline data are strings, so they are compared with the
				// index as text.
				if(String.valueOf(index).equals(pointArray.getIndex())){
					strTmp=".png";
					// The overlay is named prefix + index + ".png" and drawn at the frame's
					// origin; a missing file is skipped, but the markers are still drawn.
					Bitmap bitmap=getPicByPath(ComprehensiveActivity.path+pointArray.getNamepre()+index+strTmp);
					Log.e("path line="+ComprehensiveActivity.path+pointArray.getNamepre()+index+strTmp);
					if(bitmap!=null){
						bitmap=small(bitmap);
						canvas.drawBitmap(bitmap,px,py,paint);
					}
					points = pointArray.getArray();
					pointShow=new float[points.size()][];
					int k = 0;
					for(ComprehensivePoint point:points){
						String address = point.getHotdot();
						// hotdot is "x,y" in frame pixels; a value without a comma or with
						// non-numeric parts throws.
						float xTmp = Float.parseFloat(address.split(",")[0]);
						float yTmp = Float.parseFloat(address.split(",")[1]);
						xTmp=this.scale*xTmp;
						yTmp=this.scale*yTmp;
						pointShow[k]=new float[2];
						pointShow[k][0]=xTmp;
						pointShow[k][1]=yTmp;
						// The marker is drawn centred on the point, matching the hit box in
						// onTouchEvent.
						canvas.drawBitmap(jia, px+(xTmp-(jia.getWidth()/2)),py+( yTmp-(jia.getHeight()/2)), paint);
						k++;
					}
				}
			}
	}
	
	/**
	 * 按比例缩放图片
	 * @param bitmap 原图
	 * @return 新的bitmap
	 */
	private Bitmap small(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale,scale); //长和宽放大缩小的比例
		// With scale 1 the matrix is the identity and the result is a same-size bitmap.
		return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	}
	public static Bitmap getPicByPath(String path){
		Bitmap bm=null;
		File file=new File(path);
		// Returns null when the file is missing, unreadable or not decodable as an image.
		if(file.exists()){
			Log.e("has  filepath="+path);
			try {
				FileInputStream fis=new FileInputStream(file);
				BitmapFactory.Options opt=new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
				opt.inPreferredConfig=Bitmap.Config.RGB_565;//表示16位位图565代表对应三原色占的位数
		        opt.inPurgeable=true;
		        opt.inInputShareable=true;
				bm=BitmapFactory.decodeStream(fis,null,opt);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    return bm;
	 }
	/**
	 * 根据路径读取图片
	 *  path  ---图片的路径
	 * @return
	 */
	public static Bitmap getSDCardImg(String path) {
    	// Uses the same decode options as getPicByPath, but passes the path straight to
    	// decodeFile, which returns null on failure.
    	BitmapFactory.Options opt=new BitmapFactory.Options();
    	opt.inPreferredConfig=Bitmap.Config.RGB_565;//表示16位位图565代表对应三原色占的位数
        opt.inPurgeable=true;
        opt.inInputShareable=true;
        return BitmapFactory.decodeFile(path,opt);
    }
	
	/**
	 * Callback for the hotspot detail opening on a marker tap and closing on the next release away
	 * from a marker.
	 */
	public interface onComprehensizeListener{
		 void onJiaClick();
		 void onDetailHide();
	}
}
