/*
 * Handles the notification's play/pause, previous and next broadcasts against MainActivity's
 * shared player, and ignores them when no player exists. Previous and Next step SCurrentItem by
 * one within the bounds of CCE through aPlayTrack. They then re-post notification 1 with the new
 * track name. This receiver uses the action "Previous" where the widget uses "Prev", and it
 * changes no icons.
 */
package oblanor.app.litetube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

public class NotifActivity extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		Log.e("Broadcast",intent.getAction());
		MediaPlayer Player = MainActivity.Player;
		
		if (Player!=null){
			if("PlayPause".equals(intent.getAction())) {
				// Toggles on the player's real state, as the widget does.
				if(!Player.isPlaying()) { 
					Player.start();
				} else {
					Player.pause();
				}
			}
			if("Previous".equals(intent.getAction())) {
				int SCurItem = MainActivity.DummySectionFragment.SCurrentItem;
				if (SCurItem > 0){
					MainActivity.mAppli.aPlayTrack(SCurItem - 1);					
					MainActivity.mBuilder.setContentTitle(MainActivity.DummySectionFragment.SCurrentTrackName);
					// Posting again with id 1 replaces the existing notification instead of adding
					// a second one.
					MainActivity.mNotificationManager.notify(1, MainActivity.mBuilder.build());
				}
			}			
			if("Next".equals(intent.getAction())) {
				int SCurItem = MainActivity.DummySectionFragment.SCurrentItem;
				if ((SCurItem + 1) < MainActivity.DummySectionFragment.CCE.size()) {
					MainActivity.mAppli.aPlayTrack(SCurItem+1);
					MainActivity.mBuilder.setContentTitle(MainActivity.DummySectionFragment.SCurrentTrackName);
					MainActivity.mNotificationManager.notify(1, MainActivity.mBuilder.build());
				}					
			}
		}
    }

}
