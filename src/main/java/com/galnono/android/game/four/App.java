/*
 * Application class that, on creation, stores the instance in a static field and registers the
 * game's dialog, button, radio, content and toolbar drawables and colors with UiStyle. It then
 * initialises the ad configuration and applies the theme saved in GameSettings. Every getResources
 * call returns the platform resources passed through ResourcesWrapper.
 */
package com.galnono.android.game.four;

import android.app.Application;
import android.content.res.Resources;

import app.ads.BaseAdConfig;

import base.BaseApplication;

import app.storage.GameSettings;

import res.ColorRes;
import res.DrawableRes;

import theme.ResourcesWrapper;
import theme.ThemeManager;

import ui.UiStyle;

public class App extends BaseApplication {
    public static Application application;

    public static void initialize(Application application) {
        // This is set before any other setup step, so the static field already holds the instance
        // while those steps run.
        App.application = application;
        UiStyle.Builder builder = new UiStyle.Builder();
        builder.setDialogBackground(DrawableRes.four_dialog_bg)
                .setDialogTextColor(ColorRes.white)
                .setButtonTextColor(ColorRes.four_button_text)
                .setPrimaryButtonBackground(DrawableRes.four_btn_click_yellow_selector)
                .setSecondaryButtonBackground(DrawableRes.four_btn_click_blue_selector)
                .setTertiaryButtonBackground(DrawableRes.four_btn_click_blue_selector)
                .setRadioButtonDrawable(DrawableRes.four_radio_button_drawable)
                .setContentBackground(DrawableRes.four_theme_content_bg)
                .setSelectedContentBackground(DrawableRes.four_theme_content_bg_select)
                .setCloseIcon(DrawableRes.four_pic_edit_close)
                .setToolbarIcons(DrawableRes.four_toolbar_diamond, DrawableRes.four_toolbar_play);
        UiStyle.init(application, builder);
        BaseAdConfig.init(application);
        ThemeManager.getInstance().setTheme(GameSettings.getInstance().getTheme());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // super.onCreate runs first so the base application is set up before initialize.
        initialize(this);
    }

    @Override
    public Resources getResources() {
        return ResourcesWrapper.wrap(super.getResources());
    }
}
