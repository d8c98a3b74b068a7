/*
 * Lists the fees the logged-in user still owes and opens a payment page for a chosen row. onCreate
 * fetches the due fees through UserFunctions and flattens the nested due_fees arrays into one row
 * list. Each row stores an id string built from the fee's ids and amount. payNow later reads that
 * id and the due amount back from the clicked row's views. It sends them, with the user's first
 * name and the institute data, to the payment page. A local "Log Out" broadcast closes the screen.
 */
package controller.subActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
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

public class FeesDueActivity extends CommonActivity {
	
	private UserFunctions userFunctions;
	private ArrayList<HashMap<String, String>> feesdueList; 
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
		setContentView(R.layout.activity_feesdue);		
		pageLabel=(TextView) findViewById(R.id.page_header);
		pageLabel.setText("Due Fees");
		String username=userFunctions.getLoggedinUserId(getApplicationContext());
		String groupName=userFunctions.getLoggedinUserGroup(getApplicationContext());
		// FeesPaidActivity makes the same call with "paid"; this screen passes "due" and reads the
		// due_fees array.
		JSONObject json_feedue=userFunctions.getFeesDetails(username,"due",groupName);
		if (json_feedue != null) {
			try {
				if (json_feedue.getString("success") != null) {
					String res = json_feedue.getString("success");
					if(Integer.parseInt(res) == 1){
						listView = (ListView) findViewById(R.id.feesduelist);
						JSONArray jsonMainArr = json_feedue.getJSONArray("due_fees");
						feesdueList = new ArrayList<HashMap<String, String>>();
						// due_fees is an array of arrays, and the two loops flatten it in order,
						// so [[a, b], [c]] gives rows a, b, c.
						for(int i=0; i < jsonMainArr.length(); i++) {
							    JSONArray innerArray = jsonMainArr.getJSONArray(i);
							    for(int j=0; j < innerArray.length(); j++) {
							    	JSONObject duefees = innerArray.getJSONObject(j);
							    	// Joins fees_id, student_id, course_id, batch_id and
							    	// fees_amount with underscores; for example, 7, 12, 3, 2 and
							    	// 5000 give "7_12_3_2_5000". payNow sends this string as the
							    	// unique parameter.
							    	String uniqueId = duefees.getString("fees_id")+"_"+duefees.getString("student_id")+"_"+duefees.getString("course_id")+"_"+duefees.getString("batch_id")+"_"+duefees.getString("fees_amount");
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("fees_name", duefees.getString("fees_name"));
									map.put("fees_amount", duefees.getString("fees_amount"));
									map.put("due_amount", duefees.getString("due_amount"));
									map.put("feepayid", duefees.getString("feepayid"));
									map.put("unique", uniqueId);
									feesdueList.add(map);
							    }
						}
				        // The unique and feepayid values are bound into row views because payNow
				        // reads them back from the views, not from feesdueList.
				        listView.setAdapter(new SpecialAdapter(this, feesdueList,
		                        R.layout.feesdue_row,
		                        new String[] { "fees_name", "fees_amount","due_amount","feepayid","unique" },
		                        new int[] {
		                        		R.id.feesname,
		                        		R.id.feesamount,
		                        		R.id.dueamount,
		                        		R.id.duefeesid,
		                        		R.id.unique}
		                       ));
					}else{
						TextView dataNotFound =  (TextView) findViewById(R.id.feesduenotfound);
						dataNotFound.setText("Data Is not Available");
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
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
		System.gc();
	}
	
	// Receiver to logout broadcast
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

	
	public void viewDueFees(View view){
		comingsoon();
	}
	// Opens the payment page in the browser for the clicked row
	public void payNow(View v){
		// Assumes the clicked view's direct parent is the row's LinearLayout holding dueamount and
		// unique. Moving the button into a nested layout would break both lookups.
		LinearLayout ll = (LinearLayout) v.getParent();
		TextView dueAmtTv= (TextView) ll.findViewById(R.id.dueamount);
		String dueAmt=dueAmtTv.getText().toString();
		String name=userFunctions.getUserFirstName(getApplicationContext());
		TextView uniqueTv=(TextView) ll.findViewById(R.id.unique);
		String unique=uniqueTv.getText().toString();
		// If a key is missing, the exception is only logged and the institute values keep whatever
		// was set before the failure, so the page still opens.
		JSONObject json =userFunctions.getInstituteData();
		String instName="";
		String instId="";
		try {
			instName=json.getString("inst_name");
			instId=json.getString("inst_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each variable value is escaped with Uri.encode, so a name like "A&B" becomes "A%26B" and
		// cannot split the query. The fixed trailing parameters are added as they stand.
		String post_Data="name="+Uri.encode(name)+"&amount="+Uri.encode(dueAmt)+"&instname="+Uri.encode(instName)+"&instId="+Uri.encode(instId)+"&unique="+Uri.encode(unique)+"&city=city&state=state&pin=0&mobile=1234567890&email=info@payments.example&phone=00000000000&from=net";

	        	
	        	String uri="https://erp.payportal.example/payment/pay.php"+"?"+post_Data;
	        	// ACTION_VIEW hands the URL to an app that can view it, such as a browser, so all
	        	// the data travels in the query string.
	        	Intent viewIntent =
	        	    new Intent(Intent.ACTION_VIEW,
	        	            Uri.parse(uri));
	        	startActivity(viewIntent);
	        	System.out.println(uri);
	}

}
