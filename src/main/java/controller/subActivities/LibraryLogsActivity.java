/*
 * Lists library issue logs for the logged-in user. onCreate registers for "Log Out" and, when a
 * user is logged in, reads the user id and group and calls getLibraryDetails with "logs". It maps
 * each lib_logs entry to four strings (student name, book name, issue date and due date) and shows
 * them in librarylogslist through SpecialAdapter. A success value other than 1 shows a
 * not-available message, and a null reply, a JSON error or no login logs out. onDestroy
 * unregisters the receiver.
 */
package controller.subActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;
import helper.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryLogsActivity extends CommonActivity {

    /**
     * activity_library_logs Page Variable Start
     */
    private ListView listView;
    /**
     * One map per log entry, keyed student_fname, book_name, issued_date and due_date; built only
     * when success is 1.
     */
    private ArrayList<HashMap<String, String>> librarylogs;


    /**
     * Local Variable Oncreate of Application
     */
    private UserFunctions userFunctions;
    /**
     * Header view, labelled only in the logged-in branch.
     */
    private TextView pageLabel;

    /**
     * Related To Single Receiver
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Any intent matching the "Log Out" filter closes this screen.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Close this screen when a logout is broadcast
            finish();
        }
    };


    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Pairs with the registration in onCreate.
        super.onDestroy();
        System.gc();
    }

    /**
     * Main onCreate Override of LibraryLogsActivity
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "Log Out".
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("Log Out"));

        this.handleUpdateVersions();

        userFunctions = new UserFunctions();
        if (userFunctions.isUserLoggedIn(getApplicationContext())) {
            // The layout is set only for a logged-in user, so the logout branch has no content
            // view.
            setContentView(R.layout.activity_library_logs);
            pageLabel = (TextView) findViewById(R.id.page_header);
            pageLabel.setText("Library Logs");
            String username = userFunctions.getLoggedinUserId(getApplicationContext());
            // The id and group are both passed to the fetch below.
            String groupName = userFunctions.getLoggedinUserGroup(getApplicationContext());

            /**
             * Get Library Logs
             */
            JSONObject json_logs = userFunctions.getLibraryDetails(username, "logs", groupName);

            /**
             * Process Library Logs
             */

            if (json_logs != null) {
                try {
                    if (json_logs.getString("success") != null) {
                        String res = json_logs.getString("success");
                        // Example: "1" builds the log list; "0" shows the not-available text; a
                        // non-numeric value throws NumberFormatException, which the JSONException
                        // catch below does not handle.
                        if (Integer.parseInt(res) == 1) {
                            // The list view is looked up only when there is data to show.
                            listView = (ListView) findViewById(R.id.librarylogslist);

                            JSONArray jsonMainArr = json_logs.getJSONArray("lib_logs");

                            // Filled in reply order, which becomes the row order on screen.
                            librarylogs = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonMainArr.length(); i++) {
                                JSONObject liblog = jsonMainArr.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                // A missing key throws JSONException, and the catch below logs out
                                // before the adapter is set.
                                map.put("student_fname", liblog.getString("student_fname"));
                                map.put("book_name", liblog.getString("book_name"));
                                map.put("issued_date", liblog.getString("issued_date"));
                                map.put("due_date", liblog.getString("due_date"));
                                librarylogs.add(map);
                            }
                            // Keys and view ids are in matching order: student_fname, book_name,
                            // issued_date and due_date go to the studentname, bookname, issuedate
                            // and duedate views.
                            SpecialAdapter adapter = new SpecialAdapter(LibraryLogsActivity.this, librarylogs, R.layout.librarylogs_row, new String[]{"student_fname", "book_name", "issued_date", "due_date"}, new int[]{R.id.librarylogsstudentname, R.id.librarylogsbookname, R.id.librarylogsissuedate, R.id.librarylogsduedate});
                            listView.setAdapter(adapter);

                        } else {
                            // Shown when success parses to any number other than 1.
                            TextView librarylogsnotfound = (TextView) findViewById(R.id.librarylogsnotfound);
                            librarylogsnotfound.setText("Data Is not Available");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply logs out.
                    logout(getCurrentFocus());
                }
            } else {
                // A null reply logs out.
                logout(getCurrentFocus());
            }
        } else {
            logout(getCurrentFocus());
        }
    }


    /**
     * This function is used to handle dashboard of application
     *
     * @param view
     */
    public void dashboard(View view) {
        // Public with one View parameter so a layout can bind it as a click handler; it only
        // forwards to the parent.
        super.dashboard(view);
    }

    /**
     * This function used to handle logout from application
     *
     * @param view
     */
    public void logout(View view) {
        // Called from onCreate with getCurrentFocus, which may be null; the view is only passed
        // through.
        super.logout(view);
    }
}
