/*
 * Adjusts the stored diamond count through GameSettings and refreshes the counter text when the
 * caller is a GameActivity; adding coins also shows an award view.
 */
package app.game.four;

import android.app.Activity;
import android.content.Context;

import com.galnono.android.game.four.activity.GameActivity;

import app.storage.GameSettings;

import app.widget.CoinAwardView;

public class GameCoinUtil {
    public static void addCoins(Activity activity, String settlement, long coins) {
        // The stored total is capped at 999: for example, 990 plus 20 stores 999, while the award
        // view still shows the full 20.
        GameSettings.getInstance().setDiamondNum(Math.min(999, GameSettings.getInstance().getDiamondNum() + coins));
        new CoinAwardView(activity, settlement, coins).show();
        if (activity instanceof GameActivity) {
            ((GameActivity) activity).updateDiamondText();
        }
    }

    public static void spendCoins(Context context, long coins) {
        GameSettings.getInstance().setDiamondNum(GameSettings.getInstance().getDiamondNum() - coins);
        if (context instanceof GameActivity) {
            ((GameActivity) context).updateDiamondText();
        }
    }
}
