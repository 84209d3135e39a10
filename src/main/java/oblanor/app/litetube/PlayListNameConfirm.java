/*
 * Confirm handler for the new-playlist dialog. It reads the typed name from the dialog view, shows
 * it in the main playlist label, and adds a playlist only if no _Playlist entry already has that
 * name at position 0. A new playlist is a one-element list holding just the name; its track
 * entries are separate, longer lists with the same first element.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListNew;

import static oblanor.app.litetube.MainActivity._Playlist;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListManagerItemName;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListManagerItemSelect;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.rtv;

    class PlayListNameConfirm implements OnClickListener {
        final PlayListNew pln;
        private final View rdv;
        PlayListNameConfirm(PlayListNew pln,View rdv) {
            this.pln = pln;
            this.rdv = rdv;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            EditText edt = (EditText) rdv.findViewById(R.id.PlayListEditText);
            String plName = edt.getText().toString();
            TextView pLL = (TextView)rtv.findViewById(R.id.PlaylistNameTextView);
            // The label is updated even when the name already exists and nothing is added.
            pLL.setText("Playlist : "+plName);
            boolean exs = false;
            for (int i = 0; i < _Playlist.size(); i++ ) {
                // Every entry is checked, track entries included, since they also start with a
                // playlist name.
                if (_Playlist.get(i).get(0).equals(plName)) { exs = true; break; }
            }
            if (!exs) {
                List<String> empt = new LinkedList<String>();
                empt.add(plName);
                _Playlist.add(empt);
                PlayListManagerItemName = plName;
                // The selection index is incremented, not set to the new entry's index.
                PlayListManagerItemSelect++;
            }
        }
    }
