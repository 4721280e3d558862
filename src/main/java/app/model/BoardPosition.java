/*
 * A plain mutable pair with public fields. It defines no equals or hashCode, so two instances
 * compare by identity.
 */
package app.model;

/**
 * A cell of the board: x is the column, y the row.
 */
public class BoardPosition {
    public int x;
    public int y;

    public BoardPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
