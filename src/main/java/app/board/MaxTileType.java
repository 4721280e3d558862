/*
 * Tile type with the fixed code 255 and level 1.
 */
package app.board;

public class MaxTileType extends TileType {
    @Override
    public int getCode() {
        return 255;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
