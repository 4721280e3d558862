/*
 * Builds a paged statistics dialog with one group for each of five difficulty levels, numbered 1
 * to 5. Each group shows wins, draws, losses and average time, read from GameSettings with a fixed
 * first argument of 0. The constructor calls buildDialog, so every count is read and turned into
 * text once, when the object is created; later calls to show display those same values. A reset
 * button asks for confirmation and then closes both dialogs and clears the stored stats through
 * GameSettings.resetStats.
 */
package app.game.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import widget.ConfirmDialog;
import widget.StatsDialog;

import util.DimenUtil;
import util.ResourceHelper;
import util.ScreenUtil;
import util.TimeFormatter;

import res.ColorRes;
import res.DrawableRes;
import res.StringRes;

import app.storage.GameSettings;

public class LevelStatsDialog {
    /**
     * Assigned only in buildDialog, which the constructor runs, so it is set before
     * setCurrentLevel or show can be called.
     */
    public StatsDialog dialog;
    public Activity activity;

    /**
     * activity must be assigned before buildDialog runs, because the StatsDialog constructor and
     * the ScreenUtil checks both receive it.
     */
    public LevelStatsDialog(Activity activity) {
        this.activity = activity;
        buildDialog();
    }

    /**
     * Builds the wins row for one level. The count is read from GameSettings with a fixed first
     * argument of 0, and count + "" turns the int into display text, so 7 becomes "7".
     */
    public final StatsDialog.StatItem winsItem(int level) {
        int count = GameSettings.getInstance().getWinTimes(0, level);
        return new StatsDialog.StatItem(ResourceHelper.getString(StringRes.lib_wins), count + "");
    }

    public final StatsDialog.StatItem drawsItem(int level) {
        int count = GameSettings.getInstance().getDrawTimes(0, level);
        return new StatsDialog.StatItem(ResourceHelper.getString(StringRes.lib_draws), count + "");
    }

    public final StatsDialog.StatItem loseItem(int level) {
        int count = GameSettings.getInstance().getLoseTimes(0, level);
        return new StatsDialog.StatItem(ResourceHelper.getString(StringRes.lib_lose), count + "");
    }

    /**
     * Unlike the three count rows, the stored average is passed through TimeFormatter.format
     * instead of being shown as a bare number.
     */
    public final StatsDialog.StatItem avgTimeItem(int level) {
        int avgTime = GameSettings.getInstance().getAvgTime(0, level);
        return new StatsDialog.StatItem(ResourceHelper.getString(StringRes.lib_avg_time), TimeFormatter.format(avgTime));
    }

    /**
     * Builds five groups, each with the same four rows in the same order (wins, draws, losses,
     * average time), and gives each group its own background drawable.
     */
    public final void buildDialog() {
        List<StatsDialog.Group> groups = new ArrayList<StatsDialog.Group>();
        
        StatsDialog.Group beginner = new StatsDialog.Group();
        beginner.title = ResourceHelper.getString(StringRes.lib_level_beginner);
        beginner.background = DrawableRes.four_button_bg_gray2;
        beginner.items = new ArrayList<StatsDialog.StatItem>();
        beginner.items.add(winsItem(1));
        beginner.items.add(drawsItem(1));
        beginner.items.add(loseItem(1));
        beginner.items.add(avgTimeItem(1));
        
        StatsDialog.Group easy = new StatsDialog.Group();
        easy.title = ResourceHelper.getString(StringRes.lib_level_easy);
        easy.background = DrawableRes.four_button_bg_green;
        easy.items = new ArrayList<StatsDialog.StatItem>();
        easy.items.add(winsItem(2));
        easy.items.add(drawsItem(2));
        easy.items.add(loseItem(2));
        easy.items.add(avgTimeItem(2));
        
        StatsDialog.Group normal = new StatsDialog.Group();
        normal.title = ResourceHelper.getString(StringRes.lib_level_normal);
        normal.background = DrawableRes.four_button_bg_yellow;
        normal.items = new ArrayList<StatsDialog.StatItem>();
        normal.items.add(winsItem(3));
        normal.items.add(drawsItem(3));
        normal.items.add(loseItem(3));
        normal.items.add(avgTimeItem(3));
        
        StatsDialog.Group hard = new StatsDialog.Group();
        hard.title = ResourceHelper.getString(StringRes.lib_level_hard);
        hard.background = DrawableRes.four_button_bg_red;
        hard.items = new ArrayList<StatsDialog.StatItem>();
        hard.items.add(winsItem(4));
        hard.items.add(drawsItem(4));
        hard.items.add(loseItem(4));
        hard.items.add(avgTimeItem(4));
        
        StatsDialog.Group expert = new StatsDialog.Group();
        expert.title = ResourceHelper.getString(StringRes.lib_level_expert);
        expert.background = DrawableRes.four_button_bg_blue;
        expert.items = new ArrayList<StatsDialog.StatItem>();
        expert.items.add(winsItem(5));
        expert.items.add(drawsItem(5));
        expert.items.add(loseItem(5));
        expert.items.add(avgTimeItem(5));
        
        // The order of these adds sets the page order. setCurrentLevel passes its argument
        // unchanged to selectPage, so reordering them changes which group a given level value
        // opens.
        groups.add(beginner);
        groups.add(easy);
        groups.add(normal);
        groups.add(hard);
        groups.add(expert);

        dialog = new StatsDialog(activity, groups,
                ResourceHelper.getColor(ColorRes.four_dlg_text_select_color),
                ResourceHelper.getColor(ColorRes.four_setting_dlg_btn_txt_color));
        
        dialog.addButton(ResourceHelper.getString(StringRes.lib_reset), -1, ResourceHelper.getColor(ColorRes.four_reset_text_color), true, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The confirmation text is the reset label with "?" appended.
                final ConfirmDialog cf = new ConfirmDialog(dialog.getContext(), ResourceHelper.getString(StringRes.lib_reset) + "?", 0);
                cf.setPositiveButton(StringRes.lib_button_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stats dialog closes together with the confirm dialog because its
                        // rows hold the counts captured as strings in buildDialog, and these would
                        // no longer match the cleared stats.
                        dialog.dismiss();
                        cf.dismiss();
                        GameSettings.getInstance().resetStats();
                    }
                });
                cf.setNegativeButton(StringRes.lib_button_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes only the confirmation, which leaves the stats dialog open.
                        cf.dismiss();
                    }
                });
                cf.setTextColor(ResourceHelper.getColor(ColorRes.four_setting_dlg_btn_txt_color));
                cf.show();
            }
        });
        

        dialog.setTextColors(ResourceHelper.getColor(ColorRes.four_dlg_text_color), ResourceHelper.getColor(ColorRes.four_setting_dlg_btn_txt_color));
        dialog.setTextSize(16);

        // Rows are 48 dp tall on a tablet in portrait and 32 dp tall otherwise. The maximum height
        // is four rows, so if dp2px turns 32 into 64 pixels, the cap is 256 pixels.
        int rowHeight = DimenUtil.dp2px(ScreenUtil.isTablet(activity) && !ScreenUtil.isLandscape(activity) ? 48 : 32);
        dialog.setMaxHeight(4 * rowHeight);
        dialog.setDlgBkDim(true);
        dialog.setDismissible(false);
    }
    
    /**
     * The level is forwarded as is; see the group order above.
     */
    public void setCurrentLevel(int level) {
        dialog.selectPage(level);
    }

    /**
     * Passes MATCH_PARENT as the layout size argument of StatsDialog.show.
     */
    public void show() {
        dialog.show(ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
