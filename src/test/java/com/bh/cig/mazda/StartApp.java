/*
 * Runs the app's launcher screen under Robolectric, with the backend started for the duration and
 * stopped in finally even when the launch fails. The launcher class is read from the package
 * manager's launch intent, and the activity is taken through its full create-to-resume cycle. Its
 * window's view tree is then walked for visible text and drawn into a bitmap, which is saved as a
 * PNG.
 */
package com.bh.cig.mazda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/**
 * The start (not part of the test run, its name is no test's): with the backend replacement on
 * loopback, launches the manifest's launcher activity under Robolectric, prints the home screen's
 * texts and writes its screenshot to target/home.png.
 * <pre>mvn -B test -Dtest=StartApp</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() runs create, start, postCreate, resume and visible, so the decor view is
			// attached to a window before it is drawn.
			Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

			View screen = home.getWindow().getDecorView();
			System.out.println("== " + launcher.getSimpleName());
			printTexts(screen);
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/home.png")) {
				// PNG is lossless, so the quality argument 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== screenshot: target/home.png");
		} finally {
			Backend.stop();
		}
	}

	private static void printTexts(View view) {
		// isShown also checks every ancestor, so text inside a hidden layout is skipped as well.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
