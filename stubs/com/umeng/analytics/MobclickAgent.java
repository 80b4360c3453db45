// Stand-in for the analytics service's online parameters: with no server here, a parameter is the
// Java system property of that name, and "" when it is unset.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return System.getProperty(key, "");
	}
}
