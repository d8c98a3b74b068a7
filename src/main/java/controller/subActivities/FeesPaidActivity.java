/*
 * Lists the fees the logged-in user has already paid and opens the detail screen for a chosen
 * payment. onCreate fetches paid fees through UserFunctions. It flattens the nested paid_fees
 * arrays into rows of name, fee amount, paid amount and payment id, and binds them with a
 * SpecialAdapter. viewPaidFees reads the payment id back from the clicked row and passes it to
 * FeesPaidDetailsActivity. Failed or unreadable replies log out, and a local "Log Out" broadcast
 * closes the screen.
 */
package controller.subActivities;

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

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;
import helper.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesPaidActivity extends CommonActivity {
	
	private UserFunctions userFunctions;	
	private ArrayList<HashMap<String, String>> feespaidList; 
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
		setContentView(R.layout.activity_feespaid);				
		pageLabel=(TextView) findViewById(R.id.page_header);
		pageLabel.setText("Paid Fees");
		String username=userFunctions.getLoggedinUserId(getApplicationContext());
		String groupName=userFunctions.getLoggedinUserGroup(getApplicationContext());
		JSONObject json_feepaid=userFunctions.getFeesDetails(username,"paid",groupName);
		if (json_feepaid != null) {
			try {
				if (json_feepaid.getString("success") != null) {
					String res = json_feepaid.getString("success");
					// Only a success value of 1 builds the list, and other numbers show the
					// not-found text. A missing key throws into the catch and logs out.
					if(Integer.parseInt(res) == 1){
						listView = (ListView) findViewById(R.id.feepaidlist);
						JSONArray jsonMainArr = json_feepaid.getJSONArray("paid_fees");
						feespaidList = new ArrayList<HashMap<String, String>>();
						// Rows come out in array order across all inner arrays. An inner object
						// missing any of the four keys aborts the whole list before the adapter is
						// set.
						for(int i=0; i < jsonMainArr.length(); i++) {
							    JSONArray innerArray = jsonMainArr.getJSONArray(i);
							    for(int j=0; j < innerArray.length(); j++) {
							    	JSONObject paidfees = innerArray.getJSONObject(j);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("fees_name", paidfees.getString("fees_name"));
									map.put("fees_amount", paidfees.getString("fees_amount"));
									map.put("paid_amount", paidfees.getString("paid_amount"));
									map.put("feepayid", paidfees.getString("feepayid"));
									feespaidList.add(map);
							    }
						}
				        // feepayid is bound into paidfeesid so viewPaidFees can read it back from
				        // the row. Keys and ids are listed in matching order.
				        listView.setAdapter(new SpecialAdapter(this, feespaidList,
		                        R.layout.feespaid_row,
		                        new String[] { "fees_name", "fees_amount","paid_amount","feepayid" },
		                        new int[] {
		                        		R.id.paidfeesname,
		                        		R.id.paidfeesamount,
		                        		R.id.paidfeespaidamount,
		                        		R.id.paidfeesid}
		                       ));
					}else{
						TextView dataNotFound =  (TextView) findViewById(R.id.feepaidnotfound);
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
		}else {
			logout(getCurrentFocus());
		}

	}
	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onCreate, even on the logged-out path, since
		// registration happens first.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
		System.gc();
	}
	//receiver to logout broadcast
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
	public void viewPaidFees(View v){
		// The clicked view's direct parent must be the row's LinearLayout; otherwise the cast or
		// the paidfeesid lookup fails.
		LinearLayout ll = (LinearLayout) v.getParent();
		TextView feeIdTv = (TextView)ll.findViewById(R.id.paidfeesid);
		String feeId = feeIdTv.getText().toString();
		Intent i = new Intent(getApplicationContext(), FeesPaidDetailsActivity.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The id travels under the feepayid extra key and is taken from the row's text as
		// displayed.
		i.putExtra("feepayid", feeId);
		startActivity(i);
	}
	
}
