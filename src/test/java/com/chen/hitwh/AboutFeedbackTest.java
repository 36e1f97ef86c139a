package com.chen.hitwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	/** As if the installed app were already the stand-in's newest release (version code 2). */
	private static void upToDate() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.chen.hitwh").versionCode = 2;
	}

	@Test
	public void blankFeedbackIsRefusedAndTextIsSent() throws Exception {
		FeedBackActivity feedback = Host.start(FeedBackActivity.class, new Intent());
		// Spaces alone count as empty: the toast appears and no progress dialog is created.
		feedback.feedbackInput.setText("   ");
		feedback.feedback_do(null);
		assertEquals("反馈的内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(feedback.dialog);

		feedback.feedbackInput.setText("希望增加校车时刻表");
		feedback.feedback_do(null);
		assertTrue(feedback.dialog.isShowing());
		// The send runs on a background task, so the test runs the looper until the success toast
		// before checking the dialog and finish.
		Host.waitForToast("反馈成功，感谢您的意见！");
		assertFalse(feedback.dialog.isShowing());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void failedFeedbackSaysSoAndStays() {
		FeedBackActivity feedback = Host.start(FeedBackActivity.class, new Intent());
		// A dialog is put in place by hand because no send ran to create one.
		feedback.dialog = new AlertDialog.Builder(feedback).create();
		FeedbackTask task = new FeedbackTask(feedback);
		// Calling the task's steps directly on the main thread tests the failure path without a
		// request.
		task.onPreExecute();
		task.onPostExecute(false);
		assertEquals("反馈失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.dialog.isShowing());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aboutButtonsWork() {
		AboutUs about = Host.start(AboutUs.class, new Intent());
		about.about_feedback(null);
		assertEquals(FeedBackActivity.class.getName(),
				shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		about.about_intro(null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
		about.about_back(null);
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutFindsTheNewerVersionAndOpensItsLink() throws Exception {
		AboutUs about = Host.start(AboutUs.class, new Intent());
		about.about_version(null);
		// The check is asynchronous; the dialog appears only once the server's version reply is
		// handled.
		Host.waitFor(() -> about.dialog.isShowing());
		assertEquals("找到最新版本:1.1 ,是否升级？",
				((TextView) about.dialog.getWindow().findViewById(R.id.dialog_show)).getText().toString());
		assertEquals("1.1", about.versionText.getText().toString());
		about.dialog.getWindow().findViewById(R.id.dialog_ok).performClick();
		Intent link = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1:18080/download/campus-1.1.html", link.getDataString());
		assertFalse(about.dialog.isShowing());

		// A second check on the same activity shows the dialog again; Cancel must close it without
		// opening a link.
		about.about_version(null);
		Host.waitFor(() -> about.dialog.isShowing());
		about.dialog.getWindow().findViewById(R.id.dialog_cancel).performClick();
		assertFalse(about.dialog.isShowing());
		// getNextStartedActivity consumes each intent it returns, so null here means Cancel
		// started nothing.
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void aboutSaysWhenUpToDate() throws Exception {
		upToDate();
		AboutUs about = Host.start(AboutUs.class, new Intent());
		about.about_version(null);
		Host.waitForToast("当前已经是最新版本！");
		assertFalse(about.dialog.isShowing());
	}

	@Test
	public void aboutSurvivesAFailedCheck() {
		AboutUs about = Host.start(AboutUs.class, new Intent());
		new UpdateCheckTask(about).onPostExecute("error!");
		assertFalse(about.dialog.isShowing());
	}

	@Test
	public void mainScreenChecksSilentlyAtStartAndAloudFromTheMenu() throws Exception {
		upToDate();
		MainActivity main = Host.start(MainActivity.class, new Intent());
		// The version check runs before the top news on the serial task queue.
		Host.waitFor(() -> main.newsItems.size() > 0);
		// A startup check that finds nothing newer stays silent: no toast and no dialog.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		main.main_update(null);
		Host.waitForToast("当前已经是最新版本！");
	}

	@Test
	public void mainScreenUpgradeDialogOpensTheLink() throws Exception {
		MainActivity main = Host.start(MainActivity.class, new Intent());
		// Without upToDate the installed version is older, so the startup check itself brings up
		// the upgrade dialog.
		Host.waitFor(() -> main.dialog.isShowing());
		main.dialog.getWindow().findViewById(R.id.dialog_ok).performClick();
		assertEquals("http://127.0.0.1:18080/download/campus-1.1.html",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertFalse(main.dialog.isShowing());
	}
}
