// Stand-in for the ad service's interstitial: loading hands the listener onAdReceive at once, and
// show displays nothing.
package com.qq.e.ads;

import android.app.Activity;

public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity, String appId, String posId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		listener.onAdReceive();
	}

	public void show() {
	}
}
