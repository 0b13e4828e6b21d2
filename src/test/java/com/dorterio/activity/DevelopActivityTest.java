/*
 * Walks every section of the development screen. Each section must set the title, and each leaf
 * must show a bundled help page in the flipper. Backing out must remove pages until one is left,
 * then finish the activity. The culture section is checked as a six-page image pager with page
 * indicators.
 */
package com.dorterio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevelopActivityTest {
	/**
	 * Prefix of the bundled help pages; each leaf appends its section number, so honour expects
	 * 1_2.html.
	 */
	private static final String HELP = "file:///android_asset/help/bainian_";

	@Test
	public void sectionsOpenTheirPagesAndBackStepsOut() {
		DevelopActivity develop = Robolectric.buildActivity(DevelopActivity.class).setup().get();
		TextView title = develop.findViewById(R.id.develop_textView);
		assertEquals("发展腾飞", title.getText().toString());

		develop.findViewById(R.id.strength_layout).performClick();
		assertEquals("百年实力", title.getText().toString());
		assertEquals(HELP + "1_1.html", Waits.shownUrl(develop, R.id.develop_viewFlipper));
		develop.findViewById(R.id.back_imageView).performClick();
		develop.findViewById(R.id.honour_layout).performClick();
		assertEquals("百年荣誉", title.getText().toString());
		assertEquals(HELP + "1_2.html", Waits.shownUrl(develop, R.id.develop_viewFlipper));
		Waits.back(develop);
		assertEquals(1, Waits.pages(develop, R.id.develop_viewFlipper));

		int[] welfare = { R.id.plan_layout, R.id.azure_layout, R.id.lc_layout, R.id.green_layout, R.id.action_layout,
				R.id.forest_layout };
		develop.findViewById(R.id.welfare_layout).performClick();
		for (int i = 0; i < welfare.length; i++) {
			develop.findViewById(welfare[i]).performClick();
			assertEquals("百年公益", title.getText().toString());
			// i starts at 0, so button i opens 1_3_(i+1).html, and the first welfare button
			// expects 1_3_1.html.
			assertEquals(HELP + "1_3_" + (i + 1) + ".html", Waits.shownUrl(develop, R.id.develop_viewFlipper));
			Waits.back(develop);
			assertEquals(1, Waits.pages(develop, R.id.develop_viewFlipper));
		}
		Waits.back(develop);
		assertEquals("发展腾飞", title.getText().toString());

		develop.findViewById(R.id.civilization_layout).performClick();
		assertEquals("百年文化", title.getText().toString());
		ViewPager pager = develop.findViewById(R.id.civilization_viewpager);
		assertEquals(6, pager.getAdapter().getCount());
		// On the last page the sixth indicator shows icon_off and the first shows icon_on, so the
		// selected page is the one marked icon_off.
		pager.setCurrentItem(5);
		assertEquals(R.drawable.icon_off, Waits.resId(develop.findViewById(R.id.imageButton6).getBackground()));
		assertEquals(R.drawable.icon_on, Waits.resId(develop.findViewById(R.id.imageButton1).getBackground()));
		// imageViews is read statically from the activity and holds the page images in page order,
		// so index 5 is the sixth image.
		assertEquals(R.drawable.civilization6, Waits.resId(DevelopActivity.imageViews.get(5).getBackground()));

		// The first back leaves the pager for the top menu; only the second, from the top level,
		// finishes the activity.
		Waits.back(develop);
		assertFalse(develop.isFinishing());
		Waits.back(develop);
		assertTrue(develop.isFinishing());
	}
}
