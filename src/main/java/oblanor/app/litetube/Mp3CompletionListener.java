/*
 * Handles the end of a track on the link's player. In repeat mode 1 it starts the next entry of
 * the shared track list through the fragment, and it turns on looping when the shared flag is set.
 * It then replaces itself on that player with a ButtonCompletionListener, so later completions of
 * the same player only reset the button.
 */
package oblanor.app.litetube;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.widget.ImageButton;

import oblanor.app.litetube.MainActivity.DummySectionFragment.GetMp3Link;

import static oblanor.app.litetube.MainActivity.DummySectionFragment.CCE;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.SCurrentItem;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.isLooped;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.repMode;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.rtv;

class Mp3CompletionListener implements
        OnCompletionListener {
    final GetMp3Link link;
    Mp3CompletionListener(GetMp3Link link) {
        this.link = link;
    }
	@Override
	public void onCompletion(MediaPlayer mp) {
        // Advance to the next track, wrapping around to the first one
        if (repMode == 1) {
            // Example: with 3 tracks and SCurrentItem 2, 3 is not below 3, so playback goes to
            // index 0.
            if(SCurrentItem+1 < CCE.size()) {
                link.fragment.playTrack(SCurrentItem+1);
            }
            else  {
                link.fragment.playTrack(0);
            }
        }
        if (isLooped) {
            link.mPlayer.setLooping(true);
        }
        // The button is looked up in the shared root view, so rtv must already hold the inflated
        // layout containing it.
        ImageButton btr = (ImageButton) rtv.findViewById(R.id.SupportButton);
		link.mPlayer.setOnCompletionListener(new ButtonCompletionListener(this,btr));
	}

}
