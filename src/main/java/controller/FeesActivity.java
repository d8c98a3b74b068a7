/*
 * Shows the fees menu for a logged-in user and opens either the paid-fees or the due-fees screen
 * from its two handlers. Without a login it calls logout instead of setting the layout. Like the
 * other screens, it finishes on a local "Log Out" broadcast and unregisters that receiver in
 * onDestroy.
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

import controller.subActivities.FeesDueActivity;
import controller.subActivities.FeesPaidActivity;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.UserFunctions;

public class FeesActivity extends CommonActivity {
	
    Button btnLogout;
    TextView pageLabel;
    UserFunctions userFunctions;
    
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
    	  @Override
    	  public void onReceive(Context context, Intent intent) {
    	    finish();
    	  }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("Log Out"));
        handleUpdateVersions();
    	userFunctions = new UserFunctions();
        if(userFunctions.isUserLoggedIn(getApplicationContext())){
                // Setnextview
                setContentView(R.layout.activity_fees);
                pageLabel = (TextView) findViewById(R.id.page_header);
                pageLabel.setText("Fees");
         }else{
        	 // Passes the currently focused view, which can be null here because no layout has
        	 // been set on this path.
        	 logout(getCurrentFocus());
         }         
    }
   
    // Listener for Events on paidfees Button
    public void paidfees(View view) {
	        // start FeespaidActivity
	        Intent paidfees = new Intent(getApplicationContext(), FeesPaidActivity.class);
	  		// CLEAR_TOP closes the activities above an existing FeesPaidActivity in the task
	  		// instead of stacking another one on top.
	  		paidfees.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(paidfees);
    }

    // Listener for Events on duefees Button
    public void duefees(View view) {
        // start FeesdueActivity
        Intent  duefees = new Intent(getApplicationContext(), FeesDueActivity.class);
  		// Uses the same CLEAR_TOP handling as paidfees, for FeesDueActivity.
  		duefees.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(duefees);
    }
    
    @Override 
    protected void onDestroy() { 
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
