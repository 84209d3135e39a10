/*
 * Completion callback that sets the given image button back to the play icon each time the player
 * finishes. The track-advancing listener installs it on the player after its own completion
 * handling.
 */
package oblanor.app.litetube;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.widget.ImageButton;

class ButtonCompletionListener implements
        OnCompletionListener {

    private final ImageButton btr;
    final Mp3CompletionListener mp3Listener;
    ButtonCompletionListener(Mp3CompletionListener mp3Listener,
                             ImageButton btr) {
        this.mp3Listener = mp3Listener;
        this.btr = btr;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Later completions leave the player stopped, so the button offers play again.
        btr.setImageResource(R.drawable.play);
    }

}
