// Stands in for the Amazon Mobile Ads SDK, which is not rebuilt here; it fetches nothing.
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner: a plain coloured strip whose load always answers loaded. */
public class AdLayout extends View implements Ad {
	private DefaultAdListener listener;

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFFF9900);
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		return DefaultAdListener.answerLoaded(this, listener);
	}
}
