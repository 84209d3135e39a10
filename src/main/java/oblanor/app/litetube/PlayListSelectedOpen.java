/*
 * Open handler of the selected-playlist dialog. It switches to playlist mode, clears the five
 * shared track lists together and refills them from the _Playlist track entries whose first
 * element equals PlayListManagerItemName. It then shows that name in the playlist label and
 * notifies the adapter. Tracks keep their _Playlist order, and entry n of CCE, _VideoTitle, YouId,
 * VideoId and _VideoGp3 describes the same track.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.TextView;

import oblanor.app.litetube.MainActivity.DummySectionFragment.CustomListItem;
import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListSelected;

import static oblanor.app.litetube.MainActivity._Playlist;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.CCE;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListManagerItemName;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListMode;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.VideoId;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.YouId;
import static oblanor.app.litetube.MainActivity.DummySectionFragment._VideoGp3;
import static oblanor.app.litetube.MainActivity.DummySectionFragment._VideoTitle;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.chapterListAdapter;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.rtv;

    class PlayListSelectedOpen implements OnClickListener {
        final PlayListSelected selected;
        PlayListSelectedOpen(PlayListSelected selected) {
            this.selected = selected;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            PlayListMode = 1;
            CCE.clear();
            YouId.clear();
            VideoId.clear();
            _VideoGp3.clear();
            _VideoTitle.clear();
            // If no entry matches, the track lists are left empty.
            for (int i = 0; i < _Playlist.size(); i++ ) {
                // First search playlist name ...
                if (_Playlist.get(i).get(0).equals(PlayListManagerItemName)) {
                    // The playlist's own name entry has one element, so this keeps only track
                    // entries that reach index 4.
                    if (_Playlist.get(i).size() > 4) {
                        CustomListItem rtx = new CustomListItem();
                        _VideoTitle.add(_Playlist.get(i).get(1));
                        rtx.Data = _Playlist.get(i).get(1);
                        YouId.add(_Playlist.get(i).get(2));
                        // Index 3 fills both VideoId and _VideoGp3.
                        VideoId.add(_Playlist.get(i).get(3));
                        _VideoGp3.add(_Playlist.get(i).get(3));
                        rtx.ThumbLink = _Playlist.get(i).get(4);
                        CCE.add(rtx);
                    }
                }
            }
            TextView pln = (TextView)rtv.findViewById(R.id.PlaylistNameTextView);
            // The label gets the bare name, while PlayListNameConfirm writes it with a "Playlist :
            // " prefix.
            pln.setText(PlayListManagerItemName);
            chapterListAdapter.notifyDataSetChanged();
        }
    }
