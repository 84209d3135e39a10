/*
 * Cancel button handler for the watch-or-remove dialog; its click does nothing, so the track
 * stays.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.WatchOrRemove;

    class WatchCancel implements OnClickListener {

        final WatchOrRemove remove;
        WatchCancel(WatchOrRemove remove) {
            this.remove = remove;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }
