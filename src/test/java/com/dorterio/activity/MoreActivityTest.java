/*
 * Robolectric tests for the news list with a load-more footer, run against the stub server. Pages
 * must arrive in steps until all are shown, and a held request must leave the list unchanged.
 * Tapping an item must open its web page, and a first page that failed while the server was down
 * must load later.
 */
package com.dorterio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorterio.stub.StubServer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	private MoreActivity more;

	private ListView list() {
		return more.findViewById(R.id.listview);
	}

	private void loadMore() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list().getAdapter();
		// The footer is the adapter's last row and carries its own click listener; idleFor then
		// runs main-looper work due within the next two seconds.
		adapter.getView(adapter.getCount() - 1, null, list()).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private String title(int position) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list().getAdapter();
		return ((TextView) adapter.getView(position, null, list())).getText().toString();
	}

	@Test
	public void newsPagesLoadUntilAllAreShownAndItemsOpen() throws Exception {
		StubServer.start();
		more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Five rows: four news items plus the footer row.
		Waits.until(() -> list().getAdapter().getCount() == 5);
		assertEquals("蔚蓝中国 健康百年", title(0));

		StubServer server = StubServer.start();
		// hold delays the stub's response until it is counted down, so the count staying 5 shows
		// nothing is added while the request is in flight.
		server.hold = new CountDownLatch(1);
		loadMore();
		assertEquals(5, list().getAdapter().getCount());
		server.hold.countDown();
		server.hold = null;
		Waits.until(() -> list().getAdapter().getCount() == 9);
		// The third page brings only two items, ten in all plus the footer.
		loadMore();
		Waits.until(() -> list().getAdapter().getCount() == 11);
		assertEquals("关爱短信服务开通", title(9));
		ShadowToast.reset();
		// A further tap finds no more news, so it toasts instead of adding rows.
		loadMore();
		assertEquals("已显示全部新闻", ShadowToast.getTextOfLatestToast());
		assertEquals(11, list().getAdapter().getCount());

		// Position 9 is the tenth item, and its id 9 must appear in the loaded address.
		list().performItemClick(null, 9, 9);
		ViewFlipper flipper = more.findViewById(R.id.news_viewFlipper);
		WebView web = (WebView) flipper.getCurrentView();
		assertEquals("http://127.0.0.1:8030/web/mobile/news.aspx?id=9", shadowOf(web).getLastLoadedUrl());

		// Back from the web page returns to the list without reloading it and without finishing
		// the activity.
		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(11, list().getAdapter().getCount());
		assertEquals(1, flipper.getChildCount());
		assertFalse(more.isFinishing());
		more.findViewById(R.id.back_imageView).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void firstPageLoadsOnceTheServerIsBack() throws Exception {
		more = Waits.whileServerDown(() -> Robolectric.buildActivity(MoreActivity.class).setup().get());
		Waits.until(() -> list().getAdapter().getCount() == 5);
	}
}
