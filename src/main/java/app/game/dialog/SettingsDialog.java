/*
 * Builds the game's settings screens on top of SettingListDialog. These are the main list (sound,
 * animation, first move, undo, statistics, guide, rating, more games and a version row), static
 * pickers for first-move order and difficulty, and a one-page guide. Each choice is written to
 * GameSettings as soon as it is made. Callers learn of changes through a Runnable callback for the
 * pickers or through isChanged for the main list. show clears the flag and refreshes the ad area
 * on every opening. The level and first-move labels here are also used by the end-of-game dialog.
 */
package app.game.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galnono.android.game.four.activity.GameActivity;

import java.util.ArrayList;
import java.util.List;

import moregames.MoreGamesConfig;
import config.AppContext;
import app.dialog.ButtonItem;
import app.dialog.FeedbackHelper;
import app.dialog.ImageItem;
import app.dialog.SettingListDialog;
import app.dialog.SettingItem;
import app.dialog.SwitchItem;
import app.dialog.TextItem;
import app.game.fragment.GameFragment;
import app.game.four.AdConfigProvider;
import app.game.four.GameModule;
import res.ColorRes;
import res.DrawableRes;
import res.StringRes;
import app.storage.BoardUtils;
import app.storage.GameNavigator;
import app.storage.GameSettings;
import util.DimenUtil;
import util.ResourceHelper;
import util.ToastUtil;

/**
 * Builds the settings list once in the constructor and shows the same SettingListDialog each time.
 * changed records whether the player toggled sound, animation or undo since the dialog was last
 * shown.
 */
public class SettingsDialog {

    public boolean changed = false;
    public SettingListDialog dialog;
    public Activity activity;
    /**
     * Created on the first tap of the version row and reused for later taps.
     */
    public FeedbackHelper feedbackHelper;

    /**
     * changed is cleared after the items are built, so nothing done during setup counts as a
     * player change.
     */
    public SettingsDialog(Activity activity) {
        this.activity = activity;
        buildItems();
        changed = false;
    }

    public boolean isChanged() {
        return changed;
    }


    /**
     * Levels 1 to 5 are the computer strengths and 0 is the offline two-player mode; any other
     * value yields an empty string.
     */
    public static String getLevelLabel(int level) {
        switch (level) {
            case 1:
                return ResourceHelper.getString(StringRes.lib_level_beginner);
            case 2:
                return ResourceHelper.getString(StringRes.lib_level_easy);
            case 3:
                return ResourceHelper.getString(StringRes.lib_level_normal);
            case 4:
                return ResourceHelper.getString(StringRes.lib_level_hard);
            case 5:
                return ResourceHelper.getString(StringRes.lib_level_expert);
            case 0:
                return ResourceHelper.getString(StringRes.lib_two_player) + " - " + ResourceHelper.getString(StringRes.lib_Offline);
        }

        return "";
    }

    /**
     * Any value other than 0 or 2, including 1, reads as moving first.
     */
    public static String getFirstMoveLabel(int firstMove) {
        if (firstMove == 2) {
            return ResourceHelper.getString(StringRes.lib_second);
        } else if (firstMove == 0)
            return ResourceHelper.getString(StringRes.lib_random);

        return ResourceHelper.getString(StringRes.lib_first);
    }

