/*
 * Lists students for the logged-in user's id and group as rows of name, course, batch and
 * admission number. The response's student_detail field is an array of arrays, which is flattened
 * into one list and shown through SpecialAdapter. A null response or a JSON error calls logout.
 * viewStudentDetails opens the details screen.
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

import controller.subActivities.StudentDetailsActivity;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;
import helper.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentActivity extends CommonActivity {
	/**
	 * Holds one map per student across all inner arrays, keyed by the names that the adapter's
	 * from-array reads.
	 */
	private ArrayList<HashMap<String,String>> studentList;
	private ListView listView;
	private TextView pageLabel;
	private UserFunctions userFunctions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the login check, so onDestroy always has a
		// registration to remove.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("Log Out"));
		handleUpdateVersions();	
		userFunctions = new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			setContentView(R.layout.activity_student);
			
			pageLabel = (TextView)findViewById(R.id.page_header);
			pageLabel.setText("Student Details");
			
			// Fetching the logged in UserId and GroupName 
			String username=userFunctions.getLoggedinUserId(getApplicationContext());
			String groupName = userFunctions.getLoggedinUserGroup(getApplicationContext());

			// fetching the students details
			JSONObject jsonObj = userFunctions.getStudentDetails(username,groupName);
			if(jsonObj!=null)
			{
    			try {
    				if(jsonObj.getString("success")!= null) {
    					String res = jsonObj.getString("success");
    					// Any success value other than 1 leaves the list without an adapter and
    					// shows no message.
    					if(Integer.parseInt(res) == 1){
    						
    						// **Successfully got the Details**
    						listView=(ListView) findViewById(R.id.studentlist);
    						JSONArray jsonMainArr = jsonObj.getJSONArray("student_detail");
    						
    						studentList = new ArrayList<HashMap<String, String>>();
    			            for (int i = 0; i < jsonMainArr.length(); i++)
    			            {
    			           		// Each outer element must itself be an array. For example, [[a,
    			           		// b], [c]] yields three rows, a, b and c, in that order.
    			           		JSONArray arr = jsonMainArr.getJSONArray(i);
    			           		for(int j = 0;j<arr.length();j++){
	    			                JSONObject json_stud = arr.getJSONObject(j);
	    			                HashMap<String, String> map = new HashMap<String, String>();
	    			                
	    				            map.put("first_name", json_stud.getString("first_name"));
	    				            map.put("course_name", json_stud.getString("course_name"));
	    				            map.put("batch_name", json_stud.getString("batch_name"));
	    				            map.put("admission_no", json_stud.getString("admission_no"));
	    				            studentList.add(map);
	    				        }
    			            }
    				            
    				            // The from-keys and to-ids pair up by position: first_name goes to
    				            // studentname, course_name to studentcourse, batch_name to
    				            // studentbatch and admission_no to studentid.
    				            listView.setAdapter(new SpecialAdapter(this, studentList,
    				                    R.layout.student_row, new String[] { "first_name", "course_name", "batch_name", "admission_no" }, new int[] {
    				                            R.id.studentname, R.id.studentcourse, R.id.studentbatch, R.id.studentid}));
    			        	}
	    			}
    			} catch (JSONException e) {
    					e.printStackTrace();
		    			// A missing field or a wrongly shaped element ends the session instead of
		    			// showing a partial list.
		    			logout(getCurrentFocus());
    			}
			}
			else
			{
    			// A null response is handled the same way as a failed login check.
    			logout(getCurrentFocus());
			}
		}
		else{
			logout(getCurrentFocus());
		}
	}

	@Override
	protected void onDestroy() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

		super.onDestroy();
       System.gc();
    }
	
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
	
	/**
	 * The intent carries no extras, so nothing from the tapped row reaches the details screen.
	 */
	public void viewStudentDetails(View view) {
		Intent intent = new Intent(getApplicationContext(),StudentDetailsActivity.class);
		startActivity(intent);
	}
}
