/*
 * Starts playback as soon as the player is prepared and publishes it as the shared Player. It then
 * swaps in a new MediaPlayerTask bound to the shared seek bar and chronometer and asks it to
 * update. PlayerIsPrepared is set last, so code that checks the flag sees Player already assigned.
 */
package oblanor.app.litetube;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.GetMp3Link;

import static oblanor.app.litetube.MainActivity.Player;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayerIsPrepared;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.chronoV;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.skb;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.sptrt;

class Mp3PreparedListener implements
        OnPreparedListener {
    final GetMp3Link    link;
    Mp3PreparedListener(GetMp3Link link) {
        this.link = link;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Player = mp;
        if (sptrt == null) {
            sptrt = link.fragment. new MediaPlayerTask(skb, chronoV);
        } else {
            // The previous task is stopped before its reference is replaced by the new one.
            sptrt.stop();
            sptrt = link.fragment. new MediaPlayerTask(skb, chronoV);
        }
        sptrt.updateSk();
        PlayerIsPrepared = true;
    }

}
