/*
 * Checks that the splash screen opens DorterioActivity after about three seconds and finishes
 * itself, and that it still opens it only once after being rebuilt. Timing is driven by Waits,
 * which sleeps on the test thread and then runs the main looper, so delayed work posted by the
 * activity runs as wall time passes.
 */
package com.dorterio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorterio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Test
	public void splashOpensHomeAfterThreeSeconds() throws Exception {
		StubServer.start();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ViewGroup content = start.findViewById(android.R.id.content);
		assertEquals("示例保险", ((TextView) content.getChildAt(0)).getText().toString());

		// Halfway through the delay nothing may have started yet.
		Waits.pause(1500);
		assertNull(shadowOf(start).peekNextStartedActivity());
		assertFalse(start.isFinishing());

		// Then poll, for up to Waits' ten seconds, until the start is recorded.
		Waits.until(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(DorterioActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		// The home screen is built from the intent the splash started.
		DorterioActivity home = Robolectric.buildActivity(DorterioActivity.class, next).setup().get();
		TextView headline = home.findViewById(R.id.news_textView);
		// The headline is filled from StubServer, so the server started above must still be
		// running.
		Waits.until(() -> headline.getText().length() > 0);
		// Sets DorterioActivity's private field run to false by reflection; if that field is
		// renamed or retyped, this line fails the test.
		ReflectionHelpers.setField(home, "run", false);
		System.out.println("The app reached " + next.getComponent().getShortClassName() + ", headline: " + headline.getText());
	}

	@Test
	public void splashRebuiltByRotationOpensHomeOnce() {
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
		// recreate destroys the splash and builds a new one in its place, as a rotation does.
		splash.recreate();
		Waits.pause(3500);
		Waits.until(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		assertEquals(DorterioActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		// Reading a second time finds nothing, so across both instances only one start was
		// recorded.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
