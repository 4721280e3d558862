/*
 * An ImageView that shows a background id. It draws either a registered image or a saved custom
 * PNG, and it tells the BGVideoView set through setVideoView whether to play. The static registry
 * and video maps are shared by every instance. Call register and init before applyBackground so
 * that ids and the default resolve.
 */
package com.galnono.android.game.library.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galnono.android.game.four.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's background: a registered image, the custom image picked through
 * effect.BackgroundEffect (ids 99999 and 99998), and for animated or live backgrounds a video
 * played in the BGVideoView behind it.
 */
public class GameBackground extends ImageView {
    /** The two custom background ids; each has its own saved image file. */
    public static final int CUSTOM = 99999;
    /**
     * A second custom slot, so a newly picked image never overwrites the file of the one being
     * shown.
     */
    public static final int CUSTOM_ALT = 99998;

    /** id -> {imageRes, thumbRes}. */
    private static final Map<Integer, int[]> registry = new HashMap<>();
    /** id -> raw video resource of animated and of live backgrounds. */
    private static Map<Integer, Integer> animated = new HashMap<>();
    /**
     * init replaces both maps wholesale. Until then they are empty, and no id counts as animated
     * or live.
     */
    private static Map<Integer, Integer> live = new HashMap<>();
    /** Background id used when none is stored or the stored one is unknown. Set by init. */
    public static int defaultBackground;

    private BGVideoView videoView;

    public GameBackground(Context context) {
        this(context, null);
    }

    public GameBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public static void register(int id, int[] res) {
        registry.put(id, res);
    }

    public static void init(Map<Integer, Integer> primary, Map<Integer, Integer> secondary, int defaultId) {
        animated = primary;
        live = secondary;
        defaultBackground = defaultId;
    }

    /** Thumbnail drawable of a registered background; a placeholder for the custom ones. */
    public static int getPreviewRes(int id) {
        int[] res = registry.get(id);
        // Any unregistered id gets the placeholder thumbnail, including ids that are not custom.
        return res != null ? res[1] : R.drawable.views_custom_bg_thumb;
    }

    public static boolean isAnimated(int id) {
        return animated.containsKey(id);
    }

    public static boolean isLive(int id) {
        return live.containsKey(id);
    }

    /** The file holding the custom image of a custom id. */
    public static File customFile(Context context, int id) {
        return new File(context.getFilesDir(), "custom_bg_" + id + ".png");
    }

    public void setVideoView(BGVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Shows background id and returns it. A custom id without its saved image, or an unknown id,
     * shows defaultBackground and returns that.
     */
    public int applyBackground(int id) {
        if (id == CUSTOM || id == CUSTOM_ALT) {
            File file = customFile(getContext(), id);
            // A custom id falls through to the registry lookup if its file is missing or does not
            // decode.
            Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                setImageBitmap(bitmap);
                // A custom id plays video only if it also appears in the animated or live map.
                // Otherwise the video is stopped.
                playVideo(id);
                return id;
            }
        }
        if (!registry.containsKey(id)) {
            // For example, an unregistered id of 5 becomes defaultBackground, and that id is what
            // gets returned. defaultBackground must itself be registered, because the next line
            // indexes into its entry.
            id = defaultBackground;
        }
        // Index 0 of the registry entry is the full image, and index 1 is the thumbnail.
        setImageResource(registry.get(id)[0]);
        playVideo(id);
        return id;
    }

    private void playVideo(int id) {
        // Without a video view, only the image is shown.
        if (videoView == null) {
            return;
        }
        // An id found in both maps plays its animated video.
        Integer video = animated.containsKey(id) ? animated.get(id) : live.get(id);
        if (video != null) {
            videoView.play(video);
        } else {
            videoView.stop();
        }
    }

    public void onPause() {
        if (videoView != null) {
            videoView.onPause();
        }
    }

    public void onResume() {
        if (videoView != null) {
            videoView.onResume();
        }
    }
}
