/*
 * Supplies the ad setup for the "four" game as a single shared instance: a fixed ordered list of
 * ad items, the XML resource holding remote-config defaults, placement type 5, and preloading
 * switched off.
 */
package app.game.four;

import java.util.ArrayList;
import java.util.List;

import util.ResourceHelper;

import res.ColorRes;
import res.DrawableRes;
import app.res.XmlRes;

import app.ads.AdItem;
import app.ads.BaseAdConfig;

import app.nativead.NativeAdItem;
import app.nativead.NativeAdStyle;

public class AdConfigProvider extends BaseAdConfig {

    public static final AdConfigProvider getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class defers creation until getInstance first touches it; class initialization
     * runs once, so every call returns the same object.
     */
    public static final class InstanceHolder {
        public static AdConfigProvider instance = new AdConfigProvider();
    }

    @Override
    public List<AdItem> getAdItems() {
        // Builds a new list and resolves the colors and drawables on every call, so callers may
        // modify the returned list freely.
        List<AdItem> adItems = new ArrayList<>();
        // One style object is shared by all three native items, so changing a field on it affects
        // each of them.
        NativeAdStyle nativeStyle = new NativeAdStyle();
        nativeStyle.textColor = ResourceHelper.getColor(ColorRes.four_native_ad_txt_color);
        nativeStyle.text2Color = ResourceHelper.getColor(ColorRes.four_native_ad_txt2_color);
        nativeStyle.buttonBackground = ResourceHelper.getDrawable(DrawableRes.four_ad_button_bg01);
        nativeStyle.buttonTextColor = ResourceHelper.getColor(ColorRes.four_native_ad_btn_txt_color);
        nativeStyle.background = ResourceHelper.getDrawable(DrawableRes.four_board_bg);

        // Entries come in pairs sharing an id: 5000 to 5002 pair a native type 2 item with a type
        // 3 item, and 5003 to 5010 and 5012 pair type 1 with type 0. 5011 appears once, with type
        // 4, giving 25 items in all.
        adItems.add(new NativeAdItem(2, 5000, nativeStyle, true));
        adItems.add(new AdItem(3, 5000));
        adItems.add(new NativeAdItem(2, 5001, nativeStyle, true));
        adItems.add(new AdItem(3, 5001));
        adItems.add(new NativeAdItem(2, 5002, nativeStyle, true));
        adItems.add(new AdItem(3, 5002));
        adItems.add(new AdItem(1, 5003));
        adItems.add(new AdItem(0, 5003));
        adItems.add(new AdItem(1, 5004));
        adItems.add(new AdItem(0, 5004));
        adItems.add(new AdItem(1, 5005));
        adItems.add(new AdItem(0, 5005));
        adItems.add(new AdItem(1, 5006));
        adItems.add(new AdItem(0, 5006));
        adItems.add(new AdItem(1, 5007));
        adItems.add(new AdItem(0, 5007));
        adItems.add(new AdItem(1, 5008));
        adItems.add(new AdItem(0, 5008));
        adItems.add(new AdItem(1, 5009));
        adItems.add(new AdItem(0, 5009));
        adItems.add(new AdItem(1, 5010));
        adItems.add(new AdItem(0, 5010));
        adItems.add(new AdItem(4, 5011));
        adItems.add(new AdItem(1, 5012));
        adItems.add(new AdItem(0, 5012));
        return adItems;
        
    }

    @Override
    public int getRemoteConfigDefaults() {
        return XmlRes.four_remote_config_defaults;
    }

    @Override
    public int getPlacementType() {
        return 5;
    }

    @Override
    public boolean isPreloadEnabled() {
        return false;
    }
}
