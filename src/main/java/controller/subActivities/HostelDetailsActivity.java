/*
 * Lists hostels for the logged-in user. onCreate registers for "Log Out" and, only when a user is
 * logged in, sets the layout and requests hostel data with the "hostel" argument. It turns each
 * entry of hostel_detail into a name/desc map and hands the list to SpecialAdapter on hostellist.
 * A success value other than 1 shows a not-available message, and a null reply or no login logs
 * out. A JSONException is only printed, leaving the screen as it was.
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

public class HostelDetailsActivity extends CommonActivity {

    /**
     * activity_hostel_details Page Variable Start
     */
    private ListView listView;
    /**
     * One map per hostel with the keys name and desc; built fresh in onCreate only when success is
     * 1.
     */
    private ArrayList<HashMap<String, String>> hostelList;
    /**
     * activity_hostel_details Page Variable End
     */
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
     * Main onCreate Override of HostelDetailsActivity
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
            // The layout is set only in the logged-in branch, so a logged-out user goes to logout
            // with no content view.
            setContentView(R.layout.activity_hostel_details);

            pageLabel = (TextView) findViewById(R.id.page_header);
            pageLabel.setText("Hostel Details");
            /**
             * Get Hostel Details
             */
            JSONObject hostel = userFunctions.getHostelDetails("hostel");

            /**
             * Process Hostel Details
             */
            if (hostel != null) {
                try {
                    if (hostel.getString("success") != null) {
                        String res = hostel.getString("success");
                        // Example: "1" builds the list; "0" shows the not-available text; a
                        // non-numeric value throws NumberFormatException, which the JSONException
                        // catch below does not handle.
                        if (Integer.parseInt(res) == 1) {
                            /***********************************************List View**********************************************/
                            listView = (ListView) findViewById(R.id.hostellist);

                            JSONArray jsonMainArr = hostel.getJSONArray("hostel_detail");

                            // Filled in the reply's order, which is the order of the rows on
                            // screen.
                            hostelList = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonMainArr.length(); i++) {
                                JSONObject hostel_detail = jsonMainArr.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                // A missing name or desc key throws JSONException before the
                                // adapter is set, so no rows appear.
                                map.put("name", hostel_detail.getString("name"));
                                map.put("desc", hostel_detail.getString("desc"));
                                hostelList.add(map);
                            }
                            // The key array and view id array are written in matching order: name
                            // goes to hostelname and desc to hosteldesc. A change to one needs the
                            // same change to the other.
                            SpecialAdapter adapter = new SpecialAdapter(HostelDetailsActivity.this, hostelList, R.layout.hostel_row, new String[]{"name", "desc"}, new int[]{R.id.hostelname, R.id.hosteldesc});
                            listView.setAdapter(adapter);

                            /*************************************************List View End******************************************************/

                        } else {
                            TextView hostelnotfound = (TextView) findViewById(R.id.hostelnotfound);
                            hostelnotfound.setText("Data Is not Available");
                        }
                    }
                } catch (JSONException e) {
                    // Only prints the trace; unlike the other screens here, this does not log out,
                    // so the page stays with its header and no rows.
                    e.printStackTrace();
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
        // Called from onCreate with getCurrentFocus, which may be null.
        super.logout(view);
    }
}
