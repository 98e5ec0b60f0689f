// Stands in for the Amazon Mobile Ads SDK, which is not rebuilt here; it fetches nothing.
package com.amazon.device.ads;

/** Hears how an ad's load went; every answer is ignored unless overridden. */
public class DefaultAdListener {
	public void onAdLoaded(Ad ad, AdProperties adProperties) {
	}

	public void onAdFailedToLoad(Ad ad, AdError error) {
	}

	public void onAdExpanded(Ad ad) {
	}

	public void onAdCollapsed(Ad ad) {
	}

	/** Answers loaded later on the main thread, never inside the caller's loadAd(). */
	static boolean answerLoaded(final Ad ad, final DefaultAdListener listener) {
		return new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdLoaded(ad, new AdProperties());
			}
		});
	}
}
