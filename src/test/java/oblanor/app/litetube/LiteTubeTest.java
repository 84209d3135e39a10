/*
 * Runs the activity under Robolectric against a local video site started from a temporary folder,
 * and drives it as a user would, through the search box, list rows, dialogs, play button,
 * notification actions and a home-screen widget. setUp resets the app's static state and writes
 * the site's catalog, thumbnails and audio files before each test; tearDown stops the site.
 * Background fetches finish on other threads, so helpers settle them: idle runs due main-looper
 * work, drain waits for the serial AsyncTask queue and then idles, and waitFor polls for work
 * outside that queue. Most tests call launch first, since the view helpers read the activity it
 * creates.
 */
package oblanor.app.litetube;

import static oblanor.app.litetube.MainActivity.DummySectionFragment.CCE;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.SCurrentItem;
import static oblanor.app.litetube.MainActivity._Playlist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import oblanor.app.litetube.MainActivity.DummySectionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import videosite.VideoSite;

/**
 * The custom shadow replaces Robolectric's AppWidgetManager for every test in the class, so widget
 * updates sent by provider reach the widgets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiteTubeTest.WidgetHost.class)
public class LiteTubeTest {
    /** Robolectric's widget host drops updates sent by provider; like a launcher, this one gives them to its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every widget id of the provider and uses the per-id overload, so each of
            // that provider's widgets gets the views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * A fresh folder for each test, so the site's files never carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer site;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The app keeps its state in statics, which live on from one test to the next.
        MainActivity.Player = null;
        MainActivity.appContext = null;
        MainActivity.WidgetPaused = 0;
        _Playlist.clear();
        CCE.clear();
        DummySectionFragment.PlayListMode = 0;
        DummySectionFragment.PlayListManagerItemName = null;
        // The chained assignment sets all three positions to 0.
        DummySectionFragment.currItemPos = DummySectionFragment.currPlaylist = SCurrentItem = 0;
        DummySectionFragment.repMode = 0;
        DummySectionFragment.isLooped = false;
        // The device's media stack: every link the site gives is a 60 s track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each catalog line is an id, a title and a third field, tab-separated; "river" matches
        // two titles and "hills" one.
        Files.write(folder.newFile("catalog.txt").toPath(), Arrays.asList(
                "a1\tBlue river song\t120", "b2\tRed river dance\t45", "c3\tGreen hills\t7"));
        for (String id : new String[] {"a1", "b2", "c3"}) {
            // Each id gets a 4 × 3 image, whose width of 4 the thumbnail test waits for.
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), id + ".png"));
        }
        // Only a1 and b2 get audio; c3 has none, which trackWithoutAudioPlaysNothing relies on.
        // The bytes are never decoded, since the media info provider sets each track's length.
        Files.write(new File(folder.getRoot(), "a1.mp3").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(folder.getRoot(), "b2.mp3").toPath(), new byte[] {1, 2, 3});
        site = VideoSite.start(folder.getRoot(), 8731);
    }

    @After
    public void tearDown() {
        site.stop(0);
    }

    private void launch() {
        // setup takes the activity through creation to visible; the idle then runs the posted
        // fragment commit.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs whatever is due now on the paused main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the fetches queued so far (AsyncTask runs them one after another), then their results. */
    private static void drain() throws Exception {
        // Nothing runs in the empty task; it only starts once the serial executor has finished
        // every task queued before it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        }.execute().get(30, TimeUnit.SECONDS);
        // The earlier tasks posted their results to the main looper, so idling delivers them.
        idle();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls for up to about 5 s, 500 rounds of 10 ms, idling each time so results posted from
        // other threads are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void search(String words) throws Exception {
        ((EditText) activity.findViewById(R.id.searchText)).setText(words);
        click(R.id.searchButton);
        drain();
    }

    private ListView tracks() {
        return activity.findViewById(R.id.trackList);
    }

    private String row(int pos) {
        // Builds a fresh row with no convertView, which also starts a thumbnail load for it.
        View row = tracks().getAdapter().getView(pos, null, tracks());
        return ((TextView) row.findViewById(R.id.rowTitle)).getText().toString();
    }

    private void tapRow(int pos) {
        // A null view is accepted because the app's item handler never reads it.
        tracks().performItemClick(null, pos, pos);
        idle();
    }

    private static AlertDialog dialog() {
        // Assumes the latest dialog shown is an AlertDialog, as every dialog in the app is.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    private void newPlaylist(String name) {
        // Opens the manager, presses New, types the name in the name dialog and confirms it.
        click(R.id.playlistsButton);
        press(DialogInterface.BUTTON_POSITIVE);
        ((EditText) dialog().findViewById(R.id.PlayListEditText)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The playlist manager's list of names. */
    private ListView openManager() {
        click(R.id.playlistsButton);
        // The manager's content is the ListView set with setView, which the shadow hands back.
        return (ListView) shadowOf(dialog()).getView();
    }

    /** Taps the playlist at pos in the manager, then the button that the operations dialog has at which. */
    private void operate(int pos, int which) {
        openManager().performItemClick(null, pos, pos);
        idle();
        press(which);
    }

    private static int imageOf(View button) {
        // Compares by the resource a drawable was made from, which setImageResource records.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheMainScreen() {
        launch();
        assertNotNull(activity.findViewById(R.id.textView2));
        assertNotNull(activity.findViewById(R.id.PlaylistNameTextView));
        assertEquals(R.drawable.play, imageOf(activity.findViewById(R.id.SupportButton)));
        assertNotNull(DummySectionFragment.ply);
    }

    @Test
    public void searchListsMatchingTitlesWithThumbnails() throws Exception {
        launch();
        search("river");
        assertEquals(2, tracks().getAdapter().getCount());
        assertEquals("Blue river song", row(0));
        assertEquals("Red river dance", row(1));
        // A row built here starts its own thumbnail load on the thread pool, which drain does not
        // wait for, so waitFor polls for it.
        ImageView thumb = tracks().getAdapter().getView(1, null, tracks()).findViewById(R.id.rowThumb);
        waitFor(() -> thumb.getDrawable().getIntrinsicWidth() == 4);
    }

    @Test
    public void searchWithTheSiteDownLeavesAnEmptyList() throws Exception {
        launch();
        // Searching hills first fills the list, so an empty list after the site stops shows the
        // old rows were cleared.
        search("hills");
        assertEquals(1, tracks().getAdapter().getCount());
        site.stop(0);
        search("river");
        assertEquals(0, tracks().getAdapter().getCount());
        assertTrue(DummySectionFragment.YouId.isEmpty());
    }

    @Test
    public void newPlaylistIsAddedOnceAndNamedInTheLabel() {
        launch();
        newPlaylist("Road");
        newPlaylist("Road");
        assertEquals(Arrays.asList(Arrays.asList("Road")), _Playlist);
        // The label is expected to read "Playlist : " before the name.
        assertEquals("Playlist : Road", ((TextView) activity.findViewById(R.id.PlaylistNameTextView)).getText());
        assertEquals(1, openManager().getAdapter().getCount());
    }

    @Test
    public void tappingAResultAddsItToTheCurrentPlaylistOnly() throws Exception {
        launch();
        search("river");
        // With no playlist yet, this tap must add nothing.
        tapRow(1);
        assertTrue(_Playlist.isEmpty());
        newPlaylist("Road");
        tapRow(1);
        // Entry 0 is the name Road, so the track is entry 1, with its title, id, 3gp link and
        // thumbnail link.
        assertEquals(Arrays.asList("Road", "Red river dance", "b2", "http://localhost:8731/files/b2.3gp",
                "http://localhost:8731/files/b2.png"), _Playlist.get(1));
    }

    /** Makes playlists Road (both river songs) and Hills (one song), leaving the search results shown. */
    private void twoPlaylists() throws Exception {
        // _Playlist should then hold five entries in order: [Road], its two tracks, [Hills] and
        // its track; the later counts of 4 and 2 assume this.
        newPlaylist("Road");
        search("river");
        tapRow(0);
        tapRow(1);
        newPlaylist("Hills");
        search("hills");
        tapRow(0);
    }

    @Test
    public void openedPlaylistShowsItsTracksAndWatchPlaysThem() throws Exception {
        launch();
        twoPlaylists();
        // Manager row 0 is Road, and the positive button of its operations dialog is Open.
        operate(0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, DummySectionFragment.PlayListMode);
        assertEquals("Road", ((TextView) activity.findViewById(R.id.PlaylistNameTextView)).getText());
        assertEquals(2, tracks().getAdapter().getCount());
        assertEquals("Red river dance", row(1));
        tapRow(1);
        press(DialogInterface.BUTTON_POSITIVE);
        // The player view's text stands for what is playing, here the id of row 1.
        assertEquals("Playing b2", ((TextView) activity.findViewById(R.id.ply)).getText());
    }

    @Test
    public void removedTrackLeavesTheNextRowWatchingItsOwnVideo() throws Exception {
        launch();
        twoPlaylists();
        operate(0, DialogInterface.BUTTON_POSITIVE);
        tapRow(0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, tracks().getAdapter().getCount());
        // Removing row 0, Blue river song, should leave four of the five entries.
        assertEquals(4, _Playlist.size());
        tapRow(0);
        press(DialogInterface.BUTTON_POSITIVE);
        // Row 0 is now Red river dance, so it must play b2, which shows the track data moved up
        // with the row.
        assertEquals("Playing b2", ((TextView) activity.findViewById(R.id.ply)).getText());
    }

    @Test
    public void renameShowsTheNameAndRemoveDropsThePlaylistWithItsTracks() throws Exception {
        launch();
        twoPlaylists();
        // Neutral is Rename; the label must show the playlist being renamed.
        operate(0, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Road", ((TextView) activity.findViewById(R.id.PlaylistNameTextView)).getText());
        operate(0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Hills", "Green hills"), _Playlist.get(1).subList(0, 2));
        // Removing Road takes its name entry and both tracks, 5 − 3 = 2, leaving Hills and Green
        // hills.
        assertEquals(2, _Playlist.size());
        assertEquals("Hills", openManager().getAdapter().getItem(0));
        assertEquals(1, openManager().getAdapter().getCount());
    }

    @Test
    public void chosenPlaylistIsLoadedAndItsTrackCanBeRemoved() throws Exception {
        launch();
        twoPlaylists();
        search("river");
        click(R.id.chooseButton);
        // In the chooser, index 1 is Hills, as PlaylistList lists Road then Hills.
        dialog().getListView().performItemClick(null, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, tracks().getAdapter().getCount());
        assertEquals("Green hills", row(0));
        tapRow(0);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Removing Green hills leaves four entries, with the Hills name last at index 3.
        assertEquals(4, _Playlist.size());
        assertEquals(Arrays.asList("Hills"), _Playlist.get(3));
    }

    /** Searches "river" and plays the result at pos with the play button, until the player has started. */
    private void play(int pos) throws Exception {
        search("river");
        // No playlist is current, so the tap only selects the row; the play button then plays it,
        // and drain waits for the link fetch before the zero-delay prepare.
        tapRow(pos);
        click(R.id.SupportButton);
        drain();
        assertTrue(MainActivity.Player.isPlaying());
    }

    @Test
    public void playButtonPlaysPausesAndResumesWhileTheSeekBarMoves() throws Exception {
        launch();
        play(1);
        View button = activity.findViewById(R.id.SupportButton);
        assertEquals("Red river dance", ((TextView) activity.findViewById(R.id.textView2)).getText());
        assertEquals(R.drawable.pause, imageOf(button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The test expects percent of the track: 15 000 of 60 000 ms is 25.
        assertEquals(25, ((SeekBar) activity.findViewById(R.id.skb)).getProgress());
        click(R.id.SupportButton);
        assertFalse(MainActivity.Player.isPlaying());
        assertEquals(R.drawable.play, imageOf(button));
        assertEquals(1, MainActivity.WidgetPaused);
        click(R.id.SupportButton);
        assertTrue(MainActivity.Player.isPlaying());
        assertEquals(0, MainActivity.WidgetPaused);
    }

    @Test
    public void trackWithoutAudioPlaysNothing() throws Exception {
        launch();
        search("hills");
        // Row 0, Green hills, is played by default; its title shows even though its audio never
        // arrives.
        click(R.id.SupportButton);
        drain();
        assertEquals("Green hills", ((TextView) activity.findViewById(R.id.textView2)).getText());
        assertNull(MainActivity.Player);
    }

    @Test
    public void endOfTheLastTrackInRepeatModePlaysTheFirst() throws Exception {
        launch();
        click(R.id.repeatBox);
        // Repeat mode with the last of the two rows playing, so its end must wrap to row 0.
        play(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, SCurrentItem);
        // Waits for the new link fetch that the wrap started before checking the player.
        drain();
        assertTrue(MainActivity.Player.isPlaying());
        assertEquals("Blue river song", ((TextView) activity.findViewById(R.id.textView2)).getText());
    }

    @Test
    public void loopedTrackPlaysAgain() throws Exception {
        launch();
        click(R.id.repeatBox);
        click(R.id.loopBox);
        play(0);
        // Looping outranks repeat: at 70 s the 60 s track has restarted, so it is still row 0 at
        // about 10 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals(0, SCurrentItem);
        assertTrue(MainActivity.Player.isPlaying());
        assertEquals(10000, MainActivity.Player.getCurrentPosition(), 1000);
    }

    private static Notification notification() {
        Context app = RuntimeEnvironment.getApplication();
        // Id 1 is the id under which playTrack posts the notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /**
     * index follows the actions' order: 0 play/pause, 1 previous, 2 next.
     */
    private static void sendAction(int index) throws Exception {
        notification().actions[index].actionIntent.send();
        idle();
    }

    @Test
    public void notificationShowsTheTrackAndItsActionsDriveThePlayer() throws Exception {
        launch();
        play(0);
        assertEquals("Blue river song", notification().extras.getString(Notification.EXTRA_TITLE));
        sendAction(0);
        assertFalse(MainActivity.Player.isPlaying());
        sendAction(0);
        assertTrue(MainActivity.Player.isPlaying());
        sendAction(1);
        // Previous on the first row stays on row 0.
        assertEquals(0, SCurrentItem);
        sendAction(2);
        assertEquals(1, SCurrentItem);
        assertEquals("Red river dance", notification().extras.getString(Notification.EXTRA_TITLE));
        // The fetch for b2 must finish before the next action, so its late result doesn't
        // interfere.
        drain();
        sendAction(1);
        assertEquals(0, SCurrentItem);
    }

    private static View widget(int id) {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    private static int addWidget() {
        Context app = RuntimeEnvironment.getApplication();
        // Adds a widget of the app's provider using a test layout and returns its id.
        return shadowOf(AppWidgetManager.getInstance(app)).createWidget(LiteTubewidget.class, R.layout.widget_test);
    }

    @Test
    public void widgetAddedBeforeTheAppOpensHasItsButtons() {
        // No activity is launched, so the widget must build its buttons while the app's statics
        // are still reset.
        View view = widget(addWidget());
        assertEquals(R.drawable.play, imageOf(view.findViewById(R.id.wplaybutton)));
        assertTrue(view.findViewById(R.id.wprev).hasOnClickListeners());
    }

    @Test
    public void widgetButtonsDriveThePlayerAndStopAtTheEnds() throws Exception {
        launch();
        play(0);
        int id = addWidget();
        View view = widget(id);
        assertEquals("Blue river song", ((TextView) view.findViewById(R.id.textView1)).getText());
        assertEquals(R.drawable.pause, imageOf(view.findViewById(R.id.wplaybutton)));
        view.findViewById(R.id.wplaybutton).performClick();
        idle();
        assertFalse(MainActivity.Player.isPlaying());
        // Pausing from the widget must update both the widget and the app's play button.
        assertEquals(R.drawable.play, imageOf(widget(id).findViewById(R.id.wplaybutton)));
        assertEquals(R.drawable.play, imageOf(activity.findViewById(R.id.SupportButton)));
        widget(id).findViewById(R.id.wplaybutton).performClick();
        idle();
        assertTrue(MainActivity.Player.isPlaying());
        widget(id).findViewById(R.id.wprev).performClick();
        idle();
        assertEquals(0, SCurrentItem);
        widget(id).findViewById(R.id.wnext).performClick();
        idle();
        assertEquals(1, SCurrentItem);
        assertEquals("Red river dance", ((TextView) widget(id).findViewById(R.id.textView1)).getText());
        drain();
        widget(id).findViewById(R.id.wnext).performClick();
        idle();
        // Next on the last row, row 1, stays where it is.
        assertEquals(1, SCurrentItem);
        widget(id).findViewById(R.id.wprev).performClick();
        idle();
        // Previous from row 1 returns to row 0.
        assertEquals(0, SCurrentItem);
    }
}
