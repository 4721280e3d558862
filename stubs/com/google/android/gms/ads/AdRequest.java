// Stands in for Google Mobile Ads' AdRequest: the request built for one ad load.
package com.google.android.gms.ads;

import com.google.android.gms.ads.query.AdInfo;

public class AdRequest {
    public final AdInfo adInfo;

    AdRequest(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public static class Builder {
        private AdInfo adInfo;

        public Builder setAdInfo(AdInfo adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(adInfo);
        }
    }
}
