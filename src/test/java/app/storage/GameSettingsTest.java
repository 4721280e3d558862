/*
 * Checks that GameSettings stores saved games, winner paths, per-mode and per-level stats, and
 * avatar lists so that a new instance on the same application can read them back. Fresh.app() runs
 * before getInstance in every test, so each test starts with nothing saved.
 */
package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import testutil.Fresh;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
    GameSettings settings;

    @Before
    public void setUp() {
        Fresh.app();
        settings = GameSettings.getInstance();
    }

    @Test
    public void savedGameRoundTripAndDefaultsWithoutOne() {
        assertNull(settings.loadSavedField());
        // With no saved game the field is null and the state falls back to this default array.
        assertEquals("[2, 6, 7, 1, 0, 1, 0, 0]", Arrays.toString(settings.loadSavedState()));

        int[][] field = new int[6][7];
        field[5][3] = 256;
        field[5][4] = 255;
        // The fields show up in loadSavedState as [3, 6, 7, 2, 1, 2, 1, 2], with true stored as 1.
        // The time 95 is read only through getSavedTime.
        settings.saveGameState(field, 3, 6, 7, 2, 1, 95L, 2, true, 2);
        int[][][] lines = {{{5, 0}, {5, 1}, {5, 2}, {5, 3}}};
        settings.saveWinnerPaths(lines);

        // A separate instance must see the same values, so they are persisted rather than held in
        // the singleton.
        GameSettings reopened = new GameSettings(RuntimeEnvironment.getApplication());
        assertArrayEquals(field, reopened.loadSavedField());
        assertEquals("[3, 6, 7, 2, 1, 2, 1, 2]", Arrays.toString(reopened.loadSavedState()));
        assertEquals(95L, reopened.getSavedTime());
        assertArrayEquals(lines, reopened.loadWinnerPaths());

        // Saving null paths leaves none to load, and null comes back.
        settings.saveWinnerPaths(null);
        assertNull(settings.loadWinnerPaths());
    }

    @Test
    public void statsAreKeptPerModeAndLevelAndResetClearsAllFiveLevels() {
        for (int level = 1; level <= 5; level++) {
            // Mode 0 gets levels 1 to 5 with distinct win counts, so any mix-up between levels
            // would show.
            settings.setWinTimes(0, level, level);
            settings.setTotalTimes(0, level, 10);
            settings.setAvgTime(0, level, 30);
        }
        settings.setWinTimes(1, 5, 7);
        assertEquals(3, settings.getWinTimes(0, 3));
        assertEquals(7, settings.getWinTimes(1, 5));

        // resetStats is static and clears wins, totals and average times for all five mode-0
        // levels, but the mode-1 count survives.
        GameSettings.resetStats();
        for (int level = 1; level <= 5; level++) {
            assertEquals("level " + level, 0, settings.getWinTimes(0, level));
            assertEquals(0, settings.getTotalTimes(0, level));
            assertEquals(0, settings.getAvgTime(0, level));
        }
        assertEquals("other modes keep theirs", 7, settings.getWinTimes(1, 5));
    }

    @Test
    public void avatarListsAreKeptPerPlayer() {
        settings.saveAvatarFiles(Arrays.asList("a.png", "b.png"), 1);
        settings.saveAvatarFiles(Collections.singletonList("c.png"), 2);
        assertEquals(Arrays.asList("a.png", "b.png"), settings.getAvatarFiles(1));
        assertEquals(Collections.singletonList("c.png"), settings.getAvatarFiles(2));

        // An empty list is stored as empty and reads back as an empty list, not null.
        settings.saveAvatarFiles(Collections.emptyList(), 1);
        assertEquals(Collections.emptyList(), settings.getAvatarFiles(1));
    }
}
