// Stand-in for the ad service's banner size; the service itself can't be had here.
package com.qq.e.ads;

public enum AdSize {
	BANNER
}
