/*
 * Lists the logged-in user's homework, fetched by user id and group, as rows of course, submission
 * date, subject and homework id. A successful response fills the list through SpecialAdapter. A
 * success flag other than 1, or a first entry of "false", shows the not-available text. A null
 * response or a JSON error calls logout. Tapping a row's control calls viewHomework, which opens
 * the details screen for that row's id.
 */
package controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import controller.subActivities.HomeworkDetailsActivity;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;
import helper.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkActivity extends CommonActivity{
	/**
	 * Holds one map per homework entry, keyed by the same names that the adapter's from-array
	 * reads.
	 */
	private ArrayList<HashMap<String,String>> homeworkList;
	private ListView listView;
	private TextView pageLabel;
	private UserFunctions userFunctions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the login check, so the unregister call in onDestroy
		// always has a registration to remove.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("Log Out"));
		handleUpdateVersions();
		userFunctions = new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {

		setContentView(R.layout.activity_homework);
			
			pageLabel = (TextView)findViewById(R.id.page_header);
			pageLabel.setText("Homework");
			
			String username=userFunctions.getLoggedinUserId(getApplicationContext());
			String groupname = userFunctions.getLoggedinUserGroup(getApplicationContext());
			
			JSONObject json_homework = userFunctions.getHomeworkList(username,groupname);
			
			if(json_homework!=null)
			{
    			
    				
    			try {
    				if(json_homework.getString("success")!= null) 
    				{
    					String res = json_homework.getString("success");
    					if(Integer.parseInt(res) == 1){
    						
    					// **Successfully got the Details**
    						listView=(ListView) findViewById(R.id.homeworklist);
    						JSONArray jsonMainArr = json_homework.getJSONArray("homework_list");
    						// A first element that prints as "false" marks an empty list. An empty
    						// array makes get(0) throw JSONException, and the catch below then
    						// logs out.
    						if (jsonMainArr != null && !"false".equals(jsonMainArr.get(0).toString())) {
    								homeworkList = new ArrayList<HashMap<String, String>>();
    								for (int i = 0; i < jsonMainArr.length(); i++) 
    								{ 
    									
    										JSONObject json_hw = jsonMainArr.getJSONObject(i);
    										
    										HashMap<String, String> map = new HashMap<String, String>();
    							            map.put("course", json_hw.getString("course"));
    							            map.put("subject", json_hw.getString("subject"));
    							            map.put("submission_date", json_hw.getString("submission_date"));
    							            map.put("hw_id", json_hw.getString("hw_id"));
    							            homeworkList.add(map);
    			
    								} 
    				            
    				            // The from-keys and to-ids pair up by position: course goes to
    				            // homeworkcourse, submission_date to homeworksubmidate, subject to
    				            // homeworksubject and hw_id to homeworkid. Reordering one array
    				            // without the other puts values in the wrong fields.
    				            listView.setAdapter(new SpecialAdapter(this, homeworkList,
    				                    R.layout.homework_row, new String[] { "course", "submission_date", "subject", "hw_id" }, new int[] {
    				                            R.id.homeworkcourse, R.id.homeworksubmidate, R.id.homeworksubject, R.id.homeworkid}));
    			        		}
    									
    							else{
									TextView notfound = (TextView) findViewById(R.id.homeworknotfound);
    				    				notfound.setText("Data Is not Available");
    								}
    							}
    							else
    			    			{
    			    				TextView notfound = (TextView) findViewById(R.id.homeworknotfound);
    			    				notfound.setText("Data Is not Available");	
    			    			}
    						}
    			
    			} catch (JSONException e) {
		    				// A malformed or incomplete response ends the session here rather than
		    				// leaving a half-filled list.
		    				e.printStackTrace();
		    				logout(getCurrentFocus());
		    			}
    		}
			else {
				// A null response is handled the same way as a failed login check.
				logout(getCurrentFocus());
			}
	}	 
	else {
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
	 * The clicked view must sit directly inside a LinearLayout row that also holds the homeworkid
	 * text view. The id shown there is passed on as the "hw_id" extra.
	 */
	public void viewHomework(View v) {
		LinearLayout parentLayout = (LinearLayout)v.getParent();
		TextView hw = (TextView)parentLayout.findViewById(R.id.homeworkid);
		String hw_id = hw.getText().toString();
		Intent intent = new Intent(getApplicationContext(),HomeworkDetailsActivity.class);
		intent.putExtra("hw_id", hw_id);
		startActivity(intent);
	}
}
