// Stands in for the ad service's native-ad look (colours and backgrounds).
package app.nativead;

import android.graphics.drawable.Drawable;

public class NativeAdStyle {
    public int textColor;
    public int text2Color;
    public Drawable buttonBackground;
    public int buttonTextColor;
    public Drawable background;
}
