/*
 * Runnable that sets the task's seek bar to the shared player's position as a whole percentage of
 * its duration. It does nothing until a player exists and is prepared.
 */
package oblanor.app.litetube;

import oblanor.app.litetube.MainActivity.DummySectionFragment.MediaPlayerTask;

import static oblanor.app.litetube.MainActivity.Player;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayerIsPrepared;

class ProgressRunnable implements Runnable {
    final MediaPlayerTask task;
    ProgressRunnable(MediaPlayerTask task) {
        this.task = task;
    }
	@Override
	public void run() {
        if (Player != null && PlayerIsPrepared) {
		float cp = Player.getCurrentPosition();
		float dr = Player.getDuration();
		// Example: 45000 ms of 180000 ms gives 0.25 times 100, so 25; the int cast drops any
		// fraction.
		task.timebar.setProgress( (int) (cp/dr*100f) );
        }
	}
}
