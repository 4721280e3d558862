/*
 * Gives every activity one lazily created, non-cancelable loading dialog that it shows and hides
 * by hand.
 */
package base;

import android.app.Activity;

import app.dialog.LoadingDialog;

import com.galnono.android.game.four.R;

import util.ResourceHelper;

/**
 * Activity base with a blocking progress indicator for work the user has to wait for.
 */
public class BaseActivity extends Activity {
    public LoadingDialog progressDialog;

    /** Shows the loading dialog, created on first use; it cannot be cancelled. */
    public void showProgress() {
        // One dialog per activity is created on first use and reused by later calls.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, ResourceHelper.getDrawable(R.drawable.four_toolbar_new));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing if showProgress has never been called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
