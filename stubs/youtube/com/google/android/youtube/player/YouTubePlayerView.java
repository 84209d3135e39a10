/*
 * Stand-in for the YouTube Android player library's view: it plays nothing, but remembers the
 * loaded video id and whether it plays, and shows both as its text.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider, YouTubePlayer {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(OnInitializedListener listener) {
        // Always succeeds, and at once, in this stub; the library's view answers later and can
        // fail.
        listener.onInitializationSuccess(this);
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        setText("Loaded " + videoId);
    }

    @Override
    public void play() {
        setText("Playing " + videoId);
    }
}
