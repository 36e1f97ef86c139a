/*
 * Follows the app from the splash screen to the home screen. After SPLASH_DELAY_MS of main-looper
 * time the splash starts MainActivity and finishes itself; the intent it started is then used to
 * launch MainActivity, which must show three pager pages and load its top-news list.
 */
package com.chen.hitwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.chen.asyncimage.MyViewPager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	@Test
	public void splashOpensMainScreenWithThreePagesAndTopNews() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the looper clock by exactly the delay lets the delayed start run without any
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MS));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Host.start(MainActivity.class, next);
		MyViewPager pager = (MyViewPager) main.findViewById(R.id.myviewpager);
		assertEquals(3, pager.getAdapter().getCount());

		ListView topNews = (ListView) main.findViewById(R.id.type_lv);
		// The first top-news item is checked only once the adapter has rows.
		Host.waitFor(() -> topNews.getAdapter().getCount() > 0);
		assertEquals("关于寒假离校学生宿舍管理的通知", ((Map) main.newsItems.get(0)).get("title"));
	}
}
