/*
 * Polls a condition while letting the Robolectric main looper run its posted callbacks. This lets
 * replies handed back from worker threads reach the UI.
 */
package com.bh.cig.mazda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The tests' one wait for work on other threads: the app's requests and loaders. */
public class Waits {

	/** Idles the main looper until done holds, for up to 5 s, and fails if it never does. */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// 250 tries with a 20 ms sleep each give the 5 s bound.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
