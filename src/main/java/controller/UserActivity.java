/*
 * Shows the logged-in user's id and lets them change their password. onCreate checks the session,
 * fills the header and username, then wires the change button through changepassword. The click
 * handler checks the typed current password by comparing its MD5 hex against the stored value,
 * validates the new and confirm fields, and sends the change through UserFunctions. A success
 * reply, or any failure while reading the reply, ends in logout. A local "Log Out" broadcast,
 * registered in onCreate and removed in onDestroy, closes the screen.
 */
package controller;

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

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import library.UserFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends CommonActivity {
	private Button changePasswd;
	private String username;
	private TextView usernameTv,pageLabel;
	private UserFunctions userFunctions;
	private TextView passwdTv,newPasswdTv,confirmPasswdTv;


	
	// Register receiver to receive broadcast messages
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mMessageReceiver is set by a field initializer, so it already exists here. Because
		// registration comes before the login check, the logged-out path is listening too, and
		// onDestroy always has a receiver to remove.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
			      new IntentFilter("Log Out"));
		handleUpdateVersions();
		userFunctions = new UserFunctions();
		username = userFunctions.getLoggedinUserId(getApplicationContext());
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			setContentView(R.layout.activity_user);
			usernameTv= (TextView) findViewById(R.id.usernameUser);
			usernameTv.setText(username);
			// This must run after setContentView, because it looks up the change button in the
			// inflated layout.
			changepassword();
			pageLabel=(TextView) findViewById(R.id.page_header);
			pageLabel.setText("Change Password");
		} else {
			logout(getCurrentFocus());
		}
		
	}

	@Override
	protected void onDestroy() {
		// Unregistering drops the broadcast manager's reference to the receiver. As an anonymous
		// inner class, the receiver also holds this activity.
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
	public void logout(View view) {
		super.logout(view);
	}
	//Inherit dashboard from parent activity
	public void dashboard(View view) {
		super.dashboard(view);
	}

	public void changepassword() {
		changePasswd= (Button) findViewById(R.id.btnchngpasswd);

		changePasswd.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(final View v) {

	        	// The fields are read at click time, so each press checks whatever is typed at
	        	// that moment.
	        	passwdTv= (TextView) findViewById(R.id.currentpasswd);
	        	String passwd=passwdTv.getText().toString();
	        	newPasswdTv= (TextView) findViewById(R.id.newpasswd);
	        	String newPasswd=newPasswdTv.getText().toString();
	        	confirmPasswdTv= (TextView) findViewById(R.id.confirmpasswd);
	        	String confirmPasswd=confirmPasswdTv.getText().toString();


	        	String password=userFunctions.getUserPassword(getApplicationContext());
	        	JSONObject json;
	        	//checking and setting the validation
	        	if(!MD5(passwd).equals(password)) {
	        		Toast.makeText(getApplicationContext(), "Current Password not matched !!!", Toast.LENGTH_LONG).show();
	        	}else{
	        		if(newPasswd.trim().equals("")){
	        			Toast.makeText(getApplicationContext(), "Password Can't be blank !!!", Toast.LENGTH_LONG).show();
	        		}else{
	        			// Both sides are trimmed for this comparison, so "abc " and "abc" match,
	        			// but the untrimmed newPasswd is what gets sent.
	        			if(!newPasswd.trim().equals(confirmPasswd.trim())){
	        				Toast.makeText(getApplicationContext(), "Confirm Password is not same as entered password !!!", Toast.LENGTH_LONG).show();
	        			}else{
	        				//changing the password
			        		json = userFunctions.changeUserPasswrod(username,newPasswd);
			        		if (json != null) {
			        			try {
			        				// getString throws JSONException when success is absent, which
			        				// lands in the catch and logs out. A value other than 1 leaves
			        				// the screen as it is, with no message.
			        				if (json.getString("success") != null) {
			        					String res = json.getString("success");
			        					if(Integer.parseInt(res) == 1){
			        						Toast.makeText(getApplicationContext(), "Password Changed Successfully.", Toast.LENGTH_LONG).show();
						        			logout(v);

			        					}
			        				}
			        			} catch (NumberFormatException e) {
			        				e.printStackTrace();
			        				logout(v);
			        			} catch (Resources.NotFoundException e) {
			        				e.printStackTrace();
					        		logout(v);
			        			}  catch (JSONException e) {
			        				e.printStackTrace();
					        		logout(v);
			        			}
			        		}
	        			}
	        		}
	        	}

	        }
	    });

	}
	//goto dashboard
	public void cancel(View view) {
		// This uses the View-parameter signature that layout onClick attributes require. With
		// CLEAR_TOP, a dashboard already in the task is brought forward and the screens above it
		// are closed.
		Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	// Lowercase hex MD5 digest, or null if MD5 is unavailable
	public String MD5(String text) {
		   try {
		        MessageDigest md = MessageDigest.getInstance("MD5");
		        byte[] array = md.digest(text.getBytes());
		        StringBuffer sb = new StringBuffer();
		        for (int i = 0; i < array.length; ++i) {
		          // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps a leading
		          // zero. Byte 5 gives "105" and then "05"; byte -1 masks to 0xFF, gives "1ff" and
		          // then "ff". A 16-byte digest yields 32 characters.
		          sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
		       }
		        return sb.toString();
		    } catch (NoSuchAlgorithmException e) {
		    }
		    return null;
		}



}
