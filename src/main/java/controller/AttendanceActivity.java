/*
 * Shows the logged-in user's attendance as a list of name, class roll number, present days and
 * working days. onCreate checks the stored login and asks UserFunctions for attendance details by
 * user id and group. It then turns each element of the "attendance_details" array into one row map
 * for a SpecialAdapter. A "success" other than 1 shows a not-available message instead, while a
 * null reply, a JSON error or a missing login all end in logout.
 */
package controller;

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

public class AttendanceActivity extends CommonActivity {
	private UserFunctions userFunctions;
    private ListView listView;
    private TextView pageLabel; 
    private ArrayList<HashMap<String, String>> attendanceList;
    
    /**
     * Finishes this screen when a local broadcast with action "Log Out" arrives. It is registered
     * in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
    	  @Override
    	  public void onReceive(Context context, Intent intent) {
    	    finish();
    	  }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the login check, so the receiver exists on every path and the
        // unconditional unregister in onDestroy always has something to remove.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("Log Out"));
        handleUpdateVersions();
        userFunctions = new UserFunctions();
        if(userFunctions.isUserLoggedIn(getApplicationContext())){

        // Setnextview
        setContentView(R.layout.activity_attendance);
        pageLabel = (TextView) findViewById(R.id.page_header);
        pageLabel.setText("Attendance");
    	String username = userFunctions.getLoggedinUserId(getApplicationContext());
    	String groupName = userFunctions.getLoggedinUserGroup(getApplicationContext());
    	JSONObject json_atten = userFunctions.getAttendanceDetails(username,groupName);
    	if(json_atten != null) {
	    	try {
	    		// getString throws JSONException for a missing key, and the catch below turns that
	    		// into a logout.
	    		if(json_atten.getString("success") != null)
	    		{
		    		String res = json_atten.getString("success");
		            // Only the value 1 fills the list. For example, "0" takes the else branch and
		            // shows the not-available text.
		            if(Integer.parseInt(res) == 1)
		            {
		            	// listview structure
		                listView = (ListView) findViewById(R.id.attendancelist);
		                JSONArray jsonAtten = json_atten.getJSONArray("attendance_details");
		                // Rendering Data 				               
		                attendanceList = new ArrayList<HashMap<String, String>>();
		                // Builds one map per array element. An empty array leaves the list empty
		                // without showing the not-available text.
		                for(int i = 0; i < jsonAtten.length(); i++){
		                    JSONObject atten = jsonAtten.getJSONObject(i);		                        
		                    HashMap<String, String> map = new HashMap<String, String>();
		                    map.put("first_name", atten.getString("first_name"));
		                    map.put("class_roll_no", atten.getString("class_roll_no"));
		                    map.put("present_days", atten.getString("present_days"));
		                    map.put("working_days", atten.getString("working_days"));
		                    attendanceList.add(map);
		                }			                			                
		                // Adapter for attendanceList
		                String[] from = new String[] {"first_name","class_roll_no", "present_days", "working_days"}; 	  
		                // Matched by index with the keys in from: first_name fills attendancename,
		                // class_roll_no fills attendanceClassRollNo, and so on. Reordering one
		                // array without the other puts values in the wrong views.
		                int[] to = new int[] {R.id.attendancename,R.id.attendanceClassRollNo, R.id.attendancepresent, R.id.attendanceworking};	
		                SpecialAdapter adapter = new SpecialAdapter(this, attendanceList, R.layout.attendance_row,from, to);	                    
		                listView.setAdapter(adapter);	
		            }
		        	else{    		
		        		TextView notFound = (TextView) findViewById(R.id.attendancenotfound);	
		            	notFound.setText("Data Is not Available");
		        	}	   
	    		}
	    	} catch (JSONException e) {
                // A malformed or missing field in any entry ends the session rather than showing a
                // partial list.
                logout(getCurrentFocus());
            }
    	}else{
    		logout(getCurrentFocus());
    	}
        }else {
    		logout(getCurrentFocus());
        }    			               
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
