/*
 * Holds the generated id of the config defaults XML under this class's name.
 */
package app.res;

import com.galnono.android.game.four.R;

/** XML resource ids. */
public final class XmlRes {
    public static final int four_remote_config_defaults = R.xml.four_remote_config_defaults;
}
