// Stand-in for the AdMob ad view (not the real SDK): an empty view that shows no ad.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(final Context pContext) {
		super(pContext);
	}

	public void loadAd(final AdRequest pAdRequest) {
	}

	public void destroy() {
	}
}
