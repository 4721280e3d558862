/*
 * Base for tile kinds, each described by an integer code and a level.
 */
package app.board;

public abstract class TileType {

    public abstract int getCode();

    public abstract int getLevel();

}
