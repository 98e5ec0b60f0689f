// Stands in for the Amazon Mobile Ads SDK, which is not rebuilt here; it fetches nothing.
package com.amazon.device.ads;

import android.content.Context;

/** The full-screen ad: its load always answers loaded, and showing it shows nothing. */
public class InterstitialAd implements Ad {
	private DefaultAdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		return DefaultAdListener.answerLoaded(this, listener);
	}

	public boolean showAd() {
		return true;
	}
}
