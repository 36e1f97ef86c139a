package com.chen.hitwh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.CampusServer;

/**
 * What the tests share: the stand-in server, the device folder the SQLite helpers copy into, and
 * a wait that runs the main looper while background tasks talk to the server.
 */
public final class Host {
	public static final String DATA = "/data/data/com.chen.hitwh";

	private Host() {
	}

	/** Starts the stand-in (once per run) and gives the app its data folder. */
	public static void prepare() throws Exception {
		CampusServer.start();
		// mkdirs does nothing when the folder exists, so prepare may run before every test.
		new File(DATA).mkdirs();
	}

	/** Deletes a bundled database copied out earlier, so the next open starts from res/raw. */
	public static void freshDatabase(String name) {
		new File(DATA, name).delete();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// A wall-clock deadline, because the condition depends on background threads and not only
		// the looper.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs posted work, such as task results, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			// The short sleep gives the background request time to progress.
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	public static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup runs create, start and resume and makes the window visible.
		T activity = controller.setup().get();
		shadowOf(Looper.getMainLooper()).idle(); // lays the screen out and gives it focus
		return activity;
	}

	/** The activity the given one started last, built and shown. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			// fail throws, so the code below never sees a null intent.
			fail("no activity was started");
		}
		try {
			// Robolectric records the intent but does not build the activity; it is built here
			// from the component's class name with the same intent, so extras carry over.
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			return start(type, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
