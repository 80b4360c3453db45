/*
 * Static Android helpers that convert dip to pixels using resources cached by init, pick an
 * orientation from the display's width and height, and start an activity with the clear-top flag;
 * call init before convertDip.
 */
package com.valtato.barbiedollchildrenpuzzle.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Display;

public class GlobalUtils {
	/**
	 * Set only by init, so convertDip fails with a NullPointerException if called before it.
	 */
	private static Resources mResources;
	
	public static int convertDip(int dip) {
	    // The cast truncates, so 3 dip at density 1.5 gives 4.5, then 4.
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mResources.getDisplayMetrics());
	}
	
	public static int getOrientation(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
        int orientation;
        // A square display, with equal width and height, counts as landscape.
        if (display.getWidth() < display.getHeight()) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
		
        return orientation;
	}
	
	public static void init(Activity activity) {
		mResources = activity.getResources();
	}
	
	public static void startActivity(Activity activity, Class<?> cls) {
		startActivity(activity, cls, new Intent());
	}
	
	public static void startActivity(Activity activity, Class<?> cls, Intent intent) {
		// setFlags replaces any flags already set on a caller's intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, cls);
		activity.startActivity(intent);
	}
}
