/*
 * Lists the logged-in user's course subjects with student name, course, batch and subject.
 * onCreate checks the stored login, asks UserFunctions for subject details by user id, and maps
 * each element of the "subjects" array to one row for a SpecialAdapter. A "success" other than 1
 * shows a not-available message, and a null reply or any exception leads to logout. A missing
 * login opens AuthenticateActivity and closes this screen. A local "Log Out" broadcast also
 * finishes it.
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
import org.json.JSONObject;

public class CourseActivity extends CommonActivity {
	private UserFunctions userFunctions;
    private ListView listView;
    private TextView pageLabel; 
    private ArrayList<HashMap<String, String>> subjectList;
    
    /**
     * Finishes the screen on a local "Log Out" broadcast. The matching unregister call is in
     * onDestroy.
     */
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
    	setContentView(R.layout.activity_course);
    	pageLabel = (TextView) findViewById(R.id.page_header);
    	pageLabel.setText("Course Subjects");
    	String username = userFunctions.getLoggedinUserId(getApplicationContext());
    	JSONObject jsonObj = userFunctions.getCourseSubjectDetails(username);
    	
    	if(jsonObj != null) {
	    	try {
	    		if(jsonObj.getString("success") != null)
	    		{
		    		String res = jsonObj.getString("success");
		            // Only the value 1 builds the list. For example, "0" goes to the not-available
		            // text.
		            if(Integer.parseInt(res) == 1)
		            {
		            	// listview structure
		                listView = (ListView) findViewById(R.id.courselist);
		                JSONArray jsonMainArr = jsonObj.getJSONArray("subjects");
		                // Rendering Data 				               
		                subjectList = new ArrayList<HashMap<String, String>>();
		                // An empty array gives an empty list and no not-available text.
		                for(int i = 0; i < jsonMainArr.length(); i++){
		                    JSONObject json_sub = jsonMainArr.getJSONObject(i);		                        
		                    HashMap<String, String> map = new HashMap<String, String>();
		                    map.put("first_name", json_sub.getString("first_name"));
		                    map.put("course_name", json_sub.getString("course_name"));
		                    map.put("batch_name", json_sub.getString("batch_name"));
		                    map.put("subject_name", json_sub.getString("subject_name"));
		                    subjectList.add(map);
		                }			                			                
		                // Adapter for List
		                String[] from = new String[] {"first_name","course_name", "batch_name", "subject_name" }; 	  
		                // Matched by index with the keys in from: course_name fills coursename,
		                // batch_name fills coursebatchname, and so on.
		                int[] to = new int[] {R.id.coursestudentname,R.id.coursename, R.id.coursebatchname, R.id.coursesubject};	
		                SpecialAdapter adapter = new SpecialAdapter(this, subjectList, R.layout.course_row,from, to);	                    
		                listView.setAdapter(adapter);	
		            }
		        	else{    		
		        		TextView notFound = (TextView) findViewById(R.id.coursenotfound);	
		            	notFound.setText("Data Is not Available");
		        	}	   
	    		}
	    	} catch (Exception e) {
                logout(getCurrentFocus());
            }
    	}else{
    		logout(getCurrentFocus());
    	}
    	              
        }else{
        	// CLEAR_TOP with finish() sends the user to the login screen without leaving this one
        	// on the back stack.
        	Intent auth = new Intent(getApplicationContext(), AuthenticateActivity.class);
            auth.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(auth);
            finish();
        }
    }
	@Override 
	   protected void onDestroy() { 
	    // Removes the receiver that onCreate registered on every path, including the not-logged-in
	    // one.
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
