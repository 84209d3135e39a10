/*
 * Neutral button handler for the playlist-choice dialog; its click does nothing beyond the dialog
 * closing.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListChoose;

    class PlayListChooseNeutral implements OnClickListener {
        final PlayListChoose choose;
        PlayListChooseNeutral(PlayListChoose choose) {
            this.choose = choose;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }
