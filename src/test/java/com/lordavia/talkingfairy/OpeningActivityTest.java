/*
 * Checks the opening screen: that it is the launcher activity, where the start button sits
 * relative to whichever banner is shown, and what the gift and start buttons open. setUp idles the
 * main looper once after setup, so anything posted during it, such as the loaded answer that
 * DefaultAdListener.answerLoaded posts, has run before a test looks at the layout.
 */
package com.lordavia.talkingfairy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordavia.talkingfairy.utils.AppsSAXParserHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {
	private OpeningActivity activity;

	@Before
	public void setUp() {
		// The host's media stand-in: every sound is a second long.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(OpeningActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the view id in btnStart's RelativeLayout ABOVE rule, or 0 when that rule is unset.
	 */
	private int startAbove() {
		View btnStart = activity.findViewById(R.id.btnStart);
		return ((RelativeLayout.LayoutParams) btnStart.getLayoutParams()).getRules()[RelativeLayout.ABOVE];
	}

	@Test
	public void launcherStartsWithTheAmazonBannerLoaded() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(OpeningActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(View.GONE, activity.findViewById(R.id.startAppBanner).getVisibility());
		assertEquals(R.id.amazonBanner, startAbove());
	}

	@Test
	public void failedAmazonBannerPutsStartAboveTheStartAppBanner() {
		// Calls a new listener directly with null ad and error, so the failure branch must not use
		// either argument.
		activity.new AmazonBannerListener().onAdFailedToLoad(null, null);
		assertEquals(R.id.startAppBanner, startAbove());
	}

	@Test
	public void giftOpensALinkFromAppsXml() throws Exception {
		activity.findViewById(R.id.ivGift).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		AppsSAXParserHandler handler = new AppsSAXParserHandler();
		// Parses the same asset the link comes from, so the check holds whichever entry the gift
		// picked.
		SAXParserFactory.newInstance().newSAXParser().parse(activity.getAssets().open("XML/apps.xml"), handler);
		assertTrue(handler.getAppArray().contains(intent.getDataString()));
	}

	@Test
	public void startOpensMainActivity() {
		activity.findViewById(R.id.btnStart).performClick();
		// Pending messages run first, so a start posted to the looper instead of run in the click
		// is still caught.
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void backFinishes() {
		// Back must finish the activity rather than only pass to the ad code.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
