/*
 * Lists the stops of one transport route, chosen by the "routeId" extra that
 * TransportRoutesActivity puts into its intent. onCreate listens for the local "Log Out"
 * broadcast, relaxes the main-thread policy and checks the login. It then fetches the stops and
 * turns each JSON entry into a map that SpecialAdapter binds to a row. A success value other than
 * 1 shows a not-found message, while a null reply, a JSON error or a logged-out user all lead to
 * logout.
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

public class TransportRouteStopsActivity extends CommonActivity {

	private TextView pageLabel;
	private ListView listView;
	/**
	 * One map per stop, keyed "route", "stop_name" and "stop_landmark"; the adapter reads rows
	 * from this list.
	 */
	private ArrayList<HashMap<String, String>> routeStoplist;
	private UserFunctions userFunctions;

	/**
	 * Any "Log Out" local broadcast finishes this screen, including the synchronous one sent by
	 * the base logout, so logging out from any screen closes this one.
	 */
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
		// Registered before the login check, so when onCreate itself falls into logout the
		// synchronous broadcast already reaches this receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, new IntentFilter("Log Out"));

		// Must run before the data request below, which runs on the main thread.
		handleUpdateVersions();
		userFunctions = new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			setContentView(R.layout.activity_transport_routestops);

			pageLabel = (TextView) findViewById(R.id.page_header);
			pageLabel.setText("Route Stops");

			Intent intent = getIntent();
			String routeid = intent.getStringExtra("routeId");

			JSONObject routeStops = userFunctions.getTransportRouteStops(routeid);
			if (routeStops != null) {
				try {
					if (routeStops.getString("success") != null) {
						String res = routeStops.getString("success");
						// "1" shows the list, and any other number such as "0" shows the not-found
						// text; success 1 with zero stops gives an empty list and no message.
						if (Integer.parseInt(res) == 1) {
							listView = (ListView) findViewById(R.id.transportroutestoplist);
							// loop array
							JSONArray jsonMainArr = routeStops.getJSONArray("route_stops");

							routeStoplist = new ArrayList<HashMap<String, String>>();

							for (int i = 0; i < jsonMainArr.length(); i++) {
								JSONObject stop = jsonMainArr.getJSONObject(i);
								// Creating a new HashMap
								HashMap<String, String> map = new HashMap<String, String>();
								// Adding each parameter/data to HashMap
								map.put("route", stop.getString("route"));
								map.put("stop_name", stop.getString("stop_name"));
								// A stop missing any of the three fields throws JSONException,
								// which drops the whole list and logs out.
								map.put("stop_landmark", stop.getString("stop_landmark"));

								// Adding HashList to ArrayList
								routeStoplist.add(map);
							}

							// Keys used in Hashmap
							String[] keys = { "route", "stop_name", "stop_landmark" };

							// Ids of views in the row layout
							int[] values = { R.id.transroutesStopRoute, R.id.transroutesStop, R.id.transroutesStopLandmark };

							// Instantiating an adapter to store each items
							// R.layout.transportroutestop_row defines the layout of
							// each item
							SpecialAdapter adapter = new SpecialAdapter(this,
									routeStoplist, R.layout.transportroutestop_row,
									keys, values);

							// Setting the adapter to the listView
							listView.setAdapter(adapter);
						} else {
							((TextView) findViewById(R.id.transportroutestopnotfound)).setText("Data Is not Available");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mMessageReceiver);
		super.onDestroy();
		System.gc();
	}

	/**
	 * Only delegates, but widens the protected base method to public, the form Android needs for a
	 * method named in a layout's android:onClick.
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
