/*
 * Shows the end-of-round summary: a title built from the result and mode, the difficulty and
 * elapsed time, and buttons to continue, start a new game, view statistics, change who moves first
 * or share. The constructor builds and wires every view, and the caller then supplies the continue
 * and new-game listeners, which the button handlers read only at tap time. updateStats bumps the
 * per-difficulty draw, win, loss and total counts and the average time in GameSettings. It runs
 * when the dialog opens on a finished game, or on the first new-game tap for an unfinished one. A
 * finished win against the computer shows a coin reward, which dismiss pays out when the device
 * was online.
 */
package app.game.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.AnalyticsEvents;
import app.board.LineFinder;
import app.dialog.BaseDialog;
import app.dialog.HeartManager;
import app.game.four.AdConfigProvider;
import app.game.four.GameCoinUtil;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import app.storage.GameSettings;
import util.NetworkUtil;
import util.ResourceHelper;
import app.util.ShareHelper;
import util.TimeFormatter;
import util.ToastUtil;
import theme.InflaterHelper;

public class GameEndDialog extends BaseDialog {
    public TextView titleView, nameView, valueView;
    public TextView continueButton, newGameButton;
    /**
     * 0 is the two-player offline mode, which skips statistics and rewards; 1 to 5 are the
     * computer levels that SettingsDialog.getLevelLabel names.
     */
    public int difficulty;
    public long elapsedMillis;
    /**
     * 0 is a draw and 1 a win (player one in two-player mode); any other value is shown as a loss
     * or a player-two win and counted as a loss.
     */
    public int result;
    public Activity activity;

    /**
     * False when the dialog opens mid-game, which keeps the continue button and defers counting
     * the game until a new game is started.
     */
    public boolean gameOver;
    /**
     * Guards the deferred count, so repeated new-game taps add at most one game.
     */
    public boolean statsCounted = false;

    public View.OnClickListener onContinueListener;
    public View.OnClickListener onNewGameListener;

    public boolean rewardGranted = false;
    /**
     * Whether the win pays two coins instead of one; seeded from rewardTaskDone and overwritten by
     * updateRewardView.
     */
    public boolean doubleReward = false;
    /**
     * Sampled once from the network state at construction; when false, dismiss adds no coins and
     * the reward row shows an offline icon.
     */
    public boolean canUseRewards = false;
    /**
     * Together with difficulty, selects the GameSettings buckets that updateStats and
     * saveElapsedTime read and write.
     */
    public int gameMode = 0;

