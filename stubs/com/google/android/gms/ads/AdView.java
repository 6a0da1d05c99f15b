// Stand-in for the ad service's banner view: it serves no ad and is only a plain grey strip at
// the bottom of activity_main.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.GRAY);
	}

	/**
	 * Loads nothing here; the library's AdView fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
