/*
 * A base activity with two helpers: dropping a flipper page after releasing its images, and
 * retrying a failed request after a pause.
 */
package com.dorterio.utility;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * 各界面的基类：在 ViewFlipper 中切换页面
 */
public class BaseActivity extends Activity {

	/**
	 * 释放并移除 Flipper 中的上一个子视图
	 */
	public void removePreviousChildView(ViewFlipper viewFlipper, View view) {
		if (view != null) {
			DeallocateDrawable.deallocateDrawable(view);
			viewFlipper.removeView(view);
		}
	}

	/**
	 * 请求失败后：在请求线程中等两秒，再由新线程重新请求，界面关闭后不再请求
	 */
	public void retryLater(Runnable request) {
		// Blocks the calling thread for two seconds, so it must not be called on the main thread.
		SystemClock.sleep(2000);
		if (!isFinishing()) {
			new Thread(request).start();
		}
	}
}
