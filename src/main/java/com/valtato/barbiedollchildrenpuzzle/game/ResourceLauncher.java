/*
 * Holds five background drawables in static fields so screens can share one copy. Each getter
 * returns null until its setter runs, and again after invalidateResources clears them all. Nothing
 * here loads a drawable, so a caller that gets null has to create one and set it.
 */
package com.valtato.barbiedollchildrenpuzzle.game;

import android.graphics.drawable.Drawable;

/**
 * Background drawables decoded once and shared by every screen until invalidateResources.
 */
public class ResourceLauncher {
	/**
	 * Static fields, so a value outlives any single Activity for the life of the process.
	 */
	private static Drawable backgroundMenu;
	/**
	 * Portrait and landscape are kept apart so each orientation keeps its own drawable.
	 */
	private static Drawable backgroundPuzzleBottomPortrait;
	private static Drawable backgroundPuzzleBottomLandscape;
	private static Drawable backgroundPuzzleMenuPortrait;
	private static Drawable backgroundPuzzleMenuLandscape;

	/**
	 * Clears every field, so the next get of each returns null and this class stops holding the
	 * drawables.
	 */
	public static void invalidateResources() {
		backgroundMenu = null;
		backgroundPuzzleBottomPortrait = null;
		backgroundPuzzleBottomLandscape = null;
		backgroundPuzzleMenuPortrait = null;
		backgroundPuzzleMenuLandscape = null;
	}

	public static Drawable getBackgroundMenu() {
		return backgroundMenu;
	}

	public static void setBackgroundMenu(Drawable drawable) {
		backgroundMenu = drawable;
	}

	public static Drawable getBackgroundPuzzleBottomPortrait() {
		return backgroundPuzzleBottomPortrait;
	}

	public static void setBackgroundPuzzleBottomPortrait(Drawable drawable) {
		backgroundPuzzleBottomPortrait = drawable;
	}

	public static Drawable getBackgroundPuzzleBottomLandscape() {
		return backgroundPuzzleBottomLandscape;
	}

	public static void setBackgroundPuzzleBottomLandscape(Drawable drawable) {
		backgroundPuzzleBottomLandscape = drawable;
	}

	public static Drawable getBackgroundPuzzleMenuPortrait() {
		return backgroundPuzzleMenuPortrait;
	}

	public static void setBackgroundPuzzleMenuPortrait(Drawable drawable) {
		backgroundPuzzleMenuPortrait = drawable;
	}

	public static Drawable getBackgroundPuzzleMenuLandscape() {
		return backgroundPuzzleMenuLandscape;
	}

	public static void setBackgroundPuzzleMenuLandscape(Drawable drawable) {
		backgroundPuzzleMenuLandscape = drawable;
	}
}
