/*
 * Tile type with the fixed code 256 and level 2.
 */
package app.board;

public class PairTileType extends TileType {
    @Override
    public int getCode() {
        return 256;
    }

    @Override
    public int getLevel() {
        return 2;
    }
}
