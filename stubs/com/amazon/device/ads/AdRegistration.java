// Stands in for the Amazon Mobile Ads SDK, which is not rebuilt here; it fetches nothing.
package com.amazon.device.ads;

/** Takes the app's settings for the ads; this stand-in only accepts them. */
public final class AdRegistration {
	private AdRegistration() {
	}

	public static void enableLogging(boolean enable) {
	}

	public static void enableTesting(boolean enable) {
	}

	public static void setAppKey(String appKey) {
	}
}
