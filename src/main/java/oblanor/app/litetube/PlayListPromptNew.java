/*
 * Button handler of the playlist prompt that opens the PlayListNew dialog, whose confirm handler
 * adds the typed playlist name.
 */
package oblanor.app.litetube;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListNew;
import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListPrompt;

    class PlayListPromptNew implements OnClickListener {
        final PlayListPrompt prompt;
        PlayListPromptNew(PlayListPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DialogFragment newFragment = new PlayListNew();
            // The prompt fragment must still be attached to an activity, since the fragment
            // manager comes from getActivity().
            newFragment.show(prompt.getActivity().getFragmentManager(),"New playlist");
        }
    }
