/*
 * Remove handler of the watch-or-remove dialog. It deletes the track at currItemPos from the
 * stored playlist named PlayListManagerItemName and from the shared track lists shown in the view.
 * In _Playlist the track is found by matching its title, and the adapter is notified after the
 * lists are shortened.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.util.Log;

import oblanor.app.litetube.MainActivity.DummySectionFragment.WatchOrRemove;

import static oblanor.app.litetube.MainActivity._Playlist;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.CCE;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListManagerItemName;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.VideoId;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.YouId;
import static oblanor.app.litetube.MainActivity.DummySectionFragment._VideoGp3;
import static oblanor.app.litetube.MainActivity.DummySectionFragment._VideoTitle;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.chapterListAdapter;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.currItemPos;

    class RemoveVideo implements OnClickListener {
        final WatchOrRemove remove;
        RemoveVideo(WatchOrRemove remove) {
            this.remove = remove;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // With an empty _Playlist the search is skipped, but the in-view lists are still
            // shortened.
            if (_Playlist.size() > 0) {
                for (int i = 0; i < _Playlist.size(); i++) {
                    // Only track entries carry a title; the playlist's own one-element entry is skipped.
                    if (_Playlist.get(i).size() > 4 && _Playlist.get(i).get(0).equals(PlayListManagerItemName)) {
                        // Logs each compared pair of titles under the Debug tag.
                        Log.d("Debug", "If " + _Playlist.get(i).get(1) + " == " +
                                _VideoTitle.get(currItemPos));
                        if (_Playlist.get(i).get(1).equals(_VideoTitle.get(currItemPos))) {
                            _Playlist.remove(i);
                            // The loop stops at the first match, so a second entry with the same
                            // title in that playlist stays.
                            break;
                        }
                    }
                }

            }
            // All the track lists are shortened together, so their indices stay aligned.
            CCE.remove(currItemPos);
            // currItemPos must be a valid index in each list, or remove throws
            // IndexOutOfBoundsException.
            _VideoTitle.remove(currItemPos);
            YouId.remove(currItemPos);
            VideoId.remove(currItemPos);
            _VideoGp3.remove(currItemPos);
            chapterListAdapter.notifyDataSetChanged();
        }
    }
