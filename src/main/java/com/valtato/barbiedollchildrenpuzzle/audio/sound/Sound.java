/*
 * Lists the game's sound effects, each tied to its raw resource id, which AudioManager loads into
 * its pool.
 */
package com.valtato.barbiedollchildrenpuzzle.audio.sound;

import com.valtato.barbiedollchildrenpuzzle.R;

public enum Sound {
	pressbutton(R.raw.pressbutton), levelcompleted(R.raw.levelcompleted), startpuzzle(R.raw.startpuzzle);

	private final int resource;

	Sound(int resource) {
		this.resource = resource;
	}

	public int getResource() {
		return resource;
	}
}
