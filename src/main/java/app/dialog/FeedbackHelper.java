/*
 * Builds an ACTION_SENDTO intent with a bare mailto: URI, so mail apps handle it. Subject and body
 * are filled from string resources with the app name, version name, versionStamp, Android release
 * and device model. The intent is then started from context.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.galnono.android.game.four.R;

/**
 * Opens the mail app with a feedback message whose subject and body name the app, its version
 * and the build stamp.
 */
public class FeedbackHelper {
    public Context context;
    public String versionStamp;

    public FeedbackHelper(Context context, String versionStamp) {
        this.context = context;
        this.versionStamp = versionStamp;
    }

    public void show() {
        String appName = context.getString(R.string.four_app_name);
        // If the package info cannot be read, the version stays empty and the message is still
        // built and sent.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.dlg_feedback_subject, appName, version));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.dlg_feedback_body, appName, version, versionStamp, Build.VERSION.RELEASE, Build.MODEL));
        context.startActivity(intent);
    }
}
