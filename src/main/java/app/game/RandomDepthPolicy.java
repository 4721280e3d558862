/*
 * Depth policy that uses the deepest level early in the game and a randomly chosen listed level
 * afterwards.
 */
package app.game;

import java.util.List;
import java.util.Random;

public class RandomDepthPolicy implements ConnectFourGame.DepthPolicy {
    public int maxLevel = 2;
    public long threshold;
    public int[] levels;

    public RandomDepthPolicy(long threshold, List<Integer> levels) {
        this.threshold = threshold;

        this.levels = new int[levels.size()];
        for(int i = 0; i < levels.size(); i++) {
            this.levels[i] = levels.get(i);
            maxLevel = Math.max(maxLevel, this.levels[i]);
        }
    }

    @Override
    public int depthFor(int movesPlayed) {
        // With threshold 3, any movesPlayed up to 6 gets maxLevel, which is never below 2; after
        // that an empty list makes nextInt throw.
        if (movesPlayed <= threshold * 2) {
            return maxLevel;
        }
        return levels[new Random().nextInt(levels.length)];
    }
}
