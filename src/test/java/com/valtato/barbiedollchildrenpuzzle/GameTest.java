/*
 * Drives the app under Robolectric from its launcher activity through the puzzle screen and the
 * level menu. Before each test the static adapter and progress dialog are cleared and a new launch
 * is made, as in a new process. The database and preferences persist within a test, so calling
 * start again models a relaunch with saved progress. Helpers tap cell centres, solve the board by
 * swaps, and read the level label, the board and the sound pool.
 */
package com.valtato.barbiedollchildrenpuzzle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtato.barbiedollchildrenpuzzle.audio.AudioManager;
import com.valtato.barbiedollchildrenpuzzle.db.WallpaperDbManager;
import com.valtato.barbiedollchildrenpuzzle.game.Panel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<? extends Activity> controller;

	private WallpaperPuzzle puzzle;

	/** A new process: the static adapter is gone, and the screen starts from the launcher. */
	@Before
	public void start() throws Exception {
		// Without this, the static adapter from an earlier launch would survive, still holding its
		// solved count.
		ReflectionHelpers.setStaticField(ImageLevelAdapter.class, "mImageLevelAdapter", null);
		WallpaperMenu.mProgressDialog = null;
		controller = Start.launch();
		puzzle = (WallpaperPuzzle) controller.get();
	}

	private static String level(Activity activity) {
		return ((TextView) activity.findViewById(R.id.puzzleLevel)).getText().toString();
	}

	private Panel panel() {
		// The board is the first child of the puzzle container.
		return (Panel) ((ViewGroup) puzzle.findViewById(R.id.puzzle)).getChildAt(0);
	}

	private ShadowSoundPool sounds() {
		return shadowOf((SoundPool) ReflectionHelpers.getStaticField(AudioManager.class, "mSoundPool"));
	}

	private void tap(int cell) {
		Panel panel = panel();
		// The board is square: 9 cells give side 3.
		int side = (int) Math.sqrt(panel.getShuffleBitmap().size());
		// Aims at the cell centre. Cell 5 with side 3 on a 300×300 board gives x=(2+0.5)*100=250
		// and y=(1+0.5)*100=150.
		float x = (cell % side + 0.5f) * panel.getWidth() / side;
		float y = (cell / side + 0.5f) * panel.getHeight() / side;
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * Sorts the board by swaps. For each cell holding the wrong piece, it taps that cell and then
	 * the cell holding piece i, so piece i lands at i and no later swap moves it. getShuffleBitmap
	 * returns the board's live vector, so order reflects every swap. The final swap completes the
	 * puzzle.
	 */
	private void solve() {
		List<Integer> order = panel().getShuffleBitmap();
		for (int i = 0; i < order.size(); i++) {
			if (order.get(i) != i) {
				tap(i);
				tap(order.indexOf(i));
			}
		}
	}

	private static boolean solved(List<Integer> order) {
		for (int i = 0; i < order.size(); i++) {
			if (order.get(i) != i) {
				return false;
			}
		}
		return true;
	}

	private static void idle() {
		// Runs tasks posted to the main thread, such as dialog dismissals.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WallpaperMenu openMenu(int position) {
		// The puzzle must have started the menu, and its intent carries the position to select.
		Intent intent = shadowOf(puzzle).getNextStartedActivity();
		assertEquals(WallpaperMenu.class.getName(), intent.getComponent().getClassName());
		assertEquals(position, intent.getIntExtra("itemPosition", -1));
		// Pausing the puzzle models leaving it for the menu.
		controller.pause();
		WallpaperMenu menu = Robolectric.buildActivity(WallpaperMenu.class, intent).setup().get();
		idle();
		return menu;
	}

	@Test
	public void launchOpensFirstLevel() {
		// A first launch opens level 1 with Next hidden.
		assertEquals("Level 1/5", level(puzzle));
		assertNotNull(panel());
		assertEquals(View.INVISIBLE, puzzle.findViewById(R.id.next).getVisibility());
	}

	@Test
	public void backAsksBeforeQuitting() {
		// The negative button keeps the screen open; the positive one finishes it.
		puzzle.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(puzzle.isFinishing());
		puzzle.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(puzzle.isFinishing());
	}

	@Test
	public void tapsSwapPiecesAndSolvingSavesTheLevel() {
		// Copied, because the vector returned is changed in place by later taps.
		List<Integer> before = new ArrayList<Integer>(panel().getShuffleBitmap());
		tap(0);
		tap(1);
		List<Integer> after = panel().getShuffleBitmap();
		assertEquals(before.get(0), after.get(1));
		assertEquals(before.get(1), after.get(0));
		// A swap alone saves nothing; solving saves position 0 and shows Next.
		assertNull(WallpaperDbManager.getItemById(0));
		solve();
		assertNotNull(WallpaperDbManager.getItemById(0));
		assertEquals(View.VISIBLE, puzzle.findViewById(R.id.next).getVisibility());
	}

	@Test
	public void nextAndTapOnSolvedPanelGoToNextLevel() {
		solve();
		puzzle.findViewById(R.id.next).performClick();
		// Next advances to level 2 with a fresh unsolved board. Later, a tap on a solved board
		// advances to level 3, position 2, which maps to four pieces a side, 16 cells.
		assertEquals("Level 2/5", level(puzzle));
		assertFalse(solved(panel().getShuffleBitmap()));
		solve();
		tap(0);
		assertEquals("Level 3/5", level(puzzle));
		assertEquals(16, panel().getShuffleBitmap().size());
	}

	@Test
	public void peekShowsPictureUntilTapped() {
		puzzle.findViewById(R.id.peek).performClick();
		Dialog peek = ShadowDialog.getLatestDialog();
		assertTrue(peek.isShowing());
		ImageView image = (ImageView) peek.findViewById(R.id.image);
		// The peek dialog shows the same bitmap the board is cut from.
		assertSame(panel().getScratch(), ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
		image.performClick();
		assertFalse(peek.isShowing());
	}

	@Test
	public void resumeContinuesSavedGame() {
		tap(0);
		tap(1);
		List<Integer> order = new ArrayList<Integer>(panel().getShuffleBitmap());
		sounds().clearPlayed();
		// Pausing and resuming keeps the swapped order and does not replay the start sound.
		controller.pause().resume();
		assertEquals("Level 1/5", level(puzzle));
		assertEquals(order, panel().getShuffleBitmap());
		assertFalse(sounds().wasResourcePlayed(R.raw.startpuzzle));
	}

	@Test
	public void freshStartOpensFirstUnsolvedLevel() throws Exception {
		solve();
		// Saving position 0 a second time is ignored, so the count stays 1.
		WallpaperDbManager.saveItem(0);
		assertEquals(1, WallpaperDbManager.getCount());
		// A relaunch opens the first unsolved level.
		start();
		assertEquals("Level 2/5", level(puzzle));
		assertNotNull(WallpaperDbManager.getItemById(0));
	}

	@Test
	public void menuOpensOnlyOpenLevels() {
		solve();
		puzzle.findViewById(R.id.gallery).performClick();
		WallpaperMenu menu = openMenu(0);
		Gallery gallery = (Gallery) menu.findViewById(R.id.levels);
		assertEquals("Level 1/5", level(menu));
		assertEquals(0, gallery.getSelectedItemPosition());
		// After only position 0 is solved, mLength is 1, so position 2 is locked and starts
		// nothing while position 1 opens.
		gallery.performItemClick(null, 2, 2);
		assertNull(shadowOf(menu).getNextStartedActivity());
		gallery.performItemClick(null, 1, 1);
		assertTrue(WallpaperMenu.mProgressDialog.isShowing());
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(WallpaperPuzzle.class.getName(), intent.getComponent().getClassName());
		// The puzzle is started with CLEAR_TOP, so the existing puzzle screen receives it as a new
		// intent.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		controller.newIntent(intent).resume();
		assertEquals("Level 2/5", level(puzzle));
		assertFalse(solved(panel().getShuffleBitmap()));
	}

	@Test
	public void nextOnLastSolvedLevelOpensMenu() throws Exception {
		// With levels 0 to 3 solved, a relaunch opens level 5. After it is solved, Next stays
		// hidden and a tap opens the menu at position 4. A further relaunch still shows level 5,
		// the highest one there is.
		for (int i = 0; i < 4; i++) {
			WallpaperDbManager.saveItem(i);
		}
		start();
		assertEquals("Level 5/5", level(puzzle));
		solve();
		assertEquals(View.INVISIBLE, puzzle.findViewById(R.id.next).getVisibility());
		tap(0);
		openMenu(4);
		start();
		assertEquals("Level 5/5", level(puzzle));
	}

	@Test
	public void soundToggleIsKeptAndSilences() throws Exception {
		// Sound is on by default, so the start sound has played. Turning it off swaps the icon,
		// and that click plays nothing. The choice survives a relaunch, and turning sound back on
		// plays the press sound.
		assertTrue(sounds().wasResourcePlayed(R.raw.startpuzzle));
		ImageView sound = (ImageView) puzzle.findViewById(R.id.sound);
		sound.performClick();
		assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
		assertFalse(sounds().wasResourcePlayed(R.raw.pressbutton));
		start();
		sound = (ImageView) puzzle.findViewById(R.id.sound);
		assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
		assertFalse(sounds().wasResourcePlayed(R.raw.startpuzzle));
		sound.performClick();
		assertTrue(sounds().wasResourcePlayed(R.raw.pressbutton));
	}
}
