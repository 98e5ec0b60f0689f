// Stands in for the StartApp SDK, which is not rebuilt here; it fetches and shows nothing.
package com.startapp.android.publish.splash;

/** How StartApp's splash would look; this stand-in shows no splash. */
public class SplashConfig {
	public enum Theme {
		OCEAN
	}

	public enum Orientation {
		PORTRAIT
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setAppName(String appName) {
		return this;
	}

	public SplashConfig setLogo(int logo) {
		return this;
	}

	public SplashConfig setOrientation(Orientation orientation) {
		return this;
	}
}
