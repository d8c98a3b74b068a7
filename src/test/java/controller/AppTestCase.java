/*
 * Base class for the Robolectric tests. It starts a SchoolWebService from stubs once per JVM, logs
 * users in by writing straight to the local database, and offers helpers that start screens,
 * follow the intents they fire, click views by their text and read list rows. Tests chain them as
 * start, click, then nextIntent or next, and read results with text, row and column.
 */
package controller;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import library.DatabaseHandler;
import library.UserFunctions;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SchoolWebService;

/**
 * Runs the app's screens in Robolectric against the stand-in web service of stubs/, started once
 * on 127.0.0.1 for the whole test run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static final String EMAIL = "parent@school.example";
    static final String PASSWORD = "parent123";
    static final String EMPTY_EMAIL = "newparent@school.example";
    static final String EMPTY_PASSWORD = "empty123";

    /**
     * Static so the service and its port last across test classes; it is only assigned while still
     * null.
     */
    static SchoolWebService.Running standIn;

    @Before
    public void startStandIn() throws Exception {
        // JUnit runs superclass @Before methods first, so a subclass setup such as a login already
        // finds the service running and the property set.
        if (standIn == null) {
            // Port 0 lets the system pick a free port; the actual address is only known from
            // baseUrl afterwards.
            standIn = SchoolWebService.start(0, "stubs/school-data.json");
            System.setProperty("school.baseUrl", standIn.baseUrl());
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in as the app does: the stand-in's authenticate reply stored with addUser. */
    static void loginAs(String email, String password) throws Exception {
        // Skips the login screen: the user object of the authenticate reply is copied field by
        // field into DatabaseHandler in the order addUser takes them. A reply without a user
        // object fails the test with a JSONException.
        JSONObject user = new UserFunctions().authenticateUser(email, password).getJSONObject("user");
        new DatabaseHandler(app()).addUser(user.getString("gid"), user.getString("first_name"),
                user.getString("last_name"), user.getString("mobile"), user.getString("email"),
                user.getString("group_name"), user.getString("password"));
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so onCreate's login check
        // and data loading are done when it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent the app started last, which must be there. */
    static Intent nextIntent() {
        // getNextStartedActivity removes the intent it returns, so each started screen is checked
        // once, and a later call moves on to another intent or to null.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Starts the screen that the app asked for last, as the system would. */
    static Activity next() throws Exception {
        Intent intent = nextIntent();
        // The same intent is passed on, so its extras, such as the gallery's image URLs, reach the
        // started screen.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Clicks the view that shows label in the screen's layout. */
    static void click(Activity screen, String label) {
        click(screen.getWindow().getDecorView(), label);
    }

    static void click(View root, String label) {
        View view = find(root, label);
        assertNotNull("no view shows " + label, view);
        view.performClick();
    }

    private static View find(View root, String label) {
        // A depth-first search that returns the first TextView, buttons included, whose text
        // equals label exactly; contentEquals compares against whatever CharSequence the view
        // holds.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText()))
            return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Row position of a list, as its adapter makes it. */
    static View row(Activity screen, int listId, int position) {
        ListView list = (ListView) screen.findViewById(listId);
        // A null convertView makes the adapter build a fresh row, so a click on it runs the
        // listeners the adapter sets, not those of a row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of the view viewId in every row of a list. */
    static List<String> column(Activity screen, int listId, int viewId) {
        ListView list = (ListView) screen.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        // Reports a list with no adapter as a failed assertion rather than a NullPointerException.
        assertNotNull("the list has no rows", adapter);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            texts.add(text(row(screen, listId, i), viewId));
        return texts;
    }

    static String text(Activity screen, int id) {
        // Both text helpers throw ClassCastException when the id is not a TextView, and
        // NullPointerException when it is absent from the layout.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
