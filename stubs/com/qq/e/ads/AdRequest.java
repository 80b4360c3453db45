// Stand-in for the ad service's request; no ad is fetched here, so the settings go nowhere.
package com.qq.e.ads;

public class AdRequest {
	public void setRefresh(int seconds) {
	}

	public void setShowCloseBtn(boolean show) {
	}
}
