/*
 * Fixed list of style ids, which ThemeRes.getIds offers as the theme picker's entries.
 */
package res;

import java.util.Arrays;
import java.util.List;

/**
 * Piece styles: 1 is the default look, 2..7 the themes "theme02_".."theme07_".
 */
public class PieceStyles {
    public static List<Integer> getSupported() {
        // Arrays.asList gives a fixed-size list, so add or remove on it throws.
        return Arrays.asList(1, 2, 3, 4, 5, 6, 7);
    }
}
