/*
 * The Builder setters write straight into one UiStyle instance, and init publishes that very
 * instance, together with the Application, in LibGlobals, where dialogs such as StatsDialog read
 * it. Because the object is shared rather than copied, a setter called after init changes what the
 * dialogs see from then on. Four drawables are kept on the Builder itself and never reach the
 * published style.
 */
package ui;

import android.app.Application;

import lib.LibGlobals;

/**
 * The look of the library dialogs: resource ids of backgrounds, colours and icons.
 */
public class UiStyle {
    public int dialogBackground;
    /** Colour resource id of body text. */
    public int textColor;
    /** Colour resource id of button text. */
    public int buttonTextColor;
    public int confirmBackground;
    public int secondaryBackground;
    public int cancelBackground;
    public int diamondIcon;
    public int videoIcon;
    /** Button height in px; 0 keeps the layout's. */
    public int buttonHeight;
    /**
     * Defaults to true; no Builder setter changes it, so only a direct write to the field does.
     */
    public boolean dimBehind = true;

    /** Builds the style and publishes it, with the context, in LibGlobals. */
    public static void init(Application application, Builder builder) {
        // Must run before any dialog reads LibGlobals; until then both fields are null.
        LibGlobals.context = application;
        LibGlobals.theme = builder.style;
    }

    public static class Builder {
        /**
         * This instance becomes LibGlobals.theme in init.
         */
        final UiStyle style = new UiStyle();
        /** Taken with the rest of the style; no library dialog reads these yet. */
        public int radioButtonDrawable, contentBackground, selectedContentBackground, closeIcon;

        public Builder setDialogBackground(int res) {
            style.dialogBackground = res;
            return this;
        }

        public Builder setDialogTextColor(int colorRes) {
            style.textColor = colorRes;
            return this;
        }

        public Builder setButtonTextColor(int colorRes) {
            style.buttonTextColor = colorRes;
            return this;
        }

        public Builder setPrimaryButtonBackground(int res) {
            style.confirmBackground = res;
            return this;
        }

        public Builder setSecondaryButtonBackground(int res) {
            style.secondaryBackground = res;
            return this;
        }

        public Builder setTertiaryButtonBackground(int res) {
            style.cancelBackground = res;
            return this;
        }

        public Builder setRadioButtonDrawable(int res) {
            radioButtonDrawable = res;
            return this;
        }

        public Builder setContentBackground(int res) {
            contentBackground = res;
            return this;
        }

        public Builder setSelectedContentBackground(int res) {
            selectedContentBackground = res;
            return this;
        }

        public Builder setCloseIcon(int res) {
            closeIcon = res;
            return this;
        }

        /**
         * Sets both toolbar icons together; any icon never set keeps the int default of 0.
         */
        public Builder setToolbarIcons(int diamondIcon, int videoIcon) {
            style.diamondIcon = diamondIcon;
            style.videoIcon = videoIcon;
            return this;
        }
    }
}
