/*
 * Builds a two-tab picker. The first tab lists piece themes from ThemeRes; the second lists a
 * fixed set of background ids plus a custom-image entry. Each tab's listener marks the item that
 * matches the value stored in GameSettings. Clicking a free item stores it, asks GameActivity to
 * redraw, and sets themeChanged. Clicking a priced item opens a diamond unlock dialog: on confirm
 * it saves a KEY_UNLOCKED_* flag, spends the cost, sets the item's cost to 0 and applies the item.
 * themeChanged is cleared in the constructor and again in show, so it reports only changes made
 * since the most recent show. The static helpers give the anonymous listeners access to the
 * activity, the flag and the unlock flow.
 */
package app.game.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.galnono.android.game.four.activity.GameActivity;
import com.galnono.android.game.library.background.GameBackground;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DiamondUnlockDialog;
import widget.PageListener;
import widget.ThemePage;
import app.dialog.ThemeSettingsDialog;

import util.ResourceHelper;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.StringRes;
import res.ThemeRes;

import effect.BackgroundEffect;
import app.game.four.GameCoinUtil;

import app.storage.BoardUtils;
import app.storage.GameSettings;

public class ThemePickerDialog {
    public ThemeSettingsDialog pickerDialog;
    public GameActivity activity;
    /**
     * Read through isThemeChanged after the dialog closes, to learn whether a theme or background
     * was applied while it was open.
     */
    public boolean themeChanged = false;

    public ThemePickerDialog(final GameActivity activity) {
        this.activity = activity;
        buildThemePages();
        themeChanged = false;
    }

    /**
     * The ids are shown in the order they are added. The custom entry must stay last, because the
     * scale-type list below assumes it.
     */
    public final ThemePage createBackgroundPage() {
        ThemePage page = new ThemePage();
        page.setTitle(ResourceHelper.getString(StringRes.lib_background));
        page.setBackgroundRes(DrawableRes.four_button_bg_yellow);

        List<Integer> bgIDs = new ArrayList<>();
        bgIDs.add(1);
        bgIDs.add(14);
        bgIDs.add(15);
        bgIDs.add(12);
        bgIDs.add(53);
        bgIDs.add(2);
        bgIDs.add(3);
        bgIDs.add(4);
        bgIDs.add(8);
        bgIDs.add(24);
        bgIDs.add(25);
        bgIDs.add(26);
        bgIDs.add(27);
        bgIDs.add(28);
        // GameBackground.CUSTOM marks the extra entry at the end of the list
        bgIDs.add(GameBackground.CUSTOM);

        final List<ThemePage.PageItem> items = new ArrayList<>();
        for (Integer bgId : bgIDs) {
            ThemePage.PageItem item = new ThemePage.PageItem();
            item.id = bgId;
            // The custom entry has no preview image, so it shows the toolbar icon instead.
            if (bgId == GameBackground.CUSTOM) {
                item.iconRes = DrawableRes.four_toolbar_new;
            } else
                item.iconRes = GameBackground.getPreviewRes(bgId);

            item.cost = ThemeRes.getBackgroundCost(bgId);
            item.lockRes = DrawableRes.four_icon_lock;
            // Animated or live backgrounds get a play icon overlaid on their preview.
            if (GameBackground.isAnimated(bgId) || GameBackground.isLive(bgId)) {
                item.playable = true;
                item.playIconRes = DrawableRes.lib2_theme_play;
            }
            items.add(item);
        }
        // Every item except the last uses FIT_CENTER and the last uses CENTER_INSIDE. With the 15
        // ids above, that gives 14 FIT_CENTER entries followed by one CENTER_INSIDE entry for the
        // custom item.
        List<ImageView.ScaleType> scaleTypes = new ArrayList<>();
        for (int i = 0; i < items.size() - 1; i++) {
            scaleTypes.add(ImageView.ScaleType.FIT_CENTER);
        }

        scaleTypes.add(ImageView.ScaleType.CENTER_INSIDE);

        page.setItems(items);
        page.setScaleTypes(scaleTypes);

        page.setListener(new PageListener() {
            @Override
            public boolean isItemSelected(int position) {
                int selBkId = GameSettings.getInstance().getBackground();
                // CUSTOM_ALT is shown as the extra entry CUSTOM
                if (selBkId == GameBackground.CUSTOM_ALT) {
                    selBkId = GameBackground.CUSTOM;
                }
                return items.get(position).id == selBkId;
            }

            @Override
            public void onItemClick(int position) {
                // A negative position means no item was hit, so the click is ignored.
                if (position < 0) return;
                final ThemePage.PageItem item = items.get(position);
                // For a free custom entry, the listener only opens the image picker and does not
                // call setBackground here.
                if (item.cost <= 0) {
                    if (item.id == GameBackground.CUSTOM) {
                        BackgroundEffect.pickImage(getActivity(ThemePickerDialog.this));
                        return;
                    }
                    GameSettings.getInstance().setBackground(item.id);
                    getActivity(ThemePickerDialog.this).refreshBackground();
                    setThemeChanged(ThemePickerDialog.this, true);
                } else {
                    // The runnable runs only if the player has enough diamonds and confirms;
                    // otherwise the unlock dialog opens the diamond shop or simply closes.
                    unlockAndRun(ThemePickerDialog.this, item, new Runnable() {
                        @Override
                        public void run() {
                            // The key joins a prefix and the id, so background 24 is recorded
                            // under "KEY_UNLOCKED_BG24".
                            GameSettings.getInstance().putBoolean("KEY_UNLOCKED_BG" + item.id, true);
                            GameCoinUtil.spendCoins(getActivity(ThemePickerDialog.this), item.cost);
                            if (item.id == GameBackground.CUSTOM) {
                                BackgroundEffect.pickImage(getActivity(ThemePickerDialog.this));
                                // Setting the cost to 0 in memory sends later clicks on this item
                                // down the free path without another purchase prompt.
                                item.cost = 0;
                                pickerDialog.selectCurrent();
                                return;
                            }
                            GameSettings.getInstance().setBackground(item.id);
                            getActivity(ThemePickerDialog.this).refreshBackground();
                            setThemeChanged(ThemePickerDialog.this, true);

                            item.cost = 0;
                            pickerDialog.selectCurrent();
                        }
                    });
                }
            }
        });
        return page;
    }

