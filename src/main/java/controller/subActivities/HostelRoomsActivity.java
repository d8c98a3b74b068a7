/*
 * Lists hostel rooms and lets the logged-in user request one. When a user is logged in, onCreate
 * fetches the "rooms" data, maps each hostel_room_detail entry to four strings and shows them in
 * roomlist through SpecialAdapter. applyForRoom is called with a view inside a row. It reads the
 * id that row shows in hostelroomid, sends a request with the logged-in user id, and shows a toast
 * for the result. In both methods a null reply or a parse failure logs out. onDestroy unregisters
 * the "Log Out" receiver registered in onCreate.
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

public class HostelRoomsActivity extends CommonActivity {

    /**
     * activity_hostel_rooms Page Variable Start
     */
    private ListView listView;
    /**
     * Rows keyed hostel_name, room_no, no_of_beds and hostel_id; the hostel_id value is what
     * applyForRoom later reads back from the row.
     */
    private ArrayList<HashMap<String, String>> hostelRoomList;

    /**
     * Local Variable Oncreate of Application
     */
    private UserFunctions userFunctions;
    /**
     * Header view, labelled only when a user is logged in.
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
     * Main onCreate Override of HostelRoomsActivity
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
            // The layout is set only for a logged-in user; otherwise logout runs with no content
            // view.
            setContentView(R.layout.activity_hostel_rooms);

            pageLabel = (TextView) findViewById(R.id.page_header);
            pageLabel.setText("Hostel Rooms");
            /**
             * Get Hostel Room Details
             */
            JSONObject hostelRoom = userFunctions.getHostelDetails("rooms");

            /**
             * Process Hostel Room Details
             */
            if (hostelRoom != null) {
                try {
                    if (hostelRoom.getString("success") != null) {
                        String res = hostelRoom.getString("success");
                        // Example: "1" builds the room list; "0" shows the not-available text.
                        if (Integer.parseInt(res) == 1) {
                            /***********************************************List View**********************************************/
                            listView = (ListView) findViewById(R.id.roomlist);

                            JSONArray jsonMainArr = hostelRoom.getJSONArray("hostel_room_detail");

                            hostelRoomList = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonMainArr.length(); i++) {
                                JSONObject room_detail = jsonMainArr.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("hostel_name", room_detail.getString("hostel_name"));
                                map.put("room_no", room_detail.getString("room_no"));
                                map.put("no_of_beds", room_detail.getString("no_of_beds"));
                                // The hostel_id value is placed in the row's hostelroomid view so
                                // that applyForRoom, given a view from the same row, can find it.
                                map.put("hostel_id", room_detail.getString("hostel_id"));
                                hostelRoomList.add(map);
                            }
                            // Keys and view ids are in matching order: hostel_name to
                            // hostelroomname, room_no to hostelroomno, no_of_beds to
                            // hostelroomavaib and hostel_id to hostelroomid.
                            SpecialAdapter adapter = new SpecialAdapter(HostelRoomsActivity.this, hostelRoomList, R.layout.hostel_room_row, new String[]{"hostel_name", "room_no", "no_of_beds", "hostel_id"}, new int[]{R.id.hostelroomname, R.id.hostelroomno, R.id.hostelroomavaib, R.id.hostelroomid});
                            listView.setAdapter(adapter);

                            /*************************************************List View End******************************************************/

                        } else {
                            TextView hostelnotfound = (TextView) findViewById(R.id.hostelroomnotfound);
                            hostelnotfound.setText("Data Is not Available");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key or wrongly typed value logs out, possibly after some rows were
                    // already built but before the adapter was set.
                    logout(getCurrentFocus());
                }
            } else {
                logout(getCurrentFocus());
            }
        } else {
            logout(getCurrentFocus());
        }
    }

    /**
     * The view's direct parent must be a LinearLayout holding a hostelroomid view; otherwise the
     * cast throws ClassCastException or the lookup returns null. userFunctions is assigned in
     * onCreate before any row exists, so it is set by the time this runs.
     */
    public void applyForRoom(View v) {
        LinearLayout vwParentRow = (LinearLayout) v.getParent();
        TextView roomIdTv = (TextView) vwParentRow.findViewById(R.id.hostelroomid);
        // Example: a row whose hostelroomid view shows "7" sends "7" as the room id.
        String roomId = roomIdTv.getText().toString();
        // The user id is read again on each call rather than kept from onCreate.
        String username = userFunctions.getLoggedinUserId(getApplicationContext());
        // A null reply falls to the else branch below and logs out.
        JSONObject object = userFunctions.requestForHostel(username, roomId);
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
                // A non-numeric success value from parseInt lands here and logs out, passing the
                // clicked view.
                e1.printStackTrace();
                logout(v);
            } catch (Resources.NotFoundException e1) {
                // Resources.NotFoundException is handled the same way as the other two failures:
                // print, then log out.
                e1.printStackTrace();
                logout(v);
            } catch (JSONException e1) {
                e1.printStackTrace();
                logout(v);
            }
        } else {
            logout(v);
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
        // Called both from onCreate with getCurrentFocus and from applyForRoom with the clicked
        // view.
        super.logout(view);
    }
}
