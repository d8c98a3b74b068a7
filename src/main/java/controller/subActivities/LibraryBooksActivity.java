/*
 * Lists library books for the logged-in user and lets them request one. When a user is logged in,
 * onCreate reads the user id and group and calls getLibraryDetails with "books". It maps each
 * lib_books entry to four strings and shows them in librarybookslist through SpecialAdapter.
 * requestBook is called with a view inside a row. It reads that row's librarybookid text, sends it
 * with the user id and group through requestForBook, and shows a toast for the result. A null
 * reply or a parse failure in either method logs out. onDestroy unregisters the "Log Out"
 * receiver.
 */
package controller.subActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;
import helper.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryBooksActivity extends CommonActivity {

    /**
     * activity_library_books Page Variable Start
     */
    private ListView listView;
    /**
     * Rows keyed category, name, no_of_books and id; the id value is what requestBook reads back
     * from the row.
     */
    private ArrayList<HashMap<String, String>> bookList;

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
        // Removes the receiver registered in onCreate.
        super.onDestroy();
        System.gc();
    }

    /**
     * Main onCreate Override of LibraryBooksActivity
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
            // The layout is set only for a logged-in user, so the logout branch runs without a
            // content view.
            setContentView(R.layout.activity_library_books);
            pageLabel = (TextView) findViewById(R.id.page_header);
            pageLabel.setText("View Books");
            // The user id and group are read once here for the list; requestBook reads them again
            // on each click.
            String username = userFunctions.getLoggedinUserId(getApplicationContext());
            // The group is passed to the fetch below along with the user id.
            String groupName = userFunctions.getLoggedinUserGroup(getApplicationContext());

            /**
             * Get Library Books
             */
            JSONObject json_books = userFunctions.getLibraryDetails(username, "books", groupName);

            /**
             * Process Library Books
             */

            if (json_books != null) {
                try {
                    if (json_books.getString("success") != null) {
                        String res = json_books.getString("success");
                        // Example: "1" builds the book list; "0" shows the not-available text; a
                        // non-numeric value throws NumberFormatException, which the JSONException
                        // catch below does not handle.
                        if (Integer.parseInt(res) == 1) {
                            /***********************************************List View**********************************************/
                            listView = (ListView) findViewById(R.id.librarybookslist);

                            JSONArray jsonMainArr = json_books.getJSONArray("lib_books");

                            // Filled in reply order, which becomes the row order on screen.
                            bookList = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonMainArr.length(); i++) {
                                JSONObject book = jsonMainArr.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("category", book.getString("category"));
                                map.put("name", book.getString("name"));
                                map.put("no_of_books", book.getString("no_of_books"));
                                // The id is shown in librarybookid so that requestBook, given a
                                // view from the same row, can find it.
                                map.put("id", book.getString("id"));
                                bookList.add(map);
                            }
                            // Keys and view ids are in matching order: category to
                            // librarycategory, name to librarybookname, no_of_books to
                            // librarybookavailability and id to librarybookid.
                            SpecialAdapter adapter = new SpecialAdapter(LibraryBooksActivity.this, bookList, R.layout.librarybooks_row, new String[]{"category", "name", "no_of_books", "id"}, new int[]{R.id.librarycategory, R.id.librarybookname, R.id.librarybookavailability, R.id.librarybookid});
                            listView.setAdapter(adapter);

                            /*************************************************List View End******************************************************/

                        } else {
                            // Shown when the reply's success value parses to any number other than
                            // 1.
                            TextView librarybooksnotfound = (TextView) findViewById(R.id.librarybooksnotfound);
                            librarybooksnotfound.setText("Data Is not Available");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key or wrongly typed value logs out before the adapter is set.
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
        // Called from onCreate with getCurrentFocus, which may be null, and from requestBook with
        // the clicked view.
        super.logout(view);
    }

    /**
     * The view's direct parent must be a LinearLayout that contains librarybookid; otherwise the
     * cast throws ClassCastException or the lookup returns null. userFunctions is assigned in
     * onCreate before any row exists.
     */
    public void requestBook(View v) {
        LinearLayout vwParentRow = (LinearLayout) v.getParent();
        TextView bookIdTv = (TextView) vwParentRow.findViewById(R.id.librarybookid);
        // Example: a row whose librarybookid view shows "12" sends "12" as the book id.
        String bookId = bookIdTv.getText().toString();
        String username = userFunctions.getLoggedinUserId(getApplicationContext());
        String groupname = userFunctions.getLoggedinUserGroup(getApplicationContext());
        // The request carries the user id, the group and the book id; a null reply logs out
        // through the else branch.
        JSONObject object = userFunctions.requestForBook(username, groupname, bookId);
        if (object != null) {
            try {
                if (object.getString("success") != null) {
                    String res = object.getString("success");
                    // Only a success value of 1 shows a confirmation. Any other number shows
                    // the failure message.
                    if (Integer.parseInt(res) == 1) {
                        Toast.makeText(getApplicationContext(), "Request submitted Successfully.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "You are not able to send request now", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (NumberFormatException e1) {
                // A non-numeric success value from parseInt ends here and logs out with the
                // clicked view.
                e1.printStackTrace();
                logout(v);
            } catch (Resources.NotFoundException e1) {
                // Resources.NotFoundException is handled the same way: print, then log out.
                e1.printStackTrace();
                logout(v);
            } catch (JSONException e1) {
                e1.printStackTrace();
                // A missing success key throws JSONException and logs out.
                logout(v);
            }
        } else {
            logout(v);
        }
    }
}
