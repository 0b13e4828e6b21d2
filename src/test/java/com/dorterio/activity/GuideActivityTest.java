/*
 * Robolectric tests for the service guide screen. They cover the FAQ categories with their
 * question lists and answers, the confirm dialog before dialling, and the branch network with its
 * city picker, company list and detail page. They also check that the branch network loads once
 * the server comes back. Each test backs out step by step, checking the title at each level until
 * the activity finishes.
 */
package com.dorterio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorterio.constant.constant;
import com.dorterio.stub.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
	private GuideActivity guide;

	private String text(int id) {
		return ((TextView) guide.findViewById(id)).getText().toString();
	}

	private ListView list(int id) {
		return guide.findViewById(id);
	}

	@Test
	public void faqCategoriesListTheirQuestionsAndAnswers() {
		Waits.noNetwork();
		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.answer_layout).performClick();
		assertEquals("客户常见问题解答", text(R.id.guide_textView));
		int[] categories = { R.id.answer_layout1, R.id.answer_layout2, R.id.answer_layout3, R.id.answer_layout4 };
		// questions and answers run parallel to categories: each list must show exactly its
		// category's questions, and the last question must open its matching answer.
		String[][] questions = { constant.GUANYUTOUBAO, constant.GUANYULIPEI, constant.BIANGENG, constant.ABOUTPHONE };
		String[][] answers = { constant.TOUBAOANSWER, constant.LIPEIANSWER, constant.BIANGENGANSWER, constant.ABOUTANSWER };
		for (int i = 0; i < categories.length; i++) {
			guide.findViewById(categories[i]).performClick();
			assertEquals(questions[i].length, list(R.id.listing_listView).getAdapter().getCount());
			// last = length - 1 picks the final row, which is passed to performItemClick as both
			// position and id.
			int last = questions[i].length - 1;
			list(R.id.listing_listView).performItemClick(null, last, last);
			assertEquals(questions[i][last], text(R.id.question_title_textView));
			assertEquals(answers[i][last], text(R.id.answer_textView));
			// The first back returns to the same question list, which must still hold all its
			// rows; the second returns to the category list.
			Waits.back(guide);
			assertEquals(questions[i].length, list(R.id.listing_listView).getAdapter().getCount());
			Waits.back(guide);
		}
		// After the loop only the top guide menu remains: one flipper page, and the activity does
		// not finish until one more back.
		Waits.back(guide);
		assertEquals("服务指南", text(R.id.guide_textView));
		assertEquals(1, Waits.pages(guide, R.id.guide_viewFlipper));
		assertFalse(guide.isFinishing());
		Waits.back(guide);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void callImageAsksBeforeCalling95000() {
		Waits.noNetwork();
		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.phone_layout).performClick();
		guide.findViewById(R.id.phone_link_imageView).performClick();
		// ShadowAlertDialog keeps the most recent alert dialog shown, so the test can read its
		// message and press its buttons.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定拨打95000？", shadowOf(ask).getMessage().toString());
		// Cancelling must start no activity.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Waits.pause(0);
		assertNull(shadowOf(guide).getNextStartedActivity());

		guide.findViewById(R.id.phone_link_imageView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Waits.pause(0);
		Intent call = shadowOf(guide).getNextStartedActivity();
		// Confirming must fire ACTION_CALL, not a dial screen, with a tel: URI for the number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95000", call.getDataString());
	}

	@Test
	public void branchNetworkShowsCitiesCompaniesAndDetails() throws Exception {
		StubServer.start();
		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Waits until the city list has loaded in the background; the stub is expected to supply
		// three cities.
		Waits.until(() -> ReflectionHelpers.<List<?>>getField(guide, "data").size() == 3);
		guide.findViewById(R.id.website_layout).performClick();
		// Before any choice the first city is shown. Its companies load asynchronously, hence the
		// wait for an adapter.
		assertEquals("大连", text(R.id.website_textView));
		Waits.until(() -> list(R.id.company_listView).getAdapter() != null);
		assertEquals(2, list(R.id.company_listView).getAdapter().getCount());

		guide.findViewById(R.id.website_list_layout).performClick();
		// The city picker is a dialog, so its list view is looked up in the latest dialog shown.
		ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
		assertEquals(3, cities.getAdapter().getCount());
		assertEquals("湖北", cities.getAdapter().getItem(2));
		// Picking index 2 must switch the title to that city and reload its two companies.
		cities.performItemClick(null, 2, 2);
		assertEquals("湖北", text(R.id.guide_textView));
		Waits.until(() -> list(R.id.company_listView).getAdapter() != null);
		assertEquals(2, list(R.id.company_listView).getAdapter().getCount());

		// Row 1 opens the company detail. The phone text is the one the test waits for before
		// checking the other fields.
		list(R.id.company_listView).performItemClick(null, 1, 1);
		assertEquals("湖北宜昌支公司", text(R.id.guide_textView));
		Waits.until(() -> text(R.id.phone_textView).length() > 0);
		assertEquals("湖北宜昌支公司", text(R.id.company_textView));
		assertEquals("宜昌市西陵区夷陵大道6号", text(R.id.address_textView));
		assertEquals("0717-6200000", text(R.id.phone_textView));

		// Back goes from the detail to the company list, still on the chosen city, then to the
		// menu, then out.
		Waits.back(guide);
		assertEquals("湖北", text(R.id.website_textView));
		Waits.back(guide);
		assertEquals("服务指南", text(R.id.guide_textView));
		Waits.back(guide);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void branchNetworkLoadsOnceTheServerIsBack() throws Exception {
		// Opening the city picker with the server down must still let the list appear later, which
		// needs the failed request to be retried.
		guide = Waits.whileServerDown(() -> {
			GuideActivity opened = Robolectric.buildActivity(GuideActivity.class).setup().get();
			opened.findViewById(R.id.website_layout).performClick();
			opened.findViewById(R.id.website_list_layout).performClick();
			return opened;
		});
		// Three seconds gives the retried request time to finish before the picker is opened
		// again.
		Waits.pause(3000);
		guide.findViewById(R.id.website_list_layout).performClick();
		ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
		assertEquals(3, cities.getAdapter().getCount());

		// Choosing a city, and then a company, is each first tried while the server is down, so
		// every level must retry on its own.
		Waits.whileServerDown(() -> cities.performItemClick(null, 2, 2));
		Waits.until(() -> list(R.id.company_listView).getAdapter() != null);
		assertEquals(2, list(R.id.company_listView).getAdapter().getCount());

		Waits.whileServerDown(() -> list(R.id.company_listView).performItemClick(null, 1, 1));
		Waits.until(() -> text(R.id.phone_textView).length() > 0);
		assertEquals("湖北宜昌支公司", text(R.id.company_textView));
	}
}
