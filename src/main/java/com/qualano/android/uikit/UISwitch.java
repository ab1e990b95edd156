/*
 * Draws a sliding on/off switch by painting an off bitmap and an on bitmap side by side inside a
 * rounded clip, both shifted by one horizontal position x. Touches drag the pair. On release, a
 * tap toggles the switch and any other release lets it settle toward one end. Background threads
 * step x one pixel at a time and request redraws. onDraw clamps x, and when x reaches either end
 * it flips isOpen and notifies the OnSwitchChangedListener. setOpen sets the state first and then
 * animates, so changes made through it do not reach the listener.
 */
package com.qualano.android.uikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * A sliding on/off switch drawn from bitmaps.
 */
public class UISwitch extends View {

    private boolean enabled = true;

    /**
     * x_all is the view width, x_on and x_off are the widths of the scaled bitmaps, and x_slip is
     * the knob width that limits how far x can travel.
     */
    private int x_all, x_on, x_off, x_slip;

    /**
     * x is the committed left edge of the off bitmap, ranging from minX (-1) to maxX (width minus
     * x_slip). downX and moveX are the touch's start and latest position. offX is the drag offset,
     * drawn on top of x without changing it.
     */
    private float x, downX, moveX, offX, maxX, minX;
    /**
     * ON/OFF
     * Bitmap
     */
    private Bitmap btn_on, btn_off, btn_slip;

    /**
     * Event Listener
     */
    private OnSwitchChangedListener ChgLsn;

    /**
     * False->leftmove, True->rightmove
     */
    private boolean isOpen = false;

    /**
     * DrawType: UISwitch in Animation state
     */
    private boolean isAnimation = false;

    /**
     * Draw slip state
     */
    private boolean slip = false;

    /**
     * Time temp
     */
    private long downT, upT;

    /**
     * Side temp:1->Right;0->Left
     */
    private final static int RIGHT = 1, LEFT = 0;

    /**
     * Direction of the last drag step, used by touchCancel to choose which end to settle at; it
     * stays LEFT until a move is seen.
     */
    private int dir;

    /**
     * Danji State
     */
    private boolean danji = false;

    /**
     * Use it to init ImageBitmap
     */
    private boolean init = true;

    private boolean outflag = false;

    private Path path;

    public UISwitch(Context context) {
        super(context);
        // Asset-loading errors are logged here instead of thrown, so constructing the view does
        // not fail on them.
        try {
            init();
        } catch (Exception e) {
            Log.e("UISwicth", e.getMessage());
        }
    }

