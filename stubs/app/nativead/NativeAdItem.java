// Stands in for the ad service's native-ad placement entry (a placement with its look).
package app.nativead;

import app.ads.AdItem;

public class NativeAdItem extends AdItem {
    public final NativeAdStyle style;
    public final boolean enabled;

    public NativeAdItem(int type, int placementId, NativeAdStyle style, boolean enabled) {
        super(type, placementId);
        this.style = style;
        this.enabled = enabled;
    }
}
