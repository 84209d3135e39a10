/*
 * Remove handler of the selected-playlist dialog. It deletes from _Playlist every entry whose
 * first element is PlayListManagerItemName. That takes out the playlist's name entry and all of
 * its track entries.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListSelected;

import static oblanor.app.litetube.MainActivity._Playlist;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListManagerItemName;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.plAdpt;

    class PlayListSelectedRemove implements OnClickListener {
        final PlayListSelected selected;
        PlayListSelectedRemove(PlayListSelected selected) {
            this.selected = selected;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            for (int i = 0; i < _Playlist.size(); i++ ) {
                if (_Playlist.get(i).get(0).equals(PlayListManagerItemName)) {
                    // Example: with entries [A], [A,...], [B], removing at i=0 sets i to -1, and
                    // the loop's i++ brings it back to 0, where [A,...] now sits.
                    _Playlist.remove(i);
                    // Stay on this index, the next entry has moved into it
                    i--;
                    // The adapter is notified after each removal.
                    plAdpt.notifyDataSetChanged();
                }
            }
        }
    }
