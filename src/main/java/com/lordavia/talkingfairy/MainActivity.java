/*
 * Drives a single screen where one ImageView is shared by five AnimationsContainer sequences: an
 * idle loop and four action sequences, each started by a tap and paired with a sound clip. The
 * animationEnabled flag gates taps. Each action clears it, and a stop listener, the countdown
 * timer or onResume sets it back and restarts the idle sequence, so a new action cannot start
 * while one is running. The talking button uses btnStatus to split into two presses: the first
 * calls vm.grabar, and the second calls vm.detener, plays back through vm.reproducir and runs
 * tAnimationsContainer under a MyCountDownTimer sized from vm.getDuration(). Lifecycle callbacks
 * stop the sequences on pause, reopen the gate on resume, and free the timer, player and
 * VoiceManager file on destroy. Two banner libraries share the layout, and the Amazon listener
 * hides the StartApp banner once an Amazon ad loads.
 */
package com.lordavia.talkingfairy;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.lordavia.talkingfairy.utils.AnimationsContainer;
import com.lordavia.voicemanager.VoiceManager;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import java.io.IOException;

public class MainActivity extends Activity {
	
	/**
	 * Shared drawing target of all five containers, and also a tap target that starts
	 * rAnimationsContainer with R.raw.risa.
	 */
	private ImageView 				imageView;
	/**
	 * Idle sequence. It is started in onCreate, in onResume, after any action container reports
	 * stopped and when the talking timer finishes, and it is stopped before any action begins.
	 */
	private AnimationsContainer 	dAnimationsContainer; 	//DEFAULT
	private AnimationsContainer 	tAnimationsContainer;	//TALKING
	private AnimationsContainer 	vAnimationsContainer;	//VOLAR
	private AnimationsContainer 	bAnimationsContainer;	//BESO
	private AnimationsContainer 	rAnimationsContainer;	//RISA
	private ImageButton 			btnTalking;
	private ImageButton 			btnVolar;
	private ImageButton 			btnBeso;
	private ImageButton 			btnApps;
	/**
	 * Player for the current action clip. Each tap replaces the reference with a fresh
	 * MediaPlayer.create result, and onDestroy releases whatever it last held.
	 */
	private MediaPlayer 			mPlayer;
	private AdLayout 				adView; 
    
	/**
	 * Gate shared by the tap handlers, true only while idle. Every action sets it false before
	 * doing anything else, so later taps are ignored until a stop listener, the timer's onFinish
	 * or onResume sets it back. The one exception is the second talking press, which passes
	 * through btnStatus instead.
	 */
	private boolean 				animationEnabled;
	/**
	 * Talking button state. 0 means the next press is a first press, and 1 means a first press
	 * happened and the next press finishes the cycle. After onCreate, only the talking handler
	 * reads or writes it.
	 */
	private int						btnStatus;
	
    /**
     * Per-frame interval given to addAllFrames for the idle, talking, risa and beso sequences.
     */
    private static final int 		ANIMATION_INTERVAL 			= 50;
    /**
     * Smaller interval used only for vAnimationsContainer's frames, in place of
     * ANIMATION_INTERVAL.
     */
    private static final int 		ANIMATION_INTERVAL_VOLAR 	= 15;	
    private static final int 		ANIMATION_TIME_CHECK 		= 1;
    /**
     * Playback rate handed to vm.reproducir on the second talking press.
     */
    public static final float 		voiceSpeed					= 1.25f;
    
    /**
     * Shared VoiceManager from getInstance, which is given the application context rather than
     * this activity.
     */
    private VoiceManager 			vm;
    /**
     * Created anew on each second talking press. It stays null until then, which is why onDestroy
     * checks it.
     */
    private MyCountDownTimer		timer;
    /**
     * Bound to this activity when constructed. Only its onPause and onResume are called here, each
     * from the matching activity callback.
     */
    private StartAppAd 				startAppAd = new StartAppAd(this); 

