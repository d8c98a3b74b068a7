/*
 * Presents a menu screen, only to logged-in users, whose two handlers open the library books list
 * or the library logs. The header text is set after the layout is inflated. A receiver registered
 * in onCreate finishes the screen on the "Log Out" local broadcast, and onDestroy unregisters it.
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

import controller.subActivities.LibraryBooksActivity;
import controller.subActivities.LibraryLogsActivity;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.UserFunctions;

public class LibraryActivity extends CommonActivity {
    Button btnLogout;
	TextView pageLabel;
	UserFunctions userFunctions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the login check, so onDestroy always has a matching
		// registration to remove.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("Log Out"));
		handleUpdateVersions();
		userFunctions = new UserFunctions();
        // A user who is not logged in gets no layout, and logout runs straight away.
        if(userFunctions.isUserLoggedIn(getApplicationContext())){

		setContentView(R.layout.activity_library);
		
		pageLabel = (TextView)findViewById(R.id.page_header);
		pageLabel.setText("Library");
       
		
        }
        else {
			logout(getCurrentFocus());
		}
	}
	
    /**
     * Function to switch to library books screen 
     * */
    public void librarybooks(View view){
        Intent librarybooks = new Intent(getApplicationContext(), LibraryBooksActivity.class);
        startActivity(librarybooks);
     
    }
    /**
     * Function to switch to library logs screen
     */
    public void librarylogs(View view){
        // Takes a View so that it fits Android's onClick handler signature. The intent carries no
        // extras.
        Intent librarylogs = new Intent(getApplicationContext(), LibraryLogsActivity.class);
        startActivity(librarylogs);
     
    }

	@Override
	protected void onDestroy() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

		super.onDestroy();
       // This only asks for a collection, and the runtime may skip it.
       System.gc();
    }
	
	/**
	 * Closes this screen when the "Log Out" local broadcast arrives.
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
