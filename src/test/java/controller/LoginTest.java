/*
 * Follows a parent through the login flow on the app's own screens. The launcher sends a
 * logged-out user to AuthenticateActivity; the login form stores the user locally and opens the
 * dashboard; bad credentials and a missing network are refused; log-out closes open screens; and
 * My Account changes the password. The launch, logIn and enter helpers type into the real form
 * fields and click the real button, so the checks cover the whole path from the form to
 * DatabaseHandler.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import dalberex.adarshbalbharti.mobile.R;

import library.DatabaseHandler;
import library.UserFunctions;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, log out and change password through the app's screens. */
public class LoginTest extends AppTestCase {

    /** Starts the launcher that the manifest names, as the system does. */
    static Activity launch() throws Exception {
        // getLaunchIntentForPackage reads the manifest's launcher entry, so the test follows
        // whatever activity the manifest names.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("the manifest names no launcher", launch);
        return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    static Activity logIn(String email, String password) throws Exception {
        // The login screen must already have been asked for, by launch or by a log-out; next
        // starts it from that pending intent.
        Activity login = next();
        assertTrue(login instanceof AuthenticateActivity);
        enter(login, email, password);
        return login;
    }

    static void enter(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The tests read the outcome right after this call, so the login's effects must be done by
        // the time the click returns.
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void launcherLeadsALoggedOutUserToTheLoginScreen() throws Exception {
        Activity launcher = launch();
        assertTrue(launcher instanceof DashboardActivity);
        // A logged-out start must finish the dashboard and start the login screen in its place.
        assertTrue(launcher.isFinishing());
        Activity login = next();
        assertTrue(login instanceof AuthenticateActivity);
        assertNotNull(login.findViewById(R.id.username));
        assertNotNull(login.findViewById(R.id.password));
        assertNotNull(login.findViewById(R.id.btnLogin));
    }

    @Test
    public void goodCredentialsStoreTheUserAndOpenTheDashboard() throws Exception {
        launch();
        // The spaces around the email are typed on purpose: the stored user id must still equal
        // EMAIL, so the login has to trim its input.
        Activity login = logIn(" " + EMAIL + " ", PASSWORD);
        assertTrue(login.isFinishing());
        DatabaseHandler db = new DatabaseHandler(app());
        // The logged-in id is the email; the name and group come from the service's user record.
        assertEquals(EMAIL, db.getLoggedinUserId());
        assertEquals("Asha", db.getUserDetails().get("first_name"));
        assertEquals("Parent", db.getLoggedinUserGroup());
        Activity dashboard = next();
        assertTrue(dashboard instanceof DashboardActivity);
        assertEquals("Dashboard", text(dashboard, R.id.page_header));
        // once logged in, the launcher shows the dashboard itself
        assertFalse(launch().isFinishing());
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsTheLoginFailure() throws Exception {
        launch();
        Activity login = logIn(EMAIL, "wrong");
        assertEquals(login.getString(R.string.msg_login_failed), text(login, R.id.login_error));
        assertFalse(new UserFunctions().isUserLoggedIn(app()));
        // A failed login must start no screen; the login screen stays.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // An unknown email must get the same message as a wrong password.
        enter(login, "nobody@school.example", PASSWORD);
        assertEquals(login.getString(R.string.msg_login_failed), text(login, R.id.login_error));
    }

    @Test
    public void noNetworkShowsAToastAndAsksNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network info for mobile or Wi-Fi, the app sees no connection; the login must
        // stop before any request and leave the user logged out.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        launch();
        logIn(EMAIL, PASSWORD);
        assertEquals("Check your internet connectivity first !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(new UserFunctions().isUserLoggedIn(app()));
    }

    @Test
    public void portalLinkOpensTheBrowser() throws Exception {
        Activity login = start(AuthenticateActivity.class);
        // The portal link must fire a plain VIEW intent with the portal's URL.
        click(login, "School Portal");
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://portal.example/", browser.getDataString());
    }

    @Test
    public void logOutClearsTheTablesClosesOpenScreensAndOpensLogin() throws Exception {
        loginAs(EMAIL, PASSWORD);
        Activity fees = start(FeesActivity.class);
        Activity message = start(MessageActivity.class);
        // Logging out from one screen must also finish the fees screen opened earlier, and clear
        // the stored user.
        click(message, "Log Out");
        assertFalse(new UserFunctions().isUserLoggedIn(app()));
        assertTrue(fees.isFinishing());
        assertTrue(message.isFinishing());
        assertTrue(next() instanceof AuthenticateActivity);
    }

    @Test
    public void aScreenOpenedLoggedOutLeadsToLogin() throws Exception {
        // With no user in the database, the screen must finish itself during start and send the
        // user to login.
        Activity course = start(CourseActivity.class);
        assertTrue(course.isFinishing());
        assertTrue(next() instanceof AuthenticateActivity);
    }

    private static void changePassword(Activity user, String current, String password, String confirm) {
        ((EditText) user.findViewById(R.id.currentpasswd)).setText(current);
        ((EditText) user.findViewById(R.id.newpasswd)).setText(password);
        ((EditText) user.findViewById(R.id.confirmpasswd)).setText(confirm);
        user.findViewById(R.id.btnchngpasswd).performClick();
    }

    @Test
    public void changePasswordChecksItsFieldsThenChangesItAndLogsOut() throws Exception {
        loginAs(EMPTY_EMAIL, EMPTY_PASSWORD);
        Activity user = start(UserActivity.class);
        // The My Account screen shows the stored email as the user name.
        assertEquals(EMPTY_EMAIL, text(user, R.id.usernameUser));
        // The checks must come in this order: a wrong current password, then a blank new one,
        // where a single space counts as blank, then a confirmation that differs; each failure
        // keeps the user logged in.
        changePassword(user, "wrong", "new-pass", "new-pass");
        assertEquals("Current Password not matched !!!", ShadowToast.getTextOfLatestToast());
        changePassword(user, EMPTY_PASSWORD, " ", " ");
        assertEquals("Password Can't be blank !!!", ShadowToast.getTextOfLatestToast());
        changePassword(user, EMPTY_PASSWORD, "new-pass", "other");
        assertEquals("Confirm Password is not same as entered password !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(new UserFunctions().isUserLoggedIn(app()));
        try {
            // The successful change alters the password on the shared service, hence the finally
            // below.
            changePassword(user, EMPTY_PASSWORD, "new-pass", "new-pass");
            assertEquals("Password Changed Successfully.", ShadowToast.getTextOfLatestToast());
            assertTrue(user.isFinishing());
            assertFalse(new UserFunctions().isUserLoggedIn(app()));
            // The change logs the user out, so the pending intent is the login screen; the old
            // password must then fail and the new one succeed.
            Activity login = logIn(EMPTY_EMAIL, EMPTY_PASSWORD);
            assertEquals(login.getString(R.string.msg_login_failed), text(login, R.id.login_error));
            enter(login, EMPTY_EMAIL, "new-pass");
            assertEquals(EMPTY_EMAIL, new UserFunctions().getLoggedinUserId(app()));
        } finally {
            // Puts the old password back on the service whatever happened, because the service
            // lives for the whole JVM and other tests log in as this user with EMPTY_PASSWORD.
            new UserFunctions().changeUserPasswrod(EMPTY_EMAIL, EMPTY_PASSWORD);
        }
    }

    @Test
    public void cancelOnMyAccountReturnsToTheDashboard() throws Exception {
        loginAs(EMAIL, PASSWORD);
        // Cancel on My Account must start the dashboard.
        click(start(UserActivity.class), "Cancel");
        assertTrue(next() instanceof DashboardActivity);
    }
}