    /**
     * Idle frame list. Every entry goes to addAllFrames with the same interval, so runs of a
     * repeated id keep one image up longer. The pauses between movements are therefore set by how
     * often an id repeats, not by a per-frame delay.
     */
    public static final int [] DEFAULT_IMAGE_RESOURCES = {
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos39,
        R.drawable.ojos40,
        R.drawable.ojos41,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos1,
        R.drawable.ojos2,
        R.drawable.ojos3,
        R.drawable.ojos4,
        R.drawable.ojos5,
        R.drawable.ojos6,
        R.drawable.ojos7,
        R.drawable.ojos8,
        R.drawable.ojos9,
        R.drawable.ojos10,
        R.drawable.ojos11,
        R.drawable.ojos12,
        R.drawable.ojos13,
        R.drawable.ojos14,
        R.drawable.ojos15,
        R.drawable.ojos16,
        R.drawable.ojos17,
        R.drawable.ojos18,
        R.drawable.ojos19,
        R.drawable.ojos20,
        R.drawable.ojos21,
        R.drawable.ojos22,
        R.drawable.ojos23,
        R.drawable.ojos24,
        R.drawable.ojos25,
        R.drawable.ojos26,
        R.drawable.ojos27,
        R.drawable.ojos28,
        R.drawable.ojos29,
        R.drawable.ojos30,
        R.drawable.ojos31,
        R.drawable.ojos32,
        R.drawable.ojos33,
        R.drawable.ojos34,
        R.drawable.ojos35,
        R.drawable.ojos36,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos39,
        R.drawable.ojos40,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos39,
        R.drawable.ojos40,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos39,
        R.drawable.ojos40,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos39,
        R.drawable.ojos40,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos39,
        R.drawable.ojos40,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos1,
        R.drawable.ojos2,
        R.drawable.ojos3,
        R.drawable.ojos4,
        R.drawable.ojos5,
        R.drawable.ojos6,
        R.drawable.ojos7,
        R.drawable.ojos8,
        R.drawable.ojos9,
        R.drawable.ojos10,
        R.drawable.ojos11,
        R.drawable.ojos12,
        R.drawable.ojos13,
        R.drawable.ojos14,
        R.drawable.ojos15,
        R.drawable.ojos16,
        R.drawable.ojos17,
        R.drawable.ojos18,
        R.drawable.ojos19,
        R.drawable.ojos20,
        R.drawable.ojos21,
        R.drawable.ojos22,
        R.drawable.ojos23,
        R.drawable.ojos24,
        R.drawable.ojos25,
        R.drawable.ojos26,
        R.drawable.ojos27,
        R.drawable.ojos28,
        R.drawable.ojos29,
        R.drawable.ojos30,
        R.drawable.ojos31,
        R.drawable.ojos32,
        R.drawable.ojos33,
        R.drawable.ojos34,
        R.drawable.ojos35,
        R.drawable.ojos36,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos39,
        R.drawable.ojos40,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos39,
        R.drawable.ojos40,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos41,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.default00000,
        R.drawable.default00001,
        R.drawable.default00002,
        R.drawable.default00003,
        R.drawable.default00004,
        R.drawable.default00005,
        R.drawable.default00006,
        R.drawable.default00007,
        R.drawable.default00008,
        R.drawable.default00009,
        R.drawable.default00010,
        R.drawable.default00011,
        R.drawable.default00012,
        R.drawable.default00013,
        R.drawable.default00014,
        R.drawable.default00015,
        R.drawable.default00016,
        R.drawable.default00017,
        R.drawable.default00018,
        R.drawable.default00019,
        R.drawable.default00020,
        R.drawable.default00021,
        R.drawable.default00022,
        R.drawable.default00023,
        R.drawable.default00024,
        R.drawable.default00025,
        R.drawable.default00026,
        R.drawable.default00027,
        R.drawable.default00028,
        R.drawable.default00029,
        R.drawable.default00030,
        R.drawable.default00031,
        R.drawable.default00032,
        R.drawable.default00033,
        R.drawable.default00034,
        R.drawable.default00035,
        R.drawable.default00036,
        R.drawable.default00037,
        R.drawable.default00038,
        R.drawable.default00039,
        R.drawable.default00040,
        R.drawable.default00041,
        R.drawable.default00042,
        R.drawable.default00043,
        R.drawable.default00044,
        R.drawable.default00045,
        R.drawable.default00046,
        R.drawable.default00047,
        R.drawable.default00048,
        R.drawable.default00049,
        R.drawable.default00050,
        R.drawable.default00051,
        R.drawable.default00052,
        R.drawable.default00053,
        R.drawable.default00054,
        R.drawable.default00055,
        R.drawable.default00056,
        R.drawable.default00057,
        R.drawable.default00058,
        R.drawable.default00059,
        R.drawable.default00060,
        R.drawable.default00061,
        R.drawable.default00062,
        R.drawable.default00063,
        R.drawable.default00064,
        R.drawable.default00065,
        R.drawable.default00066,
        R.drawable.default00067,
        R.drawable.default00068,
        R.drawable.default00069,
        R.drawable.default00070,
        R.drawable.default00071,
        R.drawable.default00072,
        R.drawable.default00073,
        R.drawable.default00074,
        R.drawable.default00075,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos39,
        R.drawable.ojos40,
        R.drawable.ojos41,
        R.drawable.ojos37,
        R.drawable.ojos37,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38,
        R.drawable.ojos38
	};
       
