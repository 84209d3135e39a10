/*
 * Confirm handler for the playlist-choice dialog. It switches to playlist mode and rebuilds the
 * shared track lists from the _Playlist entries of the playlist at PlaylistList index
 * currPlaylist. Each _Playlist entry is a list of strings whose element 0 is the playlist name;
 * track entries add title, id, gp3 value and thumbnail at 1 to 4. Each matching entry becomes a
 * CustomListItem in CCE, and the adapter is notified once at the end.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.CustomListItem;
import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListChoose;

import static oblanor.app.litetube.MainActivity._Playlist;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.CCE;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListMode;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlaylistList;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.VideoId;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.YouId;
import static oblanor.app.litetube.MainActivity.DummySectionFragment._VideoGp3;
import static oblanor.app.litetube.MainActivity.DummySectionFragment._VideoTitle;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.chapterListAdapter;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.currPlaylist;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.currentVideo;

    class PlayListChooseConfirm implements OnClickListener {
        final PlayListChoose choose;
        PlayListChooseConfirm(PlayListChoose choose) {
            this.choose = choose;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The track lists are cleared together so their indices stay aligned: entry n of CCE,
            // YouId, VideoId, _VideoTitle and _VideoGp3 is one track.
            PlayListMode = 1;
            CCE.clear();
            YouId.clear();
            VideoId.clear();
            _VideoTitle.clear();
            _VideoGp3.clear();
            String tname,idx,gp3v,thumb;
            // Tracks are added in the order their entries appear in _Playlist.
            for (int i = 0; i < _Playlist.size(); i++ ) {
               // Only track entries carry title, ids and thumbnail
               if (_Playlist.get(i).size() > 4 )
               if (_Playlist.get(i).get(0).equals(PlaylistList.get(currPlaylist))) {
                   tname = _Playlist.get(i).get(1);
                   idx   = _Playlist.get(i).get(2);
                   gp3v  = _Playlist.get(i).get(3);
                   thumb = _Playlist.get(i).get(4);
                   // currentVideo ends up as the title of the last matching track, or keeps its
                   // old value if nothing matches.
                   currentVideo = tname;
                   CustomListItem rtx = new CustomListItem();
                   rtx.Data = tname;
                   rtx.ThumbLink = thumb;
                   YouId.add(idx);
                   // The gp3 value at index 3 fills both VideoId and _VideoGp3.
                   VideoId.add(gp3v);
                   _VideoTitle.add(tname);
                   _VideoGp3.add(gp3v);
                   CCE.add(rtx);
               }
            }
            chapterListAdapter.notifyDataSetChanged();
        }
    }
