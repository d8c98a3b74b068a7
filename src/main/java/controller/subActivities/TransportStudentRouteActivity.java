/*
 * Shows the logged-in user's own transport assignment: student name, route, stop and landmark.
 * onCreate registers for the local "Log Out" broadcast, relaxes the main-thread policy and checks
 * the login. It then requests "student_route" data with the user id and group, copies four fields
 * from each JSON entry into a map and binds the maps to rows through SpecialAdapter. A success
 * value other than 1 shows a not-found message. A null reply, a JSON error or a missing login
 * calls logout, which clears the session, broadcasts "Log Out" and opens AuthenticateActivity.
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

public class TransportStudentRouteActivity extends CommonActivity {

	private TextView pageLabel;
	private ListView listView;
	/**
	 * One map per returned entry, so a reply listing several students yields several rows.
	 */
	private ArrayList<HashMap<String, String>> routeStudent;
	private UserFunctions userFunctions;

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Close this screen when the user logs out
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any path that can call logout, so the synchronous "Log Out" broadcast
		// from onCreate itself also finishes this screen.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, new IntentFilter("Log Out"));

		// Called before the transport request, which runs on the main thread.
		handleUpdateVersions();
		userFunctions = new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			setContentView(R.layout.activity_transport_studentroute);

			pageLabel = (TextView) findViewById(R.id.page_header);
			pageLabel.setText("My Route");

			String username = userFunctions.getLoggedinUserId(getApplicationContext());
			String groupname = userFunctions.getLoggedinUserGroup(getApplicationContext());

			// The user id and group are read from the stored login that isUserLoggedIn has just
			// confirmed.
			JSONObject studentRoute = userFunctions.getTransportData("student_route", username, groupname);
			if (studentRoute != null) {
				try {
					if (studentRoute.getString("success") != null) {
						String res = studentRoute.getString("success");
						// For example, a success of "1" with two entries shows two rows, while "0"
						// shows "Data Is not Available" in the not-found view.
						if (Integer.parseInt(res) == 1) {
							listView = (ListView) findViewById(R.id.transportstudentroutelist);
							// loop array
							JSONArray jsonMainArr = studentRoute.getJSONArray("student_route");

							routeStudent = new ArrayList<HashMap<String, String>>();

							for (int i = 0; i < jsonMainArr.length(); i++) {
								JSONObject route = jsonMainArr.getJSONObject(i);
								// Creating a new HashMap
								HashMap<String, String> map = new HashMap<String, String>();
								// Adding each parameter/data to HashMap
								map.put("student_fname", route.getString("student_fname"));
								map.put("route_name", route.getString("route_name"));
								map.put("stop_name", route.getString("stop_name"));
								// If any of the four fields is absent, getString throws
								// JSONException, no rows are shown and the user is logged out.
								map.put("stop_landmark", route.getString("stop_landmark"));

								// Adding HashList to ArrayList
								routeStudent.add(map);
							}

							// Keys used in Hashmap
							String[] keys = { "student_fname", "route_name", "stop_name", "stop_landmark" };

							// Ids of views in the row layout
							int[] values = { R.id.transroutestudentname, R.id.transroute, R.id.transrouteStop, R.id.transrouteStopLandmark };

							// Instantiating an adapter to store each items
							// R.layout.transportstudentroute_row defines the layout of
							// each item
							SpecialAdapter adapter = new SpecialAdapter(this,
									routeStudent, R.layout.transportstudentroute_row,
									keys, values);

							// Setting the adapter to the listView
							listView.setAdapter(adapter);
						} else {
							((TextView) findViewById(R.id.transportstudentroutenotfound)).setText("Data Is not Available");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// getCurrentFocus may return null; the base logout never reads its view
					// argument.
					logout(getCurrentFocus());
				}
			} else {
				logout(getCurrentFocus());
			}
		} else {
			logout(getCurrentFocus());
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the broadcast manager keeps no reference to the
		// destroyed screen; System.gc only requests a collection.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mMessageReceiver);
		super.onDestroy();
		System.gc();
	}

	/**
	 * Public delegating overrides let a layout's android:onClick reach the protected base methods.
	 */
	@Override
	public void logout(View view) {
		super.logout(view);
	}

	@Override
	public void dashboard(View view) {
		super.dashboard(view);
	}
}
