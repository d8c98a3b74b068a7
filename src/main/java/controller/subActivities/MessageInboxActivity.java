/*
 * Lists the messages received by the logged-in user, fetched once in onCreate by asking
 * UserFunctions for the "inbox" box of the user's id and group. Entries of the "msg_inbox" array
 * are turned into five-key maps and bound to rows by SpecialAdapter. A success other than 1 fills
 * the not-found note, and a null reply or a JSON error logs the user out. viewReceviedMessage
 * reads the full body out of the row that holds the tapped view and passes it to createPopup.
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

public class MessageInboxActivity extends CommonActivity {
	private ListView listView;
	private TextView pageLabel;
	private UserFunctions userFunctions;
	/**
	 * Holds one map per received message in reply order; created only when the reply reports
	 * success 1.
	 */
	private ArrayList<HashMap<String, String>> messagerecevied;
	/**
	 * Finishes this screen on the local "Log Out" broadcast, so the inbox closes with the rest of
	 * the session.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("Log Out"));
		handleUpdateVersions();
		userFunctions= new UserFunctions();
		// The session check comes before setContentView, so a logged-out user never sees the inbox
		// layout.
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			setContentView(R.layout.activity_message_inbox);

			// for the page heading
			pageLabel =(TextView) findViewById(R.id.page_header);
			pageLabel.setText("Inbox");
			String username = userFunctions.getLoggedinUserId(getApplicationContext());
			String groupName = userFunctions.getLoggedinUserGroup(getApplicationContext());
			JSONObject json = userFunctions.getMessages(username,"inbox",groupName);
			if (json != null) {
				
				try {
					if (json.getString("success") != null) {
						String res = json.getString("success");
						int success = Integer.parseInt(res);
						if (success == 1) {
							listView=(ListView) findViewById(R.id.messageinboxlist);
							JSONArray jsonMainArr = json.getJSONArray("msg_inbox");
							messagerecevied= new  ArrayList<HashMap<String, String>>();
							for (int i = 0; i < jsonMainArr.length(); i++) {
								JSONObject json_msg = jsonMainArr.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								// Unlike the sent list, each inbox row also carries "sender_id",
								// which is bound to the From view.
								map.put("sender_id", json_msg.getString("sender_id"));
								map.put("title",json_msg.getString("title"));
								map.put("created_date",json_msg.getString("created_date"));
								map.put("msg_id",json_msg.getString("msg_id"));
								map.put("message",json_msg.getString("message").trim());
								messagerecevied.add(map);
							}
							// Keys and ids line up by index: sender, title, date, id and body go
							// to the From, Title, Senton, id and details views, so both arrays
							// must change together.
							listView.setAdapter(new SpecialAdapter(this, messagerecevied,
									R.layout.messageinbox_row, new String[] { "sender_id", "title", "created_date","msg_id","message" },
									new int[] {R.id.msgnboxFrom,R.id.msgnboxTitle,R.id.msgnboxSenton,R.id.msgnboxid,R.id.messageinboxdetails}));
						}else{
							// Reached for any numeric success other than 1, such as 0; the list
							// view is left without an adapter.
							TextView data=(TextView) findViewById(R.id.messageinboxnotfound);
							data.setText("Data Is not Available");
						}
					}
				}catch (JSONException e) {
					// A missing "msg_inbox" or a field absent from any entry discards everything
					// parsed so far and ends the session.
					e.printStackTrace();
					logout(getCurrentFocus());
				}
			}
			else{
				logout(getCurrentFocus());
			}
		} else {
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
	
	public void viewReceviedMessage(View v) {
		// The tapped view's parent must be a LinearLayout; searching only that row ties the popup
		// to the entry that was pressed.
		LinearLayout row = (LinearLayout) v.getParent();
		TextView tv = (TextView) row.findViewById(R.id.messageinboxdetails);
		String text = tv.getText().toString();
		createPopup(text);
	}
	
}
