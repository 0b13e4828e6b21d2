/*
 * Checks ProductActivity's image pager and page dots against StubServer. The pager gets its
 * adapter only after the activity hears from the server, so each test polls with Waits.until,
 * which runs the main looper between checks.
 */
package com.dorterio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.dorterio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
	@Test
	public void productImagesPageWithTheirDotsAndBackCloses() throws Exception {
		// The server has to be up before the activity is built.
		StubServer.start();
		ProductActivity product = Robolectric.buildActivity(ProductActivity.class).setup().get();
		ViewPager pager = product.findViewById(R.id.product_viewpager);
		Waits.until(() -> pager.getAdapter() != null);
		assertEquals(5, pager.getAdapter().getCount());

		// The asserts show the selected page's dot has the icon_off background and the others
		// icon_on: at page 4 button5 is off and button1 on; after moving to page 2, button3 is off
		// and button5 back on.
		pager.setCurrentItem(4);
		assertEquals(R.drawable.icon_off, Waits.resId(product.findViewById(R.id.imageButton5).getBackground()));
		assertEquals(R.drawable.icon_on, Waits.resId(product.findViewById(R.id.imageButton1).getBackground()));
		pager.setCurrentItem(2);
		assertEquals(R.drawable.icon_off, Waits.resId(product.findViewById(R.id.imageButton3).getBackground()));
		assertEquals(R.drawable.icon_on, Waits.resId(product.findViewById(R.id.imageButton5).getBackground()));

		product.findViewById(R.id.back_imageView).performClick();
		assertTrue(product.isFinishing());
	}

	@Test
	public void imagesLoadOnceTheServerIsBack() throws Exception {
		// The activity is built while the server is down and runs for five seconds without any
		// thread dying; the adapter still has to appear once the server is back, so the activity
		// must try again.
		ProductActivity product = Waits.whileServerDown(() -> Robolectric.buildActivity(ProductActivity.class).setup().get());
		ViewPager pager = product.findViewById(R.id.product_viewpager);
		Waits.until(() -> pager.getAdapter() != null);
		assertEquals(5, pager.getAdapter().getCount());
	}
}
