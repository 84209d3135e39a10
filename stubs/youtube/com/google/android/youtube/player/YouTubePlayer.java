/*
 * Stand-in for the YouTube Android player library, which no registry serves: only what LiteTube
 * calls. A player loads a video by id and plays it.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void loadVideo(String videoId);

    void play();

    /** What hands a player out. */
    interface Provider {
        /**
         * Takes no developer key in this stub, unlike the library's initialize.
         */
        void initialize(OnInitializedListener listener);
    }

    /** Answered with the player once the provider is ready. */
    interface OnInitializedListener {
        void onInitializationSuccess(YouTubePlayer player);
    }
}
