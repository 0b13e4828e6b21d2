/*
 * Robolectric tests for the home screen against a local stub news server started before each test.
 * They cover the headline carousel, loading after the server comes back, an empty news list, no
 * network, the headline detail page, the double-back exit and the menu buttons. After each test
 * the activity's run field is set to false, so its carousel thread can end and not outlive the
 * test.
 */
package com.dorterio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorterio.stub.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DorterioActivityTest {
	private ActivityController<DorterioActivity> controller;
	private DorterioActivity home;

	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	@After
	public void stopCarousel() {
		if (home != null) {
			ReflectionHelpers.setField(home, "run", false);
		}
	}

	private TextView headline() {
		return home.findViewById(R.id.news_textView);
	}

	private void openWithNews() {
		controller = Robolectric.buildActivity(DorterioActivity.class).setup();
		home = controller.get();
		// Headlines arrive from a background request, so the test polls until the headline text is
		// filled instead of asserting at once.
		Waits.until(() -> headline().getText().length() > 0);
	}

	@Test
	public void headlinesFillThePagerAndAdvance() throws Exception {
		openWithNews();
		ViewPager pager = home.findViewById(R.id.viewpager);
		// With the stub's data the pager is expected to hold four headline pages.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("蔚蓝中国 健康百年", headline().getText().toString());
		// At page 0 the first indicator shows icon_off and the second icon_on, so the current page
		// is the one marked off.
		assertEquals(R.drawable.icon_off, Waits.resId(home.findViewById(R.id.imageButton1).getBackground()));
		assertEquals(R.drawable.icon_on, Waits.resId(home.findViewById(R.id.imageButton2).getBackground()));

		// Waits for the carousel to advance by itself; with the real-sleep shadow this takes about
		// five seconds.
		Waits.until(() -> pager.getCurrentItem() == 1);
		assertEquals("保险新锐 破茧成蝶", headline().getText().toString());
		assertEquals(R.drawable.icon_off, Waits.resId(home.findViewById(R.id.imageButton2).getBackground()));
		assertEquals(R.drawable.icon_on, Waits.resId(home.findViewById(R.id.imageButton1).getBackground()));

		// Finds the carousel thread by scanning every live thread's stack for a frame of
		// viewPagerThread's class, because the test has no direct handle on that thread.
		Thread carousel = null;
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().equals(home.viewPagerThread.getClass().getName())) {
					carousel = thread.getKey();
				}
			}
		}
		// Destroying the activity must stop the carousel. The test joins for up to eight seconds,
		// longer than one five-second wait, and then requires the thread to be dead.
		controller.pause().stop().destroy();
		carousel.join(8000);
		assertFalse(carousel.isAlive());
	}

	@Test
	public void newsLoadsOnceTheServerIsBack() throws Exception {
		// The activity is built while the server is down, so the headline check afterwards only
		// passes if the failed first request is retried.
		home = Waits.whileServerDown(() -> Robolectric.buildActivity(DorterioActivity.class).setup().get());
		Waits.until(() -> headline().getText().length() > 0);
	}

	@Test
	public void emptyNewsListKeepsTheAppRunning() throws Exception {
		// Replaces the stub on the same port with a server that answers every path with status 200
		// and the two-byte body [].
		StubServer.stop();
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
		empty.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("[]".getBytes());
			exchange.close();
		});
		empty.start();
		try {
			Waits.noCrash(() -> {
				home = Robolectric.buildActivity(DorterioActivity.class).setup().get();
				// A non-null views field shows the response was handled; the 5.5 s pause lets the
				// carousel pass at least one five-second step over an empty page list.
				Waits.until(() -> ReflectionHelpers.getField(home, "views") != null);
				Waits.pause(5500);
			});
		} finally {
			empty.stop(0);
			StubServer.start();
		}
	}

	@Test
	public void withoutNetworkItToasts() {
		// Without network the activity must toast and leave the headline empty.
		Waits.noNetwork();
		home = Robolectric.buildActivity(DorterioActivity.class).setup().get();
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		assertEquals(0, headline().getText().length());
	}

	@Test
	public void headlineImageOpensItsPageAndBackReturnsHome() {
		openWithNews();
		ArrayList<View> pages = ReflectionHelpers.getField(home, "views");
		// Runs twice: once leaving by the back image, once by the back key. After each pass views
		// is read again, because the test expects the pages to be rebuilt after returning home.
		for (int i = 0; i < 2; i++) {
			ViewFlipper flipper = home.findViewById(R.id.main_viewFlipper);
			pages.get(0).findViewById(R.id.img).performClick();
			WebView web = (WebView) flipper.getCurrentView();
			assertEquals("http://127.0.0.1:8030/web/mobile/news.aspx?id=0", shadowOf(web).getLastLoadedUrl());
			assertEquals(View.VISIBLE, home.findViewById(R.id.mainback_imageView).getVisibility());
			if (i == 0) {
				home.findViewById(R.id.mainback_imageView).performClick();
			} else {
				assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			}
			assertTrue(flipper.getCurrentView().findViewById(R.id.develop_button) != null);
			// Back must remove the web page, leaving the home menu as the flipper's only child.
			assertEquals(1, flipper.getChildCount());
			assertEquals(View.VISIBLE, home.findViewById(R.id.logo_button).getVisibility());
			assertFalse(home.isFinishing());
			Waits.until(() -> headline().getText().length() > 0);
			pages = ReflectionHelpers.getField(home, "views");
		}
	}

	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		// Offline, so no headline load raises toasts that would mix with the exit prompt.
		Waits.noNetwork();
		home = Robolectric.buildActivity(DorterioActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出示例保险", ShadowToast.getTextOfLatestToast());
		// 2.3 s is longer than the two-second window, so the next press counts as a first press
		// again and only toasts.
		Waits.pause(2300);
		ShadowToast.reset();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出示例保险", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		int[] status = { -1 };
		// Permits everything but intercepts System.exit, recording the status and throwing, so the
		// JVM running the tests survives.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			// This press comes within two seconds of the last, so the activity is expected to
			// finish and call System.exit(0).
			home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
		assertTrue(home.isFinishing());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		Waits.noNetwork();
		home = Robolectric.buildActivity(DorterioActivity.class).setup().get();
		// buttons and screens are parallel arrays: button i must start the activity class at index
		// i.
		int[] buttons = { R.id.develop_button, R.id.serve_button, R.id.notdifficult_button, R.id.guide_button,
				R.id.information_button, R.id.product_button, R.id.more_button };
		Class<?>[] screens = { DevelopActivity.class, SpecialServiceActivity.class, NotdifficultActivity.class,
				GuideActivity.class, InformationActivity.class, ProductActivity.class, MoreActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
