/*
 * Helpers shared by the activity tests for driving the app's main looper and reading state through
 * Robolectric shadows. until polls a condition by calling pause, which sleeps on the test thread
 * and then idles the main looper, so anything background threads posted to it runs there.
 * whileServerDown stops and restarts the single StubServer instance that all tests share.
 */
package com.dorterio.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.dorterio.stub.StubServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

/** Runs the main looper while background threads of the app do their work. */
final class Waits {
	static void until(BooleanSupplier condition) {
		// The limit is ten seconds, and the condition is checked before each pause, so a condition
		// that is already true returns without running the looper.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			pause(20);
		}
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt is turned into a test failure instead of being swallowed.
			throw new AssertionError(e);
		}
		// Runs the tasks pending on the main looper, such as callbacks posted from background
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs action and fails if any thread of the app died meanwhile, as that ends the app on Android. */
	static void noCrash(Runnable action) {
		// A one-element array lets the lambda record the exception.
		Throwable[] crash = { null };
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// The handler is global, so an uncaught exception in any thread while action runs counts;
		// a thread with its own handler is not caught.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			action.run();
		} finally {
			// Restored in finally, so later tests get the old handler even if action throws.
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		assertNull(crash[0]);
	}

	/** Opens a screen while the server is down for five seconds, then starts the server again. */
	static <T> T whileServerDown(Supplier<T> open) throws IOException {
		// start first makes sure an instance exists, because stop dereferences it without a null
		// check.
		StubServer.start();
		StubServer.stop();
		List<T> screen = new ArrayList<T>();
		try {
			noCrash(() -> {
				screen.add(open.get());
				pause(5000);
			});
		} finally {
			// Restarted in finally, so later tests find the server up even when opening fails.
			StubServer.start();
		}
		return screen.get(0);
	}

	static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app's connectivity check report that it is offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static int resId(Drawable drawable) {
		// Gives the resource id the drawable was inflated from, so backgrounds can be compared by
		// id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	static void back(Activity activity) {
		// Calls onKeyDown directly, skipping dispatch, and requires true, meaning the activity
		// consumed back itself.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	/** How many pages the flipper holds; each screen leaves only its own. */
	static int pages(Activity activity, int flipper) {
		return ((ViewFlipper) activity.findViewById(flipper)).getChildCount();
	}

	/** The url that the web view shown in the flipper loaded. */
	static String shownUrl(Activity activity, int flipper) {
		ViewFlipper viewFlipper = activity.findViewById(flipper);
		// The flipper's current child must be a WebView; the value returned is the last url loaded
		// into it.
		return shadowOf((WebView) viewFlipper.getCurrentView()).getLastLoadedUrl();
	}
}
