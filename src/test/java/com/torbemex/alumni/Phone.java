/*
 * Runs the app under Robolectric and drives it with one-line commands, returning a text picture of
 * the top screen after each one. screens is a stack of the app's activities. launch clears it and
 * opens the launcher activity, open builds and adds one activity, and settle, run after each
 * command, adds activities the app started and removes finishing ones. screen renders the top
 * activity's own views and list rows, any toast not yet reported, and the notes that settle
 * gathered in news. start reads commands from standard input; JobsTest calls launch and act
 * directly.
 */
package com.torbemex.alumni;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/**
 * The phone of the README's start and the tests: the app in Robolectric, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    /**
     * The last entry is the top screen. top, act and find need at least one open screen.
     */
    public final List<Activity> screens = new ArrayList<>();
    /**
     * Remembers the last toast reported, so the same toast is not reported twice.
     */
    Toast shown;
    /**
     * Notes about permission requests and intents for other apps, kept until the next screen call
     * prints and clears them.
     */
    String news = "";

    @Test
    public void start() throws Exception {
        System.out.println(launch());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends at the end of input. A failing command prints "? " with its exception and
        // the loop goes on.
        for (String line; (line = in.readLine()) != null; ) {
            try {
                System.out.println("> " + line + "\n" + act(line));
            } catch (Exception e) {
                System.out.println("? " + e);
            }
        }
    }

    public String launch() throws Exception {
        // The server starts only when no address is set, so a test can point the app elsewhere by
        // setting the property first. Its URL ends in /api/, where the server answers.
        if (System.getProperty("alumni.server") == null) {
            System.setProperty("alumni.server", "http://127.0.0.1:" + SchoolServer.start() + "/api/");
        }
        Context app = RuntimeEnvironment.getApplication();
        screens.clear();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return screen();
    }

    public String act(String line) throws Exception {
        // A limit of three keeps spaces in typed text. "type LoginEmail a b" gives the words type,
        // LoginEmail and "a b".
        String[] words = line.trim().split(" ", 3);
        Activity top = top();
        switch (words[0]) {
            case "type":
                ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "tap":
                find(words[1]).performClick();
                break;
            case "row":
                // The item click goes to every ListView found on the top screen.
                for (View view : views(top.getWindow().getDecorView())) {
                    if (view instanceof ListView) {
                        shadowOf((ListView) view).performItemClick(Integer.parseInt(words[1]));
                    }
                }
                break;
            case "up":
                shadowOf(top).clickMenuItem(android.R.id.home);
                break;
            case "back":
                top.onBackPressed();
                break;
            default:
                // An unknown command returns the usage line without settling or rendering a
                // screen.
                return "? type ID TEXT | tap ID | row N | up | back";
        }
        settle();
        return screen();
    }

    public Activity top() {
        return screens.get(screens.size() - 1);
    }

    View find(String id) {
        // The id is looked up by its resource entry name in the app's package, for example "Login"
        // for R.id.Login.
        return top().findViewById(top().getResources().getIdentifier(id, "id", top().getPackageName()));
    }

    void open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through creation, start and resume before it is pushed.
        screens.add(Robolectric.buildActivity(screen, intent).setup().get());
    }

    // Runs the main looper, where Volley answers, opens the started screens and drops the finished
    // ones, until nothing has happened for a while and no progress bar is shown.
    void settle() throws Exception {
        // Stops after 15 quiet rounds in a row or 500 rounds in all. With the 20 ms sleep, that is
        // at least about 0.3 s of quiet, or roughly 10 s at most.
        for (int quiet = 0, tries = 0; quiet < 15 && tries < 500; tries++) {
            // The round counts as busy when the main looper had pending work before idling, for
            // example a Volley response being delivered.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            // Iterates over a copy because screens is changed inside the loop, by both open and
            // remove.
            for (Activity screen : new ArrayList<>(screens)) {
                // Drains every intent the screen has started, and each one marks the round busy.
                for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; busy = true) {
                    if (next.getComponent() != null) {
                        open(next);
                    } else if (next.getAction().endsWith("REQUEST_PERMISSIONS")) {
                        news += "\nasks for: " + Arrays.toString(shadowOf(screen).getLastRequestedPermission().requestedPermissions);
                    } else {
                        news += "\nanother app: " + next.getAction() + " " + next.getData();
                    }
                }
                for (View view : views(screen.getWindow().getDecorView())) {
                    // A visible progress bar counts as busy, so settle waits while a screen shows
                    // one, such as during sign-up.
                    busy |= view instanceof ProgressBar && view.isShown();
                }
                // The && means the screen is removed only when it is finishing, and only that
                // removal marks the round busy.
                busy |= screen.isFinishing() && screens.remove(screen);
            }
            // Any busy round resets the quiet count to zero.
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    public String screen() {
        if (screens.isEmpty()) {
            return "(the app is closed)" + news;
        }
        Activity top = top();
        StringBuilder text = new StringBuilder("== " + top.getClass().getSimpleName() + ": "
                + (top.getActionBar() != null ? top.getActionBar().getTitle() : top.getTitle()));
        for (View view : views(top.getWindow().getDecorView())) {
            // Keeps only shown views with an app resource id, whose top byte is 0x7f. Framework
            // views and views without an id are skipped.
            if (view.isShown() && view.getId() >>> 24 == 0x7f) {
                text.append("\n").append(top.getResources().getResourceEntryName(view.getId()));
                if (view instanceof TextView) {
                    text.append(": ").append(((TextView) view).getText());
                }
                for (int i = 0; view instanceof ListView && i < ((ListView) view).getCount(); i++) {
                    text.append("\n  row ").append(i).append(": ").append(((ListView) view).getItemAtPosition(i));
                }
            }
        }
        // Compares toasts by identity, so a new toast with the same text is still reported.
        if (ShadowToast.getLatestToast() != shown) {
            shown = ShadowToast.getLatestToast();
            text.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
        }
        text.append(news);
        news = "";
        return text.toString();
    }

    static List<View> views(View view) {
        // Lists the view before its children, depth first, so screen text follows the layout
        // order.
        List<View> all = new ArrayList<>(List.of(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }
}
