/*
 * Home-screen widget provider that shows and controls the app's MediaPlayer, held in
 * MainActivity.Player. onUpdate builds each widget's view, wires the play/pause, next and previous
 * buttons to broadcasts sent back to this class, and shows the current play state when a player
 * exists. It also saves the context and manager in static fields. onReceive handles those
 * broadcasts: it toggles the player, or steps SCurrentItem by one through
 * MainActivity.mAppli.aPlayTrack. It then pushes a new view to all instances through mManager,
 * which is only assigned in onUpdate.
 */
package oblanor.app.litetube;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class LiteTubewidget extends AppWidgetProvider {
    static int crrWidget = 0;    
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
      
    /**
     * These fields are static because the system creates a new provider instance for each
     * broadcast, so onReceive can only reach what onUpdate saved here.
     */
    static AppWidgetManager mManager;
    static Context mContext;
    
	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetId) {    	
        // Perform this loop procedure for each App Widget that belongs to this provider
		
		mContext = context;
		mManager = appWidgetManager;

        final int N = appWidgetId.length;
        for (int i=0; i < N; i++) {
             int widgetId = appWidgetId[i];            
             RemoteViews WView = new RemoteViews(context.getPackageName(), R.layout.widget_test);
             // This first push sends a view without click handlers. The push at the end of the
             // loop replaces it with the finished view.
             appWidgetManager.updateAppWidget(widgetId, WView);
             Intent intent = new Intent(context, LiteTubewidget .class);
             intent.setAction("PlayPause");
             // The PlayPause intent carries all the ids under the standard extra, and the other
             // two carry them under "appWidgetId"; onReceive reads neither extra.
             intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,appWidgetId);
             
             // All three buttons share request code 0, and their intents differ only by action.
             PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
             WView.setOnClickPendingIntent(R.id.wplaybutton, pendingIntent);
             // for next button
             Intent nextIntent = new Intent(context, LiteTubewidget.class);
             nextIntent.setAction("Next");
             nextIntent.putExtra("appWidgetId", appWidgetId);
             // Intent equality includes the action, so the shared request code still yields three
             // separate PendingIntents.
             PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
             WView.setOnClickPendingIntent(R.id.wnext, nextPendingIntent);
             
             // for prev button
             Intent prevIntent = new Intent(context, LiteTubewidget.class);
             prevIntent.setAction("Prev");
             PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
             prevIntent.putExtra("appWidgetId", appWidgetId);
             WView.setOnClickPendingIntent(R.id.wprev, prevPendingIntent);
             
             // init if widget run after program running
             MediaPlayer ply = MainActivity.Player;
             // With a live player, the button shows the real state, but the track name is set only
             // while it plays.
             if (ply != null) { 
	             if (ply.isPlaying()) {
	                 WView.setImageViewResource(R.id.wplaybutton, R.drawable.pause);
	                 WView.setTextViewText(R.id.textView1, MainActivity.DummySectionFragment.SCurrentTrackName);            
	             } else { 
	            	 WView.setImageViewResource(R.id.wplaybutton, R.drawable.play);                
	             }
	             
	             // Updating by ComponentName sends this view to every instance of the provider,
	             // not only widgetId.
	             ComponentName mName = new ComponentName(context,LiteTubewidget.class);     
	             mManager.updateAppWidget(mName,WView);
             }
             // below for update widget
             appWidgetManager.updateAppWidget(widgetId, WView);
        }   
        
    }
    
    @Override
    public void onReceive(Context context,Intent intent) {    	
      // The superclass routes standard widget broadcasts such as APPWIDGET_UPDATE to onUpdate. The
      // custom actions fall through to the checks below.
      super.onReceive(context, intent);
      
      MediaPlayer ply = MainActivity.Player;
      
      if("PlayPause".equals(intent.getAction())) {
        Log.e("Debug","Play/Pause clicked");	  
      // Read from the player itself, so a pause or resume made in the app or the notification is
      // seen here: 0 while it plays, 1 otherwise.
      int widgetPaused = ply != null && ply.isPlaying() ? 0 : 1;
      if(ply != null) {
    	    RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_test);
      	  	// The app's playBx is changed along with the widget so both show the same icon.
      	  	// WidgetPaused records the new state: 1 after pausing, 0 after resuming.
      	  	if(widgetPaused == 0) {
        	    ply.pause();
        	    views.setImageViewResource(R.id.wplaybutton, R.drawable.play);
        	    MainActivity.playBx.setImageResource(R.drawable.play);
        	    MainActivity.WidgetPaused = 1;
        	} else if(widgetPaused == 1) {
        	    ply.start();
        	    views.setImageViewResource(R.id.wplaybutton, R.drawable.pause);
        	    MainActivity.playBx.setImageResource(R.drawable.pause);
        	    MainActivity.WidgetPaused = 0;
        	}
      	  	ComponentName mName = new ComponentName(context,LiteTubewidget.class);     
  	        mManager.updateAppWidget(mName,views);
      } 
      }
      if("Prev".equals(intent.getAction())) { // Prev Button
      	  if (ply != null) {
      		    int SCurItem = MainActivity.DummySectionFragment.SCurrentItem;
				// Steps back only when not on the first item. For example, SCurrentItem 0 does
				// nothing and 3 plays item 2.
				if (SCurItem > 0){
					MainActivity.mAppli.aPlayTrack(SCurItem - 1);
				    
					RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_test);				    
				    // The name is read after aPlayTrack, so it shows whatever that call leaves in
				    // SCurrentTrackName.
				    views.setTextViewText(R.id.textView1, MainActivity.DummySectionFragment.SCurrentTrackName);
    	            
            	    ComponentName mName = new ComponentName(context,LiteTubewidget.class);     
        	        mManager.updateAppWidget(mName,views);
				}
			
      	  }
      }
      if("Next".equals(intent.getAction())) { // Next Button
    	  if (ply != null) {
    		  int SCurItem = MainActivity.DummySectionFragment.SCurrentItem;
  			  // Bounded by the size of CCE. With 5 items, SCurrentItem 4 does nothing and 3 plays
  			  // item 4.
  			  if ((SCurItem + 1) < MainActivity.DummySectionFragment.CCE.size()) {
				    MainActivity.mAppli.aPlayTrack(SCurItem+1);
				    
				    RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_test);				    
				    views.setTextViewText(R.id.textView1, MainActivity.DummySectionFragment.SCurrentTrackName);
    	            
            	    ComponentName mName = new ComponentName(context,LiteTubewidget.class);     
        	        mManager.updateAppWidget(mName,views);
				}
				
			}
    	  
      	  }
  }

	void playTrack(int pos) {
	}
	
}
