/*
 * Presents a menu screen, only to logged-in users, with three handlers that open compose, history
 * and inbox sub-screens. Each handler starts its activity with an intent that carries no extras. A
 * receiver registered in onCreate finishes the screen on the "Log Out" local broadcast, and
 * onDestroy unregisters it.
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

import controller.subActivities.MessageComposeActivity;
import controller.subActivities.MessageHistoryActivity;
import controller.subActivities.MessageInboxActivity;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.UserFunctions;

public class MessageActivity extends CommonActivity {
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
        // When no user is logged in, the layout is never set and logout runs at once.
        if(userFunctions.isUserLoggedIn(getApplicationContext())){

		setContentView(R.layout.activity_message);
		
		pageLabel = (TextView)findViewById(R.id.page_header);
		pageLabel.setText("Message");
       
		
        }
        else {
			logout(getCurrentFocus());
		}
	}
	
    /**
     * Function to switch to message compose screen 
     * */
    public void msgcompose(View view){
        Intent msgcompose = new Intent(getApplicationContext(), MessageComposeActivity.class);
        startActivity(msgcompose);
    }
    
    public void msghistory(View view){
        Intent msghistory = new Intent(getApplicationContext(), MessageHistoryActivity.class);
        startActivity(msghistory);
    }
    
    /**
     * Public with one View parameter, which is the signature Android requires for a handler named
     * in a layout's onClick attribute.
     */
    public void msginbox(View view){
        Intent msginbox = new Intent(getApplicationContext(), MessageInboxActivity.class);
        startActivity(msginbox);
    }
	
	@Override
	protected void onDestroy() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

		super.onDestroy();
       // This only asks for a collection, and the runtime may skip it.
       System.gc();
    }
	
	/**
	 * Finishes this screen when the "Log Out" local broadcast arrives, so a logout elsewhere
	 * closes it.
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
