/*
 * Two unrelated static helpers. One leaves the app for the more-games page, and the other reads
 * this package's version code.
 */
package app.storage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galnono.android.game.four.R;

public class GameNavigator {
    /** Opens the more-games store page (R.string.more_games_url) in a browser or store app. */
    public static void openMoreGames(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_games_url))));
        } catch (ActivityNotFoundException e) {
            // If no installed app can open the link, the error is only logged and the user stays
            // in the app.
            e.printStackTrace();
        }
    }

    /** The installed app's versionCode. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // versionCode is deprecated in newer APIs, which is why the warning is suppressed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers cannot tell this fallback 0 from a real versionCode of 0.
            return 0;
        }
    }
}
