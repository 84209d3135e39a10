/*
 * Item-click handler for the playlist manager list. It records the clicked playlist's name and
 * position in shared static fields and then opens the PlayListSelected dialog. The open, rename
 * and remove handlers in this package read PlayListManagerItemName to know which playlist to act
 * on.
 */
package oblanor.app.litetube;

import android.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListPrompt;
import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListSelected;

import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListManagerItemName;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListManagerItemSelect;

    class PlayListItemClick implements AdapterView.OnItemClickListener {
        final PlayListPrompt prompt;
        private final ListView vtl;
        PlayListItemClick(PlayListPrompt prompt, ListView vtl) {
            this.prompt = prompt;
            this.vtl = vtl;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            // The cast expects the list's adapter to hold String items.
            PlayListManagerItemName = (String) vtl.getItemAtPosition(pos);
            PlayListManagerItemSelect = pos;
            // The fields are set before the dialog is shown, because its handlers read them.
            DialogFragment newFragments = new PlayListSelected();
            newFragments.show(prompt.getActivity().getFragmentManager(),"Playlist Operation");
        }
    }
