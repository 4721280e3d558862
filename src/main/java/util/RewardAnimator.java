/*
 * Converts screen coordinates into translations relative to the container, then adds one image
 * view per icon and staggers their animations; each icon removes itself from the container when
 * its animation ends.
 */
package util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies reward icons from a view to a target rectangle, both in screen coordinates.
 */
public class RewardAnimator {
    /** Adds count icons to container, moves each from the source view's centre to dst's centre, then removes it. */
    public static void animate(final ViewGroup container, View from, Rect dst, int count, int iconRes) {
        Rect src = new Rect();
        from.getGlobalVisibleRect(src);
        Rect origin = new Rect();
        container.getGlobalVisibleRect(origin);
        int size = DimenUtil.dp2px(24);
        // With FrameLayout.LayoutParams and no gravity, icons sit at the container's top-left, so
        // the start and end points are offsets from the container origin minus half the icon size.
        // Example: size 48 px (24 dp at density 2), source centre (300, 500) and container at (0,
        // 100) give a start of (276, 376).
        float startX = src.centerX() - origin.left - size / 2f;
        float startY = src.centerY() - origin.top - size / 2f;
        float endX = dst.centerX() - origin.left - size / 2f;
        float endY = dst.centerY() - origin.top - size / 2f;
        // A count of 0 or less adds nothing.
        for (int i = 0; i < count; i++) {
            final ImageView icon = new ImageView(container.getContext());
            icon.setImageDrawable(ResourceHelper.getDrawable(iconRes));
            container.addView(icon, new FrameLayout.LayoutParams(size, size));
            icon.setTranslationX(startX);
            icon.setTranslationY(startY);
            // Icon i starts i*80 ms late and runs for 600 ms, so with 5 icons the last one
            // finishes at 320 + 600 = 920 ms.
            icon.animate().translationX(endX).translationY(endY)
                    .setStartDelay(i * 80L).setDuration(600)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            container.removeView(icon);
                        }
                    });
        }
    }
}
