/*
 * Lists the school transport routes with their vehicles and drivers for the logged-in user,
 * fetched once in onCreate. UserFunctions is asked for data of type "route_driver" with the user's
 * id and group. Each reply entry becomes a four-key map that SpecialAdapter binds to a row. A
 * numeric success other than 1 shows a not-found note, and a null reply or bad JSON logs the user
 * out. A local "Log Out" broadcast finishes the screen until onDestroy unregisters the receiver.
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

public class TransportRouteDriverActivity extends CommonActivity{
	private ListView listView;
	private TextView pageLabel;
	private UserFunctions userFunctions;
	/**
	 * One map per route entry in reply order, rebuilt each time a reply with success 1 is parsed.
	 */
	private ArrayList<HashMap<String, String>> routeDrivers;
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("Log Out"));
		handleUpdateVersions();
		userFunctions= new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			// The layout is only inflated after the session check passes, so the lookups below
			// depend on that order.
			setContentView(R.layout.activity_transport_routedriver);

			// for the page heading
			pageLabel =(TextView) findViewById(R.id.page_header);
			pageLabel.setText("Routes & Drivers");
		
			String username = userFunctions.getLoggedinUserId(getApplicationContext());
			String groupname  = userFunctions.getLoggedinUserGroup(getApplicationContext());
			// The same "route_driver" string names both the requested data type and the reply
			// array read below.
			JSONObject json =userFunctions.getTransportData("route_driver",username,groupname);
			if (json != null) {
				try {
					if (json.getString("success") != null) {
						String res = json.getString("success");
						int success = Integer.parseInt(res);
						if (success == 1) {
							listView=(ListView) findViewById(R.id.transportroutedriverlist);
							JSONArray jsonMainArr = json.getJSONArray("route_driver");
							routeDrivers= new  ArrayList<HashMap<String, String>>();
							for (int i = 0; i < jsonMainArr.length(); i++) {
								// An entry lacking route, vehicle_no, driver_name or contact_no
								// throws, which abandons the whole list and ends the session.
								JSONObject routeDriver = jsonMainArr.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("route", routeDriver.getString("route"));
								map.put("vehicle_no",routeDriver.getString("vehicle_no"));
								map.put("driver_name",routeDriver.getString("driver_name"));
								map.put("contact_no",routeDriver.getString("contact_no"));
								routeDrivers.add(map);
							}
							// Keys and view ids are paired by index: route, vehicle number, driver
							// name and contact number map to the four row views in that order.
							listView.setAdapter(new SpecialAdapter(this, routeDrivers,
									R.layout.transportroutedriver_row, new String[] { "route", "vehicle_no", "driver_name","contact_no" },
									new int[] {R.id.transroutesRoute,R.id.transroutesVehicle,R.id.transroutesDriver,R.id.transroutesDriverContact}));
						}else{
							// Shown when success is numeric but not 1; the list stays without an
							// adapter.
							TextView data=(TextView) findViewById(R.id.transportroutedrivernotfound);
							data.setText("Data Is not Available");
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					logout(getCurrentFocus());
				}	
			}else {
				logout(getCurrentFocus());
			}
		} else {
			logout(getCurrentFocus());
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the "Log Out" receiver registered in onCreate before the activity is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
		System.gc();
	}
	
	public void logout(View view) {
		super.logout(view);
	}
	
	public void dashboard(View view) {
		super.dashboard(view);
	}

}
