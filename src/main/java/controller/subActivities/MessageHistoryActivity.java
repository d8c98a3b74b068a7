/*
 * Shows the messages the logged-in user has sent, fetched once in onCreate by asking UserFunctions
 * for the "sent" box of the user's id and group. Each entry of the "msg_sent" array becomes a map
 * of four strings that SpecialAdapter binds to a list row. A "success" other than 1 shows a
 * not-found note instead of the list, while a null reply or malformed JSON logs the user out.
 * viewSentMessage takes a view inside a row, reads the full body from that row and shows it in a
 * popup.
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

public class MessageHistoryActivity extends CommonActivity{
	private ListView listView;
	private TextView pageLabel;
	private UserFunctions userFunctions;
	/**
	 * Rebuilt from scratch on each successful load and handed to the adapter; it stays null until
	 * a reply with success 1 arrives.
	 */
	private ArrayList<HashMap<String, String>> messagesent; 
	
	/**
	 * Closes this screen when a local "Log Out" broadcast arrives; registered in onCreate and
	 * removed in onDestroy.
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
		userFunctions = new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			setContentView(R.layout.activity_message_history);

			// for the page heading
			pageLabel =(TextView) findViewById(R.id.page_header);
			pageLabel.setText("Sent Messages");
			String username = userFunctions.getLoggedinUserId(getApplicationContext());
			String groupName = userFunctions.getLoggedinUserGroup(getApplicationContext());
			JSONObject json = userFunctions.getMessages(username,"sent",groupName);
			if (json != null) {
				try {
					if (json.getString("success") != null) {
						String res = json.getString("success");
						int success = Integer.parseInt(res);
						if (success == 1) {
							listView=(ListView) findViewById(R.id.messagehistorylist);
							JSONArray jsonMainArr = json.getJSONArray("msg_sent");
							messagesent= new  ArrayList<HashMap<String, String>>();
							// An empty array gives an empty list rather than the not-found note,
							// because that note is only set when success is not 1.
							for (int i = 0; i < jsonMainArr.length(); i++) {
								JSONObject json_msg = jsonMainArr.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("title",json_msg.getString("title"));
								map.put("created_date",json_msg.getString("created_date"));
								map.put("msg_id",json_msg.getString("msg_id"));
								// The body is trimmed before binding, so the popup text has no
								// leading or trailing whitespace.
								map.put("message",json_msg.getString("message").trim());
								messagesent.add(map);
							}
							// Keys and view ids are paired by index: "title" to the title view,
							// "created_date" to the sent-on view, "msg_id" to the id view and
							// "message" to the details view. Changing one array means changing the
							// other in step.
							listView.setAdapter(new SpecialAdapter(this, messagesent,
									R.layout.messagehistory_row, new String[] { "title", "created_date","msg_id","message" },
									new int[] {R.id.messagesenttitle,R.id.messagesentsenton,R.id.messagesentid,R.id.messagesentdetails}));
						}else{
							TextView data=(TextView) findViewById(R.id.messagehistorynotfound);
							data.setText("Data Is not Available");
						}
					}
				}catch (JSONException e) {
					// Any JSON error, such as a missing "msg_sent" or a field absent from a single
					// entry, drops the whole list and ends the session.
					System.out.println(e.getMessage());
					logout(getCurrentFocus());
				}
			}else {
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
	
	public void viewSentMessage(View v) {
		// The given view must sit directly inside a LinearLayout row, or this cast fails. The
		// lookup is scoped to that row, so the text comes from the tapped entry and not from
		// another one.
		LinearLayout row = (LinearLayout) v.getParent();
		TextView tv = (TextView) row.findViewById(R.id.messagesentdetails);
		String text = tv.getText().toString();
		createPopup(text);
	
	}
}