    public UISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            init();
        } catch (Exception e) {
            Log.e("UISwicth", e.getMessage());
        }
    }

    /**
     * Is UISwitch View enabled
     *
     * @return UISwitch is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the UISwitch View enabled state
     *
     * @param enabled
     *            if UISwitch View is enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Whether the switch is on.
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Animates the switch to the given state if it differs from the current one.
     *
     * @param isOpen
     */
    public void setOpen(boolean isOpen) {
        if (this.isOpen != isOpen) {
            this.isOpen = isOpen;
            if (isOpen) {
                startMoveToRight();
            } else {
                startMoveToLeft();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isInEditMode()) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            super.onFinishInflate();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("UISwicth", "" + getWidth());
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // maxX is recomputed each frame from the current view width and x_slip.
        x_all = getWidth();
        maxX = x_all - x_slip;
        minX = -1;
        // Runs on the first draw, once the view size is known. It scales both bitmaps to fill the
        // view and derives x_slip, the clip path and the starting x from that scale.
        if (init) {
            int w = getWidth();
            int h = getHeight();
            // 计算缩放比例
            float scaleWidth = ((float) w) / btn_on.getWidth();
            float scaleHeight = ((float) h) / btn_on.getHeight();

            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            btn_on = Bitmap.createBitmap(btn_on, 0, 0, btn_on.getWidth(),
                    btn_on.getHeight(), matrix, true);
            btn_off = Bitmap.createBitmap(btn_off, 0, 0, btn_off.getWidth(),
                    btn_off.getHeight(), matrix, true);

            x_on = btn_on.getWidth();
            x_off = btn_off.getWidth();
            // x_slip scales with the width; e.g. a 116 px wide bitmap in a 232 px view gives
            // scaleWidth 2 and x_slip 116.
            x_slip = (int) (58 * scaleWidth);

            //按钮为圆角
            path.addRoundRect(new RectF(0, 0, w, h), x_slip / 2, x_slip,
                    Path.Direction.CW);
            path.close();

            // A closed switch starts at minX; an open one starts x_slip short of maxX.
            if (isOpen == false) {
                x = minX;
            } else {
                x = maxX - x_slip;
            }
        }

        // save and restore limit the rounded clip to this frame.
        canvas.save();
        //Clip button
        canvas.clipPath(path);
        Paint p = new Paint();

        // While dragging, the frame shows x + offX clamped to the minX..maxX range but leaves x
        // unchanged; touchUp or touchCancel later commit the offset.
        if (slip) {
            offX = moveX - downX;
            if (offX + x >= maxX) {
                canvas.drawBitmap(btn_off, maxX, 0, p);
                // The on bitmap's right edge sits x_slip past the off bitmap's left edge; e.g.
                // with x_on 232, x_slip 116 and x 50, it starts at 50 - 232 + 116 = -66.
                canvas.drawBitmap(btn_on, maxX - x_on + x_slip, 0, p);
            } else if (offX + x <= minX) {
                canvas.drawBitmap(btn_off, minX, 0, p);
                canvas.drawBitmap(btn_on, minX - x_on + x_slip, 0, p);
            } else {
                canvas.drawBitmap(btn_off, x + offX, 0, p);
                canvas.drawBitmap(btn_on, x - x_on + x_slip + offX, 0, p);
            }
        } else {
            if (x > maxX)
                x = maxX;
            if (x < minX)
                x = minX;

            // Outside a drag, the committed position is drawn, at reduced alpha when the switch is
            // disabled.
            if (!enabled) {
                p.setAlpha(150);
            }

            canvas.drawBitmap(btn_off, x, 0, p);
            canvas.drawBitmap(btn_on, x - x_on + x_slip, 0, p);
        }

        //Event Listener
        if (!init) {
            // Skipped on the first frame, so placing the switch at its initial end reports
            // nothing. After that, reaching maxX while closed or minX while open flips isOpen and
            // calls the listener from inside the draw pass.
            if (x >= maxX && isOpen == false) {
                isOpen = true;
                if (ChgLsn != null)
                    ChgLsn.OnChanged(this, true);
            }
            if (x <= minX && isOpen == true) {
                isOpen = false;
                if (ChgLsn != null)
                    ChgLsn.OnChanged(this, false);
            }
        }

        if (init) {
            init = false;
        }
        canvas.restore();
    }

    /**
     * Loads both bitmaps from the app's assets and creates the clip path; onDraw uses all three.
     */
    protected void init() throws IOException {
        InputStream in = getContext().getAssets().open("icon_on.png");
        btn_on = BitmapFactory.decodeStream(in);
        in.close();
        in = getContext().getAssets().open("icon_off.png");
        btn_off = BitmapFactory.decodeStream(in);
        in.close();

        path = new Path();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while disabled or while an animation thread is moving x, so a drag
        // cannot compete with the animation.
        if (!enabled || isAnimation) {
            return false;
        }

        // A pointer leaving the view bounds ends the gesture as a cancel, which settles in the
        // last drag direction.
        if (event.getX() < 0
                || event.getX() > getWidth()
                || event.getY() < 0
                || event.getY() > getHeight()) {
            touchCancel(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    moveX = downX;
                    offX = 0;
                    // The press time is kept for the tap check in touchUp.
                    downT = new Date().getTime();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // slip makes onDraw show the drag offset, and dir records whether this step
                    // moved right or left.
                    slip = true;
                    if (event.getX()-moveX>0)
                        dir = RIGHT;
                    else
                        dir = LEFT;
                    moveX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchCancel(event);
                    break;
            }
            invalidate();
        }
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    public void touchUp(MotionEvent event) {
        slip = false;
        upT = new Date().getTime();
        Log.e("UISwicth", "" + (upT - downT));
        Log.e("UISwicth", "" + (event.getX() - downX));
        Log.e("UISwicth", "PointCount:" + event.getPointerCount());
        // a short tap toggles the switch, otherwise it settles to the nearer side
        if (Math.abs(event.getX() - downX) <= 10 && upT - downT <= 100) {
            if (isOpen == false) {
                startMoveToRight();
            } else {
                startMoveToLeft();
            }
        } else {
            // Commits the drag offset and clamps it, so that startMove picks a side from the new
            // x.
            x = x + offX;
            if (x >= maxX)
                x = maxX;
            if (x <= minX)
                x = minX;
            startMove();
        }
    }

    private void touchCancel(MotionEvent event) {
        // Commits the drag offset; unlike touchUp, the end is chosen by dir rather than by
        // position.
        x = x + offX;

        slip = false;
        upT = new Date().getTime();

        Log.e("UISwitch:","downX:"+downX+" upX:"+event.getX());
        if (dir == RIGHT){
            startMoveToRight();
            Log.e("UISwitch:","ToRight");
        }
        else if (dir == LEFT){
            Log.e("UISwitch:","ToLeft");
            startMoveToLeft();
        }
    }

    private void startMove() {
        // isAnimation is set before the thread starts, so onTouchEvent rejects input until an end
        // is reached. The thread changes x off the UI thread and uses postInvalidate to get each
        // frame drawn.
        isAnimation = true;
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        // Settles toward the nearer side. The midpoint is x_all / 2 - x_slip / 2,
                        // e.g. 200 / 2 - 58 / 2 = 71.
                        if (x >= x_all / 2 - x_slip / 2)
                            x++;
                        else
                            x--;

                        if (x >= maxX) {
                            x = maxX;
                            isAnimation = false;
                            break;
                        } else if (x <= minX) {
                            x = minX;
                            isAnimation = false;
                            break;
                        }

                        postInvalidate();
                        // One pixel every 5 ms, so settling across 100 px takes at least half a
                        // second.
                        Thread.sleep(5);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void startMoveToRight() {
        // Steps x up one pixel every 5 ms until it reaches maxX, then clears isAnimation so
        // touches are accepted again.
        isAnimation = true;
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        x++;
                        postInvalidate();
                        if (x >= maxX) {
                            x = maxX;
                            isAnimation = false;
                            break;
                        }

                        Thread.sleep(5);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void startMoveToLeft() {
        // Mirrors startMoveToRight, stepping down until x reaches minX.
        isAnimation = true;
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        x--;
                        postInvalidate();
                        if (x <= minX) {
                            x = minX;
                            isAnimation = false;
                            break;
                        }
                        Thread.sleep(5);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Sets the listener notified when the switch state changes.
     *
     * @param l
     */
    public void SetOnChangedListener(OnSwitchChangedListener l) {
        // Only one listener is kept; each call replaces the previous one.
        ChgLsn = l;
    }
}