	/**
	 * Frames for tAnimationsContainer during playback. MyCountDownTimer.onFinish stops this
	 * container, which ties its run time to the countdown rather than to this list's length.
	 */
	public static final int [] TALKING_IMAGE_RESOURCES = { 
        R.drawable.talking00055,
        R.drawable.talking00056,
        R.drawable.talking00057,
        R.drawable.talking00058,
        R.drawable.talking00059,
        R.drawable.talking00060,
        R.drawable.talking00061,
        R.drawable.talking00062,
        R.drawable.talking00063,
        R.drawable.talking00064,
        R.drawable.talking00065,
        R.drawable.talking00066,
        R.drawable.talking00067,
        R.drawable.talking00068,
        R.drawable.talking00069,
        R.drawable.talking00070,
        R.drawable.talking00071,
        R.drawable.talking00072,
        R.drawable.talking00073,
        R.drawable.talking00074,
        R.drawable.talking00075,
        R.drawable.talking00076,
        R.drawable.talking00077
    };
   
    /**
     * Frames for rAnimationsContainer. The ids are drawn from the talking00 series, reordered and
     * with repeats, so this sequence reuses that artwork with its own timing.
     */
    public static final int [] RISA_IMAGE_RESOURCES = {
    		R.drawable.talking00037,
    		R.drawable.talking00038,
    		R.drawable.talking00039,
    		R.drawable.talking00039,		
    		R.drawable.talking00039,
    		R.drawable.talking00040,
    		R.drawable.talking00040,
    		R.drawable.talking00040,
    		R.drawable.talking00040,
    		R.drawable.talking00041,

    		R.drawable.talking00021,
    		R.drawable.talking00022,
    		R.drawable.talking00023,
    		R.drawable.talking00024,
    		R.drawable.talking00024,		
    		R.drawable.talking00024,
    		R.drawable.talking00024,
    		R.drawable.talking00024,
    		R.drawable.talking00024,
    		R.drawable.talking00025,
    		R.drawable.talking00026,
    		R.drawable.talking00027,
    		R.drawable.talking00028,
    		R.drawable.talking00029,
    		R.drawable.talking00030,
    		R.drawable.talking00031,
    		R.drawable.talking00032,
    		R.drawable.talking00033,
    		R.drawable.talking00034,
    		R.drawable.talking00035,
    		R.drawable.talking00036,

    		R.drawable.talking00037,
    		R.drawable.talking00038,
    		R.drawable.talking00039,
    		R.drawable.talking00040,		
    		R.drawable.talking00040,
    		R.drawable.talking00040,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,

    		R.drawable.talking00024,		
    		R.drawable.talking00024,
    		R.drawable.talking00024,
    		R.drawable.talking00024,
    		R.drawable.talking00024,
    		R.drawable.talking00024,
    		R.drawable.talking00040,
    		R.drawable.talking00040,
    		R.drawable.talking00040,
    		R.drawable.talking00040,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,

    		R.drawable.talking00040,
    		R.drawable.talking00040,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00041,
    		R.drawable.talking00040,
    		R.drawable.talking00040,
    		R.drawable.talking00041,
    		R.drawable.talking00041,		
    		R.drawable.talking00041
    };
	
