// Stands in for android-gif-drawable's pl.droidsonroids.gif.GifImageView, whose native decoder
// cannot load under Robolectric. This one shows the still image (the first frame) like an ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
