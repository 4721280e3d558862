// Stands in for the ad service's placement entry: one ad type at one placement id.
package app.ads;

public class AdItem {
    public final int type;
    public final int placementId;

    public AdItem(int type, int placementId) {
        this.type = type;
        this.placementId = placementId;
    }
}
