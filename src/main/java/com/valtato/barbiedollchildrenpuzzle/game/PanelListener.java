/*
 * Callbacks from Panel: onComplete when a swap solves the board, onNext on a tap after that.
 */
package com.valtato.barbiedollchildrenpuzzle.game;

public interface PanelListener {
	void onComplete();

	void onNext();
}
