/*
 * Logs a user in from the username and password fields. On a click it clears any existing session,
 * checks connectivity and sends the trimmed username and the untrimmed password to
 * UserFunctions.authenticateUser. When "success" is 1 it stores the returned user record through
 * DatabaseHandler and opens DashboardActivity. A failed login shows a message, a null reply leads
 * to logout, and no connectivity only shows a toast.
 */
package controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.DatabaseHandler;
import library.UserFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateActivity extends CommonActivity {
	
	Button btnLogin;	
	EditText inputEmail;
    EditText inputPassword;	
    TextView loginErrorMsg;
    

     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate);
        handleUpdateVersions();
        // Importing all assets like buttons, text fields
        inputEmail = (EditText) findViewById(R.id.username);
        inputPassword = (EditText) findViewById(R.id.password);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        loginErrorMsg = (TextView) findViewById(R.id.login_error);
        
        // Login button Click Event
        btnLogin.setOnClickListener(new View.OnClickListener() {
 
            public void onClick(View view) {            	
                String email = inputEmail.getText().toString();
                String password = inputPassword.getText().toString();
                UserFunctions userFunction = new UserFunctions();
                
                // Clears an older session before trying new credentials, so a failed attempt does
                // not leave the earlier user logged in.
                if(userFunction.isUserLoggedIn(getApplicationContext()))
                 	userFunction.logoutUser(getApplicationContext());

                if(isNetworkAvailable(getApplicationContext())){
	                JSONObject json = userFunction.authenticateUser(email.trim(), password);
	                
	                if(json!=null){
		                try {
		                	if(json.getString("success") != null)
		                	{
		                		// Clears any earlier error text before the new result is shown.
		                		loginErrorMsg.setText("");
		                		String res = json.getString("success");
		                        if(Integer.parseInt(res) == 1)
		                        {
		                        	DatabaseHandler db = new DatabaseHandler(getApplicationContext());
			                        JSONObject json_user = json.getJSONObject("user");  
			                        // Runs just before addUser, so the new record is written after
			                        // the session has been cleared.
			                        userFunction.logoutUser(getApplicationContext());
			                        // Every field except mobile uses getString, so a missing key
			                        // aborts the login through the JSONException catch. mobile
			                        // uses optString, so a reply without it still logs in.
			                        db.addUser(json_user.getString("gid"),json_user.getString("first_name"),json_user.getString("last_name"),json_user.optString("mobile"),json_user.getString("email"),
			                        		json_user.getString("group_name"),json_user.getString("password"));			    
			                        Intent dashboard = new Intent(getApplicationContext(), DashboardActivity.class);
			                        // CLEAR_TOP plus finish() takes the login screen off the
			                        // stack, so Back from the dashboard does not return here.
			                        dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			                        startActivity(dashboard);
			                        finish();
		                        }
		                        else{
		            	        	  loginErrorMsg.setText(R.string.msg_login_failed);
		                        }
		                	}
		                } catch (JSONException e) {
		                    // A JSON error only prints the stack trace. The error view stays empty
		                    // because it was cleared above.
		                    e.printStackTrace();
		                }
	                }else{
	                	logout(view);
	                }
                }else{
                	// No request is made without connectivity.
                	Toast.makeText(getApplicationContext(), "Check your internet connectivity first !!!", Toast.LENGTH_LONG).show();
                }               
              
            }
        });        
    }
    
	
	@Override 
	   protected void onDestroy() { 
	  super.onDestroy(); 
	} 
	public void goToDalberex(View view) {
		super.goToDalberex();
	}
               
}