    public GameEndDialog(Activity context, int difficulty, long elapsedMillis, boolean gameOver, int result, boolean canReward2x, boolean rewardTaskDone) {
        super(context);

        this.canUseRewards = NetworkUtil.isConnected(context);

        this.activity = context;
        this.difficulty = difficulty;
        this.gameOver = gameOver;
        this.doubleReward = rewardTaskDone;
        this.elapsedMillis = elapsedMillis;
        this.result = result;

        View v = InflaterHelper.from(activity).inflate(LayoutRes.four_dialog_game_end, null);
        setContentView(v);

        titleView = v.findViewById(IdRes.tv_title);
        nameView = v.findViewById(IdRes.tv_name);
        valueView = v.findViewById(IdRes.tv_value);
        continueButton = v.findViewById(IdRes.btn_continue);
        newGameButton = v.findViewById(IdRes.btn_positive);
        newGameButton.setBackground(ResourceHelper.getDrawable(DrawableRes.four_btn_click_blue_selector));
        continueButton.setText(StringRes.lib_button_continue);
        newGameButton.setText(StringRes.lib_new_game);


        // A draw gets its own title in every mode; in two-player mode the winner is named as
        // player 1 or 2; against the computer the title reads win or lose.
        if (result == 0) {
            titleView.setText(ResourceHelper.getString(StringRes.lib_draws));
        } else if (difficulty == 0) {
            titleView.setText(ResourceHelper.getString((result == 1 ? StringRes.four_player1 : StringRes.four_player2)) + " " + ResourceHelper.getString(StringRes.lib_wins));
        } else {
            titleView.setText(ResourceHelper.getString(result == 1 ? StringRes.lib_wins : StringRes.lib_lose));

            // Only a win against the computer logs the ranking event.
            if (result == 1)
                LineFinder.analytics.onEvent(AnalyticsEvents.RankingEvent.NEW_RANKING);
        }

        ((TextView) findViewById(IdRes.tv_name)).setText(ResourceHelper.getString(StringRes.lib_settings_difficulty));

        ((TextView) findViewById(IdRes.tv_value)).setText(SettingsDialog.getLevelLabel(difficulty));

        // Seconds are passed to the formatter, so 125000 ms becomes 125 and the fraction of a
        // second is dropped.
        String strTime = TimeFormatter.format(elapsedMillis / 1000);

        ((TextView) findViewById(IdRes.tv_name2)).setText(ResourceHelper.getString(StringRes.lib_time));
        ((TextView) findViewById(IdRes.tv_value2)).setText(strTime);


        // A finished game is counted as soon as the dialog opens. An unfinished one is counted
        // only when the player starts a new game from here, and only once.
        if (gameOver)
            updateStats(false);

        // A finished game cannot be continued, so its button is removed instead of wired.
        if (gameOver) {
            continueButton.setVisibility(View.GONE);
        } else {
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time, so a listener set after construction still
                    // takes effect; with none set, the tap does nothing.
                    View.OnClickListener l = onContinueListener;
                    if (l != null)
                        l.onClick(v);
                }
            });
        }

        newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no hearts left the dialog stays open, but the new-game listener below still
                // runs. An unfinished game is counted on the first tap only.
                if (HeartManager.getInstance().getHeartCount() > 0L)
                    dismiss();
                if (!gameOver && !statsCounted) {
                    statsCounted = true;
                    updateStats(true);
                }

                // Runs on every tap, after any dismiss and stats update, whether or not the dialog
                // closed.
                View.OnClickListener l = onNewGameListener;
                if (l != null)
                    l.onClick(v);
            }
        });

        ImageView iv = findViewById(IdRes.iv_statistics);
        iv.setContentDescription(ResourceHelper.getString(StringRes.lib_title_activity_statistics));
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showStatistics(activity);
            }
        });

        // Sets the icon for the stored first-move order; the order picker's callback refreshes it
        // after the player changes it.
        updateOrderIcon();
        findViewById(IdRes.v_difficulty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsDialog.showOrderDialog(activity, new Runnable() {
                    @Override
                    public void run() {
                        updateOrderIcon();
                    }
                });
            }
        });

        iv = findViewById(IdRes.iv_share);
        iv.setContentDescription(ResourceHelper.getString(StringRes.lib_action_share));
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShareHelper.share(activity, ResourceHelper.getString(StringRes.four_app_name), ResourceHelper.formatString(StringRes.lib_share_msg, ResourceHelper.getString(StringRes.four_app_name), "http://share.example"));
            }
        });

        // Same condition dismiss uses to pay coins, minus the network check, so offline players
        // see the reward row but receive nothing.
        if (gameOver && result == 1 && difficulty != 0) {
            findViewById(IdRes.v_reward_layout).setVisibility(View.VISIBLE);
            updateRewardView(rewardTaskDone);
            if (!canUseRewards) {
                ((ImageView) findViewById(IdRes.iv_reward_diamond)).setImageResource(DrawableRes.lib_wifi_off);
                findViewById(IdRes.iv_diamond_reward).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The payout follows the close: a finished computer-level win while online adds 2 coins when
     * doubled, otherwise 1.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.gameOver && this.result == 1 && this.difficulty != 0 && this.canUseRewards)
            GameCoinUtil.addCoins(activity, ResourceHelper.getString(StringRes.lib_wins), (this.doubleReward ? 2 : 1) * 1L);
    }

    /**
     * Increments one of the draw, win or loss counters, then the total, then recomputes the
     * average time. The total has to be raised first because saveElapsedTime divides by it.
     * Two-player games are not recorded.
     */
    public final void updateStats(boolean fromNewGame) {

        if (difficulty == 0) return;

        if (result == 0) {
            int num = GameSettings.getInstance().getDrawTimes(gameMode, difficulty);
            GameSettings.getInstance().setDrawTimes(gameMode, difficulty, num + 1);
        } else if (result == 1) {
            int num = GameSettings.getInstance().getWinTimes(gameMode, difficulty);
            GameSettings.getInstance().setWinTimes(gameMode, difficulty, num + 1);
        } else {
            int num = GameSettings.getInstance().getLoseTimes(gameMode, difficulty);
            GameSettings.getInstance().setLoseTimes(gameMode, difficulty, num + 1);
        }
        int num = GameSettings.getInstance().getTotalTimes(gameMode, difficulty);
        GameSettings.getInstance().setTotalTimes(gameMode, difficulty, num + 1);

        saveElapsedTime();
    }

    public void setContinueClickListener(View.OnClickListener l) {
        onContinueListener = l;
    }

    public void setNewGameClickListener(View.OnClickListener l) {
        onNewGameListener = l;
    }

    /**
     * Levels 1 to 5 open statistics pages 0 to 4.
     */
    public final void showStatistics(Activity activity) {
        LevelStatsDialog dlg = new LevelStatsDialog(activity);
        dlg.setCurrentLevel(difficulty - 1);
        dlg.show();
    }

    // keeps a running average of the game time in seconds
    public final void saveElapsedTime() {
        // Called after the total was incremented, so count already includes this game: an average
        // of 60 over two games, count now 3, and a 90-second game give (60*2+90)/3 = 70.
        int avgTime = GameSettings.getInstance().getAvgTime(gameMode, difficulty);
        int count = GameSettings.getInstance().getTotalTimes(gameMode, difficulty);

        // Reached only if the total was never raised; this game's seconds then become the average.
        if (count == 0) {
            avgTime = (int) (elapsedMillis / 1000L);
        } else {
            avgTime = (avgTime * (count - 1) + (int) (elapsedMillis / 1000L)) / count;
            // A zero average, which integer division produces for very short games, is replaced by
            // this game's seconds.
            if (avgTime == 0)
                avgTime = (int) (elapsedMillis / 1000L);
        }
        GameSettings.getInstance().setAvgTime(gameMode, difficulty, avgTime);
    }


    /**
     * Order 1 and 2 pick the first or second piece image; any other stored value, including 0 for
     * random, shows the random icon.
     */
    public final void updateOrderIcon() {
        ImageView iv = findViewById(IdRes.iv_order);

        if (1 == GameSettings.getInstance().getOrder()) {
            iv.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_chess_01));
        } else if (2 == GameSettings.getInstance().getOrder()) {
            iv.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_chess_02));
        } else {
            iv.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_toolbar_random));
        }
    }

    /**
     * Shows "+1" or "+2" and decides whether the double-reward button stays. It is hidden when
     * offline, when already doubled, or when no ad is ready for these placements. When an ad is
     * ready, the button keeps its layout visibility and gets a tap handler.
     */
    public void updateRewardView(boolean doubled) {
        doubleReward = doubled;
        ((TextView) findViewById(IdRes.iv_diamond_reward)).setText("+" + (doubled ? 2 : 1) * 1L);

        View v = findViewById(IdRes.iv_reward_x2);
        if (!canUseRewards) {
            v.setVisibility(View.GONE);
        } else if (!doubled) {
            if (!AdConfigProvider.getInstance().isAnyAdReady(new int[]{0, 1}, 5008)) {
                v.setVisibility(View.GONE);
            } else {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A failed attempt leaves the reward at one coin and tells the player to
                        // try later.
                        if (!AdConfigProvider.getInstance().tryShowAd(new int[]{0, 1}, 5008)) {
                            ToastUtil.show(StringRes.lib_try_later, Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        } else {
            v.setVisibility(View.GONE);
        }
    }
}
