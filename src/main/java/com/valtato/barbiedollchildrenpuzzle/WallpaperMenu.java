/*
 * Shows the levels in a gallery fed by the shared ImageLevelAdapter, which must already be
 * initialised. Selecting an item updates the puzzle level label through
 * WallpaperPuzzle.updatePuzzleLevel. Clicking an enabled item plays a sound, shows a loading
 * dialog and starts WallpaperPuzzle with the position as an extra. The starting selection comes
 * from the same extra in the incoming intent.
 */
package com.valtato.barbiedollchildrenpuzzle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.valtato.barbiedollchildrenpuzzle.audio.AudioManager;
import com.valtato.barbiedollchildrenpuzzle.audio.sound.Sound;
import com.valtato.barbiedollchildrenpuzzle.utils.GlobalUtils;

/**
 * The level menu: a gallery of the levels; picking an open one plays it in the puzzle screen.
 */
public class WallpaperMenu extends Activity {

	/**
	 * Extra key for the level position, read from the incoming intent and written into the
	 * outgoing one; the tests use the same literal.
	 */
	private static final String ITEM_POSITION = "itemPosition";

	/**
	 * Static and public so the dialog is reachable outside this callback; the tests read it and
	 * reset it to null.
	 */
	public static ProgressDialog mProgressDialog;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.menu);
		WallpaperPuzzle.initSound(this);
		Gallery gallery = (Gallery) findViewById(R.id.levels);
		gallery.setAdapter(ImageLevelAdapter.getImageLevelAdapter());
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				WallpaperPuzzle.updatePuzzleLevel(WallpaperMenu.this, position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks on locked items are ignored: no sound, no dialog, no start.
				if (ImageLevelAdapter.getImageLevelAdapter().isEnabled(position)) {
					AudioManager.playSound(Sound.pressbutton);
					mProgressDialog = ProgressDialog.show(WallpaperMenu.this, null, getString(R.string.loading));
					Intent i = new Intent();
					i.putExtra(ITEM_POSITION, position);
					GlobalUtils.startActivity(WallpaperMenu.this, WallpaperPuzzle.class, i);
				}
			}
		});
		// Defaults to position 0 when the intent carries no position.
		int position = getIntent().getIntExtra(ITEM_POSITION, 0);
		gallery.setSelection(position);
		WallpaperPuzzle.updatePuzzleLevel(this, position);
	}
}
