/*
 * Presents a menu screen, only to logged-in users, whose two handlers each open a sub-screen:
 * hostel details or hostel rooms. A receiver registered in onCreate closes the screen when the
 * "Log Out" local broadcast arrives, and onDestroy unregisters it.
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

import controller.subActivities.HostelDetailsActivity;
import controller.subActivities.HostelRoomsActivity;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.UserFunctions;

public class HostelActivity extends CommonActivity {
    Button btnLogout;
	TextView pageLabel;
	UserFunctions userFunctions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("Log Out"));
		handleUpdateVersions();
		userFunctions = new UserFunctions();
        // When no user is logged in, no layout is set and logout runs at once.
        if(userFunctions.isUserLoggedIn(getApplicationContext())){

		setContentView(R.layout.activity_hostel);
		
		pageLabel = (TextView)findViewById(R.id.page_header);
		pageLabel.setText("Hostel");
       
		
        }
        else {
			logout(getCurrentFocus());
		}
	}
	
    /**
     * Function to switch to hostel details screen
     * */
    public void hosteldetails(View view){
        Intent hosteldetails = new Intent(getApplicationContext(), HostelDetailsActivity.class);
        startActivity(hosteldetails);
    }
    
    /**
     * Public with one View parameter, which is the form Android needs for a handler named in a
     * layout's onClick attribute. The intent carries no extras.
     */
    public void hostelrooms(View view){
        Intent hostelrooms = new Intent(getApplicationContext(), HostelRoomsActivity.class);
        startActivity(hostelrooms);
    }

	@Override
	protected void onDestroy() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

		super.onDestroy();
       // This only asks for a collection, and the runtime may skip it.
       System.gc();
    }
	
	/**
	 * Ends this screen when any component sends the "Log Out" local broadcast.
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
