/*
 * Lists the transport routes for the logged-in user and opens the stops of a tapped route.
 * onCreate registers for the local "Log Out" broadcast, relaxes the main-thread policy and checks
 * the login. It then requests "routes" data with the user id and group and binds each route's
 * name, description and id to a row through SpecialAdapter. viewRouteStops later reads the id back
 * from the tapped row and hands it to TransportRouteStopsActivity as the "routeId" extra. A
 * success value other than 1 shows a not-found message, while a null reply, a JSON error or a
 * missing login leads to logout.
 */
package controller.subActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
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

public class TransportRoutesActivity extends CommonActivity {

	private TextView pageLabel;
	private ListView listView;
	/**
	 * Each entry holds "route", "desc" and "id"; the adapter draws rows from this list.
	 */
	private ArrayList<HashMap<String, String>> routelist;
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
		// Registered first so that a logout triggered later in onCreate, whose broadcast is
		// synchronous, also finishes this screen.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, new IntentFilter("Log Out"));

		handleUpdateVersions();
		userFunctions = new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			setContentView(R.layout.activity_transport_routes);

			pageLabel = (TextView) findViewById(R.id.page_header);
			pageLabel.setText("View Routes");

			String username = userFunctions.getLoggedinUserId(getApplicationContext());
			String groupname = userFunctions.getLoggedinUserGroup(getApplicationContext());

			// The first argument selects the data set; TransportStudentRouteActivity makes the
			// same call with "student_route".
			JSONObject routes = userFunctions.getTransportData("routes", username, groupname);
			if (routes != null) {
				try {
					if (routes.getString("success") != null) {
						String res = routes.getString("success");
						// Only 1 shows the list; success 1 with an empty "routes" array gives an
						// empty list and leaves the not-found text unset.
						if (Integer.parseInt(res) == 1) {
							listView = (ListView) findViewById(R.id.transportroutelist);
							// loop array
							JSONArray jsonMainArr = routes.getJSONArray("routes");

							routelist = new ArrayList<HashMap<String, String>>();

							for (int i = 0; i < jsonMainArr.length(); i++) {
								JSONObject route = jsonMainArr.getJSONObject(i);
								// Creating a new HashMap
								HashMap<String, String> map = new HashMap<String, String>();
								// Adding each parameter/data to HashMap
								map.put("route", route.getString("route"));
								map.put("desc", route.getString("desc"));
								// The id is put into a row view (transroutestopid) so that
								// viewRouteStops can read it back when the row is tapped.
								map.put("id", route.getString("id"));

								// Adding HashList to ArrayList
								routelist.add(map);
							}

							// Keys used in Hashmap
							String[] keys = { "route", "desc", "id" };

							// Ids of views in the row layout
							int[] values = { R.id.transroutestopRoute, R.id.transroutestopDesc, R.id.transroutestopid };

							// Instantiating an adapter to store each items
							// R.layout.transportroutes_row defines the layout of
							// each item
							SpecialAdapter adapter = new SpecialAdapter(this,
									routelist, R.layout.transportroutes_row,
									keys, values);

							// Setting the adapter to the listView
							listView.setAdapter(adapter);
						} else {
							((TextView) findViewById(R.id.transportroutenotfound)).setText("Data Is not Available");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					logout(getCurrentFocus());
				}
			} else {
				// A null reply is treated like a lost session: the user is logged out rather than
				// shown an error.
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

	@Override
	public void logout(View view) {
		super.logout(view);
	}

	@Override
	public void dashboard(View view) {
		super.dashboard(view);
	}
	
	/**
	 * Public with a View parameter, as a layout android:onClick handler must be, and v must sit
	 * directly inside the row's LinearLayout, or the cast fails.
	 */
	public void viewRouteStops(View v) {
		LinearLayout row = (LinearLayout) v.getParent();
		// Finds the id view within this row only, so each tap yields that row's own route id.
		TextView rid = (TextView) row.findViewById(R.id.transroutestopid);
		String routeId = rid.getText().toString();

		Intent routestops = new Intent(getApplicationContext(),
				TransportRouteStopsActivity.class);
		// The key "routeId" must match the one TransportRouteStopsActivity reads, or that screen
		// receives null.
		routestops.putExtra("routeId", routeId);
		startActivity(routestops);
	}
}
