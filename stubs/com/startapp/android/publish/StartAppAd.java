// Stands in for the StartApp SDK, which is not rebuilt here; it fetches and shows nothing.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

/** StartApp's ads: the splash, the slider and every ad show nothing. */
public class StartAppAd {
	/** Runs in a field initializer, before the activity is attached: it touches nothing. */
	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public static void showSlider(Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}

	public boolean showAd() {
		return false;
	}

	public void loadAd() {
	}
}
