// Stand-in for the ad service's banner view, which no registry here serves; ad services are not
// rebuilt: it is an empty view from the layout, and loading, pausing, resuming and destroying
// do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
