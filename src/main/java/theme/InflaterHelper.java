/*
 * Returns the standard LayoutInflater for a context and adds no behaviour of its own.
 */
package theme;

import android.content.Context;
import android.view.LayoutInflater;

public class InflaterHelper {
    public static LayoutInflater from(Context context) {
        return LayoutInflater.from(context);
    }
}
