/*
 * Cancel button handler for the playlist prompt dialog; its click does nothing beyond the dialog
 * closing.
 */
package oblanor.app.litetube;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListPrompt;

    class PlayListPromptCancel implements OnClickListener {
        final PlayListPrompt prompt;
        PlayListPromptCancel(PlayListPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
