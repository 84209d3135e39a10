/*
 * Cancel button handler for the playlist-choice dialog; it does nothing, so the track list stays
 * as it was when the dialog closes.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListChoose;

    class PlayListChooseCancel implements OnClickListener {
        final PlayListChoose choose;
        PlayListChooseCancel(PlayListChoose choose) {
            this.choose = choose;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }
