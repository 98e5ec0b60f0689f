// Stands in for the StartApp SDK, which is not rebuilt here; it fetches and shows nothing.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** StartApp's banner: a plain coloured strip. */
public class Banner extends View {
	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF00897B);
	}

	public void hideBanner() {
		setVisibility(GONE);
	}
}
