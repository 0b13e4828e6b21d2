/*
 * Both shadows apply to every test through robolectric.properties. One turns the paused clock's
 * sleep into a real blocking wait, so background threads pause for real. The other keeps
 * ViewFlipper paging in the framework's own ViewAnimator code.
 */
package com.dorterio.activity;

import android.os.SystemClock;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowViewGroup;

/** Shadows that robolectric.properties gives every test, so that the host behaves as Android does. */
public final class HostShadows {
	/** SystemClock.sleep that really sleeps, so the home carousel waits its 5 s between pages. */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class RealSleep extends ShadowPausedSystemClock {
		/**
		 * Only sleep is overridden; other SystemClock calls keep the paused-clock behaviour of the
		 * parent shadow.
		 */
		@Implementation
		protected static void sleep(long millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag, so a thread that is being stopped still sees the
				// interrupt after sleep returns early.
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Robolectric's own ViewAnimator shadow keeps a displayed index that removeView and showNext
	 * don't keep in step with Android's; without it, ViewFlipper runs Android's own code.
	 */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}
}
