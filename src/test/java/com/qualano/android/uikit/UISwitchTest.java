/*
 * Robolectric test of UISwitch's touch handling in native graphics mode, so draw() really renders
 * onto a 100x36 bitmap. Touches go straight to onTouchEvent at y 18, the view's vertical middle.
 * After each gesture the test keeps drawing and reading isOpen until it reports the expected side,
 * so the knob's settling is expected to advance as the view is drawn.
 */
package com.qualano.android.uikit;

import static com.bh.cig.mazda.Waits.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UISwitchTest {

	private final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 36, Bitmap.Config.ARGB_8888));

	private static boolean touch(UISwitch view, int action, float x) {
		// The arguments are downTime and eventTime (both 0), the action, x, y and a metaState of
		// 0.
		return view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 18, 0));
	}

	private boolean drawnOpen(UISwitch view) {
		view.draw(canvas);
		return view.isOpen();
	}

	/** Without a listener: the 100 px switch's knob (58 px) travels from -1 to 42 and settles to the nearer side of 21. */
	@Test
	public void tapsDragsAndLongPressesWithoutAListener() throws Exception {
		UISwitch view = new UISwitch(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 100, 36);
		// Two draws before any touch let the view render its starting state.
		drawnOpen(view);
		drawnOpen(view);

		touch(view, MotionEvent.ACTION_DOWN, 20);
		touch(view, MotionEvent.ACTION_UP, 20);
		// A tap at x 20 with no move switches it on.
		waitUntil(() -> drawnOpen(view));

		// a drag 25 px to the left settles off, and a tap meanwhile is declined
		touch(view, MotionEvent.ACTION_DOWN, 50);
		// Moving from 50 to 25 drags the knob 25 px left, and the draw before the up lets the view
		// show the dragged position.
		touch(view, MotionEvent.ACTION_MOVE, 25);
		view.draw(canvas);
		touch(view, MotionEvent.ACTION_UP, 25);
		// A new down while the dragged knob is still settling is expected to return false.
		assertFalse(touch(view, MotionEvent.ACTION_DOWN, 50));
		waitUntil(() -> !drawnOpen(view));

		touch(view, MotionEvent.ACTION_DOWN, 20);
		touch(view, MotionEvent.ACTION_UP, 20);
		waitUntil(() -> drawnOpen(view));

		// a long press without moving leaves it on
		touch(view, MotionEvent.ACTION_DOWN, 50);
		// 150 ms between down and up makes this a long press, and the 300 ms afterwards gives any
		// movement time to finish before the single check.
		Thread.sleep(150);
		touch(view, MotionEvent.ACTION_UP, 50);
		Thread.sleep(300);
		assertTrue(drawnOpen(view));
	}
}
