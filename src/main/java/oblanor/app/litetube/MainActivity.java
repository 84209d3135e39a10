/*
 * Searches a video site, lists the results with thumbnails, keeps named playlists and plays a
 * chosen track's audio through MediaPlayer, with play/pause, previous and next actions in a
 * notification. All state is static, so the one hosted fragment, its dialog fragments, nested
 * tasks and listeners reach it without holding references to each other. A search hands a site URL
 * and the fragment's parallel track lists to GetDataTest. Tapping a row stores its position; the
 * play button, or aPlayTrack, then calls playTrack, which stops the old player, reposts the
 * notification and starts GetMp3Link, whose link becomes an asynchronously prepared MediaPlayer.
 * Playlist names and their tracks share the flat _Playlist list and are told apart by entry size.
 */
package oblanor.app.litetube;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends Activity {
    /**
     * The one current player, or null when there is none; playTrack stops and clears it before it
     * fetches the next track.
     */
    static MediaPlayer Player;
    /**
     * Set in onCreate, so it stays null until the activity has been created.
     */
    static Context appContext;
    // 0 while playing, 1 while paused.
    static int WidgetPaused = 0;
    /**
     * The fragment's play/pause button, found in onCreateView; onClick and playTrack swap its icon
     * between play and pause.
     */
    static ImageButton playBx;
    /**
     * The most recently created activity, set in onCreate.
     */
    static MainActivity mAppli;
    /**
     * Built once in onCreate; playTrack sets its title and reposts it under notification id 1.
     */
    static Notification.Builder mBuilder;
    static NotificationManager mNotificationManager;
    // Each playlist is a one-element entry [name]; its tracks are [name, title, YouId, 3gp link, thumbnail link].
    static List<List<String>> _Playlist = new LinkedList<List<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        mAppli = this;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel must exist before a notification on it is posted; low importance keeps each
        // repost silent.
        mNotificationManager.createNotificationChannel(new NotificationChannel("LiteTube",
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        // The actions keep this order, PlayPause, Previous, Next, so their indexes in the
        // notification's action array are 0, 1 and 2.
        mBuilder = new Notification.Builder(this, "LiteTube").setSmallIcon(R.drawable.play)
                .addAction(R.drawable.play, "PlayPause", notifAction("PlayPause"))
                .addAction(R.drawable.play, "Previous", notifAction("Previous"))
                .addAction(R.drawable.play, "Next", notifAction("Next"));
        // After a recreation the fragment manager restores the fragment itself, and adding another
        // would stack a second copy over the content.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new DummySectionFragment()).commit();
        }
    }

    /**
     * The three actions share request code 0, but their intents differ by action string, so each
     * gets its own PendingIntent; FLAG_UPDATE_CURRENT refreshes an existing one instead of making
     * a new one.
     */
    private PendingIntent notifAction(String action) {
        Intent intent = new Intent(this, NotifActivity.class).setAction(action);
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The cast relies on the fragment that onCreate added to the content container still being
     * there.
     */
    void aPlayTrack(int pos) {
        ((DummySectionFragment) getFragmentManager().findFragmentById(android.R.id.content)).playTrack(pos);
    }

    public static class DummySectionFragment extends Fragment implements View.OnClickListener,
            AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
            YouTubePlayer.OnInitializedListener {
        // The shown tracks; entry n of CCE and of the lists below is one track.
        static List<CustomListItem> CCE = new ArrayList<CustomListItem>();
        /**
         * VideoId through _VideoGp3 are lists parallel to CCE: playTrack reads CCE and YouId, and
         * onItemClick reads the title, id, 3gp and thumbnail lists, all at the same row position,
         * so the lists must stay aligned.
         */
        static List<String> VideoId = new ArrayList<String>();
        static List<String> YouId = new ArrayList<String>();
        static List<String> _VideoThumb = new ArrayList<String>();
        static List<String> _VideoTitle = new ArrayList<String>();
        static List<String> _VideoViews = new ArrayList<String>();
        static List<String> _VideoGp3 = new ArrayList<String>();
        /**
         * SCurrentItem is the row being played, repMode is 1 while the repeat box is checked,
         * currPlaylist is the chooser's checked index, and currItemPos is the last row tapped.
         */
        static int SCurrentItem, repMode, PlayListManagerItemSelect, currPlaylist, currItemPos;
        // 0: search results are shown, 1: a playlist's tracks.
        static int PlayListMode = 0;
        /**
         * PlayListManagerItemName is the current playlist's name; while it is null, tapping a
         * search result adds nothing.
         */
        static String SCurrentTrackName, PlayListManagerItemName, currentVideo;
        /**
         * isLooped mirrors the loop box and is applied to each new player in GetMp3Link.
         */
        static boolean isLooped, PlayerIsPrepared;
        static View rtv;
        static SeekBar skb;
        static Chronometer chronoV;
        static MediaPlayerTask sptrt;
        static ArrayAdapter<CustomListItem> chapterListAdapter;
        static ArrayAdapter<String> plAdpt;
        static YouTubePlayer ply;
        // The names of the playlists, read from the one-element entries of _Playlist.
        static final List<String> PlaylistList = new AbstractList<String>() {
            @Override
            public String get(int index) {
                for (List<String> entry : _Playlist) {
                    // With the short-circuit &&, the counter only drops on name entries. With
                    // _Playlist = [Road], [Road, track…], [Hills], get(1) skips Road (1 to 0),
                    // passes the track untouched and returns Hills at 0.
                    if (entry.size() == 1 && index-- == 0) {
                        return entry.get(0);
                    }
                }
                // Reached for an index past the last name or for any negative index, since a
                // negative counter never comes back to 0.
                throw new IndexOutOfBoundsException();
            }

            @Override
            public int size() {
                int n = 0;
                for (List<String> entry : _Playlist) {
                    if (entry.size() == 1) {
                        n++;
                    }
                }
                return n;
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rtv = inflater.inflate(R.layout.menu, container, false);
            playBx = (ImageButton) rtv.findViewById(R.id.SupportButton);
            skb = (SeekBar) rtv.findViewById(R.id.skb);
            chronoV = (Chronometer) rtv.findViewById(R.id.chronoV);
            // The adapter is backed by CCE itself and fills R.id.rowTitle from each item's
            // toString, which is its Data title.
            chapterListAdapter = new ArrayAdapter<CustomListItem>(getActivity(), R.layout.row, R.id.rowTitle, CCE) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);
                    ImageView thumb = (ImageView) row.findViewById(R.id.rowThumb);
                    // ThumbLink must not be null, since equals is called on it.
                    String link = getItem(position).ThumbLink;
                    // A row already showing this thumbnail keeps it; a recycled one loads its own.
                    if (!link.equals(thumb.getTag())) {
                        thumb.setTag(link);
                        // The gray placeholder hides the image a recycled row showed for another
                        // track while the new one loads.
                        thumb.setImageResource(android.R.color.darker_gray);
                        // The thread pool runs thumbnail loads side by side instead of queuing
                        // them on AsyncTask's serial executor behind the site fetches.
                        new ThumbLoader(thumb, link).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getContext());
                    }
                    return row;
                }
            };
            plAdpt = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, PlaylistList);
            ListView tracks = (ListView) rtv.findViewById(R.id.trackList);
            tracks.setAdapter(chapterListAdapter);
            tracks.setOnItemClickListener(this);
            // One listener serves all four buttons; onClick tells them apart by id, and
            // SupportButton falls through to the play/pause branches.
            for (int id : new int[] {R.id.searchButton, R.id.playlistsButton, R.id.chooseButton, R.id.SupportButton}) {
                rtv.findViewById(id).setOnClickListener(this);
            }
            ((CheckBox) rtv.findViewById(R.id.repeatBox)).setOnCheckedChangeListener(this);
            ((CheckBox) rtv.findViewById(R.id.loopBox)).setOnCheckedChangeListener(this);
            ((YouTubePlayerView) rtv.findViewById(R.id.ply)).initialize(this);
            return rtv;
        }

        @Override
        public void onInitializationSuccess(YouTubePlayer player) {
            ply = player;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.searchButton) {
                String words = ((EditText) rtv.findViewById(R.id.searchText)).getText().toString().trim();
                // Blank or all-space input sends nothing; other input is percent-encoded, so "
                // river song " becomes q=river%20song.
                if (words.length() > 0) {
                    new GetDataTest(VideoId, YouId, _VideoThumb, _VideoTitle, _VideoViews, _VideoGp3)
                            .execute(getString(R.string.site_url) + "/search?q=" + Uri.encode(words));
                }
            } else if (v.getId() == R.id.playlistsButton) {
                new PlayListPrompt().show(getFragmentManager(), "Playlists");
            } else if (v.getId() == R.id.chooseButton) {
                new PlayListChoose().show(getFragmentManager(), "Choose playlist");
            } else if (Player == null) {
                if (currItemPos < CCE.size()) {
                    playTrack(currItemPos);
                }
            } else if (Player.isPlaying()) {
                Player.pause();
                playBx.setImageResource(R.drawable.play);
                WidgetPaused = 1;
            } else {
                Player.start();
                playBx.setImageResource(R.drawable.pause);
                WidgetPaused = 0;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // In playlist mode a tap opens the Watch/Remove dialog for this row, which reads
            // currItemPos.
            currItemPos = pos;
            if (PlayListMode == 1) {
                new WatchOrRemove().show(getFragmentManager(), "Watch or remove");
            } else if (PlayListManagerItemName != null) {
                // The track entry is appended at the end of _Playlist, not next to its name entry;
                // it belongs to a playlist only through its first element. Nothing stops the same
                // track being added twice.
                _Playlist.add(new LinkedList<String>(Arrays.asList(PlayListManagerItemName,
                        _VideoTitle.get(pos), YouId.get(pos), _VideoGp3.get(pos), _VideoThumb.get(pos))));
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton box, boolean checked) {
            if (box.getId() == R.id.repeatBox) {
                // Any box other than repeatBox is taken as the loop box; the loop setting reaches
                // a playing track at once, and later players through isLooped.
                repMode = checked ? 1 : 0;
            } else {
                isLooped = checked;
                if (Player != null) {
                    Player.setLooping(checked);
                }
            }
        }

        /**
         * pos must be a valid row of both CCE and YouId. The old player is stopped before the
         * fetch so two tracks never sound at once, and the icon shows pause before any audio is
         * ready.
         */
        void playTrack(int pos) {
            SCurrentItem = pos;
            SCurrentTrackName = CCE.get(pos).Data;
            ((TextView) rtv.findViewById(R.id.textView2)).setText(SCurrentTrackName);
            if (Player != null) {
                Player.stop();
                Player = null;
            }
            PlayerIsPrepared = false;
            playBx.setImageResource(R.drawable.pause);
            WidgetPaused = 0;
            mBuilder.setContentTitle(SCurrentTrackName);
            mNotificationManager.notify(1, mBuilder.build());
            // The request is sent even when nothing plays afterwards; the title and notification
            // are already updated.
            new GetMp3Link(this).execute(getString(R.string.site_url) + "/mp3?id=" + Uri.encode(YouId.get(pos)));
        }

        /** Asks the video site for a track's mp3 link, then prepares a player for it. */
        static class GetMp3Link extends GetDataTest {
            final DummySectionFragment fragment;
            MediaPlayer mPlayer;

            GetMp3Link(DummySectionFragment fragment) {
                super(DummySectionFragment.VideoId, DummySectionFragment.YouId, DummySectionFragment._VideoThumb,
                        DummySectionFragment._VideoTitle, DummySectionFragment._VideoViews, DummySectionFragment._VideoGp3);
                this.fragment = fragment;
            }

            @Override
            protected void onPostExecute(String link) {
                // No link: the site is down or doesn't know the track, and nothing plays.
                if (link.isEmpty()) {
                    return;
                }
                mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(link);
                } catch (IOException e) {
                    return;
                }
                mPlayer.setLooping(isLooped);
                // Both listeners are set before prepareAsync, so the prepared callback cannot
                // arrive unhandled; they get this task, through which mPlayer is reached.
                mPlayer.setOnPreparedListener(new Mp3PreparedListener(this));
                mPlayer.setOnCompletionListener(new Mp3CompletionListener(this));
                mPlayer.prepareAsync();
            }
        }

        /** Moves the seek bar about once a second, and the chronometer, while a track plays. */
        class MediaPlayerTask implements Runnable {
            final SeekBar timebar;
            final Chronometer chrono;
            final ProgressRunnable progress = new ProgressRunnable(this);
            final Handler handler = new Handler(Looper.getMainLooper());

            /**
             * Inner class, so each instance belongs to a fragment; its handler is bound to the
             * main looper so run touches views on the UI thread.
             */
            MediaPlayerTask(SeekBar skb, Chronometer chronoV) {
                timebar = skb;
                chrono = chronoV;
            }

            void updateSk() {
                // A base of now minus the play position makes the chronometer read that position:
                // 15 000 ms played shows 0:15.
                chrono.setBase(SystemClock.elapsedRealtime() - Player.getCurrentPosition());
                chrono.start();
                // Each call posts another self-repeating chain, so stop should come before a
                // second updateSk or the bar updates twice a second.
                handler.post(this);
            }

            @Override
            public void run() {
                progress.run();
                // Reposting after each run keeps the one-second cycle until stop removes the
                // pending callback.
                handler.postDelayed(this, 1000);
            }

            void stop() {
                handler.removeCallbacks(this);
                chrono.stop();
            }
        }

        /**
         * Data is the shown title; toString returns it because the list adapter displays each
         * item's toString.
         */
        static class CustomListItem {
            String Data;
            String ThumbLink;

            @Override
            public String toString() {
                return Data;
            }
        }

        /** Loads a row's thumbnail off the UI thread. */
        static class ThumbLoader extends AsyncTask<Context, Void, Bitmap> implements SmartImage {
            private final ImageView view;
            private final String link;

            ThumbLoader(ImageView view, String link) {
                this.view = view;
                this.link = link;
            }

            @Override
            public Bitmap getBitmap(Context context) {
                // An unreachable link gives null, and decodeStream also gives null for data it
                // cannot decode, so onPostExecute leaves the placeholder.
                try (InputStream in = new URL(link).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected Bitmap doInBackground(Context... context) {
                return getBitmap(context[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The tag check drops a bitmap whose row was recycled for another link while it
                // loaded.
                if (bitmap != null && link.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }

        public static class PlayListPrompt extends DialogFragment {
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                ListView names = new ListView(getActivity());
                // Shares plAdpt with the fragment, so the list shows the live playlist names.
                names.setAdapter(plAdpt);
                names.setOnItemClickListener(new PlayListItemClick(this, names));
                return new AlertDialog.Builder(getActivity()).setTitle(R.string.playlists).setView(names)
                        .setPositiveButton("New", new PlayListPromptNew(this))
                        .setNegativeButton(android.R.string.cancel, new PlayListPromptCancel(this))
                        .setNeutralButton(android.R.string.ok, new PlayListPromptNoOp(this)).create();
            }
        }

        public static class PlayListNew extends DialogFragment {
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // Inflated with no parent because the dialog supplies the frame; the confirm
                // handler gets this view so it can read the typed name.
                View view = getActivity().getLayoutInflater().inflate(R.layout.playlist_new, null);
                return new AlertDialog.Builder(getActivity()).setTitle("New playlist").setView(view)
                        .setPositiveButton(android.R.string.ok, new PlayListNameConfirm(this, view))
                        .setNegativeButton(android.R.string.cancel, new PlayListNewCancel(this)).create();
            }
        }

        public static class PlayListSelected extends DialogFragment {
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // PlayListManagerItemName must already name the tapped playlist, as it becomes the
                // dialog title.
                return new AlertDialog.Builder(getActivity()).setTitle(PlayListManagerItemName)
                        .setPositiveButton("Open", new PlayListSelectedOpen(this))
                        .setNegativeButton("Remove", new PlayListSelectedRemove(this))
                        .setNeutralButton("Rename", new PlayListSelectedRename(this)).create();
            }
        }

        public static class PlayListChoose extends DialogFragment implements DialogInterface.OnClickListener {
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                return new AlertDialog.Builder(getActivity()).setTitle(R.string.choose)
                        .setSingleChoiceItems(PlaylistList.toArray(new String[0]), currPlaylist, this)
                        .setPositiveButton(android.R.string.ok, new PlayListChooseConfirm(this))
                        .setNegativeButton(android.R.string.cancel, new PlayListChooseCancel(this))
                        .setNeutralButton("Close", new PlayListChooseNeutral(this)).create();
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap sets the current playlist at once, before any button is pressed.
                currPlaylist = which;
                PlayListManagerItemName = PlaylistList.get(which);
            }
        }

        public static class WatchOrRemove extends DialogFragment {
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // currItemPos must already hold the tapped row, as onItemClick sets it before
                // showing this dialog.
                return new AlertDialog.Builder(getActivity()).setTitle(CCE.get(currItemPos).Data)
                        .setPositiveButton("Watch", new WatchVideo(this))
                        .setNegativeButton("Remove", new RemoveVideo(this))
                        .setNeutralButton(android.R.string.cancel, new WatchCancel(this)).create();
            }
        }
    }
}
