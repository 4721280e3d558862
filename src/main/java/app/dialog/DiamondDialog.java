/*
 * Builds a themed dialog that shows a current diamond count, a description and two or three reward
 * rows, plus one confirm button. The constructor fills every view once from its arguments and
 * LibGlobals.theme. After that, setVideoReward, setDiamondReward and showVideoDesc change only the
 * confirm button's look and clickability. Clicks reach the button through a fixed listener that
 * forwards to confirmListener, so the action can be swapped after construction without registering
 * again on the view.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.Ids;
import lib.Layouts;
import lib.LibGlobals;

import util.ResourceHelper;

import java.util.List;

public class DiamondDialog extends BaseDialog {
    public View confirmButton;
    public ImageView videoIcon;
    public ImageView diamondIcon;
    /**
     * The button's fixed listener reads this on each click, and null makes the click do nothing.
     * setVideoReward replaces it.
     */
    public View.OnClickListener confirmListener;

    public static class RewardItem {
        public String name;
        public String value;

        public RewardItem(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public DiamondDialog(Context context, String title, String current, long diamondNum, String desc, List<RewardItem> list, boolean verified) {
        super(context);
        setContentView(Layouts.lib_dialog_diamond);
        findViewById(Ids.v_root).setBackgroundResource(LibGlobals.theme.dialogBackground);

        TextView titleView = findViewById(Ids.tv_title);
        titleView.setText(title);
        titleView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));

        TextView currentView = findViewById(Ids.tv_current);
        currentView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));
        currentView.setText(current);

        TextView diamondNumView = findViewById(Ids.tv_diamond_num);
        diamondNumView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));
        // Concatenating with an empty string turns the long into its decimal text, so 1500 shows
        // as "1500".
        diamondNumView.setText("" + diamondNum);

        TextView descView = findViewById(Ids.tv_desc);
        descView.setText(desc);
        descView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));
        descView.setAlpha(0.6f);

        ImageView diamondImageView = findViewById(Ids.iv_diamond);
        diamondImageView.setImageResource(LibGlobals.theme.diamondIcon);

        confirmButton = findViewById(Ids.v_confirm);
        videoIcon = confirmButton.findViewById(Ids.iv_video);
        videoIcon.setImageResource(LibGlobals.theme.videoIcon);

        diamondIcon = confirmButton.findViewById(Ids.iv_diamond_btn);
        diamondIcon.setImageResource(LibGlobals.theme.diamondIcon);

        confirmButton.setBackgroundResource(LibGlobals.theme.confirmBackground);
        // The anonymous listener reads the confirmListener field at click time instead of
        // capturing a value, which is why later setters can change the action.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
        TextView confirmView = confirmButton.findViewById(Ids.tv_diamond_num2);
        confirmView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.buttonTextColor));

        // A theme height of zero or less keeps the layout's own height.
        if (LibGlobals.theme.buttonHeight > 0) {
            confirmButton.getLayoutParams().height = LibGlobals.theme.buttonHeight;
        }

        // The list needs at least two items, since get throws IndexOutOfBoundsException for fewer.
        // Items past the third are never shown.
        RewardItem item = list.get(0);
        TextView name1 = styleValueText(findViewById(Ids.tv_name_1));
        name1.setText(item.name);
        TextView value1 = styleValueText(findViewById(Ids.tv_value_1));
        value1.setText(item.value);
        ImageView diamondIcon1 = findViewById(Ids.iv_diamond_1);
        diamondIcon1.setImageResource(LibGlobals.theme.diamondIcon);

        item = list.get(1);
        TextView name2 = styleValueText(findViewById(Ids.tv_name_2));
        name2.setText(item.name);
        TextView value2 = styleValueText(findViewById(Ids.tv_value_2));
        value2.setText(item.value);
        ImageView diamondIcon2 = findViewById(Ids.iv_diamond_2);
        diamondIcon2.setImageResource(LibGlobals.theme.diamondIcon);

        if (list.size() >= 3) {
            item = list.get(2);
            TextView name3 = styleValueText(findViewById(Ids.tv_name_3));
            name3.setText(item.name);
            TextView value3 = styleValueText(findViewById(Ids.tv_value_3));
            value3.setText(item.value);
            ImageView diamondIcon3 = findViewById(Ids.iv_diamond_3);
            diamondIcon3.setImageResource(LibGlobals.theme.diamondIcon);
        } else {
            // With only two items, the third reward row is removed from the layout with GONE
            // rather than left blank.
            findViewById(Ids.v_mission_3).setVisibility(View.GONE);
        }
    }

    /**
     * Shows a description on the confirm button and leaves the button dimmed to half opacity and
     * unclickable. confirmListener is kept, so a later setVideoReward with a listener makes the
     * button clickable again.
     */
    public void showVideoDesc(String desc) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setAlpha(0.5f);
        confirmButton.setClickable(false);
        TextView videoDescView = confirmButton.findViewById(Ids.tv_video_desc);
        videoDescView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.buttonTextColor));
        videoDescView.setText(desc);
        videoDescView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setVideoReward with a null description, so the description view ends up hidden.
     */
    public void setDiamondReward(long diamondNum, View.OnClickListener listener) {
        setVideoReward(null, diamondNum, listener);
    }

    /**
     * A non-null listener makes the button fully opaque and clickable, while null leaves it at
     * half opacity and unclickable. For diamondNum 20 the button reads "+20". The description view
     * is hidden first and shown again only for a non-empty videoDesc, so text left by
     * showVideoDesc disappears when null is passed.
     */
    public void setVideoReward(String videoDesc, long diamondNum, View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setAlpha(listener != null ? 1f : 0.5f);
        confirmButton.setClickable(listener != null);
        TextView diamondView2 = confirmButton.findViewById(Ids.tv_diamond_num2);
        diamondView2.setVisibility(View.VISIBLE);
        diamondView2.setText("+" + diamondNum);

        diamondIcon.setVisibility(View.VISIBLE);
        confirmButton.findViewById(Ids.tv_video_desc).setVisibility(View.GONE);
        confirmListener = listener;
        if (videoDesc != null && videoDesc.length() > 0) {
            TextView videoDescView = confirmButton.findViewById(Ids.tv_video_desc);
            videoDescView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.buttonTextColor));
            videoDescView.setText(videoDesc);
            videoDescView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the shared row style and returns the same view, so the constructor can style and
     * assign in one expression.
     */
    public final TextView styleValueText(TextView tv) {
        tv.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));
        tv.setAlpha(0.6f);
        return tv;
    }
}
