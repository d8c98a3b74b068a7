/*
 * Lists the logged-in user's exams and opens the matching detail screen for a tapped row. onCreate
 * checks the stored login, asks UserFunctions for exams by user id and group, and maps each
 * "exams" element to a row holding name, course, status, exam id and student id. viewExamDetails
 * later reads the id and status back from that row's views, so the row layout carries the data
 * from list building to navigation. A null reply leads to logout, and a missing login opens
 * AuthenticateActivity.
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

import controller.subActivities.ExamDetailActivity;
import controller.subActivities.ExamResultActivity;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;
import helper.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamActivity extends CommonActivity{
	private UserFunctions userFunctions;
    private ListView listView;
    private TextView pageLabel; 
    private ArrayList<HashMap<String, String>> examList;
    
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
        setContentView(R.layout.activity_exam);
        pageLabel = (TextView) findViewById(R.id.page_header);
        pageLabel.setText("Exams");
    	String username = userFunctions.getLoggedinUserId(getApplicationContext());
    	String groupname = userFunctions.getLoggedinUserGroup(getApplicationContext());
    	JSONObject json_exam = userFunctions.getExamList(username,groupname);
    	if(json_exam != null) {
	    	try {
	    		if(json_exam.getString("success") != null)
	    		{
		    		String res = json_exam.getString("success");
		            // Any value other than 1 leaves the list without an adapter and shows no
		            // message.
		            if(Integer.parseInt(res) == 1)
		            {
		            	// listview structure
		                listView = (ListView) findViewById(R.id.examlist);		              	
		                JSONArray jsonMainArr = json_exam.getJSONArray("exams");
		                // Rendering Data 				               
		                examList = new ArrayList<HashMap<String, String>>();
		                for(int i = 0; i < jsonMainArr.length(); i++){
		                    JSONObject exam = jsonMainArr.getJSONObject(i);		                        
		                    HashMap<String, String> map = new HashMap<String, String>();
		                    String examStatus = exam.getString("examstatus");
		                    // The status "Edit Result", in any case, is shown as "Result
		                    // Published". viewExamDetails tests for that text, so this rename
		                    // decides which screen a row opens.
		                    if(examStatus.equalsIgnoreCase("Edit Result"))
		                    	examStatus = "Result Published";
		                    map.put("exam_name", exam.getString("exam_name"));
		                    map.put("course", exam.getString("course"));
		                    map.put("examstatus", examStatus);
		                    // exam_id and student_id are bound to views in the row so that
		                    // viewExamDetails can read them back from the tapped row instead of
		                    // from examList.
		                    map.put("exam_id", exam.getString("exam_id"));
		                    map.put("student_id", exam.getString("student_id"));		                    
		                    examList.add(map);
		                }			                			                
		                // Adapter for examList
		                String[] from = new String[] {"exam_name","course","examstatus","exam_id","student_id"}; 	  
		                // Matched by index with from. The examid, examstudentid and examstatus
		                // view ids must stay in place because viewExamDetails looks them up.
		                int[] to = new int[] {R.id.examname,R.id.examcourse,R.id.examstatus,R.id.examid,R.id.examstudentid};	
		                SpecialAdapter adapter = new SpecialAdapter(this, examList, R.layout.exams_row,from, to);	                    
		                listView.setAdapter(adapter);	
		            }
	    		}
	    	} catch (JSONException e) {
				e.printStackTrace();
			}
    	}else{
    		logout(getCurrentFocus());
    	}
        }else{
        	Intent auth = new Intent(getApplicationContext(), AuthenticateActivity.class);
            auth.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(auth);
            finish();
        }
    	              
    }	
    
   
    
    /**
     * Calls comingsoon() only; the view is unused.
     */
    public void onApplyClick(View view) {
		comingsoon();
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
	
	/**
	 * v must be a direct child of a LinearLayout that also holds the examid, examstudentid and
	 * examstatus views. Otherwise the cast fails or a lookup returns null.
	 */
	public void viewExamDetails(View v) {
	   	LinearLayout ll = (LinearLayout)v.getParent();
	    TextView examidTv = (TextView)ll.findViewById(R.id.examid);
	    String examId = examidTv.getText().toString();	    
	    TextView studentidTv = (TextView)ll.findViewById(R.id.examstudentid);
	    String studentId = studentidTv.getText().toString();
	    
	    TextView examstatusTv = (TextView)ll.findViewById(R.id.examstatus);
	    Intent intent;
	    // Only a status reading "Result Published", ignoring case, opens ExamResultActivity. Any
	    // other status text opens ExamDetailActivity.
	    if(examstatusTv.getText().toString().equalsIgnoreCase("Result Published"))
	    	intent = new Intent(getApplicationContext(), ExamResultActivity.class);
	    else
	    	intent = new Intent(getApplicationContext(), ExamDetailActivity.class);
	    // Both targets receive the same two extras, exam_id and student_id, as strings read from
	    // the row.
	    intent.putExtra("exam_id", examId); 
	    intent.putExtra("student_id", studentId);
	    startActivity(intent);
	}          
}
