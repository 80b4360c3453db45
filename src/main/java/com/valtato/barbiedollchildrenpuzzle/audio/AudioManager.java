/*
 * Loads every Sound into one SoundPool at init and keeps each Sound's pool sample id in an
 * EnumMap. playSound looks up that id and plays it only while Options.getMusic is true. init must
 * run before playSound or stopAudio, since both use the static pool.
 */
package com.valtato.barbiedollchildrenpuzzle.audio;

import android.content.Context;
import android.media.SoundPool;

import com.valtato.barbiedollchildrenpuzzle.audio.sound.Sound;

import java.util.EnumMap;
import java.util.Map;

/**
 * The game's sounds, loaded once into a SoundPool and played while the music option is on.
 */
public class AudioManager {
	private static Context mContext;

	private static SoundPool mSoundPool;

	private static final Map<Sound, Integer> mSoundIds = new EnumMap<Sound, Integer>(Sound.class);

	public static void init(Context context) {
		mContext = context.getApplicationContext();
		// At most four sounds play at once.
		mSoundPool = new SoundPool.Builder().setMaxStreams(4).build();
		for (Sound sound : Sound.values()) {
			mSoundIds.put(sound, mSoundPool.load(mContext, sound.getResource(), 1));
		}
	}

	public static void playSound(Sound sound) {
		if (Options.getMusic(mContext)) {
			mSoundPool.play(mSoundIds.get(sound), 1f, 1f, 1, 0, 1f);
		}
	}

	public static void stopAudio() {
		// autoPause pauses every active stream of the pool.
		mSoundPool.autoPause();
	}
}
