/*
 * Resets the app's static state between Robolectric tests and restarts the app. The settings and
 * avatar holders are rebuilt on the new Application, and private fields are overwritten through
 * set(). The ad registry's lists are emptied, fill is switched back on, and App.initialize runs
 * last on that state.
 */
package testutil;

import android.app.Application;

import com.galnono.android.game.four.App;
import com.galnono.android.game.four.activity.GameActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.ads.BaseAdConfig;
import app.dialog.HeartManager;
import app.dialog.ReviewHelper;
import app.game.four.AdConfigProvider;
import app.game.four.PlayerAvatarManager;
import app.storage.GameSettings;
import util.ScreenUtil;

/**
 * Robolectric gives each test a new Application, but the app's singletons live as long as the
 * class loader. Call app() first in @Before: it forgets what an earlier test left behind and runs
 * the app's own start (App.initialize) again on the new Application, as a fresh install would.
 */
public final class Fresh {
    private Fresh() {
    }

    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        // Replaced before App.initialize, so start-up sees settings bound to this test's
        // Application rather than to an earlier test's.
        GameSettings.SettingsHolder.instance = new GameSettings(app);
        PlayerAvatarManager.InstanceHolder.instance = new PlayerAvatarManager();
        set(HeartManager.class, "instance", null);
        HeartManager.setMaxHearts(5);
        set(ReviewHelper.class, "plays", 0L);
        set(ReviewHelper.class, "asked", 0L);
        set(ScreenUtil.class, "lastClickTime", -1000L);
        // The provider's instance outlives each test, so listeners registered in earlier tests
        // would otherwise stay.
        AdConfigProvider.getInstance().listeners.clear();
        AdConfigProvider.getInstance().showing.clear();
        BaseAdConfig.setFill(true);
        GameActivity.defaultDifficulty = 2;
        App.initialize(app);
        return app;
    }

    /** Sets a private static field of the app's own code. */
    public static void set(Class<?> type, String name, Object value) {
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A misspelt field name fails the test here. A value of the wrong type throws
            // IllegalArgumentException, which is not a ReflectiveOperationException and passes
            // through.
            throw new AssertionError(e);
        }
    }
}