    public void dismiss() {
        pickerDialog.dismiss();
    }

    /**
     * Icons are taken from ThemeRes.getIcons by the same running index as the ids, so that list
     * must have at least as many entries as getIds.
     */
    public final void buildThemePages() {
        List<ThemeSettingsDialog.TabItem> pages = new ArrayList<ThemeSettingsDialog.TabItem>();

        ThemePage themePage = new ThemePage();
        themePage.setTitle(ResourceHelper.getString(StringRes.lib_menu_theme));
        themePage.setBackgroundRes(DrawableRes.four_button_bg_yellow);

        final List<ThemePage.PageItem> items = new ArrayList<ThemePage.PageItem>();
        final List<Integer> themeIds = ThemeRes.getIds();
        List<Integer> themeIcons = ThemeRes.getIcons();
        int iconIndex = 0;
        for (Integer themeId : themeIds) {
            ThemePage.PageItem item = new ThemePage.PageItem();
            item.id = themeId;
            item.cost = ThemeRes.getThemeCost(themeId);
            item.iconRes = themeIcons.get(iconIndex++);
            item.lockRes = DrawableRes.four_icon_lock;
            items.add(item);
        }
        themePage.setItems(items);

        themePage.setListener(new PageListener() {
            @Override
            public boolean isItemSelected(int position) {
                return themeIds.get(position) == GameSettings.getInstance().getPieceStyle();
            }

            @Override
            public void onItemClick(final int position) {
                // Positions past the end of the theme ids are ignored.
                if (position >= themeIds.size()) return;

                final ThemePage.PageItem item = items.get(position);
                if (item.cost <= 0) {
                    GameSettings.getInstance().setPieceStyle(themeIds.get(position));
                    getActivity(ThemePickerDialog.this).applyTheme(true);
                    setThemeChanged(ThemePickerDialog.this, true);
                    // The dialog colors are read again from resources after the new piece style
                    // has been applied, and the items are refreshed. The runnable queued through
                    // BoardUtils.post then repeats applyTheme and refreshes items and tabs a
                    // second time.
                    pickerDialog.setColors(ResourceHelper.getColor(ColorRes.four_dlg_text_select_color),
                            ResourceHelper.getColor(ColorRes.four_dlg_text_color));

                    pickerDialog.refreshItems(0, 1);
                    
                    BoardUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            getActivity(ThemePickerDialog.this).applyTheme(true);
                            pickerDialog.refreshItems(1);
                            pickerDialog.refreshTabs();
                        }
                    });
                    
                } else {
                    // With 30 diamonds and a cost of 50, diamondLack is true, so the button shows
                    // the get-diamonds text and opens the shop; with 60 diamonds, the button reads
                    // "-50" and buys the theme.
                    final boolean diamondLack = GameSettings.getInstance().getDiamondNum() < item.cost;

                    final DiamondUnlockDialog dialog = new DiamondUnlockDialog(
                            getActivity(ThemePickerDialog.this),
                            ResourceHelper.getString(StringRes.lib_unlock), ResourceHelper.getString(StringRes.lib_current),
                            GameSettings.getInstance().getDiamondNum(),
                            diamondLack ? ResourceHelper.getString(StringRes.lib_not_enough_diamonds) : "");
                    String s = diamondLack ? ResourceHelper.getString(StringRes.lib_get_diamond) : "-" + item.cost;
                    dialog.setPositiveButton(s, new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (diamondLack)
                                getActivity(ThemePickerDialog.this).showDiamondShop();
                            else {
                                // After saving the flag and spending the diamonds, the cost is set
                                // to 0 and onItemClick is called again for the same position,
                                // which now takes the free path and applies the theme.
                                GameSettings.getInstance().putBoolean("KEY_UNLOCKED_PIECE" + item.id, true);
                                GameCoinUtil.spendCoins(getActivity(ThemePickerDialog.this), item.cost);

                                item.cost = 0;
                                onItemClick(position);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(ResourceHelper.getString(StringRes.lib_button_cancel), new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        pages.add(themePage);

        pages.add(createBackgroundPage());

        // The themes tab is first and the backgrounds tab is second, matching the order they were
        // added to pages.
        pickerDialog = new ThemeSettingsDialog(activity, pages);
        pickerDialog.setColors(ResourceHelper.getColor(ColorRes.four_dlg_text_select_color),
                ResourceHelper.getColor(ColorRes.four_dlg_text_color));
    }

    public boolean isThemeChanged() {
        return themeChanged;
    }

    public boolean isShowing() {
        return pickerDialog.isShowing();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        pickerDialog.setOnDismissListener(onDismissListener);
    }

    /**
     * Clearing the flag here means isThemeChanged reports only what happened during this showing.
     */
    public void show() {
        themeChanged = false;
        // Any orientation other than landscape, including an undefined one, takes the
        // height-capped path.
        boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        if (!portrait) {
            pickerDialog.show();
        } else {
            // in portrait the dialog height is capped
            int baseHeight = ResourceHelper.getDimensionPixelSize(DimenRes.dp48) + ResourceHelper.getDimensionPixelSize(DimenRes.dp16)
                    + ResourceHelper.getDimensionPixelSize(DimenRes.dp48);
            // If dp48, dp16 and dp72 resolve to 48, 16 and 72 pixels, the height is 48 + 16 + 48 =
            // 112, plus 4.5 rows of 16 + 72 = 396, giving 508. The int cast truncates any
            // fraction.
            pickerDialog.show((int) (baseHeight + (ResourceHelper.getDimensionPixelSize(DimenRes.dp16) + ResourceHelper.getDimensionPixelSize(DimenRes.dp72)) * 4.5));
        }
    }

    /**
     * A shared unlock prompt used by the background tab. Confirming runs the runnable only when
     * the player has enough diamonds and opens the shop otherwise; the prompt is dismissed in both
     * cases.
     */
    public final void unlockItem(final ThemeSettingsDialog.ThemeColors colors, final Runnable runnable) {
        final boolean diamondLack = GameSettings.getInstance().getDiamondNum() < colors.cost;
        final DiamondUnlockDialog dialog = new DiamondUnlockDialog(activity,
                ResourceHelper.getString(StringRes.lib_unlock), ResourceHelper.getString(StringRes.lib_current),
                GameSettings.getInstance().getDiamondNum(),
                diamondLack ? ResourceHelper.getString(StringRes.lib_not_enough_diamonds) : "");
        dialog.setConfirmTextColor(ResourceHelper.getColor(ColorRes.four_button_text));
        String s = diamondLack ? ResourceHelper.getString(StringRes.lib_get_diamond) : "-" + colors.cost;
        dialog.setPositiveButton(s, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (diamondLack)
                    getActivity(ThemePickerDialog.this).showDiamondShop();
                else {
                    runnable.run();
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(ResourceHelper.getString(StringRes.lib_button_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Static access point so the anonymous listeners can start the unlock flow on a given
     * instance.
     */
    public static void unlockAndRun(ThemePickerDialog dlg, ThemeSettingsDialog.ThemeColors colors, Runnable r) {
        dlg.unlockItem(colors, r);
    }

    public static GameActivity getActivity(ThemePickerDialog dlg) {
        return dlg.activity;
    }

    /**
     * Sets the flag on the given instance and returns the same value it was passed.
     */
    public static boolean setThemeChanged(ThemePickerDialog dlg, boolean changed) {
        dlg.themeChanged = changed;
        return changed;
    }
}
