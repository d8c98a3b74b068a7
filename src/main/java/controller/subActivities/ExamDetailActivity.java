/*
 * Loads one exam's subjects from the server and shows each as a row of subject, maximum and
 * minimum marks, and start time. onCreate checks the session and requires an exam_id extra. It
 * then fetches the details through UserFunctions, copies each subject object into a map, and hands
 * the list to a SpecialAdapter. A missing or unparsable reply logs out, and a local "Log Out"
 * broadcast closes the screen.
 */
package controller.subActivities;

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

public class ExamDetailActivity extends CommonActivity{

	private UserFunctions userFunctions;	
	private ArrayList<HashMap<String, String>> subjectList; 
	private ListView listView;
	private TextView pageLabel;
	// Register receiver to receive broadcast messages
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
			      new IntentFilter("Log Out"));
		handleUpdateVersions();
		userFunctions=new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
		setContentView(R.layout.activity_exam_detail);
		pageLabel=(TextView) findViewById(R.id.page_header);
		pageLabel.setText("Exam Details");
		String username=userFunctions.getLoggedinUserId(getApplicationContext());
		String groupname=userFunctions.getLoggedinUserGroup(getApplicationContext());
		// Without exam_id no request is made, and only the not-found text is set.
		if(getIntent().getStringExtra("exam_id")!=null){
			String examId=getIntent().getStringExtra("exam_id");
			JSONObject json_exam=userFunctions.getExamDetails(username, groupname, examId, "exam_details");
			if (json_exam != null) {
				try {
					// getString throws JSONException if success is missing, so this null check
					// always passes when reached. The missing case goes to the catch and logs out.
					if (json_exam.getString("success") != null) {
						String res = json_exam.getString("success");
						// Only "1" builds the list; any other number shows the not-found message.
						if(Integer.parseInt(res) == 1){
							listView = (ListView) findViewById(R.id.examsubjectlist);
							JSONArray jsonMainArr = json_exam.getJSONArray("exam_subjects");
							subjectList = new ArrayList<HashMap<String, String>>();
							// Each subject must carry all four keys. If one is missing, the loop
							// throws midway, and because the adapter is set only after the loop,
							// no partial list is shown before logout.
							for (int i=0; i < jsonMainArr.length(); i++) {
								JSONObject json_sub = jsonMainArr.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("name", json_sub.getString("name"));
								map.put("maxmarks", json_sub.getString("maxmarks"));
								map.put("minmarks", json_sub.getString("minmarks"));
								map.put("starttime", json_sub.getString("starttime"));
								subjectList.add(map);
							}


					        // Keys and view ids are listed in matching order, so starttime sits
					        // opposite examdetailexamdate; reorder both together. An empty
					        // exam_subjects array gives an empty list, not the not-found text.
					        listView.setAdapter(new SpecialAdapter(this, subjectList,
			                        R.layout.exam_detail_row,
			                        new String[] { "name", "maxmarks","minmarks","starttime" },
			                        new int[] {
			                        		R.id.examdetailsubject,
			                        		R.id.examdetailmaxmarks,
			                        		R.id.examdetailminmarks,
			                        		R.id.examdetailexamdate}
			                       ));

						}else{
							TextView dataNotFound =  (TextView) findViewById(R.id.examdetailsnotfound);
							dataNotFound.setText("Data Is not Available");
							dataNotFound.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					logout(getCurrentFocus());
				}
			}else{
				logout(getCurrentFocus());
			}
			
		}else{
			TextView msg= (TextView) findViewById(R.id.examdetailsnotfound);
			msg.setText("Data Is not Available");
		}
		}else{
			logout(getCurrentFocus());
		}
	}
	
	@Override
	protected void onDestroy() {
		// This removes the receiver registered in onCreate. Registration happens before the login
		// check, so there is always one to remove.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
		System.gc();
	}
	
	// Closes this screen when the logout broadcast arrives
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
		    finish();
		  }
		};
	//Inherit logout from parent activity
	public void logout(View view){
		super.logout(view);
	}
	//Inherit dashboard from parent activity
	public void dashboard(View view){
		super.dashboard(view);
	}
}
