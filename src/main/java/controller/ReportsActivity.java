/*
 * Shows only the Reports page header to a logged-in user and otherwise logs out at once. Its
 * logout and dashboard handlers defer to CommonActivity.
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

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.UserFunctions;

public class ReportsActivity extends CommonActivity {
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
        if(userFunctions.isUserLoggedIn(getApplicationContext())){

		setContentView(R.layout.activity_reports);
		
		
		pageLabel = (TextView)findViewById(R.id.page_header);
		pageLabel.setText("Reports");
       
		
        }
        else {
			logout(getCurrentFocus());
		}
	}
	
	@Override
	protected void onDestroy() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

		super.onDestroy();
       // This only asks for a collection, and the runtime may skip it.
       System.gc();
    }
	
	/**
	 * Finishes this screen when the "Log Out" local broadcast arrives.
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
