/*
 * Runs the app's opening screen: it shows a StartApp splash, loads an Amazon banner and wires a
 * gift image and a start button. Tapping the gift plays a sound and opens a random link read from
 * the apps.xml asset. Tapping start requests an Amazon interstitial and launches MainActivity at
 * once. Two listener classes react when the ads load: the banner listener moves the start button
 * above whichever banner stays on screen, and the interstitial listener either shows the Amazon ad
 * or falls back to a StartApp ad. Resume, pause and back events are passed on to the same
 * StartAppAd instance.
 */
package com.lordavia.talkingfairy;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.lordavia.talkingfairy.utils.AppsSAXParserHandler;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.splash.SplashConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class OpeningActivity extends Activity{
	/**
	 * StartApp ids passed to StartAppAd.init in onCreate.
	 */
	private static final String APP_ID = "YOUR_STARTAPP_APP_ID";
	private static final String DEVELOPER_ID = "YOUR_STARTAPP_DEVELOPER_ID";
	/**
	 * Amazon key passed to AdRegistration.setAppKey.
	 */
	private static final String AMAZON_APP = "YOUR_AMAZON_APP_KEY";
	
	private MediaPlayer mPlayer;
	private Button btnStart;
	/**
	 * Built with this activity when the field is created, so the same instance gets the resume,
	 * pause and back calls and shows the fallback ad.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private ArrayList<String> appsArray;
	/**
	 * Cached size of appsArray, used as the exclusive upper bound when picking a random link.
	 */
	private int appsNumber;
	private AdLayout adView;
	private InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//StartApp
		StartAppAd.init(this, DEVELOPER_ID, APP_ID); //developer id, application id
		StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
					.setTheme(SplashConfig.Theme.OCEAN)
                    .setAppName(getString(R.string.app_name))
                    .setLogo(R.drawable.icon_360x360)
                    .setOrientation(SplashConfig.Orientation.PORTRAIT)
             );
		setContentView(R.layout.activity_opening);
		
		//Amazon
		AdRegistration.enableLogging(BuildConfig.DEBUG);
		// With DEBUG false, Amazon logging and test ads are both off.
		AdRegistration.enableTesting(BuildConfig.DEBUG);

		// The link list is read once per creation, and each gift tap picks from it.
		appsArray = readXML();
		appsNumber = appsArray.size();
		adView = findViewById(R.id.amazonBanner);
        // The listener is attached before loadAd, so the banner's load result reaches it.
        adView.setListener(new AmazonBannerListener());
        
		try {
			AdRegistration.setAppKey(AMAZON_APP);
		} catch (Exception e) {
			// If the key cannot be set, onCreate stops here, so no banner load, no interstitial
			// and no click listeners are set up.
			return;
		}
		loadAd();
		//interstitial
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setListener(new AmazonInterstitialAdListener());
		
		//events
		ImageView ivGift = findViewById(R.id.ivGift);
		ivGift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new player is created on each tap, and playGiftAudio releases it once playback
				// completes.
				mPlayer = MediaPlayer.create(OpeningActivity.this, R.raw.mariposa);
		        playGiftAudio();
		        
		        //Open a random app link
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        // The index comes from getAppRandomNumber; with three links, for example, it is 0,
		        // 1 or 2.
		        intent.setData(Uri.parse(appsArray.get(getAppRandomNumber())));
		        startActivity(intent);
			}
		});
		
		btnStart = findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Loading is asynchronous, so MainActivity starts right away and the interstitial
				// listener shows the ad later, once the load finishes.
				loadInterstitialAd();
				Intent i = new Intent(OpeningActivity.this, MainActivity.class);
				startActivity(i);
			}
		});
	}
	
	//startapp
	@Override
	public void onResume() {
		super.onResume();
		//startapp
		startAppAd.onResume();
	}

	@Override
	public void onBackPressed() {
		//startapp
		startAppAd.onBackPressed();
		// StartApp handles the back press before the default behaviour closes the activity.
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
		//startapp
		startAppAd.onPause();
		}
	
	//Audio
	private void playGiftAudio(){
		// Errors from prepare are only logged, and start is still called. The player is released
		// once the sound has played.
		try {
		    mPlayer.prepare();
		} catch (IllegalStateException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mPlayer.start();
	}
	
	private ArrayList<String> readXML(){
		SAXParserFactory factory = SAXParserFactory.newInstance();

		ArrayList<String> arrayApps = null;
		try {
			SAXParser saxParser = factory.newSAXParser();

			AppsSAXParserHandler handler = new AppsSAXParserHandler();

			// The path is relative to the app's assets folder.
			saxParser.parse(getApplicationContext().getAssets().open("XML/apps.xml"), handler);

			arrayApps = handler.getAppArray();  

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null if creating the parser or parsing throws.
		return arrayApps;
	}
	
	private int getAppRandomNumber(){
		Random randomGenerator = new Random();
		// nextInt(n) returns a value from 0 to n-1 and throws if n is not positive.
		return randomGenerator.nextInt(appsNumber);
	}
	
	public void loadAd() {
        adView.loadAd();
    }
	
	private void loadInterstitialAd(){
		interstitialAd.loadAd();
	}
	
	private void showInterstitialAd(){
		interstitialAd.showAd();
	}
	
	//Banner
	class AmazonBannerListener extends DefaultAdListener {
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
        	// When the Amazon banner loads, the StartApp banner is hidden and the start button is
        	// anchored above the Amazon banner, with the ad_button_margin dimension as its bottom
        	// margin.
        	Banner banner = findViewById(R.id.startAppBanner);
        	banner.hideBanner();
        	RelativeLayout.LayoutParams buttonParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	buttonParameters.addRule(RelativeLayout.ABOVE, R.id.amazonBanner);
        	buttonParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	buttonParameters.bottomMargin = (int) getResources().getDimension(R.dimen.ad_button_margin);
        	btnStart.setLayoutParams(buttonParameters);
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
        	// When the Amazon banner fails, the start button is anchored above the StartApp banner
        	// instead.
        	RelativeLayout.LayoutParams buttonParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	buttonParameters.addRule(RelativeLayout.ABOVE, R.id.startAppBanner);
        	buttonParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	buttonParameters.bottomMargin = (int) getResources().getDimension(R.dimen.ad_button_margin);
        	btnStart.setLayoutParams(buttonParameters);
        }

        @Override
        public void onAdExpanded(Ad ad) {
        }

        @Override
        public void onAdCollapsed(Ad ad) {
        }
    }
	
	class AmazonInterstitialAdListener extends DefaultAdListener {
		@Override
	    public void onAdLoaded(Ad ad, AdProperties adProperties) {
			// The interstitial is shown as soon as it has loaded, so the start button's tap leads
			// to it.
			showInterstitialAd();
	    }

	    @Override
	    public void onAdFailedToLoad(Ad ad, AdError error) {
	    	// The StartApp ad is shown as a fallback, and then a new one is loaded for later use.
	    	startAppAd.showAd();
			startAppAd.loadAd();
	    }

	    @Override
	    public void onAdExpanded(Ad ad) {
	    }

	    @Override
	    public void onAdCollapsed(Ad ad) {
	    }
	}
}
