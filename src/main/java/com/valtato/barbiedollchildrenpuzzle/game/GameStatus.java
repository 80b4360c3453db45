/*
 * The two states of a board's game; Panel moves to completed when the pieces are in order.
 */
package com.valtato.barbiedollchildrenpuzzle.game;

public enum GameStatus {
	started, completed
}
