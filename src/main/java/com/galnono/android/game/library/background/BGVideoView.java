/*
 * A VideoView that starts hidden and becomes visible only while play() runs a looping raw
 * resource. The onPause and onResume calls pass through only while the view is shown, so a stopped
 * background stays stopped.
 */
package com.galnono.android.game.library.background;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/** Video layer behind the game: hidden unless an animated or live background is applied. */
public class BGVideoView extends VideoView {

    public BGVideoView(Context context) {
        this(context, null);
    }

    public BGVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starting as GONE keeps the video layer out of the way until a video is chosen.
        setVisibility(View.GONE);
    }

    /** Shows the view and plays the raw video resource in a loop. */
    public void play(int rawRes) {
        setVisibility(View.VISIBLE);
        // The MediaPlayer exists only after preparation, so looping is set in this callback.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        // Builds an android.resource URI from the package name and the numeric raw id.
        setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + rawRes));
        start();
    }

    /** Stops any playback and hides the view. */
    public void stop() {
        stopPlayback();
        setVisibility(View.GONE);
    }

    public void onPause() {
        // Only a visible view, meaning one that is playing, is paused or resumed. This keeps
        // onResume from restarting a stopped video.
        if (getVisibility() == View.VISIBLE) {
            pause();
        }
    }

    public void onResume() {
        if (getVisibility() == View.VISIBLE) {
            start();
        }
    }
}
