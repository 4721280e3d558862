/*
 * Depth policy that ignores the move count and always returns the depth given at construction.
 */
package app.game;

public class FixedDepthPolicy implements ConnectFourGame.DepthPolicy {
    public int depth;

    public FixedDepthPolicy(int depth) {
        this.depth = depth;
    }

    @Override
    public int depthFor(int movesPlayed) {
        return depth;
    }
}
