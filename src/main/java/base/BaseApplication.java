/*
 * Fills both global context holders at application start. Subclasses must call super.onCreate
 * first.
 */
package base;

import android.app.Application;

import core.AppGlobals;
import lib.LibGlobals;

/**
 * Publishes the application context before the subclass's own setup runs.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // PathConfig and AppContext read AppGlobals.context, so this line must run before either
        // is used.
        AppGlobals.context = this;
        LibGlobals.context = this;
    }
}
