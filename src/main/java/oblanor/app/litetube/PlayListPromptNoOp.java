/*
 * Button handler of the playlist prompt whose click does nothing beyond the dialog closing.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListPrompt;

    class PlayListPromptNoOp implements OnClickListener {
        final PlayListPrompt prompt;
        PlayListPromptNoOp(PlayListPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
