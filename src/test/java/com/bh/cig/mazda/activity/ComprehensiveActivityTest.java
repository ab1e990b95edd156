/*
 * Robolectric tests, with native graphics so drawn pixels can be read back, for the 360° viewer
 * ComprehensiveActivity and the download classes behind it. Every test points external storage at
 * a mounted per-test folder and starts the local Backend; open builds the activity for a car
 * detail. The tests cover downloading and unpacking a package after the confirm dialog, opening at
 * once when the unpacked files already exist, the failure dialog for a car without a package,
 * resuming a stalled DownloadView from its last byte, and running FileDownloadThread over a
 * hand-made slow connection.
 */
package com.bh.cig.mazda.activity;

import static com.bh.cig.mazda.Waits.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.DownloadListener;
import com.bh.cig.mazda.common.DownloadView;
import com.bh.cig.mazda.common.FileDownloadThread;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.cig.mazda.view.ComprehensiveView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Backend;
import backend.Reply;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComprehensiveActivityTest {

	/**
	 * External storage root for the current test, under which the viewer's files are checked.
	 */
	private String sd;

	@Before
	public void setUp() throws Exception {
		// Reports the card as mounted, so the activity treats external storage as usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sd = Environment.getExternalStorageDirectory().getAbsolutePath();
		// a phone's SD path never changes, but Robolectric gives each test its own folder
		ComprehensiveActivity.sdPath = sd;
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * The car image id picks which package the activity looks for: the tests use 1 for a car with
	 * data and 4 for one without; the type name appears in the title as "睿翼 360°鉴赏".
	 */
	private ComprehensiveActivity open(String carImage) {
		CarConFigDetail detail = new CarConFigDetail();
		detail.setCarImage(carImage);
		detail.setTypeName("睿翼");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComprehensiveActivity.class)
				.putExtra("carconfigdetail", detail);
		return Robolectric.buildActivity(ComprehensiveActivity.class, intent).setup().get();
	}

	/** Draws the viewer and checks the colour inside the car picture (64x40, centred at the top). */
	private static void assertPicture(int rgb, ComprehensiveView view) {
		// Renders the whole view into a 320x470 bitmap and samples the pixel 16 px right of centre
		// and 30 px below the view's top, inside the car picture; each channel may differ by less
		// than 16 to allow for JPEG loss, and a failure prints the sampled pixel in hex.
		Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int pixel = bitmap.getPixel(160 + 16, view.getTop() + 30);
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(rgb)) < 16
				&& Math.abs(Color.green(pixel) - Color.green(rgb)) < 16
				&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 16);
	}

	private static void touch(View view, int action, float x) {
		// y is fixed at 300, so every gesture built here is purely horizontal.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 300, 0));
	}

	private static void drag(View view, float from, float to) {
		// A full down, move, up gesture; a 20 px move in either direction turns the car by one
		// picture, as the test below relies on.
		touch(view, MotionEvent.ACTION_DOWN, from);
		touch(view, MotionEvent.ACTION_MOVE, to);
		touch(view, MotionEvent.ACTION_UP, to);
	}

	@Test
	public void downloadUnpacksAndShowsTheCarInItsColours() throws Exception {
		ComprehensiveActivity activity = open("1");
		// Car 1 has no files on the card yet, so the activity first asks to download; the positive
		// button starts it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The viewer is added only once the package is downloaded and unpacked, so its appearance
		// marks the end of that work.
		waitUntil(() -> activity.findViewById(R.id.comprehensiveView) != null);
		ComprehensiveView view = activity.findViewById(R.id.comprehensiveView);
		// Unpacking leaves the plist and pictures in the ruiyi folder and removes the zip.
		assertTrue(new File(sd + "/mazda/360/ruiyi/360config.plist").exists());
		assertFalse(new File(sd + "/mazda/360/d360_ruiyi_320_470.zip").exists());
		assertPicture(0xc81e1e, view); // ruiyi_hong_1.jpg

		LinearLayout colors = activity.findViewById(R.id.linearlayout_comprehensize_color);
		assertEquals("经典红", ((TextView) colors.getChildAt(0).findViewById(R.id.textview_tip)).getText());
		// Tapping the second swatch switches to the white pictures at the same angle.
		colors.getChildAt(1).performClick();
		assertPicture(0xf0f0f0, view); // ruiyi_bai_1.jpg

		// Dragging 20 px left steps from picture 1 to picture 2.
		drag(view, 60, 40);
		assertPicture(0xc0c0c0, view); // ruiyi_bai_2.jpg
		// turning right reaches picture 1 and wraps to the last; turning left wraps back to 1
		drag(view, 40, 60);
		assertPicture(0xf0f0f0, view);
		drag(view, 40, 60);
		assertPicture(0x949494, view); // ruiyi_bai_3.jpg
		drag(view, 60, 40);
		assertPicture(0xf0f0f0, view);
	}

	@Test
	public void withTheResourcesPresentTheViewerOpensAtOnce() throws Exception {
		// Copies the backend's unpacked ruiyi files straight onto the card, the state an earlier
		// finished download leaves.
		Path dir = new File(sd + "/mazda/360/ruiyi").toPath();
		Files.createDirectories(dir);
		try (java.util.stream.Stream<Path> files = Files.list(Backend.DATA.resolve("360/ruiyi"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Files.copy(f, dir.resolve(f.getFileName()));
			}
		}
		ComprehensiveActivity activity = open("1");

		// With the files present, no download dialog appears and the viewer exists right after
		// setup.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(activity.findViewById(R.id.comprehensiveView));
		assertEquals("睿翼 360°鉴赏", ((TextView) activity.findViewById(R.id.title_textview)).getText());
		assertPicture(0xc81e1e, activity.findViewById(R.id.comprehensiveView));
		assertFalse(openFiles().contains("ruiyi_hong_1.jpg")); // the drawn picture's file is closed

		// Keys other than back leave the activity open; back finishes it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	/** The files this process holds open, as Linux lists them in /proc/self/fd. */
	private static String openFiles() {
		// Each entry in /proc/self/fd is a symbolic link to the file that descriptor holds, so
		// joining the targets lets a test search for a file name; this works only where /proc
		// exists, as on Linux.
		StringBuilder open = new StringBuilder();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				open.append(Files.readSymbolicLink(fd.toPath())).append('\n');
			} catch (IOException e) {
				// closed meanwhile
			}
		}
		return open.toString();
	}

	@Test
	public void aCarWithoutAPackageEndsInTheFailedDialog() throws Exception {
		ComprehensiveActivity activity = open("4"); // cx7: no data on the server
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The download ends in the failed dialog, which replaces the confirm dialog, and the
		// viewer is never added.
		waitUntil(() -> "网络不稳定, 资源下载失败".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertNull(activity.findViewById(R.id.comprehensiveView));
	}

	@Test
	public void aStalledDownloadResumesWhereItStopped() throws Exception {
		// Range header of every request for the test package; a copy-on-write list because the
		// route handler adds to it while the test thread reads it.
		List<String> ranges = new CopyOnWriteArrayList<String>();
		// Each request gets a 200 with 10000 zero bytes whatever range it asked for, so the test
		// checks only the header; a missing header is stored as the text "null".
		Backend.start().route("d360_test.zip", r -> {
			ranges.add(String.valueOf(r.headers.getFirst("Range")));
			return new Reply(200, "application/zip", new byte[10000]);
		});
		// Percentages passed to onFinish, plus -1 for each interrupt.
		List<Integer> rates = new ArrayList<Integer>();
		DownloadView download = new DownloadView(RuntimeEnvironment.getApplication(),
				"http://res.example/resource/android360/d360_test.zip", 0, new DownloadListener() {
					public void onFinish(int rate) { rates.add(rate); }
					public void onInterrupt(String msg) { rates.add(-1); }
					public void overTime(int startlen, String url) {}
					public void onResume() {}
					public void onPause() {}
				});
		// The first full download must reach 100 before the stall is imitated.
		waitUntil(() -> rates.contains(100));
		rates.clear();
		// FileDownloadThread's message when the download stalled at byte 6000
		Field handler = DownloadView.class.getDeclaredField("handler");
		handler.setAccessible(true);
		((Handler) handler.get(download)).obtainMessage(2, 6000, 0).sendToTarget();

		waitUntil(() -> rates.contains(100));
		// The resumed request covers bytes 6000 to 9999, the end of the 10000-byte body, and
		// progress restarts at 6000/10000 = 60 percent or more rather than at zero.
		assertEquals("bytes=6000-9999", ranges.get(ranges.size() - 1));
		assertTrue(rates.toString(), rates.get(0) >= 60);
	}

	/** Runs a FileDownloadThread (stall timeout 250 ms) over body, whose first slow bytes come one per 20 ms. */
	private static List<String> download(File file, byte[] body, int slow) throws Exception {
		// A URL with its own handler, so no network is used and the connection serves body from
		// memory.
		URL url = new URL(null, "http://res.example/d360_test.zip", new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) {
				return new URLConnection(u) {
					@Override
					public void connect() {
					}

					@Override
					public InputStream getInputStream() {
						return new ByteArrayInputStream(body) {
							@Override
							public synchronized int read(byte[] b, int off, int len) {
								// Until pos reaches slow, each read waits 20 ms and returns a
								// single byte; after that, reads return as much as fits.
								if (pos >= slow) {
									return super.read(b, off, len);
								}
								try {
									Thread.sleep(20);
								} catch (InterruptedException e) {
								}
								return super.read(b, off, 1);
							}

							@Override
							public synchronized int available() {
								return 0;
							}
						};
					}
				};
			}
		});
		List<String> messages = new ArrayList<String>();
		// Requests the whole body, bytes 0 to length − 1, into file.
		FileDownloadThread thread = new FileDownloadThread(url, file, 0, body.length - 1);
		// The stall timeout is a private field; 250 ms keeps the test short while staying well
		// above the 20 ms gap between slow bytes.
		Field overTime = FileDownloadThread.class.getDeclaredField("overTime");
		overTime.setAccessible(true);
		overTime.setInt(thread, 250);
		// Messages are recorded as what:arg1; the handler runs on the main looper, so they arrive
		// only when the looper is idled below.
		thread.setHandler(new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what + ":" + msg.arg1)));
		// run is called directly, so the download happens on the test thread and is over when it
		// returns.
		thread.run();
		shadowOf(Looper.getMainLooper()).idle();
		return messages;
	}

	@Test
	public void aSlowButSteadyDownloadCompletesWithEveryByte() throws Exception {
		byte[] body = new byte[2000];
		// Byte values 1, 2, 3 and on, wrapping past 255, so a skipped or repeated byte fails the
		// file comparison.
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i + 1);
		}
		// the first percent (20 bytes) takes 0.4 s, but no gap between bytes reaches the timeout
		File file = new File(sd, "slow.zip");
		// 30 slow bytes at 20 ms each take 0.6 s, more than the 250 ms timeout overall, yet no
		// single gap comes near it.
		List<String> messages = download(file, body, 30);
		// No stall message (what 2) may appear, and the last message must be what 3 with 100
		// percent.
		assertFalse(messages.toString(), messages.stream().anyMatch(m -> m.startsWith("2:")));
		assertEquals("3:100", messages.get(messages.size() - 1));
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));

		// one byte past a full buffer: the last byte is written too
		byte[] small = Arrays.copyOf(body, 1025);
		file = new File(sd, "small.zip");
		// With slow 0 every read is fast, so the first message is already the finishing one.
		assertEquals("3:100", download(file, small, 0).get(0));
		assertArrayEquals(small, Files.readAllBytes(file.toPath()));
	}
}
