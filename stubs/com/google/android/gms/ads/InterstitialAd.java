// Stand-in for the ad service's full-screen ad: a load loads nothing, so it is never loaded and
// show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/**
	 * Always false here, unlike the library, which reports true once an ad has loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void loadAd(AdRequest request) {
	}

	public void show() {
	}
}