    /**
     * Frames for vAnimationsContainer: one straight run of the hada series, played with
     * ANIMATION_INTERVAL_VOLAR.
     */
    public static final int [] VUELA_IMAGE_RESOURCES = {
	
        R.drawable.hada000045,
        R.drawable.hada000046,
        R.drawable.hada000047,
        R.drawable.hada000048,
        R.drawable.hada000049,
        R.drawable.hada000050,
        R.drawable.hada000051,
        R.drawable.hada000052,
        R.drawable.hada000053,
        R.drawable.hada000054,
        R.drawable.hada000055,
        R.drawable.hada000056,
        R.drawable.hada000057,
        R.drawable.hada000058,
        R.drawable.hada000059,
        R.drawable.hada000060,
        R.drawable.hada000061,
        R.drawable.hada000062,
        R.drawable.hada000063,
        R.drawable.hada000064,
        R.drawable.hada000065,
        R.drawable.hada000066,
        R.drawable.hada000067,
        R.drawable.hada000068,
        R.drawable.hada000069,
        R.drawable.hada000070,
        R.drawable.hada000071,
        R.drawable.hada000072,
        R.drawable.hada000073,
        R.drawable.hada000074,
        R.drawable.hada000075,
        R.drawable.hada000076,
        R.drawable.hada000077,
        R.drawable.hada000078,
        R.drawable.hada000079,
        R.drawable.hada000080,
        R.drawable.hada000081,
        R.drawable.hada000082,
        R.drawable.hada000083,
        R.drawable.hada000084,
        R.drawable.hada000085,
        R.drawable.hada000086,
        R.drawable.hada000087,
        R.drawable.hada000088,
        R.drawable.hada000089,
        R.drawable.hada000090,
        R.drawable.hada000091,
        R.drawable.hada000092,
        R.drawable.hada000093,
        R.drawable.hada000094,
        R.drawable.hada000095,
        R.drawable.hada000096,
        R.drawable.hada000097,
        R.drawable.hada000098,
        R.drawable.hada000099,
        R.drawable.hada000100,
        R.drawable.hada000101,
        R.drawable.hada000102,
        R.drawable.hada000103,
        R.drawable.hada000104,
        R.drawable.hada000105,
        R.drawable.hada000106,
        R.drawable.hada000107,
        R.drawable.hada000108,
        R.drawable.hada000109,
        R.drawable.hada000110,
        R.drawable.hada000111,
        R.drawable.hada000112,
        R.drawable.hada000113,
        R.drawable.hada000114,
        R.drawable.hada000115,
        R.drawable.hada000116,
        R.drawable.hada000117,
        R.drawable.hada000118,
        R.drawable.hada000119,
        R.drawable.hada000120,
        R.drawable.hada000121,
        R.drawable.hada000122,
        R.drawable.hada000123,
        R.drawable.hada000124,
        R.drawable.hada000125,
        R.drawable.hada000126,
        R.drawable.hada000127,
        R.drawable.hada000128,
        R.drawable.hada000129,
        R.drawable.hada000130,
        R.drawable.hada000131,
        R.drawable.hada000132,
        R.drawable.hada000133,
        R.drawable.hada000134,
        R.drawable.hada000135,
        R.drawable.hada000136,
        R.drawable.hada000137,
        R.drawable.hada000138,
        R.drawable.hada000139,
        R.drawable.hada000140,
        R.drawable.hada000141,
        R.drawable.hada000142,
        R.drawable.hada000143,
        R.drawable.hada000144,
        R.drawable.hada000145,
        R.drawable.hada000146,
        R.drawable.hada000147
    };
     
