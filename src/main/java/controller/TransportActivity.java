/*
 * Presents a menu screen, only to logged-in users, with three handlers that open the student
 * route, route drivers and routes sub-screens. Each handler starts its activity with an intent
 * that carries no extras. A receiver registered in onCreate closes the screen on the "Log Out"
 * local broadcast, and onDestroy unregisters it. The logout and dashboard handlers defer to
 * CommonActivity.
 */
package controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import controller.subActivities.TransportRouteDriverActivity;
import controller.subActivities.TransportRoutesActivity;
import controller.subActivities.TransportStudentRouteActivity;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.UserFunctions;

public class TransportActivity extends CommonActivity {
    Button btnLogout;
	TextView pageLabel;
	UserFunctions userFunctions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the login check, so the unregister call in onDestroy
		// always has a matching registration.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("Log Out"));
		handleUpdateVersions();
		userFunctions = new UserFunctions();
        // When no user is logged in, no layout is set and logout runs at once.
        if(userFunctions.isUserLoggedIn(getApplicationContext())){

		setContentView(R.layout.activity_transport);
		
		pageLabel = (TextView)findViewById(R.id.page_header);
		pageLabel.setText("Transport");
       
		
        }
        else {
			logout(getCurrentFocus());
		}
	}
	
    /**
     * Function to switch to student route screen
     * */
    public void transstudentroute(View view){
        // Public with one View parameter, which is the form Android needs for a handler named in a
        // layout's onClick attribute.
        Intent transmyroute = new Intent(getApplicationContext(), TransportStudentRouteActivity.class);
        startActivity(transmyroute);
    }
    
    
    /**
     * Function to switch to route drivers screen 
     */
    public void transroutedrivers(View view){
        Intent transroutedrivers = new Intent(getApplicationContext(), TransportRouteDriverActivity.class);
        startActivity(transroutedrivers);
     
    }
    /**
     * Function to switch to routes screen 
     */
    public void transroutes(View view){
        Intent transroutes = new Intent(getApplicationContext(), TransportRoutesActivity.class);
        startActivity(transroutes);
     
    }
	
	@Override
	protected void onDestroy() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

		super.onDestroy();
       // This only asks for a collection, and the runtime may skip it.
       System.gc();
    }
	
	/**
	 * Finishes this screen whenever the "Log Out" local broadcast arrives, so a logout started
	 * elsewhere closes it too.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
			}
	};

	@Override
	public void logout(View view) {
		
		super.logout(view);
	}

	@Override
	public void dashboard(View view) {
		
		super.dashboard(view);
	}
}
