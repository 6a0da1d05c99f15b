// Stand-in for the ad service's banner size: the banner is 50 dp high, as the AdView strip in
// activity_main.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	/**
	 * Fixed at 50 dp here; in the ad library a smart banner's height depends on the screen's
	 * height.
	 */
	public int getHeightInPixels(Context context) {
		return (int) (50 * context.getResources().getDisplayMetrics().density);
	}
}
