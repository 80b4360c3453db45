// Stand-in for the ad service's interstitial callbacks.
package com.qq.e.ads;

public interface InterstitialAdListener {
	void onFail();

	void onAdReceive();

	void onClicked();

	void onExposure();

	void onBack();
}
