/*
 * Each setter stores its value in a field and, if the row has already been built, also pushes it
 * to the ToggleButton. createView later applies whatever was stored before the build, so setters
 * work in either order relative to the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import lib.LibGlobals;
import util.DimenUtil;
import util.ResourceHelper;

/**
 * Row with a title and an on/off switch that shows the text of its state.
 */
public class SwitchItem extends SettingItem {
    public String title;
    /**
     * Holds the state last set through code. When the player toggles the switch, only the
     * ToggleButton changes and this field keeps its old value.
     */
    public boolean checked;
    public String onText;
    public String offText;
    public int switchBackground;
    public CompoundButton.OnCheckedChangeListener listener;

    /**
     * Null until createView runs. The setters check it to decide whether to touch the live view.
     */
    public ToggleButton toggle;

    public SwitchItem(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (toggle != null) {
            toggle.setChecked(checked);
        }
    }

    public void setStateText(String on, String off) {
        onText = on;
        offText = off;
        if (toggle != null) {
            toggle.setTextOn(on);
            toggle.setTextOff(off);
            // ToggleButton redraws its label only when the state is set, so the current state is
            // set again to show the new text at once.
            toggle.setChecked(toggle.isChecked());
        }
    }

    public void setSwitchBackground(int drawableRes) {
        switchBackground = drawableRes;
        if (toggle != null) {
            toggle.setBackgroundResource(drawableRes);
        }
    }

    /** Called with the new state each time the player toggles the switch. */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        if (toggle != null) {
            toggle.setOnCheckedChangeListener(listener);
        }
    }

    @Override
    public View createView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(BaseDialog.newText(context, title), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        toggle = new ToggleButton(context);
        toggle.setTextColor(ResourceHelper.getColor(LibGlobals.theme.buttonTextColor));
        toggle.setMinWidth(DimenUtil.dp2px(96));
        // A value of 0 means no background was chosen, and the button keeps its default
        // background.
        if (switchBackground != 0) {
            toggle.setBackgroundResource(switchBackground);
        }
        toggle.setTextOn(onText);
        toggle.setTextOff(offText);
        // The state is set before the listener, so building the row reports no change.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
        row.addView(toggle);
        return row;
    }
}
