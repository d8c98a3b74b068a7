/*
 * Lets a logged-in user write a message with a subject and send it through UserFunctions, tagged
 * with the stored user id and group. onCreate registers for the local "Log Out" broadcast, checks
 * the session, inflates the layout and then wires the send button, so sentMessage must run after
 * setContentView or its view lookup fails. A reply whose "success" parses to 1 moves on to the
 * sent-message history. A null reply or an unreadable one logs the user out.
 */
package controller.subActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import controller.MessageActivity;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.UserFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageComposeActivity extends CommonActivity{
	private Button compose;
	private UserFunctions userFunctions;
	private TextView titleTv,messageTv;
	private TextView pageLabel;
	/**
	 * Any local broadcast with the "Log Out" action closes this screen, so a logout started
	 * elsewhere also clears it.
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
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			setContentView(R.layout.activity_message_compose);
			sentMessage();
			pageLabel =(TextView) findViewById(R.id.page_header);
			pageLabel.setText("Compose Message");
		} else {
			// No layout is set on this path, so getCurrentFocus() can return null, and that is
			// what logout receives.
			logout(getCurrentFocus());
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the registration made in onCreate; without it the broadcast manager keeps a
		// reference to this receiver and so to this activity.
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
	
	public void sentMessage() {
		compose = (Button) findViewById(R.id.btnsendmsg);
		compose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The subject and body are read at click time, so whatever the fields hold when
				// the button is pressed is what gets sent; empty fields go out as empty strings.
				titleTv = (TextView) findViewById(R.id.msgsubject);
				String title = titleTv.getText().toString();
				messageTv = (TextView) findViewById(R.id.composemsgtxt);
				String message = messageTv.getText().toString();
				String username = userFunctions.getLoggedinUserId(getApplicationContext());
				String groupname  = userFunctions.getLoggedinUserGroup(getApplicationContext());
				JSONObject jsonobject =userFunctions.insertMessages(username,groupname,title,message);
				if (jsonobject != null) {
					try {
						if (jsonobject.getString("success") != null) {
							String res = jsonobject.getString("success");
							// Only a numeric "success" of 1 counts as sent; other numbers say it
							// was not delivered and keep this screen open.
							int success = Integer.parseInt(res);
							if (success == 1) {
								Toast.makeText(getApplicationContext(),"Message Send Successfully.", Toast.LENGTH_LONG).show();
								Intent nextscreen = new Intent(getApplicationContext(), MessageHistoryActivity.class);
								// CLEAR_TOP reuses a history screen already in the back stack and
								// removes any screens above it; finish() also closes this compose
								// screen.
								nextscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(nextscreen);								
								finish();
							}else{
								Toast.makeText(getApplicationContext(),"Message Not Deliver.", Toast.LENGTH_LONG).show();
							}
						}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							logout(v);
						} catch (Resources.NotFoundException e) {
							 e.printStackTrace();
							 logout(v);
						} catch (JSONException e) {
							e.printStackTrace();
							logout(v);
						}
				}else  {
					logout(v);
				}
			}
		});
	}
	
	public void cancel(View view) {
		// Returns to the message menu without calling finish(); CLEAR_TOP still removes this
		// screen if a MessageActivity sits beneath it in the stack.
		Intent nextscreen = new Intent(getApplicationContext(), MessageActivity.class);
		nextscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(nextscreen);
	}
	
	
}
