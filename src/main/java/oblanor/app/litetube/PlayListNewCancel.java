/*
 * Cancel button handler for the new-playlist dialog; its click does nothing, so no playlist is
 * added.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListNew;

    class PlayListNewCancel implements OnClickListener {
        final PlayListNew pln;
        PlayListNewCancel(PlayListNew pln) {
            this.pln = pln;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
