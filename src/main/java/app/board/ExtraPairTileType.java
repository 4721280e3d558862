/*
 * Tile type with the fixed code 256 and level 2, the same as PairTileType.
 */
package app.board;

public class ExtraPairTileType extends TileType {
    @Override
    public int getCode() {
        return 256;
    }

    @Override
    public int getLevel() {
        return 2;
    }
}
