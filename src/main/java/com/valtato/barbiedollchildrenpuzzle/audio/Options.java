/*
 * Stores the sound on/off choice in a private SharedPreferences file. The setting reads as true
 * when nothing has been saved, and putMusic commits synchronously so the next read sees the new
 * value.
 */
package com.valtato.barbiedollchildrenpuzzle.audio;

import android.content.Context;
import android.content.SharedPreferences;

public class Options {
	private static final String OPTIONS = "options";

	private static final String MUSIC = "music";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(OPTIONS, Context.MODE_PRIVATE);
	}

	public static boolean getMusic(Context context) {
		return getPreferences(context).getBoolean(MUSIC, true);
	}

	public static void putMusic(Context context, boolean music) {
		getPreferences(context).edit().putBoolean(MUSIC, music).commit();
	}
}
