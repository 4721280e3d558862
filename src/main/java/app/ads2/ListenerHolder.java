/*
 * Holds the AdLoadListener that AdLoader.load stores before each load.
 */
package app.ads2;

import adapi.AdLoadListener;

public class ListenerHolder {
    public AdLoadListener listener;

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }
}
