/*
 * Watch handler of the watch-or-remove dialog. It loads the id stored in YouId at currItemPos into
 * the ply player and starts it. When ply is null the click does nothing.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.WatchOrRemove;

import static oblanor.app.litetube.MainActivity.DummySectionFragment.YouId;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.currItemPos;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.ply;

    class WatchVideo implements OnClickListener {
        final WatchOrRemove remove;
        WatchVideo(WatchOrRemove remove) {
            this.remove = remove;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (ply != null) {
                // currItemPos must index YouId; the video is loaded before play is called.
                ply.loadVideo(YouId.get(currItemPos));
                ply.play();
            }
        }
    }
