/*
 * Tests the news category list (NewsDetialActivity), its rows and images (NewsAdapter), and a
 * single article (NewsActivity). The category comes from the newstype extra, 0 to 4, and openType
 * waits until the footer shows its load-more text, by which point the first page is in newsList.
 * Paging is driven by clicking the footer and refresh by a pull gesture on MyListView, with
 * results read from newsList, the footer and toasts. Failure paths are reached by calling the
 * tasks' onPostExecute with null directly.
 */
package com.chen.hitwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.chen.asyncimage.MyListView;
import com.chen.asyncimage.NewsAdapter;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private NewsDetialActivity openType(int type) throws Exception {
		NewsDetialActivity list = Host.start(NewsDetialActivity.class,
				new Intent().putExtra("newstype", type));
		Host.waitFor(() -> "加载更多".equals(list.footerText.getText().toString()));
		return list;
	}

	private static String title(NewsDetialActivity list, int index) {
		return (String) ((Map) list.newsList.get(index)).get("newsitem_title");
	}

	/**
	 * Press near the top, drag 390 pixels down and release, which MyListView takes as a
	 * pull-to-refresh.
	 */
	private static void pull(MyListView list) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void eachTypeLoadsItsFirstPage() throws Exception {
		// Each array is indexed by newstype and gives the header title, the newest title and the
		// size of the first page.
		String[] titles = { "学校新闻", "校园快讯", "通知公告", "学术报告", "院系通知" };
		String[] newest = { "学校举行国际交流周活动", "考试周自习室开放延长", "关于寒假离校学生宿舍管理的通知",
				"学术报告：深度学习在图像识别中的应用", "经管学院关于奖学金评定的通知" };
		int[] sizes = { 5, 3, 3, 2, 3 };
		for (int type = 0; type < 5; type++) {
			NewsDetialActivity list = openType(type);
			assertEquals(titles[type], ((TextView) list.findViewById(R.id.newsdetail_text)).getText());
			assertEquals(sizes[type], list.newsList.size());
			assertEquals(newest[type], title(list, 0));
		}
	}

	@Test
	public void footerLoadsMoreUntilTheEnd() throws Exception {
		NewsDetialActivity list = openType(0);
		// The footer is the last position; the first click appends the second page, taking type 0
		// from 5 to 12 rows.
		int footer = list.listView.getCount() - 1;
		list.listView.performItemClick(null, footer, footer);
		Host.waitFor(() -> list.newsList.size() == 12);
		assertEquals("加载更多", list.footerText.getText().toString());
		assertEquals("学校召开新学期工作会议", title(list, 11));

		footer = list.listView.getCount() - 1;
		// The next click finds nothing more, so there is only a toast and the size stays 12.
		list.listView.performItemClick(null, footer, footer);
		Host.waitForToast("无最新新闻！");
		assertEquals(12, list.newsList.size());
	}

	@Test
	public void pullingDownPutsNewerNewsOnTopOrSaysThereIsNone() throws Exception {
		NewsDetialActivity list = openType(0);
		pull(list.listView);
		Host.waitForToast("无最新新闻！");
		assertEquals(5, list.newsList.size());

		// As if the two newest had been published after the list was loaded.
		list.newsList.remove(0);
		list.newsList.remove(0);
		// The earlier 无最新新闻！ toast is cleared so it cannot be taken for one from the second pull.
		ShadowToast.reset();
		pull(list.listView);
		// The refresh puts the two removed items back on top, restoring five rows in newest-first
		// order.
		Host.waitFor(() -> list.newsList.size() == 5);
		assertEquals("学校举行国际交流周活动", title(list, 0));
		assertEquals("我校教师获省级教学成果奖", title(list, 1));

		new LastNewsTask(new NewsListLoadMoreListener(list)).onPostExecute(null); // the request threw
		assertEquals(5, list.newsList.size());
	}

	@Test
	public void rowsShowTheirImageOrTheDefault() throws Exception {
		NewsDetialActivity list = openType(0);
		// Row 0 has an image URL and row 1 has none, so only row 0 waits for a download.
		View withImage = list.adapter.getView(0, null, list.listView);
		View without = list.adapter.getView(1, null, list.listView);
		ImageView image = (ImageView) withImage.findViewById(R.id.newsitem_imageview);
		// The loaded bitmap replaces the newsitem_image placeholder; its width of 64 pixels
		// identifies the downloaded image.
		Host.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.newsitem_image);
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		ImageView plain = (ImageView) without.findViewById(R.id.newsitem_imageview);
		assertEquals(R.drawable.newsitem_image, shadowOf(plain.getDrawable()).getCreatedFromResId());

		// Position 1 is data row 0, so the article intent carries row 0's id and title.
		list.listView.performItemClick(withImage, 1, 1);
		Intent article = shadowOf(list).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("12", article.getStringExtra("id"));
		assertEquals("学校举行国际交流周活动", article.getStringExtra("title"));
	}

	private static int imageOf(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.newsitem_imageview)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void lateOrFailedImagesLeaveTheirRowsAlone() throws Exception {
		NewsDetialActivity list = openType(0);
		// A copy of row 0 whose image URL cannot be served, appended so that one download fails.
		HashMap broken = new HashMap(list.newsList.get(0));
		broken.put("img", "http://127.0.0.1:18080/img/missing.png");
		list.newsList.add(broken);
		// A crash on a background thread would not fail the test by itself, so the default handler
		// records it for the assertNull below and is put back in finally.
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			// Nothing is cached yet, so the row is reused for an item without an image while its
			// first item's image is still on the way.
			NewsAdapter fresh = new NewsAdapter(list, list.newsList, R.layout.news_item, new String[0], new int[0]);
			View row = fresh.getView(0, null, list.listView);
			fresh.getView(1, row, list.listView);
			// The last row is the broken copy added above.
			View failing = fresh.getView(list.newsList.size() - 1, null, list.listView);
			// Waits until no DownloadThread is alive, then idles the main looper so that image
			// results posted to it run before the checks.
			Host.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getSimpleName().equals("DownloadThread")));
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(crash[0]);
			// Both rows keep the placeholder: the reused row because it now shows an item without
			// an image, the failing row because no image arrived.
			assertEquals(R.drawable.newsitem_image, imageOf(row));
			assertEquals(R.drawable.newsitem_image, imageOf(failing));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void failedPageShowsTheErrorInTheFooter() throws Exception {
		NewsDetialActivity list = openType(1);
		// Null takes the error path: the footer shows the retry message and hides its progress
		// bar.
		new NewsPageLoadTask(list).onPostExecute(null);
		assertEquals("加载错误，请重试！", list.footerText.getText().toString());
		assertEquals(View.GONE, list.footerProgress.getVisibility());
	}

	@Test
	public void articleShowsItsBodyAndOpensTheOriginal() throws Exception {
		NewsActivity article = Host.start(NewsActivity.class, new Intent().putExtra("id", "15")
				.putExtra("title", "考试周自习室开放延长").putExtra("author", "校园快讯")
				.putExtra("time", "2026-12-04"));
		assertEquals("考试周自习室开放延长",
				((TextView) article.findViewById(R.id.newsbody_title)).getText().toString());
		assertEquals("校园快讯", ((TextView) article.findViewById(R.id.newsbody_author)).getText().toString());
		// The body arrives later, so the test waits for webView; the HTML passed to
		// loadDataWithBaseURL holds the title as an h3, and the loading bar is hidden by then.
		Host.waitFor(() -> article.webView != null);
		String body = shadowOf(article.webView).getLastLoadDataWithBaseURL().data;
		assertTrue(body, body.contains("<h3>考试周自习室开放延长</h3>"));
		assertFalse(Host.shown(article.loadingBar));

		// The popup's 查看原文 entry opens a VIEW intent whose URI ends with the article id, and it
		// closes the popup.
		article.newsaction(article.findViewById(R.id.news_back));
		assertTrue(article.actionPopup.isShowing());
		View original = article.actionPopup.getContentView().findViewById(R.id.lanf_action_reflash_t);
		assertEquals("查看原文", ((TextView) original).getText().toString());
		original.performClick();
		Intent browser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertNotNull(browser.getData());
		assertTrue(browser.getData().toString().endsWith("id=15"));
		assertFalse(article.actionPopup.isShowing());
	}
}
