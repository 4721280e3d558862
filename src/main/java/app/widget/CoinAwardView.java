/*
 * Each show() call adds a new TextView centred over the activity's content, animates it upward and
 * removes it when the animation ends. The constructor fixes the text. Every call creates its own
 * view, so notes from repeated calls can overlap.
 */
package app.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short note of an award ("reason +N") over the activity's content, removed after 1.5 s.
 */
public class CoinAwardView {
    private final Activity activity;
    private final String reason;
    private final long amount;

    public CoinAwardView(Activity activity, String reason, long amount) {
        this.activity = activity;
        this.reason = reason;
        this.amount = amount;
    }

    public void show() {
        // android.R.id.content is a FrameLayout, which is why FrameLayout.LayoutParams with centre
        // gravity apply.
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TextView view = new TextView(activity);
        view.setText(reason + " +" + amount);
        view.setTextSize(22);
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(4, 0, 2, Color.BLACK);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The note moves up 48dp (density × 48 px) over 1500 ms. The end action then removes it,
        // so shown notes do not pile up in the layout.
        view.animate().translationY(-view.getResources().getDisplayMetrics().density * 48)
                .setDuration(1500).withEndAction(() -> content.removeView(view));
    }
}