    /**
     * Frames for bAnimationsContainer: two consecutive runs of the beso series, with ids 00042 to
     * 00059 left out of the list.
     */
    public static final int [] BESO_IMAGE_RESOURCES = {

        R.drawable.beso00011,
        R.drawable.beso00012,
        R.drawable.beso00013,
        R.drawable.beso00014,
        R.drawable.beso00015,
        R.drawable.beso00016,
        R.drawable.beso00017,
        R.drawable.beso00018,
        R.drawable.beso00019,
        R.drawable.beso00020,
        R.drawable.beso00021,
        R.drawable.beso00022,
        R.drawable.beso00023,
        R.drawable.beso00024,
        R.drawable.beso00025,
        R.drawable.beso00026,
        R.drawable.beso00027,
        R.drawable.beso00028,
        R.drawable.beso00029,
        R.drawable.beso00030,
        R.drawable.beso00031,
        R.drawable.beso00032,
        R.drawable.beso00033,
        R.drawable.beso00034,
        R.drawable.beso00035,
        R.drawable.beso00036,
        R.drawable.beso00037,
        R.drawable.beso00038,
        R.drawable.beso00039,
        R.drawable.beso00040,
        R.drawable.beso00041,

        R.drawable.beso00060,
        R.drawable.beso00061,
        R.drawable.beso00062,
        R.drawable.beso00063,
        R.drawable.beso00064,
        R.drawable.beso00065,
        R.drawable.beso00066,
        R.drawable.beso00067,
        R.drawable.beso00068,
        R.drawable.beso00069,
        R.drawable.beso00070,
        R.drawable.beso00071,
        R.drawable.beso00072,
        R.drawable.beso00073,
        R.drawable.beso00074,
        R.drawable.beso00075,
        R.drawable.beso00076,
        R.drawable.beso00077,
        R.drawable.beso00078
    };
    
