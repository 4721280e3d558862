/*
 * A static holder that stays null until the application's onCreate has run.
 */
package core;

import android.content.Context;

/**
 * The application context, set by BaseApplication.onCreate before any other setup runs.
 */
public class AppGlobals {
    public static Context context;
}
