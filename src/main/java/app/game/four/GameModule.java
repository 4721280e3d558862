/*
 * Lazily created module singleton identified by the key "four"; getInstance builds it on the first
 * call and returns the same object afterwards.
 */
package app.game.four;

import app.module.BaseModule;

public class GameModule extends BaseModule {
    public static GameModule instance;

    public static GameModule getInstance() {
        if (instance == null) {
            instance = new GameModule();
        }
        return instance;
    }

    @Override
    public String getKey() {
        return "four";
    }

}
