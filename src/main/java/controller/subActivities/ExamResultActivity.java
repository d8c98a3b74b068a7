/*
 * Fetches one student's result for an exam and lists each subject with its maximum, minimum and
 * obtained marks. onCreate checks the session and requests the result using the exam_id and
 * student_id extras. It maps each entry of exam_result into a row and binds the rows with a
 * SpecialAdapter. Failed or unreadable replies log out, and a local "Log Out" broadcast closes the
 * screen.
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

public class ExamResultActivity  extends CommonActivity{

	private UserFunctions userFunctions;	
	private ArrayList<HashMap<String, String>> examresultList; 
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
		setContentView(R.layout.activity_exam_result);
		pageLabel=(TextView) findViewById(R.id.page_header);
		pageLabel.setText("Exam Result");
		String username=userFunctions.getLoggedinUserId(getApplicationContext());
		String groupname=userFunctions.getLoggedinUserGroup(getApplicationContext());
		// Both extras are passed as read, with no null check, so a caller that omits them sends
		// nulls to getExamResult.
		JSONObject json_exam = userFunctions.getExamResult(username, groupname, getIntent().getStringExtra("exam_id"),"exam_result",getIntent().getStringExtra("student_id"));
				if (json_exam != null) {
					try {
						// A missing success key makes getString throw, and the catch turns that
						// into logout rather than the not-found text.
						if (json_exam.getString("success") != null) {
							String res = json_exam.getString("success");
							if(Integer.parseInt(res) == 1){
								listView = (ListView) findViewById(R.id.examresultsubjectlist);
								JSONArray jsonMainArr = json_exam.getJSONArray("exam_result");
								examresultList = new ArrayList<HashMap<String, String>>();
								// Every entry needs name, maxmarks, minmarks and marks_obtained.
								// For example, an entry with 100, 33 and 78 fills one row with
								// those three figures under its subject name.
								for (int i=0; i < jsonMainArr.length(); i++) {
									JSONObject json_sub = jsonMainArr.getJSONObject(i);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("name", json_sub.getString("name"));
									map.put("maxmarks", json_sub.getString("maxmarks"));
									map.put("minmarks", json_sub.getString("minmarks"));
									map.put("marks_obtained", json_sub.getString("marks_obtained"));
									examresultList.add(map);
								}


						        // The key list and the view id list are in matching order, so
						        // marks_obtained sits opposite exammarksobtained; change both
						        // together.
						        listView.setAdapter(new SpecialAdapter(this, examresultList,
				                        R.layout.exam_result_row,
				                        new String[] { "name", "maxmarks","minmarks","marks_obtained" },
				                        new int[] {
				                        		R.id.examresultsubject,
				                        		R.id.examresultmaxmarks,
				                        		R.id.examresultminmarks,
				                        		R.id.exammarksobtained}
				                       ));

							}else{
								// Any success value other than 1 reaches this branch and reveals
								// the not-found text.
								TextView dataNotFound =  (TextView) findViewById(R.id.examresultsnotfound);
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
			logout(getCurrentFocus());
		}
	}
	/**
	 * This method and viewExamDetails both only delegate to the inherited comingsoon.
	 */
	public void onApplyClick(View view){
		comingsoon();
	}
	@Override
	protected void onDestroy() {
		// Removes the receiver registered at the start of onCreate before the activity is torn
		// down.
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
	public void viewExamDetails(View view){
		comingsoon();
	}
}
