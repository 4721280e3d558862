package res;

import java.util.HashMap;
import java.util.Map;

/**
 * Backgrounds that play a video over their still image, as background id -> raw video resource.
 * GameBackground.init and BackgroundEffect take both maps. No video background is shipped, so
 * both are empty and every registered background is a still image.
 */
public class BackgroundConfig {
    /** Animated backgrounds. */
    public static Map<Integer, Integer> primary = new HashMap<>();
    /** Live backgrounds. */
    public static Map<Integer, Integer> secondary = new HashMap<>();
}
