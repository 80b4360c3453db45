/*
 * Draws the level picture as a side-by-side grid and lets taps swap cells. shuffleBitmap maps each
 * board cell to the picture cell drawn there; update fills it with 0..n-1 and reshuffles until it
 * is unsolved. The first tap marks a cell and the second swaps the pair. When the order becomes
 * identity, the status turns completed and the listener gets onComplete; after that, every tap
 * calls onNext. A listener must be set before the board is touched.
 */
package com.valtato.barbiedollchildrenpuzzle.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.valtato.barbiedollchildrenpuzzle.ImageLevelAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The puzzle board: cell i shows piece shuffleBitmap.get(i); a tap selects a piece, a second tap
 * swaps the two, and the puzzle is solved when every piece stands in its own cell.
 */
public class Panel extends View {
	private final Paint selectedPaint = new Paint();

	private GameType gameType;

	private GameStatus gameStatus;

	private PanelListener panelListener;

	private Bitmap scratch;

	private Vector<Integer> shuffleBitmap;

	/**
	 * -1 means no cell is marked.
	 */
	private int selected = -1;

	public Panel(Context context, GameType gameType, Integer position) {
		super(context);
		selectedPaint.setColor(Color.YELLOW);
		selectedPaint.setStyle(Paint.Style.STROKE);
		selectedPaint.setStrokeWidth(6);
		update(gameType, position);
	}

	public void update(GameType gameType, Integer position) {
		this.gameType = gameType;
		scratch = BitmapFactory.decodeResource(getResources(), ImageLevelAdapter.getImageId(position));
		shuffleBitmap = new Vector<Integer>();
		for (int i = 0; i < gameType.getSide() * gameType.getSide(); i++) {
			shuffleBitmap.add(i);
		}
		// Repeated because a shuffle can come out solved; the loop ends only when some piece is
		// out of place.
		do {
			Collections.shuffle(shuffleBitmap);
		} while (isSolved());
		selected = -1;
		invalidate();
	}

	private boolean isSolved() {
		for (int i = 0; i < shuffleBitmap.size(); i++) {
			if (shuffleBitmap.get(i) != i) {
				return false;
			}
		}
		return true;
	}

	private Rect cell(int index, int width, int height) {
		int side = gameType.getSide();
		int column = index % side;
		int row = index / side;
		// Multiplying before dividing spreads the remainder. Width 100 with side 3 gives edges 0,
		// 33, 66 and 100, so the last column is 34 wide and no pixel is dropped.
		return new Rect(column * width / side, row * height / side, (column + 1) * width / side, (row + 1) * height / side);
	}

	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < shuffleBitmap.size(); i++) {
			Rect target = cell(i, getWidth(), getHeight());
			// The source is the picture cell of piece shuffleBitmap[i] and the target is board
			// cell i, so each piece is scaled from picture size to view size.
			canvas.drawBitmap(scratch, cell(shuffleBitmap.get(i), scratch.getWidth(), scratch.getHeight()), target, null);
			if (i == selected) {
				canvas.drawRect(target, selectedPaint);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Only down events act; the rest are consumed so the gesture keeps arriving here.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (gameStatus == GameStatus.completed) {
			panelListener.onNext();
			return true;
		}
		int side = gameType.getSide();
		// Clamped because a touch exactly on the right edge computes column side; min turns it
		// into side-1.
		int column = Math.min((int) (event.getX() * side / getWidth()), side - 1);
		int row = Math.min((int) (event.getY() * side / getHeight()), side - 1);
		int index = row * side + column;
		if (selected < 0) {
			selected = index;
		} else {
			// Tapping the same cell twice swaps it with itself, which only clears the mark.
			Collections.swap(shuffleBitmap, selected, index);
			selected = -1;
			if (isSolved()) {
				gameStatus = GameStatus.completed;
				panelListener.onComplete();
			}
		}
		invalidate();
		return true;
	}

	public Bitmap getScratch() {
		return scratch;
	}

	public Vector<Integer> getShuffleBitmap() {
		return shuffleBitmap;
	}

	public void setShufleBitmap(List<Integer> shuffleBitmap) {
		// Copied into a new Vector, so later changes to the caller's list don't reach the board.
		this.shuffleBitmap = new Vector<Integer>(shuffleBitmap);
		invalidate();
	}

	public GameStatus getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}

	public void setPanelListener(PanelListener panelListener) {
		this.panelListener = panelListener;
	}
}
