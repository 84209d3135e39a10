/*
 * Rename handler of the selected-playlist dialog. It writes the current PlayListManagerItemName
 * into the playlist label of the root view and changes only that label text.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.TextView;

import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListSelected;

import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListManagerItemName;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.rtv;

    class PlayListSelectedRename implements OnClickListener {
        final PlayListSelected selected;
        PlayListSelectedRename(PlayListSelected selected) {
            this.selected = selected;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // rtv must hold the inflated layout that contains the label.
            TextView pln = (TextView)rtv.findViewById(R.id.PlaylistNameTextView);
            pln.setText(PlayListManagerItemName);
        }
    }