    /**
     * Each of the three buttons stores its order value (1 first, 2 second, 0 random), closes the
     * picker and then runs the callback, which may be null. Leaving the picker any other way
     * stores nothing and skips the callback.
     */
    public static void showOrderDialog(final Activity activity, final Runnable runnable) {
        final SettingListDialog dialog;
        final int textColor = ResourceHelper.getColor(ColorRes.four_button_text);

        ButtonItem item1, item2, item3;
        List<SettingItem> items = new ArrayList<>();

        String label1 = getFirstMoveLabel(1);
        String label2 = getFirstMoveLabel(2);
        // Uses the random string directly, which matches getFirstMoveLabel(0).
        String label3 = ResourceHelper.getString(StringRes.lib_random);
        item1 = new ButtonItem(label1).setFullWidth(true);
        item2 = new ButtonItem(label2).setFullWidth(true);
        item3 = new ButtonItem(label3).setFullWidth(true);


        item1.setButtonText(label1).setButtonTextColor(textColor).setButtonBackground(DrawableRes.four_btn_click_yellow_selector);
        item2.setButtonText(label2).setButtonTextColor(textColor).setButtonBackground(DrawableRes.four_btn_click_yellow_selector);
        item3.setButtonText(label3).setButtonTextColor(textColor).setButtonBackground(DrawableRes.four_btn_click_yellow_selector);


        items.add(item1);
        items.add(item2);
        items.add(item3);

        // Built before the listeners are attached, because each listener captures it to dismiss
        // itself.
        dialog = new SettingListDialog(activity, items);

        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameSettings.getInstance().setOrder(1);
                dialog.dismiss();

                if (runnable != null)
                    runnable.run();
            }
        });

        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameSettings.getInstance().setOrder(2);
                dialog.dismiss();

                if (runnable != null)
                    runnable.run();
            }
        });

        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameSettings.getInstance().setOrder(0);
                dialog.dismiss();

                if (runnable != null)
                    runnable.run();
            }
        });

        // Dims the background behind the picker before showing it.
        dialog.setDlgBkDim(true);
        dialog.show();
    }

    /**
     * Builds the helper from the first anchor's context and keeps it for later taps.
     */
    private void showFeedback(View anchor) {
        if (feedbackHelper == null) {
            feedbackHelper = new FeedbackHelper(anchor.getContext(), "2023-12-16 12:49:02");

        }
        feedbackHelper.show();
    }

    /**
     * Shows six level buttons whose taps all funnel into one shared handler. The handler closes
     * the dialog, stores the level when needed and runs the callback. The dialog is returned so
     * the caller can keep or close it.
     */
    public static SettingListDialog showDifficultyDialog(final Activity activity, final Runnable runnable, boolean cancelable) {

        final SettingListDialog dialog;
        // One-element array, so the per-button listeners, which may only capture final locals, can
        // pass their position to the shared handler.
        final int[] selectedItem = new int[1];

        final ButtonItem item1, item2, item3, item4, item5, item6;
        // Position-to-level table: buttons 0 to 4 are levels 1 to 5 and the last button is level
        // 0, two-player.
        final List<Integer> levels = new ArrayList<>();
        levels.add(1);
        levels.add(2);
        levels.add(3);
        levels.add(4);
        levels.add(5);
        levels.add(0);

        List<SettingItem> items = new ArrayList<>();
        item1 = new ButtonItem(null).setFullWidth(true);
        item2 = new ButtonItem(null).setFullWidth(true);
        item3 = new ButtonItem(null).setFullWidth(true);
        item4 = new ButtonItem(null).setFullWidth(true);
        item5 = new ButtonItem(null).setFullWidth(true);
        item6 = new ButtonItem(null).setFullWidth(true);

        // Each button is labelled from the table and given its own colour, so the order of this
        // list must match the order of levels.
        item1.setButtonText(getLevelLabel(levels.get(0))).setButtonTextColor(ResourceHelper.getColor(ColorRes.four_button_text)).setButtonBackground(DrawableRes.four_btn_click_gray2_selector);
        item2.setButtonText(getLevelLabel(levels.get(1))).setButtonTextColor(ResourceHelper.getColor(ColorRes.four_button_text)).setButtonBackground(DrawableRes.four_btn_click_green_selector);
        item3.setButtonText(getLevelLabel(levels.get(2))).setButtonTextColor(ResourceHelper.getColor(ColorRes.four_button_text)).setButtonBackground(DrawableRes.four_btn_click_yellow_selector);
        item4.setButtonText(getLevelLabel(levels.get(3))).setButtonTextColor(ResourceHelper.getColor(ColorRes.four_button_text)).setButtonBackground(DrawableRes.four_btn_click_red_selector);
        item5.setButtonText(getLevelLabel(levels.get(4))).setButtonTextColor(ResourceHelper.getColor(ColorRes.four_button_text)).setButtonBackground(DrawableRes.four_btn_click_blue_selector);
        item6.setButtonText(getLevelLabel(levels.get(5))).setButtonTextColor(ResourceHelper.getColor(ColorRes.four_button_text)).setButtonBackground(DrawableRes.four_btn_click_gray1_selector);

        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);

        dialog = new SettingListDialog(activity, items);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes first, then reads the position the tapped button stored just before
                // calling this handler.
                dialog.dismiss();

                int difficulty = levels.get(selectedItem[0]);
                // Settings are written only when the level changes or the board size has changed;
                // then the board is reset to its maximum rows and columns. Picking level 4 while
                // already on 4 with an unchanged board writes nothing but still runs the callback.
                if (GameSettings.getInstance().getDifficulty() != difficulty || GameSettings.getInstance().isCurrentBoardSizeChanged()) {
                    GameSettings.getInstance().setDifficulty(difficulty);
                    GameSettings.getInstance().setBoardRows(BoardUtils.MAX_ROWS);
                    GameSettings.getInstance().setBoardCols(BoardUtils.MAX_COLS);
                }

                if (runnable != null)
                    runnable.run();
            }
        };

        // Every button records its index and then delegates, so the level choice logic lives only
        // in the shared handler.
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem[0] = 0;
                onClickListener.onClick(view);
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem[0] = 1;
                onClickListener.onClick(view);
            }
        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem[0] = 2;
                onClickListener.onClick(view);
            }
        });
        item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem[0] = 3;
                onClickListener.onClick(view);
            }
        });
        item5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem[0] = 4;
                onClickListener.onClick(view);
            }
        });
        item6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem[0] = 5;
                onClickListener.onClick(view);
            }
        });

        // When not cancelable, the player has to pick a level.
        dialog.setCancelable(cancelable);
        dialog.show();

        // The ad area is filled only after the dialog is shown, and it is hidden whenever showAdIn
        // reports that nothing was placed.
        FrameLayout adLayout = dialog.getAdLayout();

        adLayout.setVisibility(AdConfigProvider.getInstance().showAdIn(adLayout, new int[]{2, 3}, 5001) ? View.VISIBLE : View.GONE);

        return dialog;
    }

    /**
     * Shows a single guide step; the confirm button closes the guide, which in turn fires the
     * given dismiss listener.
     */
    public static void showGuide(Context context, String continueMsg, DialogInterface.OnDismissListener listener) {

        List<app.dialog.GuideDialog.GuideStep> steps = new ArrayList<>();
        app.dialog.GuideDialog.GuideStep step1 = new app.dialog.GuideDialog.GuideStep(ResourceHelper.getString(StringRes.four_guide_desc), DrawableRes.four_guide);
        steps.add(step1);

        final app.dialog.GuideDialog guide = new app.dialog.GuideDialog(context, null, steps);
        // continueMsg labels the only button, so callers pick the wording, as the confirm string
        // from the settings list does.
        guide.setPositiveButton(continueMsg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guide.dismiss();
            }
        });
        guide.setOnDismissListener(listener);

        guide.show();
    }

    /**
     * The row's button shows the stored order and opens the order picker. After a choice, it shows
     * a toast that the setting takes effect and relabels itself from the newly stored value.
     */
    public final SettingItem createOrderItem() {
        final ButtonItem item0 = new ButtonItem(ResourceHelper.getString(StringRes.lib_play_as));
        View.OnClickListener ckl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsDialog.showOrderDialog(activity, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(StringRes.lib_setting_take_effect, Toast.LENGTH_LONG);
                        item0.setButtonText(getFirstMoveLabel(GameSettings.getInstance().getOrder()));
                    }
                });
            }
        };

        // Labelled from the stored order when the list is built, so it reflects the current value
        // on first display.
        item0.setButtonText(getFirstMoveLabel(GameSettings.getInstance().getOrder()));
        item0.setOnClickListener(ckl);
        item0.setButtonBackground(DrawableRes.four_btn_click_green_selector);
        return item0;
    }

    /**
     * Builds every row of the main list in display order and then creates the one
     * SettingListDialog that show reuses. The switch rows store their value as soon as they are
     * toggled, and set changed so the caller can tell after the dialog closes.
     */
    public final void buildItems() {
        ButtonItem item1, item2, item3;
        List<SettingItem> items = new ArrayList<>();


        SwitchItem switchItem = new SwitchItem(ResourceHelper.getString(StringRes.lib_settings_sounds_title));
        switchItem.setChecked(GameSettings.getInstance().isSoundEnabled());
        switchItem.setStateText(ResourceHelper.getString(StringRes.lib_on), ResourceHelper.getString(StringRes.lib_off));
        switchItem.setSwitchBackground(DrawableRes.four_switch_bg);
        // Each toggle writes straight to GameSettings and marks the list as changed, even if it is
        // toggled back.
        switchItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                changed = true;
                GameSettings.getInstance().setSoundEnabled(isChecked);
            }
        });
        items.add(switchItem);

        SwitchItem animationSwitch = new SwitchItem(ResourceHelper.getString(StringRes.lib_animation));
        animationSwitch.setChecked(GameSettings.getInstance().isAnimationEnabled());
        animationSwitch.setStateText(ResourceHelper.getString(StringRes.lib_on), ResourceHelper.getString(StringRes.lib_off));
        animationSwitch.setSwitchBackground(DrawableRes.four_switch_bg);
        animationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                changed = true;
                GameSettings.getInstance().setAnimationEnabled(isChecked);

            }
        });
        items.add(animationSwitch);

        // The first-move row sits between the animation switch and the optional undo switch.
        items.add(createOrderItem());

        // The undo row appears only when AppContext holds exactly 1 for that setting key.
        if (AppContext.getInstance().getLong(ResourceHelper.getString(StringRes.four_Setting_Allow_Undo)) == 1) {
            SwitchItem undoSwitch = new SwitchItem(ResourceHelper.getString(StringRes.lib_action_undo));
            // Undo defaults to on when nothing has been stored.
            undoSwitch.setChecked(GameSettings.getInstance().getBoolean("KEY_ENABLE_UNDO", true));
            undoSwitch.setStateText(ResourceHelper.getString(StringRes.lib_on), ResourceHelper.getString(StringRes.lib_off));
            undoSwitch.setSwitchBackground(DrawableRes.four_switch_bg);
            undoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Returns early when the new state equals the stored one, so the flag, board
                    // refresh and hint only follow a real change.
                    boolean origin = GameSettings.getInstance().getBoolean("KEY_ENABLE_UNDO", true);
                    if (origin == isChecked)
                        return;

                    changed = true;
                    GameSettings.getInstance().putBoolean("KEY_ENABLE_UNDO", isChecked);
                    ((GameActivity) activity).gameBoard.refreshUndoButton();
                    if (isChecked)
                        ToastUtil.show(ResourceHelper.formatString(StringRes.lib_settings_allow_undo_hint, GameFragment.getUndoLimit()), Toast.LENGTH_LONG);
                }
            });

            items.add(undoSwitch);
        }


        item1 = new ButtonItem(ResourceHelper.getString(StringRes.lib_title_activity_statistics));
        item1.setButtonText(ResourceHelper.getString(StringRes.lib_action_view)).setButtonBackground(DrawableRes.four_btn_click_yellow_selector);
        View.OnClickListener ckl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelStatsDialog dlg = new LevelStatsDialog(activity);
                // Opens the page for the stored difficulty minus one, the same mapping
                // GameEndDialog.showStatistics uses.
                dlg.setCurrentLevel(GameSettings.getInstance().getDifficulty() - 1);
                dlg.show();
            }
        };
        item1.setOnClickListener(ckl);
        items.add(item1);

        item2 = new ButtonItem(ResourceHelper.getString(StringRes.lib_app_guide));
        item2.setButtonText(ResourceHelper.getString(StringRes.lib_action_view)).setButtonBackground(DrawableRes.four_btn_click_red_selector);
        ckl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsDialog.showGuide(activity, ResourceHelper.getString(StringRes.lib_button_confirm), null);
            }
        };
        item2.setOnClickListener(ckl);
        items.add(item2);

        // Image and text rows set their own top margins to space out the rating section.
        SettingItem inputItem = new ImageItem(DrawableRes.four_line_input);
        inputItem.setTopMargin(DimenUtil.dp2px(24));
        items.add(inputItem);

        SettingItem hintItem = new TextItem(ResourceHelper.getString(StringRes.lib_app_rate_hint));
        hintItem.setTopMargin(DimenUtil.dp2px(16));
        items.add(hintItem);

        item3 = new ButtonItem((ResourceHelper.getString(StringRes.lib_app_rate)));
        item3.setFullWidth(true).setButtonText(ResourceHelper.getString(StringRes.lib_app_rate)).setButtonBackground(DrawableRes.four_btn_click_blue_selector);
        ckl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GameActivity) activity).showRateDialog();
            }
        };
        item3.setOnClickListener(ckl);
        items.add(item3.setTopMargin(DimenUtil.dp2px(16)));

        // The more-games row exists only when that feature is enabled; its dot badge shows while
        // there is something new.
        if (MoreGamesConfig.isEnabled()) {
            final ButtonItem item4_more = new ButtonItem(ResourceHelper.getString(StringRes.lib_more_games));
            item4_more.setFullWidth(true);
            item4_more.setBadge(ResourceHelper.getImage(DrawableRes.four_dot), DimenUtil.dp2px(8), DimenUtil.dp2px(6), DimenUtil.dp2px(20));
            if (MoreGamesConfig.hasNew())
                item4_more.showBadge(true);
            item4_more.setButtonText(ResourceHelper.getString(StringRes.lib_more_games)).setButtonBackground(DrawableRes.four_btn_click_blue_selector);
            ckl = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap clears the badge on screen and in stored config before opening the
                    // list and logging the click.
                    item4_more.showBadge(false);
                    MoreGamesConfig.setHasNew(false);
                    GameNavigator.openMoreGames(activity);
                    GameModule.getInstance().logEvent("Click_Recomm", null);
                }
            };
            item4_more.setOnClickListener(ckl);

            items.add(item4_more);
        }

        TextItem versionItem = new TextItem(ResourceHelper.getString(StringRes.lib_version) + " 1.5");
        versionItem.setTopMargin(DimenUtil.dp2px(16));
        versionItem.setTextColor(ResourceHelper.getColor(ColorRes.white));
        items.add(versionItem);

        // The list dialog is created from the finished item list, and only then is the version
        // row's text view centred, faded and given its tap handler.
        dialog = new SettingListDialog(activity, items);

        versionItem.getTextView().setGravity(Gravity.CENTER);
        versionItem.getTextView().setAlpha(0.5f);
        // Tapping the version text opens the feedback helper anchored on that view.
        versionItem.getTextView().setOnClickListener(this::showFeedback);

    }

    /**
     * Must be called after construction, since it forwards to the dialog that buildItems creates.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        dialog.setOnDismissListener(l);
    }

    /**
     * Reuses the dialog built in the constructor and clears changed, so isChanged only reports
     * toggles made during this opening.
     */
    public void show() {
        changed = false;
        dialog.show();

        FrameLayout adLayout = dialog.getAdLayout();
        // The ad area is refilled on every show and hidden when no ad is placed.
        adLayout.setVisibility(AdConfigProvider.getInstance().showAdIn(adLayout, new int[]{2, 3}, 5001) ? View.VISIBLE : View.GONE);
    }


}
