/*
 * Drives the share panel and the screen it opens against the local Backend. A weibo button starts
 * ShareContentActivity with a "weibo" extra; sending from there signs in, posts, reports with a
 * toast and stores a token under the weibo's number. Posting needs the picture the panel keeps on
 * external storage, so the tests that expect success mount it first. The panel also loads
 * recommended apps asynchronously, caches the reply, and on a tap launches an installed app or
 * else opens its download page.
 */
package com.bh.cig.mazda.wxapi;

import static com.bh.cig.mazda.Waits.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ListView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.activity.ShareContentActivity;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.RecomApp;
import com.bh.cig.mazda.local.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** Picks a weibo on the panel, then sends from the screen the panel opens. */
	private ShareContentActivity share(int button, String weibo) {
		ShareActivity panel = Robolectric.buildActivity(ShareActivity.class).setup().get();
		panel.findViewById(button).performClick();
		Intent next = shadowOf(panel).getNextStartedActivity();
		assertEquals(weibo, next.getStringExtra("weibo"));
		ShareContentActivity content = Robolectric.buildActivity(ShareContentActivity.class, next).setup().get();
		content.findViewById(R.id.share_send).performClick();
		// Sending posts work to the main looper, and idling runs it so that the toast and the
		// finish are visible.
		shadowOf(getMainLooper()).idle();
		return content;
	}

	@Test
	public void sinaSignsInAndPostsTheTextAndPicture() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShareContentActivity content = share(R.id.btn_sina, "sina");

		assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(content.isFinishing());
		// Weibo 1 keeps a non-empty token after signing in.
		assertFalse(Global.getToken(content, 1).isEmpty());
	}

	@Test
	public void tencentSignsInAndPostsTheTextAndPicture() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShareContentActivity content = share(R.id.btn_tencent, "tencent");

		assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(content.isFinishing());
		// Weibo 2's stored token contains an '&'.
		assertTrue(Global.getToken(content, 2).contains("&"));
	}

	@Test
	public void withoutThePictureTheShareFails() {
		// no SD card: the panel cannot keep chart.png
		ShareContentActivity content = share(R.id.btn_tencent, "tencent");

		assertEquals("分享失败!", ShadowToast.getTextOfLatestToast());
		// A failed share keeps the content screen open.
		assertFalse(content.isFinishing());
	}

	private ListView appList() throws Exception {
		ShareActivity panel = Robolectric.buildActivity(ShareActivity.class).setup().get();
		ListView list = panel.findViewById(R.id.app_listview);
		// The list fills asynchronously, and waiting for any row avoids reading an empty adapter.
		waitUntil(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void theRecommendedAppsShowAndAreCached() throws Exception {
		ListView list = appList();

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("示例汽车保养助手", ((RecomApp) list.getAdapter().getItem(0)).getAppname());
		// The reply is kept in the cache folder under share_service_app.json.
		assertTrue(Utils.readDataToDirFile("share_service_app.json").contains("com.example.traffic"));
	}

	@Test
	public void aTapOpensAnInstalledAppElseItsDownloadPage() throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.traffic";
		// The package manager is given an installed app with a launcher activity, so that a launch
		// intent can resolve for it.
		pm.installPackage(installed);
		ComponentName main = new ComponentName("com.example.traffic", "com.example.traffic.Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		ListView list = appList();
		ShareActivity panel = (ShareActivity) list.getContext();

		// Row 0's app is not installed, so tapping it opens its download page with ACTION_VIEW.
		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(panel).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://assistant.example/download/carcare.apk", page.getDataString());

		list.performItemClick(null, 1, 1);
		// Row 1 is the installed app, and tapping it launches the app at its launcher activity.
		assertEquals(main, shadowOf(panel).getNextStartedActivity().getComponent());
	}
}
