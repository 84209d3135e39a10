/*
 * Starts MainActivity under Robolectric, runs its pending main-thread work, and, when the search
 * property is set, types the words into the search box and clicks search. It then polls for CCE to
 * fill and prints the content view tree, one indented line per view.
 */
package oblanor.app.litetube;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts LiteTube in its host, Robolectric, and prints what its main screen holds; with
 * -Dsearch=words it first searches the video site for them. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during setup so the views are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        String words = System.getProperty("search");
        if (words != null) {
            ((EditText) activity.findViewById(R.id.searchText)).setText(words);
            activity.findViewById(R.id.searchButton).performClick();
            // Waits at most about five seconds (50 × 100 ms) and stops early once CCE holds an
            // entry; if it never fills, the tree is printed anyway.
            for (int i = 0; i < 50 && MainActivity.DummySectionFragment.CCE.isEmpty(); i++) {
                Thread.sleep(100);
                // Idling after each sleep applies results that were posted back to the main
                // thread.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // A ListView prints its adapter items, as their toString, in place of its child views.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println(indent + "  row " + i + ": " + list.getItemAtPosition(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