	/**
	 * Wires the whole screen in one pass: it finds the views, fills the five containers and
	 * attaches the tap handlers and stop listeners. Idle starts before any listener is attached.
	 * That order is harmless because dAnimationsContainer never gets a stop listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		StartAppAd.showSlider(this);
        
		// The listener is attached before loadBannerAd, so an ad result that arrives at once still
		// reaches onAdLoaded.
		this.adView = this.findViewById(R.id.amazonBanner);        
		this.adView.setListener(new AmazonBannerAdListener());
                
		loadBannerAd();

        this.animationEnabled=true;
		
         
        this.imageView			= findViewById(R.id.imgFairy);
        this.btnVolar   		= findViewById(R.id.imageButton1);
        this.btnTalking 		= findViewById(R.id.imageButton2);
        this.btnBeso			= findViewById(R.id.imageButton3);
        this.btnApps			= findViewById(R.id.imageButton4);
            
        // All five containers draw into the same imageView, so each handler stops the other
        // containers before starting its own. The idle and talking containers get true here, and
        // the three action containers get false.
        this.dAnimationsContainer = new AnimationsContainer(imageView, true);
        this.tAnimationsContainer = new AnimationsContainer(imageView, true);
        this.rAnimationsContainer = new AnimationsContainer(imageView, false);
        this.vAnimationsContainer = new AnimationsContainer(imageView, false);
        this.bAnimationsContainer = new AnimationsContainer(imageView, false);
        
        this.btnStatus = 0;
        // Must be set before any talking press, because that handler calls vm with no null check.
        vm = VoiceManager.getInstance(getApplicationContext());
 
        // Frames are added before any start call. Only the idle container is started in this
        // method.
        this.dAnimationsContainer.addAllFrames(DEFAULT_IMAGE_RESOURCES, ANIMATION_INTERVAL);
        this.tAnimationsContainer.addAllFrames(TALKING_IMAGE_RESOURCES, ANIMATION_INTERVAL);
        this.rAnimationsContainer.addAllFrames(RISA_IMAGE_RESOURCES, ANIMATION_INTERVAL);
        this.vAnimationsContainer.addAllFrames(VUELA_IMAGE_RESOURCES, ANIMATION_INTERVAL_VOLAR);
        this.bAnimationsContainer.addAllFrames(BESO_IMAGE_RESOURCES, ANIMATION_INTERVAL);

    
        dAnimationsContainer.start();

        
              
        // Plays R.raw.app and opens the URI in R.string.marketURI with ACTION_VIEW. No action
        // sequence starts, so no stop listener fires. animationEnabled stays false until onResume
        // sets it back when the user returns.
        this.btnApps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (animationEnabled){
					animationEnabled = false;
					// The player must be created before playActionAudio, which plays whatever
					// mPlayer holds. Each tap replaces the previous reference.
					mPlayer = MediaPlayer.create(MainActivity.this, R.raw.app);
					dAnimationsContainer.stop();
					playActionAudio();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(getString(R.string.marketURI)));
					startActivity(intent);					
				}
				
			}
		}); 
        
        // Each action handler follows the same order: close the gate, create the clip, stop the
        // other containers, start its own container, then play the clip. The started container's
        // stop listener later reopens the gate and restarts idle.
        this.btnVolar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (animationEnabled){
					animationEnabled = false;
					mPlayer = MediaPlayer.create(MainActivity.this, R.raw.volar);
					tAnimationsContainer.stop();
					bAnimationsContainer.stop();
					dAnimationsContainer.stop();
					rAnimationsContainer.stop();
					vAnimationsContainer.start();
					playActionAudio();
				}
			}
		});
               
        // Same pattern, using bAnimationsContainer and R.raw.beso.
        this.btnBeso.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (animationEnabled){
					animationEnabled = false;
					mPlayer = MediaPlayer.create(MainActivity.this, R.raw.beso);			
					dAnimationsContainer.stop();
					rAnimationsContainer.stop();
					vAnimationsContainer.stop();
					tAnimationsContainer.stop();
					bAnimationsContainer.start();
					playActionAudio();
				}
			}
		});
        
		// Tapping the image itself runs rAnimationsContainer with R.raw.risa, following the same
		// order as the buttons.
		this.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (animationEnabled){
					animationEnabled = false;
					mPlayer = MediaPlayer.create(MainActivity.this, R.raw.risa);
					tAnimationsContainer.stop();
					vAnimationsContainer.stop();
					bAnimationsContainer.stop();						
					dAnimationsContainer.stop();
					rAnimationsContainer.start();
					playActionAudio();
				}
			}
		});
        
        // The four stop listeners are identical: they reopen the gate and return to the idle
        // sequence. The idle container has no listener, so stopping idle never triggers a restart
        // by itself.
        this.vAnimationsContainer.setOnAnimationStoppedListener(new AnimationsContainer.OnAnimationStoppedListener() {
			
			@Override
			public void onAnimationStopped() {
				animationEnabled = true;
				dAnimationsContainer.start();
			}
			
		});
        
        this.rAnimationsContainer.setOnAnimationStoppedListener(new AnimationsContainer.OnAnimationStoppedListener() {
			
			@Override
			public void onAnimationStopped() {
				animationEnabled = true;
				dAnimationsContainer.start();		
			}
			
		});


        this.bAnimationsContainer.setOnAnimationStoppedListener(new AnimationsContainer.OnAnimationStoppedListener() {
			
			@Override
			public void onAnimationStopped() {
				animationEnabled = true;
				dAnimationsContainer.start();
			}
			
		});

        
        // MyCountDownTimer.onFinish performs these same two steps after it stops
        // tAnimationsContainer.
        this.tAnimationsContainer.setOnAnimationStoppedListener(new AnimationsContainer.OnAnimationStoppedListener() {
			
			@Override
			public void onAnimationStopped() {
				animationEnabled = true;
				dAnimationsContainer.start();
				
			}
			
		});
        
        
        // Trace: while idle, animationEnabled is true and btnStatus is 0. The first press passes
        // the gate, sets animationEnabled false and btnStatus 1. The second press passes only
        // because btnStatus == 1, resets btnStatus to 0, and leaves animationEnabled false until
        // the timer's onFinish sets it true. A third press before then fails both conditions and
        // is ignored.
        this.btnTalking.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// First press records, second press stops recording and plays it back
				if ((animationEnabled)||(btnStatus == 1)){
					
					// The icon changes to micror on the first press and to microv on the second,
					// and onFinish later sets micro.
					if(btnStatus == 0){
						animationEnabled = false;
						btnStatus = 1;
						btnTalking.setImageResource(R.drawable.micror);
						vm.grabar();						
					}else{
						btnStatus = 0;
						vm.detener();
						// CountDownTimer reads this value as milliseconds. For example, a duration
						// of 3000 gives a 2500 ms countdown, so idle returns half a second before
						// that value runs out. A result of zero or below makes the timer call
						// onFinish as soon as it is started.
						long countdownTime = vm.getDuration() - 500;
						btnTalking.setImageResource(R.drawable.microv);						
						vm.reproducir(voiceSpeed);
						// Playback and the talking sequence start right before the timer, so the
						// countdown and the audio begin together.
						bAnimationsContainer.stop();					
						rAnimationsContainer.stop();
						vAnimationsContainer.stop();
						dAnimationsContainer.stop();
						tAnimationsContainer.start();					
						// The 1000 ms tick interval drives nothing, because onTick is empty and
						// only onFinish acts.
						timer = new MyCountDownTimer(countdownTime , 1000);
						timer.start();
					}
				}
					
			}
		});
        
	}
	

	
	/**
	 * Plays the clip the caller just assigned to mPlayer, whatever the action, and releases the
	 * player once the clip has played. Exceptions from prepare are only logged, and start is
	 * called in every case.
	 */
	private void playActionAudio() {
		try {
			mPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The listener is attached before start, so even a very short clip has its completion
		// handled and the player released.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mPlayer.start();
	}
	
	/**
	 * When the activity goes away, cancels the playback timer, releases the action player and
	 * deletes the file the voice manager reports. Nothing is deleted if there is none.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the containers so none of them keeps updating imageView once the activity is gone.
		dAnimationsContainer.stop();
		vAnimationsContainer.stop();
		bAnimationsContainer.stop();
		tAnimationsContainer.stop();
		// Stops VoiceManager playback, which may still be running if the activity closes during a
		// talking cycle.
		vm.detenerReproduccion();
		// timer is still null if the talking button never reached its second press.
		if(timer!=null){
			timer.cancel();
		}
		if(mPlayer!=null){
			mPlayer.release();
		}
		
		if(vm.getArchivo()!=null){
	    	vm.getArchivo().delete();
		}
	}
	
	/**
	 * Stops all five containers so no sequence keeps changing imageView while the activity is
	 * hidden. It leaves animationEnabled and btnStatus as they are.
	 */
	@Override
	public void onPause(){
		super.onPause();
	    startAppAd.onPause();
		dAnimationsContainer.stop();
		vAnimationsContainer.stop();
		bAnimationsContainer.stop();
		tAnimationsContainer.stop();
		rAnimationsContainer.stop();
	}
	
	/**
	 * Reopens the gate with no condition. This ends the state left by the market button once the
	 * user returns, and it also recovers when a pause interrupted an action, since onPause already
	 * stopped that action's container.
	 */
	@Override
	public void onResume(){
		super.onResume();
	    startAppAd.onResume();
		animationEnabled = true;
		dAnimationsContainer.start();
	}
	
	/**
	 * Only forwards to adView.loadAd. The outcome arrives through AmazonBannerAdListener.
	 */
	public void loadBannerAd(){
		this.adView.loadAd();
	}

	/**
	 * Coordinates the two banners: the StartApp banner in the layout stays visible unless an
	 * Amazon ad loads. Failure, expand and collapse events do nothing, so after a failed load the
	 * StartApp banner stays up.
	 */
	class AmazonBannerAdListener extends DefaultAdListener {
		
		@Override
		public void onAdLoaded(Ad ad, AdProperties adProperties) {
            // The banner is looked up on each load rather than kept in a field, and hideBanner is
            // applied every time an ad loads.
            Banner startAppBanner = findViewById(R.id.startAppBanner);
            startAppBanner.hideBanner();
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {
		}

		@Override
		public void onAdExpanded(Ad ad) {
		}

		@Override
		public void onAdCollapsed(Ad ad) {
		}		
	} 

	/**
	 * Ends a talking cycle once the countdown from the second press runs out. As an inner class it
	 * reaches the containers, the gate and btnTalking directly.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		
	    	        
	    public MyCountDownTimer(long countdownTime, long interval) {
	        super(countdownTime, interval);
	    }
	    
	    /**
	     * Returns the screen to idle: it stops every action container including the talking one,
	     * restarts idle, reopens the gate and restores the micro icon. It leaves btnStatus alone,
	     * since the second press already reset it to 0.
	     */
	    @Override
	    public void onFinish() {        	
			rAnimationsContainer.stop();
			vAnimationsContainer.stop();
			bAnimationsContainer.stop();				
			tAnimationsContainer.stop();
			dAnimationsContainer.start();
			animationEnabled = true;
			btnTalking.setImageResource(R.drawable.micro);
	    }

	    /**
	     * Left empty, so the ticks scheduled by the interval have no effect.
	     */
	    @Override
	    public void onTick(long millisUntilFinished) {
    		
	    }
	}
	
}
