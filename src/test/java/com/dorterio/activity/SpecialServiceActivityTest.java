/*
 * Walks SpecialServiceActivity's menu: the asset pages, the microblog and club links, and the grid
 * of branch pages. After each click and back it checks the title, the url shown in the flipper and
 * how many flipper pages are left. The last back on the menu finishes the activity.
 */
package com.dorterio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpecialServiceActivityTest {
	private SpecialServiceActivity service = Robolectric.buildActivity(SpecialServiceActivity.class).setup().get();
	private TextView title = service.findViewById(R.id.service_textView);

	@Test
	public void assetPagesOpenAndBackReturnsToTheMenu() {
		// The three arrays pair by index: the i-th item must show the i-th title and the asset
		// page bainian_ plus the i-th code.
		int[] items = { R.id.century_layout, R.id.settlement_layout, R.id.servicesection_layout, R.id.note_layout };
		String[] titles = { "百年一保通", "全程关爱理赔服务", "客户节活动", "关爱短信" };
		String[] pages = { "2_1", "2_2", "2_3", "2_6" };
		for (int i = 0; i < items.length; i++) {
			service.findViewById(items[i]).performClick();
			assertEquals(titles[i], title.getText().toString());
			assertEquals("file:///android_asset/help/bainian_" + pages[i] + ".html",
					Waits.shownUrl(service, R.id.service_viewFlipper));
			Waits.back(service);
			assertEquals("特色服务", title.getText().toString());
		}
		Waits.back(service);
		assertTrue(service.isFinishing());
	}

	@Test
	public void microblogAndClubOpenTheBrowserOrToastWithoutNetwork() {
		service.findViewById(R.id.microblog_layout).performClick();
		assertEquals("官方微博", title.getText().toString());
		// The button starts a plain ACTION_VIEW intent for a fixed address and leaves that address
		// to the browser.
		service.findViewById(R.id.microblog_button).performClick();
		Intent browser = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://microblog.example/official", browser.getDataString());
		Waits.back(service);
		// After back only the menu page may be left in the flipper.
		assertEquals(1, Waits.pages(service, R.id.service_viewFlipper));

		service.findViewById(R.id.club_layout).performClick();
		assertEquals("小海豚俱乐部", title.getText().toString());
		// With no active network, the club button must start no activity and show a failure toast
		// instead.
		Waits.noNetwork();
		service.findViewById(R.id.dolphin_button).performClick();
		assertNull(shadowOf(service).getNextStartedActivity());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void branchGridOpensEachBranchPageAndBackStepsOut() {
		service.findViewById(R.id.mien_layout).performClick();
		assertEquals("百年风采", title.getText().toString());
		GridView grid = service.findViewById(R.id.service_gridView);
		assertEquals(15, grid.getAdapter().getCount());

		// A cell is built from the adapter and clicked directly, and pause(0) then runs anything
		// the click posted to the main looper before the title is read.
		grid.getAdapter().getView(4, null, grid).performClick();
		Waits.pause(0);
		assertEquals("北京分公司", title.getText().toString());
		// The page number is the grid position plus one: cell 4 shows bainian_2_7_5.html and cell
		// 14 shows bainian_2_7_15.html.
		assertEquals("file:///android_asset/help/bainian_2_7_5.html", Waits.shownUrl(service, R.id.service_viewFlipper));

		Waits.back(service);
		assertEquals("百年风采", title.getText().toString());
		// Looked up again after back, so the test doesn't rely on the earlier grid view surviving.
		grid = service.findViewById(R.id.service_gridView);
		grid.getAdapter().getView(14, null, grid).performClick();
		Waits.pause(0);
		assertEquals("吉林分公司", title.getText().toString());
		assertEquals("file:///android_asset/help/bainian_2_7_15.html", Waits.shownUrl(service, R.id.service_viewFlipper));
		// Two backs: the branch page returns to the grid, then the grid returns to the menu.
		Waits.back(service);
		Waits.back(service);
		assertEquals("特色服务", title.getText().toString());
		assertEquals(1, Waits.pages(service, R.id.service_viewFlipper));
		assertFalse(service.isFinishing());
		Waits.back(service);
		assertTrue(service.isFinishing());
	}
}
