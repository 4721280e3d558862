/*
 * Static state that UiStyle.init writes once and that the dialogs read afterwards.
 */
package lib;

import android.content.Context;

import ui.UiStyle;

/**
 * What the UI library's dialogs read: the application context and the style built by UiStyle.init.
 */
public class LibGlobals {
    /**
     * Stays null until UiStyle.init runs; it holds the Application, so it outlives any activity.
     */
    public static Context context;
    /**
     * This is the same UiStyle object the Builder filled, so Builder setter calls made after init
     * still change it.
     */
    public static UiStyle theme;
}
