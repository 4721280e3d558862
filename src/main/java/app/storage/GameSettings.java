/*
 * Persists settings, a saved game and statistics in one SharedPreferences file, chosen when the
 * single shared instance is built. getInstance returns the instance that SettingsHolder creates
 * from AppGlobals.context. Most getters fall back to fixed defaults when a key is absent. A saved
 * game is spread over the KEY_SAVED_* keys: saveGameState writes them in one committed edit, and
 * loadSavedState reads them back as an int array. KEY_SAVED_TIME and the winner paths are read by
 * their own methods. Statistic keys are built from a base name, difficulty and order.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnono.android.game.four.activity.GameActivity;
import com.galnono.android.game.library.background.GameBackground;

import core.AppGlobals;

import java.util.ArrayList;
import java.util.List;

public class GameSettings {

    /**
     * Holder idiom: the JVM builds instance when this class is first used, which must come after
     * AppGlobals.context is set.
     */
    public static final class SettingsHolder {
        public static GameSettings instance = new GameSettings(AppGlobals.context);

        public static GameSettings get() {
            return instance;
        }

    }

    /**
     * Reads the size from the shared instance rather than this object, so every instance gives the
     * same answer.
     */
    public boolean isCurrentBoardSizeChanged() {
        return isBoardSizeChanged(getInstance().getDifficulty(), getInstance().getBoardRows(),
                getInstance().getBoardCols());
    }

    /**
     * True unless the size is exactly 6 by 7. For example, 6 rows and 8 columns gives true, and
     * the result depends only on rows and columns.
     */
    public boolean isBoardSizeChanged(int difficulty, int boardRows, int boardCols) {
        return !(boardRows == BoardUtils.MAX_ROWS && boardCols == BoardUtils.MAX_COLS);
    }
    private static final String KEY_THEME = "KEY_THEME";
    private static final String KEY_BOARD_COLS = "KEY_BOARD_COLS";
    private static final String KEY_BOARD_ROWS = "KEY_BOARD_ROWS";

    private static final String KEY_SAVED_FIELD = "KEY_SAVED_FIELD";
    private static final String KEY_SAVED_DIFFICULTY = "KEY_SAVED_DIFFICULTY";
    private static final String KEY_SAVED_ROWS = "KEY_SAVED_ROWS";
    private static final String KEY_SAVED_COLS = "KEY_SAVED_COLS";
    private static final String KEY_SAVED_NEXT_PLAYER = "KEY_SAVED_NEXT_PLAYER";
    private static final String KEY_SAVED_UNDO_TIMES = "KEY_SAVED_UNDO_TIMES";
    private static final String KEY_SAVED_TIME = "KEY_SAVED_TIME";
    private static final String KEY_SAVED_REWARD_X2 = "KEY_SAVED_REWARD_X2";
    private static final String KEY_SAVED_GAME_END = "KEY_SAVED_GAME_END";
    private static final String KEY_SAVED_GAME_STEP = "KEY_SAVED_GAME_STEP";

    static final String KEY_SAVED_WINNER_PATHS2 = "KEY_SAVED_WINNER_PATHS2";
    private static final String KEY_AVATAR_FILES = "KEY_AVATAR_FILES";
    private static final String KEY_BACKGROUND = "KEY_BACKGROUND";
    private static final String KEY_DIAMOND_NUM = "KEY_DIAMOND_NUM";
    private static final String KEY_DIFFICULTY = "KEY_DIFFICULTY";
    private static final String KEY_WIN_TIMES = "KEY_WIN_TIMES";

    private static final String KEY_ORDER = "KEY_ORDER";
    private static final String KEY_ENABLE_SOUND = "KEY_ENABLE_SOUND";
    private static final String KEY_ENABLE_ANIMATION = "KEY_ENABLE_ANIMATION";
    private static final String KEY_AVG_TIME = "KEY_AVG_TIME";
    private static final String KEY_MIN_TIME = "KEY_MIN_TIME";

    private static final String KEY_LOSE_TIMES = "KEY_LOSE_TIMES";
    private static final String KEY_DRAW_TIMES = "KEY_DRAW_TIMES";
    private static final String KEY_TOTAL_TIMES = "KEY_TOTAL_TIMES";
    private static final String KEY_FIRST_LAUNCH_TIME = "KEY_FIRST_LAUNCH_TIME";
    private static final String KEY_LAUNCH_TIMES = "KEY_LAUNCH_TIMES";
    private static final String KEY_POLICY_DLG_SHOWN = "KEY_POLICY_DLG_SHOWN";

    /**
     * Every getter and setter goes through this one file, chosen in the constructor.
     */
    public final SharedPreferences prefs;

    public GameSettings(Context context) {
        // The "cl" file is used only if it already holds a first launch time
        SharedPreferences sp =  context.getSharedPreferences("cl", Context.MODE_PRIVATE);
        if (!sp.contains(KEY_FIRST_LAUNCH_TIME)) {
            // setFirstLaunchTime writes into the file chosen here, so storing it in four__prefs
            // never makes "cl" qualify on a later start.
            sp = context.getSharedPreferences("four__prefs", Context.MODE_PRIVATE);
        }

        this.prefs = sp;
    }



    public static void resetStats() {
        // Resets difficulty 0, for orders 1 to 5 (every level the statistics show); stat keys of
        // other difficulties keep their values.
        for (int i = 1; i <= 5; i ++) {
            // Each setter opens and applies its own edit, so the loop queues 30 separate writes.
            getInstance().setTotalTimes(0, i, 0);
            getInstance().setWinTimes(0, i, 0);
            getInstance().setDrawTimes(0, i, 0);
            getInstance().setLoseTimes(0, i, 0);
            getInstance().setAvgTime(0, i, 0);
            getInstance().setMinTime(0, i, 0);
        }
    }


    public static GameSettings getInstance() {
        return SettingsHolder.get();
    }

    /**
     * The key is the base name with order appended, so order 2 reads KEY_AVATAR_FILES2. Empty
     * pieces are dropped: "a.png#b.png#" gives [a.png, b.png], and an absent key gives an empty
     * list.
     */
    public List<String> getAvatarFiles(int order) {
        List<String> files = new ArrayList<>();
       String str = getString(KEY_AVATAR_FILES +order, "");
       for (String s : str.split("#")) {
           if (!TextUtils.isEmpty(s)) {
               files.add(s);
           }
       }

        return files;
    }

    /**
     * Each name is followed by '#' to match the split in getAvatarFiles, so a name containing '#'
     * would come back split. An empty list stores an empty string.
     */
    public void saveAvatarFiles(List<String> avatarFiles, int  order) {
        StringBuilder sb = new StringBuilder();
        for (String file : avatarFiles) {
            sb.append(file).append("#");
        }

        putString(KEY_AVATAR_FILES +order, sb.toString());
    }

    public int getBackground() {
       return prefs.getInt(KEY_BACKGROUND, GameBackground.defaultBackground);
    }

    public void setBackground(int background) {
        prefs.edit().putInt(KEY_BACKGROUND, background).apply();
    }

    public long getDiamondNum() {
        // Ten until a value is stored.
        return getLong(KEY_DIAMOND_NUM, 10L);
    }

    public void setDiamondNum(long diamondNum) {
        putLong(KEY_DIAMOND_NUM, diamondNum);
    }

    public int getDifficulty() {
       // Until a difficulty is stored, the default is GameActivity.defaultDifficulty as read at call
       // time.
       return prefs.getInt(KEY_DIFFICULTY, GameActivity.defaultDifficulty);
    }

    public void setDifficulty(int difficulty) {
        prefs.edit().putInt(KEY_DIFFICULTY, difficulty).apply();
    }

    /**
     * Board size reads as 6 rows by 7 columns until set.
     */
    public int getBoardCols() {
        return prefs.getInt(KEY_BOARD_COLS, BoardUtils.MAX_COLS);
    }
    public int getBoardRows() {
        return prefs.getInt(KEY_BOARD_ROWS, BoardUtils.MAX_ROWS);
    }

    public void setBoardCols(int boardCols) {
        prefs.edit().putInt(KEY_BOARD_COLS, boardCols).apply();
    }
    public void setBoardRows(int boardRows) {
        prefs.edit().putInt(KEY_BOARD_ROWS, boardRows).apply();
    }

    /**
     * All ten values go into a single editor and are committed synchronously, so they land
     * together and are on disk when this returns. gameEnd is stored as 1 or 0.
     */
    public void saveGameState(int[][] gameField, int difficulty, int rows, int cols, int nextPlayer,
            int undoTimes, long time, int rewardX2, boolean gameEnd, int step) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(KEY_SAVED_FIELD, BoardUtils.toJson(gameField));
        editor.putInt(KEY_SAVED_DIFFICULTY, difficulty);
        editor.putInt(KEY_SAVED_ROWS, rows);
        editor.putInt(KEY_SAVED_COLS, cols);
        editor.putInt(KEY_SAVED_NEXT_PLAYER, nextPlayer);
        editor.putInt(KEY_SAVED_UNDO_TIMES, undoTimes);
        editor.putLong(KEY_SAVED_TIME, time);
        editor.putInt(KEY_SAVED_REWARD_X2, rewardX2);
        editor.putInt(KEY_SAVED_GAME_END, gameEnd ? 1 : 0);
        editor.putInt(KEY_SAVED_GAME_STEP, step);
        editor.commit();
    }

    /**
     * Returns eight ints in a fixed order: difficulty, rows, cols, nextPlayer, undoTimes,
     * rewardX2, gameEnd (1 or 0), step. KEY_SAVED_TIME is not included; getSavedTime reads it.
     */
    public int[] loadSavedState() {
        int[][] field = loadSavedField();
        // Whether a save exists depends only on KEY_SAVED_FIELD. When it does, each missing value
        // falls back to its own default.
        if (field != null) {
            int difficulty = prefs.getInt(KEY_SAVED_DIFFICULTY, getDifficulty());
            int rows = prefs.getInt(KEY_SAVED_ROWS, BoardUtils.MAX_ROWS);
            int cols = prefs.getInt(KEY_SAVED_COLS, BoardUtils.MAX_COLS);
            int nextPlayer = prefs.getInt(KEY_SAVED_NEXT_PLAYER, 1);
            int undoTimes = prefs.getInt(KEY_SAVED_UNDO_TIMES, 0);
            int rewardX2 = prefs.getInt(KEY_SAVED_REWARD_X2, 1);
            int gameEnd =  prefs.getInt(KEY_SAVED_GAME_END, 0);
            int step =  prefs.getInt(KEY_SAVED_GAME_STEP, 0);
            return new int[]{difficulty, rows, cols, nextPlayer, undoTimes, rewardX2, gameEnd, step};
        }else {
            // With no saved field the result is the current difficulty, a 6 by 7 board, player 1
            // to move, no undos, rewardX2 of 1, game not ended and step 0.
            return new int[] {getDifficulty(), BoardUtils.MAX_ROWS, BoardUtils.MAX_COLS, 1, 0, 1 , 0, 0};
        }
    }

    public long getSavedTime() {
        return prefs.getLong(KEY_SAVED_TIME, 0);
    }

    public int[][] loadSavedField() {
        String json = prefs.getString(KEY_SAVED_FIELD, null);
        // Null both when the key is absent and when it holds an empty string; otherwise Gson
        // parses the stored grid.
        if (!TextUtils.isEmpty(json)) {
            return BoardUtils.parseField(json);
        }
        return null;
    }

    public int[][][] loadWinnerPaths() {
        String json = prefs.getString(KEY_SAVED_WINNER_PATHS2, null);
        if (!TextUtils.isEmpty(json)) {
            return BoardUtils.parseWinnerPaths(json);
        }
        return null;
    }

    public void saveWinnerPaths(int[][][] winPaths) {
        // Null clears the saved paths. The removal uses apply and returns before reaching disk,
        // while a non-null write below commits synchronously.
        if (winPaths == null) {
            prefs.edit().remove(KEY_SAVED_WINNER_PATHS2).apply();
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(KEY_SAVED_WINNER_PATHS2, BoardUtils.toJsonPaths(winPaths));
        editor.commit();
    }


    /**
     * Generic accessors over the same file. SharedPreferences throws ClassCastException if a key
     * holds another type, for example reading KEY_DIFFICULTY with getLong.
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Each put opens and applies its own edit, which writes to disk asynchronously.
     */
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
    public boolean hasKey(String keyName) {
       return prefs.contains(keyName);
    }


    public void removeKey(String keyName) {
        prefs.edit().remove(keyName).apply();
    }

    /**
     * Stores when the game clock started, the pair of GameFragment's KEY_LAST_PAUSE_TIME.
     */
    public void onTimerStart() {
        // Wall-clock milliseconds, so changing the device clock shifts the stored value.
        putLong("KEY_LAST_START_TIME", System.currentTimeMillis());
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(KEY_ENABLE_SOUND, true);
    }

    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLE_SOUND, enabled).apply();
    }

    public void setAnimationEnabled(boolean enabled) {
       prefs.edit().putBoolean(KEY_ENABLE_ANIMATION, enabled).apply();
    }

    public boolean isAnimationEnabled() {
        return prefs.getBoolean(KEY_ENABLE_ANIMATION, true);
    }

    /**
     * Stat keys join the base name, difficulty and order with underscores: difficulty 0 and order
     * 3 read KEY_WIN_TIMES_0_3. Absent counts read as 0.
     */
    public int getWinTimes(int difficulty, int order) {
        return prefs.getInt(KEY_WIN_TIMES + "_" + difficulty + "_" + order, 0);
    }

    public void setWinTimes(int difficulty, int order, int times) {
        prefs.edit().putInt(KEY_WIN_TIMES + "_" + difficulty + "_" + order, times).apply();
    }

    public int getLoseTimes(int difficulty, int order) {
        return prefs.getInt(KEY_LOSE_TIMES + "_" + difficulty + "_" + order, 0);
    }

    public void setLoseTimes(int difficulty, int order, int times) {
        prefs.edit().putInt(KEY_LOSE_TIMES + "_" + difficulty + "_" + order, times).apply();
    }

    public int getDrawTimes(int difficulty, int order) {
        return prefs.getInt(KEY_DRAW_TIMES + "_" + difficulty + "_" + order, 0);
    }

    public void setDrawTimes(int difficulty, int order, int times) {
        prefs.edit().putInt(KEY_DRAW_TIMES + "_" + difficulty + "_" + order, times).apply();
    }

    public int getTotalTimes(int difficulty, int order) {
        return prefs.getInt(KEY_TOTAL_TIMES + "_" + difficulty + "_" + order, 0);
    }

    public void setTotalTimes(int difficulty, int order, int times) {
        prefs.edit().putInt(KEY_TOTAL_TIMES + "_" + difficulty + "_" + order, times).apply();
    }



    /**
     * Times are stored as int and read as 0 until set, the same value resetStats writes.
     */
    public int getAvgTime(int difficulty, int order) {
        return prefs.getInt(KEY_AVG_TIME + "_" + difficulty + "_" + order, 0);
    }

    public void setAvgTime(int difficulty, int order, int time) {
        prefs.edit().putInt(KEY_AVG_TIME + "_" + difficulty + "_" + order, time).apply();
    }

    public int getMinTime(int difficulty, int order) {
        return prefs.getInt(KEY_MIN_TIME + "_" + difficulty + "_" + order, 0);
    }

    public void setMinTime(int difficulty, int order, int time) {
        prefs.edit().putInt(KEY_MIN_TIME + "_" + difficulty + "_" + order, time).apply();
    }

    public String getTheme() {
        // Null until a theme is set.
        return prefs.getString(KEY_THEME, null);
    }

    public int getPieceStyle() {
        // Stored under PIECE_STYLE through the generic helpers; defaults to 1.
        return getInt("PIECE_STYLE", 1);
    }

    public void setPieceStyle(int pieceStyle) {
        putInt("PIECE_STYLE", pieceStyle);
    }

    public int getOrder() {
        // Order defaults to 1.
        return prefs.getInt(KEY_ORDER, 1);
    }

    public void setOrder(int order) {
        prefs.edit().putInt(KEY_ORDER, order).apply();
    }

    public void setTheme(String theme) {
        prefs.edit().putString(KEY_THEME, theme).apply();
    }

    public int getLaunchTimes() {
        // The launch count and first launch time both read as 0 until their setters run.
        return prefs.getInt(KEY_LAUNCH_TIMES, 0);
    }

    public void setLaunchTimes(int times) {
        prefs.edit().putInt(KEY_LAUNCH_TIMES, times).apply();
    }

    public long getFirstLaunchTime() {
        return prefs.getLong(KEY_FIRST_LAUNCH_TIME, 0L);
    }

    public void setFirstLaunchTime(long time) {
        prefs.edit().putLong(KEY_FIRST_LAUNCH_TIME, time).apply();
    }

    public boolean isPolicyDialogShown() {
        // False until the key is stored as true.
        return prefs.getBoolean(KEY_POLICY_DLG_SHOWN, false);
    }
}
