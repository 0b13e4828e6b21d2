/*
 * Drives NotdifficultActivity under Robolectric by clicking its menu items and list rows and
 * pressing back, checking the title and page shown after each step. JUnit makes a new test
 * instance for each method, so the field initialisers build a fresh activity per test and the
 * tests share no state. Waits supplies the probes: shownUrl reads the web view on top of the
 * flipper, pages counts the flipper's children, and back sends a back key and requires that the
 * activity handled it. Back walks the screens in reverse order, and on the menu it finishes the
 * activity.
 */
package com.dorterio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorterio.constant.constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotdifficultActivityTest {
	/**
	 * setup() creates, starts and resumes the activity, so its views exist before any field or
	 * test looks them up.
	 */
	private NotdifficultActivity notdifficult = Robolectric.buildActivity(NotdifficultActivity.class).setup().get();
	/**
	 * Looked up once and read throughout, so the activity must keep this same view and change its
	 * text, not replace it, as screens open and close.
	 */
	private TextView title = notdifficult.findViewById(R.id.notdifficult_textView);

	private String text(int id) {
		return ((TextView) notdifficult.findViewById(id)).getText().toString();
	}

	private void pick(int position) {
		ListView list = notdifficult.findViewById(R.id.listing_listView);
		// The item listener gets a null view and the position as the id, so this only works while
		// the listener uses the position.
		list.performItemClick(null, position, position);
	}

	@Test
	public void processPagesOpenThroughAddWebView() {
		// The two arrays pair by index: the i-th menu item must show asset page bainian_ plus the
		// i-th code, e.g. the claims item gives bainian_3_4.html.
		int[] items = { R.id.insure_layout, R.id.claims_layout, R.id.change_layout, R.id.complaint_layout };
		String[] pages = { "3_1", "3_4", "3_2", "3_5" };
		for (int i = 0; i < items.length; i++) {
			notdifficult.findViewById(items[i]).performClick();
			assertEquals("file:///android_asset/help/bainian_" + pages[i] + ".html",
					Waits.shownUrl(notdifficult, R.id.notdifficult_viewFlipper));
			Waits.back(notdifficult);
			assertEquals("保险不难", title.getText().toString());
			// After every back the flipper must hold only its menu page again, so each screen has
			// to remove the pages it added.
			assertEquals(1, Waits.pages(notdifficult, R.id.notdifficult_viewFlipper));
		}
		Waits.back(notdifficult);
		assertTrue(notdifficult.isFinishing());
	}

	@Test
	public void materialsShowTheirTextsAndHideAnEmptyCondition() {
		notdifficult.findViewById(R.id.listing_layout).performClick();
		ListView list = notdifficult.findViewById(R.id.listing_listView);
		// Rows 6, 8 and 28 used in these tests are picked from this list of 29.
		assertEquals(29, list.getAdapter().getCount());

		pick(6);
		assertEquals("保单贷款", title.getText().toString());
		assertEquals("申请人：投保人", text(R.id.people_textView));
		assertEquals("所需材料：保险合同、申请人身份证件、贷款申请书", text(R.id.material_textView));
		// Row 6 has a condition, so both its text and its label are visible.
		assertEquals("贷款金额不超过现金价值的百分之八十。", text(R.id.condition_textView));
		assertEquals(View.VISIBLE, notdifficult.findViewById(R.id.condition_title_textView).getVisibility());
		Waits.back(notdifficult);

		pick(28);
		assertEquals("健康险档次变更", title.getText().toString());
		assertEquals("办理时间：保险合同有效期内", text(R.id.time_textView));
		// Row 28 has no condition, and both the text and its label must be GONE rather than blank.
		assertEquals(View.GONE, notdifficult.findViewById(R.id.condition_textView).getVisibility());
		assertEquals(View.GONE, notdifficult.findViewById(R.id.condition_title_textView).getVisibility());
		Waits.back(notdifficult);
		assertEquals("保险合同变更应备材料", title.getText().toString());
	}

	@Test
	public void survivalBenefitItemOpensItsOwnListAndBackStepsOut() {
		notdifficult.findViewById(R.id.listing_layout).performClick();
		// Row 8 opens a nested list of four entries instead of a detail page.
		pick(8);
		assertEquals("生存保险金额领取", title.getText().toString());
		ListView list = notdifficult.findViewById(R.id.listing_listView);
		assertEquals(4, list.getAdapter().getCount());

		pick(3);
		// The nested detail takes its title from constant.LISTING2 at the picked position.
		assertEquals(constant.LISTING2[3], title.getText().toString());
		assertEquals("申请人：生存保险金受益人", text(R.id.people_textView));
		assertEquals("办理时间：生存保险金给付日后", text(R.id.time_textView));
		assertEquals("所需材料：保险合同、受益人身份证件", text(R.id.material_textView));
		assertEquals(View.GONE, notdifficult.findViewById(R.id.condition_title_textView).getVisibility());

		// Each back steps out one level: detail, nested list, materials list, then menu; only the
		// fourth back finishes the activity.
		Waits.back(notdifficult);
		assertEquals("生存保险金额领取", title.getText().toString());
		Waits.back(notdifficult);
		assertEquals("保险合同变更应备材料", title.getText().toString());
		Waits.back(notdifficult);
		assertEquals("保险不难", title.getText().toString());
		assertEquals(1, Waits.pages(notdifficult, R.id.notdifficult_viewFlipper));
		assertFalse(notdifficult.isFinishing());
		Waits.back(notdifficult);
		assertTrue(notdifficult.isFinishing());
	}
}
