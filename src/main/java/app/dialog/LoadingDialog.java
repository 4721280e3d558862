/*
 * Wraps ProgressDialog to show a themed layout with a spinning drawable. The constructor inflates
 * the view and loads the animation once. show sets dimming and window adjustments around
 * super.show, then attaches the view and starts the animation. dismiss skips destroyed activities
 * and clears the animation, and both methods print any exception instead of throwing it.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import lib.Anims;
import lib.Ids;
import lib.Layouts;
import lib.LibGlobals;
import lib.Styles;

import theme.InflaterHelper;

import util.WindowUtil;

public class LoadingDialog extends ProgressDialog {
    public Context context;
    /**
     * 0 follows LibGlobals.theme.dimBehind, 1 forces dimming, and any other value turns dimming
     * off.
     */
    public int dimMode = 0;
    /**
     * Applied only when dimming is on and the value is positive. The default of -1 keeps the
     * window's own dim amount.
     */
    public float dimAmount = -1;

    public View contentView;
    public Animation anim;

    public LoadingDialog(Context ctx, Drawable d) {
        super(ctx, Styles.foo_progress_dialog);

        context = ctx;
        contentView = InflaterHelper.from(LibGlobals.context).inflate(Layouts.lib_dialog_progress, null);
        anim = AnimationUtils.loadAnimation(ctx, Anims.loading);
        final ImageView iv = contentView.findViewById(Ids.iv_loading);
        iv.setImageDrawable(d);

    }

    public void setDimAmount(float amount) {
        dimAmount = amount;
    }

    @Override
    public void dismiss() {
        try {
            // If the owning activity is already destroyed, this returns early instead of touching
            // its window.
            if (context != null && context instanceof Activity && ((Activity) context).isDestroyed())
                return;
            super.dismiss();
            contentView.findViewById(Ids.iv_loading).findViewById(Ids.iv_loading).clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            Window win = getWindow();
            // dimMode 0 dims only if theme dimBehind is true, and dimMode 2 never dims.
            boolean dim = dimMode == 0 ? LibGlobals.theme.dimBehind : (dimMode == 1);
            if (dim) {
                win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                if (dimAmount > 0) {
                    win.setDimAmount(dimAmount);
                }
            } else
                win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // super.show sits between the WindowUtil prepare and adjust calls and restoreWindow,
            // so whatever those calls change on the window is in effect when it is first shown.
            WindowUtil.prepareWindow(win);
            WindowUtil.adjustWindow(win);
            super.show();
            WindowUtil.restoreWindow(win);
            // The content is set after super.show(), and the same inflated view is reused on every
            // show. dismiss clears the animation, so each show starts it again.
            setContentView(contentView);
            contentView.findViewById(Ids.iv_loading).startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
