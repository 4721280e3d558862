/*
 * A SettingItem that returns a single ImageView showing imageRes.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * An image stretched across the row, e.g. a divider line.
 */
public class ImageItem extends SettingItem {
    public int imageRes;

    public ImageItem(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    public View createView(Context context) {
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        // FIT_XY stretches the image to whatever size the row gives the view, ignoring its aspect
        // ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }
}
