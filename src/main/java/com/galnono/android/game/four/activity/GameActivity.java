/*
 * Runs the main game screen: it builds the board, the toolbar, the banner area and the background,
 * and wires the heart, diamond, daily-reward and ad systems to them. onCreate reads remote config,
 * repairs saved theme settings, creates the first board with startNewGame and then runs a start
 * task, possibly delayed, that shows the guide and the network check. Rewarded ads are split over
 * two callbacks: onAdRewarded only sets a pending flag per ad id, and onAdClosed grants the
 * matching reward and clears the flag. The banner and the bottom toolbar swap places with slide
 * animations through showBars, hideBars and a 3000 ms re-show timer. Heart regeneration is driven
 * by HeartTimer calling onHeartTick, and it is started and stopped in onResume and onPause.
 */
package com.galnono.android.game.four.activity;

import ads.AdEventHelper;
import ads.AdEventListener;
import app.dialog.DailyRewardDialog;
import app.dialog.DiamondDialog;
import app.dialog.EndGameDialog;
import app.dialog.EventTracker;
import app.dialog.HeartDialog;
import app.dialog.HeartManager;
import app.dialog.HeartTimer;
import app.dialog.NoNetworkDialog;
import app.dialog.ReviewHelper;
import app.game.dialog.SettingsDialog;
import app.game.dialog.ThemePickerDialog;
import app.game.four.AdConfigProvider;
import app.game.four.GameCoinUtil;
import app.game.four.GameModule;
import app.game.four.PlayerAvatarManager;
import app.game.fragment.GameFragment;
import app.storage.BoardUtils;
import app.storage.GameNavigator;
import app.storage.GameSettings;
import base.BaseActivity;
import config.AppContext;
import effect.BackgroundEffect;
import core.AppGlobals;
import moregames.MoreGamesConfig;
import res.BackgroundConfig;
import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.PieceStyles;
import res.StringRes;
import theme.InflaterHelper;
import theme.ThemeManager;
import util.CountryUtil;
import util.DimenUtil;
import util.NetworkUtil;
import util.ResourceHelper;
import util.RewardAnimator;
import util.ScreenUtil;
import util.TimeFormatter;
import util.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnono.android.game.library.background.GameBackground;
import com.galnono.android.game.library.ui.fooclasses.BadgeImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class GameActivity extends BaseActivity implements HeartManager.HeartListener, HeartTimer.HeartTimerListener {

    static {
        // Registers each background id with its full image and thumbnail. The ids 24, 25, 26, 27,
        // 28, 15 and 4 are the ones applyTheme saves for piece styles, and 24 is also the default
        // passed to GameBackground.init in onCreate.
        GameBackground.register(1, new int[]{DrawableRes.lib2_bg_01, DrawableRes.lib2_bg_01_thumbnail});
        GameBackground.register(14, new int[]{DrawableRes.lib2_bg_14, DrawableRes.lib2_bg_14_thumbnail});
        GameBackground.register(15, new int[]{DrawableRes.lib2_bg_15, DrawableRes.lib2_bg_15_thumbnail});
        GameBackground.register(12, new int[]{DrawableRes.lib2_bg_12, DrawableRes.lib2_bg_12_thumbnail});
        GameBackground.register(53, new int[]{DrawableRes.lib2_bg_53, DrawableRes.lib2_bg_53_thumbnail});
        GameBackground.register(2, new int[]{DrawableRes.lib2_bg_02, DrawableRes.lib2_bg_02_thumbnail});
        GameBackground.register(3, new int[]{DrawableRes.lib2_bg_03, DrawableRes.lib2_bg_03_thumbnail});
        GameBackground.register(4, new int[]{DrawableRes.lib2_bg_04, DrawableRes.lib2_bg_04_thumbnail});
        GameBackground.register(7, new int[]{DrawableRes.lib2_bg_07, DrawableRes.lib2_bg_07_thumbnail});
        GameBackground.register(8, new int[]{DrawableRes.lib2_bg_08, DrawableRes.lib2_bg_08_thumbnail});
        GameBackground.register(24, new int[]{DrawableRes.lib2_bg_24, DrawableRes.lib2_bg_24_thumbnail});
        GameBackground.register(25, new int[]{DrawableRes.lib2_bg_25, DrawableRes.lib2_bg_25_thumbnail});
        GameBackground.register(26, new int[]{DrawableRes.lib2_bg_26, DrawableRes.lib2_bg_26_thumbnail});
        GameBackground.register(27, new int[]{DrawableRes.lib2_bg_27, DrawableRes.lib2_bg_27_thumbnail});
        GameBackground.register(28, new int[]{DrawableRes.lib2_bg_28, DrawableRes.lib2_bg_28_thumbnail});
    }

    /**
     * Looked up in onCreate and looked up again in the else branch of updateToolbarBadges.
     * applyTheme and the narrow-screen sizing use whichever instance is current.
     */
    public BadgeImageView settingButton;
    public FrameLayout adContainer;
    /**
     * Becomes true only after the 5000 banner is accepted by showBars in onAdLoaded. It gates the
     * tap-to-toggle on the background, the undo timer restart and the hideBars call on short
     * screens.
     */
    public boolean adShown = false;
    /**
     * Shows a blocking notice when the device is offline and logs a no_network event. It runs once
     * from the start task in onCreate, and only when the configured hours since first launch have
     * passed.
     */
    public Runnable networkCheckTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (!NetworkUtil.isConnected(GameActivity.this)) {
                    final NoNetworkDialog dialog = new NoNetworkDialog(GameActivity.this, ResourceHelper.getString(StringRes.lib_no_network_feature), ResourceHelper.getString(StringRes.lib_button_continue));
                    dialog.setButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The remote value is the time during which the dialog can be neither
                    // cancelled nor confirmed. When it is zero or negative, the button is usable
                    // at once.
                    long delay = AppContext.getInstance().getLong(ResourceHelper.getString(StringRes.four_network_dlg_skip_button_time));
                    if (delay > 0) {
                        dialog.setCancelable(false);
                        dialog.setButtonEnabled(false);
                        // Re-enables both the back-cancel and the button after the delay, so the
                        // user must wait out the configured time.
                        BoardUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setCancelable(true);
                                dialog.setButtonEnabled(true);
                            }
                        }, delay);
                    }
                    // The event is logged whether or not the user later dismisses the dialog. Any
                    // exception from the config lookup or the dialog is printed and ignored, so
                    // the start task carries on.
                    GameModule.getInstance().logEvent("no_network", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * One flag per rewarded ad id. onAdRewarded sets a flag and onAdClosed reads and clears it,
     * which keeps a reward from being granted before the ad screen is gone.
     */
    public boolean ad5009Pending = false;
    public boolean ad5010Pending = false;
    public boolean ad5007Pending = false;
    public boolean ad5008Pending = false;
    public boolean ad5012Pending = false;

    /**
     * Handles events from AdConfigProvider for every ad id. It is registered in registerAdListener
     * during onCreate and removed in onPause only when the activity is finishing.
     */
    public AdEventListener adListener = new AdEventListener() {
        @Override
        public void onAdRewarded(int type, int adId) {
            // Only type 0 reports rewards here. The grant itself waits for onAdClosed.
            if (type == 0) {
                if (adId == 5009) {
                    ad5009Pending = true;
                } else if (adId == 5010) {
                    ad5010Pending = true;
                } else if (adId == 5007) {
                    ad5007Pending = true;
                } else if (adId == 5008) {
                    ad5008Pending = true;
                } else if (adId == 5012) {
                    ad5012Pending = true;
                }
            }
        }

        @Override
        public void onAdClicked(int type, int adId) {

        }

        @Override
        public void onAdLoaded(int type, int adId) {
            // Nothing is placed until the provider exists, because both branches below call into
            // it.
            if (AdConfigProvider.getInstance() == null) {
                return;
            }

            // Ad 5000 is the banner requested in registerAdListener. It is placed at most
            // once, and only after showBanner accepts the container.
            if (adId == 5000) {
                if (isAdShown(GameActivity.this)) {
                    return;
                }
                if (!AdConfigProvider.getInstance().showBanner(getAdContainer(GameActivity.this), type, adId)) {
                    return;
                } else {
                    // Type 3 banners fill the container edge to edge, so the layout margins are
                    // cleared.
                    if (type == 3) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getAdContainer(GameActivity.this).getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        layoutParams.rightMargin = 0;
                        layoutParams.leftMargin = 0;
                    }
                }

                setAdShown(GameActivity.this, true);
                showBars();
            } else if (type == 4 && getRootView(GameActivity.this).getVisibility() != View.VISIBLE) {
                // A type 4 ad that loads while the root view is still hidden during the startup
                // delay is shown on the handler. Visibility is checked again inside the posted
                // task, because the fade-in may have run in the meantime.
                getHandler(GameActivity.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getRootView(GameActivity.this).getVisibility() != View.VISIBLE) {
                            AdConfigProvider.getInstance().showAd(4, 5011);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdFailed(int type, int adId) {
            // Failure and shown events are forwarded unchanged to AdEventHelper together with this
            // listener.
            AdEventHelper.onAdFailed(this, type, adId);
        }

        @Override
        public void onAdShown(int type, int adId) {
            AdEventHelper.onAdShown(this, type, adId);
        }

        @Override
        public void onAdImpression(int type, int adId) {

        }

        @Override
        public void onAdClosed(int type, int adId) {
            // Type 1 closes count as earned without a reward callback. Type 0 needs onAdRewarded
            // to have set the matching pending flag first. Each flag is cleared so one ad grants
            // once.
            if (ad5009Pending || type == 1 && adId == 5009) {
                ad5009Pending = false;
                // The undo, the hint, the diamond grant and the heart grant are each posted
                // through BoardUtils with a delay of 500, so the board acts after the ad screen
                // has closed. The branches are tested in order, and the first one that matches
                // wins.
                BoardUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameBoard.undoMove();
                    }
                }, 500);
            } else if (ad5010Pending || type == 1 && adId == 5010) {
                ad5010Pending = false;
                BoardUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameBoard.requestHint();
                    }
                }, 500);
            } else if (adId == 5007 && (ad5007Pending || type == 1)) {
                ad5007Pending = false;
                BoardUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stores when the diamond ad was last watched; showDiamondShop reads this
                        // key. Each such ad adds 2 diamonds.
                        GameSettings.getInstance().putLong("KEY_LAST_DIAMOND_AD_TIME", System.currentTimeMillis());
                        GameCoinUtil.addCoins(GameActivity.this, ResourceHelper.getString(StringRes.lib_view_ad), 2);
                    }
                }, 500);
            } else if (adId == 5008 && (ad5008Pending || type == 1)) {
                ad5008Pending = false;
                // Unlike the other rewards, the double reward runs at once rather than after a
                // delay.
                gameBoard.doubleReward();
            } else if (adId == 5003) {
                // A replay ad (ad 5003) deferred the new game in startNewGame. It starts here
                // with replay false, so no second ad is tried. A heart is still spent when the
                // saved difficulty is above 0.
                startNewGame(GameSettings.getInstance().getDifficulty(),
                        GameSettings.getInstance().getBoardRows(),
                        GameSettings.getInstance().getBoardCols(),
                        false);
            } else if ((ad5012Pending || type == 1) && adId == 5012) {
                ad5012Pending = false;
                BoardUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // One heart is added. An open heart dialog is closed, because its
                        // free-heart offer has just been used.
                        HeartManager.getInstance().addHearts(GameActivity.this, ResourceHelper.getString(StringRes.lib_view_ad), 1);
                        if (heartDialog != null && heartDialog.isShowing()) {
                            heartDialog.dismiss();
                        }
                    }
                }, 500);
            }
        }
    };
    /**
     * True while the first-launch guide is open. Until the guide is dismissed, dailyRewardCheck
     * does nothing and onResume does not post it.
     */
    public boolean startDialogShown = false;
    /**
     * Set when a tap on the diamond button opened the daily reward first. The reward dialog's
     * dismiss handler then clears it and opens the diamond shop.
     */
    public boolean diamondAdPending = false;

    public ImageView themeButton;
    public ImageView newGameButton;
    public ImageView diamondButton;
    public TextView diamondNumView;
    public TextView heartNumView;
    public TextView heartTimeView;

    public Handler handler;
    public HeartDialog heartDialog;
    public FrameLayout fragmentContainer;
    public GameFragment gameBoard;
    public BackgroundEffect backgroundEffect;
    public GameBackground background;
    public View bottomToolbar;
    public ThemePickerDialog themeDialog;
    /**
     * Delay taken from remote config before the start task runs and the root view fades in. It is
     * forced to 1000 when the 5011 ad is shown at launch, and onResume adds 1000 to it for the
     * daily reward check.
     */
    public long startupTime;
    public View rootView;

    public FrameLayout animationContainer;

    public HeartTimer heartTimer;
    /**
     * Static, and overwritten from the Default_Difficulty config value in every onCreate.
     */
    public static int defaultDifficulty = 2;

    /**
     * Grants the daily login reward at most once per day, based on a dash-joined list of day
     * numbers saved under KEY_SAVED_REWARD_DAYS. The streak length chooses the reward. For
     * example, with "19000-19001" saved and today 19002, days becomes 3 and 3 diamonds are given.
     */
    public Runnable dailyRewardCheck = new Runnable() {
        @Override
        public void run() {
            if (startDialogShown) {
                return;
            }
            if (!NetworkUtil.isConnected(GameActivity.this)) {
                return;
            }
            // The day number from TimeFormatter.toDay is used both as the stored entry and as the
            // duplicate-day test below.
            long todayDay = TimeFormatter.toDay(System.currentTimeMillis());
            String savedDays = GameSettings.getInstance().getString("KEY_SAVED_REWARD_DAYS", "");
            // An empty saved string still splits into one entry, which is why its emptiness is
            // tested directly on the next line instead of using the array length.
            String[] savedDayEntries = savedDays.split("-");

            // the login streak restarts after a missed day
            int days = TextUtils.isEmpty(savedDays) ? 1 : (savedDayEntries.length + 1);
            // With a prior entry, the gap to the most recent stored day decides whether the streak
            // continues. If the saved day cannot be parsed, the ParseException is swallowed and
            // the streak count is kept.
            if (days >= 2) {
                try {
                    String latestDay = savedDayEntries[savedDayEntries.length - 1];
                    if (TimeFormatter.daysBetween("" + todayDay, latestDay) > 1) {
                        days = 1;
                    }
                } catch (ParseException e) {
                }
            }
            try {
                // A day already in the saved string means today's reward was taken, and nothing
                // happens.
                if (!savedDays.contains("" + todayDay)) {
                    // After a full week the count wraps to 1. For example, 7 saved entries give
                    // days 8, which resets to 1, and the saved string is then replaced by today
                    // alone.
                    if (days >= 8) {
                        days = 1;
                    }
                    if (days <= 7) {
                        // With the don't-remind option set, the coins are added at once and no
                        // dialog is shown.
                        if (GameSettings.getInstance().getBoolean("KEY_NOT_REMIND_REWARD", false)) {
                            GameCoinUtil.addCoins(GameActivity.this, ResourceHelper.getString(StringRes.lib_text_login_everyday), days);
                        } else {
                            List<Integer> rewards = new ArrayList<>();
                            List<String> dayLabels = new ArrayList<>();
                            // Builds seven rewards where day n pays n diamonds, paired with
                            // ordinal labels for the dialog.
                            for (int i = 0; i < 7; i++) {
                                rewards.add(i + 1);
                                dayLabels.add(ResourceHelper.formatString(StringRes.lib_day_ordinal, i + 1));
                            }
                            final DailyRewardDialog dialog = new DailyRewardDialog(GameActivity.this, ResourceHelper.getString(StringRes.lib_text_login_everyday),
                                    days,
                                    rewards, dayLabels);
                            // The effectively final copy lets the dismiss listener read the streak
                            // day.
                            int day=days;
                            dialog.setPositiveButton(ResourceHelper.getString(StringRes.lib_button_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setTextColor(ResourceHelper.getColor(ColorRes.white));
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface di) {
                                    // The reward is granted on dismiss, not on the button, so
                                    // closing the dialog by any route still pays out. The list
                                    // index is day minus 1, which is valid because days is between
                                    // 1 and 7 here.
                                    int reward = rewards.get(day - 1);
                                    gameBoard.clearDialogShowing();
                                    GameCoinUtil.addCoins(GameActivity.this, ResourceHelper.getString(StringRes.lib_text_login_everyday), reward);
                                    // Finishes a diamond-button tap that was diverted to the
                                    // reward dialog, by opening the shop now.
                                    if (isDiamondAdPending(GameActivity.this)) {
                                        setDiamondAdPending(GameActivity.this, false);
                                        showDiamondShop();
                                    }

                                    // The fly-to animation targets the heart icon or the diamond
                                    // icon, depending on which reward the dialog reports, using
                                    // the icon's on-screen rectangle.
                                    View target = dialog.isHeartReward() ? findViewById(IdRes.iv_heart) : getDiamondIcon(GameActivity.this);
                                    Rect dst = new Rect();
                                    target.getGlobalVisibleRect(dst);

                                    RewardAnimator.animate(animationContainer, dialog.getRewardView(), dst, reward, dialog.isHeartReward() ? DrawableRes.lib_toolbar_heart : DrawableRes.lib_toolbar_diamond);
                                }
                            });
                            dialog.show();
                            gameBoard.markDialogShowing();
                        }
                        // Saving happens whether or not the dialog path was taken. A streak
                        // restart overwrites the list, and a continuing streak appends to it.
                        if (days == 1) {
                            GameSettings.getInstance().putString("KEY_SAVED_REWARD_DAYS", todayDay + "");
                        } else {
                            GameSettings.getInstance().putString("KEY_SAVED_REWARD_DAYS", savedDays + (TextUtils.isEmpty(savedDays) ? "" : "-") + todayDay);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Taps on the background toggle between the banner and the toolbar, but only after the banner
     * has been placed and only when ScreenUtil allows the click.
     */
    public View.OnClickListener backgroundClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ScreenUtil.isClickAllowed(GameActivity.this)) {
                return;
            }
            if (isAdShown(GameActivity.this)) {
                if (isToolbarShown(GameActivity.this)) {
                    showBars();
                } else {
                    hideBars();
                }
            }
        }
    };

    /**
     * Runs showBars. It is what brings the ad back after the toolbar was revealed.
     */
    public Runnable showBarsTask = new Runnable() {
        @Override
        public void run() {
            GameActivity.this.showBars();
        }
    };

    /**
     * Static forwarders used by the anonymous listeners. Each one reads or writes the named field
     * of the given activity, and the setters return the value they stored.
     */
    public static boolean setAdShown(GameActivity thiz, boolean shown) {
        thiz.adShown = shown;
        return shown;
    }

    public static void refreshToolbarBadges(GameActivity thiz) {
        thiz.updateToolbarBadges();
    }

    public static ThemePickerDialog getThemeDialog(GameActivity thiz) {
        return thiz.themeDialog;
    }

    public static FrameLayout getAdContainer(GameActivity thiz) {
        return thiz.adContainer;
    }

    public static ThemePickerDialog setThemeDialog(GameActivity thiz, ThemePickerDialog dialog) {
        thiz.themeDialog = dialog;
        return dialog;
    }

    public static ImageView getDiamondIcon(GameActivity thiz) {
        return thiz.diamondButton;
    }

    public static boolean isToolbarShown(GameActivity thiz) {
        return thiz.isBottomToolbarShown();
    }

    public static void restartShowBarsTimer(GameActivity thiz) {
        thiz.scheduleShowBars();
    }

    public static boolean showDailyRewardIfNeeded(GameActivity thiz) {
        return thiz.showDailyRewardIfNeeded();
    }

    public static boolean isDiamondAdPending(GameActivity thiz) {
        return thiz.diamondAdPending;
    }

    public static boolean setDiamondAdPending(GameActivity thiz, boolean pending) {
        thiz.diamondAdPending = pending;
        return pending;
    }

    public static long getStartupTime(GameActivity thiz) {
        return thiz.startupTime;
    }

    public static Runnable getNetworkCheckTask(GameActivity thiz) {
        return thiz.networkCheckTask;
    }

    public static Handler getHandler(GameActivity thiz) {
        return thiz.handler;
    }

    public static View getRootView(GameActivity thiz) {
        return thiz.rootView;
    }

    public View adBlank;

    public static View getAdBlank(GameActivity thiz) {
        return thiz.adBlank;
    }

    public static boolean isAdShown(GameActivity thiz) {
        return thiz.adShown;
    }

    /**
     * Runs the daily reward only when no reward day was ever saved and the device is online. It
     * returns true after running it, so callers can defer their own dialog. For example, the
     * diamond button then marks the shop as pending.
     */
    public final boolean showDailyRewardIfNeeded() {
        if (!GameSettings.getInstance().hasKey("KEY_SAVED_REWARD_DAYS")) {
            if (!NetworkUtil.isConnected(this)) {
                return false;
            }
            dailyRewardCheck.run();
            return true;
        }
        return false;
    }


    /**
     * When no heart is left, the heart dialog opens and nothing is spent. Otherwise the count
     * drops by one and the toolbar number is refreshed.
     */
    public boolean consumeHeart() {
        long numHeart = HeartManager.getInstance().getHeartCount();
        if (numHeart <= 0) {
            showHeartDialog();
            return false;
        }
        HeartManager.getInstance().setHeartCount(numHeart - 1);
        refreshHeartCount();
        return true;
    }

    /**
     * When a heart is needed and none is left, the heart dialog opens and no ad is tried. Else,
     * with replay true, an interstitial is tried first. If it shows, the game is not started here
     * but from onAdClosed (reason 5003). Returns false only when a heart was needed and none was
     * left.
     */
    public boolean startNewGame(int difficultyParam, int rows, int cols, boolean replay) {
        if (difficultyParam > 0 && HeartManager.getInstance().getHeartCount() <= 0) {
            showHeartDialog();
            return false;
        }
        if (replay) {
            boolean adShown = AdConfigProvider.getInstance().tryShowAd(new int[]{1, 0}, 5003);
            Bundle params = new Bundle();
            params.putString("ad_shown", adShown ? "1" : "0");
            GameModule.getInstance().logEvent("new_game", params);
            if (adShown) {
                return true;
            }
        }
        // The heart is only taken after the replay ad check. A shown ad therefore defers the
        // spending to the restart in onAdClosed. Difficulty 0, as used in onCreate, never costs a
        // heart.
        if (difficultyParam > 0) {
            if (!consumeHeart()) {
                return false;
            }
        }
        // The old board reports its end, stops saving on pause and stops its timer before it is
        // replaced, so it does not write over the new game's state.
        if (gameBoard != null) {
            gameBoard.reportGameEnd();
            gameBoard.setSaveOnPause(false);
            gameBoard.stopTimer();
        }
        // The new board inflates into the cleared container and binds to the activity's root view,
        // because the toolbar and banner views live outside the fragment container.
        gameBoard = GameFragment.newInstance(this, difficultyParam, rows, cols);
        fragmentContainer.removeAllViews();
        gameBoard.onCreateView(InflaterHelper.from(this), fragmentContainer);
        gameBoard.bindViews(rootView);
        // The board's back action behaves like a tap on the background. An undo restarts the 3000
        // ms banner timer while a banner is placed.
        gameBoard.setBackListener(backgroundClick);
        gameBoard.setUndoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdShown(GameActivity.this)) {
                    restartShowBarsTimer(GameActivity.this);
                }
            }
        });
        return true;
    }

    /**
     * The reverse of showBars: the ad slides down and the toolbar returns. scheduleShowBars brings
     * the ad back after 3 s.
     */
    public void hideBars() {
        // Works only when the banner container is attached. The ad slides down off its own height
        // in 200 ms while it is marked invisible.
        if (adContainer != null && adContainer.getParent() != null) {
            if (adContainer.getVisibility() == View.VISIBLE) {
                adContainer.setVisibility(View.INVISIBLE);

                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                animation.setDuration(200);
                animation.setInterpolator(new DecelerateInterpolator());
                adContainer.startAnimation(animation);
            }
            // Each call restarts the timer, so showBars brings the banner back 3000 ms after the
            // last toolbar reveal or undo.
            scheduleShowBars();
            if (bottomToolbar != null && !isBottomToolbarShown()) {
                bottomToolbar.setVisibility(View.VISIBLE);
                // The toolbar slides up from one height below its final place.
                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(200);
                animation.setInterpolator(new DecelerateInterpolator());
                bottomToolbar.startAnimation(animation);
                hideBars();
            }
        }
    }

    public final void registerAdListener() {
        // The provider is initialised before this listener is added, and the 5000 banner is
        // requested for types 2 and 3. onAdLoaded then places it.
        AdConfigProvider.getInstance().init(this);
        AdConfigProvider.getInstance().addListener(adListener);
        AdConfigProvider.getInstance().loadAds(new int[]{2, 3}, 5000);
    }

    public final void initHeartViews() {
        findViewById(IdRes.v_heart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeartDialog();
            }
        });
        heartNumView = findViewById(IdRes.tv_heart_num);
        heartTimeView = findViewById(IdRes.tv_heart_time);
        if (heartTimeView != null) {
            // The countdown text is set from the saved time left before the timer exists, so the
            // toolbar is not blank before the first tick.
            heartTimeView.setText(TimeFormatter.format(HeartManager.getInstance().getTimeLeft(true) / 1000));
        }
        refreshHeartCount();

        // The timer is only created here, at the end of onCreate. onResume and onPause then start
        // and stop it.
        heartTimer = new HeartTimer(this);
    }

    /**
     * Throws if bottomToolbar has not yet been looked up, so it is only valid after onCreate has
     * found the toolbar.
     */
    public final boolean isBottomToolbarShown() {
        return bottomToolbar.getVisibility() == View.VISIBLE;
    }

    public void refreshBoard() {
        gameBoard.refreshHeads();
    }

    public void refreshBackground() {
        background.applyBackground(GameSettings.getInstance().getBackground());
    }

    public void applyTheme(boolean refresh) {
        // update theme
        int pieceStyle = GameSettings.getInstance().getPieceStyle();
        if (pieceStyle == 2) {
            GameSettings.getInstance().setTheme("theme02_");
            ThemeManager.getInstance().setTheme("theme02_");
            GameSettings.getInstance().setBackground(25);
        } else if (pieceStyle == 3) {
            GameSettings.getInstance().setTheme("theme03_");
            ThemeManager.getInstance().setTheme("theme03_");
            GameSettings.getInstance().setBackground(26);
        } else if (pieceStyle == 4) {
            GameSettings.getInstance().setTheme("theme04_");
            ThemeManager.getInstance().setTheme("theme04_");
            GameSettings.getInstance().setBackground(27);
        } else if (pieceStyle == 5) {
            GameSettings.getInstance().setTheme("theme05_");
            ThemeManager.getInstance().setTheme("theme05_");
            GameSettings.getInstance().setBackground(28);
        } else if (pieceStyle == 6) {
            GameSettings.getInstance().setTheme("theme06_");
            ThemeManager.getInstance().setTheme("theme06_");
            GameSettings.getInstance().setBackground(15);
        } else if (pieceStyle == 7) {
            GameSettings.getInstance().setTheme("theme07_");
            ThemeManager.getInstance().setTheme("theme07_");
            GameSettings.getInstance().setBackground(4);
        } else {
            GameSettings.getInstance().setTheme(null);
            ThemeManager.getInstance().setTheme(null);
            GameSettings.getInstance().setBackground(24);
        }

        // With refresh false, as in onCreate before the views exist, only the settings change.
        // With refresh true, the board, background and toolbar drawables are reloaded from the new
        // theme.
        if (refresh) {
            gameBoard.refreshTheme();
            background.applyBackground(GameSettings.getInstance().getBackground());
            if (heartTimeView != null) {
                heartTimeView.setTextColor(ResourceHelper.getColor(ColorRes.four_heart_time_text));
                diamondNumView.setTextColor(ResourceHelper.getColor(ColorRes.four_heart_time_text));
                findViewById(IdRes.v_heart_tb).setBackground(ResourceHelper.getDrawable(DrawableRes.four_toolbar_heart_bg));
                findViewById(IdRes.v_diamond_tb).setBackground(ResourceHelper.getDrawable(DrawableRes.four_toolbar_heart_bg));

                settingButton.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_toolbar_setting));
                themeButton.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_toolbar_theme));
                newGameButton.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.four_toolbar_new));

            }
        }
    }

    public final void scheduleShowBars() {
        // Removing first keeps at most one pending show, so repeated calls push the show back
        // instead of stacking it.
        handler.removeCallbacks(showBarsTask);
        handler.postDelayed(showBarsTask, 3000);
    }

    public void showBars() {
        if (adContainer != null && adContainer.getParent() != null) {
            // With the blank area hidden, as on screens with a height-to-width ratio below 1.55,
            // the banner is never brought in.
            if (adBlank == null || adBlank.getVisibility() == View.GONE) {
                return;
            }

            // The banner slides up from below over 200 ms while the toolbar slides down and is set
            // GONE, the reverse of hideBars.
            if (adContainer.getVisibility() != View.VISIBLE) {
                adContainer.setVisibility(View.VISIBLE);
                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(200);
                animation.setInterpolator(new DecelerateInterpolator());
                adContainer.startAnimation(animation);
            }
            if (bottomToolbar != null && isBottomToolbarShown()) {
                bottomToolbar.setVisibility(View.GONE);
                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                animation.setDuration(200);
                animation.setInterpolator(new DecelerateInterpolator());
                bottomToolbar.startAnimation(animation);
            }
        }
    }

    public void showDiamondShop() {
        long now = System.currentTimeMillis();
        long lastTime = GameSettings.getInstance().getLong("KEY_LAST_DIAMOND_AD_TIME", 0);
        // The watch-ad offer is enabled only when a type 0 or type 1 ad for id 5007 is ready.
        // Otherwise the dialog shows a waiting text instead.
        boolean showAd = Math.abs(now - lastTime) >= 0 && AdConfigProvider.getInstance().isAnyAdReady(new int[]{0, 1}, 5007);
        // The three rows are fixed labels describing how diamonds are earned: first game +10,
        // daily login +1 to +7, each win +1.
        final List<DiamondDialog.RewardItem> rewardItems = new ArrayList<>();
        rewardItems.add(new DiamondDialog.RewardItem(ResourceHelper.getString(StringRes.lib_first_game), "+10"));
        rewardItems.add(new DiamondDialog.RewardItem(ResourceHelper.getString(StringRes.lib_text_login_everyday), "+1~+7"));
        rewardItems.add(new DiamondDialog.RewardItem(ResourceHelper.getString(StringRes.lib_wins), "+1"));
        final DiamondDialog dialog = new DiamondDialog(this, ResourceHelper.getString(StringRes.lib_diamond), ResourceHelper.getString(StringRes.lib_current), GameSettings.getInstance().getDiamondNum(), ResourceHelper.getString(StringRes.lib_diamond_desc), rewardItems, showAd);
        if (showAd) {
            // The button shows the reward of 2 diamonds. A shown ad closes the shop, and the
            // diamonds arrive in onAdClosed. If no ad shows, a try-later toast appears.
            dialog.setDiamondReward(2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AdConfigProvider.getInstance().tryShowAd(new int[]{0, 1}, 5007)) {
                        dialog.dismiss();
                    } else {
                        ToastUtil.show(StringRes.lib_try_later, Toast.LENGTH_LONG);
                    }
                }
            });
        } else {
            dialog.showVideoDesc(ResourceHelper.getString(StringRes.lib_waiting));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                gameBoard.clearDialogShowing();
            }
        });
        dialog.show();
        gameBoard.markDialogShowing();
    }

    public void showHeartDialog() {
        // Only one heart dialog is kept. Any open one is closed before a new one is built with the
        // current count, time left and cap.
        if (heartDialog != null) {
            heartDialog.dismiss();
        }
        // Readiness is checked once, at construction. The free button still calls tryShowAd and
        // falls back to a toast if the ad is gone.
        boolean adReady = AdConfigProvider.getInstance().isAnyAdReady(new int[]{0, 1}, 5012);
        heartDialog = new HeartDialog(this, HeartManager.getInstance().getHeartCount(), HeartManager.getInstance().getTimeLeft(false),
                HeartManager.maxHearts, adReady);
        heartDialog.setTimeBackground(ResourceHelper.getDrawable(DrawableRes.four_toolbar_heart_bg));
        heartDialog.setTimeColor(ResourceHelper.getColor(ColorRes.four_heart_time_text));
        heartDialog.setHeartNumColor(ResourceHelper.getColor(ColorRes.white));
        // Clearing the field on dismiss lets onHeartTick and the 5012 reward skip the dialog
        // update once it is closed.
        heartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                heartDialog = null;
            }
        });
        heartDialog.setFreeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean shown = AdConfigProvider.getInstance().tryShowAd(new int[]{0, 1}, 5012);
                Bundle params = new Bundle();
                params.putString("ad_shown", shown ? "1" : "0");
                GameModule.getInstance().logEvent("click_heart_page_video", params);
                if (shown) {
                    heartDialog.dismiss();
                } else {
                    ToastUtil.show(StringRes.lib_try_later, Toast.LENGTH_LONG);
                }
            }
        });
        heartDialog.setPaidListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One heart costs 2 diamonds. With fewer diamonds, the shop opens instead and the
                // heart dialog stays.
                if (GameSettings.getInstance().getDiamondNum() >= 2) {
                    GameCoinUtil.spendCoins(GameActivity.this, 2);
                    HeartManager.getInstance().setHeartCount(HeartManager.getInstance().getHeartCount() + 1);
                    refreshHeartCount();
                    heartDialog.updateHeart(HeartManager.getInstance().getHeartCount(), HeartManager.getInstance().getTimeLeft(false));
                } else {
                    showDiamondShop();
                }
            }
        });
        heartDialog.show();
    }

    public void showRateDialog() {
        ReviewHelper.show(this, GameSettings.getInstance().getInt("KEY_STAR", 0),
                new ReviewHelper.ReviewListener() {
                    @Override
                    public void onRate(int rating) {
                        // The chosen star rating is stored and passed back in as the start value
                        // the next time the review dialog opens.
                        GameSettings.getInstance().putInt("KEY_STAR",rating);
                        Bundle params = new Bundle();
                        params.putString("country", CountryUtil.getCountry(AppGlobals.context));
                        params.putInt("star",rating);
                        GameModule.getInstance().logEvent("review", params);
                    }

                    @Override
                    public void onCancel() {
                        Bundle params = new Bundle();
                        params.putString("country", CountryUtil.getCountry(AppGlobals.context));
                        params.putInt("star", 0);
                        GameModule.getInstance().logEvent("review", params);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Counts taps on the rating action. onRateClicked is sent only for the
                        // first three taps, when the stored count was 0, 1 or 2.
                        int clickTimes = GameSettings.getInstance().getInt("KEY_RATE_CLICK_TIMES", 0);
                        GameSettings.getInstance().putInt("KEY_RATE_CLICK_TIMES", clickTimes + 1);
                        if (clickTimes < 3) {
                            AdConfigProvider.getInstance().onRateClicked();
                        }
                    }
                });

    }

    public void updateDiamondText() {
        if (diamondNumView != null) {
            diamondNumView.setText("" + GameSettings.getInstance().getDiamondNum());
        }
    }

    public final void updateToolbarBadges() {
        // When the more-games entry is enabled, it gets its own toolbar icon with a dot for new
        // content. Otherwise the dot moves to the settings button when the entry lives in
        // settings.
        BadgeImageView gameIcon = findViewById(IdRes.iv_game_icon);
        if (MoreGamesConfig.isEnabled()) {
            gameIcon.setVisibility(View.VISIBLE);
            if (MoreGamesConfig.hasNew()) {
                gameIcon.setShowDot(true);
                gameIcon.setDotImage(ResourceHelper.getImage(DrawableRes.lib_dot), DimenUtil.dp2px(8), DimenUtil.dp2px(6), DimenUtil.dp2px(2));
            } else {
                gameIcon.setShowDot(false);
            }
            gameIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new flag is cleared and the entry is marked seen before the badges are
                    // redrawn, so the dot is gone on return.
                    MoreGamesConfig.setHasNew(false);
                    GameNavigator.openMoreGames(GameActivity.this);
                    MoreGamesConfig.markSeen();
                    refreshToolbarBadges(GameActivity.this);

                }
            });
            // Narrow screens drop the diamond group. At 320 dp or less, the five toolbar buttons
            // are also shrunk to the dp40 width so they still fit.
            if (ScreenUtil.getScreenWidth(this) <= DimenUtil.dp2px(360)) {
                findViewById(IdRes.v_diamond_tb).setVisibility(View.GONE);

                if (ScreenUtil.getScreenWidth(this) <= DimenUtil.dp2px(320)) {
                    ViewGroup.LayoutParams diamondParams = diamondButton.getLayoutParams();
                    ViewGroup.LayoutParams iconParams = gameIcon.getLayoutParams();
                    ViewGroup.LayoutParams settingParams = settingButton.getLayoutParams();
                    ViewGroup.LayoutParams themeParams = themeButton.getLayoutParams();
                    ViewGroup.LayoutParams newGameParams = newGameButton.getLayoutParams();
                    int width = ResourceHelper.getDimensionPixelSize(DimenRes.dp40);
                    themeParams.width = width;
                    settingParams.width = width;
                    newGameParams.width = width;
                    iconParams.width = width;
                    diamondParams.width = width;

                    settingButton.requestLayout();

                }
            }
        } else {
            gameIcon.setVisibility(View.GONE);

            settingButton = findViewById(IdRes.iv_setting);
            if (MoreGamesConfig.isInSettings() && MoreGamesConfig.hasNew()) {
                settingButton.setShowDot(true);
                settingButton.setDotImage(ResourceHelper.getImage(DrawableRes.lib_dot), DimenUtil.dp2px(8), DimenUtil.dp2px(6), DimenUtil.dp2px(6));
            } else {
                settingButton.setShowDot(false);
            }
        }
    }

    @Override
    public void onHeartTick() {
        // At the heart cap the countdown is held at 600000 ms, shown as 600 seconds, so
        // regeneration starts from a full interval once a heart is spent.
        if (HeartManager.getInstance().getHeartCount() >= HeartManager.maxHearts) {
            HeartManager.getInstance().setTimeLeft(600000, false);
            if (heartTimeView != null) {
                heartTimeView.setText(TimeFormatter.format(600));
            }
            if (heartDialog != null) {
                heartDialog.updateHeart(HeartManager.getInstance().getHeartCount(), 600000);
            }
            return;
        }
        // Each tick takes 1000 ms off the stored time left. For example, 1000 left becomes 0 on
        // this tick, and a heart is added below.
        long timeLeft = HeartManager.getInstance().getTimeLeft(false);
        if (timeLeft > 0) {
            timeLeft -= 1000;
            if (heartTimeView != null) {
                heartTimeView.setText(TimeFormatter.format(timeLeft / 1000));
            }
        }
        // When the time runs out below the cap, one heart is added and the countdown restarts at
        // 600000. The new count is written back and shown.
        if (timeLeft <= 0) {
            long numHeart = HeartManager.getInstance().getHeartCount();
            if (numHeart < HeartManager.maxHearts) {
                HeartManager.getInstance().setHeartCount(numHeart + 1);
                if (heartTimeView != null) {
                    heartTimeView.setText(TimeFormatter.format(600));
                }
                timeLeft = 600000;
            }
            HeartManager.getInstance().setTimeLeft(timeLeft, false);
            refreshHeartCount();
        } else {
            HeartManager.getInstance().setTimeLeft(timeLeft, false);
        }
        // An open heart dialog mirrors the same count and time as the toolbar.
        if (heartDialog != null) {
            heartDialog.updateHeart(HeartManager.getInstance().getHeartCount(), timeLeft);
        }
    }

    @Override
    public void refreshHeartCount() {
        if (heartNumView != null) {
            heartNumView.setText("" + HeartManager.getInstance().getHeartCount());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 60001 and 60002 carry a picked avatar image. Only a successful result with
        // data is imported.
        if (requestCode == 60001 || requestCode == 60002) {
            if (resultCode == RESULT_OK && data != null) {
                PlayerAvatarManager.getInstance().importAvatar(requestCode, data);
            }
        } else if (requestCode == BackgroundEffect.REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // A progress view covers the import, and the theme dialog that started it is
                // closed.
                showProgress();
                if (themeDialog != null && themeDialog.isShowing()) {
                    themeDialog.dismiss();
                }
                // BackgroundEffect calls back with one of two custom background ids to save and
                // apply. The last callback hides the progress and may show the 5004 ad. The
                // current background id is passed along.
                backgroundEffect.handleResult(data, new Runnable() {
                    @Override
                    public void run() {
                        GameSettings.getInstance().setBackground(GameBackground.CUSTOM);
                        refreshBackground();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        GameSettings.getInstance().setBackground(GameBackground.CUSTOM_ALT);
                        refreshBackground();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        AdConfigProvider.getInstance().showAdIfReady(null, new int[]{1, 0}, 5004);
                    }
                }, GameSettings.getInstance().getBackground());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the board reports a pending ad, so the activity cannot be left at
        // that point.
        if (gameBoard != null && gameBoard.hasPendingAd()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The avatar manager is given this activity before any result for 60001 or 60002 can
        // arrive.
        PlayerAvatarManager.getInstance().setActivity(this);

        handler = new Handler();
        setContentView(LayoutRes.four_activity_main);

        rootView = findViewById(IdRes.v_root);

        animationContainer = findViewById(IdRes.v_root_animation_container);

        // The ad listener is registered before the config refresh, so banner loading starts as
        // early as possible.
        registerAdListener();

        AppContext.getInstance().refresh();
        // Both the default difficulty and the heart cap come from remote config on every launch.
        defaultDifficulty = AppContext.getInstance().getLong("Default_Difficulty").intValue();
        HeartManager.setMaxHearts(AppContext.getInstance().getLong(ResourceHelper.getString(StringRes.four_heart_num_limit)).intValue());

        int currentVersion = GameNavigator.getVersionCode(this);
        // The first launch records its time, which the network check delay is measured from, and
        // the app version.
        if (GameSettings.getInstance().getFirstLaunchTime() <= 0) {
            GameSettings.getInstance().setFirstLaunchTime(System.currentTimeMillis());
            GameSettings.getInstance().putInt("KEY_LAST_APP_VERSION", currentVersion);
        } else if (GameSettings.getInstance().getInt("KEY_LAST_APP_VERSION", 0) < currentVersion) {
            // After an upgrade, a saved piece style that this version no longer supports is
            // removed.
            GameSettings.getInstance().putInt("KEY_LAST_APP_VERSION", currentVersion);
            if (!PieceStyles.getSupported().contains(GameSettings.getInstance().getPieceStyle())) {
                GameSettings.getInstance().removeKey("PIECE_STYLE");
            }
        }
        // Any remaining unsupported style, including a missing one, falls back to style 1.
        if (!PieceStyles.getSupported().contains(GameSettings.getInstance().getPieceStyle())) {
            GameSettings.getInstance().setPieceStyle(1);
        }
        bottomToolbar = findViewById(IdRes.v_bottom_toolbar);
        adContainer = findViewById(IdRes.v_ad);
        adBlank = findViewById(IdRes.v_ad_blank);
        // Sets up GameBackground with the configured image sets and default id 24 before the
        // background view applies an id.
        GameBackground.init(BackgroundConfig.primary, BackgroundConfig.secondary, 24);
        background = findViewById(IdRes.v_background);
        background.setOnClickListener(backgroundClick);
        background.setVideoView(findViewById(IdRes.video_view));
        backgroundEffect = new BackgroundEffect(background, BackgroundConfig.primary, BackgroundConfig.secondary);

        // Old installs that saved a piece style but never a background get the theme's matching
        // background saved now, without refreshing the views that do not exist yet.
        if (!GameSettings.getInstance().hasKey("KEY_BACKGROUND")
                && GameSettings.getInstance().hasKey("PIECE_STYLE")) {
            applyTheme(false);
        }

        // applyBackground returns the id it actually used. When the saved id is not available, the
        // returned id replaces it in settings.
        int bg = GameSettings.getInstance().getBackground();
        int validId = background.applyBackground(bg);
        if (bg != validId) {
            GameSettings.getInstance().setBackground(validId);
        }

        fragmentContainer = findViewById(IdRes.fragment_container);

        settingButton = findViewById(IdRes.iv_setting);
        themeButton = findViewById(IdRes.iv_theme);
        newGameButton = findViewById(IdRes.iv_new);
        diamondButton = findViewById(IdRes.iv_diamond);

        // The first board is built with difficulty 0 and no replay ad, so no heart is spent on
        // opening. The toolbar listeners below need gameBoard to be set.
        startNewGame(0, 0, 0, false);

        settingButton.setContentDescription(ResourceHelper.getString(StringRes.lib_menu_settings));
        updateToolbarBadges();
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar taps are ignored while the board is capturing. Each dialog marks the
                // board as showing a dialog and clears that mark on dismiss.
                if (gameBoard.isCaptureRunning()) {
                    return;
                }
                // setting action
                SettingsDialog settingsDialog = new SettingsDialog(GameActivity.this);
                settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            gameBoard.clearDialogShowing();

                            // A changed setting shows the 5004 interstitial when one is ready, and
                            // the sound and undo choices are logged.
                            if (settingsDialog.isChanged()) {
                                if (AdConfigProvider.getInstance().isAdReady(1, 5004)) {
                                    AdConfigProvider.getInstance().tryShowAd(new int[]{1, 0}, 5004);
                                }
                            }
                            Bundle params = new Bundle();
                            params.putInt("sound_value", GameSettings.getInstance().isSoundEnabled() ? 1 : 0);
                            params.putInt("undo_value", GameSettings.getInstance().getBoolean("KEY_ENABLE_UNDO", true) ? 1 : 0);

                            GameModule.getInstance().logEvent("setting", params);
                            refreshToolbarBadges(GameActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                settingsDialog.show();
                gameBoard.markDialogShowing();
            }
        });

        themeButton.setContentDescription(ResourceHelper.getString(StringRes.lib_menu_theme));
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameBoard.isCaptureRunning()) {
                    return;
                }
                // The theme dialog is created once and reused until it is dismissed. Dismissal
                // clears the field, so the next tap builds a fresh one.
                if (getThemeDialog(GameActivity.this) == null) {
                    setThemeDialog(GameActivity.this, new ThemePickerDialog(GameActivity.this));
                    getThemeDialog(GameActivity.this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gameBoard.clearDialogShowing();

                            if (getThemeDialog(GameActivity.this) != null && getThemeDialog(GameActivity.this).isThemeChanged()) {
                                if (AdConfigProvider.getInstance().isAdReady(1, 5004)) {
                                    AdConfigProvider.getInstance().tryShowAd(new int[]{1, 0}, 5004);
                                }
                            }
                            Bundle params = new Bundle();
                            params.putInt("theme", GameSettings.getInstance().getPieceStyle());
                            GameModule.getInstance().logEvent("theme", params);
                            // The field is cleared only after isThemeChanged has been read from
                            // it.
                            setThemeDialog(GameActivity.this, null);
                        }
                    });
                }
                gameBoard.markDialogShowing();
                getThemeDialog(GameActivity.this).show();
                // On the very first reward day the reward dialog also opens, and the ad preload is
                // skipped.
                if (showDailyRewardIfNeeded(GameActivity.this)) {
                    return;
                }
                // Preloads the 5004 ad so it can show when the theme dialog closes.
                if (!AdConfigProvider.getInstance().isAdReady(1, 5004)) {
                    AdConfigProvider.getInstance().loadAd(1, 5004);
                }
            }
        });

        newGameButton.setContentDescription(ResourceHelper.getString(StringRes.lib_new_game));
        newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameBoard.isCaptureRunning()) {
                    return;
                }
                // While isLocked is false, the tap asks for confirmation and concedes the current
                // game. Otherwise it goes straight to the difficulty dialog.
                if (!gameBoard.isLocked()) {
                    final EndGameDialog dialog = new EndGameDialog(GameActivity.this, null, ResourceHelper.getString(StringRes.lib_end_game));
                    dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
                    dialog.setPositiveButton(ResourceHelper.getString(StringRes.lib_button_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            gameBoard.concede();
                        }
                    });
                    dialog.setNegativeButton(ResourceHelper.getString(StringRes.lib_button_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface di) {
                            gameBoard.clearDialogShowing();
                        }
                    });
                    dialog.show();
                    gameBoard.markDialogShowing();
                } else {
                    gameBoard.showDifficultyDialog(false, true, true);
                }
            }
        });
        diamondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameBoard.isCaptureRunning()) {
                    return;
                }
                // If the first daily reward had to open first, the shop is remembered and opened
                // from that dialog's dismiss handler.
                if (showDailyRewardIfNeeded(GameActivity.this)) {
                    setDiamondAdPending(GameActivity.this, true);
                    return;
                }
                showDiamondShop();
                updateDiamondText();
            }
        });

        diamondNumView = findViewById(IdRes.tv_diamond_num);
        updateDiamondText();

        // The startup delay from remote config. If the 5011 ad can be shown right away, it is
        // shown and the delay becomes 1000.
        startupTime = AppContext.getInstance().getLong("startup_time");
        if (AdConfigProvider.getInstance().isAdReady(4, 5011)) {
            AdConfigProvider.getInstance().showAd(4, 5011);
            startupTime = 1000;
        }

        Runnable start = new Runnable() {
            @Override
            public void run() {
                // After a delay, the task stops if the activity is finishing or the board no
                // longer has an activity.
                if (isFinishing() || (getStartupTime(GameActivity.this) > 0 && gameBoard.getActivity() == null)) {
                    return;
                }
                int playCount = GameSettings.getInstance().getLaunchTimes();
                // A launch count of 0 or less shows the start guide. Its dismissal counts the
                // launch and, once ever, opens the difficulty dialog with gameEndReported set
                // first.
                if (playCount <= 0) {
                    SettingsDialog.showGuide(GameActivity.this, ResourceHelper.getString(StringRes.lib_start_game), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gameBoard.clearDialogShowing();
                            GameSettings.getInstance().setLaunchTimes(playCount + 1);

                            if (!GameSettings.getInstance().getBoolean("KEY_FIRST_LEVEL_DIALOG", false)) {
                                GameSettings.getInstance().putBoolean("KEY_FIRST_LEVEL_DIALOG", true);
                                gameBoard.gameEndReported = true;
                                gameBoard.showDifficultyDialog(false, false, false);
                            }

                            startDialogShown = false;
                        }
                    });
                    gameBoard.markDialogShowing();
                    startDialogShown = true;
                } else {
                    GameSettings.getInstance().setLaunchTimes(playCount + 1);
                }

                // hours since the first launch before the network check starts
                long networkCheckDelayHours = AppContext.getInstance().getLong("start_network_dlg_time");
                // The remote value is in hours since first launch. 0 runs the check at once, a
                // negative value never runs it, and for example 24 runs it once 30 hours have
                // passed.
                if (networkCheckDelayHours == 0 || (networkCheckDelayHours > 0
                        && Math.abs(System.currentTimeMillis() - GameSettings.getInstance().getFirstLaunchTime()) / (1000 * 3600) >= networkCheckDelayHours)) {
                    getNetworkCheckTask(GameActivity.this).run();
                }

                // 300 ms later the play event is sent. Tracking is switched on first if the policy
                // dialog has already been shown.
                getHandler(GameActivity.this).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                if (GameSettings.getInstance().isPolicyDialogShown()) {
                                    EventTracker.getInstance().setEnabled(true);
                                }
                                EventTracker.getInstance().onEvent(GameActivity.this, "play", null, null);
                            }
                        }, 300);

            }
        };

        // The start task and the fade-in both wait for startupTime, so the board appears together
        // with the first dialogs. With no delay, the root view stays visible and the task runs
        // now.
        if (startupTime > 0) {
            handler.postDelayed(start, startupTime);
        } else {
            start.run();
        }

        if (startupTime > 0) {
            rootView.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rootView.setVisibility(View.VISIBLE);
                                        Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                        animation.setDuration(300);
                                        rootView.startAnimation(animation);
                                    }
                                }
                    , startupTime
            );
        }

        // Holds the last width and height seen, so the banner area is only recomputed when the
        // root's size really changes.
        final int[] size = new int[2];
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = getRootView(GameActivity.this).getWidth();
                int height = getRootView(GameActivity.this).getHeight();
                if (width != size[0] || height != size[1]) {
                    size[0] = width;
                    size[1] = height;
                    if (getAdBlank(GameActivity.this) == null) {
                        return;
                    }
                    float ratio = (float) height / width;
                    // The blank banner area is kept only on tall screens. For example, 1080 by
                    // 1920 gives about 1.78 and keeps it, while 1200 by 1600 gives about 1.33,
                    // hides it and retracts a placed banner.
                    if (ratio < 1.55f) {
                        getAdBlank(GameActivity.this).setVisibility(View.GONE);
                        if (isAdShown(GameActivity.this)) {
                            hideBars();
                        }
                    } else {
                        getAdBlank(GameActivity.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        initHeartViews();
    }

    @Override
    public void onPause() {
        // The board pauses before the base class. The pending daily check is removed and hearts
        // are saved, so nothing fires while the activity is in the background.
        if (gameBoard != null) {
            gameBoard.onPause();
        }

        super.onPause();

        AdConfigProvider.getInstance().onPause();
        BoardUtils.removeCallbacks(dailyRewardCheck);
        HeartManager.getInstance().save();
        // The ad listener is removed only on finishing, so an ad that closes during a normal pause
        // can still grant its reward.
        if (isFinishing()) {
            AdConfigProvider.getInstance().removeListener(this.adListener);
        }

        background.onPause();
        heartTimer.stop();
    }

    @Override
    public void onResume() {
        // The board timer restarts before the base resume, mirroring onPause.
        if (gameBoard != null) {
            gameBoard.startTimer();
        }
        super.onResume();
        AdConfigProvider.getInstance().onResume();
        HeartManager.getInstance().getTimeLeft(true);
        refreshHeartCount();
        // The daily check is reposted on every resume unless the start guide is open. It waits
        // startupTime plus 1000 so it follows the startup fade-in.
        if (!startDialogShown) {
            BoardUtils.removeCallbacks(dailyRewardCheck);
            BoardUtils.postDelayed(dailyRewardCheck, startupTime + 1000);
        }

        background.onResume();
        heartTimer.start();
    }
}
