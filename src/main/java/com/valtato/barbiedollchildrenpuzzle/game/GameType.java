package com.valtato.barbiedollchildrenpuzzle.game;

/**
 * Each type cuts a side of the picture into that many pieces.
 */
public enum GameType {
	three(3), four(4), five(5);

	private final int side;

	GameType(int side) {
		this.side = side;
	}

	public int getSide() {
		return side;
	}
}
